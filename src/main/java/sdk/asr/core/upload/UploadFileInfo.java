package sdk.asr.core.upload;

import java.util.HashMap;
import java.util.Map;

/**
 * Where and how a file is uploaded: the address and the form fields sent with it.
 */
public class UploadFileInfo {
    public String url;
    public Map<String, String> params = new HashMap<>();

    public UploadFileInfo() {
    }

    public UploadFileInfo(String url) {
        this.url = url;
    }
}
