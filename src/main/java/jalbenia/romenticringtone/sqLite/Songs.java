/*
 * Plain holder for one row of the songs table, with every column kept as a string. The
 * four-argument constructor leaves the id null and serves new rows, whose id the database assigns
 * on insert; the five-argument one carries the id for rows read back by SongHelper.getAllSongs.
 */
package jalbenia.romenticringtone.sqLite;

public class Songs {
    String _id,_rawname,_category,_favourite,_showname;

    public Songs(String ID, String name, String category, String favourite,String showName) {
        this._id = ID;
        this._rawname = name;
        this._category = category;
        this._favourite =favourite;
        this._showname =showName;
    }

    public Songs(String name, String category, String favourite,String showName) {
        this._rawname = name;
        this._category = category;
        this._favourite =favourite;
        this._showname =showName;
    }

    public String getID() { return this._id; }
    public void setID(String id) { this._id = id; }

    public void setshowName(String showName) { this._showname =showName; }
    public String getshowName() { return this._showname; }

    public String getName() { return this._rawname; }
    public void setName(String name) { this._rawname = name; }

    public String getCategory() { return this._category; }
    public void setCategory(String category) { this._category = category; }

    public String getFavourite() { return this._favourite; }
    public void setFavourite(String favourite) { this._favourite = favourite; }
}
