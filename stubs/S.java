import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/*
 * Stand-in for the string and stream helpers of the phone runtime the game was written for (not
 * served by any registry). Only the members M calls.
 */
public class S {

    // opens a resource of the jar
    public static InputStream r(String path) {
        return S.class.getResourceAsStream(path);
    }

    // closes a stream opened by r(String)
    public static InputStream r(InputStream stream) throws Exception {
        if (stream != null) {
            stream.close();
        }
        return null;
    }

    // the next line without its line end, one char per byte; "" at the end of the stream
    public static String nl(InputStream stream) throws Exception {
        StringBuffer line = new StringBuffer();
        int c = stream.read();
        while (c != -1 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
            c = stream.read();
        }
        return line.toString();
    }

    // the char code at index, 0 outside the string
    public static int gc(String s, int index) {
        if (index < 0 || index >= s.length()) {
            return 0;
        }
        return s.charAt(index);
    }

    // the leading signed integer, 0 when there is none
    public static int parseInt(String s) {
        s = s.trim();
        int end = s.startsWith("-") ? 1 : 0;
        while (end < s.length() && s.charAt(end) >= '0' && s.charAt(end) <= '9') {
            end++;
        }
        return end > 0 && !s.substring(0, end).equals("-") ? Integer.parseInt(s.substring(0, end)) : 0;
    }

    // a region of an image as an image of its own
    public static Image ii(Image image, int x, int y, int w, int h) {
        return Image.createImage(image, x, y, w, h, Sprite.TRANS_NONE);
    }
}
