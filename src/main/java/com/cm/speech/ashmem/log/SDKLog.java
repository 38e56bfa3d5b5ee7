/*
 * Writes keyword-tagged entries into a shared ALogFile and replaces it once its 30-minute window
 * has passed. A new file's directory, under external storage, is speechlog followed by a day
 * index: t is time / 86,400,000 ms, so time 172,800,000 goes to speechlog2.
 */
package com.cm.speech.ashmem.log;

import android.os.Environment;

import java.io.File;

public class SDKLog {
    
    public static long expire_time = 24*60*60*1000;
    public static ALogFile aLogFile = null;
    public static String logPath = null;
    
    public static String getLogPath(){
        return logPath;
    }

    public static void deleteOldFile(){

    }
    public static void i(String keyWord,Object... args){
        long sysTime = System.currentTimeMillis();
        takeLogFile(sysTime).append(keyWord,sysTime,args);
    }
    public static ALogFile takeLogFile(long time){
        // Dropping the expired instance is enough, since its own writer stops on its timer.
        if(aLogFile != null && aLogFile.isExpired(time)){
           aLogFile = null;
        }
        if(aLogFile == null){
            long t = time / expire_time;
            aLogFile = new ALogFile(new File(Environment.getExternalStorageDirectory(),"speechlog"+t).getAbsolutePath());
        }
        return aLogFile;
    }
}
