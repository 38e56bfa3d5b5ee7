/*
 * Carries a download's outcome: success flag, file path or the error.
 */
package app.net.download.model;

import lombok.Data;

/**
 * 下载结果封装.
 */
@Data
public class DownLoadBean {
    public Throwable throwable;
    public Boolean isSuccess;
    public String path;
}
