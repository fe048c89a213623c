/*
 * Computes MD5 digests in lowercase hexadecimal, either of a string's bytes or of a file's
 * contents read in chunks, and both paths share one byte-to-hex formatter that gives 32 characters
 * for a 16-byte digest.
 */
package com.norvatec.multipoint.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 *
 */
public class Md5Util {
    /**
     * 生成一个32位的MD5加密的十六进制encode
     * @param key
     * @return
     */
    static public  String generate(String key) {
        String hash = null;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so for non-ASCII keys the hash depends
            // on that charset.
            messageDigest.update(key.getBytes());
            hash = bytesToHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // If no MD5 provider is found, the result is the decimal text of hashCode(), such as
            // "-1234", not a 32-character hex string.
            hash = String.valueOf(key.hashCode());
        }

        return hash;
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();

        for (byte b : bytes) {
            // Masking turns a signed byte such as -1 into 255, so toHexString gives "ff" and not
            // "ffffffff".
            int temp = b & 0xff;
            String hexString = Integer.toHexString(temp);
            // Values below 16 get a leading zero, e.g. 10 gives "a" and is written "0a", so each
            // byte takes exactly two characters.
            if (hexString.length() == 1) {
                sb.append('0');
            }
            sb.append(hexString);
        }

        return sb.toString();
    }


    /**
     * 获取文件的md5，出错时返回null
     *
     * @param file
     * @return
     */
    public static String getMD5(File file) {
        FileInputStream fis = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            byte[] buffer = new byte[2048];
            int length = -1;
            // Only the bytes actually read are hashed, so a short last chunk does not mix in stale
            // buffer contents; large files never need to fit in memory.
            while ((length = fis.read(buffer)) != -1) {
                md.update(buffer, 0, length);
            }
            return bytesToHexString(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (null != fis) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


}
