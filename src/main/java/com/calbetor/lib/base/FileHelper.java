/*
 * Reads or writes a whole file as UTF-8 text, printing errors instead of throwing them.
 */
package com.calbetor.lib.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Whole-file text reads and writes (UTF-8).
 */
public class FileHelper {

    /**
     * The file's text, or "" when it is missing or unreadable.
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file's length at this moment.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // A single read may return fewer bytes than asked, so the loop continues until the
            // buffer is full or the stream ends. For example, a 10-byte file may arrive as 6
            // bytes, then 4.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Only the bytes actually read are decoded, so a file that shrank after length()
            // yields only what remained.
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Replaces the file's content with text.
     */
    public static void writeFile(String path, String text) {
        // Append is false, so the file is truncated first; null text leaves an empty file.
        try (OutputStream out = new FileOutputStream(path, false)) {
            out.write(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
