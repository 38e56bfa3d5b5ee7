/*
 * Connects the config fetcher to the SDK's TTS IP listener. The result map is serialized to a JSON
 * string with fastjson and passed to onFinish.
 */
package app.asr;

import com.alibaba.fastjson.JSON;
import com.cm.speech.sdk.OrionSDK;

import app.speech.TtsConfigFetcher;

import java.util.Map;

/**
 * 将配置结果转为 JSON 交给 TTSIPListener
 */
public class TtsCallbackAdapter implements TtsConfigFetcher.ConfigCallback {

	/** AsrWrapper 引用 */
	public final AsrWrapper wrapper;
	/** TTS IP 监听器 */
	public final OrionSDK.TTSIPListener listener;

	public TtsCallbackAdapter(AsrWrapper wrapper, OrionSDK.TTSIPListener listener) {
		this.wrapper  = wrapper;
		this.listener = listener;
	}

	@Override
	public void onResult(Map<String, Object> result) {
		String json = JSON.toJSONString(result);
		listener.onFinish(json);
	}
}
