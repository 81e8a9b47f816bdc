/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, two per
 * byte.
 */
package com.zalbelix.biz.airkeeper.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Md5加密工具
 */
public class Md5Utils {

    /**
     * md5加密
     */
    public static String encode(String src) {
        // getBytes uses the platform default charset, so non-ASCII text can hash differently where
        // that default differs.
        try {
            // 1.指定加密算法类型
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // 2.将需要加密的字符串中转换成byte数组,然后进行哈希过程
            byte[] bs = digest.digest(src.getBytes());
            // 3.循环遍历bs,然后让其生成32位字符串,固定写法
            StringBuilder sb = new StringBuilder();
            for (byte b : bs) {
                // Masking with 0xff turns a negative byte such as -1 into 255, so toHexString
                // gives "ff" and not eight digits.
                int i = b & 0xff;
                // 4.将整数转换为16进制
                String hexString = Integer.toHexString(i);
                // Values below 16 give one digit, e.g. 10 gives "a", padded to "0a" so every byte
                // keeps two characters.
                if (hexString.length() == 1) {
                    // 5.如果是1位的话,补0
                    hexString = "0" + hexString;
                }
                sb.append(hexString);
            }
            //6.小写转换
            return sb.toString().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, so callers get an empty string in place of a hash.
        return "";
    }
}
