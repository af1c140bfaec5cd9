/*
 * Drives the start of the MIDlet in name order within one run. It covers the profile records
 * seeded on the first run, the wrapping menu cursor, typing, deleting and cancelling profile
 * names, the map, the credits with their own tune, and the exit question. Records of the profile
 * store M.rs are read by id through RS.get, and the tests wait on M's static fields after each
 * key. f_ ends the game thread, so it has to run last.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The start, the profile list and the main menu's screens, in one run of the MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    @Test
    public void a_firstRunSeedsProfilesAndOpensMenu() throws Exception {
        Game.start();
        // In the seeded store, record 1 holds "10", record 3 a name and record 11 an empty row of
        // ten dashes. Record 2 is the highlighted row and must become M.profile once picked.
        assertEquals("10", RS.get(M.rs, 1));
        assertEquals("Wanderer", RS.get(M.rs, 3));
        assertEquals("----------", RS.get(M.rs, 11));
        String highlighted = RS.get(M.rs, 2);
        Game.pickProfile();
        assertEquals(highlighted, M.profile);
        assertEquals(1, M.menu);
        assertEquals("Новая игра", M.st[0]);
        for (int n = 0; n < 8; n++) {
            assertTrue(M.st[n].length() > 0);
        }
    }

    @Test
    public void b_menuCursorWraps() {
        Game.waitFor("item 1", () -> M.np == 1);
        // Up from item 1 wraps to 8, and down from 8 wraps back to 1, which matches the eight
        // labels checked above.
        Game.press(-1);
        assertEquals(8, M.np);
        Game.press(-2);
        assertEquals(1, M.np);
    }

    @Test
    public void c_profileNamesAreTypedDeletedAndCancelled() throws Exception {
        Game.choose(5);
        Game.pause(300);
        Game.press(-6);
        Game.press(50);
        Game.press(51);
        Game.press(-6);
        Game.waitFor("the typed name", () -> "AD".equals(get(2)));
        // A store named AD gets one record, so that cancelling with -7 can be seen to delete the
        // profile's store as well as blank its row back to dashes.
        RecordStore saved = RS.open("AD");
        RS.add(saved, "100.0");
        RS.close(saved);
        Game.press(-7);
        Game.waitFor("the main menu", () -> M.np == 1);
        assertFalse(Arrays.asList(RecordStore.listRecordStores()).contains("AD"));
        Game.choose(5);
        Game.pause(300);
        assertEquals("----------", get(2));
        // Moving down to the Wanderer row, then -6 and -7, leaves that name in place and the
        // cursor at 5, and 53 then picks it as the profile.
        Game.press(-2);
        Game.press(-6);
        Game.press(-7);
        Game.pause(300);
        assertEquals("Wanderer", get(3));
        assertEquals(5, M.np);
        Game.press(53);
        Game.waitFor("the main menu", () -> M.np == 1);
        assertEquals("Wanderer", M.profile);
    }

    @Test
    public void d_mapShowsAndReturns() {
        Game.choose(2);
        Game.waitFor("the map", () -> M.menu == 2);
        Game.press(53);
        Game.waitFor("the main menu", () -> M.menu == 1);
    }

    @Test
    public void e_creditsScrollWithTheirTune() {
        Game.waitFor("the menu tune", () -> Lib_player.players[0] != null);
        Player menuTune = Lib_player.players[0];
        Game.choose(7);
        Game.waitFor("the credits", () -> M.menu == 3);
        Game.waitFor("the credits tune", () -> Lib_player.players[0] != menuTune && "play".equals(M.fmus));
        Player creditsTune = Lib_player.players[0];
        assertEquals(Player.STARTED, creditsTune.getState());
        int start = M.upf;
        Game.pause(500);
        // upf must fall within half a second while the credits scroll. Leaving them must stop the
        // credits tune and put another player in slot 0.
        assertTrue(M.upf < start);
        Game.press(53);
        Game.waitFor("the main menu", () -> M.menu == 1);
        assertNotEquals(Player.STARTED, creditsTune.getState());
        assertNotSame(creditsTune, Lib_player.players[0]);
    }

    @Test
    public void f_exitAsksThenEnds() {
        Game.choose(8);
        Game.waitFor("the question", () -> M.menu == 4 && "yes[1] / no[3]".equals(M.str));
        Game.press(51);
        Game.waitFor("the main menu", () -> M.menu == 1);
        Game.choose(8);
        Game.waitFor("the question", () -> M.menu == 4);
        Game.press(49);
        Game.waitFor("the end", () -> !gameThreadAlive());
        assertEquals(-1, M.exit);
    }

    /**
     * Turns the exception into null so that it can be called inside a Condition, whose holds()
     * declares no exceptions.
     */
    private static String get(int row) {
        try {
            return RS.get(M.rs, row);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The game thread counts as alive while any thread's stack has a frame in M.run.
     */
    private static boolean gameThreadAlive() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals("M") && frame.getMethodName().equals("run")) {
                    return true;
                }
            }
        }
        return false;
    }
}
