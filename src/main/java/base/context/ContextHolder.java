package base.context;

import android.content.Context;

/**
 * Keeps the application context given at SDK start for code that has no context of its own.
 */
public class ContextHolder {
    public static Context context;

    public static void setContext(Context context) {
        ContextHolder.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }
}
