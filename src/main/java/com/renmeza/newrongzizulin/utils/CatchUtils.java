/*
 * Empties the internal and external cache folders by walking each tree depth first; the two top
 * folders themselves stay.
 */
package com.renmeza.newrongzizulin.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's cache folders.
 */
public class CatchUtils {

    /**
     * Deletes everything inside the internal and (when present) the external cache folder.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Null means there is no such folder, for example no external storage; listFiles also gives
     * null when the path can't be listed.
     */
    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Children go first because File.delete removes a directory only once it is empty; a
            // failed delete is ignored and the walk goes on.
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }
}
