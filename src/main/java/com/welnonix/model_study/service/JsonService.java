/*
 * Fetches four study script JSON files from the study script URL in the background and passes each
 * response to a JsonSaveCallback tagged with its cache code. start must run first: it stores the
 * activity in a static field, which downloadJson later passes as the lifecycle owner for each
 * request. onHandleIntent acts only on its single action and posts the downloads to the main
 * thread.
 */
package com.welnonix.model_study.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.welnonix.lib_base.base.BaseActivity;

import app.config.store.ServerUrls;
import app.http.HttpHelper2;
import app.logging.Logger2;
import app.network.http.HttpConfigManager;
import app.study.store.JsonSaveCallback;

public class JsonService extends IntentService {

  /**
   * Static, so it is shared by every instance and keeps the last activity given to start until
   * another replaces it.
   */
  public static BaseActivity activity;

  public static BaseActivity getActivity() {
    return activity;
  }

  public JsonService() {
    super("JsonService");
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    return super.onStartCommand(intent, flags, startId);
  }

  @Override
  public void onHandleIntent(Intent intent) {
    // Intents with any other action, and null intents, are ignored.
    if (intent != null) {
      String actionString = intent.getAction();
      if ("com.cmcmid.etoolc.service.JsonService.json".equals(actionString)) {
        // The requests are bound to the activity's lifecycle, which only the main thread may observe.
        new Handler(Looper.getMainLooper()).post(this::downloadAllJson);
      }
    }
  }

  public static void start(BaseActivity act) {
    activity = act;
    Intent intent = new Intent(act, JsonService.class);
    intent.setAction("com.cmcmid.etoolc.service.JsonService.json");
    act.startService(intent);
  }

  public final void downloadAllJson() {
    // The four requests are issued one after another; a throwable raised while issuing one skips
    // the rest and is only logged.
    try {
      downloadJson("Study_JSON_BeginStudy", "beginStudy.json");
      downloadJson("Study_JSON_CheckPronounce", "checkPronounce.json");
      downloadJson("Study_JSON_ChineseChooseWord", "chineseChooseWord.json");
      downloadJson("Study_JSON_EnglishChooseMean", "englishChooseMean.json");
    } catch (Throwable throwable) {
      Logger2.logInfo("json Service  下载失败 %s", throwable.getMessage());
    }
  }

  public final void downloadJson(String cacheCode, String fileName) {
    // cacheCode goes only to the callback, while fileName is the value passed to the query against
    // the study script URL.
    HttpHelper2 httpHelper2 = HttpConfigManager.getInstance().getClient();
    httpHelper2.withUrl(ServerUrls.studyScriptUrl);
    httpHelper2.getQueryWithLifecycle(getActivity(), String.class, fileName, new JsonSaveCallback(this, cacheCode));
  }

}
