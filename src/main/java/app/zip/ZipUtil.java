package app.zip;

import android.os.Handler;
import android.os.Looper;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;
import net.lingala.zip4j.progress.ProgressMonitor;

import java.io.File;

/**
 * Zips a directory into a password-protected (AES-256) archive on a worker thread, reporting to a
 * ZipCallback on the main thread.
 */
public class ZipUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void zipWithPassword(String srcDir, String zipPath, String password, ZipCallback callback) {
        MAIN.post(callback::onStart);
        new Thread(() -> {
            boolean success = false;
            try {
                File source = new File(srcDir);
                File target = new File(zipPath);
                if (target.getParentFile() != null) {
                    target.getParentFile().mkdirs();
                }
                if (target.exists()) {
                    target.delete();
                }
                ZipParameters parameters = new ZipParameters();
                parameters.setEncryptFiles(true);
                parameters.setEncryptionMethod(EncryptionMethod.AES);
                parameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
                ZipFile zipFile = new ZipFile(target, password.toCharArray());
                zipFile.setRunInThread(true);
                ProgressMonitor monitor = zipFile.getProgressMonitor();
                if (source.isDirectory()) {
                    parameters.setIncludeRootFolder(false);
                    zipFile.addFolder(source, parameters);
                } else {
                    zipFile.addFile(source, parameters);
                }
                int last = -1;
                while (monitor.getState() == ProgressMonitor.State.BUSY) {
                    int percent = monitor.getPercentDone();
                    if (percent != last) {
                        last = percent;
                        MAIN.post(() -> callback.onProgress(percent));
                    }
                    Thread.sleep(50);
                }
                success = monitor.getResult() == ProgressMonitor.Result.SUCCESS && target.isFile();
                if (success) {
                    MAIN.post(() -> callback.onProgress(100));
                }
            } catch (Exception e) {
                success = false;
            }
            final boolean result = success;
            MAIN.post(() -> callback.onFinish(result));
        }, "zip").start();
    }
}
