/*
 * Holds global mutable flags and reports whether a JVM http or https proxy host property is set.
 */
package cn.fenrator.dcb.common;

public class AppFlags {
    public static boolean isDebug =true;
    public static boolean isSecure;
    public static boolean isProd=true;
    public static boolean isProxyEnabled(){
        return  System.getProperties().containsKey("http.proxyHost")||System.getProperties().containsKey("https.proxyHost");
    }
}
