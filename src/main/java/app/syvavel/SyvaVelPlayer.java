/*
 * Reads a whole local audio file into memory and hands it to a TtsListener as one local-TTS
 * result, or reports a local-TTS failure to the same listener. Callers set the path and register
 * the listener with start before calling playFile, which does all its work on the calling thread.
 */
package app.syvavel;

import com.dordeza.lib_base_command.enums.TtsType;

import app.ble.log.SparkLog;
import app.tts.engine.TtsListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class SyvaVelPlayer {

    public String path;
    public TtsListener listener;
    public SyvaVelPlayer() {

    }


    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Only records the listener; nothing plays until playFile runs, and a null listener makes
     * playFile silent.
     */
    public void start(TtsListener listener) {
        this.listener=listener;
    }

    public void playFile() {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(path));
        } catch (Exception e) {
            // a missing stream fails the read below and is reported as an error
        }
        int size;
        try {
            size = fis.available();
            // Buffer length is the stream's estimate of remaining bytes from available().
            byte[] buffer = new byte[size];
            int offset = 0;
            while (true) {
                int read = fis.read(buffer,offset,size-offset);
                if (read >= 0) {
                    break;
                } else{
                    offset+=read;
                }
            }
            if (listener != null) {
                // The same whole buffer goes to both callbacks, with -1 as the second argument.
                listener.onAudioChunk(buffer, -1, TtsType.local);
                listener.onAudioReady(buffer, -1, TtsType.local);
            }
            return;
        } catch (Exception var5) {
            // reported through the error callback below
        }
        try {
            if (fis != null) {
                fis.close();
            }
        } catch (IOException var4) {
            SparkLog.info("使用本地tts 失败 %s", var4.getMessage());
        }finally {
            if (listener != null) {
                listener.onError2(TtsType.local,new Throwable("使用本地tts 失败"));
            }
        }
    }
}
