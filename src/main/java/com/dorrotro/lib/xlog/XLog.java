package com.dorrotro.lib.xlog;

import java.io.File;

/**
 * Settings of the native log (the one the native socket core writes, apart from LogUtil): level,
 * printing to logcat and the log file. The native writer is not part of this tree, so this keeps
 * the settings for it and prepares the log file folder.
 */
public final class XLog {

    private static volatile int logLevel;

    private static volatile boolean printEnable;

    private static volatile LogfileInfo logfileInfo;

    private XLog() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void enablePrint() {
        printEnable = true;
    }

    /**
     * Creates the output folder when it is missing.
     */
    public static void enableLogfile(LogfileInfo info) {
        logfileInfo = info;
        if (info != null && info.getOutputFilePath() != null) {
            File dir = new File(info.getOutputFilePath());
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
        }
    }
}
