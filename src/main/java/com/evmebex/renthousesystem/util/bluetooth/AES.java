/*
 * Performs AES encryption and decryption in CBC mode with PKCS7 padding through the BouncyCastle
 * provider, taking the key and IV as raw bytes on every call. Each public method first runs init,
 * which pads the key and creates a fresh Cipher in the instance fields, then sets that cipher to
 * the requested direction and runs it. The cipher and key fields are shared state, so calls on one
 * instance from several threads would overwrite each other's cipher and key.
 */
package com.evmebex.renthousesystem.util.bluetooth;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

class AES {

    final String KEY_ALGORITHM = "AES";
    final String algorithmStr = "AES/CBC/PKCS7Padding";

    private Cipher cipher;
    private Key key;

    private void init(byte[] keyBytes) {
        // 密钥长度不是16的倍数时，用0补足
        int base = 16;
        // Keys whose length is not a multiple of 16 are right-padded with zero bytes to the next
        // multiple; for example, a 20-byte key gives groups = 20/16 + 1 = 2 and becomes 32 bytes.
        if (keyBytes.length % base != 0) {
            int groups = keyBytes.length / base + (keyBytes.length % base != 0 ? 1 : 0);
            byte[] temp = new byte[groups * base];
            Arrays.fill(temp, (byte) 0);
            System.arraycopy(keyBytes, 0, temp, 0, keyBytes.length);
            keyBytes = temp;
        }
        // 初始化
        Security.addProvider(new BouncyCastleProvider());
        // 转化成JAVA的密钥格式
        key = new SecretKeySpec(keyBytes, KEY_ALGORITHM);
        // If the provider or the transformation is missing, the exception is only printed and
        // cipher keeps its old value, which is null on a new instance.
        try {
            // 初始化cipher
            cipher = Cipher.getInstance(algorithmStr, "BC");
        } catch (NoSuchAlgorithmException | NoSuchProviderException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加密
     *
     * @param content  需要加密的内容
     * @param keyBt    密码
     * @param addInput 向量
     */
    public byte[] encrypt(byte[] content, byte[] keyBt, byte[] addInput) {
        init(keyBt);
        try {
            byte[] encryptedText = null;
            // addInput is the IV and must be 16 bytes. Any failure here or in doFinal, including a
            // bad key length, is printed, and the method returns null instead of throwing. With
            // PKCS7 the output is the input length rounded up to the next multiple of 16, and a
            // full extra block is added when the input is already a multiple.
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(addInput));
            encryptedText = cipher.doFinal(content);
            return encryptedText;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密
     *
     * @param content  待解密内容
     * @param keyBt    密码
     * @param addInput 向量
     */
    public byte[] decrypt(byte[] content, byte[] keyBt, byte[] addInput) {
        init(keyBt);
        try {
            byte[] encryptedData = null;
            // Decryption removes the PKCS7 padding. A wrong key or IV, or ciphertext that is not a
            // multiple of 16 bytes, raises an exception that ends in a null result.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(addInput));
            encryptedData = cipher.doFinal(content);
            return encryptedData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
