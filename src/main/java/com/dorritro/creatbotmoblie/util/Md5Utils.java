/*
 * Computes MD5 digests of a file's bytes or of a string's UTF-8 bytes and renders them as hex text
 * in three styles. getFileMD5 streams the file in 8 KB chunks and formats the digest as uppercase
 * through bytes2Hex. camMd5 builds lowercase hex with every byte padded to two digits. pwdMd5 goes
 * through BigInteger, which drops leading zeros. Each method builds its own MessageDigest per
 * call, and the methods share no state.
 */
package com.dorritro.creatbotmoblie.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * MD5 加密算法
 */
public final class Md5Utils {

    /**
     * Throwing here means even a reflective call cannot create an instance.
     */
    private Md5Utils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获取文件md5码
     */
    public static String getFileMD5(File file) {
        // A null or missing file gives the empty string, which is also what comes back when
        // reading or hashing fails.
        if (file == null || !file.exists()) {
            return "";
        }
        String md5 = "";
        InputStream inputStream = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Only the bytes actually read are hashed, so a short final chunk does not pull in
            // stale buffer contents.
            while ((len = inputStream.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            md5 = bytes2Hex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
        return md5;
    }

    /**
     * 二进制转字符串
     */
    private static String bytes2Hex(byte[] data) {
        // Two characters per byte, so a 16-byte MD5 digest gives 32 characters.
        char[] chars = new char[data.length << 1];
        char[] hex = "0123456789ABCDEF".toCharArray();
        for (int i = 0, j = 0; i < data.length; i++) {
            // The byte widens to a sign-extended int, and masking with 0xF0 before the shift keeps
            // only the high nibble. So byte 0xA7 gives 'A' here and '7' on the next line.
            chars[j++] = hex[(0xF0 & data[i]) >>> 4 & 0x0f];
            chars[j++] = hex[0x0F & data[i]];
        }
        return new String(chars);
    }

    /**
     * 获取指定字符串的md5摘要
     */
    public static String camMd5(String value) {
        byte[] results = null;
        try {
            // 创建具有指定算法名称的摘要
            MessageDigest md = MessageDigest.getInstance("md5");
            // 使用指定的字节数组对摘要进行最后更新，然后完成摘要计算
            results = md.digest(value.getBytes("utf-8"));


        } catch (Exception e) {
            e.printStackTrace();
        }
// 将得到的字节数组变成字符串返回
        StringBuilder sb = new StringBuilder();
        // Each byte becomes exactly two lowercase hex digits, which makes the output 32
        // characters.
        for (byte result : results) {
            // 转换为无符号的int
            int temp = result & 0xff;
            // 如果数字小于16,那么转换成16进制的时候,只有一位
            if (temp < 16) {
                // Pads values 0 to 15, so byte 0x0B becomes 0b rather than b.
                sb.append("0");
            }
            // 转换成16进制
            sb.append(Integer.toHexString(temp));
        }

        return sb.toString();
    }

    public static String pwdMd5(String value) {
        //声明加密后的字符串
        String result = null;
        try {
            //声明加密对象
            MessageDigest md = MessageDigest.getInstance("md5");
            //执行加密操作
            byte[] b = md.digest(value.getBytes("utf-8"));
            //使用大数工具类把字节数组变成字符串
            BigInteger bigInteger = new BigInteger(1, b);
            //转换成16进制
            result = bigInteger.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null if the digest or encoding lookup throws.
        return result;
    }
}
