/*
 * Callbacks for the lifecycle of offline language resources: initialisation, existence check, URL
 * fetch, download progress, success and errors, unzip outcome and activation, each tied to its
 * IOfflineLanguage.
 */
package com.cm.speech.localservice.offline.sdk.resouse;

public interface IOfflineLanguageCallBack {

  void onInitialized(boolean isSuccess);

  void onFileExit(IOfflineLanguage iLang, boolean isExit);

  void onFetchUrlError(IOfflineLanguage iLang, String error);

  void onDownloading(IOfflineLanguage iLang, int percent);

  void onDownloadFailure(IOfflineLanguage iLang, int failedCode);

  void onUnZipFailed(IOfflineLanguage iLang, int failed);

  void onUnZipSuccess(IOfflineLanguage iLang);

  void onActivatedResult(IOfflineLanguage iLang, boolean isActive);

  void onDownloadError(IOfflineLanguage iLang, int errorMode);

  void onDownloadSuccess(IOfflineLanguage lang);

}
