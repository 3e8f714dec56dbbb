package com.ixvirio.app.database.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Context whose databases live in a directory of our choosing instead of the app's databases
 * folder; with a null path it behaves like the wrapped context.
 */
public class DatabaseContext extends ContextWrapper {
    private final String mPath;

    public DatabaseContext(Context base, String path) {
        super(base);
        mPath = path;
    }

    @Override
    public File getDatabasePath(String name) {
        if (mPath == null) {
            return super.getDatabasePath(name);
        }
        File dir = new File(mPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }
}
