package unnamed;

/**
 * Undoes the encoding of the data file's sections.
 */
public final class ResourceDecoder {

    public static byte[] decode(byte[] data) {
        // each byte of a section is stored XOR 0x5A
        byte[] decoded = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            decoded[i] = (byte) (data[i] ^ 0x5A);
        }
        return decoded;
    }
}
