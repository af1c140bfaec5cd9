import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/*
 * Stand-in for the game-canvas library of the phone runtime the game was written for (not served
 * by any registry): a GameCanvas of its own that shows M.I.
 */
public class Lib_game extends GameCanvas {

    static Lib_game canvas;

    private Lib_game() {
        super(true);
        setFullScreenMode(true);
    }

    public static void init(int mode) {
        canvas = new Lib_game();
    }

    public static void show() {
        Display.getDisplay(FW.fw).setCurrent(canvas);
    }

    public static void refresh() {
        Graphics g = canvas.getGraphics();
        g.drawImage(M.I, 0, 0, Graphics.TOP | Graphics.LEFT);
        canvas.flushGraphics();
    }

    public static int get_key_states() {
        return canvas.getKeyStates();
    }
}
