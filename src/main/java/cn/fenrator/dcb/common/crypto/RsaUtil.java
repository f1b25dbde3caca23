/*
 * RSA helpers with PKCS#1 v1.5 padding. Keys arrive as Base64 strings, which Base64Codec decodes
 * into X.509 public or PKCS#8 private key specs. Each method splits its input into chunks, runs
 * one doFinal per chunk on the same Cipher and concatenates the outputs, so data longer than one
 * block can pass. encryptWithPublicKey pairs with decryptWithPrivateKey, and decryptWithPublicKey
 * reverses encryption done with the matching private key.
 */
package cn.fenrator.dcb.common.crypto;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥/私钥工具包
 * <p>
 * 罗纳德·李维斯特（Ron [R]ivest）、阿迪·萨莫尔（Adi [S]hamir）和伦纳德·阿德曼（Leonard [A]dleman）
 * <p>
 * 字符串格式的密钥在未在特殊说明情况下都为BASE64编码格式
 */
public class RsaUtil {


    /**
     * 用公钥加密 <br>
     * 每次加密的字节数，不能超过密钥的长度值减去11
     *
     * @param plainData 需加密数据
     * @param publicKey 密钥
     * @return byte[] 加密数据
     * @throws Exception 加密过程中的异常信息
     */
    public static byte[] encryptWithPublicKey(byte[] plainData, String publicKey) throws Exception {
        // 对公钥解码
        byte[] keyBytes = Base64Codec.decode(publicKey);
        // 取公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // priKey here holds the public key generated from the X.509 spec.
        PublicKey priKey = keyFactory.generatePublic(x509KeySpec);
        // 对数据加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, priKey);
        // PKCS#1 v1.5 padding costs 11 bytes per block, so a plaintext chunk is the modulus bytes
        // minus 11; a 2048-bit key gives 256 - 11 = 245.
        int maxBlock = (((RSAPublicKey) priKey).getModulus().bitLength() + 7) / 8 - 11;
        int inputLen = plainData.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        while (inputLen - offSet > 0) {
            // Full chunks go through until the tail: with a 2048-bit key, 500 bytes are encrypted
            // as 245, 245 and 10, giving three 256-byte blocks, 768 bytes in all.
            if (inputLen - offSet > maxBlock) {
                cache = cipher.doFinal(plainData, offSet, maxBlock);
            } else {
                cache = cipher.doFinal(plainData, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            // offSet is recomputed from the chunk count, so it always lands on a chunk boundary;
            // empty input skips the loop and returns an empty array.
            offSet = i * maxBlock;
        }
        byte[] sendMessage = out.toByteArray();
        out.close();
        return sendMessage;
    }


    /**
     * 用私钥解密
     *
     * @param cipherData 需解密数据
     * @param privateKey 密钥
     * @return byte[] 解密数据
     * @throws Exception 解密过程中的异常信息
     */
    public static byte[] decryptWithPrivateKey(byte[] cipherData, String privateKey) throws Exception {
        // 对密钥解码
        byte[] keyBytes = Base64Codec.decode(privateKey);
        // 取得私钥
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey priKey = keyFactory.generatePrivate(pkcs8KeySpec);
        // 对数据解密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, priKey);
        int inputLen = cipherData.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段解密
        while (inputLen - offSet > 0) {
            // Ciphertext is consumed in fixed 512-byte chunks, each decrypted on its own, so each
            // chunk must be a complete cipher block.
            if (inputLen - offSet > 512) {
                cache = cipher.doFinal(cipherData, offSet, 512);
            } else {
                cache = cipher.doFinal(cipherData, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * 512;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();
        return decryptedData;
    }

    /**
     * 用公钥解密
     *
     * @param cipherData 需解密数据
     * @param publicKey  密钥
     * @return byte[] 解密数据
     * @throws Exception 解密过程中的异常信息
     */
    public static byte[] decryptWithPublicKey(byte[] cipherData, String publicKey) throws Exception {
        // 对密钥解码
        byte[] keyBytes = Base64Codec.decode(publicKey);

        // 取得公钥
        X509EncodedKeySpec pkcs8KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey pubKey = keyFactory.generatePublic(pkcs8KeySpec);

        // 对数据解密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Public-key decryption recovers data that was padded and encrypted with the private key;
        // chunking matches decryptWithPrivateKey at 512 bytes.
        cipher.init(Cipher.DECRYPT_MODE, pubKey);
        int inputLen = cipherData.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段解密
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > 512) {
                cache = cipher.doFinal(cipherData, offSet, 512);
            } else {
                cache = cipher.doFinal(cipherData, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * 512;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();
        return decryptedData;

    }

}
