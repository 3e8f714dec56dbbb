package com.dorrotro.lib.uploader.process;

import java.io.File;
import java.util.List;

/**
 * Prepares the files of a batch upload. Both methods run on the upload thread: first the list, then
 * each file in turn.
 */
public interface MultiFilePreProcessor {

    /**
     * @param file  the file at index
     * @param index its position in the list
     * @return the file to upload instead
     */
    File process(File file, int index);

    /**
     * @return the paths to upload, in order
     */
    List<String> process(List<String> files);
}
