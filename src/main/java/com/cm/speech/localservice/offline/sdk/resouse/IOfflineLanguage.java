/*
 * Contract for one downloadable offline language resource, covering its versions, size, existence
 * check, and download and activation lifecycle, with constants for three language pairs.
 */
package com.cm.speech.localservice.offline.sdk.resouse;

public interface IOfflineLanguage {
  String LANG_ZH_EN = "zh-en";
  String LANG_ZH_KO = "zh-ko";
  String LANG_ZH_JP = "zh-jp";


  String getName();

  String getCurrentVersion();

  boolean isDownloaded();

  boolean isActivated();

  boolean isDownloading();

  boolean isActivating();

  int getDownloadPercent();

  String getNewVersion();

  long getResourceSize();

  void checkExist();

  void startDownload();

  void stopDownload();

  void startActivate();

  void stopActivate();
}
