/*
 * Wraps RSA with PKCS#1 v1.5 padding. parsePrivateKey turns a Base64 PKCS#8 string into an
 * RSAPrivateKey, encryptWithPublicKey hands a Base64 X.509 public key to RsaEncryptor, and
 * decryptWithPrivateKey decrypts with a parsed private key. Most checked crypto exceptions are
 * rethrown as a plain Exception whose message names the cause. NoSuchPaddingException is instead
 * reported to Statistics through a join point built at class load and turned into a null return.
 */
package cn.fenrator.dcb.socketio.crypto;

import android.util.Log;

import cn.fenrator.dcb.Statistics;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA非对称加密
 * 
 */
public class RsaCipher {

	/**
	 * These null initializers run before the static block below, which sets the points; moving
	 * that block above these fields would reset them to null.
	 */
	private static JoinPoint.StaticPart nsaeEncryptCatchPoint = null;
	private static JoinPoint.StaticPart rsaEncryptCatchPoint = null;
	private static JoinPoint.StaticPart rsaDecryptCatchPoint = null;
	private static JoinPoint.StaticPart catchPoint204 = null;
	static {
		initJoinPoints();
	}
	
    /**
     * 描述：初始化AOP连接点静态信息
     *
     */
    private static void initJoinPoints() {
		Factory jf = new Factory("RSAEncrypt.java", RsaCipher.class);
		nsaeEncryptCatchPoint = jf.makeSJP("method-call",
				jf.makeMethodSig("1", "printStackTrace",
						"javax.crypto.NoSuchPaddingException", "", "", "", "void"),
						99);
		rsaEncryptCatchPoint = jf.makeSJP("method-call",
				jf.makeMethodSig("1", "printStackTrace",
						"javax.crypto.NoSuchPaddingException", "", "", "", "void"),
						134);
		rsaDecryptCatchPoint = jf.makeSJP("method-call",
				jf.makeMethodSig("1", "printStackTrace",
						"javax.crypto.NoSuchPaddingException", "", "", "", "void"),
						169);
		catchPoint204 = jf.makeSJP("method-call",
				jf.makeMethodSig("1", "printStackTrace",
						"javax.crypto.NoSuchPaddingException", "", "", "", "void"),
						204);

    }
    public static RSAPrivateKey parsePrivateKey(String key) throws Exception {
        try {
            // A null key or malformed Base64 makes decode return null, which the key spec
            // constructor rejects with NullPointerException, mapped below to the empty-key
            // message.
            byte[] bytes = Base64Codec.decode(key);
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(bytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // Bytes that are not a PKCS#8 RSA key make generatePrivate throw
            // InvalidKeySpecException.
            return (RSAPrivateKey) keyFactory.generatePrivate(spec);
        } catch (
                NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (
                InvalidKeySpecException e) {
            throw new Exception("私钥非法");
        } catch (
                NullPointerException e) {
            throw new Exception("私钥数据为空");
        }
    }

    /**
     * <P>
     * 公钥加密
     * </p>
     *
     * @param publicKeyText 公钥
     * @param plainTextData 明文数据
     * @throws Exception 加密过程中的异常信息
     */
    public static byte[] encryptWithPublicKey(String publicKeyText,byte[] plainTextData) throws Exception {
        if (publicKeyText == null) {
            throw new Exception("加密公钥为空, 请设置");
        }
        try {
            // RsaEncryptor.encrypt declares throws Exception, so failures other than the caught
            // types, such as a bad public key spec, pass through unchanged.
            byte[] out = RsaEncryptor.encrypt(plainTextData,publicKeyText.toString());
            return out;
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此加密算法");
        } catch (NoSuchPaddingException e) {
        	// Missing padding support is reported, logged under the "dcb" tag and signalled by a
        	// null return instead of an exception, so callers must check for null.
        	JoinPoint tjp = Factory.makeJP(nsaeEncryptCatchPoint, null, e);
       	Statistics.aspectOf().anyFuncThrows(tjp);
            e.printStackTrace();
            Log.e("dcb",e.getMessage());
            return null;
        } catch (InvalidKeyException e) {
            throw new Exception("加密公钥非法,请检查");
        } catch (IllegalBlockSizeException e) {
            throw new Exception("明文长度非法");
        } catch (BadPaddingException e) {
            throw new Exception("明文数据已损坏");
        }
    }
    /**
     * <P>
     * 私钥解密
     * </p>
     *
     * @param privateKey 私钥
     * @param cipherData 密文数据
     * @return 明文
     * @throws Exception 解密过程中的异常信息
     */
    public static byte[] decryptWithPrivateKey(RSAPrivateKey privateKey,byte[] cipherData) throws Exception {
        if (privateKey == null) {
            throw new Exception("解密私钥为空, 请设置");
        }
        Cipher cipher = null;
        try {
            // 使用默认RSA
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // A single doFinal call treats cipherData as one block of modulus length, e.g. 256
            // bytes for a 2048-bit key, while RsaEncryptor output for content longer than one
            // block is several such blocks joined together.
            byte[] output = cipher.doFinal(cipherData);
            return output;
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此解密算法");
        } catch (NoSuchPaddingException e) {
        	JoinPoint tjp = Factory.makeJP(rsaDecryptCatchPoint, null, e);
       	Statistics.aspectOf().anyFuncThrows(tjp);
            e.printStackTrace();
            return null;
        } catch (InvalidKeyException e) {
            throw new Exception("解密私钥非法,请检查");
        } catch (IllegalBlockSizeException e) {
            throw new Exception("密文长度非法");
        } catch (BadPaddingException e) {
            throw new Exception("密文数据已损坏");
        }
    }
    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
}
