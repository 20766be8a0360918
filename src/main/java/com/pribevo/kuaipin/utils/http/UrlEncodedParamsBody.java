/*
 * Encodes the map once, in the constructor, into a fixed byte array that xUtils sends as the
 * request body. getContentLength and writeTo both use that one array, so the length always matches
 * the bytes written. A content type set by the caller replaces the form-urlencoded default.
 */
package com.pribevo.kuaipin.utils.http;

import org.xutils.http.body.RequestBody;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form body of the app's requests: the map as key=value&... URL-encoded in the given charset.
 * A null value is sent as an empty one.
 */
public class UrlEncodedParamsBody implements RequestBody {
    private final byte[] content;
    private final String charset;
    private String contentType;

    public UrlEncodedParamsBody(Map<String, String> params, String charset) throws IOException {
        this.charset = charset;
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // An entry with a null key is dropped entirely, not sent as an empty name.
                if (entry.getKey() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                // URLEncoder turns a space into '+', so {"q": "a b"} becomes q=a+b; pairs follow
                // the map's iteration order.
                sb.append(URLEncoder.encode(entry.getKey(), charset))
                        .append('=')
                        .append(URLEncoder.encode(value, charset));
            }
        }
        // An unknown charset name throws UnsupportedEncodingException, an IOException, so the
        // constructor can fail.
        content = sb.toString().getBytes(charset);
    }

    @Override
    public long getContentLength() {
        return content.length;
    }

    @Override
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public String getContentType() {
        return contentType != null ? contentType : "application/x-www-form-urlencoded;charset=" + charset;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
        out.flush();
    }
}
