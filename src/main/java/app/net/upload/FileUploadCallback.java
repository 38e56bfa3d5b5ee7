package app.net.upload;

import app.lib.common.http.direct.callback.ResultCallback;

/**
 * A direct request that uploads the files it fills.
 */
public abstract class FileUploadCallback<T> extends ResultCallback<T> {
}
