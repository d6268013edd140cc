/*
 * Picks a charset from a connection's Content-Type header. It falls back to the given default when
 * there is no connection, no header, no charset parameter, or an empty one.
 */
package com.mivorio.dev623844.app686897;

import java.net.URLConnection;

final class CharsetResolver {
    static String resolveCharset(URLConnection urlConnection, String defaultCharset) {
        String charset = defaultCharset;
        if (urlConnection != null) {
            // Content-Encoding names a compression such as gzip, not a charset, so only the
            // Content-Type charset parameter is read.
            String contentTypeHeader = urlConnection.getContentType();
            if (contentTypeHeader != null) {
                // Each ';'-separated part is trimmed and its prefix matched ignoring case, and the
                // first match wins; "text/html; Charset=UTF-8" yields "UTF-8", with the value's
                // case kept.
                for (String value : contentTypeHeader.split(";")) {
                    value = value.trim();
                    if (value.toLowerCase().startsWith("charset=")) {
                        charset = value.substring("charset=".length());
                        break;
                    }
                }
            }

            if (charset == null || "".equals(charset)) {
                charset = defaultCharset;
            }
        }

        return charset;
    }
}
