/*
 * Filters messages and forwards them to Android's Log under one tag, comparing each message's
 * level with a static threshold that starts at ERROR. Callers can pass levels as ints that index
 * LOG_LEVEL in declaration order, from 0 for VERBOSE to 4 for NONE.
 */
package com.drarotra;

import android.util.Log;

public class Logger {

    private static String MESSAGE_TAG = "DraroTra";

    public enum LOG_LEVEL {
        VERBOSE(0), DEBUG(1), WARNING(2), ERROR(3), NONE(4);

        private int level;
        LOG_LEVEL(int value) {
            this.level = value;
        }

        public int getValue() { return level; };
    };

    // the logging level for the debug library
    private static LOG_LEVEL s_log_level = LOG_LEVEL.ERROR;

    // pre-allocating an array of logging levels for later use in conversion.
    private static LOG_LEVEL[] s_logging_levels = LOG_LEVEL.values();

    // Changes log level on the native side
    public static void set_log_level(int new_log_level) {

        // Values outside 0 to 4 are ignored and the current threshold is kept.
        if(new_log_level > -1 && new_log_level < s_logging_levels.length) {
            LOG_LEVEL new_level = s_logging_levels[new_log_level];

            if(new_level != s_log_level) {
                Log.i(MESSAGE_TAG, "Replacing Native Logger level:" + s_log_level.toString() + " with " + new_level.toString());
                s_log_level = new_level;
            }
        }

    }

    public static void log_msg(int msg_level, String msg) {

        // ignore levels outside the known range
        if (msg_level < 0 || msg_level >= s_logging_levels.length) return;
        LOG_LEVEL new_level = s_logging_levels[msg_level];

        // A message is printed when its level is at or above the threshold. With the threshold at
        // WARNING, a DEBUG (1) message is dropped and an ERROR (3) message goes to Log.e as
        // "ERROR: text". A NONE threshold silences everything, and a NONE message is never
        // printed.
        if (s_log_level.getValue() <= new_level.getValue() &&
                s_log_level != LOG_LEVEL.NONE &&
                new_level != LOG_LEVEL.NONE) {
            String prepend_level = new_level.toString();
            String prepend_msg = prepend_level + ": " + msg;

            switch (new_level) {
                case VERBOSE: Log.v(MESSAGE_TAG, prepend_msg); break;
                case DEBUG:   Log.d(MESSAGE_TAG, prepend_msg); break;
                case WARNING: Log.w(MESSAGE_TAG, prepend_msg); break;
                case ERROR:   Log.e(MESSAGE_TAG, prepend_msg); break;
                default: break;
            }

        }
    }

    public static void log(LOG_LEVEL l, String msg) {
        log_msg(l.getValue(), msg);
    }

}
