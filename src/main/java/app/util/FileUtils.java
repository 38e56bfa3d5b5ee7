package app.util;

import java.io.File;
import java.util.Locale;

/**
 * File helpers used by the record list, the device update screen and the log zip.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Human-readable size: "512B", "1.5K", "2.0M", "1.1G". */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.1fK", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fM", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1fG", size / (1024.0 * 1024 * 1024));
    }

    /** Renames (moves) a file; returns whether it worked. */
    public static boolean renameFile(String oldPath, String newPath) {
        return new File(oldPath).renameTo(new File(newPath));
    }

    /** Deletes a file, or a directory with everything in it; true when nothing is left. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** Creates the directory and any missing parents; true when it exists afterwards. */
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
