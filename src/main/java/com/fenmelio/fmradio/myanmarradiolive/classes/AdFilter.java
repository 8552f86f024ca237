/*
 * Returns plain names, not paths, so a caller must join them with MediaPaths.imageDir to open a
 * file.
 */
package com.fenmelio.fmradio.myanmarradiolive.classes;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the images already saved in the media folder, so they load from disk instead of the
 * network.
 */
public class AdFilter {

    /**
     * Names of the files in MediaPaths.imageDir; empty when the folder is missing.
     */
    public ArrayList<String> getCachedFileNames() {
        ArrayList<String> names = new ArrayList<>();
        File[] files = new File(MediaPaths.imageDir).listFiles();
        // listFiles returns null when the folder is missing or cannot be listed, and the empty
        // list covers both cases.
        if (files != null) {
            for (File file : files) {
                // Subfolders are skipped; only regular files count.
                if (file.isFile()) names.add(file.getName());
            }
        }
        return names;
    }
}
