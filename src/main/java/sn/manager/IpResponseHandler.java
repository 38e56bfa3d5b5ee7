package sn.manager;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cm.speech.ashmem.log.CLog;

import app.speech.PrefsHelper;
import app.asr.AsrWrapper;
import asr.speedlog.SpeedLog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

/**
 * IP请求的回调
 */
public class IpResponseHandler implements Callback{
    /**
     * requestParams and requestBody are kept only so the speed log can record them next to the
     * response.
     */
    public final JSONObject requestBody;
    public final String requestParams;
    public final IpRequestCallback owner;
    public IpResponseHandler(IpRequestCallback ipRequestCallback, String msg, JSONObject content) {
        owner = ipRequestCallback;
        requestParams = msg;
        requestBody = content;
    }

    /**
     * A failure is only logged. There is no retry, and any host and port stored earlier stay in
     * place.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        CLog.d("---BaseIp---TAG---","onFailure:"+e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String string = response.body().string();
        Log.d("---BaseIp---TAG---","result is:"+string);
        SpeedLog.record("getHostAndPort","jinxi time;;;" + string, requestParams,requestBody.toJSONString());
        try {
            JSONObject result = JSON.parseObject(string);
            JSONObject resultInfo = result.getJSONObject("result");
            if(resultInfo != null) {
                String cmHost = resultInfo.getString("cmHost");
                int cmPort = resultInfo.getIntValue("cmPort");
                // Host and port are stored together, and only when the host is non-empty and the
                // port is non-zero, so a partial answer keeps the old pair.
                if(!TextUtils.isEmpty(cmHost) && cmPort != 0) {
                    PrefsHelper.put(owner.context, "sp_cm_info", "sp_cm_host", cmHost);
                    PrefsHelper.put(owner.context, "sp_cm_info", "sp_cm_port", cmPort);
                }
            }
            // Region is read from the top level of the response, not from "result", and is applied
            // even when "result" is absent.
            String region = result.getString("region");
            AsrWrapper.getInstance().setRegion(region);
        }catch (Exception e){
            Log.d("---BaseIp---TAG---",e.getMessage());
        }

    }
}
