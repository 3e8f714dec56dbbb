package com.dorrotro.lib.log.Writer;

/**
 * Receives, when writing is on, each log line written with write = true, as one text line:
 * time, level letter, tag and thread, then the message (and the stack trace of a throwable).
 */
public abstract class TextWriter {

    public abstract void write(int level, String message);
}
