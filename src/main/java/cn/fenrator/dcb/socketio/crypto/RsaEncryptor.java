/*
 * Encrypts bytes with an RSA public key given as Base64 X.509 text, using PKCS#1 v1.5 padding and
 * splitting any input longer than one RSA block.
 */
package cn.fenrator.dcb.socketio.crypto;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

    public static byte[] encrypt(byte[] content, String key) throws Exception {

        byte[] bytes = Base64Codec.decode(key);
        // 取得公钥
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(bytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);

        Cipher cipher = null;
        cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        // 分段加密，每段最多为密钥字节长度减11字节
        int blockSize = ((RSAPublicKey) publicKey).getModulus().bitLength() / 8 - 11;
        int splitLen = content.length;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int i = 0;
        // Each doFinal resets the cipher to its initialized state, so one instance serves every
        // chunk; empty content skips the loop and returns an empty array.
        for (; splitLen - i*blockSize > 0; i++){
            byte[] sp;
            if(splitLen - i*blockSize > blockSize){
                sp = cipher.doFinal(content, i*blockSize, blockSize);
            }else {
                sp = cipher.doFinal(content, i*blockSize, content.length - i*blockSize);
            }
            bos.write(sp, 0, sp.length);
        }
        byte[] out = bos.toByteArray();
        bos.close();
        return out;
    }
}
