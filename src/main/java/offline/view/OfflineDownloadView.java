/*
 * Empty interface implemented by OfflinePresenter that declares no methods.
 */
package offline.view;

public interface OfflineDownloadView {
}
