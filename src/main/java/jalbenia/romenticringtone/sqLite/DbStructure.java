/*
 * Holds the schema of the single songs table as constants: the column names in SongInfo, plus the
 * CREATE and DROP statements built from them, which SongHelper's queries and projection rely on.
 */
package jalbenia.romenticringtone.sqLite;

import android.provider.BaseColumns;

public class DbStructure {

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    /**
     * Yields CREATE TABLE songs(id INTEGER PRIMARY KEY,name TEXT,category TEXT,favourite
     * TEXT,showName TEXT). In SQLite an INTEGER PRIMARY KEY column is the row id, so inserts that
     * omit id get one assigned; category and favourite are text and are matched as strings such as
     * "1".
     */
    public static final String SQL_CREATE_SONG_INFO =
            "CREATE TABLE " + DbStructure.SongInfo.TABLE_SONGS + "(" +
                    DbStructure.SongInfo.COLUMN_SONG_ID + " INTEGER PRIMARY KEY," +
                    DbStructure.SongInfo.COLUMN_SONG_NAME + TEXT_TYPE +
                    COMMA_SEP + SongInfo.COLUMN_SONG_CATEGORY + TEXT_TYPE +
                    COMMA_SEP + SongInfo.COLUMN_IS_FAV + TEXT_TYPE +
                    COMMA_SEP + SongInfo.COLUMN_SONG_SHOW_NAME + TEXT_TYPE + ")";

    /**
     * IF EXISTS keeps the drop from failing when the table has never been created.
     */
    public static final String SQL_DELETE_SONG_INFO =
            "DROP TABLE IF EXISTS " + DbStructure.SongInfo.TABLE_SONGS;

    /* Inner class that defines the table contents */
    public static abstract class SongInfo implements BaseColumns {
        public static final String TABLE_SONGS = "songs";
        public static final String COLUMN_SONG_ID = "id";
        public static final String COLUMN_SONG_NAME = "name";
        public static final String COLUMN_SONG_CATEGORY = "category";
        public static final String COLUMN_IS_FAV = "favourite";
        public static final String COLUMN_SONG_SHOW_NAME = "showName";
    }

}
