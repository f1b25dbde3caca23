/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, carrying ciphertext as
 * Base64 through Base64Codec. encrypt turns UTF-8 plaintext into Base64 ciphertext and decrypt
 * reverses it. Both build the key from the raw key string bytes and the IV from the same fixed
 * string, so a value decrypts only with the key that encrypted it. The join points are built once
 * at class load and used only on catch paths, where the caught exception is reported to Statistics
 * before its stack trace is printed.
 */
package cn.fenrator.dcb.socketio.crypto;

import cn.fenrator.dcb.Statistics;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC加密、解密。设置IV初始向量
 * 
 */
public class AesCipher {

	/**
	 * These null initializers run before the static block because they come first in the text, so
	 * moving the block above them would reset both points to null.
	 */
	private static JoinPoint.StaticPart encryptCatchPoint = null;
	private static JoinPoint.StaticPart decryptCatchPoint = null;
	static {
		initJoinPoints();
	}

	 /**
	  * 描述：初始化AOP连接点静态信息
	  *
	  */
    private static void initJoinPoints() {
		Factory jf = new Factory("AESCipher.java", AesCipher.class);
		encryptCatchPoint = jf.makeSJP("method-call",
				jf.makeMethodSig("1", "printStackTrace",
						"java.lang.Exception", "", "", "", "void"),
						48);
		decryptCatchPoint = jf.makeSJP("method-call",
				jf.makeMethodSig("1", "printStackTrace",
						"java.lang.Exception", "", "", "", "void"),
						63);

	}
	public static String encrypt(String content, String key) throws InvalidKeyException,
	NoSuchAlgorithmException, NoSuchPaddingException, UnsupportedEncodingException, 
	InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
		byte[] src_bytes = content.getBytes("UTF-8");// 待加密字符串
		// The key uses the platform default charset; AES accepts only 16, 24 or 32 key bytes, so
		// any other length fails in cipher.init with InvalidKeyException.
		byte[] key_bytes = key.getBytes();// 用户定义密码

		SecretKeySpec sKeySpec = new SecretKeySpec(key_bytes, "AES");// 使用AES加密
		byte[] initParam = "16-Bytes--String".getBytes();// 向量，用于存放加密位移值iv
		IvParameterSpec iv = new IvParameterSpec(initParam);// 获取iv向量
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// AES/CBC/PKCS5填充
		cipher.init(Cipher.ENCRYPT_MODE, sKeySpec, iv);
		// PKCS5 padding always adds 1 to 16 bytes and rounds up to a multiple of 16, so 5
		// plaintext bytes give 16 ciphertext bytes (24 Base64 chars) and 16 give 32.
		byte[] encryptedBytes = cipher.doFinal(src_bytes);//得到加密文件字节数组
		try {
			//返回base64编码后的字符串
			return Base64Codec.encode(encryptedBytes);
		} catch (Exception e) {
			// The exception is reported through a join point, then control falls through to return
			// null instead of rethrowing.
			JoinPoint tjp = Factory.makeJP(encryptCatchPoint, null, e);
			Statistics.aspectOf().anyFuncThrows(tjp);
			e.printStackTrace();
		}
		return null;

	}

	public static String decrypt(String content, String key)
			throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		byte[] encryptedBytes = new byte[0];
		try {
			encryptedBytes = Base64Codec.decode(content);//将Base64编码后的AES加密内容解码成字节数据
		} catch (Exception e) {
			JoinPoint tjp = Factory.makeJP(decryptCatchPoint, null, e);
			Statistics.aspectOf().anyFuncThrows(tjp);
			e.printStackTrace();
			// The decode failure is rethrown with the original exception kept as its cause.
			throw (IllegalBlockSizeException) new IllegalBlockSizeException("Invalid Base64 content").initCause(e);
		}
		// Malformed Base64 makes decode return null, which becomes the same exception type a bad
		// ciphertext length raises, so callers handle both alike.
		if (encryptedBytes == null) {
			throw new IllegalBlockSizeException("Invalid Base64 content");
		}

		byte[] key_bytes = key.getBytes();// 用户定义密码
		SecretKeySpec sKeySpec = new SecretKeySpec(key_bytes, "AES");// AES密钥
		byte[] initParam = "16-Bytes--String".getBytes();// 向量，用于存放加密位移值iv
		IvParameterSpec iv = new IvParameterSpec(initParam);// 获取iv向量

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// AES/CBC/PKCS5填充
		// The key and IV must match those used in encrypt; a wrong key or damaged ciphertext
		// typically fails the padding check in doFinal with BadPaddingException.
		cipher.init(Cipher.DECRYPT_MODE, sKeySpec, iv);
		byte[] decryptedBytes = cipher.doFinal(encryptedBytes);//得到解密后字节数组
		return new String(decryptedBytes,"UTF-8");

	}
}
