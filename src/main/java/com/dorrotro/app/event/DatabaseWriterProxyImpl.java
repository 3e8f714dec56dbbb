/*
 * Log writer that encrypts each message, buffers it in memory, inserts the buffer into the log
 * database in batches and then prunes by id. write moves the work off the main thread, and the
 * synchronized realWrite is the only code that touches the shared buffer. The constructor deletes
 * a fixed set of log database files from the log directory on the background executor.
 */
package com.dorrotro.app.event;

import com.dorrotro.common.db.LogDatabase;
import com.dorrotro.common.db.entity.LogData;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.log.Writer.DatabaseWriter;
import com.dorrotro.lib.utils.FileUtils;
import com.dorrotro.lib.utils.ThreadUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.ixvirio.app.utils.crypto.CryptoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 日志加密后先缓存，该代理类将日志缓存到一定数量之后统一插入数据库
 */
public class DatabaseWriterProxyImpl extends DatabaseWriter {
    /**
     * Batch size: an insert happens once the buffer holds at least 5 entries.
     */
    private final int MAX_CACHE_COUNT = 5;
    /**
     * Offset subtracted from the highest stored id to get the id handed to the dao's delete.
     */
    private final int LOG_LIMIT = 5000;

    /**
     * 加密后的日志缓存，达到一定数量后统一插入
     */
    private final List<LogData> cacheMessageList = new ArrayList<>();

    public DatabaseWriterProxyImpl() {
        AppTools.getAppExecutors().backThread().execute(() -> {
            FileUtils.deleteFile(AppTools.getLogFilePath() + File.separator + ".log.db");
            FileUtils.deleteFile(AppTools.getLogFilePath() + File.separator + ".log.db-shm");
            FileUtils.deleteFile(AppTools.getLogFilePath() + File.separator + ".log.db-wal");
            FileUtils.deleteFile(AppTools.getLogFilePath() + File.separator + ".xea-app-log.db");
            FileUtils.deleteFile(AppTools.getLogFilePath() + File.separator + ".xea-app-log.db-journal");
        });
    }

    @Override
    public void write(int level, String text) {
        if (ThreadUtils.isMainThread()) {
            AppTools.getAppExecutors().backThread().execute(() -> realWrite(level, text));
        } else {
            realWrite(level, text);
        }
    }

    /**
     * synchronized because writes arrive both from the background executor and directly from
     * worker threads, and all of them share cacheMessageList.
     */
    private synchronized void realWrite(int level, String message) {
        String eText = CryptoUtils.encryptToLocal(message);
        LogData logData = new LogData();
        logData.setLevel(level);
        logData.setMessage(eText);
        // The timestamp is taken when the entry is buffered, not when its batch reaches the
        // database.
        logData.setTimestamp(System.currentTimeMillis());
        cacheMessageList.add(logData);
        try {
            if (cacheMessageList.size() >= MAX_CACHE_COUNT) {
                LogDatabase.getInstance().logDao().insert(cacheMessageList);
                // Skipped when the insert throws. The batch then stays in the list and is
                // inserted again on the next write.
                cacheMessageList.clear();
                final long maxId = LogDatabase.getInstance().logDao().queryMaxId();
                LogUtil.v("存储日志 maxId:{}", maxId);
                // For example, maxId 5003 gives deleteId 3 and a delete call, while maxId 4200
                // gives -800 and nothing is deleted.
                final long deleteId = (maxId - LOG_LIMIT);
                if (deleteId > 0) {
                    LogDatabase.getInstance().logDao().delete(deleteId);
                    LogUtil.v("删除旧日志 maxId:{}", maxId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }
}
