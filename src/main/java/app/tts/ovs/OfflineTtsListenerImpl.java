/*
 * Receives offline synthesis callbacks for one manager and appends each audio chunk to a pcm file.
 * On the final empty chunk it reads the whole file back, passes it through the manager's cache
 * helper and posts the result to the handler. Errors at any stage become error tasks posted to the
 * same handler, so listener calls happen on the handler's thread. The chunk counter and output
 * file are manager state that start() resets between requests.
 */
package app.tts.ovs;

import com.cm.speech.localservice.offline.sdk.offline.YoudaoSdkManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

import app.common.log.DebugLog;

public class OfflineTtsListenerImpl implements YoudaoSdkManager.OfflineTTSListener {
    public final OfflineTtsManager owner;

    public OfflineTtsListenerImpl(final OfflineTtsManager offlineTtsManager) {
        this.owner = offlineTtsManager;
    }

    @Override
    public void onError(final int code, final String message) {
        OfflineTtsManager.getHandler(owner).post(new OfflineTtsErrorTask(this, code, message));
    }


    // An empty chunk marks the end of synthesis; every other chunk is appended to the pcm file
    @Override
    public void onSuccess(final byte[] audioData) {
        DebugLog.log("离线tts success  byte.length %s , thread name %s",audioData == null ? "is null" : audioData.length, Thread.currentThread().getName());
        // The count is taken before the check, so the empty end marker is counted too.
        owner.chunkCount++;
        // Only an empty, non-null array counts as the end marker. Null chunks also go to
        // saveAudio, which catches and logs any exception.
        if( audioData == null || audioData.length != 0 ){
            owner.saveAudio(owner.chunkCount, audioData,owner.startTime);
        }else {
            owner.cacheHelper.finish();
            // Only saveAudio sets outputFile, so null here means no chunk got far enough to name
            // the file before the end marker arrived.
            if (owner.outputFile == null) {
                //播放异常
                OfflineTtsManager.getHandler(owner).post(new OfflineTtsPcmErrorTask(this));
                return;
            }
            try (FileInputStream fis = new FileInputStream(owner.outputFile)) {
                // The 640-byte read size only affects how the file is copied; the whole file ends
                // up in one array.
                byte[] buffer = new byte[320 * 2];
                int bytesRead;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                while ((bytesRead = fis.read(buffer)) != -1) {
                    bos.write(buffer, 0, bytesRead);
                }
                byte[] audioBuff = bos.toByteArray();
                audioBuff = owner.cacheHelper.process(audioBuff);
                OfflineTtsManager.getHandler(owner).post(new OfflineTtsAudioTask(this,audioBuff));
            } catch (IOException e) {
                //处理异常
                OfflineTtsManager.getHandler(owner).post(new OfflineReadFileErrorTask(this));
            }
        }
    }
}
