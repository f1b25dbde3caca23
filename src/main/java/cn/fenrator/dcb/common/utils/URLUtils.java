/*
 * Builds and parses URL query strings. appendParam adds one key=value pair. encodeUrl
 * percent-encodes everything except a kept set of URL punctuation. parseQuery and
 * parseQueryFromScheme split a query into an insertion-ordered map of decoded keys and values.
 */
package cn.fenrator.dcb.common.utils;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class URLUtils {

    /**
     * @Description 将参数追加到url中
     *
     * @Param url 待追加参数的路径，key 要追加的key， value 要追加的value
     *
     * @return 追加参数后的url
     */
    public static String appendParam(String url, String key, Object value) {
        if (url == null) {
            return "";
        }

        StringBuffer newUrl = new StringBuffer();
        newUrl.append(url);
        // Any '?' in the URL switches to '&'. Appending ("id", 5) to "a.com/x" gives
        // "a.com/x?id=5"; appending ("k", "v") next gives "a.com/x?id=5&k=v". Key and value are
        // not encoded, and a null value is appended as "null".
        if (!url.contains("?")) {
            newUrl.append("?");
        } else {
            newUrl.append("&");
        }
        newUrl.append(key).append("=").append(value);
        return newUrl.toString();
    }



    /**
     * encode URL
     *
     * @param url 需要编码的URL
     * @return encodeUrl 编码后的URL
     */
    public static String encodeUrl(String url) {
        // Characters in the allow set stay as they are, '%' included, so existing escapes such as
        // %20 are not encoded again, while a space becomes %20.
        return Uri.encode(url, "-![.:/,%?&=]");
    }

    /**
     * 从URL的query部分中获取参数值map
     *
     * @param url 要解析参数的URL地址
     * @return 参数map
     */
    public static Map<String, String> parseQuery(URL url) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<>();
        // Encoding first gives java.net.URL and the later decode a URL form with any space already
        // escaped.
        String urlString = encodeUrl(url.toString());
        URL encodeUrl = null;
        try {
            encodeUrl = new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // A pair without '=' maps its key to "". A repeated key keeps its first position but takes
        // its last value, so "a=1&b&a=2" gives {a=2, b=""}.
        String[] temp = encodeUrl.getQuery() == null ? new String[0] : encodeUrl.getQuery().split("&");
        for (String pair : temp) {
            int i = pair.indexOf("=");
            map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    URLDecoder.decode(i < 0 ? "" : pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    /**
     * 从URL的query部分中获取参数值map
     *
     * @param urlString     要解析参数的URL地址
     * @param redirectProto 应用重定向协议部分，如：appName
     * @return 参数map
     */
    public static Map<String, String> parseQueryFromScheme(String urlString, String redirectProto) throws UnsupportedEncodingException, MalformedURLException {
        // Swapping the custom scheme for http lets java.net.URL parse it. replace changes every
        // occurrence of "<proto>:" in the string, not just the leading one.
        URL url = new URL(urlString.replace(redirectProto + ":", "http:"));
        Map<String, String> map = new LinkedHashMap<>();
        String query = url.getQuery();
        if (StringValidator.isEmpty(query)) {
            // An empty or missing query returns a new empty HashMap instead of the ordered map.
            return new HashMap<>();
        }
        String[] temp = query.split("&");

        for (String pair : temp) {
            int i = pair.indexOf("=");
            map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    URLDecoder.decode(i < 0 ? "" : pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

}
