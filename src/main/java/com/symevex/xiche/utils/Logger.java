/*
 * Static logging front end that writes to android.util.Log under one fixed tag. It prefixes
 * messages with the caller's thread, file, line and method. A lazily created private instance
 * walks the current stack to find the caller. The info, debug and error methods all pass through
 * log, which does nothing while enabled is false.
 */
package com.symevex.xiche.utils;

import android.util.Log;

public class Logger {

    private static boolean enabled = true;
    private static String tag = "[app]";
    private static Logger instance;

    private String userTag;

    private Logger(String userTag) {
        this.userTag = userTag;
    }

    private String getCallerInfo() {
        String result = null;
        // The checks below skip native frames, Thread's frames and Logger's own frames, so the
        // first frame left is the code that called info, debug or error.
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (elements != null) {
            for (StackTraceElement element : elements) {
                if (element.isNativeMethod()) {
                    continue;
                }
                if (element.getClassName().equals(java.lang.Thread.class.getName())) {
                    continue;
                }
                if (element.getClassName().equals(getClass().getName())) {
                    continue;
                }
                // Example result: "@user@[ main: Foo.java:42 onClick ]".
                return userTag + "[ " + Thread.currentThread().getName()
                        + ": " + element.getFileName() + ":" + element.getLineNumber()
                        + " " + element.getMethodName() + " ]";
            }
        }
        // Reached only when every frame was skipped; log then writes the message without a prefix.
        return result;
    }

    private static void log(int priority, Object message) {
        if (enabled) {
            // Created on first use; its userTag "@user@" begins every prefix.
            if (instance == null) {
                instance = new Logger("@user@");
            }

            String info = instance.getCallerInfo();
            if (info != null) {
                message = info + " - " + message;
            }

            // Any priority outside these five cases is dropped silently; the public methods pass
            // only INFO, DEBUG or ERROR.
            switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, message.toString());
                break;

            case Log.DEBUG:
                Log.d(tag, message.toString());
                break;

            case Log.INFO:
                Log.i(tag, message.toString());
                break;

            case Log.WARN:
                Log.w(tag, message.toString());
                break;

            case Log.ERROR:
                Log.e(tag, message.toString());
                break;

            default:
                break;
            }
        }
    }

    public static void info(Object message) {
        log(Log.INFO, message);
    }

    public static void debug(Object message) {
        log(Log.DEBUG, message);
    }

    public static void error(Object message) {
        log(Log.ERROR, message);
    }

}
