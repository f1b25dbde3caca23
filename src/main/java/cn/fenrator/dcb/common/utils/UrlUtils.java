/*
 * Splits, builds and parses URL query strings without percent-encoding, and builds key-sorted
 * strings for signing. Parsing uses only the text between the first and second '?', then splits on
 * '&' and '='.
 */
package cn.fenrator.dcb.common.utils;

import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UrlUtils {
    /**
     * 去掉URL中的查询参数
     *
     * @param url 原来的URL
     * @return 只有host和path的URL
     */
    public static String stripQuery(String url) {
        if (url.indexOf('?') == -1) {
            return url;
        }
        return url.substring(0, url.indexOf('?'));
    }

    /**
     * 构建参数键值对
     */
    public static String buildQuery(Map params) {
        StringBuffer query = new StringBuffer();
        int size = params.keySet().size();
        int i = 0;

        for (Object key : params.keySet()) {
            query.append(key);
            query.append("=");
            query.append(params.get(key));
            // A '&' follows every pair except the last, so {a=1, b=2} gives a=1&b=2 in map
            // iteration order, and an empty map gives an empty string.
            if (i < size - 1) {
                query.append("&");
            }
            i++;
        }

        return query.toString();
    }

    /**
     * 向URL中追加查询参数键值对
     */
    public static String appendQuery(String url, Map params) {
        // The '?' is added only for a non-empty map, so an empty map returns the URL unchanged.
        return new StringBuffer().append(url)
                .append(
                        params.isEmpty() ? "" : '?')
                .append(buildQuery(params)).toString();
    }

    /**
     * 抽取URL中的查询字符串
     *
     * @param url 原来的URL
     * @return null或查询字符串
     */
    private static String extractQueryString(String url) {
        String urlstr = url.trim();
        String[] parts = urlstr.split("[?]");

        // split drops trailing empty pieces, so a URL ending in '?' or lacking one returns null.
        if (urlstr.length() > 1 && parts.length > 1 && parts[1] != null) {
            return parts[1];
        } else {
            return null;
        }
    }


    /**
     * 执行解析
     *
     * @param url 原来的URL
     * @return 查询参数的Map
     */
    public static Map parseQuery(String url) {
        Map map = new HashMap();
        String queryStr = extractQueryString(url);

        if (null == queryStr) {
            return map;
        }

        String[] params = queryStr.split("[&]");// 按照&分割获取key = value

        for (String param : params) {
            String[] keys = param.split("[=]");
            // A piece like b with no '=' maps to an empty string, a=1=2 keeps only 1, and empty
            // pieces from '&&' are skipped.
            if (keys.length > 1) {
                map.put(keys[0], keys[1]);
            } else {
                if (keys.length > 0 && !keys[0].equals("")) {
                    map.put(keys[0], "");
                }

            }
        }
        return map;
    }

    /**
     * 排序并拼接参数
     */
    public static String buildSignString(Map data) {
        StringBuffer sb = new StringBuffer();
        Object[] sortedParams = data.keySet().toArray();
        Arrays.sort(sortedParams);

        for (Object key : sortedParams) {
            // Each value must be non-null. It is URL-decoded and appended right after its key with
            // no separator, and a key with an empty value is dropped: {b=x%20y, a=1, c=} gives
            // a1bx y.
            String dataValueDecode = URLDecoder.decode(data.get(key).toString());
            if (dataValueDecode != null && !dataValueDecode.equals("")) {
                sb.append(key).append(dataValueDecode);
            }
        }

        return sb.toString();
    }


    /**
     * * 对json串的数据进行按key的升序排序
     *
     * @param jsonData json对象
     */
    public static String sortJsonData(JSONObject jsonData) {
        Set<String> keys = jsonData.keySet();
        List<String> keyList = new ArrayList<String>(keys);
        // Natural String order puts uppercase before lowercase, and the whole result is then
        // lowercased: {a=X, B=1} gives B1aX, returned as b1ax.
        Collections.sort(keyList);
        String result = "";
        for (int i = 0; i < keyList.size(); i++) {
            result += keyList.get(i) + jsonData.get(keyList.get(i));

        }
        result = result.toLowerCase();
        System.out.println("dataSort：" + result.toLowerCase());
        return result.toLowerCase();
    }


}
