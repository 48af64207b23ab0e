/*
 * Opens a single-table SQLite database whose schema comes from one CREATE statement passed in.
 * When the cache flag is set, getWritableDatabase opens or creates the file under the app's
 * external files directory itself. It applies the same version check and drop-and-recreate upgrade
 * to that file that the helper applies to its own. Otherwise, or if that path fails, the helper's
 * default database is returned. checkColumnExist lets callers probe a table's columns on an
 * already open database.
 */
package com.gd.sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class GDSQLiteHelper extends SQLiteOpenHelper {
    public static String ID = "_id";
    private String TABLE_NAME;
    private String DB_NAME;
    private String tableSql;
    /**
     * When true, getWritableDatabase works on the file in the external files directory instead of
     * the helper-managed one.
     */
    private boolean isCache;
    private Context context;
    /**
     * Kept because the manual path in getWritableDatabase has to compare and stamp the schema
     * version itself.
     */
    private int newVersion;

    public GDSQLiteHelper(Context context, int version, String DB_NAME, String TABLE_NAME, String tableSql, boolean isCache) {
        super(context, DB_NAME, null, version);
        this.context = context;
        this.DB_NAME = DB_NAME;
        this.TABLE_NAME = TABLE_NAME;
        this.tableSql = tableSql;
        this.isCache = isCache;
        this.newVersion = version;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(tableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any upgrade discards the table with all its rows and reruns tableSql; oldVersion and
        // newVersion are not consulted.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (isCache) {
            String fpath = context.getExternalFilesDir("") + "";
            String filename = fpath + File.separator + DB_NAME;
            File DB_PATH = new File(fpath);
            File DB_FILE = new File(filename);
            if (!DB_PATH.exists()) {
                try {
                    DB_PATH.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Existing file: a helper built with version 3 that opens a file stamped 2 drops and
            // recreates the table, then stamps 3; a file stamped 3 or higher is returned
            // untouched.
            if (DB_FILE.exists()) {
                SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_FILE.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                int version = db.getVersion();
                if (newVersion > version) {
                    try {
                        onUpgrade(db, version, newVersion);
                        // Reached only when onUpgrade succeeds, so a failed upgrade keeps the old
                        // stamp and is retried on the next call.
                        db.setVersion(newVersion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return db;
            } else {
                try {
                    // The file is created first because openDatabase is called without
                    // CREATE_IF_NECESSARY and fails on a missing file; an empty file opens as an
                    // empty database.
                    boolean isCreate = DB_FILE.createNewFile();
                    if(isCreate){
                        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_FILE.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                        db.execSQL(tableSql);
                        db.setVersion(newVersion);
                        return db;
                    }else {
                        throw new Exception("create dbfile failed");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when the cache flag is off, or when creating the external file failed or threw.
        return super.getWritableDatabase();
    }

    public boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try{
            //LIMIT 0: only the column names are needed
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            // If the table does not exist, rawQuery throws, the exception is printed and false is
            // returned.
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            if(null != cursor && !cursor.isClosed()){
                cursor.close();
            }
        }
        return result;
    }
}
