/*
 * Caches the state a web page needs for authorization: a map of cookie data, the page URL and its
 * root domain. The map is raw-typed, so its keys and values are unchecked Objects, and it starts
 * empty rather than null.
 */
package cn.fenrator.dcb.common.vo;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页授权码，包括cookie一起的缓存
 */
public class TokenInfo {
    private Map cookieData = new HashMap();
    private String webUrl = "";
    private String rootDomain = "";

    public Map getCookieData() {
        return cookieData;
    }

    public void setCookieData(Map cookieData) {
        this.cookieData = cookieData;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getRootDomain() {
        return rootDomain;
    }

    public void setRootDomain(String rootDomain) {
        this.rootDomain = rootDomain;
    }
}
