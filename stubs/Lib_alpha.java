import javax.microedition.lcdui.Image;

/*
 * Stand-in for the pixel library of the phone runtime the game was written for (not served by any
 * registry): ARGB reads and recoloured copies of images.
 */
public class Lib_alpha {

    public static int getcolor(Image img, int x, int y) {
        int[] pixel = new int[1];
        img.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0];
    }

    // a copy with each pixel equal to from set to to
    public static Image replacecolor(Image img, int from, int to) {
        int[] pixels = pixels(img);
        for (int n = 0; n < pixels.length; n++) {
            if (pixels[n] == from) {
                pixels[n] = to;
            }
        }
        return Image.createRGBImage(pixels, img.getWidth(), img.getHeight(), true);
    }

    public static int translatecolor(int a, int r, int g, int b) {
        return (a & 0xff) << 24 | (r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff);
    }

    // a copy with every pixel's alpha set to a
    public static Image setopaque(Image img, int a) {
        int[] pixels = pixels(img);
        for (int n = 0; n < pixels.length; n++) {
            pixels[n] = (a & 0xff) << 24 | (pixels[n] & 0xffffff);
        }
        return Image.createRGBImage(pixels, img.getWidth(), img.getHeight(), true);
    }

    private static int[] pixels(Image img) {
        int[] pixels = new int[img.getWidth() * img.getHeight()];
        img.getRGB(pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        return pixels;
    }
}
