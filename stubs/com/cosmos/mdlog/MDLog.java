/*
 * Stand-in for the MDLog logging SDK (not served by a registry): writes to the Android log while
 * console output is open, and to the log implementation that the app sets (XLogImpl's files).
 * A level (an Android priority) drops lower lines; a white list keeps only its tags.
 */
package com.cosmos.mdlog;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MDLog {
    /** Where the log lines go besides the console. */
    public interface LogImp {
        void write(int priority, String tag, String message);
    }

    private static volatile LogImp logImp;
    private static volatile int level;
    private static volatile boolean consoleOpen = true;
    private static volatile boolean stackInfo;
    private static volatile Class<?> wrapperClass;
    private static volatile List<String> whiteList = new ArrayList<>();

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void setLevel(int minLevel) {
        level = minLevel;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleOpen = open;
    }

    public static void setOpenStackInfo(boolean open) {
        stackInfo = open;
    }

    public static void setLogWrapperClass(Class<?> wrapper) {
        wrapperClass = wrapper;
    }

    public static void registerWhiteList(List<String> tags) {
        whiteList = new ArrayList<>(tags);
    }

    public static void d(String tag, String format, Object... args) {
        print(Log.DEBUG, tag, format(format, args), null);
    }

    public static void i(String tag, String message) {
        print(Log.INFO, tag, message, null);
    }

    public static void w(String tag, String format, Object... args) {
        print(Log.WARN, tag, format(format, args), null);
    }

    public static void printErrStackTrace(String tag, Throwable e) {
        print(Log.ERROR, tag, "", e);
    }

    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

    public static void i(String tag, String format, Object... args) {
        print(Log.INFO, tag, format(format, args), null);
    }

    public static void e(String tag, String format, Object... args) {
        print(Log.ERROR, tag, format(format, args), null);
    }

    public static void v(String tag, String format, Object... args) {
        print(Log.VERBOSE, tag, format(format, args), null);
    }

    public static void printErrStackTrace(String tag, Throwable e, String format, Object... args) {
        print(Log.ERROR, tag, format(format, args), e);
    }

    private static void print(int priority, String tag, String message, Throwable e) {
        if (priority < level || !whiteList.isEmpty() && !whiteList.contains(tag)) {
            return;
        }
        if (stackInfo) {
            for (StackTraceElement element : new Throwable().getStackTrace()) {
                String name = element.getClassName();
                if (!name.equals(MDLog.class.getName()) && (wrapperClass == null || !name.equals(wrapperClass.getName()))) {
                    message = "(" + element.getFileName() + ":" + element.getLineNumber() + ") " + message;
                    break;
                }
            }
        }
        if (consoleOpen) {
            if (e != null) {
                Log.e(tag, message, e);
            } else {
                Log.println(priority, tag, message);
            }
        }
        LogImp imp = logImp;
        if (imp != null) {
            imp.write(priority, tag, e == null ? message : message + "\n" + Log.getStackTraceString(e));
        }
    }
}
