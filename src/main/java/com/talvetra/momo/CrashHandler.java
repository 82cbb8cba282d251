/*
 * Catches uncaught exceptions in the process, writes a crash log, and uploads crash logs on a
 * later start. register must run first: it stores the context and chains the previous default
 * handler. On a crash, statistics are flushed, device info is gathered once into a static map, and
 * saveCrashLog writes an "err_" file and leaves a "has_crash" flag file. reportPreviousCrash
 * checks that flag on a later start and uploads in the background. saveWarnLog writes a "warn_"
 * file without device info and without setting the flag.
 */
package com.talvetra.momo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Process;

import com.cosmos.mdlog.MDLog;
import com.talvetra.mmutil.StreamUtils;
import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.molive.statistic.recorder.StatisticRecorder;
import com.talvetra.momo.protocol.http.CrashReportApi;
import com.talvetra.momo.util.NamedRunnable;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Java 异常捕获器
 * 自定义的CrashHandler 捕获异常
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Lazily created singleton; getInstance has no synchronization.
     */
    private static CrashHandler instance;
    private Context context;

    // 存储设备信息
    private static Map<String, String> deviceInfo;

    private CrashHandler() {
    }

    /**
     * @return CrashHandler
     * @Title getInstance
     * @Description 单例模式
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 保存异常信息到文件
     * @return String 返回异常日志路径
     */
    public static String saveCrashLog(Throwable ex) {
        // Sets the flag first, so the next start's reportPreviousCrash uploads the log even if
        // writing this log fails afterwards.
        markCrashFlag();

        File dir = AppDirs.log2Dir();
        // The name is "err_", then the current millisecond time, then the product id, so logs from
        // separate crashes get separate names.
        File logFile = new File(dir, "err_" + System.currentTimeMillis() + "_" + MomoUtils.getProductId());

        StringBuilder info = new StringBuilder();
        // deviceInfo stays null unless recordCrash has run, so direct calls from elsewhere write
        // only the exception.
        if (deviceInfo != null) {
            for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
                info.append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
            }
        }
        Log4Android.writeErrorLog(info, ex, "ExceptionCatcher", logFile);
        return logFile.getAbsolutePath();
    }

    public static String saveWarnLog(Throwable ex) {
        File dir = AppDirs.log2Dir();
        File logFile = new File(dir, "warn_" + System.currentTimeMillis() + "_" + MomoUtils.getProductId());

        // An empty info builder is passed, so warning logs hold only the throwable.
        Log4Android.writeErrorLog(new StringBuilder(), ex, "ExceptionCatcher", logFile);
        return logFile.getAbsolutePath();
    }

    public static void reportPreviousCrash() {
        // Same directory and name as markCrashFlag, which is how a crash from an earlier run is
        // detected.
        final File flag = new File(MomoUtils.getMomoApplication().getDir("crash_dir", Context.MODE_PRIVATE), "has_crash");
        if (!flag.exists()) {
            return;
        }

        TaskExecutor.execute(1, new NamedRunnable("CrashReportThread") {
            @Override
            public void execute() {
                try {
                    CrashReportApi.uploadCrashLogs();
                    // The flag is deleted only after the upload returns without throwing; any
                    // exception leaves it in place, so the next start tries again.
                    flag.delete();
                } catch (Exception ex) {
                }
            }
        });
    }

    private void recordCrash(Throwable ex) {
        // Null means device info has not been gathered in this process yet, so it is collected at
        // most once. The map must exist before collectDeviceInfo, which only puts into it.
        if (deviceInfo == null) {
            deviceInfo = new HashMap<>();
            collectDeviceInfo();
        }

        saveCrashLog(ex);
    }

    private static void markCrashFlag() {
        FileOutputStream out = null;
        try {
            File flag = new File(MomoUtils.getMomoApplication().getDir("crash_dir", Context.MODE_PRIVATE), "has_crash");
            // An existing flag means an earlier crash is still waiting for upload; the file is
            // left as is.
            if (flag.exists()) {
                return;
            }

            if (flag.createNewFile()) {
                out = new FileOutputStream(flag);
                out.write(1);
            }
        } catch (Exception ex) {
            MDLog.w("ExceptionCatcher", ex.getMessage());
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }

    /**
     * 初始化
     */
    public void register(Context context) {
        this.context = context;
        // Kept so uncaughtException can pass the crash on to the previous handler after logging
        // it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 收集设备参数信息
     * 收集一些针对某些机型的信息
     */
    public void collectDeviceInfo() {
        try {
            PackageManager pm = context.getPackageManager();
            // Needs the context from register; called before register, this would throw on a null
            // context.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (NameNotFoundException e) {
        }

        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Static Build fields are read by reflection. A field whose value is null throws
                // on toString and is skipped alone, without stopping the loop.
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Flushed before any file writing, while the process is still alive.
        StatisticRecorder.getInstance().flush();

        recordCrash(ex);
        // With a previous handler, that handler decides how the process ends; without one, the
        // process kills itself.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // 杀死该进程
            Process.killProcess(Process.myPid());
            System.exit(1);// 退出JVM
        }
    }
}
