/*
 * Holds the state for one offline speech request. start() installs the listener, start time and
 * target directory and clears the chunk count and output file. playOfflineTts then hands the text
 * to the speech SDK with a new callback object bound to this manager. saveAudio appends chunks to
 * a pcm file under a per-day folder, and listener calls are posted to a handler on the main
 * looper. The static getters expose fields to the callback and task classes.
 */
package app.tts.ovs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cm.speech.sdk.OrionSDK;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.tts.engine.TtsListener;
import app.speech.cache.TtsCache;
import app.common.log.DebugLog;

public class OfflineTtsManager {
   public int chunkCount = 0;
   public Long startTime;
   public String directory;
   public File outputFile;
   public TtsListener listener;
   public Handler mainHandler;
   public TtsCache            cacheHelper;

   public OfflineTtsManager() {
      this.mainHandler = new Handler(Looper.getMainLooper());
      cacheHelper      = new TtsCache();
   }

   /**
    * Call this before playOfflineTts, because saveAudio builds its paths from the directory and
    * startTime set here.
    */
   public void start(final TtsListener listener, final Long startTime, final String directory) {
      this.listener  = listener;
      this.startTime = startTime;
      this.directory = directory;
      this.chunkCount    = 0;
      this.outputFile    = null;
   }



   public void playOfflineTts(final Context application, final String language, final String message) {
      DebugLog.log("离线tts lang  %s ; msg %s", language,message);
      OrionSDK.playOfflineTTS(application, message, language, new OfflineTtsListenerImpl(this));
   }

   /**
    * 按开始时间生成日期目录名
    *
    * @return yyyy_MM_dd 格式的日期
    */

   public String formatDate(long startTime) {
      Date date = new Date(startTime);

      // 指定日期格式
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());

      // 格式化日期
      String formattedDate = sdf.format(date);

      return formattedDate;
   }

   /**
    * Rebuilds the path on every call and opens the file in append mode, so all chunks sharing one
    * startTime land in one file named after that millisecond value, inside that day's folder. Any
    * exception, including a failed write, is only logged, so one lost chunk does not stop later
    * ones.
    */
   public void saveAudio(final int chunkCount, final byte[] audioData, final long startTime) {
      try {
         String datePath     = formatDate(startTime);
         File   dateFileTree = new File(directory + File.separator + datePath);
         if (!dateFileTree.exists()) {
            dateFileTree.mkdirs();
         }
         String filePath =  String.format(Locale.CHINA, "%s/%s.%s",datePath,  startTime, "pcm");
         // File joins the slash-prefixed child onto directory, so the result lies inside the day
         // folder created above.
         outputFile = new File(directory, "/" + filePath);

         DataOutputStream outputStream;
         outputStream = new DataOutputStream(new FileOutputStream(outputFile, true));
         try {
            outputStream.write(audioData, 0, audioData.length);
         } finally {
            outputStream.close();
         }
      } catch (Throwable e) {
         DebugLog.log("保存 %s 文件发生异常 %s", "翻译音频", e.getMessage());
      }
   }

   public static TtsCache getCacheHelper(OfflineTtsManager offlineTtsManager) {
      return offlineTtsManager.cacheHelper;
   }

   public static File getOutputFile(OfflineTtsManager offlineTtsManager) {
      return offlineTtsManager.outputFile;
   }

   public static TtsListener getListener(OfflineTtsManager offlineTtsManager) {
      return offlineTtsManager.listener;
   }

   public static Handler getHandler(OfflineTtsManager offlineTtsManager) {
      return offlineTtsManager.mainHandler;
   }

   public static Long getStartTime(OfflineTtsManager offlineTtsManager) {
      return offlineTtsManager.startTime;
   }
}
