package com.dorrotro.lib.xlog;

/**
 * Where XLog writes its log files and whether they are encrypted.
 */
public class LogfileInfo {

    private String outputFilePath;

    private boolean crypto;

    public void setOutputFilePath(String outputFilePath) {
        this.outputFilePath = outputFilePath;
    }

    public void enableCrypto() {
        crypto = true;
    }

    public String getOutputFilePath() {
        return outputFilePath;
    }

    public boolean isCrypto() {
        return crypto;
    }
}
