package com.ixvirio.app.db.base;

import com.ixvirio.app.Ixvirio;

/**
 * The app's database context for helpers that only know the directory: the databases live in
 * path, on top of the application context.
 */
public class DatabaseContext extends com.ixvirio.app.database.base.DatabaseContext {

    public DatabaseContext(String path) {
        super(Ixvirio.getInstance(), path);
    }
}
