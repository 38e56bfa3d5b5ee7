package host;

import java.security.Permission;

/**
 * The host's stand-in for the app's process ending: on a device System.exit ends the app; here it
 * must not end the test run, so the exit is turned into this exception, which the driver records.
 */
public class ProcessExit extends SecurityException {

    public final int status;

    ProcessExit(int status) {
        super("the app ended its process with status " + status);
        this.status = status;
    }

    @SuppressWarnings("removal")
    static synchronized void install() {
        if (System.getSecurityManager() instanceof Guard) {
            return;
        }
        System.setSecurityManager(new Guard());
    }

    @SuppressWarnings("removal")
    private static final class Guard extends SecurityManager {
        @Override
        public void checkExit(int status) {
            // the test runner's own exit at the end of the run goes through
            for (StackTraceElement frame : new Throwable().getStackTrace()) {
                if (frame.getClassName().startsWith("org.apache.maven.surefire")) {
                    return;
                }
            }
            throw new ProcessExit(status);
        }

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }
    }
}
