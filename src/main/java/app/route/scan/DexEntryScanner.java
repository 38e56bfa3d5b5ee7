/*
 * Collects the class names in one dex or zip file that begin with a given prefix into a shared
 * set, then counts down a latch for the caller waiting on it.
 */
package app.route.scan;

import android.util.Log;

import dalvik.system.DexFile;

import java.util.Enumeration;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * 扫描dex文件中的条目，收集以给定包名前缀开头的类名，完成后对计数器减一.
 */
public final class DexEntryScanner implements Runnable {
    public final String dexPath; //dex file path
    public final String packagePrefix;
    /**
     * Shared with the caller; if several scanners run on separate threads, it must accept
     * concurrent adds.
     */
    public final Set foundClasses;
    public final CountDownLatch doneLatch;

    public DexEntryScanner(final String dexPath, final String packagePrefix, final Set foundClasses, final CountDownLatch doneLatch) {
        this.dexPath = dexPath;
        this.packagePrefix = packagePrefix;
        this.foundClasses = foundClasses;
        this.doneLatch = doneLatch;
    }

    @Override
    public void run() {
        DexFile dexfile = null;

        try {
            // Zip paths use loadDex, which writes its optimized output to the path plus ".tmp".
            if (dexPath.endsWith(".zip")) {
                dexfile = DexFile.loadDex(dexPath, dexPath + ".tmp", 0);
            } else {
                dexfile = new DexFile(dexPath);
            }

            Enumeration<String> dexEntries = dexfile.entries();

            while (dexEntries.hasMoreElements()) {
                final String className = dexEntries.nextElement();

                // This is a plain string prefix test: the prefix "com.a" accepts "com.a.B" and
                // also "com.ab.C".
                if (className.startsWith(packagePrefix)) {
                    foundClasses.add(className);
                }
            }
        } catch (Throwable ignore) {
            // Any error is logged and ends the scan; names added before it stay in the set.
            Log.e("ARouter", "Scan map file in dex files made error.", ignore);
        } finally {
            if (null != dexfile) {
                try {
                    dexfile.close();
                } catch (Throwable ignore) {
                }
            }

            // Runs even after an error, so the waiting caller is always released.
            doneLatch.countDown();
        }
    }
}
