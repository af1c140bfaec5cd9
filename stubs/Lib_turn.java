import javax.microedition.lcdui.Image;

/*
 * Stand-in for the rotation library of the phone runtime the game was written for (not served by
 * any registry).
 */
public class Lib_turn {

    // img turned by angle degrees about its centre, same size, nearest pixel
    public static Image rotate(Image img, int angle) {
        int w = img.getWidth();
        int h = img.getHeight();
        int[] source = new int[w * h];
        int[] target = new int[w * h];
        img.getRGB(source, 0, w, 0, 0, w, h);
        double rad = Math.toRadians(angle);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double dx = x - w / 2.0 + 0.5;
                double dy = y - h / 2.0 + 0.5;
                int sx = (int) Math.floor(dx * cos + dy * sin + w / 2.0);
                int sy = (int) Math.floor(-dx * sin + dy * cos + h / 2.0);
                if (sx >= 0 && sx < w && sy >= 0 && sy < h) {
                    target[y * w + x] = source[sy * w + sx];
                }
            }
        }
        return Image.createRGBImage(target, w, h, true);
    }
}
