/*
 * Buffers log lines in a lock-free queue that one background writer drains into a file named after
 * its creation time in milliseconds. Callers only enqueue, through the append overloads. The
 * constructor submits the writer task to a single-thread executor that every instance shares. The
 * writer appends lines as UTF-8 and stops once the file's 30-minute window has passed or setExpire
 * is called, then closes the file and calls onClose. With only one executor thread, a newer
 * instance's writer starts only after earlier writers have stopped.
 */
package com.cm.speech.ashmem.log;

import android.text.TextUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

public class ALogFile {
    
   public String filepath = null;
   public String filename = null;
   /**
    * Volatile so that a setExpire call from a caller thread is seen by the writer loop.
    */
   public volatile boolean isExpired = false;
   public Queue<String> logs = new ConcurrentLinkedQueue<>();
   public long expire_time = 0;
   public final static ExecutorService executor =Executors.newSingleThreadExecutor();
   public static final int TYPE_SESSION_BEGIN=0;
   public static final int TYPE_SESSION_END=1;
   public static final int TYPE_FACE_BEGIN=10;
   public static final int TYPE_FACE_END=11;
   public static final int TYPE_USER_ACTION=12;
   public static final int TYPE_PLAY_BEGIN=13;
   public static final int TYPE_PLAY_END=14;
   public ALogFile(String dir){
       super();
       expire_time = System.currentTimeMillis();
       filename = expire_time+".txt";
       filepath = new File(dir,filename).getAbsolutePath();
       new File(dir).mkdirs();
       expire_time += 30*60*1000;//定义30分钟过期
       executor.submit(new Runnable() {
        @Override
        public void run() {
         RandomAccessFile outputFile = null;
         try{
            outputFile = new RandomAccessFile(filepath,"rw");
            // Seeking to the end makes writes append if a file with this name already exists.
            outputFile.seek(outputFile.length());
            String temp;
            while(true){
                // Expiry is checked only while the queue is empty, so lines already queued are
                // written first; lines queued after the loop breaks are never written.
                if(logs.isEmpty()){
                  Thread.sleep(10);
                  if(isExpired(System.currentTimeMillis())) isExpired = true;
                  if(isExpired) break;
                  continue;
                }
                // Only this thread removes entries, so after the emptiness check poll returns a
                // line.
                temp = logs.poll();
                outputFile.write(temp.getBytes("UTF-8"));
            }
         }catch (Exception e){
            e.printStackTrace();
         }finally {
            // Any failure in close is swallowed so that onClose still runs.
            try{outputFile.close();}catch(Exception e){}
            onClose();
         }
        }
       });
   }
   private void deleteFile(){
       if(!TextUtils.isEmpty(filepath)){
           new File(filepath).delete();
       }
   }
   public void append(String data){
      // The added newline makes each call one line in the file.
      logs.offer(data + "\n");
   }
   public String getFilePath(){
       return filepath;
   }
   public boolean isExpired(long time){
       return time > expire_time;
   }
    public void onClose() {                                                          
    }                                                                                
    public void setExpire(){
       isExpired = true;
    }

    public void append(long time, List<Object> vals) {
        String str = getLogString(time,vals);
        append(str);
    }
    public void append(long time, Object... vals) {
        String str = getLogString(time,vals);
        append(str);
    }
    public void append(String prefix, long time, Object... vals) {
        String str = getLogString(prefix,time,vals);
        append(str);
    }
    /**
     * Puts time, then prefix, then the args into a JSON array and strips the outer brackets,
     * leaving comma-separated JSON values; e.g. time 1000, prefix "k" and arg 5 give [1000,"k",5],
     * which returns 1000,"k",5.
     */
    public static final String getLogString(String prefix, long time, Object... args){
        JSONArray str = new JSONArray();
        str.put(time);
        str.put(prefix);
        for(Object one: args){
            str.put(one);
        }
        String result = str.toString();
        result = result.substring(0,result.length()-1);
        result = result.substring(1);
        return result;
    }
    public static final String getLogString(long time, Object... args){
        JSONArray str = new JSONArray();
        str.put(time);
        for(Object one: args){
            str.put(one);
        }
        String result = str.toString();
        result = result.substring(0,result.length()-1);
        result = result.substring(1);
        return result;
    }
    public static final String getLogString(long time, List<Object> args){
        JSONArray str = new JSONArray();
        str.put(time);
        for(Object one: args){
            str.put(one);
        }
        String result = str.toString();
        result = result.substring(0,result.length()-1);
        result = result.substring(1);
        return result;
    }
}
