/*
 * Lombok-generated value object of logging options (size limits, file name, tag, on/off switch and
 * path) whose builder falls back to fixed defaults for any field left unset.
 */
package app.log.info;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class LogInfo {

    @Builder.Default
    private int maxM = getDefaultMaxM();

    //默认单个文件5
    @Builder.Default
    private int maxFileSize = getDefaultMaxFileSize();

    /**
     * Defaults to "logs", which comes from getDefaultDirectory.
     */
    @Builder.Default
    private String fileName = getDefaultFileName();


    @Builder.Default
    private String tag = getDefaultTag();

    //默认开启
    @Builder.Default
    private boolean isOpen = isDefaultOpen();

    @Builder.Default
    private String path = getDefaultPath();


    private static int getDefaultMaxM() {
        return defaultMaxMValue();
    }

    private static int getDefaultMaxFileSize() {
        return defaultMaxFileSizeValue();
    }

    private static String getDefaultFileName() {
        return getDefaultDirectory();
    }

    private static String getDefaultTag() {
        return defaultTagValue();
    }

    private static boolean isDefaultOpen() {
        return defaultOpenValue();
    }

    private static String getDefaultPath() {
        return defaultPathValue();
    }


    private static String getDefaultDirectory() {
        return "logs";
    }

    private static boolean defaultOpenValue() {
        return true;
    }

    private static int defaultMaxFileSizeValue() {
        return 5;
    }

    private static int defaultMaxMValue() {
        return 3;
    }

    /**
     * An unset path is the empty string rather than null.
     */
    private static String defaultPathValue() {
        return "";
    }

    private static String defaultTagValue() {
        return "log";
    }

}
