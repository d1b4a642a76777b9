package com.valbefen.retrocam.capture;

public final class Logger {

    public static final Logger.LogHelper instance = new Logger.LogHelper((byte) 0);

    public static final class LogHelper {

        private LogHelper() {
        }

        public LogHelper(byte marker) {
            this();
        }

        /**
         * Only hands both arguments to a.c.b.c.b; nothing is written out here.
         */
        public static void log(String tag, String msg) {
            a.c.b.c.b(tag, "tag");
            a.c.b.c.b(msg, "msg");
        }
    }
}
