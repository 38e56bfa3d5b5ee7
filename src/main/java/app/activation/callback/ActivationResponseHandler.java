/*
 * Turns the activation server's reply into a numeric status for the AuthCallback. The body is read
 * as ampersand-separated key=value pairs, and only errorCode and result are kept. The errorCode
 * string then picks the status: 0 with a result for success, -3 to -8 for failures. A transport
 * failure in onError reports -7, the same status used for codes 905 and 907. A body that is empty
 * or never contains the text errorCode returns without calling the callback at all.
 */
package app.activation.callback;

import android.text.TextUtils;
import android.util.Log;

import com.youdao.zhiyun.sdk.common.network.HttpErrorCode;
import com.youdao.zhiyun.sdk.common.network.HttpHelper;
import com.youdao.zhiyun.sdk.common.util.SecurityUtil;

public final class ActivationResponseHandler implements HttpHelper.HttpJsonListener {
    public final SecurityUtil.AuthCallback callback;

    public ActivationResponseHandler(SecurityUtil.AuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(HttpErrorCode errorCode) {
        Log.d("LOG_TAG", "无法连接服务器，激活失败");
        this.callback.onResult(null, -7);
    }

    @Override
    public void onResult(String jsonString) {
        // This is a substring test on the whole body, so errorCode may appear anywhere, even
        // inside a value, and the body still passes.
        if (!TextUtils.isEmpty(jsonString) && jsonString.contains("errorCode")) {
            String result = "";
            String errorCode = "";
            String[] params = jsonString.split("&");

            for(int i = 0; i < params.length; ++i) {
                String[] keyVal = params[i].split("=");
                // A pair with no '=' or an empty value is skipped. For example, "result=" splits
                // to just ["result"], so that field keeps its empty default. Only the text up to a
                // second '=' is kept, so "result=ab==" yields "ab". A repeated key overwrites the
                // earlier value.
                if (keyVal.length >= 2) {
                    String key = keyVal[0];
                    String value = keyVal[1];
                    if ("errorCode".equals(key)) {
                        errorCode = value;
                    } else if ("result".equals(key)) {
                        result = value;
                    }
                }
            }

            // If no errorCode pair was parsed, errorCode stays "" and the default branch reports
            // -8.
            switch (errorCode) {
                case "900":
                    Log.d("youdao_sdk", "序列号已过期，激活失败");
                    this.callback.onResult(null, -4);
                    break;
                case "901":
                case "903":
                case "908":
                    Log.d("youdao_sdk", "序列号无效，激活失败, errorCode " + errorCode);
                    this.callback.onResult(null, -3);
                    break;
                case "902":
                    Log.d("youdao_sdk", "总激活次数到达上限，激活失败");
                    this.callback.onResult(null, -6);
                    break;
                case "905":
                case "907":
                    Log.d("youdao_sdk", "errorCode " + errorCode + "，激活失败，需要重试");
                    this.callback.onResult(null, -7);
                    break;
                case "906":
                    Log.d("youdao_sdk", "单个设备激活次数到达上限，激活失败");
                    this.callback.onResult(null, -5);
                    break;
                // For example, "errorCode=0&result=abc" delivers ("abc", 0). With errorCode 0 and
                // an empty or missing result, it reports -8 instead.
                case "0":
                    if (!TextUtils.isEmpty(result)) {
                        Log.d("youdao_sdk", "获取激活结果成功");
                        this.callback.onResult(result, 0);
                    } else {
                        Log.d("youdao_sdk", "服务器返回空result, 激活失败");
                        this.callback.onResult(null, -8);
                    }
                    break;
                case "108":
                    Log.d("youdao_sdk", "appKey不存在，激活失败");
                    this.callback.onResult(null, -3);
                    break;
                case "202":
                    Log.d("youdao_sdk", "包名或签名验证不通过，激活失败");
                    this.callback.onResult(null, -3);
                    break;
                default:
                    Log.d("youdao_sdk", "服务器返回错误" + errorCode + "，激活失败");
                    this.callback.onResult(null, -8);
            }

        }
    }
}
