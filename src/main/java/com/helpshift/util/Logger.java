/*
 * Writes 'tag: message' to stderr, with the arguments in brackets when given, e.g. "Sdk_TaskQueue:
 * Task failed", then prints any throwable's stack trace.
 */
package com.helpshift.util;

import com.helpshift.r.b.LogArgument;

import java.util.Arrays;

public class Logger {
    public static void a(String tag, String message, Throwable throwable, LogArgument[] arguments) {
        System.err.println(tag + ": " + message + (arguments == null ? "" : " " + Arrays.toString(arguments)));
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }
}
