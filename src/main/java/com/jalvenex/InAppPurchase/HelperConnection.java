/*
 * Thin static wrappers around HttpURLConnection for one request's lifecycle, plus helpers that
 * format response headers and Set-Cookie values as text. A caller creates a connection, sets
 * timeouts and the method, connects, writes the body, then reads the code, headers and content and
 * disconnects. The method and output flag must be set before connecting, and the body written
 * before the response is read. Most wrappers log an IOException and return a fallback (null, 0 or
 * 1) instead of throwing, so callers must check those values.
 */
package com.jalvenex.InAppPurchase;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers methods to work with connection
 *
 */
public class HelperConnection {

    private static final String PUT_METHOD  = "PUT";
    private static final String POST_METHOD  = "POST";

    /**
     * Returns null when the address is malformed or the connection cannot be opened, so callers
     * must check for null before passing the result to the other helpers.
     */
    static HttpURLConnection createHttpURLConnection(String httpAddr) {
        try {
            URL url = new URL(httpAddr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Request the response without content encoding
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setDoInput(true);
            return conn;
        } catch(Exception e) {
            InAppPurchase.LOG("Connection: " + e.toString());
            return null;
        }
    }

    static void setReadAndConnectTimeout(HttpURLConnection conn, int readMilliSec, int connectMilliSec) {
        conn.setReadTimeout(readMilliSec);
        conn.setConnectTimeout(connectMilliSec);
    }

    static void setRequestMethod(HttpURLConnection conn, String method) {
        try {
            conn.setRequestMethod(method);
            // POST and PUT send a body, so output is enabled here; without it, getOutputStream in
            // sendRequest would fail.
            if (method.equalsIgnoreCase(POST_METHOD) || method.equalsIgnoreCase(PUT_METHOD))
                conn.setDoOutput(true);
        } catch(ProtocolException e) {
            InAppPurchase.LOG("Connection: " + e.toString());
        }
    }

    static void addRequestHeader(HttpURLConnection conn, String key, String value) {
        conn.setRequestProperty(key, value);
    }

    /**
     * Returns 0 on success and 1 when connecting throws, so the result works as a failure flag.
     */
    static int connect(HttpURLConnection conn) {
        int ret = 0;
        try {
            conn.connect();
        } catch (IOException e) {
            InAppPurchase.LOG("Connection: come in connect");
            ret = 1;
            InAppPurchase.LOG("Connection: " + e.toString());
        }
        return ret;
    }

    static void disconnect(HttpURLConnection conn) {
        conn.disconnect();
    }

    static void sendRequest(HttpURLConnection conn, byte[] binRequest) {
        try {
            OutputStream os = conn.getOutputStream();

            // A null body still opens and closes the output stream, which sends an empty request
            // body.
            if (binRequest != null) {
                os.write(binRequest);
                os.flush();
            }
            os.close();
        } catch(IOException e) {
            InAppPurchase.LOG("Connection: " + e.toString());
        }
    }

    /**
     *  Formatting response headers, one per line:
           <name>:<value>\n
           <name2>:<value2>\n
           ...
        A header with a null key (the status line) is written without a name.
     */
    static String getResponseHeaders(HttpURLConnection conn) {
        StringBuilder result = new StringBuilder();

        // Entries come out in the map's iteration order. The result is null when there is no
        // header map, and an empty string only for an empty map.
        Map<String, List<String>> headerFields = conn.getHeaderFields();
        if (headerFields == null) return null;

        for(Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
            String key = entry.getKey();
            if (key == null) {
                result.append(listToString(entry.getValue(), ",") + "\n");
            } else {
                result.append(key + ":" + listToString(entry.getValue(), ",") + "\n");
            }
        }
        return result.toString();
    }

    /**
     *   Get response header by index.
      *  First index is 0, NOT 1 !!!
     */
    static String getResponseHeaderByIdx(HttpURLConnection conn, int idx) {
        String ret = null;
        Map<String, List<String>> headerFields = conn.getHeaderFields();
        if (headerFields == null) return null;
        int count = 0; // first index is 0, not 1!!!
        for(Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
            // Counting walks the same entry order as getResponseHeaders, so index 0 is the first
            // line that method would print. A negative index, or one past the last entry, leaves
            // ret null.
            if (count == idx) {
                String key = entry.getKey();
                if (key == null) {
                    ret = listToString(entry.getValue(), ",") + "\n";
                } else {
                    ret = key + ":" + listToString(entry.getValue(), ",") + "\n";
                }
                break;
            }
            count++;
        }
        return ret;
    }

    /**
     *   Values of the header with the given name joined with commas;
     *   Set-Cookie values are converted by combinCookies.
     */
    static String getResponseHeaderByKey(HttpURLConnection conn, String key) {
        if (key == null) return null;
        String ret = null;
        Map<String, List<String>> headerFields = conn.getHeaderFields();
        if (headerFields == null) return null;

        for(Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
            // Names match ignoring case, and only the first matching entry is used.
            if (key.equalsIgnoreCase(entry.getKey())) {
                // Set-Cookie values become tab-separated cookie lines, with the connection's host
                // as the default domain.
                if ("set-cookie".equalsIgnoreCase(key)){
                    ret = combinCookies(entry.getValue(), conn.getURL().getHost());
                } else
                    ret = listToString(entry.getValue(), ",");
                break;
            }
        }
        return ret;
    }

    static int getResponseHeaderByKeyInt(HttpURLConnection conn, String key) {
        // A missing header gives 0; a value that is not a decimal integer makes parseInt throw
        // NumberFormatException to the caller.
        String value = conn.getHeaderField(key);
        if (value == null) return 0;
        return Integer.parseInt(value);
    }

    static byte[] getResponseContent(HttpURLConnection conn) {
        try {
            DataInputStream dis = new DataInputStream(conn.getInputStream());
            byte[] data  = new byte[1024];
            ByteArrayOutputStream dos = new ByteArrayOutputStream();
            int count = 0;
            // Reads in 1024-byte chunks until read returns -1, so a 2500-byte body takes reads of
            // 1024, 1024 and 452 bytes. Any exception, such as getInputStream failing, yields
            // null.
            while ((count = dis.read(data, 0, 1024)) != -1) {
                dos.write(data, 0, count);
            }
            byte[] result = dos.toByteArray();
            dos.close();
            return result;
        }
        catch (Exception e) {
            InAppPurchase.LOG("Connection: " + e.toString());
            return null;
        }
    }

    static int getResponseCode(HttpURLConnection conn) {
        int ret = 0;
        try {
            // 0 means the code could not be read, which is distinct from any HTTP status.
            ret = conn.getResponseCode();
        } catch (IOException e) {
            InAppPurchase.LOG("Connection: " + e.toString());
        }
        return ret;
    }

    static String getResponseMessage(HttpURLConnection conn) {
        String ret = null;
        try {
            ret = conn.getResponseMessage();
        } catch (IOException e) {
            // On failure the exception text is returned in place of the status message.
            ret = e.toString();
            InAppPurchase.LOG("Connection: " + e.toString());
        }
        return ret;
    }

    /**
     * Null entries become empty text, so ["a", null, "b"] with "," gives "a,,b". An empty list
     * gives "" and a null list gives null.
     */
    public static String listToString(List<String> list, String delim) {
        if (list == null) return null;

        StringBuilder sb = new StringBuilder();
        boolean afterFirst = false;

        for (String s : list) {
            if (afterFirst)
                sb.append(delim);

            if (s == null) s = "";
            sb.append(s);

            afterFirst = true;
        }

        return sb.toString();
    }

    /*
    Each cookie is written as one tab-separated line:

    0	        The domain of the cookie: the requested host unless a domain attribute is given,
                "none" if neither is known.

    1	        Whether any subdomain can access the cookie. Always FALSE.

    2	        The path that must exist in the requested URL.

    3	        The secure attribute as given, FALSE by default.

    4	        The expiration date in seconds since 1970.

    5	        The name of the cookie.

    6	        The value for the cookie.

     */
    public static String combinCookies(List<String> values, String requestedHost) {
        final String FALSE_STR = "FALSE";

        StringBuilder sb = new StringBuilder();

        for (String cookiesHeader : values) {
            // Each header starts from the defaults. A field still null is written as the text "null".
            String domain=requestedHost, path="/", secure = FALSE_STR, expires=null, name=null, value=null;

            // Splitting on ";" separates the cookie's name=value pair from its attributes; for
            // example, "sid=abc; path=/app" gives "sid=abc" and " path=/app".
            String[] cookies = cookiesHeader.split(";");

            for (String cookie : cookies) {
                // Only the first "=" splits a piece, so an "=" inside a value stays in the value.
                // Pieces with no "=", such as a bare "Secure" or "HttpOnly", are skipped and leave
                // their defaults.
                int index = cookie.indexOf("=");

                if (-1 != index) {
                    String[] keyValue = new String[2];
                    keyValue[0] = cookie.substring(0, index);
                    keyValue[1] = cookie.substring(index + 1);

                    // Attribute names are trimmed and compared ignoring case, but the values for
                    // path, secure and domain are kept untrimmed.
                    if ("expires".equalsIgnoreCase(keyValue[0].trim()))
                        expires = str2Seconds(keyValue[1].trim());
                    else if ("path".equalsIgnoreCase(keyValue[0].trim()))
                        path = keyValue[1];
                    else if ("secure".equalsIgnoreCase(keyValue[0].trim()))
                        secure = keyValue[1];
                    else if ("domain".equalsIgnoreCase(keyValue[0].trim()))
                        domain = keyValue[1];
                        // We do not support
                    else if ("version".equalsIgnoreCase(keyValue[0].trim()))
                        ;
                        // We do not support
                    else if ("max-age".equalsIgnoreCase(keyValue[0].trim()))
                        ;
                    else {
                        // Any other pair is taken as the cookie itself; if one header holds
                        // several such pairs, the last one wins.
                        name = keyValue[0];
                        value = keyValue[1];
                    }

                }
            }

            // domain is null here only when the requested host was null and no domain attribute
            // was given.
            if (domain == null) domain = "none";

            // Example: "sid=abc; path=/app" for host h gives h, FALSE, /app, FALSE, null, sid and
            // abc separated by tabs, with the text "null" standing for the missing expiry.
            sb.append(domain);  // 0
            sb.append('\t');
            sb.append(FALSE_STR); // 1
            sb.append('\t');
            sb.append(path); // 2
            sb.append('\t');
            sb.append(secure); // 3
            sb.append('\t');
            sb.append(expires); // 4
            sb.append("\t");
            sb.append(name); // 5
            sb.append("\t");
            sb.append(value); // 6
            sb.append('\n');
        }
        return sb.toString();
    }

    /**
     * With exception return 0
     */
    private static String str2Seconds(String value) {
        // Parses with US day and month names and returns whole seconds since 1970 as text,
        // dropping milliseconds; a parse failure leaves 0, so the field reads "0".
        long ret = 0;
        Calendar calendar = Calendar.getInstance();
        try {
            // For example: expires=Thu, 07-May-15 14:20:59 GMT\"\r\n"
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd-MMM-yy hh:mm:ss zzz", Locale.US);
            calendar.setTime(sdf.parse(value));
            ret = calendar.getTimeInMillis()/1000;
        } catch(ParseException pe) {
            InAppPurchase.LOG("Connection: " + pe.toString());
        }
        return Long.toString(ret);
    }
}
