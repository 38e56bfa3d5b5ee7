package app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Small file operations by directory and name.
 */
public class FileHelper {

    /** Deletes dir/name if it is there; true when it is gone. */
    public static boolean deleteFile(String dir, String name) {
        File file = new File(dir, name);
        return !file.exists() || file.delete();
    }

    /** Creates dir (and parents) and an empty dir/name; true when the file exists afterwards. */
    public static boolean createFile(String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        File file = new File(folder, name);
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes text (UTF-8) to path, appending or replacing; true on success. */
    public static boolean writeText(String text, String path, boolean append) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(path, append), StandardCharsets.UTF_8)) {
            writer.write(text == null ? "" : text);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
