/*
 * Sends every HTTP call of the app through one path: the public GET, form POST and multipart
 * methods build a body, open() rewrites the address through toServer and sets timeouts, and
 * execute() writes the body and reads the whole reply as UTF-8 text. While execute runs, the
 * connection sits in the shared running map under the calling thread, which is how setCancelled
 * finds requests whose threads were interrupted. Each connection is disconnected when execute
 * finishes, whether it returns or throws.
 */
package com.pririvia.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网络请求（HttpURLConnection，UTF-8）。
 * 设置了系统属性 msh.server（如 http://127.0.0.1:8080）时，每个地址的协议和主机(:端口)
 * 换成它，路径和参数不变；没有设置时按原地址请求。MshApplication 让图片加载也这样换。
 */
public class HttpUtil {
    /**
     * Used both to percent-encode parameters and multipart headers and to decode replies, so the
     * server must use the same charset.
     */
    private static final String CHARSET = "UTF-8";
    /**
     * Connect timeout in milliseconds (15 s); a server that cannot be reached in time makes the
     * request throw.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    /**
     * Read timeout in milliseconds (30 s) for each wait on the reply stream.
     */
    private static final int READ_TIMEOUT = 30000;

    /**
     * 正在进行的请求，按执行它的线程记录
     */
    private static final Map<Thread, HttpURLConnection> running = new ConcurrentHashMap<Thread, HttpURLConnection>();

    /**
     * 是否有可用网络
     */
    public static boolean checkConnection(Context context) {
        // getActiveNetworkInfo returns null when no network is active, which the null check below
        // turns into false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 取消。BaseAsyncTask 新建时传 false（无事可做），onCancelled 时传 true：断开已被
     * AsyncTask.cancel(true) 中断的线程上的请求。任务正常结束后关闭进度框也会走到这里，
     * 这时其它任务的线程没有被中断，它们的请求照常进行。
     */
    public static void setCancelled(boolean isCancelled) {
        if (isCancelled) {
            // Iterating a ConcurrentHashMap while other threads add or remove entries in execute
            // does not throw ConcurrentModificationException.
            for (Map.Entry<Thread, HttpURLConnection> entry : running.entrySet()) {
                // Only entries whose thread has the interrupted flag set are disconnected; a false
                // argument does nothing at all.
                if (entry.getKey().isInterrupted()) {
                    entry.getValue().disconnect();
                }
            }
        }
    }

    /**
     * GET，参数拼在地址后面
     */
    public static String httpGet(String strUrl, Map<String, String> params) throws IOException {
        String query = encodeParams(params);
        if (query.length() > 0) {
            // Example: "list?page=1" with {size: "10"} becomes "list?page=1&size=10"; an empty or
            // null map leaves the address as it is.
            strUrl += (strUrl.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = open(strUrl);
        conn.setRequestMethod("GET");
        return execute(conn, null);
    }

    /**
     * 表单 POST
     */
    public static String httpPost(String strUrl, Map<String, String> params) throws IOException {
        HttpURLConnection conn = open(strUrl);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
        // The body is the same key=value&... text GET would append, as UTF-8 bytes; a null map
        // sends an empty body.
        return execute(conn, encodeParams(params).getBytes(CHARSET));
    }

    /**
     * 上传图片：params 为表单字段，files 为 字段名 -> 本地文件路径
     */
    public static String postFiles(String strUrl, Map<String, String> params, Map<String, String> files) throws IOException {
        // Same multipart encoding as postZip; the two entry points differ only in name.
        return postMultipart(strUrl, params, files);
    }

    /**
     * 上传压缩包：params 为表单字段，files 为 字段名 -> 压缩包路径
     */
    public static String postZip(String strUrl, Map<String, String> params, Map<String, String> files) throws IOException {
        return postMultipart(strUrl, params, files);
    }

    private static String postMultipart(String strUrl, Map<String, String> params, Map<String, String> files) throws IOException {
        // A random UUID without dashes makes the boundary unlikely to appear inside any field
        // value or file content.
        String boundary = "----msh" + UUID.randomUUID().toString().replace("-", "");
        // The whole body is built in memory before the connection is opened, so a missing file
        // throws here with no network traffic, and the final length is known for fixed-length
        // streaming.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n"
                        + "Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n").getBytes(CHARSET));
                // A null value is sent as an empty field.
                out.write(valueOf(entry.getValue()).getBytes(CHARSET));
                out.write("\r\n".getBytes(CHARSET));
            }
        }
        if (files != null) {
            for (Map.Entry<String, String> entry : files.entrySet()) {
                // Entries with a null or empty path are skipped rather than failing the whole
                // upload.
                if (TextUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                File file = new File(entry.getValue());
                // The type is guessed from the file extension; an unknown extension falls back to
                // application/octet-stream below.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes(CHARSET));
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    // Closed in finally so a read error still releases the file.
                    in.close();
                }
                out.write("\r\n".getBytes(CHARSET));
            }
        }
        // The boundary followed by two dashes marks the end of the last part.
        out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
        out.flush();

        HttpURLConnection conn = open(strUrl);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        return execute(conn, body.toByteArray());
    }

    private static HttpURLConnection open(String strUrl) throws IOException {
        // toServer is applied here, so every request method honours msh.server.
        HttpURLConnection conn = (HttpURLConnection) new URL(toServer(strUrl)).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        // Disables HTTP caching so each call reaches the server.
        conn.setUseCaches(false);
        return conn;
    }

    /**
     * 发送 body（可为 null）并读回应答文本；状态码不是 2xx 时抛出 IOException
     */
    private static String execute(HttpURLConnection conn, byte[] body) throws IOException {
        // Registered before any I/O so setCancelled can disconnect this connection while a write
        // or read blocks.
        running.put(Thread.currentThread(), conn);
        try {
            if (body != null) {
                conn.setDoOutput(true);
                // Fixed-length mode sends Content-Length and streams the body without buffering it
                // again; it has to be set before getOutputStream.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream os = conn.getOutputStream();
                try {
                    os.write(body);
                } finally {
                    os.close();
                }
            }
            // With no body, this call is what sends the request and waits for the reply.
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                copy(in, bos);
                // Decoded as UTF-8 whatever charset the reply declares.
                return new String(bos.toByteArray(), CHARSET);
            } finally {
                in.close();
            }
        } finally {
            // Removed in finally so a finished thread never stays in the map, even after an
            // exception.
            running.remove(Thread.currentThread());
            conn.disconnect();
        }
    }

    /**
     * 有 msh.server 时把地址的协议和主机换成它（图片加载也经过这里）
     */
    public static String toServer(String strUrl) {
        String server = System.getProperty("msh.server");
        if (TextUtils.isEmpty(server)) {
            return strUrl;
        }
        // The trailing slash is dropped because getFile() starts with "/", which would otherwise
        // give a double slash.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        try {
            // getFile() keeps the path and query of the original address but drops its scheme,
            // host, port and fragment.
            return server + new URL(strUrl).getFile();
        } catch (MalformedURLException e) {
            // An address that URL cannot parse is returned unchanged.
            return strUrl;
        }
    }

    private static String encodeParams(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder turns spaces into "+" and reserved characters into %XX; pairs follow
                // the map's iteration order.
                sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
                        .append(URLEncoder.encode(valueOf(entry.getValue()), CHARSET));
            }
        }
        return sb.toString();
    }

    /**
     * 值为 null 时按空串发送
     */
    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    /**
     * 把输入流读到底，写进 out
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads in 8 KB chunks until read returns -1; neither stream is closed here, the caller
        // owns both.
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }
}
