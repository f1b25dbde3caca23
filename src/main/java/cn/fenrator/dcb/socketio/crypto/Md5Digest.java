/*
 * Computes MD5 digests of strings as lowercase hex, optionally cut to the 16-character middle, and
 * builds a sorted, lowercased key-and-value string from a JSON object for signing. md5 and
 * md5WithLength feed hashString, which hashes the UTF-8 bytes and converts the digest with toHex.
 * Digest failures are reported to Statistics through join points prepared at class load and yield
 * null.
 */
package cn.fenrator.dcb.socketio.crypto;

import cn.fenrator.dcb.Statistics;

import com.alibaba.fastjson.JSONObject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * MD5算法
 */
public class Md5Digest {

	/**
	 * These null initializers run before the static block because they come first in the text;
	 * placing the block earlier would reset the points to null.
	 */
	private static JoinPoint.StaticPart nsaeCatchPoint = null;
	private static JoinPoint.StaticPart uecCatchPoint = null;
	private static JoinPoint.StaticPart exceptionCatchPoint = null;
	
	static {
		initJoinPoints();
	}

    /**
     * 描述：初始化AOP连接点静态信息
     *
     */
    private static void initJoinPoints() {
		Factory jf = new Factory("EncryptUtil.java", Md5Digest.class);
		nsaeCatchPoint = jf.makeSJP("method-call",
				jf.makeMethodSig("1", "printStackTrace",
						"java.security.NoSuchAlgorithmException", "", "", "", "void"),
						157);
		uecCatchPoint = jf.makeSJP("method-call",
				jf.makeMethodSig("1", "printStackTrace",
						"java.io.UnsupportedEncodingException", "", "", "", "void"),
						159);
		exceptionCatchPoint = jf.makeSJP("method-call",
				jf.makeMethodSig("1", "printStackTrace",
						"java.lang.Exception", "", "", "", "void"),
						220);
    }

    /**
     * md5字符串(32位)
     */
    public static String md5(String phone) {
        return md5WithLength(phone, 32);
    }

    /**
     * md5字符串
     */
    public static String md5WithLength(String phone, int length) {

        String md5Str = hashString(phone, "md5");
        if (length == 16) {
            // Characters 8 to 23 of the 32-character hex, which are digest bytes 4 to 11.
            return md5Str.substring(8, 24);
        } else {
            return md5Str;
        }
    }

    /**
     * 对字符串进行加密
     *
     * @param text      要加密的字符串
     * @param algorithm 使用的算法
     */
    private static String hashString(String text, String algorithm) {

        // Null or blank text is rejected with IllegalArgumentException before any hashing.
        if (text == null || "".equals(text.trim())) {
            throw new IllegalArgumentException("请输入加密字符串");
        }

        // A null or blank algorithm name falls back to MD5; any other name goes to MessageDigest
        // as given.
        if (algorithm == null || "".equals(algorithm.trim())) {
            algorithm = "md5";
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(text.getBytes("UTF8"));
            return toHex(messageDigest.digest());

        } catch (NoSuchAlgorithmException e) {
        	 JoinPoint tjp = Factory.makeJP(nsaeCatchPoint, null, e);
       	Statistics.aspectOf().anyFuncThrows(tjp);
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
       	 JoinPoint tjp = Factory.makeJP(uecCatchPoint, null, e);
        	Statistics.aspectOf().anyFuncThrows(tjp);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 二进制转字符串
     */
    private static String toHex(byte[] digest) {
        if (digest == null || digest.length < 1) {
            return "";
        }

        StringBuilder md5StrBuff = new StringBuilder();
        for (byte aDigest : digest) {
            // 0xFF & b gives 0..255 and | 0x100 forces three hex digits, so substring(1, 3) keeps
            // two with a leading zero: 0x0A becomes "10a" then "0a", and (byte) -1 becomes "1ff"
            // then "ff".
            md5StrBuff.append(Integer.toHexString(0xFF & aDigest | 0x100).substring(1, 3));
        }

        return md5StrBuff.toString();
    }
    //签名数据处理
    public static String buildSignString(JSONObject dataObject) {

        //字段名排序
        Set<String> set = dataObject.keySet();
        List<String> keyList = new ArrayList<String>(set);
        // String natural order compares UTF-16 code units, so uppercase keys sort before lowercase
        // ones.
        Collections.sort(keyList);   //排序,按字母升序排列
        String dataSort = "";

        for (int i = 0; i < keyList.size(); i++) {
            // Each key is followed directly by its value's string form with no separator; a null
            // value contributes "null".
            dataSort += keyList.get(i) + dataObject.get(keyList.get(i));
        }
        // The whole string is lowercased, so {"b":"X","a":1} gives "a1bx".
        dataSort = dataSort.toLowerCase();
        System.out.println("dataSort：" + dataSort.toLowerCase());
        return dataSort;

    }
}
