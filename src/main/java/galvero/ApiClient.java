/*
 * Holds the sign-in service's base address and login path, plus the charset used to percent-encode
 * text for it.
 */
package galvero;

import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * Address and text encoding of the sign-in service that Conexion calls.
 */
final class ApiClient {

    static String charset = "UTF-8";
    static String baseUrl = "https://tpv.pos-vendor.example";
    static String loginPath = "/api/auth/login";

    private ApiClient() {
    }

    /**
     * Percent-encodes text as RFC 3986 asks: every UTF-8 byte except A-Z a-z 0-9 - . _ ~ becomes
     * %XX, so a space is %20 and never "+".
     */
    static String encodeRfc3986(String text) {
        // URLEncoder produces form encoding, so the replaces turn its "+" into %20, escape the "*"
        // it leaves bare and restore the "~" it escapes. Charset.forName throws if charset is set
        // to an unknown name.
        return URLEncoder.encode(text, Charset.forName(charset))
                .replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
