package sdk.asr.core.upload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cm.speech.sdk.OrionSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads a file as multipart/form-data ("file" part plus the info's fields) on a worker
 * thread; the reply's "url" is the uploaded file's address.
 */
public class FileUploader {
    public static final FileUploader INSTANCE = new FileUploader();

    public static FileUploader getInstance() {
        return INSTANCE;
    }

    public void upload(final UploadFileInfo info, final String filePath, final OrionSDK.UpFileCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                try {
                    File file = new File(filePath);
                    String boundary = UUID.randomUUID().toString();
                    HttpURLConnection conn = (HttpURLConnection) new URL(info.url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(30000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    try (OutputStream out = conn.getOutputStream()) {
                        for (Map.Entry<String, String> e : info.params.entrySet()) {
                            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                                    + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
                        }
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                                + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                                .getBytes(StandardCharsets.UTF_8));
                        try (InputStream in = new FileInputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        }
                        out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
                    }
                    code = conn.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        callBack.onUploadFailed(code, "http " + code, filePath);
                        return;
                    }
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            bos.write(buffer, 0, n);
                        }
                    }
                    JSONObject reply = JSON.parseObject(new String(bos.toByteArray(), StandardCharsets.UTF_8));
                    callBack.onUploadSuccess(reply == null ? "" : reply.getString("url"));
                } catch (Exception e) {
                    callBack.onUploadFailed(code, String.valueOf(e.getMessage()), filePath);
                }
            }
        }, "file-upload").start();
    }
}
