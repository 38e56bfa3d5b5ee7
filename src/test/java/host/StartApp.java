package host;

import com.dordeza.model_splash.activity.SplashAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as a user would (README: the start command): the host creates the application
 * from the manifest, launches the launcher activity and lets the app move on by itself for the
 * seconds given in -Dstart.seconds (default 15), printing each screen as it opens and saving a
 * PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() {
        AppDriver driver = new AppDriver(true).savePngsTo(new File("target/screens"));
        System.out.println("backend stand-in: http://127.0.0.1:" + HostApp.backend.port());
        driver.launch(SplashAct.class);
        driver.idle(Long.getLong("start.seconds", 15L) * 1000);
        System.out.println("in front: " + (driver.current() == null ? "nothing" : driver.current().getClass().getName()));
    }
}
