/*
 * Holds the immutable settings that Logger reads on every line, built through Builder. Logger
 * keeps one instance in a volatile field and reads it once per call, so a call to init never mixes
 * old and new settings within one line.
 */
package com.dorrotro.lib.log.printer;

import android.util.Log;

import com.dorrotro.lib.log.Writer.DatabaseWriter;
import com.dorrotro.lib.log.Writer.TextWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Settings of Logger: lines below logLevel (android.util.Log levels) are dropped; printEnable sends
 * lines to logcat; writeEnable is the master switch of the text and database writers.
 */
public class LoggerOptions {

    private final int logLevel;
    private final boolean printEnable;
    private final boolean writeEnable;
    private final List<TextWriter> textWriters;
    private final List<DatabaseWriter> databaseWriters;

    private LoggerOptions(Builder builder) {
        logLevel = builder.logLevel;
        printEnable = builder.printEnable;
        writeEnable = builder.writeEnable;
        // Copying the builder's lists means later changes to the builder never reach options
        // already built. Wrapping the copies as unmodifiable keeps callers of the getters from
        // changing them.
        textWriters = Collections.unmodifiableList(new ArrayList<>(builder.textWriters));
        databaseWriters = Collections.unmodifiableList(new ArrayList<>(builder.databaseWriters));
    }

    public int getLogLevel() {
        return logLevel;
    }

    public boolean isPrintEnable() {
        return printEnable;
    }

    public boolean isWriteEnable() {
        return writeEnable;
    }

    public List<TextWriter> getTextWriters() {
        return textWriters;
    }

    public List<DatabaseWriter> getDatabaseWriters() {
        return databaseWriters;
    }

    public static class Builder {
        /**
         * These defaults log every level to logcat, with writing on but no writers. A plain
         * build(), as Logger starts with, therefore prints everything and stores nothing.
         */
        private int logLevel = Log.VERBOSE;
        private boolean printEnable = true;
        private boolean writeEnable = true;
        private final List<TextWriter> textWriters = new ArrayList<>();
        private final List<DatabaseWriter> databaseWriters = new ArrayList<>();

        public Builder logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder printEnable(boolean printEnable) {
            this.printEnable = printEnable;
            return this;
        }

        public Builder writeEnable(boolean writeEnable) {
            this.writeEnable = writeEnable;
            return this;
        }

        /**
         * The lists keep duplicates, so a writer added twice receives each written line twice.
         */
        public Builder addTextWriter(TextWriter writer) {
            textWriters.add(writer);
            return this;
        }

        public Builder addDatabaseWriter(DatabaseWriter writer) {
            databaseWriters.add(writer);
            return this;
        }

        /**
         * Each call snapshots the current builder state. One builder can therefore produce several
         * independent options.
         */
        public LoggerOptions build() {
            return new LoggerOptions(this);
        }
    }
}
