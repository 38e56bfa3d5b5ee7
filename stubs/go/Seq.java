// Stand-in for gomobile's go.Seq (the Java side of gomobile bind; no registry serves it): only the
// members the app calls. It loads the Go library ("gojni") once and counts the references the Java
// proxies hold on Go objects.
package go;

import java.util.HashMap;
import java.util.Map;

public class Seq {
    /** Why loading the Go library failed, or null when it loaded. */
    public static volatile Throwable loadError;

    private static final Map<Integer, Integer> goRefs = new HashMap<>();

    static {
        try {
            System.loadLibrary("gojni");
        } catch (Throwable t) {
            loadError = t;
        }
    }

    /** A Java object that stands for a Go object. */
    public interface Proxy {
        int incRefnum();
    }

    /** Only forces this class to load, which loads the Go library. */
    public static void touch() {
    }

    /** Registers a proxy for the Go object refnum. */
    public static void trackGoRef(int refnum, Proxy proxy) {
        synchronized (goRefs) {
            goRefs.merge(refnum, 1, Integer::sum);
        }
    }

    /** Raises the count of Java references to the Go object refnum. */
    public static void incGoRef(int refnum, Proxy proxy) {
        synchronized (goRefs) {
            goRefs.merge(refnum, 1, Integer::sum);
        }
    }

    public static int goRefCount(int refnum) {
        synchronized (goRefs) {
            Integer n = goRefs.get(refnum);
            return n == null ? 0 : n;
        }
    }
}
