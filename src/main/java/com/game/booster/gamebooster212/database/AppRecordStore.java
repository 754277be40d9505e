/*
 * Keeps the saved games in one SQLite table, apps, with one row per package name. add inserts a
 * game, and setMode and delete find their row by package. list reads all rows back as new AppInfo
 * objects in insertion order. Each call opens the database through the helper, so callers only
 * need a Context to construct it.
 */
package com.game.booster.gamebooster212.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.game.booster.gamebooster212.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved games in SQLite, each with its name, package, size and mode id.
 */
public class AppRecordStore extends SQLiteOpenHelper {

    public AppRecordStore(Context context) {
        super(context, "games.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // package is the primary key, so each package can hold one row; a second add of the same
        // package leaves the existing row unchanged.
        db.execSQL("CREATE TABLE apps (package TEXT PRIMARY KEY, name TEXT, size TEXT, mode INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The saved games in the order they were added; the list may be changed by the caller. */
    public List<AppInfo> list() {
        List<AppInfo> apps = new ArrayList<>();
        // Ordering by rowid returns rows in the order add inserted them; the column order matches
        // the AppInfo constructor's order of name, package, size and mode.
        try (Cursor cursor = getReadableDatabase().query("apps", new String[]{"name", "package", "size", "mode"},
                null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                apps.add(new AppInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
            }
        }
        return apps;
    }

    public void add(AppInfo app) {
        ContentValues values = new ContentValues();
        values.put("package", app.getPackageName());
        values.put("name", app.getName());
        values.put("size", app.getSize());
        values.put("mode", app.getModeId());
        getWritableDatabase().insert("apps", null, values);
    }

    public void setMode(String packageName, int modeId) {
        ContentValues values = new ContentValues();
        values.put("mode", modeId);
        // No row changes when the package is not saved; the same holds for delete.
        getWritableDatabase().update("apps", values, "package = ?", new String[]{packageName});
    }

    public void delete(String packageName) {
        getWritableDatabase().delete("apps", "package = ?", new String[]{packageName});
    }
}
