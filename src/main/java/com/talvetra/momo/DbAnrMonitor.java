/*
 * Checks whether an ANR involves the database and writes a dump if so. monitorAnr first looks for
 * a "SQLiteConnectionPool" frame in the stack of the thread named "main". Only then does it build
 * a report from the issue stacks held by DbIssueRecorder and write it to dump.db. Every exception
 * inside monitorAnr is swallowed.
 */
package com.talvetra.momo;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.storage.db.DbIssueRecorder;
import com.talvetra.mmutil.FileUtil;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Description: 数据库ANR监控
 */
public class DbAnrMonitor {

    private static final String TAG = "DBAnrMonitor";

    public static void clearDbIssueFlag() {
        // Resets the static flag shared with DbIssueRecorder.
        DbIssueRecorder.issueFlag = false;
    }

    private static void writeDumpFile(String dump) {
        try {
            // Written under the fallback log directory with a fixed name.
            File dumpFile = new File(AppDirs.log2FallbackDir(), "dump.db");
            MDLog.e(TAG, "xiaoming 记录日志到: " + dumpFile.getAbsolutePath() + "\r\n 日志内容：" + dump);
            FileUtil.writeString(dumpFile, dump);
        } catch (IOException e) {
            MDLog.printErrStackTrace(TAG, e);
        }
    }

    private static boolean isDbLocked(SQLiteDatabase db, StringBuilder stringBuilder) {
        return false;
    }

    private static boolean appendGreenDaoStacks(StringBuilder stringBuilder) {
        boolean isDbIssue = false;
        // The header is always added, even when there are no stacks.
        stringBuilder.append("the stack of greendao issue：");
        stringBuilder.append("\r\n");
        for (StackTraceElement[] stackTraceElements : DbIssueRecorder.getIssueStacks()) {
            for (StackTraceElement element : stackTraceElements) {
                stringBuilder.append(element.toString());
                stringBuilder.append("\r\n");
            }
            stringBuilder.append("\r\n");
            stringBuilder.append("\r\n");
            // Becomes true only if at least one stack was recorded, so an empty recorder produces
            // no dump file.
            isDbIssue = true;
        }

        return isDbIssue;
    }

    public static void monitorAnr() {
        try {
            MDLog.e(TAG, "find anr dumpDB message");
            // Any thread named "main" counts; every thread name is logged on the way.
            boolean isDbIssue = hasMainThreadDbWait();
            MDLog.e(TAG, "isDbIssue %b", isDbIssue);
            if (isDbIssue) {
                StringBuilder sb = new StringBuilder();
                boolean isLockDbIssue = isDbLocked(null, sb);

                // Replaces the earlier result: from here on, isDbIssue means recorded stacks
                // exist.
                isDbIssue = appendGreenDaoStacks(sb);

                // Writes only when there is something to report beyond the header.
                if (isDbIssue || isLockDbIssue) {
                    writeDumpFile(sb.toString());
                }
            }
        } catch (Exception e) {

        }
    }

    private static boolean hasMainThreadDbWait() {
        Map<Thread, StackTraceElement[]> maps = Thread.getAllStackTraces();

        for (Thread thread : maps.keySet()) {
            MDLog.e(TAG, "thread.getName %s", thread.getName());
            // Only the main thread's stack is checked; other threads waiting on the pool are
            // ignored.
            if (thread.getName().equals("main")) {
                StackTraceElement[] mainThreadStacks = maps.get(thread);
                // 如果主线程有正在获取数据库连接的栈
                if (mainThreadStacks != null) {
                    for (StackTraceElement element : mainThreadStacks) {
                        // Plain text match on each frame's string form; the first match returns
                        // without scanning further.
                        if (element.toString().contains("SQLiteConnectionPool")) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }
}
