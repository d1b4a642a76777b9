/*
 * Exposes one shared LogHelper, made through its byte-taking constructor; the helper's static log
 * method only null-checks its arguments and produces no output.
 */
package com.valbefen.retrocam.capture;

import kotlin.jvm.internal.Intrinsics;

public final class Logger {

    public static final Logger.LogHelper instance = new Logger.LogHelper((byte) 0);

    public static final class LogHelper {

        private LogHelper() {
        }

        /**
         * The byte argument is ignored; this simply runs the private constructor.
         */
        public LogHelper(byte marker) {
            this();
        }

        /**
         * Only hands both arguments to Intrinsics.checkParameterIsNotNull; nothing is written out
         * here.
         */
        public static void log(String tag, String msg) {
            Intrinsics.checkParameterIsNotNull(tag, "tag");
            Intrinsics.checkParameterIsNotNull(msg, "msg");
        }
    }
}
