package com.ldoublem.PaperShredderlib.util;

/**
 * Whether the app's log is being captured right now.
 */
public class LogFlags {
    public static boolean isGrabLog = false;
}
