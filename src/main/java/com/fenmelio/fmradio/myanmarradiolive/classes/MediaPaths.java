/*
 * Computed once when the class loads, as the external storage root plus a fixed folder name.
 */
package com.fenmelio.fmradio.myanmarradiolive.classes;

import android.os.Environment;

/**
 * The app's media folder on external storage, where house-ad images are saved.
 */
public class MediaPaths {
    public static String imageDir = Environment.getExternalStorageDirectory() + "/MyanmarRadio";
}
