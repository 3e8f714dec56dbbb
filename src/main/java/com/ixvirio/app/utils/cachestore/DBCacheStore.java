/*
 * Persists cache entries in an SQLite table named Cache, one row per key with content, expire and
 * saveTime columns. Saves and deletes are wrapped as FutureTasks and queued on
 * CacheManager.EXECUTOR. taskMap holds the latest pending task per key, so a newer write for that
 * key cancels an older one that has not yet run. Reads query the database directly on the caller's
 * thread, so they see only writes the executor has already run. After a run of completed saves,
 * expired rows are swept with one DELETE.
 */
package com.ixvirio.app.utils.cachestore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dorrotro.lib.log.LogUtil;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;

class DBCacheStore implements CacheStore {
    private static final String SQL_SELECT = "select * from Cache where key=?";
    private static final String SQL_DELETE = "delete from Cache where key=?";
    /**
     * Mirrors Cache.isExpire. With ? = 1600, a row saved at 1000 with expire 500 is removed
     * because 600 > 500, while EXPIRE_FOREVER rows are always kept.
     */
    private static final String SQL_CLEAR_EXPIRE = "delete from Cache where expire <>  " + Cache.EXPIRE_FOREVER + "  and ? - saveTime > expire";
    private static final int DB_VERSION = 1;
    private static final int CLEAR_INTERVAL_TIMES = 50;

    private final CacheManager.ConfigProvider timeProvider;
    /**
     * Starts at CLEAR_INTERVAL_TIMES, so the first completed save already passes the limit and
     * triggers a sweep. After the reset to 0, a sweep follows every 51st completed save.
     */
    private int saveTimes = CLEAR_INTERVAL_TIMES;
    private final DBHelper dbHelper;

    private Map<String, DBTask> taskMap = new ConcurrentHashMap<>();

    public DBCacheStore(Context context, String name,CacheManager.ConfigProvider timeProvider) {
        dbHelper = new DBHelper(context, name, null, DB_VERSION);
        this.timeProvider = timeProvider;
    }

    @Override
    public void save(final String key, final String content, final int expire, final long saveTime) {
        // Built only for the debug log below.
        final Cache cache = new Cache(key, content, saveTime, expire);

        // Cancels any still-pending save or delete for the same key, so only the newest write for
        // a key is left to run.
        cancel(key);
        DBTask task = new SaveFutureTask(dbHelper, key, content, expire, saveTime) {
            @Override
            protected void done() {
                super.done();
                // FutureTask calls done both after a run and after cancel. Removing by value drops
                // this task only if the key still maps to it, which leaves any newer task for the
                // key in place.
                taskMap.values().remove(this);
                // The callable catches its own errors, so a failed save still counts toward the
                // sweep here; only cancelled saves are skipped.
                if(!isCancelled()){
                    saveTimes++;
                    if (saveTimes > CLEAR_INTERVAL_TIMES) {
                        // 做一次过期清理
                        clearExpire();
                        saveTimes = 0;
                    }
                }
            }
        };
        // Registered in the map so that a later write for this key can find this task and cancel
        // it.
        taskMap.put(key, task);

        if(CacheManager.DEBUG){
            LogUtil.e("添加保存 cache:{} 的任务", cache);
        }

        CacheManager.EXECUTOR.submit(task);
    }

    @Override
    public void delete(final String key) {
        cancel(key);
        DBTask task = new DeleteFutureTask(dbHelper, key) {
            @Override
            protected void done() {
                super.done();
                taskMap.values().remove(this);
            }
        };
        taskMap.put(key, task);

        if(CacheManager.DEBUG){
            LogUtil.e("添加删除 key:{} 的任务", key);
        }

        CacheManager.EXECUTOR.submit(task);
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    @Override
    public Cache getCache(String key) {
        Cache cache = null;
        try {
            Cursor cursor = dbHelper.getReadableDatabase().rawQuery(SQL_SELECT, new String[]{key});
            try {
            // Only the first matching row is read. No row, or any exception, leaves the result
            // null.
            if (cursor.moveToNext()) {
                String _key = cursor.getString(cursor.getColumnIndex("key"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                int expire = cursor.getInt(cursor.getColumnIndex("expire"));
                long saveTime = cursor.getLong(cursor.getColumnIndex("saveTime"));
                cache = new Cache(_key, content, saveTime, expire);
            }
            } finally {
                cursor.close();
            }
        }catch (Exception e){
            if(CacheManager.DEBUG){
                LogUtil.e("数据库缓存获取失败 key {} {}", key, e.getMessage());
            }
        }
        return cache;
    }

    private void clearExpire() {
        long currentTime = timeProvider.getCurrentTime();
        try {
            dbHelper.getWritableDatabase().execSQL(SQL_CLEAR_EXPIRE, new String[]{String.valueOf(currentTime)});
            if(CacheManager.DEBUG){
                LogUtil.e("清除过期缓存成功 currentTime:{}", currentTime);
            }
        } catch (SQLException e) {
            if(CacheManager.DEBUG){
                LogUtil.e("清除过期缓存失败 currentTime:{}", currentTime, e);
            }
        }
    }

    private void cancel(String key){
        DBTask task = taskMap.remove(key);
        // A finished task is simply dropped from the map. cancel(false) does not interrupt a write
        // that is already running, so that write still completes.
        if(task != null && !task.isDone()){
            if(CacheManager.DEBUG){
                LogUtil.e("task:{} 被取消 key:", task, key);
            }
            task.cancel(false);
        }
    }
    private static class DeleteFutureTask extends DBTask {

        public DeleteFutureTask(final DBHelper dbHelper, final String key) {
            super(key, delete(dbHelper, key));
        }

        private static Callable<Void> delete(final DBHelper dbHelper, final String key) {
            return new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Errors are logged and swallowed, so the task always completes normally.
                    try {
                        dbHelper.getWritableDatabase().execSQL(SQL_DELETE, new String[]{key});
                        if(CacheManager.DEBUG){
                            LogUtil.e("缓存删除成功 key：{}", key);
                        }
                    }catch (Exception e){
                        if(CacheManager.DEBUG){
                            LogUtil.e("缓存删除失败 key：{} {}", key, e.getMessage());
                        }
                    }
                    return null;
                }
            };
        }

        @Override
        public String toString() {
            return "DeleteFutureTask" + "#" + getKey();
        }
    }

    private static class SaveFutureTask extends DBTask {

        private final String content;
        private final long saveTime;
        private final int expire;

        public SaveFutureTask(DBHelper dbHelper, String key, String content, int expire, long saveTime) {
            super(key, save(dbHelper, key, content, saveTime, expire));
            this.content = content;
            this.saveTime = saveTime;
            this.expire = expire;
        }

        private static Callable<Void> save(final DBHelper dbHelper, final String key, final String content, final long saveTime, final int expire) {
            return new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    try {
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("key", key);
                        contentValues.put("content", content);
                        contentValues.put("expire", expire);
                        contentValues.put("saveTime", saveTime);
                        // replace is SQLite's INSERT OR REPLACE, so a row that conflicts with
                        // these values on a unique constraint is replaced rather than duplicated.
                        db.replace("Cache", null, contentValues);
                        if(CacheManager.DEBUG){
                            LogUtil.e("缓存保存成功：key:{} content: {}", key, content);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return null;
                }
            };
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("SaveFutureTask").append("#");
            sb.append(getKey()).append(" ");
            sb.append("content:").append(content).append(" ");
            sb.append("saveTime:").append(saveTime).append(" ");
            sb.append("expire:").append(expire);
            return sb.toString();
        }
    }

    /**
     * Carries the key so that tasks can be told apart in logs through toString.
     */
    private static class DBTask extends FutureTask<Void>{
        private String key;

        public DBTask(String key, Callable<Void> callable) {
            super(callable);
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

}
