/*
 * Performs one GET to url with 5-second connect and read timeouts and reports through
 * InitCallback. A status of 200 calls onSuccess with the body, and any other status calls
 * onError(-1). run wraps fetch so the task can be handed to an executor.
 */
package app.asr;

import android.util.Log;

import com.cm.speech.ashmem.log.CLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以 GET 方式请求参数，并把结果交给回调
 */
public class InitHttpTask implements Runnable {

	/** 请求地址 */
	public String url;
	/** 结果回调 */
	public InitCallback callback;
	/** 日志标签 */
	public final String tag = "InitHttpRunnable";
	/** 是否静默处理错误 */
	public boolean quiet;

	public InitHttpTask(String url, boolean quiet, InitCallback callback) {
		this.url      = url;
		this.callback = callback;
		this.quiet    = quiet;
	}

	public void fetch() throws Exception {
		HttpURLConnection conn = null;
		try {
			URL httpUrl = new URL(url);
			conn = (HttpURLConnection) httpUrl.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setUseCaches(true);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.connect();

			// Only 200 counts as success, so any other status, including other 2xx codes, goes to
			// onError.
			if (conn.getResponseCode() == 200) {
				String content = readStream(conn.getInputStream());
				callback.onSuccess(content);
			} else {
				callback.onError(-1, new Exception("response failed"));
				Log.e(this.tag, "Get方式请求失败" + conn.getResponseCode());
			}
		} catch (Exception e) {
			// When quiet is set, connection and read exceptions are only logged, and the callback
			// receives neither onSuccess nor onError for that call.
			if (!this.quiet) {
				callback.onError(-1, new Exception("response failed"));
			}
			Log.d("sdklog", "获取参数失败：" + e.getMessage());
			e.printStackTrace();
			CLog.u("exception", e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	public void run() {
		Log.d("sdklog1", "begin InitHttpRunnable!!!");
		try {
			fetch();
		} catch (Exception e) {
			// fetch catches its own Exception, so this only sees errors that escape its catch or
			// finally blocks, such as an onError call that throws.
			callback.onError(-1, e);
		}
	}

	/** 从输入流读取字符串 */
	public String readStream(InputStream inputStream) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			bos.close();
			inputStream.close();
			byte[] data = bos.toByteArray();
			// The bytes are decoded with the platform default charset. A read failure returns
			// null, and onSuccess then receives that null.
			return new String(data);
		} catch (Exception e) {
			Log.e(this.tag, e.toString());
			CLog.u("exception", e.getMessage());
			try { inputStream.close(); } catch (Exception ignored) { }
			return null;
		}
	}
}
