package com.alterel.feedback;

/**
 *
 * 数据格式的转换工具
 */

public class HexUtils {

    /**
     * 将字符串的字节转换为十六进制字符串（用空格分开）
     *
     * @param s
     * @return 十六进制字符串
     */
    public static String toHexWithSpaces(String s) {
        char[] baseChar = "0123456789ABCDEF".toCharArray();
        StringBuilder buffer = new StringBuilder("");
        byte[] bs = s.getBytes();

        for (int i = 0; i < bs.length; i++) {
            // The byte is sign-extended to int, but the 0xf0 mask keeps only the high nibble; 0x4A
            // gives baseChar[4] then baseChar[10], "4A".
            buffer.append(baseChar[(bs[i] & 0xf0) >> 4]); // 将字节中的高位转为16进制
            buffer.append(baseChar[bs[i] & 0x0f]); // 将字节中的低位转为16进制
            buffer.append(' ');
        }
        // trim drops only the final space, so "AB" becomes "41 42".
        return buffer.toString().trim();
    }

    /**
     * 将十六进制字符串转换为字符串
     *
     * @param s
     * @return 字符串
     */
    public static String fromHex(String s) {

        char[] bs = s.toCharArray();
        // Two characters make one byte; an odd trailing character is ignored.
        byte[] bx = new byte[s.length() / 2];

        for (int i=0; i < bx.length; i++) {
            bx[i] = (byte)((("0123456789ABCDEF".indexOf(bs[2*i])  * 16 +
                "0123456789ABCDEF".indexOf(bs[2*i+1])) & (0xff)));
        }
        return new String(bx);
    }

    /**
     * 转换字节数组为十六进制字符串
     *
     * @param bs
     * @return 十六进制字符串
     */
    public static String bytesToHex(byte[] bs) {
        StringBuilder buffer = new StringBuilder("");

        for (int i = 0; i < bs.length; i++) {
            // The 0xFF mask turns negative bytes into 0..255, so -1 gives "ff". A single digit
            // gets a leading zero, so 10 gives "0a", and uppercasing then makes it "0A".
            String hex = Integer.toHexString(bs[i] & 0xFF);
            buffer.append(hex.length() == 1 ? "0" + hex : hex);
        }
        return buffer.toString().toUpperCase().trim();
    }

    /**
     * 将16进制的字符串转为字节数组
     *
     * @param value
     * @return 字节数组
     */
    public static byte[] hexToBytes(String value) {
        int len = value.length() / 2;
        System.out.println(len);
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            // Radix 16 accepts either case, and the cast wraps values above 127, so "FF" becomes
            // -1.
            bytes[i] = (byte) Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }



    /**
     * 将字符串中的每个字符转换为 Unicode 转义形式
     */
    public static String toUnicodeEscape(String s) {
        StringBuilder os = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            String hex = Integer.toHexString(c);
            // 补齐为四位十六进制
            while (hex.length() < 4) {
                hex = "0" + hex;
            }
            os.append("\\u" + hex);
        }
        return os.toString();
    }


    /**
     * 将每六个字符一组的 Unicode 转义形式还原为字符串
     */
    public static String fromUnicodeEscape(String s) {
        int len = s.length() / 6;
        StringBuilder os = new StringBuilder();
        for(int i =0; i < len; i ++)
        {
            String it = s.substring(6 * i, 6 * (i + 1));
            String sub = it.substring(2, 4) + "00";
            String sub1 = it.substring(4);
            int k = Integer.valueOf(sub, 16);
            int k1 = Integer.valueOf(sub1, 16);
            char[] c = Character.toChars(k + k1);
            os.append(new String(c));
        }
        return os.toString();
    }

}
