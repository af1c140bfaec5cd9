import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Stand-in for the off-screen image library of the phone runtime the game was written for (not
 * served by any registry): one image that replace() swaps with M.I and M.G.
 */
public class Lib_beta {

    static Image image;
    static Graphics graphics;

    // makes the off-screen image; 0, 0 drops it
    public static void createimage(int w, int h) {
        if (w == 0 || h == 0) {
            image = null;
            graphics = null;
        } else {
            image = Image.createImage(w, h);
            graphics = image.getGraphics();
        }
    }

    public static void replace() {
        Image i = M.I;
        Graphics g = M.G;
        M.I = image;
        M.G = graphics;
        image = i;
        graphics = g;
    }

    public static Image getimage() {
        return image;
    }
}
