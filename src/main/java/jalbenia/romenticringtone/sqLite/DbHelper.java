/*
 * Wraps SQLiteOpenHelper for Songs.db. The first open runs DbStructure's create statement, and any
 * rise of DATABASE_VERSION drops and recreates the table through onUpgrade.
 */
package jalbenia.romenticringtone.sqLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local songs database, creating the table on first use.
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * Raising this value makes the next open call onUpgrade, which empties the songs table.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "Songs.db";

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DbStructure.SQL_CREATE_SONG_INFO);
    }

    /**
     * The table holds only the bundled songs, so an upgrade drops and recreates it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DbStructure.SQL_DELETE_SONG_INFO);
        onCreate(db);
    }
}
