package com.dorrotro.lib.log.Writer;

/**
 * Receives, when writing is on, each log line written with write = true, for storing as a row: the
 * level comes apart and the text holds tag, thread and message (and the stack trace of a
 * throwable), without time, which the writer stamps itself.
 */
public abstract class DatabaseWriter {

    public abstract void write(int level, String text);
}
