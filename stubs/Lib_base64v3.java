/*
 * Stand-in for the base64 library of the phone runtime the game was written for (not served by any
 * registry).
 */
public class Lib_base64v3 {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    // s decoded, one char per byte
    public static String decode_string(String s) {
        StringBuffer out = new StringBuffer();
        int bits = 0;
        int count = 0;
        for (int n = 0; n < s.length(); n++) {
            int value = ALPHABET.indexOf(s.charAt(n));
            if (value < 0) {
                continue;
            }
            bits = bits << 6 | value;
            count += 6;
            if (count >= 8) {
                count -= 8;
                out.append((char) ((bits >> count) & 0xff));
            }
        }
        return out.toString();
    }
}
