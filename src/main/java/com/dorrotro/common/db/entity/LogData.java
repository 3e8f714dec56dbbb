package com.dorrotro.common.db.entity;

/**
 * One log line as stored by LogDatabase, which numbers the rows itself. The message is already encrypted by the writer.
 */
public class LogData {

    private int level;
    private String message;
    private long timestamp;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
