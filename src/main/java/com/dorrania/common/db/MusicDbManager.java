/*
 * Stores and reads LiveMusicBean rows in a table named music through a single shared
 * MusicDbHelper. save checks by id whether a row exists and then either updates its name and
 * artist or inserts a new row; queryList reads every row back into beans; delete removes a row by
 * id. Each method gets a writable database from the helper and closes it in a finally block before
 * returning, so no connection is held between calls.
 */
package com.dorrania.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能介绍：音乐的数据库操作
 */

public class MusicDbManager {
    private MusicDbHelper mDbHelper;
    private static MusicDbManager sInstace;

    private MusicDbManager() {
        mDbHelper = new MusicDbHelper();
    }

    /**
     * Lazily builds the single instance; the second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static MusicDbManager getInstace() {
        if (sInstace == null) {
            synchronized (MusicDbManager.class) {
                if (sInstace == null) {
                    sInstace = new MusicDbManager();
                }
            }
        }
        return sInstace;
    }


    public void save(LiveMusicBean bean) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Only whether any row matches the id is used here, and the cursor is closed before
            // the write starts.
            Cursor cursor = db.rawQuery("SELECT * FROM music WHERE id=?", new String[]{bean.getId()});
            boolean exists = cursor.moveToNext();
            cursor.close();
            if (exists) {//存在则更新
                String sql = "UPDATE music SET " +
                        "name=?," +
                        "artist=?" +
                        " WHERE id=?";
                SQLiteStatement stat = db.compileStatement(sql);
                // The write runs in a transaction; if a bind or execute throws, endTransaction
                // runs without setTransactionSuccessful and the change is rolled back.
                db.beginTransaction();
                try {
                    stat.bindString(1, bean.getName());
                    stat.bindString(2, bean.getArtist());
                    stat.bindString(3, bean.getId());
                    stat.executeUpdateDelete();
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    db.close();
                }
            } else {
                // With no column list, values bind by position, so the table must have exactly
                // three columns in the order id, name, artist.
                String sql = "INSERT INTO music VALUES" +
                        "(?, ?, ?)";
                SQLiteStatement stat = db.compileStatement(sql);
                db.beginTransaction();
                try {
                    stat.bindString(1, bean.getId());
                    stat.bindString(2, bean.getName());
                    stat.bindString(3, bean.getArtist());
                    stat.executeInsert();
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    db.close();
                }

            }
        }
    }


    public List<LiveMusicBean> queryList() {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        if (db.isOpen()) {
            List<LiveMusicBean> list = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("SELECT * FROM music", null);
                while (cursor.moveToNext()) {
                    LiveMusicBean bean = new LiveMusicBean();
                    bean.setId(cursor.getString(cursor.getColumnIndex("id")));
                    bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    bean.setArtist(cursor.getString(cursor.getColumnIndex("artist")));
                    // Progress is not read from the table; every bean returned gets 100.
                    bean.setProgress(100);
                    list.add(bean);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
            return list;
        }
        // Null comes back only when the database is not open; an empty table gives an empty list.
        return null;
    }

    public void delete(String musicId) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        if (db.isOpen()) {
            try {
                // The id is passed as a bound argument; an id with no matching row deletes
                // nothing.
                db.execSQL("DELETE FROM music WHERE id=?", new Object[]{musicId});
            } finally {
                db.close();
            }
        }
    }

}
