package app.main.env;

/**
 * Build flags. These values make the plain domestic release build.
 */
public class EnvFlags {

    public static boolean isDebug = false;

    public static boolean isDev = false;

    public static boolean isProduct = true;

    public static boolean isInter = false;
}
