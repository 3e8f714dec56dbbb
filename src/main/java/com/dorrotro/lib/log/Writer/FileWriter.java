/*
 * Writes log lines to dated text files in one directory, using a single background thread. write
 * only puts the message on an unbounded queue, so callers never touch the file. WriteThread takes
 * entries one at a time, runs each through the optional Interceptor and appends it plus a newline
 * to the current file. Files are named log_<date>_part<n>.txt. A new part starts when the next
 * entry would push the file past logFileMaxSize or the local day has ended, and older dated files
 * are deleted at start-up and on each rotation.
 */
package com.dorrotro.lib.log.Writer;

import android.text.format.DateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileWriter extends TextWriter {

    /**
     * 默认当日日志剪切阀值（超出阀值后自动生成新日志）
     */
    public static final int DEFAULT_LOGFILE_MAX_SIZE = 10 * 1024 * 1024;

    /**
     * 默认日志保存天数
     */
    public static final int DEFAULT_CLEAR_BEFORE_DAYS = 1;

    /**
     * 切割临界点大小
     */
    private long logFileMaxSize;

    /**
     * 扫描并清理多少天前的日志
     */
    private long clearBeforeDays;

    /**
     * 写文件线程
     */
    private WriteThread thread;

    /**
     * 日志文件夹
     */
    private final File dirFile;

    /**
     * 日志队列
     */
    private BlockingQueue<String> queue = new LinkedBlockingQueue<>();

    /**
     * Called on the writer thread for each entry when an interceptor is given; the returned string
     * replaces the entry, so it can rewrite or decorate every line before it is encoded.
     */
    public interface Interceptor {
        String write(String message);
    }

    public FileWriter(String dirPath, Interceptor interceptor) {
        this(dirPath, DEFAULT_LOGFILE_MAX_SIZE, DEFAULT_CLEAR_BEFORE_DAYS, interceptor);
    }

    public FileWriter(String dirPath, long logFileMaxSize, int clearBeforeDays, Interceptor interceptor) {
        this.logFileMaxSize = logFileMaxSize;
        this.clearBeforeDays = clearBeforeDays;
        if (clearBeforeDays < 0) {
            throw new RuntimeException("clearBeforeDays 不能小于 0");
        }

        this.thread = new WriteThread(interceptor);
        this.dirFile = new File(dirPath);

        // Starting here means entries written right after construction wait in the queue until the
        // thread has finished its start-up cleanup and picked the current file.
        thread.start();
    }


    @Override
    public void write(int level, String message) {
        this.thread.addLog(level, message);
    }


    private class WriteThread extends Thread {

        private boolean running = true;

        private Interceptor interceptor;

        // 最后一份日志对应的序号
        private int lastFileIndex = 0;

        // 最后一份日志的截止时间
        private long lastDayEnd;

        // 一天的时间长度
        private long oneDayTimes = 1000 * 60 * 60 * 24;

        WriteThread(Interceptor interceptor) {
            this.interceptor = interceptor;
        }

        @Override
        public void run() {
            super.run();
            byte[] newLineBytes = "\n".getBytes();
            FileOutputStream outputStream = null;
            try {
                // 清理前面的日志
                clearBeforeDaysLog();
                // Resumes today's highest-numbered part instead of opening a new one, and
                // logFileLen starts from that file's size on disk (0 if it does not exist yet), so
                // bytes already written count toward the limit.
                File logFile = getLastLogFile();
                long logFileLen = logFile.length();
                while (running) {
                    if (!dirFile.exists() || !dirFile.isDirectory()) {
                        dirFile.mkdirs();
                    }
                    try {
                        String logStr = queue.take();
                        if (interceptor != null) {
                            logStr = interceptor.write(logStr);
                        }
                        byte[] logStrBytes = logStr.getBytes();
                        long newLength = newLineBytes.length + logStrBytes.length;
                        // A file with zero counted bytes is never rotated away. Example with the
                        // default limit: 10,485,700 bytes written plus a 99-byte message and its
                        // newline gives 10,485,800, which is over 10,485,760, so the stream is
                        // closed and the next part is opened.
                        if (logFileLen != 0 && (logFileLen + newLength > logFileMaxSize
                                || System.currentTimeMillis() > lastDayEnd)) {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            clearBeforeDaysLog();
                            logFile = getNextNewLogFile();
                            logFileLen = 0;
                            outputStream = new FileOutputStream(logFile, true);
                        } else if (outputStream == null) {
                            outputStream = new FileOutputStream(logFile, true);
                        } else if (!logFile.exists()) {
                            // 日志文件已被删除，重新打开
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            outputStream = new FileOutputStream(logFile, true);
                        }

                        outputStream.write(logStrBytes);
                        outputStream.write(newLineBytes);
                        logFileLen += newLength;
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            outputStream = null;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * 获取最新应该使用的文件
         */
        private File getLastLogFile() {
            long timeMillis = getDayEnd();
            // Matches only today's parts and captures the part number. For example, with part0 and
            // part2 present for today, the index becomes 2 and part2 is reopened; files from other
            // days are ignored.
            Pattern pattern = Pattern.compile("log_" + DateFormat.format("yyyy-MM-dd", timeMillis).toString() + "_part(\\d*)\\.txt");

            int index = 0;
            String[] fileNames = dirFile.list();
            if (fileNames != null) {
                for (String fileName : fileNames) {
                    Matcher matcher = pattern.matcher(fileName);
                    if (matcher.matches()) {
                        try {
                            // (\d*) also matches an empty number, which makes parseInt throw; the
                            // catch then skips that name.
                            Integer i = Integer.parseInt(matcher.group(1));
                            if (i > index) {
                                index = i;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            lastDayEnd = timeMillis;
            lastFileIndex = index;
            File logFile = buildIndexLogFile(timeMillis, index);

            return logFile;
        }

        private File buildIndexLogFile(long timeMillis, int index) {
            String date = DateFormat.format("yyyy-MM-dd", timeMillis).toString();
            return new File(dirFile, "log_" + date + "_part" + index + ".txt");
        }

        /**
         * 获取最新要新建的文件
         */
        private File getNextNewLogFile() {
            long timeMillis = System.currentTimeMillis();

            // Past the day end the counter restarts at 0 under the new day's date; otherwise the
            // next part of the same day is used, e.g. part2 becomes part3.
            if (timeMillis > lastDayEnd) {
                lastFileIndex = 0;
                lastDayEnd = getDayEnd();
            } else {
                lastFileIndex++;
            }

            return buildIndexLogFile(lastDayEnd, lastFileIndex);
        }

        /**
         * 清理 clearBeforeDays 天前的日志文件
         */
        private void clearBeforeDaysLog() {
            // The cutoff is the date clearBeforeDays days ago. Names are compared as strings
            // against that date's part0, and yyyy-MM-dd sorts by date, so every log from an
            // earlier date sorts lower and is deleted. Logs on the cutoff date itself are kept;
            // with 0 days, everything before today goes.
            String date = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis() - clearBeforeDays * oneDayTimes).toString();
            String clearBeforeFileName = "log_" + date + "_part0.txt";
            File[] files = dirFile.listFiles();
            if (files == null) return;
            for (File file : files) {
                // 判断小于指定日期，并且判断是否为日志文件避免误删
                if (file.getName().matches("log_\\d{4}-\\d{2}-\\d{2}_part\\d+\\.txt")
                        && file.getName().compareTo(clearBeforeFileName) < 0) {
                    file.delete();
                }
            }
        }

        /**
         * 获返回当前日期的结束时间（目前为23:59:59）
         */
        private long getDayEnd() {
            // One millisecond before the next local midnight, e.g. a day start of 57,600,000 gives
            // 143,999,999.
            return getDayStart() + oneDayTimes - 1;
        }

        /**
         * 获返回当前日期的开始时间（目前为00:00:00）
         */
        private long getDayStart() {
            long millis = System.currentTimeMillis();
            long offset = TimeZone.getDefault().getRawOffset();
            // Shifts to local time, truncates to a whole day, then shifts back. With millis
            // 100,000,000 and an offset of 28,800,000, the sum 128,800,000 minus its remainder
            // 42,400,000 gives 86,400,000. Subtracting the offset gives 57,600,000; getRawOffset
            // leaves daylight saving out.
            long temp = millis + offset - (millis + offset) % oneDayTimes;
            temp = temp - offset;
            return temp;
        }

        public void addLog(int level, String logs) {
            queue.add(logs);
        }

    }

}
