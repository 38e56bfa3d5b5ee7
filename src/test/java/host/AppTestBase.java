package host;

import com.dordeza.lib_spark_sdk.SparkSDK;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Every test starts the app as the start command does (HostApp over MyApp), with a driver that
 * opens what the app starts; at its end the process's screens and services go, and the device
 * link is closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = ShadowStartedServiceIntent.class)
public abstract class AppTestBase {

    protected AppDriver driver;

    @Before
    public void newDriver() {
        driver = new AppDriver(false);
    }

    @After
    public void closeScreens() {
        // the services and the link go first, so they take no commands from closing screens
        for (int i = driver.services.size() - 1; i >= 0; i--) {
            driver.services.get(i).destroy();
        }
        SparkSDK.disconnect();
        for (int i = driver.screens.size() - 1; i >= 0; i--) {
            if (!driver.screens.get(i).get().isDestroyed()) {
                AppDriver.close(driver.screens.get(i));
            }
        }
        EventBus.clearCaches();
        Hawk.deleteAll();
    }
}
