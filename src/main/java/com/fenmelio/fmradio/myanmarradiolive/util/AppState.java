/*
 * Plain static fields, all false when the class loads; the test base resets them before each test.
 */
package com.fenmelio.fmradio.myanmarradiolive.util;

/**
 * App-wide flags shared by the screens.
 */
public class AppState {
    public static boolean isRunning;
    public static boolean isForeground;
    public static boolean isRatingOpen;
    public static boolean openedPlayStore;
    public static boolean userRate;
}
