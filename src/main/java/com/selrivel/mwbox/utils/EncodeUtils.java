/*
 * Static helpers for Base64, through the Android Base64 class and through a hand-written table
 * codec, plus DES in CBC mode, AES in ECB mode, hashing and hex output. buildCipherQuery runs
 * encryptDes, which feeds the hand-written base64Encode. decryptDes reverses this through
 * base64Decode, decodeBase64ToStream and base64CharValue. encryptAesBase64 and
 * encryptAesUrlEncoded pass the output of encryptAes to encodeBase64. Two static values are
 * shared: the iv used by both DES methods, and a MessageDigest prototype created once in the
 * static block that hashBytes clones for each call.
 */
package com.selrivel.mwbox.utils;

import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.update.Md5Utils;

public class EncodeUtils {

    public static final String[] DIGITS = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "", "", "", "", "" };

    public static final String EMPTY_H = "";
    public static final String EMPTY_F = "";
    public static final String EMPTY_E = "";
    public static final String EMPTY_G = "";

    public static final String EMPTY_A = "";

    /**
     * Eight bytes, the DES block size that CBC needs for its IV; encryptDes and decryptDes must
     * use the same bytes for a round trip.
     */
    private static byte[] iv = { 1, 2, 3, 4, 5, 6, 7, 8 };
    /**
     * Prototype that is never updated itself, because hashBytes only works on clones; it stays
     * null if the lookup in the static block throws.
     */
    private static MessageDigest digest = null;

    /** Mapping table from 6-bit values to Base64 characters. */
    private static final char[] BASE64_CHARS = new char[]{
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
            'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/'};

    static {
        try {
            // Looks up the algorithm named by EMPTY_A; a NoSuchAlgorithmException is only printed.
            digest = MessageDigest.getInstance(EMPTY_A);
        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
        }
    }

    /**
     * AES加密字符串
     *
     * @param content  需要被加密的字符串
     * @param password 加密需要的密码
     * @return 密文
     */
    public static String encryptAesBase64(String content, String password) {
        String result = "";
        try {
            // encryptAes returns null on failure and encodeBase64 turns null into an empty string,
            // so failure normally shows up as an empty result, not an exception.
            result = encodeBase64(encryptAes(content, password), Base64.DEFAULT);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * base64编码
     */
    public static String encodeBase64(byte[] src, int flag) {
        if (src == null) {
            return "";
        }
        String result = "";
        try {
            result = Base64.encodeToString(src, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * base64编码
     */
    public static String base64Encode(byte[] data) {
        // Data must not be null. Each pass turns three bytes into four 6-bit table indexes: 'M',
        // 'a', 'n' (77, 97, 110) give 19, 22, 5 and 46, which is "TWFu". An empty array skips the
        // loop and both tail branches and returns an empty string.
        StringBuffer out = new StringBuffer(data.length * 3 / 2);
        int ip = 0;
        int iEnd = data.length - 3;
        int groups = 0;
        while (ip <= iEnd) {
            int i0 = data[ip++] & 0xff;
            int i1 = data[ip++] & 0xff;
            int i2 = data[ip++] & 0xff;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3F;
            out.append(BASE64_CHARS[o0]);
            out.append(BASE64_CHARS[o1]);
            out.append(BASE64_CHARS[o2]);
            out.append(BASE64_CHARS[o3]);
            // The test is true on the 15th, 30th and later groups, so EMPTY_H is appended after
            // every 60 output characters.
            if (groups++ >= 14) {
                groups = 0;
                out.append(EMPTY_H);
            }
        }
        // Handle the nagging last groups
        if (ip == data.length - 2) { // 2 bytes left
            int i0 = data[ip++] & 0xff;
            int i1 = data[ip++] & 0xff;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2);
            out.append(BASE64_CHARS[o0]);
            out.append(BASE64_CHARS[o1]);
            out.append(BASE64_CHARS[o2]);
            out.append('=');
        } else if (ip == data.length - 1) { // 1 byte left
            int i0 = data[ip++] & 0xff;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4);
            out.append(BASE64_CHARS[o0]);
            out.append(BASE64_CHARS[o1]);
            out.append('=');
            out.append('=');
        }
        return out.toString();
    }

    /**
     * DES加密
     *
     * @param source   明文
     * @param password 密钥
     * @return 密文
     * @throws Exception
     */
    public static String encryptDes(String source, String password) throws Exception {

        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        // The key is the password's bytes in the platform default charset; cipher exceptions
        // propagate to the caller, and the output goes through the hand-written encoder.
        SecretKeySpec key = new SecretKeySpec(password.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
        byte encryptedData[] = cipher.doFinal(source.getBytes());

        return base64Encode(encryptedData);
    }

    /**
     * 解码base64
     */
    public static byte[] base64Decode(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decodeBase64ToStream(s, bos);
        } catch (IOException e) {
            // Reached only if the stream throws; malformed text instead fails with the
            // RuntimeException from base64CharValue or a string index error.
            throw new RuntimeException();
        }
        byte[] decodedBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException ex) {
            System.err.println("Error while decoding BASE64: " + ex.toString());
        }
        return decodedBytes;
    }

    /**
     * DES解密 base64
     *
     * @param source   密文
     * @param password 密钥
     * @return 明文
     * @throws Exception
     */
    public static String decryptDes(String source, String password)
            throws Exception {
        byte[] btyeData = base64Decode(source);

        // Mirrors encryptDes with the same iv and key derivation; exceptions from doFinal
        // propagate, and the plaintext is decoded with the platform default charset.
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec key = new SecretKeySpec(password.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);

        byte decryptedData[] = cipher.doFinal(btyeData);

        return new String(decryptedData);

    }

    /**
     * The request sign: the MD5 hex digest (32 lower-case characters) of the string.
     */
    public static String encode(String str) {
        return Md5Utils.md5String(str);
    }

    /**
     * 计算字符串的Hash值
     */
    public static String hashString(String str) {
        return hashBytes(str.getBytes());
    }



    /**
     * 计算字节数组的Hash值
     */
    public static String hashBytes(byte[] bytes) {
        MessageDigest digest2 = null;
        try {
            // Cloning gives each call a fresh digest state, so updates never build up in the
            // shared prototype; null is returned if the provider cannot clone.
            digest2 = (MessageDigest) digest.clone();
            digest2.update(bytes);
            return toHex(digest2.digest());
        } catch (CloneNotSupportedException cnse) {
            cnse.printStackTrace();
            return null;
        }
    }

    public static String toHex(byte[] data) {
        String str = EMPTY_A;

        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF makes negative bytes positive, so -1 becomes 255 and then "ff";
            // single hex digits get a leading zero, so 10 becomes "0a".
            String tmp = Integer.toHexString(data[i] & 0xFF);
            if (tmp.length() == 1) {
                str += "0";
            }
            str += (tmp);
        }
        return str;
    }

    /**
     * 编码url
     */
    public static String encryptAesUrlEncoded(String urlSrc) {
        byte[] encodeParamsBytes = encryptAes(urlSrc, EMPTY_A);
        // Uri.encode escapes the '+', '/', '=' and line breaks that Base64.DEFAULT output can
        // hold; a null result from encryptAes first becomes an empty string.
        return Uri.encode(encodeBase64(encodeParamsBytes, Base64.DEFAULT));
    }

    /**
     * AES加密字符串
     *
     * @param content  需要被加密的字符串
     * @param password 加密需要的密码
     * @return 密文
     */
    public static byte[] encryptAes(String content, String password) {
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            kgen.init(128); // 没什么用
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // ECB takes no IV. The key is the password's bytes in the default charset, AES accepts
            // only 16, 24 or 32 key bytes, and any failure is printed and yields null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(password
                    .getBytes(), "AES"));
            byte[] encryptStr = cipher.doFinal(content.getBytes("utf-8"));
            return encryptStr;
        } catch (Exception e) {// Catch exception if any
            e.printStackTrace();
        }
        return null;
    }

    public static String buildCipherQuery(String ciReqData) {
        StringBuilder builder = new StringBuilder();
        try {
            // Builds "AJ_CIPHER=<escaped DES text>&AJ_TOKEN=<escaped Base64 of that text's UTF-8
            // bytes>&type=1"; if encryptDes throws, nothing has been appended and the result is
            // empty.
            String encode = encryptDes(ciReqData, EMPTY_A);
            builder.append("AJ_CIPHER=");
            builder.append(Uri.encode(encode));
            builder.append("&AJ_TOKEN=");
            builder.append(Uri.encode(base64Encode(encode.getBytes("utf-8"))));
            builder.append("&type=");
            builder.append("1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Inverse of BASE64_CHARS, so 'a' gives 26 and '0' gives 52; '=' maps to 0 so padded groups
     * still combine, and any other character throws.
     */
    private static int base64CharValue(char c) {
        if (c >= 'A' && c <= 'Z') {
            return c - 'A';
        } else if (c >= 'a' && c <= 'z') {
            return (c - 'a') + 26;
        } else if (c >= '0' && c <= '9') {
            return (c - '0') + 26 + 26;
        } else {
            switch (c) {
                case '+':
                    return 62;
                case '/':
                    return 63;
                case '=':
                    return 0;
                default:
                    throw new RuntimeException("unexpected code: " + c);
            }
        }
    }

    private static void decodeBase64ToStream(String base64, OutputStream output) throws IOException {
        int value;
        int len = base64.length();
        int i = 0;
        while (true) {
            // Whitespace and control characters are skipped only between four-character groups;
            // each group must be complete, or charAt runs past the end and throws.
            while (i < len && base64.charAt(i) <= ' ') {
                i++;
            }
            if (i == len) {
                return;
            }

            // Packs four 6-bit values into 24 bits: "TWFu" gives 19, 22, 5 and 46, which are
            // written out as bytes 77, 97 and 110.
            int shift = (base64CharValue(base64.charAt(i)) << 18)
                    + (base64CharValue(base64.charAt(i + 1)) << 12)
                    + (base64CharValue(base64.charAt(i + 2)) << 6)
                    + base64CharValue(base64.charAt(i + 3));

            value = (shift >> 16) & 0xff;
            output.write(value);
            // '=' in the third place leaves one data byte and in the fourth place two; either one
            // ends decoding, so padding is only honoured at the end.
            if (base64.charAt(i + 2) == '=')
                return;
            value = (shift >> 8) & 0xff;
            output.write(value);
            if (base64.charAt(i + 3) == '=')
                return;
            value = (shift) & 0xff;
            output.write(value);
            i += 4;
        }
    }
}
