// Stand-in for com.nullwire.trace.ExceptionHandler (android-remote-stacktrace crash reporting, served by
// no registry). Plain: it chains the default uncaught-exception handler and keeps each crash report on
// the device (a .stacktrace file in the app's files dir); nothing is sent anywhere.
package com.nullwire.trace;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class ExceptionHandler {
    private static final String TAG = "ExceptionHandler";

    /**
     * Unlike the library, register never reads back earlier .stacktrace files to submit them, so
     * kept reports pile up in the files dir.
     */
    public static void register(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Registered once: a second call finds its own handler in place.
        if (!(current instanceof DefaultExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(
                    new DefaultExceptionHandler(context.getApplicationContext().getFilesDir(), current));
        }
    }

    private static class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {
        private final File dir;
        private final Thread.UncaughtExceptionHandler defaultHandler;

        DefaultExceptionHandler(File dir, Thread.UncaughtExceptionHandler defaultHandler) {
            this.dir = dir;
            this.defaultHandler = defaultHandler;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            try {
                PrintWriter out = new PrintWriter(new FileWriter(new File(dir, System.currentTimeMillis() + ".stacktrace")));
                try {
                    e.printStackTrace(out);
                } finally {
                    out.close();
                }
            } catch (Exception writeFailed) {
                Log.e(TAG, "could not keep the crash report", writeFailed);
            }
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, e);
            }
        }
    }
}
