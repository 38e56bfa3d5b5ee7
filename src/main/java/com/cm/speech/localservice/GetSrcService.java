/*
 * Android service that takes audio intents and relays them to WSService. A start intent records
 * the session id and clears both queues. Later intents are queued in arrival order, and the intent
 * with index 0 also launches onHandleIntent, which takes them one by one until it handles a
 * negative index. Each taken intent is either forwarded as it is or fed through a PcmTranslator
 * whose output goes out as format 2. Separately, sendData decodes blocks from G7Helper into PCM,
 * buffers them in pcmData and, once the final block arrives, drains them to WSService on a third
 * executor.
 */
package com.cm.speech.localservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.cm.speech.G7Codec;
import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.localservice.wss.DataInfo;
import com.cm.speech.sdk.beans.Params;

import asr.speedlog.SpeedLog;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

public class GetSrcService extends Service implements G7Helper.SliceCallBack{

    public String mName;
    public boolean mRedelivery;

    public final String TAG = "GetSrcService";

    public Intent wssIntent;

    public Params params;

    /**
     * Puts incoming intents on allIntents one at a time, so they keep their arrival order.
     */
    public ExecutorService reciverService = Executors.newSingleThreadExecutor();
    /**
     * Runs onHandleIntent, the only code that takes from allIntents.
     */
    public ExecutorService takeService = Executors.newSingleThreadExecutor();
    public final BlockingDeque<Intent> allIntents = new LinkedBlockingDeque<>();

    public PcmTranslator pcmTranslator;
    public int timeindex;

    /**
     * Each block is decoded into this buffer, and its full 640 bytes are appended to sliceOutput
     * for every block.
     */
    public byte[] g7TempBuffer = new byte[640];

    public G7Codec codec = new G7Codec();

    public int index = 0;
    public ExecutorService service = Executors.newSingleThreadExecutor();

    public BlockingDeque<DataInfo> pcmData = new LinkedBlockingDeque<>();

    public G7Helper g7Helper;

    /**
     * Blocks per output slice; with 1, every decoded block is flushed on its own.
     */
    public int num = 1;

    public int pos = 0;
    public ByteArrayOutputStream sliceOutput = new ByteArrayOutputStream();
    public byte[] slicedData;


    /**
     * Set by the start intent and read in sendData to ignore blocks from a different session.
     */
    public static volatile String currentSid;

    public GetSrcService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        g7Helper = new G7Helper(this);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (intent != null) {
            String action = intent.getStringExtra("action");
            if (TextUtils.equals(action, "start")) {
                currentSid = intent.getStringExtra("sid");

                allIntents.clear();
                pcmData.clear();

                Intent wst = new Intent(this, WSService.class);
                wst.putExtras(intent);
                startService(wst);
            }else{
                // 1000 is used when the intent has no index; such an intent neither clears the
                // queue nor starts a consumer.
                final int startIndex = intent.getIntExtra("index", 1000);
                Log.d(TAG, "收到的数据："+startIndex);
                reciverService.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (intent != null) {
                                // Index 0 begins a new stream, so older queued intents are dropped
                                // before it is queued.
                                if (startIndex ==0){
                                    allIntents.clear();
                                }
                                Log.d(TAG, "decode server recive data:"+startIndex);
                                allIntents.put(intent);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Only index 0 starts a consumer loop, which runs on takeService after any earlier
                // loop has returned.
                if (startIndex ==0){
                    takeService.execute(new Runnable() {
                        @Override
                        public void run() {
                            onHandleIntent();
                        }
                    });
                }

            }
        }
        // super.onStartCommand calls onStart, which is a no-op here, and returns the restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void sendData(DataInfo info) {
        // Blocks tagged with a sid other than the current session are ignored.
        if (!TextUtils.equals(currentSid, info.getSid())){
            return;
        }
        if (codec == null){
            codec = new G7Codec();
        }

        Log.d(TAG, "sliced data:index:"+info.getIndex()+"data"+Arrays.toString(info.getData()));
        codec.acodecDecode(info.getData(), info.getData().length, g7TempBuffer, g7TempBuffer.length);
        // timeindex is the index last read in onHandleIntent; a negative value means the end
        // intent has been taken.
        if(timeindex<0){
            CLog.i(TAG, "send data "+ System.currentTimeMillis());
        }
        pos ++;
        // Block index 0 restarts the stream: the counters, the pending output and any undelivered
        // PCM are reset before this block is written.
        if (info.getIndex() == 0){
            index = 0;
            pos = 0;
            sliceOutput.reset();
            pcmData.clear();

        }

        Log.d(TAG, "decode success:"+Arrays.toString(g7TempBuffer));

        try {
            sliceOutput.write(g7TempBuffer);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Example with num 1: index % 1 is always 0, so each block becomes one slice whose index
        // equals the block index; a negative block index gives slice -1.
        if (index%num ==0 || info.getIndex() < 0){


            byte[] bytes = sliceOutput.toByteArray();
            sliceOutput.reset();


            int sliceIndex = -1;
            if(info.getIndex() >=0) {
                sliceIndex = info.getIndex() / num;
            }

            Log.d(TAG, "sliceIndex:"+sliceIndex);
            DataInfo dataInfo = new DataInfo();
            // The sid field carries the request params as JSON, which sendOut passes to WSService
            // as params.
            dataInfo.setSid(JSON.toJSONString(params));
            dataInfo.setIndex(sliceIndex);
            dataInfo.setData(bytes);

        try {
            Log.d(TAG, "pcm data put:"+dataInfo.getIndex());
            pcmData.put(dataInfo);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        pos = 0;
            // The sender thread starts only after the final slice is queued, so all PCM of a
            // stream goes out after its last block arrives.
            if (sliceIndex < 0){
                startSendOutThread();
            }
        }
        index ++;

    }

    private void sendOut(DataInfo info){
        int index = info.getIndex();
        Log.d(TAG, "pcm datas take index:"+index);
        Intent intent = new Intent(this, WSService.class);
        intent.putExtra("data", info.getData() );
        intent.putExtra("index", info.getIndex());
        intent.putExtra("params", info.getSid());
        Log.d(TAG, "decoded data send to wsservice index:"+ index+";;;data:" + Arrays.toString(info.getData()));
        startService(intent);

    }

    private void startSendOutThread(){
        service.execute(new Runnable() {
            @Override
            public void run() {
                // Sends queued slices in order, and stops after the one with a negative index or
                // on an interrupt.
                while (true){
                    try {
                        DataInfo info = pcmData.take();
                        sendOut(info);
                        if (info.getIndex() < 0){
                            return;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        });
    }

    /**
     * Runs on takeService until an intent with a negative index has been handled; synchronized, so
     * only one loop handles intents at a time.
     */
    private synchronized void onHandleIntent(){

        boolean isEnd = false;
        while (isEnd == false){

        Intent intent = null;
        try {
            intent = allIntents.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }

        if(intent !=null ) {
            String options = intent.getStringExtra("params");
            // params is parsed again from every intent, and the PcmTranslator callbacks read this
            // field, so they use the latest parsed params.
            params = JSON.parseObject(options, Params.class);

        if (wssIntent == null){
            wssIntent = new Intent(this, WSService.class);
        }

        // Without params, an init request built from the last forwarded extras, minus data and
        // index, goes to WSService and the loop ends.
        if (params == null) {
            Intent initIntent = new Intent(wssIntent);
            initIntent.removeExtra("data");
            initIntent.removeExtra("index");
            initIntent.putExtra("isInit", true);
            startService(initIntent);
            return;
        }

        // 10000 is used when the intent carries no index.
        timeindex = intent.getIntExtra("index", 10000);
        Log.d(TAG, "take from g722 to decod:index:"+timeindex);
        if (timeindex < 0){
            SpeedLog.record("g7service ", "recive index;;;", timeindex);
            isEnd = true;
        }

            // wssIntent is reused, so extras from earlier intents stay unless this intent
            // overwrites them.
            wssIntent.putExtras(intent);
            int audioFormat = params.getAudioFormat();
            String servercodec = intent.getStringExtra("servercodec");

            boolean offlineEngine = params.isOffline();

            // Forwarded unchanged when the server has no codec and the engine is online, or when
            // the audio format is not 1; otherwise the audio goes through PcmTranslator.
            if ((TextUtils.isEmpty(servercodec) && !offlineEngine) || audioFormat != 1) {

                CLog.d(TAG, "发送数据 data " + timeindex + " time is :" + System.currentTimeMillis());

                startService(wssIntent);
            } else {
                // The translator is created only at index 0, with the session id, so a stream
                // routed this way must start with index 0.
                if (timeindex == 0) {
                    pcmTranslator = new PcmTranslator(wssIntent.getStringExtra("sid")) {
                        @Override
                        public void onTranslated(DataInfo info) {
                            Log.d(TAG, "onTranslated index:"+info.getIndex()+":length:"+info.getLength());
                            Intent intent = new Intent(GetSrcService.this, WSService.class);
                            intent.putExtra("index", info.getIndex());
                            intent.putExtra("data", info.getData());
                            params.setAudioFormat(2);
                            intent.putExtra("params", JSON.toJSONString(params));
                            startService(intent);
                        }

                        @Override
                        public void onClose() {
                            Log.d(TAG, "onClose");
                            Intent intent = new Intent(GetSrcService.this, WSService.class);
                            // The end of the stream is marked by index -1 with empty data.
                            intent.putExtra("index", -1);
                            intent.putExtra("data", new byte[0]);
                            params.setAudioFormat(2);
                            intent.putExtra("params", JSON.toJSONString(params));
                            startService(intent);
                        }
                    };

                }
                pcmTranslator.process(wssIntent.getByteArrayExtra("data"));
                if (timeindex < 0) {
                    pcmTranslator.close();
                }

            }
        }
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {

    }


    /**
     * Only stores the flag.
     */
    public void setIntentRedelivery(boolean enabled) {
        mRedelivery = enabled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts the loops blocked in take, which makes them return.
        reciverService.shutdownNow();
        takeService.shutdownNow();
        service.shutdownNow();
    }
}
