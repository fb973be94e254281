/*
 * Builds a multipart/form-data body in memory: each add call appends one complete part to the
 * buffer, and writeTo writes the collected parts followed by the closing delimiter. Parts appear
 * in the order they were added.
 */
package com.example.medicineclient.net;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * multipart/form-data 请求体。NetManager在getHeaders、getBodyContentType、getBody里各建一个实例，
 * 所以分隔符对所有实例都相同。
 */
public class MultipartEntity {
    private static final String BOUNDARY = "----MedicineClientFormBoundary7MA4YWxkTrZu0gW";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final byte[] NEW_LINE = "\r\n".getBytes(UTF8);

    public String mBoundary = BOUNDARY;
    private final ByteArrayOutputStream mOutputStream = new ByteArrayOutputStream();

    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + mBoundary);
    }

    public void addStringPart(String paramName, String value) {
        writePart("Content-Disposition: form-data; name=\"" + paramName + "\"\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\n", value.getBytes(UTF8));
    }

    public void addFilePartByBytes(String key, String fileName, String type, byte[] data) {
        writePart("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: " + type + "\r\n", data);
    }

    private void writePart(String headers, byte[] body) {
        try {
            // Each part is the delimiter line, its header lines, a blank line, the raw body and a
            // CRLF; the body is written unescaped, so it must not contain the boundary text.
            mOutputStream.write(("--" + mBoundary + "\r\n").getBytes(UTF8));
            mOutputStream.write(headers.getBytes(UTF8));
            mOutputStream.write(NEW_LINE);
            mOutputStream.write(body);
            mOutputStream.write(NEW_LINE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The buffer is left intact, so a second call writes the same parts and terminator again.
     */
    public void writeTo(OutputStream outstream) throws IOException {
        outstream.write(mOutputStream.toByteArray());
        outstream.write(("--" + mBoundary + "--\r\n").getBytes(UTF8));
    }
}
