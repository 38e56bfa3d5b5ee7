package com.youdao.zhiyun.sdk.common.network;

import com.youdao.zhiyun.sdk.common.util.Streams;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DownloadResponse {
    public byte[] bytes;

    public final int statusCode;
    public final long contentLength;
    public final Map<String, List<String>> headers;
    public final JSONObject headersJObject;

    /**
     * Reads the whole body into memory. Both streams are closed even if copying fails, and the
     * exception then reaches the caller.
     */
    public DownloadResponse(InputStream in, int statusCode, Map<String, List<String>> headers) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedInputStream bin = null;
        try {
            bin = new BufferedInputStream(in);
            Streams.copyContent(bin, out);
            bytes = out.toByteArray();
        } finally {
            Streams.closeStream(bin);
            Streams.closeStream(out);
        }
        this.statusCode = statusCode;
        // This is the number of bytes actually read, not the Content-Length header.
        this.contentLength = bytes.length;
        this.headers = headers;
        // Always null here; the response headers are only in the headers map.
        this.headersJObject = null;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public long getContentLength() {
        return contentLength;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public JSONObject getHeadersJObject() {
        return headersJObject;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
