/*
 * Sets up the MDLog/XLog logging backend, stores its settings and manages the log files it writes.
 * init must run first: it stores the application context that every preference accessor reads, and
 * it opens the XLog appender in the directory returned by getLogDir. Level, logcat state and
 * whitelist tags live in one multi-process SharedPreferences file; applyLogConfig reads them,
 * merges in tags from DynamicDebugger and pushes the result into MDLog. listLogFiles scans that
 * directory for one process's .xlog files, then filters, sorts and optionally deletes them, and
 * exportLogs zips the directory's .xlog files into a logbak subfolder.
 */
package com.talvetra.momo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.cosmos.mdlog.MDLog;
import com.cosmos.mdlog.XLogImpl;
import com.talvetra.mmutil.StreamUtils;
import com.talvetra.mmutil.app.AppContext;
import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.moarch.account.AccountKit;
import com.talvetra.momo.dynamicdebugger.DynamicDebugger;
import com.talvetra.momo.util.crash.CrashReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds no instance state; the two static fields below are shared by every caller in the process.
 */
public class MDLogHelper {

    /**
     * Set by init and read by every preference method, which throw a NullPointerException if init
     * has not run yet.
     */
    private static Context appContext;
    /**
     * Cached on first use by getLogDir and not recomputed afterwards, even if the directory is
     * later removed.
     */
    private static File logDir;

    private MDLogHelper() {

    }

    /**
     * 初始化日志框架
     */
    public static void init(final Context context) {
        // Stored before anything else, so later preference calls use the application context
        // rather than the caller's.
        appContext = context.getApplicationContext();
        String path = null;
        // android 8.0 之前使用缓存目录
        if (Build.VERSION.SDK_INT < 26) {
            path = getCacheDir().getAbsolutePath();
        }
        // On API 26 and above, path stays null, so no cache directory is passed. The prefix passed
        // here must match the one getLogFiles searches for, or this process's files will not be
        // found.
        XLogImpl.open(true, 0, path, getLogDirPath(), getLogPrefix(context));
        XLogImpl.appenderSetMaxFileSize(1024 * 1024); // 1M
        MDLog.setLogImp(new XLogImpl());
    }

    /**
     * Example: process "pkg:push" gives "mdlog_push", and the main process gives "mdlog_main".
     */
    public static String getLogPrefix(Context context) {
        return "mdlog_" + getProcessSuffix(context); // 进程名字
    }

    /**
     * Returns only this process's files, sorted oldest first, with no age or count limit and
     * nothing deleted; returns null when none match.
     */
    public static File[] getLogFiles(Context context) {
        return listLogFiles(getLogPrefix(context), 1, -1, -1, false, false);
    }

    /**
     * 返回当前app的进程后缀
     */
    public static String getProcessSuffix(Context context) {
        // ":" 后面的名字
        String process = getCurrentProcessName(context);
        // A process whose name is exactly the package name is the main process, so it gets "main".
        if (TextUtils.equals(process, context.getPackageName())) {
            return "main";
        }
        // For "pkg:push" the colon is at index 3, so "push" is returned. A name that starts with
        // ":" or has no colon falls through to the empty string, which makes the prefix just
        // "mdlog_".
        if (!TextUtils.isEmpty(process) && process.contains(":")) {
            if (process.indexOf(":") > 0) {
                return process.substring(process.indexOf(":") + 1);
            }
        }
        return "";
    }

    /**
     * 日志的存放目录
     */
    private static File getLogDir() {
        // Prefers app-specific external storage and falls back to internal files/mdlog when
        // getExternalFilesDir returns null.
        if (logDir == null) {
            logDir = AppContext.getContext().getExternalFilesDir("mdlog");
            if (logDir == null) {
                logDir = new File(AppContext.getContext().getFilesDir(), "mdlog");
            }
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
        }
        return logDir;
    }

    public static String getLogDirPath() {
        return getLogDir().getAbsolutePath();
    }

    private static File getCacheDir() {
        // Always under internal storage and created on demand; in this code it is used only for
        // the pre-API-26 path in init.
        File file = new File(AppContext.getContext().getFilesDir(), "mdlogcache");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static void saveLogLevel(int level) {
        // Every setting shares this one preferences file opened with MODE_MULTI_PROCESS. commit
        // blocks until the write finishes, so a read right after it sees the new value.
        SharedPreferences sp = appContext.getSharedPreferences("__talvetra__momo__mdlog__", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("mdlog_sp_key_level", level);
        editor.commit();
    }

    public static void saveLogcatState(int state) {
        SharedPreferences sp = appContext.getSharedPreferences("__talvetra__momo__mdlog__", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("mdlog_sp_logcat_state", state);
        editor.commit();
    }

    /**
     * Returns defaultState when nothing has been saved; applyLogConfig passes -1 to mean unset.
     */
    public static int getLogcatState(int defaultState) {
        SharedPreferences sp = appContext.getSharedPreferences("__talvetra__momo__mdlog__", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        return sp.getInt("mdlog_sp_logcat_state", defaultState);
    }

    public static int getLogLevel(int defaultLevel) {
        SharedPreferences sp = appContext.getSharedPreferences("__talvetra__momo__mdlog__", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        return sp.getInt("mdlog_sp_key_level", defaultLevel);
    }

    /**
     * 保存配置到配置文件
     *
     * @param filterTag
     */
    public static void saveFilterTags(List<String> filterTag) {
        // A null list leaves the stored tags unchanged. An empty list is stored as "[]", which
        // getFilterTags reads back as an empty list.
        if (filterTag == null) {
            return;
        }
        JSONArray json = new JSONArray(filterTag);
        SharedPreferences sp = appContext.getSharedPreferences("__talvetra__momo__mdlog__", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("mdlog_sp_key_filter_tag", json.toString());
        editor.commit();
    }

    public static List<String> getFilterTags() {
        // Stays null when no value is stored, so callers can tell "never saved" apart from an
        // empty list.
        List<String> result = null;
        SharedPreferences sp = appContext.getSharedPreferences("__talvetra__momo__mdlog__", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        String value = sp.getString("mdlog_sp_key_filter_tag", null);
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONArray json = new JSONArray(value);
                result = new ArrayList<>();
                int size = json.length();
                for (int i = 0; i < size; i++) {
                    result.add(json.getString(i));
                }
            } catch (JSONException e) {
                // A stored value that is not valid JSON is logged and treated the same as no
                // value.
                MDLog.printErrStackTrace(MDLogHelper.class.getName(), e);
                return null;
            }
        }
        return result;
    }

    /**
     * 应用日志配置
     */
    public static void applyLogConfig(boolean debugMode) {
        // Stays null in debug mode, so no whitelist is registered and the level fallback below
        // ignores tags.
        List<String> filterTags = null;
        try {
            if (!debugMode) {
                filterTags = getFilterTags();
                List<String> dynamicTags = DynamicDebugger.getLogTags();
                if (dynamicTags != null && !dynamicTags.isEmpty()) {
                    // Dynamic tags are appended to the stored ones without duplicates; for
                    // example, stored [a, b] plus dynamic [b, c] gives [a, b, c].
                    if (filterTags != null) {
                        for (String dynamicLog : dynamicTags) {
                            if (!filterTags.contains(dynamicLog)) {
                                filterTags.add(dynamicLog);
                            }
                        }
                    } else {
                        filterTags = new ArrayList<>(dynamicTags);
                    }
                }
            }
            if (filterTags != null && !filterTags.isEmpty()) {
                MDLog.registerWhiteList(filterTags);
            }
        } catch (Exception e) {
            // A failure here returns early, leaving the level, logcat and stack settings as they
            // were.
            CrashReporter.reportThrowable(e);
            return;
        }

        try {
            // 应用日志输出等级
            int level = getLogLevel(-1);
            // Precedence: a saved level wins. Otherwise debug mode uses 0, release with no tags
            // uses 7, and release with tags uses DynamicDebugger's level.
            if (level != -1) {
                MDLog.setLevel(level);
            } else {
                if (debugMode) {
                    MDLog.setLevel(0);
                } else if (filterTags == null || filterTags.isEmpty()) {
                    MDLog.setLevel(7);
                } else {
                    // 设置白名单日志的输出等级
                    int debugLevel = DynamicDebugger.getLogLevel();
                    MDLog.setLevel(debugLevel);
                }
            }

            // 应用logcat输出开关
            int logcatState = getLogcatState(-1);
            if (logcatState != -1) {
                // Only a saved 1 turns logcat on; any other saved value except -1 turns it off.
                MDLog.setConsoleLogOpen(logcatState == 1);
            } else {
                if (debugMode) {
                    MDLog.setConsoleLogOpen(true);
                } else {
                    MDLog.setConsoleLogOpen(false);
                }
            }

            // 应用logcat方法行显示配置
            if (debugMode) {
                // In debug mode MDLog records caller stack info and is given Log4Android as the
                // wrapper class; in release, stack info is turned off.
                MDLog.setOpenStackInfo(true);
                MDLog.setLogWrapperClass(Log4Android.class);
            } else {
                MDLog.setOpenStackInfo(false);
            }

        } catch (Exception e) {
            CrashReporter.reportThrowable(e);
        }
    }

    /**
     * 扫描日志文件，并返回指定的日志文件列表
     *
     * @param prefix       日志文件名前缀
     * @param order        日志文件排序 1 - 时间正序 , -1时间倒序 , 0 - 不排序.
     * @param day          日志文件保留时间 day 天以内（day = 0 ，代表今天，day=1 代表1天前），其余被删除，-1 忽略
     * @param maxCount     日志文件最大保留个数,  超出部分会依据order规则删除, <=0 忽略
     * @param deleteByDate 是否根据时间删除不符合条件的日志文件
     * @param deleteByNum  是否根据个数删除不符合条件的日志文件
     * @return 返回符合条件的日志文件
     */
    public static File[] listLogFiles(String prefix, int order, int day, int maxCount, boolean deleteByDate, boolean deleteByNum) {
        // The separator is appended so that prefix "mdlog_main" matches only "mdlog_main_…" names,
        // and so that beginIndex below points at the first date digit.
        prefix += "_";
        File dir = getLogDir();
        // Every "nothing found" case returns null rather than an empty array, including when all
        // files are filtered out further down.
        if (!dir.exists() || !dir.isDirectory()) {
            return null;
        }
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        List<File> filterList = new ArrayList<>();
        for (File file : files) {
            String fileName = file.getName();
            if (fileName.startsWith(prefix) && fileName.endsWith(".xlog")) {
                filterList.add(file);
            }
        }
        if (filterList.isEmpty()) {
            return null;
        }


        // Names are expected to be prefix + 8-digit yyyyMMdd date + one separator character + an
        // optional numeric index + ".xlog"; these two indexes cut out the date.
        int beginIndex = prefix.length();
        int endIndex = beginIndex + 8;

        // 删除多于day天之前的日志
        if (day >= 0) {
            long date = System.currentTimeMillis();
            // The cutoff is today's date minus day days: day = 0 keeps only today's files, and day
            // = 2 subtracts 2 * 86400000 ms and keeps files from two days ago onward.
            String minDate = new SimpleDateFormat("yyyyMMdd").format(new Date(date - day * 24 * 60 * 60 * 1000L));
            Iterator<File> iterator = filterList.iterator();
            while (iterator.hasNext()) {
                File filter = iterator.next();
                String filterName = filter.getName();
                long fileDate = 0;
                try {
                    // yyyyMMdd values compare correctly as longs because a later day is always a
                    // larger number. A name that is too short or not numeric throws here and is
                    // treated as expired.
                    fileDate = Long.parseLong(filterName.substring(beginIndex, endIndex));
                    // 日期不小于保留时间的保留
                    if (fileDate >= Long.parseLong(minDate)) {
                        continue;
                    }
                } catch (Exception e) {
                }
                // 日期小于保留时间或无法解析的删除
                if (deleteByDate) {
                    try {
                        filter.delete();
                    } catch (Exception e) {
                    }
                }
                // The file always leaves the result list; it is removed from disk only when
                // deleteByDate is set.
                iterator.remove();
            }
        }
        // 排序
        if (order > 0 || order < 0) {
            // 排序
            int index = endIndex + 1;
            // Sorts by date, then by the number between the separator after the date and ".xlog",
            // counting a file with no index as 0. Names that fail to parse compare as equal to
            // everything.
            Comparator<File> comparator = new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    String fileName1 = f1.getName();
                    String fileName2 = f2.getName();
                    long fileDate1;
                    long fileDate2;
                    try {
                        fileDate1 = Long.parseLong(fileName1.substring(beginIndex, endIndex));
                        fileDate2 = Long.parseLong(fileName2.substring(beginIndex, endIndex));
                    } catch (Exception e) {
                        return 0;
                    }
                    long diff = 0;
                    if (order > 0) {
                        diff = fileDate1 - fileDate2;
                    } else {
                        diff = fileDate2 - fileDate1;
                    }
                    if (diff == 0) { //同一天内再排序
                        try {
                            int pos1 = fileName1.indexOf(".xlog");
                            int pos2 = fileName2.indexOf(".xlog");
                            int fileIndex1 = 0;
                            if (index < pos1) {
                                fileIndex1 = Integer.parseInt(fileName1.substring(index, pos1));
                            }
                            int fileIndex2 = 0;
                            if (index < pos2) {
                                fileIndex2 = Integer.parseInt(fileName2.substring(index, pos2));
                            }
                            if (order > 0) {
                                return fileIndex1 - fileIndex2;
                            } else {
                                return fileIndex2 - fileIndex1;
                            }
                        } catch (Exception e) {
                            return 0;
                        }
                    }
                    // Both dates are 8-digit values, so their difference fits in an int.
                    return (int) diff;
                }
            };
            Collections.sort(filterList, comparator);
        }
        // 删除多于maxCount个的日志
        if (maxCount > 0 && filterList.size() > maxCount) {
            // With descending order the oldest files are at the end, so the excess is cut from the
            // tail. Otherwise it is cut from the head, which holds the oldest files for ascending
            // order and simply the listing order when order is 0. Example: 7 files with maxCount 5
            // removes indexes 6 and 5.
            if (order < 0) {
                for (int i = filterList.size() - 1; i >= maxCount; i--) {
                    if (deleteByNum) {
                        try {
                            filterList.get(i).delete();
                        } catch (Exception e) {
                        }
                    }
                    // Files beyond the limit leave the result whether or not deleteByNum removes
                    // them from disk.
                    filterList.remove(i);
                }
            } else {
                Iterator<File> iterator = filterList.iterator();
                int size = filterList.size();
                for (int i = 0; i < size - maxCount; i++) {
                    File filter = iterator.next();
                    if (deleteByNum) {
                        try {
                            filter.delete();
                        } catch (Exception e) {
                        }
                    }
                    // Removes the first size - maxCount entries; for example, 7 files with
                    // maxCount 5 drops the first 2.
                    iterator.remove();
                }
            }
        }
        if (filterList.isEmpty()) {
            return null;
        }
        File[] result = new File[filterList.size()];
        return filterList.toArray(result);
    }

    /**
     * 返回当前进程名
     */
    protected static String getCurrentProcessName(Context context) {
        FileInputStream in = null;
        int pid = android.os.Process.myPid();
        if (context != null && pid > 0) {
            String prcsName = "";
            // cmdline holds the process name followed by a NUL byte. The code reads at most 128
            // bytes and cuts at the first byte <= 0 to get the name.
            byte[] b = new byte[128];
            try {
                in = new FileInputStream("/proc/" + pid + "/cmdline");
                int len = in.read(b);
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        if (b[i] > 128 || b[i] <= 0) {                        //byte is signed
                            len = i;
                            break;
                        }
                    }
                    prcsName = new String(b, 0, len);
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                    // Any positive read length returns here, even if the name turns out empty. The
                    // ActivityManager lookup below runs only when the read returns nothing or
                    // throws.
                    return prcsName;
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (in != null) {
                        in.close();
                        in = null;
                    }
                } catch (Exception e) {
                }
            }

            // 如果上面的方式失效，改用下面的方法
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RunningAppProcessInfo info = null;
            try {
                // Any exception during the lookup leaves info null, so the result is the empty
                // string.
                for (ActivityManager.RunningAppProcessInfo infoi : am.getRunningAppProcesses()) {
                    if (infoi.pid == pid) {
                        info = infoi;
                        break;
                    }
                }
            } catch (Exception e) {
            }
            if (info != null) {
                prcsName = info.processName;
            }
            return prcsName;
        }
        // A null context or a non-positive pid gives the empty string, which getProcessSuffix
        // turns into "".
        return "";
    }

    public static String exportLogs() throws Exception {
        //准备打包信息
        Date nowTime = new Date();
        // The "_yyyyMMdd_HH_mm" suffix has minute resolution, so two exports by the same user in
        // the same minute write the same path and the second replaces the first.
        String formatName = new SimpleDateFormat("_yyyyMMdd_HH_mm").format(nowTime);
        String momoid = "unknown";
        try {
            // Any failure while reading the user id keeps "unknown" in the file name.
            momoid = AccountKit.getInstance().getCurrentUserId();
        } catch (Exception e) {
        }

        //创建备份目录
        File out = new File(getLogDir().getAbsoluteFile() + "/logbak");

        // The backup folder sits inside the log directory. zipFiles only takes regular files
        // ending in "xlog", so this folder and earlier zips are not packed again.
        if (!out.exists()) {
            out.mkdirs();
        }

        //打包存成zip格式
        String zipFile = out.getAbsolutePath() + "/" + "log_" + momoid + formatName + ".zip";
        // A null filter lets every .xlog file in the log directory through.
        zipFiles(getLogDirPath(), zipFile, null);
        return zipFile;
    }

    /**
     * 压缩
     *
     * @param sourceFile    源目录
     * @param targetZipFile 目标压缩文件
     * @param excludeName   文件名需包含的字符串，为 null 时不过滤
     */
    private static void zipFiles(String sourceFile, String targetZipFile, String excludeName) throws Exception {
        InputStream in = null;
        File source = new File(sourceFile);
        File target = new File(targetZipFile);
        ZipOutputStream zipOutputStream = null;
        try {
            // FileOutputStream truncates an existing target file before writing.
            zipOutputStream = new ZipOutputStream(new FileOutputStream(target));
            if (source.isDirectory()) {
                // Only the top level is scanned; subfolders are skipped by the isFile check.
                File[] list = source.listFiles();
                for (int i = 0, count = list.length; i < count; i++) {
                    if (list[i].isFile() && list[i].getName().endsWith("xlog")) {
                        // When excludeName is set, only names that contain it are packed.
                        if (excludeName != null && !list[i].getName().contains(excludeName)) {
                            continue;
                        }
                        try {
                            in = new FileInputStream(list[i]);
                            zipOutputStream.putNextEntry(new ZipEntry(source.getName() + File.separator + list[i].getName()));
                            // 向压缩文件中输出数据
                            int nNumber;
                            // Copies one byte per read call until the end of the stream.
                            while ((nNumber = in.read()) != -1) {
                                zipOutputStream.write(nNumber);
                            }
                        } finally {
                            // Each input is closed before the next file is opened; the zip stream
                            // is closed once at the end, which finishes the archive.
                            StreamUtils.closeQuietly(in);
                        }
                    }
                }

            }
        } finally {
            StreamUtils.closeQuietly(zipOutputStream);
        }
    }
}
