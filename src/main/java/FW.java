import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host starts: it makes the canvas M.T, its screen buffer M.I and M.G, and the
 * game thread that runs M.R().
 */
public class FW extends MIDlet {

    public static FW fw;

    public FW() {
        fw = this;
    }

    protected void startApp() {
        // startApp runs again after each pause; this check keeps a resume from making a second
        // canvas, screen buffer and game thread.
        if (M.T == null) {
            M.T = new M();
            M.I = Image.createImage(M.T.getWidth(), M.T.getHeight());
            M.G = M.I.getGraphics();
            Display.getDisplay(this).setCurrent(M.T);
            new Thread(M.T).start();
        }
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
