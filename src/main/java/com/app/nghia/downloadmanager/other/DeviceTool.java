package com.app.nghia.downloadmanager.other;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DeviceTool {

    /**
     * Renames the file; where a rename is not possible (another storage), copies it and deletes
     * the source.
     */
    public static void move(File from, File to) throws IOException {
        // renameTo returns false rather than throwing, for example across storage volumes; then
        // the bytes are copied instead.
        if (from.renameTo(to)) {
            return;
        }
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        // Reached only when the copy and both closes succeeded, so a failed copy leaves the source
        // in place.
        from.delete();
    }
}
