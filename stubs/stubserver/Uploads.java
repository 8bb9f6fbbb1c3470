/*
 * Part of the stub server (see StubServer): reads a multipart/form-data upload and keeps its file.
 */
package stubserver;

import java.nio.charset.StandardCharsets;

final class Uploads {

    private Uploads() {
    }

    /** Stores the first file part of the body under its file name; returns that name, or null. */
    static String save(byte[] body, String contentType, Store store) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String marker = new String(boundary, StandardCharsets.ISO_8859_1);
        int at = 0;
        while ((at = text.indexOf(marker, at)) >= 0) {
            int headersEnd = text.indexOf("\r\n\r\n", at);
            if (headersEnd < 0) {
                return null;
            }
            String headers = text.substring(at, headersEnd);
            int next = text.indexOf("\r\n" + marker, headersEnd);
            int nameAt = headers.indexOf("filename=\"");
            if (nameAt >= 0 && next > 0) {
                String name = headers.substring(nameAt + 10, headers.indexOf('"', nameAt + 10));
                byte[] file = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, file, 0, file.length);
                store.putUpload(name, file);
                return name;
            }
            at = headersEnd;
        }
        return null;
    }
}
