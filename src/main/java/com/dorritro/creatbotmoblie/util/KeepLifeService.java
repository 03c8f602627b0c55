/*
 * Runs as an Android service whose only work happens in onCreate. It checks whether a process
 * named exactly like the app's package appears among the running app processes, and if none does
 * it starts the package's launch activity. isRunningProcess does that scan through
 * ActivityManager, while getProcessName reads the current process's name from /proc only for the
 * log line. onBind returns null, so the service is used by starting it rather than by binding to
 * it.
 */
package com.dorritro.creatbotmoblie.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

public class KeepLifeService extends Service {

    private ActivityManager mActivityManager;
    private String mPackName;
    private static final String TAG = "KeepLifeService";

    @Override
    public void onCreate() {
        super.onCreate();
        mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        // The package name is stored in mPackName here and reused for the launch intent. Only a
        // process whose name equals it exactly counts, so a process whose name adds a suffix after
        // the package does not.
        boolean isRun = isRunningProcess(mActivityManager, mPackName = getPackageName());
        Log.i(TAG, String.format("onCreate: %s %s isRun=%s", mPackName, getProcessName(), isRun));
        if (!isRun) {
            // Null when the package declares no launcher activity, in which case nothing is
            // started.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(mPackName);
            if (launchIntent != null) {
                // CLEAR_TOP and CLEAR_TASK ask the system to drop any activities already in the
                // target task before the launch activity starts.
                launchIntent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                );
                startActivity(launchIntent);
            }
        }
    }

    /**
     * 获取当前进程名
     */
    public static String getProcessName() {
        try {
            // Each process exposes its own command line under /proc/<pid>, and for an app process
            // it begins with the process name.
            File file = new File("/proc/" + Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            // trim also strips trailing NUL characters, since they sort below a space. An empty
            // file makes readLine return null, and the exception that follows leads to the null
            // return below.
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 判断当前进程是否是运行状态
     *
     * @param pkgName 包名
     */
    public static boolean isRunningProcess(ActivityManager am, String pkgName) {
        // A null manager counts as not running, which makes onCreate try a launch.
        if (am == null) {
            return false;
        }
        // A null list is handled like an empty one and gives false.
        List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (RunningAppProcessInfo process : processes) {
                if (TextUtils.equals(process.processName, pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
