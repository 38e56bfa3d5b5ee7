package thirdparty.translator.client.core.util;

import java.lang.reflect.Method;

/**
 * Reads an Android system property ("" when unset).
 */
public class PropertyUtils {
    public static String getSystemProperty(String key) throws Exception {
        Class<?> properties = Class.forName("android.os.SystemProperties");
        Method get = properties.getMethod("get", String.class, String.class);
        return (String) get.invoke(null, key, "");
    }
}
