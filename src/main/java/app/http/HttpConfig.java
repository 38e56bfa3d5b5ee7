/*
 * Lombok data holder for HTTP options; the Boolean timeout fields only mark that a timeout was
 * set, and HttpManager.applyConfig supplies defaults for unset ones.
 */
package app.http;

import com.welnonix.lib_base.retrofit.enums.HttpLevel;

import lombok.Builder;
import lombok.Data;

/**
 * 详细配置
 */
@Data
@Builder
public class HttpConfig {

    public Boolean connectTime;

    public Boolean readTime;

    public Boolean writeTime;

    public Boolean retryOnConnectionFailure;

    public Boolean isLog;

    public Boolean logToFile;

    public HttpLevel level;
}
