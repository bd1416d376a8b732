/*
 * Sends one HTTP request and returns its body as UTF-8 text. For GET, request appends the
 * URL-encoded parameters to the URL. For POST, it writes a form body, switching to
 * multipart/form-data when any value is a Bitmap, which is sent as a PNG part. Both paths end in
 * readAnswer, which turns a non-2xx status into an IOException; encode is shared by the GET and
 * plain POST paths.
 */
package com.lt.econimics.datacenter;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 发送 HTTP 请求：GET 把参数放在查询串中；POST 以表单发送，参数中有图片时以 multipart/form-data 发送。
 */
public class HttpManager {

    public enum HttpMethod {
        GET, POST
    }

    /**
     * Separates the multipart parts, so it must not appear inside any part's content.
     */
    private static final String BOUNDARY = "----WanbaoFormBoundary7d93b2";

    public static String request(String url, HttpMethod method, Map<String, Object> params) throws IOException {
        if (method == HttpMethod.GET) {
            return readAnswer((HttpURLConnection) new URL(url + "?" + encode(params)).openConnection());
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // With output enabled and no method set, HttpURLConnection sends the request as POST.
        conn.setDoOutput(true);
        if (params.values().stream().anyMatch(v -> v instanceof Bitmap)) {
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            OutputStream out = conn.getOutputStream();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Null values are left out of the body, the same as in encode.
                if (e.getValue() == null) {
                    continue;
                }
                // Each part opens with "--" plus the boundary and a Content-Disposition header
                // naming the parameter.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"").getBytes("UTF-8"));
                if (e.getValue() instanceof Bitmap) {
                    // A Bitmap gets a filename and an image/png type, then is compressed straight
                    // into the request stream; PNG is lossless, so the quality value 100 has no
                    // effect.
                    out.write(("; filename=\"" + e.getKey() + ".png\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
                    ((Bitmap) e.getValue()).compress(Bitmap.CompressFormat.PNG, 100, out);
                } else {
                    // Other values are written as their string form without URL encoding, after
                    // the blank line that ends the part headers.
                    out.write(("\r\n\r\n" + e.getValue()).getBytes("UTF-8"));
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The closing delimiter is the boundary followed by "--", which ends the multipart
            // body.
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.close();
        } else {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(encode(params).getBytes("UTF-8"));
            out.close();
        }
        return readAnswer(conn);
    }

    /**
     * 读取应答正文；连接失败或状态码不是 2xx 时抛出异常。
     */
    public static String readAnswer(HttpURLConnection conn) throws IOException {
        // getResponseCode sends the request if it has not been sent yet, and throws IOException if
        // the connection fails.
        int code = conn.getResponseCode();
        // A status such as 403 becomes the message "HTTP 403" plus the URL, and this text reaches
        // onDataRequestFail through the exception.
        if (code < 200 || code >= 300) {
            throw new IOException("HTTP " + code + " " + conn.getURL());
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        // Reads in 4 KB chunks until end of stream. The bytes are decoded only at the end, so a
        // multibyte character split across two chunks stays whole.
        for (int n; (n = in.read(bytes)) != -1; ) {
            buffer.write(bytes, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }

    /**
     * Builds "k1=v1&k2=v2" from the non-null entries, using String.valueOf for non-strings; for
     * example, user "a b" and page 1 give "user=a+b&page=1". An empty or all-null map gives "".
     */
    private static String encode(Map<String, Object> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() != null) {
                sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
