/*
 * Creates requests by type and runs each one on an executor kept for that type. askReq builds an
 * AsrReq for the type "asr" and lazily creates one single-thread executor for that type. It then
 * submits the request and returns it at once, so requests of the same type run one at a time in
 * submit order. finalize shuts the executors down, letting queued requests finish.
 */
package com.cm.speech.asr;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求控制台
 */
public class Console {
    public final String TAG = "Console";


    @Override
    public void finalize() throws Throwable {
        for (Map.Entry<String, ExecutorService> requestExs : mReqTypeExs.entrySet()) {
            final ExecutorService executorService = requestExs.getValue();
            executorService.shutdown();
        }
        super.finalize();
    }

    public final Context context;
    public int mCurrReqID = 0;
    public final HashMap<String, ExecutorService> mReqTypeExs = new HashMap<String, ExecutorService>();//每种请求类型对应一个执行器

    public final ThreadFactory sThreadFactory = new ThreadFactory() {
        public final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r,
                    "Console #" + mCount.getAndIncrement());
        }
    };


    /**
     * 构造函数
     *
     * @param context 当前上下文环境
     */
    public Console(Context context) {
        // Keeps the application-wide context rather than the one passed in, and needs a non-null
        // argument.
        this.context = context.getApplicationContext();
    }

    /**
     * 发起请求
     *
     * @param requestType    request type
     * @param userArgsString request parameters
     * @return the request result IReq instance
     * @throws Exception
     */
    public IReq askReq(
            final String requestType,
            final String userArgsString) throws Exception {
        Log.d("cmcmcm","userArgsString-->"+userArgsString);
        // Counts every call, including ones then rejected for their type.
        ++mCurrReqID;
        IReq request = null;
        if (requestType.equals("asr")) {
            request = new AsrReq(this, userArgsString);   // 识别
        } else {
            // Other types throw with the type appended. For example, "xyz" gives "#119911,
            // non-support request type.xyz." after packing with the default category.
            throw new Exception(Er.setErrorInfo(Er.ErDescriptor.ERROR_NON_SUPPORT_REQUEST_TYPE + requestType));
        }

        // Locking the map makes concurrent first calls for a type share one executor instead of
        // each creating its own.
        synchronized (mReqTypeExs) {
            if (!mReqTypeExs.containsKey(requestType)) {
                final ExecutorService executorService = Executors.newSingleThreadExecutor(sThreadFactory);
                mReqTypeExs.put(requestType, executorService);
            }
            // The request runs later on that type's thread. The Future that submit returns is
            // dropped, so the caller only has the returned IReq.
            mReqTypeExs.get(requestType).submit(request);//FutureTask execute

            return request;
        }
    }

    /**
     * 获取上下文环境
     *
     * @return the context
     */
    public Context getContext() {
        return this.context;
    }
}
