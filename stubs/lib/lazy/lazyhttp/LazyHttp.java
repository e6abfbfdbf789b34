// Replacement for the lazy.lazyhttp library (not served by any registry): the HTTP client behind
// AbsCmd.lazyHttp, built on HttpURLConnection.
package lazy.lazyhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import lazy.lazyhttp.core.AjaxCallBack;
import lazy.lazyhttp.core.AjaxParams;

/**
 * Sends requests on a background thread and reports onStart, onLoading, then onSuccess or onFailure
 * on the main thread. Headers and timeout set on an instance apply to its later requests.
 */
public class LazyHttp {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "lazyhttp");
            t.setDaemon(true);
            return t;
        }
    });

    private final Map<String, String> headers = new LinkedHashMap<>();
    private int timeout = 30000;

    /** Handle of a running download. */
    public static class DownloadHandle {
        volatile boolean stopped;

        /** Stops the transfer; the bytes written so far stay in the file and no callback follows. */
        public void stop() {
            stopped = true;
        }
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** Connect and read timeout in milliseconds. */
    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public <T> void post(final String url, final AjaxParams params, final AjaxCallBack<T> callBack) {
        final Map<String, String> hdrs = new LinkedHashMap<>(headers);
        final int tmo = timeout;
        onMain(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection c = null;
                try {
                    c = open(url, hdrs, tmo);
                    c.setDoOutput(true);
                    c.setRequestMethod("POST");
                    c.setRequestProperty("Content-Type", params.getContentType());
                    try (OutputStream out = c.getOutputStream()) {
                        params.writeTo(out);
                    }
                    int code = c.getResponseCode();
                    if (code / 100 != 2) {
                        fail(callBack, new IOException("HTTP " + code), code + " " + c.getResponseMessage());
                        return;
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = c.getInputStream()) {
                        copy(in, body);
                    }
                    final long total = c.getContentLengthLong();
                    final long size = body.size();
                    String text = body.toString(charset(c.getContentType()));
                    final T result = callBack.iSwap != null ? callBack.iSwap.swap(text) : castBody(text);
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoading(total < 0 ? size : total, size);
                            callBack.onSuccess(result);
                        }
                    });
                } catch (Exception e) {
                    fail(callBack, e, String.valueOf(e.getMessage()));
                } finally {
                    if (c != null) {
                        c.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Streams url into targetPath. When the file already holds bytes, asks for the rest (Range) and
     * appends. onLoading(total, current) comes at most every 200 ms, then onSuccess(file). A server
     * answer that is not 2xx fails with a message starting with its status code (416 when the file is
     * already complete).
     */
    public DownloadHandle download(final String url, final String targetPath, final AjaxCallBack<File> callBack) {
        final Map<String, String> hdrs = new LinkedHashMap<>(headers);
        final int tmo = timeout;
        final DownloadHandle handle = new DownloadHandle();
        onMain(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final File file = new File(targetPath);
                HttpURLConnection c = null;
                try {
                    long have = file.exists() ? file.length() : 0;
                    if (have > 0) {
                        hdrs.put("Range", "bytes=" + have + "-");
                    }
                    c = open(url, hdrs, tmo);
                    int code = c.getResponseCode();
                    if (code / 100 != 2) {
                        fail(handle, callBack, new IOException("HTTP " + code), code + " " + c.getResponseMessage());
                        return;
                    }
                    if (code != HttpURLConnection.HTTP_PARTIAL) {
                        have = 0;
                    }
                    long length = c.getContentLengthLong();
                    final long total = length < 0 ? -1 : length + have;
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    long current = have;
                    long last = 0;
                    try (InputStream in = c.getInputStream();
                         OutputStream out = new FileOutputStream(file, have > 0)) {
                        byte[] buf = new byte[16384];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            if (handle.stopped) {
                                return;
                            }
                            out.write(buf, 0, n);
                            current += n;
                            long now = System.currentTimeMillis();
                            if (now - last >= 200) {
                                last = now;
                                final long cur = current;
                                onMain(handle, new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onLoading(total, cur);
                                    }
                                });
                            }
                        }
                    }
                    onMain(handle, new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(file);
                        }
                    });
                } catch (Exception e) {
                    fail(handle, callBack, e, String.valueOf(e.getMessage()));
                } finally {
                    if (c != null) {
                        c.disconnect();
                    }
                }
            }
        });
        return handle;
    }

    private static HttpURLConnection open(String url, Map<String, String> hdrs, int timeout) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(ascii(url)).openConnection();
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        for (Map.Entry<String, String> e : hdrs.entrySet()) {
            c.setRequestProperty(e.getKey(), e.getValue());
        }
        return c;
    }

    /** Percent-encodes what may not stand raw in a request line (non-ASCII and spaces), as HTTP clients do. */
    private static String ascii(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            if (b < 0 || b == ' ') {
                sb.append('%').append(String.format("%02X", b & 0xff));
            } else {
                sb.append((char) b);
            }
        }
        return sb.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    private static String charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring(8).replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }

    @SuppressWarnings("unchecked")
    private static <T> T castBody(String body) {
        return (T) body;
    }

    private static void fail(final AjaxCallBack<?> callBack, final Throwable t, final String msg) {
        onMain(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, msg);
            }
        });
    }

    /** A download's failure, dropped when the download is stopped before it is delivered. */
    private static void fail(final DownloadHandle handle, final AjaxCallBack<?> callBack, final Throwable t, final String msg) {
        onMain(handle, new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, msg);
            }
        });
    }

    /** Posts a download's callback; it is dropped when the download is stopped before it runs. */
    private static void onMain(final DownloadHandle handle, final Runnable r) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (!handle.stopped) {
                    r.run();
                }
            }
        });
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
