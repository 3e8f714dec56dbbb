/*
 * Immutable settings for opening a database, put together with the nested Builder and copied field
 * by field into public final fields.
 */
package com.ixvirio.app.database.base;

import android.content.Context;

/**
 * Where and how a database is opened: the directory it lives in (path), its file name, the
 * password of an encrypted one (a name containing "encrypt") and the create/upgrade interceptor.
 */
public class DataBaseConfig {
    public final Context context;
    public final String path;
    public final String name;
    public final String dbPassword;
    public final DatabaseHelperInterceptor interceptor;

    /**
     * The constructor is private, so instances only come from Builder.build().
     */
    private DataBaseConfig(Builder builder) {
        context = builder.context;
        path = builder.path;
        name = builder.name;
        dbPassword = builder.dbPassword;
        interceptor = builder.interceptor;
    }

    public static class Builder {
        private final Context context;
        private String path;
        private String name;
        private String dbPassword;
        private DatabaseHelperInterceptor interceptor;

        /**
         * Only the context is fixed at construction; path, name, password and interceptor stay
         * null unless their setters are called, and build() copies whatever is set without
         * checking it.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each setter returns the same builder so calls can be chained, and a later call
         * overwrites an earlier one.
         */
        public Builder setDatabasePath(String path) {
            this.path = path;
            return this;
        }

        public Builder setDatabaseName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDbPassword(String dbPassword) {
            this.dbPassword = dbPassword;
            return this;
        }

        public Builder setDatabaseHelperInterceptor(DatabaseHelperInterceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public DataBaseConfig build() {
            return new DataBaseConfig(this);
        }
    }
}
