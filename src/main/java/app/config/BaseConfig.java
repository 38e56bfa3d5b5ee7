/*
 * Holds app-wide settings in one lazily created shared instance; at present only the double-click
 * interval in milliseconds, which can be read, changed and shown by toString.
 */
package app.config;

public class BaseConfig {

    private static BaseConfig instance;

    public static BaseConfig getInstance() {
        if (instance == null) {
            synchronized (BaseConfig.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building an instance.
                if (instance == null) {
                    instance = new BaseConfig();
                }
            }
        }
        return instance;
    }

    //点击时间
    private int clickDoubleTime = 2*1000;//默认2秒

    public int getClickDoubleTime() {
        return clickDoubleTime;
    }

    public void setClickDoubleTime(int clickDoubleTime) {
        this.clickDoubleTime = clickDoubleTime;
    }

    @Override
    public String toString() {
        return "XBaseConfig(" +
                "clickDoubleTime=" + getClickDoubleTime() +
                ")";
    }
}
