/*
 * Wraps AesUtil encryption and decryption so that callers get a string back rather than a checked
 * exception, and makes random 16-character keys. encrypt reports failures to the Statistics
 * aspect, while decrypt drops them silently.
 */
package cn.fenrator.dcb.common.utils.tools;

import cn.fenrator.dcb.Statistics;
import cn.fenrator.dcb.common.crypto.AesUtil;

import java.util.UUID;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 客户端的加密
 */

public class DataEncryptor {

    public static String publicKey = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJMEgtxP39ilORbdCzRGUlYI1nuNDMz92R8JlollzW/hU1PPujwNcqiRofxa+cL5bEKxKEiEZxBBifGzQwwo1PsCAwEAAQ==";
    public static String secretKey = "YOUR_SECRET_KEY";

    /**
     * A random UUID is 36 characters with four hyphens; removing them leaves 32 hex digits, of
     * which the first 16 are kept.
     */
    public static String randomKey(){
        String rawUUid = UUID.randomUUID().toString();
        String fitUUid = rawUUid.replaceAll("-","");
        return fitUUid.substring(0,16);
    }

    //算法封装
    public static String encrypt(String data,String secretKey){
        // Stays empty when AesUtil throws, so an empty result signals failure; the secretKey
        // parameter hides the static field of the same name.
        String encryptedString = "";
        try {
            encryptedString = AesUtil.encrypt(data,secretKey);
        } catch (Exception e) {
            Statistics.aspectOf().anyFuncThrows(Factory.makeJP(joinPoint,null,e));
            e.printStackTrace();
        }
        return encryptedString;
    }
    //解密
    public static String decrypt(String encryptedString,String secretKey) {
        String decryptedString = "";
        try {
            decryptedString = AesUtil.decrypt(encryptedString,secretKey);
        } catch (Exception e) {
            // Failure returns the empty string without reporting anything.
            return "";
        }
        return decryptedString;
    }
    private static JoinPoint.StaticPart joinPoint = null;

    /** Aspectj types */
    private static void ajcClinit() {
        Factory jpFactory = new Factory("DataEnrypts.java", DataEncryptor.class);
        joinPoint = jpFactory.makeSJP("method-call", jpFactory.makeMethodSig("1", "printStackTrace", "java.lang.Exception", "", "", "", "void"), 33);
    }

    static {
        ajcClinit();
    }

}
