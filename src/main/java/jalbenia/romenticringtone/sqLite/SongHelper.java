/*
 * Reads and writes the songs table. Each method opens the database through DbHelper, runs one
 * query, insert or update, and closes it again, so no connection is held between calls. Queries
 * share the projection field, whose order fixes the column indexes the cursor helpers read: index
 * 1 is the raw name, 3 the favourite flag and 4 the display name. Favourites are stored as the
 * text "1" or "0" and are set and cleared by display name. GenralFragment builds its list from
 * getItemByCat.
 */
package jalbenia.romenticringtone.sqLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jalbenia.romenticringtone.adapter.ExpandableRecyclerView;
import jalbenia.romenticringtone.adapter.Item;

public class SongHelper {
    DbHelper mDbHelper;
    /**
     * Order matters: cursorToName, cursorToshowName, cursorToGetterSetter and the getString calls
     * in the single-row lookups all read by position, so reordering this array changes what each
     * method returns.
     */
    String[] projection = {DbStructure.SongInfo.COLUMN_SONG_ID,
            DbStructure.SongInfo.COLUMN_SONG_NAME,
            DbStructure.SongInfo.COLUMN_SONG_CATEGORY,
            DbStructure.SongInfo.COLUMN_IS_FAV,
            DbStructure.SongInfo.COLUMN_SONG_SHOW_NAME};

    Context context;
    public SongHelper(Context con){
        context=con;
        mDbHelper = new DbHelper(context);
    }

    /**
     * Seeds 43 bundled songs, all in category "1" and marked not favourite. Each insertData call
     * opens and closes the database once per row, and the schema has no unique constraint, so
     * calling this twice stores every song twice.
     */
    public void insertSongs() {
                insertData(new Songs("agartumsathho", "1", "0","Agar Tum Sath Ho"));
                insertData(new Songs("arrehmanbest", "1", "0","Ar Rehman Best"));
                insertData(new Songs("baarish", "1", "0","Baarish"));
                insertData(new Songs("baarishtunehalfgf", "1", "0","Baarish Tune Half Gf"));
                insertData(new Songs("baatonkoteri", "1", "0","Baaton Ko Teri"));
                insertData(new Songs("bahubali2romantic", "1", "0","Bahubali2 Romantic"));
                insertData(new Songs("bestoflove", "1", "0","Best Of Love"));
                insertData(new Songs("bestromanticringtone", "1", "0","Best Romantic Ringtone"));
                insertData(new Songs("dheeredheere", "1", "0","Dheere Dheere"));
                insertData(new Songs("dilibadaatkarraha", "1", "0","Dil Ibadaat Kar Raha"));
                insertData(new Songs("dilwaledulhaniya", "1", "0","Dilwale Dulhaniya"));
                insertData(new Songs("dolafzonki", "1", "0","Do Lafzon Ki"));
                insertData(new Songs("endlesslove", "1", "0","Endless Love"));
                insertData(new Songs("firstlove", "1", "0","First Love"));
                insertData(new Songs("hearttouching", "1", "0","Heart Touching"));
                insertData(new Songs("hearttouchingmusic", "1", "0","Heart Touching Music"));
                insertData(new Songs("instrumental", "1", "0","Instrumental"));
                insertData(new Songs("jabkoibaatbigarjaye", "1", "0","Jab Koi Baat Bigar Jaye"));
                insertData(new Songs("jeenelagahoon", "1", "0","Jeene Laga Hoon"));
                insertData(new Songs("kaisemujhetumilgayi", "1", "0","Kaise Mujhe Tu Mil Gayi"));
                insertData(new Songs("kuchhistrahmeripalke", "1", "0","Kuchh Is Trah Meri Palke"));
                insertData(new Songs("love", "1", "0","Love"));
                insertData(new Songs("loveringtone1", "1", "0","Love Ringtone 1"));
                insertData(new Songs("loveringtone2", "1", "0","Love Ringtone 2"));
                insertData(new Songs("loveringtone3", "1", "0","Love Ringtone 3"));
                insertData(new Songs("lovestory", "1", "0","Love Story"));
                insertData(new Songs("morningalarm", "1", "0","Morning Alarm"));
                insertData(new Songs("mostromantic", "1", "0","Most Romantic"));
                insertData(new Songs("musicoflove", "1", "0","Music Of Love"));
                insertData(new Songs("pankyslove", "1", "0","Pankys Love"));
                insertData(new Songs("pyarhuaekrarhua", "1", "0","Pyar Hua Ekrar Hua"));
                insertData(new Songs("romanticflute", "1", "0","Romantic Flute"));
                insertData(new Songs("romanticinstrumental", "1", "0","Romantic Instrumental"));
                insertData(new Songs("romanticlove", "1", "0","Romantic Love"));
                insertData(new Songs("sadlove", "1", "0","Sad Love"));
                insertData(new Songs("sms", "1", "0","Sms"));
                insertData(new Songs("suriliakhiyonwale", "1", "0","Surili Akhiyon Wale"));
                insertData(new Songs("sweetesttoneever", "1", "0","Sweetest Tone Ever"));
                insertData(new Songs("sweettone", "1", "0","Sweet Tone"));
                insertData(new Songs("textnotification", "1", "0","Text Notification"));
                insertData(new Songs("titanicoriginal", "1", "0","Titanic Original"));
                insertData(new Songs("tuneoflove", "1", "0","Tune Of Love"));
                insertData(new Songs("veryromanticpiano", "1", "0","Very Romantic Piano"));
    }

    /**
     * Leaves id out so the database assigns the row id; returns that id, or -1 if the insert
     * fails.
     */
    public long insertData(Songs songs) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DbStructure.SongInfo.COLUMN_SONG_NAME, songs.getName());
        values.put(DbStructure.SongInfo.COLUMN_SONG_CATEGORY, songs.getCategory());
        values.put(DbStructure.SongInfo.COLUMN_IS_FAV, songs.getFavourite());
        values.put(DbStructure.SongInfo.COLUMN_SONG_SHOW_NAME, songs.getshowName());

        // Insert the new row, returning the primary key value of the new row
        long value= db.insert(DbStructure.SongInfo.TABLE_SONGS, null, values);
        db.close();
        return value;
    }

    /**
     * Returns the raw names of every row whose category equals the given string, so "1" matches
     * all seeded songs. The list is empty when nothing matches, and rows come in whatever order
     * SQLite returns them, since no ORDER BY is given.
     */
    public ArrayList<String> getNameByCat(String category) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // The value is bound to ? as an argument rather than spliced into the SQL text.
        String selection =  DbStructure.SongInfo.COLUMN_SONG_CATEGORY + "= ?";
        String[] selectionArgs = {category};

        Cursor cursor =  db.query(DbStructure.SongInfo.TABLE_SONGS,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                null
        );
        ArrayList<String> name= new ArrayList<String>();

        // moveToFirst returns false on an empty result, so the do-while body never runs for zero
        // rows.
        if(cursor != null && cursor.moveToFirst()) {
            do{
                name.add(cursorToName(cursor));
            }while (cursor.moveToNext());
            db.close();}
        else{
            db.close();
        }
        cursor.close();
        return name;
    }

    String cursorToName(Cursor cursor){
        // Index 1 is name in the projection order.
        return cursor.getString(1);
    }

    String cursorToshowName(Cursor cursor){
        // Index 4 is showName in the projection order.
        return cursor.getString(4);
    }

    /**
     * Columns in the projection order: id, name, category, favourite, showName.
     */
    Songs cursorToGetterSetter(Cursor cursor){
        // Also used by getAllSongs, whose SELECT * returns the table's columns in the order they
        // were created, which is the same as the projection.
        return new Songs(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                cursor.getString(3), cursor.getString(4));
    }

    /**
     * Returns the raw names of rows whose favourite equals fav; passing "1" lists the favourites,
     * because addFavourites and removeFavourites store "1" and "0".
     */
    public ArrayList<String> getNameByFavourites(String fav) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String selection =  DbStructure.SongInfo.COLUMN_IS_FAV + "= ?";
        String[] selectionArgs = {fav};

        Cursor cursor =  db.query(DbStructure.SongInfo.TABLE_SONGS,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                null
        );
        ArrayList<String> songList= new ArrayList<String>();

        if(cursor != null && cursor.moveToFirst()) {
            do{
                songList.add(cursorToName(cursor));
            }while (cursor.moveToNext());
            db.close();}
        else{
            db.close();
        }
        cursor.close();
        return songList;
    }

    /**
     * Same filter as getNameByFavourites, but collects display names, the key that addFavourites
     * and removeFavourites match on.
     */
    public ArrayList<String> getShowNameByFavourites(String fav) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String selection =  DbStructure.SongInfo.COLUMN_IS_FAV + "= ?";
        String[] selectionArgs = {fav};

        Cursor cursor =  db.query(DbStructure.SongInfo.TABLE_SONGS,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                null
        );
        ArrayList<String> songList= new ArrayList<String>();

        if(cursor != null && cursor.moveToFirst()) {
            do{
                songList.add(cursorToshowName(cursor));
            }while (cursor.moveToNext());
            db.close();}
        else{
            db.close();
        }
        cursor.close();
        return songList;
    }

    /**
     * Returns the favourite flag of the first row with this raw name, or null when there is none;
     * with duplicate names only the first row returned counts.
     */
    public String getFavByName(String name) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String selection =  DbStructure.SongInfo.COLUMN_SONG_NAME + "= ?";
        String[] selectionArgs = {name};

        Cursor cursor =  db.query(DbStructure.SongInfo.TABLE_SONGS,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                null
        );

        String favVal=null;

        if(cursor.getCount()>0) {
            cursor.moveToFirst();
            favVal = cursor.getString(3);
        }
        cursor.close();
        db.close();
        return favVal;
    }

    /**
     * Maps a display name back to the raw name at index 1 of the first matching row, or null when
     * no row matches.
     */
    public String getNameByShowName(String showname) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String selection =  DbStructure.SongInfo.COLUMN_SONG_SHOW_NAME+ "= ?";
        String[] selectionArgs = {showname};

        Cursor cursor =  db.query(DbStructure.SongInfo.TABLE_SONGS,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                null
        );

        String favVal=null;

        if(cursor.getCount()>0) {
            cursor.moveToFirst();
            favVal = cursor.getString(1);
        }
        cursor.close();
        db.close();
        return favVal;
    }

    /**
     * Display names of one category, the same values getItemByCat uses as display names for that
     * category.
     */
    public ArrayList<String> getShowNameByCat(String category) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String selection =  DbStructure.SongInfo.COLUMN_SONG_CATEGORY + "= ?";
        String[] selectionArgs = {category};

        Cursor cursor =  db.query(DbStructure.SongInfo.TABLE_SONGS,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                null
        );
        ArrayList<String> ShowName= new ArrayList<String>();

        if(cursor != null && cursor.moveToFirst()) {
            do{
                ShowName.add(cursorToshowName(cursor));
            }while (cursor.moveToNext());
            db.close();}
        else{
            db.close();
        }
        cursor.close();
        return ShowName;
    }

    /**
     * Builds one header item with a single hidden child per row. The file name
     * is the raw name plus ".mp3", e.g. "sms" becomes "sms.mp3". The display name is showName.
     */
    public ArrayList<Item> getItemByCat(String category) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String selection =  DbStructure.SongInfo.COLUMN_SONG_CATEGORY + "= ?";
        String[] selectionArgs = {category};

        Cursor cursor =  db.query(DbStructure.SongInfo.TABLE_SONGS,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                null
        );
        ArrayList<Item> nameList= new ArrayList<>();

        if(cursor != null && cursor.moveToFirst()) {
            do{
                String dName=cursor.getString(4);
                // The ".mp3" suffix is added here, so the raw name "sms" becomes the file name
                // "sms.mp3"; the online list instead keeps the extension that comes with the
                // server's name.
                String fName=cursor.getString(1)+".mp3";

                Item song =new Item(ExpandableRecyclerView.HEADER,dName,fName);
                song.invisibleChildren = new ArrayList<>();
                song.invisibleChildren.add(new Item(ExpandableRecyclerView.CHILD,dName,fName));
                nameList.add(song);

            }while (cursor.moveToNext());
            db.close();}
        else{
            db.close();
        }
        cursor.close();
        return nameList;
    }

    /**
     * Writes "1" to every row whose display name equals fav; a name with no match updates nothing
     * and raises no error.
     */
    public void addFavourites(String fav) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DbStructure.SongInfo.COLUMN_IS_FAV, "1");
        String selection =DbStructure.SongInfo.COLUMN_SONG_SHOW_NAME+ " = ?";
        String[] whereArgs = { fav };
        db.update(DbStructure.SongInfo.TABLE_SONGS,values,selection,whereArgs);
        db.close();
    }

    /**
     * Like getFavByName but keyed on display name, the same key addFavourites and removeFavourites
     * use, so it reads back what they wrote: "1", "0", or null for an unknown name.
     */
    public String getFavByShowName(String name) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String selection =  DbStructure.SongInfo.COLUMN_SONG_SHOW_NAME + "= ?";
        String[] selectionArgs = {name};

        Cursor cursor =  db.query(DbStructure.SongInfo.TABLE_SONGS,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                null
        );

        String favVal=null;

        if(cursor.getCount()>0) {
            cursor.moveToFirst();
            favVal = cursor.getString(3);
        }
        cursor.close();
        db.close();
        return favVal;
    }

    /**
     * Counterpart of addFavourites: writes "0" to every row with this display name.
     */
    public void removeFavourites(String fav){
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DbStructure.SongInfo.COLUMN_IS_FAV, "0");

        String selection = DbStructure.SongInfo.COLUMN_SONG_SHOW_NAME + " = ?";
        String[] whereArgs = { fav };
        db.update(DbStructure.SongInfo.TABLE_SONGS,values,selection,whereArgs);
        db.close();
    }

    /**
     * Returns one Songs per row built with the five-argument constructor, so the id is filled in
     * as text; in a freshly seeded table the first row's id is "1".
     */
    public List<Songs> getAllSongs() {
        List<Songs> songList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + DbStructure.SongInfo.TABLE_SONGS;

        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                songList.add(cursorToGetterSetter(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return songList;
    }

    /**
     * Deletes every row of the table; a later insertSongs call refills it.
     */
    public Integer deleteAllSongs() {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        return db.delete(DbStructure.SongInfo.TABLE_SONGS,
                null,
                null);
    }
}
