/*
 * A second entry point that passes its hex text to XorStringDecoder.xorStringDecryptHex and
 * returns the result unchanged.
 */
package device.probe;

/**
 * Second face of the hidden-string decoder stand-in; it hands on to XorStringDecoder.
 */
public final class XorHexDecoder {
    private XorHexDecoder() {
    }

    public static String decodeString(String hex) {
        return XorStringDecoder.xorStringDecryptHex(hex);
    }
}
