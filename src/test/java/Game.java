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
            // The system class loader lets the test read the same static M fields the game writes.
            // The device is 240 by 320.
            host = new Thread(() -> Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "FW"}));
            // A daemon thread, so the emulator does not keep the test JVM alive after the last
            // test.
            host.setDaemon(true);
            host.start();
            // The splash is as wide as the 240-pixel device given above.
            waitFor("the profile list", () -> M.rs != null && M.splash != null && M.splash.getWidth() == 240);
            pause(300);
        }
    }

    static void waitFor(String what, Condition condition) {
        // Each wait fails its test after 30 seconds rather than hanging the run.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            pause(2);
        }
    }

    static void pause(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** A short press: held until the loop on screen has read it. */
    static void press(int code) {
        M.T.keyPressed(code);
        // Releasing before the loop has moved M.KC off this code would let a short press go
        // unseen.
        waitFor("key " + code + " to be read", () -> M.KC != code);
        pause(50);
        M.T.keyReleased(code);
        pause(150);
    }

    /** Holds a key until the condition holds. */
    static void holdUntil(int code, String what, Condition condition) {
        M.T.keyPressed(code);
        waitFor(what, condition);
        M.T.keyReleased(code);
        pause(150);
    }

    /** From the profile list: picks the highlighted profile and waits for the main menu. */
    static void pickProfile() {
        press(53);
        // the menu tune starts just before the menu reads its first key
        waitFor("the main menu", () -> M.menu == 1 && "play".equals(M.fmus));
        pause(200);
    }

    /** From the main menu: moves the cursor down to an item and chooses it. */
    static void choose(int item) {
        waitFor("the main menu", () -> M.menu == 1 && M.np != 0);
        while (M.np != item) {
            press(-2);
        }
        press(53);
    }

    /** Starts a new game (or returns to one) from the main menu and waits for the game loop. */
    static void play() {
        // The wait below needs jspeed to change, which proves at least one game frame ran after
        // choosing.
        int frame = M.jspeed;
        choose(1);
        waitFor("the game", () -> M.menu == -1 && M.tw == 64 && M.jspeed != frame);
        pause(300);
    }

    /** Holds F2 until the game is left for the main menu. */
    static void leave() {
        holdUntil(-7, "the main menu", () -> M.menu == 1 && M.np != 0);
    }

    static int heroX() {
        // World x is hx plus whole tiles of 64 plus the offset in the tile. For example, 120 + 14
        // * 64 + 10 = 1026.
        return M.hx + M.txp * 64 + M.x;
    }

    static int heroY() {
        return M.hy + M.typ * 64 + M.y;
    }
}
