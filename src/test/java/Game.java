import static org.junit.Assert.assertTrue;

import org.microemu.app.Headless;

/** Runs the real FW in MicroEmulator's Headless mode inside the test JVM, and presses its keys. */
public class Game {

    interface Condition {
        boolean holds();
    }

    private static Thread host;

    /** Starts the MIDlet once per JVM and waits for the profile list. */
    static void start() {
        if (host == null) {
            host = new Thread(() -> Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "FW"}));
            host.setDaemon(true);
            host.start();
            waitFor("the profile list", () -> M.rs != null && M.splash != null && M.splash.getWidth() == 240);
            pause(300);
        }
    }

    static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            pause(10);
        }
    }

    static void pause(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** A short press, long enough for one frame of the loop that reads it. */
    static void press(int code) {
        M.T.keyPressed(code);
        pause(120);
        M.T.keyReleased(code);
        pause(120);
    }

    static void hold(int code, int ms) {
        M.T.keyPressed(code);
        pause(ms);
        M.T.keyReleased(code);
        pause(120);
    }

    /** From the profile list: picks the highlighted profile and waits for the main menu. */
    static void pickProfile() {
        press(53);
        waitFor("the main menu", () -> M.menu == 1 && M.profile.length() > 0);
    }
}
