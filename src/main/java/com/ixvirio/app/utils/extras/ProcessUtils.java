/*
 * Maps between process names and pids. On API 22 and later, the process list is built by scanning
 * /proc, taking each numeric directory as a pid and reading its cmdline as the name. On older
 * versions, ActivityManager supplies the list. getProcessIdByName then looks for the first entry
 * whose name equals the argument exactly.
 */
package com.ixvirio.app.utils.extras;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Build;

import com.dorrotro.lib.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ProcessUtils {
    private ProcessUtils() {
    }

    /**
     * 通过进程名称（包名）来获取进程信息。
     *
     * @param context     context.
     * @param processName 进程名称（包名）
     * @return 进程id。
     */
    public static int getProcessIdByName(Context context, String processName) {
        List<RunningAppProcessInfo> list;

        // From Lollipop MR1, getRunningAppProcesses reports only the caller's own processes, so
        // /proc is read instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            list = getRunningProcesses();
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            list = activityManager.getRunningAppProcesses();
        }
        if (list != null && !list.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo process : list) {
                if (process != null && processName.equals(process.processName)) {
                    return process.pid;
                }
            }
        }
        // 0 means no process with that name was found, including when the list is null or empty.
        return 0;
    }

    /**
     * 通过进程id获取进程名称（包名）。
     *
     * @param pid 进程id。
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        String processName = null;

        try {
            // cmdline holds the arguments separated by NUL bytes, and String.trim strips NULs at
            // the ends, so "a.b:remote\0" becomes "a.b:remote".
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = reader.readLine();
            if (!StringUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return processName;
    }

    /**
     * 获得所有的进程。
     */
    public static List<RunningAppProcessInfo> getRunningProcesses() {
        List<RunningAppProcessInfo> list = new ArrayList<RunningAppProcessInfo>();
        File[] files = new File("/proc").listFiles();
        int pid;
        String processName;

        for (File file : files) {
            if (!file.isDirectory()) {
                continue;
            }
            try {
                // Non-numeric entries such as "self" throw NumberFormatException and are skipped.
                pid = Integer.parseInt(file.getName());
                processName = getProcessName(pid);
            } catch (Exception e) {
                continue;
            }
            // Only the name and pid are set, and the package list is null. A null name from
            // getProcessName is still added, which getProcessIdByName tolerates because it calls
            // equals on its argument.
            list.add(new RunningAppProcessInfo(processName, pid, null));
        }
        return list;
    }
}
