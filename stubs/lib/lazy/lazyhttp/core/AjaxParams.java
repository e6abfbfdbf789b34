// Replacement for the lazy.lazyhttp library (not served by any registry): request form parameters.
package lazy.lazyhttp.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Form fields of a POST. Sent URL-encoded (UTF-8), or as multipart/form-data once a stream is put.
 */
public class AjaxParams {
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final Map<String, FilePart> files = new LinkedHashMap<>();
    private final String boundary = "----lazyhttp" + UUID.randomUUID().toString().replace("-", "");

    private static class FilePart {
        final InputStream in;
        final String fileName;
        final String contentType;

        FilePart(InputStream in, String fileName, String contentType) {
            this.in = in;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            fields.put(key, value);
        }
    }

    public void put(String key, InputStream stream, String fileName, String contentType) {
        if (key != null && stream != null) {
            files.put(key, new FilePart(stream, fileName, contentType));
        }
    }

    /** Content-Type header for {@link #writeTo}. */
    public String getContentType() {
        return files.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8"
                : "multipart/form-data; boundary=" + boundary;
    }

    /** Writes the encoded body; the put streams are read to the end and closed. */
    public void writeTo(OutputStream out) throws IOException {
        if (files.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            out.write(sb.toString().getBytes("UTF-8"));
            return;
        }
        for (Map.Entry<String, String> e : fields.entrySet()) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\n\r\n" + e.getValue() + "\r\n");
        }
        for (Map.Entry<String, FilePart> e : files.entrySet()) {
            FilePart f = e.getValue();
            String type = f.contentType == null || f.contentType.isEmpty() ? "application/octet-stream" : f.contentType;
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + (f.fileName == null ? e.getKey() : f.fileName)
                    + "\"\r\nContent-Type: " + type + "\r\n\r\n");
            try (InputStream in = f.in) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            write(out, "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
    }

    private static void write(OutputStream out, String s) throws IOException {
        out.write(s.getBytes("UTF-8"));
    }
}
