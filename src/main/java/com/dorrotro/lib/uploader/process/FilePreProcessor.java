package com.dorrotro.lib.uploader.process;

import java.io.File;

/**
 * Turns a file into the one actually uploaded (e.g. a resized copy). Runs on the upload thread.
 */
public interface FilePreProcessor {

    File process(File file);
}
