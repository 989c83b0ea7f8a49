/*
 * Opens or creates the SQLite file music.db through the application context in
 * CommonAppContext.sInstance, and creates the music table on first use.
 */
package com.dorrania.common.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorrania.common.CommonAppContext;

/**
 * 音乐数据库：表 music(id, name, artist)
 */
public class MusicDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "music.db";
    private static final int DB_VERSION = 1;

    /**
     * CommonAppContext.sInstance must be set before this constructor runs.
     */
    public MusicDbHelper() {
        super(CommonAppContext.sInstance, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so a second row with the same id is rejected.
        db.execSQL("CREATE TABLE music (id TEXT PRIMARY KEY, name TEXT, artist TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
