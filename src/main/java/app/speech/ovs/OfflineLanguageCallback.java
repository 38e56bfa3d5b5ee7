/*
 * Receives the offline SDK's language-pack events and turns each into a call on the manager's
 * download listener. Every event except onInitialized logs, records the reporting language as the
 * manager's current language (which stopDownload later acts on), and then, only if a listener is
 * set, posts a small runnable to the manager's main-looper handler so listener methods run on the
 * main thread. The runnables look the listener up again when they run instead of capturing it. A
 * download success also starts activation of that language directly.
 */
package app.speech.ovs;

import app.common.log.DebugLog;

import com.cm.speech.localservice.offline.sdk.resouse.IOfflineLanguage;
import com.cm.speech.localservice.offline.sdk.resouse.IOfflineLanguageCallBack;

@SuppressWarnings({"MismatchedReadAndWriteOfArray", "FieldCanBeLocal"})
public class OfflineLanguageCallback implements IOfflineLanguageCallBack {
    // The manager that registered this callback; every posted runnable reaches the listener
    // through this field.
    public final OfflineLanguageManager manager;

    public OfflineLanguageCallback(OfflineLanguageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInitialized(boolean hasOfflineLanguage) {
        // Only logs; it neither changes the current language nor notifies the listener.
        DebugLog.log("离线 onInitialized %s", hasOfflineLanguage);
    }

    @Override
    public void onFetchUrlError(IOfflineLanguage mOfflineLanguage, String mMsg) {
        DebugLog.log("离线 onFetchUrlError name %s  ;  %s", mOfflineLanguage.getName(), mMsg);
        // Each handler sets the current language before the listener check, so it is updated even
        // when no listener is registered.
        OfflineLanguageManager.setCurrentLanguage(manager, mOfflineLanguage);
        if (OfflineLanguageManager.getListener(manager) != null) {
            OfflineLanguageManager.getHandler(manager).post(new ErrorRunnable(this));
        }
    }

    @Override
    public void onDownloadFailure(IOfflineLanguage mOfflineLanguage, int downloadError) {
        DebugLog.log("离线 onDownloadFailure name %s  参数2： %s", mOfflineLanguage.getName(), downloadError);
        //下载失败
        OfflineLanguageManager.setCurrentLanguage(manager, mOfflineLanguage);
        if (OfflineLanguageManager.getListener(manager) != null) {
            // Ends in the listener's onPrepared, the same call that a download error produces.
            OfflineLanguageManager.getHandler(manager).post( new DownloadFailureRunnable(this));
        }
    }

    @Override
    public void onDownloading(IOfflineLanguage mOfflineLanguage, int progress) {
        DebugLog.log("离线 onDownloading name %s  ;  %s", mOfflineLanguage.getName(), progress);
        //下载中
        OfflineLanguageManager.setCurrentLanguage(manager, mOfflineLanguage);
        if (OfflineLanguageManager.getListener(manager) != null) {
            // Called repeatedly while a download runs; each call posts a separate runnable built
            // with that call's progress.
            OfflineLanguageManager.getHandler(manager).post(new DownloadingRunnable(this, progress));
        }
    }

    @Override
    public void onDownloadError(IOfflineLanguage mOfflineLanguage, int downloadError) {
        DebugLog.log("离线 onDownloadError name %s  ;  %s", mOfflineLanguage.getName(), downloadError);
        OfflineLanguageManager.setCurrentLanguage(manager, mOfflineLanguage);
        if (OfflineLanguageManager.getListener(manager) != null) {
            OfflineLanguageManager.getHandler(manager).post(new DownloadErrorRunnable(this));
        }
    }

    @Override
    public void onDownloadSuccess(IOfflineLanguage mOfflineLanguage) {
        DebugLog.log("离线 onDownloadSuccess name %s  ", mOfflineLanguage.getName());
        //下载成功
        OfflineLanguageManager.setCurrentLanguage(manager, mOfflineLanguage);
        // Activation is started before the listener check, so it begins even when no listener is
        // registered.
        mOfflineLanguage.startActivate();
        if (OfflineLanguageManager.getListener(manager) != null) {
            OfflineLanguageManager.getHandler(manager).post( new DownloadSuccessRunnable(this));
        }
    }

    @Override
    public void onFileExit(IOfflineLanguage mOfflineLanguage, boolean isSuccess) {
        DebugLog.log("离线 onFileExit name %s  ;  %s", mOfflineLanguage.getName(), isSuccess);
        OfflineLanguageManager.setCurrentLanguage(manager, mOfflineLanguage);
        if (OfflineLanguageManager.getListener(manager) != null) {
            // isSuccess picks onCompletion or onStop inside FileExitRunnable.
            OfflineLanguageManager.getHandler(manager).post(new FileExitRunnable(this, isSuccess));
        }
    }

    @Override
    public void onUnZipSuccess(IOfflineLanguage mOfflineLanguage) {
        DebugLog.log("离线 onUnZipSuccess name %s ", mOfflineLanguage.getName());
        //解压成功
        OfflineLanguageManager.setCurrentLanguage(manager, mOfflineLanguage);
        if (OfflineLanguageManager.getListener(manager) != null) {
            // Unzip success ends in the listener's onStart, and unzip failure in onResume.
            OfflineLanguageManager.getHandler(manager).post(new UnzipSuccessRunnable(this));
        }
    }

    @Override
    public void onUnZipFailed(IOfflineLanguage mOfflineLanguage, int error) {
        DebugLog.log("离线 onUnZipFailed name %s s;参数2 %s", mOfflineLanguage.getName(), error);
        //解压失败
        OfflineLanguageManager.setCurrentLanguage(manager, mOfflineLanguage);
        if (OfflineLanguageManager.getListener(manager) != null) {
            OfflineLanguageManager.getHandler(manager).post( new UnzipFailedRunnable(this));
        }
    }

    @Override
    public void onActivatedResult(IOfflineLanguage mOfflineLanguage, boolean activated) {
        DebugLog.log("离线 onActivatedResult name %s ; %s", mOfflineLanguage.getName(), activated);
        //激活
        OfflineLanguageManager.setCurrentLanguage(manager, mOfflineLanguage);
        if (OfflineLanguageManager.getListener(manager) != null) {
            // activated picks onBufferingEnd when true and onPause when false.
            OfflineLanguageManager.getHandler(manager).post(new ActivatedRunnable(this, activated));
        }
    }
}
