package com.cm.speech.android;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of a whole byte array with javax.crypto: algorithm is the key algorithm
 * ("DES"), transformation the cipher ("DES/ECB/PKCS5Padding"); iv may be null (ECB).
 */
public class CipherUtil {
    public static byte[] encrypt(String algorithm, String transformation, byte[] key, byte[] iv,
                                 byte[] data) throws Exception {
        return run(Cipher.ENCRYPT_MODE, algorithm, transformation, key, iv, data);
    }

    public static byte[] decrypt(String algorithm, String transformation, byte[] key, byte[] iv,
                                 byte[] data) throws Exception {
        return run(Cipher.DECRYPT_MODE, algorithm, transformation, key, iv, data);
    }

    private static byte[] run(int mode, String algorithm, String transformation, byte[] key,
                              byte[] iv, byte[] data) throws Exception {
        SecretKey secretKey;
        if ("DES".equals(algorithm)) {
            secretKey = SecretKeyFactory.getInstance(algorithm).generateSecret(new DESKeySpec(key));
        } else {
            secretKey = new SecretKeySpec(key, algorithm);
        }
        Cipher cipher = Cipher.getInstance(transformation);
        if (iv != null) {
            cipher.init(mode, secretKey, new IvParameterSpec(iv));
        } else {
            cipher.init(mode, secretKey);
        }
        return cipher.doFinal(data);
    }
}
