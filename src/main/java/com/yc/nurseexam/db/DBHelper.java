/*
 * Keeps the course table on the device: save writes a course under a kind, query tells whether a
 * pid and kind are saved, delete removes them, and getDataEntities reads one kind and type back as
 * DetailsEntity objects. Only course fields are stored, with no lessons or lesson addresses.
 */
package com.yc.nurseexam.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yc.nurseexam.entity.DataTypeEnum;
import com.yc.nurseexam.entity.DetailsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved courses, one row per pid and kind (0 播放记录, 1 收藏); a new save of the same pid and kind
 * replaces the row and so becomes the newest.
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        // Database file nurseexam.db at schema version 1; a higher version would call onUpgrade,
        // which changes nothing.
        super(context, "nurseexam.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With the UNIQUE clause and ON CONFLICT REPLACE, an insert for an existing pid and kind
        // deletes the old row first, so the new row gets a new rowid, which getDataEntities sorts
        // on.
        db.execSQL("CREATE TABLE course (pid INTEGER, kind INTEGER, name TEXT, intro TEXT, banner TEXT,"
                + " count INTEGER, type INTEGER, UNIQUE (pid, kind) ON CONFLICT REPLACE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(DetailsEntity entity, int kind) {
        ContentValues values = new ContentValues();
        values.put("pid", entity.pid);
        values.put("kind", kind);
        values.put("name", entity.name);
        // desc is kept in the intro column, and getDataEntities reads it back from there.
        values.put("intro", entity.desc);
        values.put("banner", entity.banner);
        values.put("count", entity.count);
        // type holds getTypeState, the number that getDataEntities filters by.
        values.put("type", entity.getTypeState());
        getWritableDatabase().insert("course", null, values);
    }

    public boolean query(int pid, int kind) {
        // Arguments are passed as strings, e.g. pid 5 and kind 1 give "5" and "1";
        // try-with-resources closes the cursor.
        try (Cursor cursor = getReadableDatabase().query("course", null, "pid = ? AND kind = ?",
                new String[]{"" + pid, "" + kind}, null, null, null)) {
            // True when at least one row matches.
            return cursor.moveToFirst();
        }
    }

    public void delete(int pid, int kind) {
        getWritableDatabase().delete("course", "pid = ? AND kind = ?", new String[]{"" + pid, "" + kind});
    }

    /**
     * The courses of one kind and type (2 视频, 1 音频), newest first.
     */
    public List<DetailsEntity> getDataEntities(int kind, int typeState) {
        List<DetailsEntity> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("course", null, "kind = ? AND type = ?",
                new String[]{"" + kind, "" + typeState}, null, null, "rowid DESC")) {
            while (cursor.moveToNext()) {
                DetailsEntity entity = new DetailsEntity();
                entity.pid = cursor.getInt(cursor.getColumnIndexOrThrow("pid"));
                entity.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                entity.desc = cursor.getString(cursor.getColumnIndexOrThrow("intro"));
                entity.banner = cursor.getString(cursor.getColumnIndexOrThrow("banner"));
                entity.count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                // Only 2 maps to Video; any other value gives Audio.
                entity.type = typeState == 2 ? DataTypeEnum.Video : DataTypeEnum.Audio;
                list.add(entity);
            }
        }
        return list;
    }
}
