package app.gzip;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip of a file next to it: path becomes path + ".gz".
 */
public class GzipHelper {

    /** Writes path + ".gz"; returns its path, or null on failure. */
    public static String compress(String path) {
        String target = path + ".gz";
        try (InputStream in = new FileInputStream(path);
             OutputStream out = new GZIPOutputStream(new FileOutputStream(target))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target;
        } catch (IOException e) {
            return null;
        }
    }
}
