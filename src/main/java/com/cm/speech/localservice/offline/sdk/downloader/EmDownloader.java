/*
 * Runs a resumable, multi-part download whose progress and breakpoints live in an EmDownloadState,
 * handing each piece of work to an EmDownloadService as an EmDownloadAction. start() first fetches
 * the total length when it is unknown, then either resumes the stored unfinished parts or creates
 * new parts until the state yields no more. Each part's completion calls onDownloading or
 * onDownloadError, and the callback that finds no parts left clears the service and calls
 * onDownloadEnd. Subclasses supply onDownloading and onDownloadError and may override
 * onDownloadBegin and onDownloadEnd. The service field doubles as the running flag: start sets it,
 * and stop or the final callback clears it.
 */
package com.cm.speech.localservice.offline.sdk.downloader;

import android.util.Log;

import java.io.File;
import java.util.List;

public abstract class EmDownloader {

  /**
   * 断点、超时时间
   */
  public static final int PART_LENGTH_STD = 1515520;
  public static final int PART_LENGTH_MAX = 1894400;
  public static final int PART_LENGTH_MIN = 378880;
  public static final int IP_SIZE = 2960;
  public static final int TIMEOUT = 5 * 1000;
  public static final int BUFFER_SIZE = 1024 * 4;
  /**
   * Static, so it is shared by every instance: stop() sets it to false, after which the
   * one-argument start refuses to run, while the two-argument start never reads it.
   */
  public static volatile boolean needDownload = true;
  public final String TAG = "EmDownloader";
  public EmDownloadState state;
  public EmDownloadService service = null;

  public EmDownloader(String filename, boolean isResursive) {
    new File(filename).getParentFile().mkdirs();
    state = new EmDownloadState(filename, isResursive);
  }

  /**
   * Returns false for a null part or one already downloading, which is how the callers' while
   * loops know to stop asking state.createPart() for more parts.
   */
  private boolean startToDownloadPart(final EmDownloadPart part) {
    Log.d(TAG, "startToDownloadPart");
    if (part == null || part.isDownloading()) {
      return false;
    }
    Log.d(TAG, "part :: " + part.toString());
    service.push(new EmDownloadAction(state, part) {
      @Override
      public void onFinish(final boolean isSucceed) {
        Log.d(TAG, "onFinish:" + isSucceed);
        if (isSucceed) {
          EmDownloader.this.onDownloading();
        } else {
          // Error mode 2 marks a failed part; start uses 1 for a failed length fetch and 3 for a
          // state that is not downloadable.
          EmDownloader.this.onDownloadError(2);
        }
        if (EmDownloader.this.service == null) return;
        // The lock is an interned string literal, so it is shared by all downloaders; re-reading
        // service inside it means that once one callback has nulled the field, any later one skips
        // onDownloadEnd.
        synchronized ("EmDownloader") {
          // 该任务已没有正在下载的部分时结束下载
          final EmDownloadService current = EmDownloader.this.service;
          if (current != null && !current.isDownloading(state)) {
            EmDownloader.this.service = null;
            EmDownloader.this.onDownloadEnd();
          }
        }
      }
    });
    return true;
  }

  /**
   * 清除下载文件和记录
   */
  public void clean() {
    clear();
    File f = new File(getDownloadedFile());
    if (f.exists()) {
      f.delete();
    }
    state = state.createEmptyState();
  }

  /**
   * 清除断点
   */
  public void clear() {
    Log.d(TAG, "clear");
    state.clear();
  }

  /**
   * getter setter
   */
  public long getTotalLength() {
    return state.getTotalLength();
  }

  public boolean setTotalLength(final long length) {
    return state.setTotalLength(length);
  }

  public String getDownloadedFile() {
    return state.getTargetFile();
  }

  public boolean setDownloadedFile(final String filename) {
    return state.setTargetFile(filename);
  }

  public String getDownloadUrl() {
    return state.getUrl();
  }

  public boolean setDownloadUrl(final String url) {
    return state.setUrl(url);
  }

  public String getData() {
    Log.d(TAG, "getData:" + state.getData());
    return state.getData();
  }

  public boolean setData(final String data) {
    Log.d(TAG, "setData:" + data);
    return state.setData(data);
  }

  public String getData2() {
    Log.d(TAG, "getData:" + state.getData2());
    return state.getData2();
  }

  public boolean setData2(final String data) {
    Log.d(TAG, "setData2:" + data);
    return state.setData2(data);
  }

  /**
   * @return 下载完毕返回true
   */
  public boolean isDownloaded() {
    return state.isAllDownloaded();
  }

  /**
   * @return 当前是否正在下载
   */

  public boolean isDownloading() {
    Log.d(TAG, "isDownloading()");
    // Counts as downloading while a service is attached or while any part in the state is still
    // marked as downloading.
    final boolean ret = service != null || state.hasPartsInDownloading();
    Log.d(TAG, "isDownloading:" + ret);
    return ret;
  }

  /**
   * getter setter
   */
  public int getDownloadPercent() {
    return state.getDownloadPercent();
  }

  public boolean start(final EmDownloadService service) {
    Log.d(TAG, "start:" + needDownload);
    return needDownload ? start(service, true) : false;
  }

  /**
   * 停止下载（暂停状态）
   */
  public synchronized void stop() {
    Log.d(TAG, "stop t:" + Thread.currentThread().getId());
    needDownload = false;
    if (service != null) {
      service.pop(state);
      service = null;
    }
    if (state != null) {
      state.clearDownloading();
    }
  }

  /**
   * With isParallel false, a download already in progress is left alone and true is returned; with
   * true it is stopped and restarted, which also sets needDownload to false. A finished state ends
   * at once with onDownloadEnd and no service attached.
   */
  public boolean start(final EmDownloadService service, final boolean isParallel) {
    Log.d(TAG, "start force: " + isParallel);
    if (isDownloading()) {
      if (!isParallel) {
        return true;
      }
      this.stop();
    }
    Log.d(TAG, "isAllDownloaded");
    if (state.isAllDownloaded()) {
      onDownloadEnd();
      return true;
    }
    Log.d(TAG, "isDownloadable");
    if (!state.isDownloadable()) {
      onDownloadError(3);
      return false;
    }
    this.service = service;
    Log.d(TAG, "onDownloadBegin");
    onDownloadBegin();

    Log.d(TAG, "getTotalLength");
    // When the total length is unknown, an action with no part is pushed first to learn it, and
    // parts are created only on success; on failure, onDownloadError(1) is followed by dropping
    // the service and calling onDownloadEnd.
    if (state.getTotalLength() < 1) {
      Log.d(TAG, "EmDownloadAction");
      service.push(new EmDownloadAction(state, null) {
        @Override
        public void onFinish(final boolean isSucceed) {
          if (isSucceed) {
            EmDownloader.this.onDownloading();
            while (true) {
              if (!EmDownloader.this.startToDownloadPart(state.createPart())) {
                break;
              }
            }
          } else {
            EmDownloader.this.onDownloadError(1);
            EmDownloader.this.service = null;
            EmDownloader.this.onDownloadEnd();
          }
        }
      });
      Log.d(TAG, "else");
    } else {
      Log.d(TAG, "getUnfinishParts");
      final List<EmDownloadPart> eparts = state.getUnfinishParts();
      // With no parts recorded, fresh parts are created until the state returns null or a part
      // already downloading; otherwise each stored unfinished part is queued again.
      if (eparts == null || eparts.isEmpty()) {
        while (true) {
          if (!startToDownloadPart(state.createPart())) {
            break;
          }
        }
        return true;
      } else {
        Log.d(TAG, "EmDownloadPart");
        for (final EmDownloadPart epart : eparts) {
          startToDownloadPart(epart);
        }
      }
    }
    Log.d(TAG, "return true");
    return true;
  }

  public void onDownloadBegin() {
  }

  public abstract void onDownloading();

  public abstract void onDownloadError(int errorMode);

  public void onDownloadEnd() {
  }

}
