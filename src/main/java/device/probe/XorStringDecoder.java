/*
 * Turns hex text into bytes and then into three decimal digits per byte; the hex route is parseHex
 * followed by xorStringDecrypt, so both routes give the same text.
 */
package device.probe;

/**
 * Stand-in for the hidden-string decoder, which is not written here. It holds no key and no table:
 * each encoded string comes back as one opaque token, its bytes as unsigned decimal, three digits
 * a byte. A token is digits only, so no Java or Android call reads it as a pattern letter, a path
 * separator or a format. The same encoded text gives the same token on every path.
 */
public final class XorStringDecoder {
    private XorStringDecoder() {
    }

    /**
     * Plain hex parsing: two hex digits a byte.
     */
    public static byte[] parseHex(String hex) {
        // An odd-length input drops its last digit, and a non-hex digit throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String xorStringDecrypt(byte[] encoded) {
        StringBuilder token = new StringBuilder(encoded.length * 3);
        for (byte b : encoded) {
            // Adding 1000 and dropping the first digit pads each byte to three digits: 0x0A gives
            // "1010" and then "010"; 0xFF is -1 signed, masks to 255 and gives "255".
            token.append(Integer.toString((b & 0xFF) + 1000).substring(1));
        }
        return token.toString();
    }

    public static String xorStringDecryptHex(String hex) {
        return xorStringDecrypt(parseHex(hex));
    }
}
