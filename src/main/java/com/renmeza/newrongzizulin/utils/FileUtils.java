/*
 * Streams a download into a file whose name is taken from the given path. The method keeps no
 * state, so any FileUtils object can be used for it.
 */
package com.renmeza.newrongzizulin.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves downloaded files in the app's external files folder
 * (&lt;external storage&gt;/Android/data/com.renmeza.newrongzizulin/files), which needs no
 * Context and no storage permission.
 */
public class FileUtils {

    private static final String DIR = "Android/data/com.renmeza.newrongzizulin/files";

    /**
     * Writes the stream to a file named after the last part of path (without a query) and closes
     * the stream. Returns the file.
     */
    public File write2SDFromInput(String path, InputStream input) throws IOException {
        // Example: "/files/a.pdf?x=1" loses "?x=1" first and then everything up to the last '/',
        // leaving "a.pdf".
        String name = path;
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        File dir = new File(Environment.getExternalStorageDirectory(), DIR);
        // The result is not checked; a folder that already exists is fine.
        dir.mkdirs();
        // A file with the same name is overwritten, since FileOutputStream truncates it.
        File file = new File(dir, name);
        OutputStream output = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
        } finally {
            output.close();
            input.close();
        }
        return file;
    }
}
