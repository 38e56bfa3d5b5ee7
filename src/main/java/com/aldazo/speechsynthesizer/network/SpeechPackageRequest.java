/*
 * Runs one speech-synthesis request on its own thread: it POSTs form-encoded parameters to the
 * configured server URL and turns the reply into a SpeechPackage. getHttpURLConnection opens the
 * connection, sends the body and retries on non-200 codes or early timeouts.
 * httpUrlConnectionRequest then reads either a plain JSON error reply or a boundary-separated
 * reply that holds JSON followed by audio bytes, and maps each failure to an integer code. run()
 * reports that code or the package to the RequestListener unless cancel() was called first.
 * Callers should set the listener before start(); otherwise the result is only logged.
 */
package com.aldazo.speechsynthesizer.network;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.aldazo.speechsynthesizer.config.SpeechConstants;
import com.aldazo.speechsynthesizer.data.SpeechPackage;
import com.aldazo.speechsynthesizer.publicutility.SpeechLogger;
import com.aldazo.speechsynthesizer.utility.server.CommonUtility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.http.NameValuePair;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求数据包类
 */

public class SpeechPackageRequest extends Thread {
    /**
     * The separator actually searched for in a reply is "--" plus this value, a 16-byte marker.
     */
    public static final String BOUNDARY = "--BD**TTS++LIB";//数据头传递数据，进行切割

    /**
     * Caps the total number of attempts, not extra retries: three non-200 replies in a row end the
     * loop and return the third status code.
     */
    public final int HTTP_RETRY_MAX = 3;// 请求次数

    /**
     * Returned in place of an error code when the request was cancelled. It is also the value left
     * if every attempt failed with a connect timeout before any status code was read.
     */
    public final static int NETWORK_REQUEST_ABORTED = -1;// 取消请求状态

    public final static String KEY_ERROR_NO = "err_no";

    public final static String KEY_ERROR_MSG = "err_msg";

    public final static String KEY_SN = "sn";

    public final static String KEY_INDEX = "idx";

    public final static String KEY_ERROR_PERCENT = "percent";
    //请求状态设置为true后，不进行重连
    public volatile boolean mIsAborted;

    public RequestListener mRequestListener;

    public Context mContext;

    /**
     * Handed back through onFailure so the listener can tell which request failed.
     */
    public Integer mIndex;

    public List<NameValuePair> mRequestParams;

    /**
     * Optional extras; only the connection-timeout key is read, and a null Bundle falls back to
     * the default timeout.
     */
    public Bundle mParams;

    public SpeechPackage mSpeechPackage;

    /**
     * Holds the last JSON text seen so that error logs can show the raw reply, even when parsing
     * it failed.
     */
    public String mResponseString = "no response";

    /**
     * Shared between getHttpURLConnection, which leaves the last successful attempt open, and
     * httpUrlConnectionRequest, which reads the body from it and disconnects it.
     */
    public HttpURLConnection mHttpURLConnection = null;

    public SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");

    public final String logPath = "/sdcard/tts/log_time.txt";

    /**
     * The listener is not a constructor argument, so setRequestListener must be called before
     * start() for results to be delivered.
     */
    public SpeechPackageRequest(Context context, Integer index, List<NameValuePair> requestParams, Bundle params) {
        this.mContext = context;
        this.mIndex = index;
        this.mRequestParams = requestParams;
        this.mParams = params;
    }

    //取消请求
    public void cancel() {
        // Only sets a flag, since run() executes on another thread. An in-flight connection keeps
        // going, but its exception handlers return NETWORK_REQUEST_ABORTED and run() then skips
        // all listener callbacks.
        mIsAborted = true;
    }

    /**
     * Decodes with the platform default charset and ends each line with "\n", so CRLF line endings
     * come back as LF; an empty stream yields "".
     */
    private String converStreamToString(InputStream inputStream) throws IOException {
        String line;
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer sb = new StringBuffer();
        while ((line = reader.readLine()) != null) {
            sb.append(line + "\n");
        }
        if (inputStream != null) {
            inputStream.close();
        }
        return sb.toString();
    }

    /**
     * 按分隔符切割响应数据，转换成数据包
     */
    private SpeechPackage resolveResponse(byte[] responseData, String boundary)
            throws JSONException, UnsupportedEncodingException {

        // Expected layout: marker, JSON, marker, audio, marker. With a first marker at offset 0,
        // the JSON starts at byte 16 and runs up to the second marker.
        byte[] boundaryMarker = ("--" + boundary).getBytes("utf-8");

        // Without the first or second marker the reply is unusable; null here becomes code 3500 in
        // httpUrlConnectionRequest.
        int firstSeparatorMarker = CommonUtility.indexOf(responseData, boundaryMarker, 0);
        if (firstSeparatorMarker < 0) {

            SpeechLogger.logE("firstSeparatorMarker ＝ " + firstSeparatorMarker);
            SpeechLogger.logE("responseData ＝ " + new String(responseData));
            SpeechLogger.logE("boundary ＝ " + new String(boundary));
            return null;
        }

        // Searching from just past the first marker keeps the same marker from being found twice.
        int secondSeparatorMarker = CommonUtility.indexOf(responseData, boundaryMarker, firstSeparatorMarker
                + boundaryMarker.length);

        if (secondSeparatorMarker < 0) {
            SpeechLogger.logE("secondSeparatorMarker ＝ " + secondSeparatorMarker);
            SpeechLogger.logE("responseData ＝ " + new String(responseData));
            SpeechLogger.logE("boundary ＝ " + new String(boundary));
            return null;
        }
        //新建字节型数据，复制数据
        byte[] jsonData = CommonUtility.copyBytesOfRange(responseData, firstSeparatorMarker + boundaryMarker.length,
                secondSeparatorMarker);
        //json对应string类
        String jsonString = new String(jsonData, "utf-8");

        // A malformed JSON segment throws JSONException, which the caller also maps to 3500.
        SpeechPackage speechPackage = resolveJSON(jsonString);

        int thirdSeparatorMarker = CommonUtility.indexOf(responseData, boundaryMarker, secondSeparatorMarker
                + boundaryMarker.length);

        // A missing third marker leaves audioData unset. For a successful err_no,
        // httpUrlConnectionRequest then rejects the package as a bad response.
        if (thirdSeparatorMarker >= 0) {
            speechPackage.audioData = CommonUtility.copyBytesOfRange(responseData, secondSeparatorMarker
                    + boundaryMarker.length, thirdSeparatorMarker);
        }

        return speechPackage;

    }

    //将json转换为string对应数据package
    private SpeechPackage resolveJSON(String jsonString) throws JSONException {
        // Stored before parsing so that a JSONException can still log the text that failed.
        mResponseString = jsonString;
        SpeechPackage speechPackage = new SpeechPackage();
        JSONObject jsonObject = new JSONObject(jsonString);
        // On a nonzero err_no only the error number and message are filled in; the serial number,
        // index and progress are read only on success.
        if (Integer.valueOf(jsonObject.getString(KEY_ERROR_NO)) != 0) {
            speechPackage.errorNumber = jsonObject.getInt(KEY_ERROR_NO);
            speechPackage.errorMessage = jsonObject.getString(KEY_ERROR_MSG);
        } else {
            speechPackage.errorNumber = jsonObject.getInt(KEY_ERROR_NO);
            speechPackage.serialNumber = jsonObject.getString(KEY_SN);
            speechPackage.index = jsonObject.getInt(KEY_INDEX);
            // A missing percent field is treated as progress 0 rather than as a parse error.
            speechPackage.progress = jsonObject.optInt(KEY_ERROR_PERCENT, 0);
            if (speechPackage.progress > 0) {
            }
        }
        return speechPackage;
    }

    /**
     * 发出http请求，状态码非200或连接超时时重试
     */
    public int getHttpURLConnection(URL url) throws IOException {

        int retry = 0;
        int statusCode = NETWORK_REQUEST_ABORTED;
        // Each pass opens a fresh connection; a non-200 reply is disconnected before the next
        // attempt, and a 200 reply breaks out with the connection still open for reading.
        while (retry < HTTP_RETRY_MAX) {
            boolean connected = false;
            try {
                mHttpURLConnection = (HttpURLConnection) url.openConnection();

                int connectTimeout = SpeechConstants.DEFAULT_CONNECTION_TIMEOUT;
                // A caller-supplied timeout in the Bundle overrides the default; the read timeout
                // is fixed at ten seconds.
                if (mParams != null) {
                    connectTimeout = mParams.getInt("com.aldazo.tts.connection.timeout",
                            SpeechConstants.DEFAULT_CONNECTION_TIMEOUT);
                }
                mHttpURLConnection.setConnectTimeout(connectTimeout);
                mHttpURLConnection.setReadTimeout(10000);
                mHttpURLConnection.setRequestMethod("POST");
                mHttpURLConnection.setUseCaches(false);
                mHttpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                mHttpURLConnection.setDoInput(true);
                mHttpURLConnection.setDoOutput(true);
                mHttpURLConnection.connect();
                connected = true;
                // Writing and closing the body happens before getResponseCode, which is when the
                // reply is actually awaited.
                setPostParams(mHttpURLConnection.getOutputStream(), mRequestParams);
                statusCode = mHttpURLConnection.getResponseCode();

                if (statusCode != HttpURLConnection.HTTP_OK) {
                    SpeechLogger.logE("statusCode is : " + statusCode + " start retry : " + retry);
                    mHttpURLConnection.disconnect();
                    retry++;
                    continue;
                }
            } catch (ConnectTimeoutException ex) {
                // Cancellation is checked only when an attempt fails, so a cancelled request whose
                // attempt succeeds still runs to completion here.
                if (mIsAborted) {
                    return NETWORK_REQUEST_ABORTED;
                }
                retry++;
                SpeechLogger.logE(" ConnectTimeoutException" + " start retry : " + retry);
                continue;
            } catch (SocketTimeoutException ex) {
                if (mIsAborted) {
                    return NETWORK_REQUEST_ABORTED;
                }
                mHttpURLConnection.disconnect();
                // Only a connect timeout is retried; a read timeout goes to the caller.
                if (connected || ++retry >= HTTP_RETRY_MAX) {
                    throw ex;
                }
                SpeechLogger.logE(" SocketTimeoutException" + " start retry : " + retry);
                continue;
            } catch (IOException e) {
                SpeechLogger.logE("IOException " + e.toString());
                if (mIsAborted) {
                    return NETWORK_REQUEST_ABORTED;
                }
                // Any other I/O failure is not retried; httpUrlConnectionRequest turns it into
                // 3001 or 3004.
                throw e;
            }
            break;
        }

        return statusCode;
    }


    /**
     * HttpUrlConnection 的请求的方法
     *
     * @return 返回错误码
     */
    public int httpUrlConnectionRequest() {
        int errorCode = 0;

        try {
            // Result codes: 0 success, any non-200 HTTP status as is, -1 cancelled, 3999 no body
            // stream, 3998 no content type, 3500 bad reply, 3003 bad URL or timeout, 3001/3004 I/O
            // error with or without network.
            errorCode = getHttpURLConnection(new URL(SpeechConstants.SERVER_URL));
            if (errorCode != HttpURLConnection.HTTP_OK) {
                return errorCode;
            }
            InputStream inputStream = mHttpURLConnection.getInputStream();
            if (inputStream == null) {
                SpeechLogger.logE("getEntity null");
                return 3999;
            }
            String contentType = mHttpURLConnection.getContentType();
            if (contentType == null) {
                SpeechLogger.logE("getContentType null");
                return 3998;
            }

            // This is an exact string match. A header such as "application/json; charset=utf-8"
            // takes the boundary-parsing branch instead.
            if (contentType.equals("application/json")) {
                mSpeechPackage = resolveJSON(converStreamToString(inputStream));
                SpeechLogger.logD("get response with errorcode: " + mResponseString);
            } else {
                mSpeechPackage = resolveResponse(toByteArray(mHttpURLConnection), BOUNDARY);
                SpeechLogger.logD("get response with audio: " + mResponseString);
            }

            if (mSpeechPackage == null) {
                SpeechLogger.logE("get bad response: " + mResponseString);
                return 3500;
            }
            // A success code without audio is still a failure, because the listener expects
            // playable data on success.
            if (mSpeechPackage.errorNumber == 0 && mSpeechPackage.audioData == null) {
                SpeechLogger.logE("get bad response, please check server response");
                return 3500;
            }
        } catch (MalformedURLException e) {
            if (mIsAborted) {
                return NETWORK_REQUEST_ABORTED;
            } else {
                SpeechLogger.logE("MalformedURLException = " + e.toString());
                return 3003;
            }
        } catch (SocketTimeoutException e) {
            if (mIsAborted) {
                return NETWORK_REQUEST_ABORTED;
            } else {
                SpeechLogger.logE("SocketTimeoutException");
                return 3003;
            }
        } catch (IOException e) {
            if (mIsAborted) {
                return NETWORK_REQUEST_ABORTED;
            } else {
                SpeechLogger.logE("IOException type: " + e.toString());
                // Uses the device's connectivity state to separate a server-side I/O failure
                // (3001) from an offline device (3004).
                boolean isNetworkConnected = CommonUtility.isNetworkConnected(mContext);
                if (isNetworkConnected) {
                    return 3001;
                } else {
                    return 3004;
                }
            }
        } catch (JSONException e) {
            // Not gated on cancellation, so a cancelled request with a malformed reply returns
            // 3500; run() still suppresses callbacks because it checks the flag itself.
            SpeechLogger.logE("get bad response, expect json, get: " + mResponseString);
            return 3500;
        } finally {
            // Closes the last attempt's connection; earlier attempts are disconnected in the loop.
            if (mHttpURLConnection != null) {
                mHttpURLConnection.disconnect();
            }
        }

        return 0;
    }


    /**
     * Reads the whole body into memory and always closes the stream, even when reading fails.
     */
    public static byte[] toByteArray(HttpURLConnection urlConnection) throws IOException {

        InputStream in = urlConnection.getInputStream();
        if (in == null) {
            return null;
        }
        try {
            final int contentLength = urlConnection.getContentLength();
            int limit = contentLength;
            // getContentLength returns -1 when the length is unknown, so 4096 is used as the
            // initial capacity; the buffer grows as needed either way.
            if (limit < 0) {
                limit = 4096;
            }
            final ByteArrayBuffer content = new ByteArrayBuffer(limit);
            byte[] tmp = new byte[4096];
            int l;
            while ((l = in.read(tmp)) != -1) {
                content.append(tmp, 0, l);
            }
            return content.toByteArray();
        } finally {
            in.close();
        }
    }


    @Override
    public void run() {
        int statusCode = this.httpUrlConnectionRequest();
        // Checked after the request ends, so a cancel that arrives at any point before this line
        // silences both success and failure.
        if (mIsAborted) {
            SpeechLogger.logD("request has aborted!");
        } else {// 结束请求处理结果
            if (mRequestListener != null) {
                if (statusCode == 0) {
                    SpeechLogger.logD("request success!");
                    mRequestListener.onSuccess(mSpeechPackage);
                } else {
                    SpeechLogger.logE("request failed!");
                    mRequestListener.onFailure(statusCode, mIndex);
                }
                // Called after onSuccess or onFailure for every non-cancelled request, including
                // success with code 0.
                mRequestListener.onStatusCode(statusCode);
            } else {
                SpeechLogger.logD("requestListener is null");
            }
        }
    }

    /**
     * Encodes the request params as a form string and writes it to the OutputStream
     */
    public void setPostParams(OutputStream os, List<NameValuePair> newParams) throws IOException {
        StringBuilder result = new StringBuilder();
        // Produces name=value pairs joined by "&", with both parts URL-encoded as UTF-8. An empty
        // list sends an empty body.
        for (NameValuePair pair : newParams) {
            if (!TextUtils.isEmpty(result)) {
                result.append("&");
            }
            result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }

        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
        writer.write(result.toString());
        writer.flush();
        // Closing the writer also closes the connection's output stream, which completes the
        // request body.
        writer.close();
    }

    /**
     * Must be set before start(); run() reads it only once the request has finished.
     */
    public void setRequestListener(RequestListener requestListener) {
        mRequestListener = requestListener;
    }
}
