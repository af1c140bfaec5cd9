/*
 * Plays one new game from the keys, with JUnit running the methods in name order so that each test
 * starts where the one before left the hero, the menu and the items. a_ starts the MIDlet, picks a
 * profile and starts play. The later tests walk, fire, swap weapons, step into the anomaly and the
 * radiation, then leave and return. j_ ends the game by dying in the anomaly. The tests read M's
 * static fields while the game thread runs, so they wait on conditions and use only a few timed
 * holds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A new game and its jobs, played from the keys in one run of the MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

    /**
     * Expects the new game's starting values: full health and armour, wklv at 9, two objects with
     * an anomaly first, and the rounds in bullts equal to clsize[10]. The hero starts at 1016,
     * 3168, in the world pixels that Game.heroX and heroY add up.
     */
    @Test
    public void a_newGameLoadsTheWorld() {
        Game.start();
        Game.pickProfile();
        Game.play();
        assertEquals(100, M.health.toInteger());
        assertEquals(100, M.armour.toInteger());
        assertEquals(9, M.wklv);
        assertEquals(2, M.omax);
        assertEquals("anomaly", M.otype[0]);
        assertEquals(2, M.t_c);
        assertEquals(1, M.t_t);
        assertEquals(M.clsize[10], M.bullts);
        assertEquals(1016, Game.heroX());
        assertEquals(3168, Game.heroY());
    }

    @Test
    public void b_walkingStopsAtABlackMask() {
        // A short hold first moves the hero past 1030. The 1.5 s hold that follows is long enough
        // to reach the object, so an x of 1067, three pixels short of the mask's first column
        // 1070, shows that the walk was stopped.
        Game.holdUntil(-4, "a step right", () -> Game.heroX() > 1030);
        M.T.keyPressed(-4);
        Game.pause(1500);
        M.T.keyReleased(-4);
        Game.pause(150);
        // the static object's mask covers 1070..1117, 3130..3189
        assertEquals(1067, Game.heroX());
        // from below, the step to y 3193 tests the mask's last row and is free
        Game.holdUntil(-2, "below the object", () -> Game.heroY() >= 3232);
        Game.holdUntil(-4, "under the object", () -> Game.heroX() >= 1076);
        // The 1 s hold upward from under the object must end at y 3190, one pixel below the mask's
        // last row 3189, so the mask blocks upward moves as well as moves to the right.
        M.T.keyPressed(-1);
        Game.pause(1000);
        M.T.keyReleased(-1);
        Game.pause(150);
        assertEquals(3190, Game.heroY());
        // These holds bring the hero back to the start row, left of the object and facing it with
        // dir 4, so that the next test's bullets fly into the mask.
        Game.holdUntil(-3, "left of the object", () -> Game.heroX() <= 1067);
        Game.holdUntil(-1, "the start row", () -> Game.heroY() <= 3168);
        Game.holdUntil(-4, "facing the object", () -> M.dir == 4);
    }

    @Test
    public void c_fireSpendsRoundsReloadsAndBulletsStopAtMasks() {
        int clip = M.clsize[10];
        // Keeps the music player of slot 0, to check at the end that the shots' effects did not
        // replace it.
        Object tune = Lib_player.players[0];
        boolean[] seen = new boolean[3];
        // Fire is held until bullts drops below zero, which the test reads as a reload. The lambda
        // runs on each poll, so seen records whether any bullet existed and whether any bullet's
        // blife ever read 5000, the value the assertion takes as a hit on the mask.
        M.T.keyPressed(-5);
        Game.waitFor("a reload", () -> {
            seen[0] |= M.nbul > 0;
            for (int n = 0; n < M.nbul; n++) {
                seen[1] |= M.blife[n].toInteger() == 5000;
            }
            return M.bullts < 0;
        });
        M.T.keyReleased(-5);
        assertTrue("a bullet flies", seen[0]);
        assertTrue("a bullet hits the mask", seen[1]);
        // After the reload the clip must refill to clsize[10], and every bullet still in flight
        // must be gone before the next test.
        Game.waitFor("a full clip", () -> M.bullts == clip);
        Game.waitFor("no bullets left", () -> M.nbul == 0);
        // eleven effects went by, and none took the music's slot
        assertSame(tune, Lib_player.players[0]);
    }

    @Test
    public void d_starCyclesFireModes() {
        // The fire modes of weapon 10 are the digits of modes[10]. Each press of 42 moves rgm to
        // the next digit and wraps: 0, 1, 3, then 0 again.
        assertEquals("013", M.modes[10]);
        assertEquals(0, M.rgm);
        Game.press(42);
        assertEquals(1, M.rgm);
        Game.press(42);
        assertEquals(3, M.rgm);
        Game.press(42);
        assertEquals(0, M.rgm);
    }

    @Test
    public void e_zeroDropsTakesAndSwapsWeapons() {
        String pistol = M.wname[10];
        // The first press of 48 drops the weapon in hand: t_c falls from 2 to 1, wklv becomes 10
        // and the pistol's name is in item[9]. The second press takes it back.
        Game.press(48);
        assertEquals(1, M.t_c);
        assertEquals(10, M.wklv);
        assertEquals(pistol, M.item[9]);
        Game.press(48);
        assertEquals(2, M.t_c);
        assertEquals(1, M.t_t);
        assertEquals(9, M.wklv);
        // weapon 16 lies at 935..949, 3145..3151
        Game.holdUntil(-1, "the row of weapon 16", () -> Game.heroY() + 5 <= 3151);
        Game.holdUntil(-3, "weapon 16", () -> Game.heroX() <= 949);
        // totake is positive while an item lies underfoot and is used as a 1-based index. After
        // the swap, t_t is 6 and the pistol lies at item[totake - 1].
        Game.waitFor("weapon 16 underfoot", () -> M.totake > 0);
        Game.press(48);
        assertEquals(2, M.t_c);
        assertEquals(6, M.t_t);
        assertEquals(pistol, M.item[M.totake - 1]);
    }

    @Test
    public void f_anomalyCostsHealthOnceAndAnimates() {
        // the anomaly lies at 1000..1040, 3220..3260
        Game.holdUntil(-4, "the anomaly's column", () -> Game.heroX() >= 1006);
        // most keeps the highest anm[0] seen, to check that the animation reached frame 14 or
        // later before anm[0] went back to -1.
        int[] most = new int[1];
        Game.holdUntil(-2, "the anomaly", () -> M.anm[0] >= 0);
        Game.holdUntil(-1, "out of the anomaly", () -> Game.heroY() < 3210);
        Game.waitFor("the animation's end", () -> {
            most[0] = Math.max(most[0], M.anm[0]);
            return M.anm[0] == -1;
        });
        // 100 - 68 = 32, one charge for the whole stay in the anomaly and the walk out of it.
        assertEquals(68, M.health.toInteger());
        assertTrue(most[0] >= 14);
    }

    @Test
    public void g_radiationRaisesTheDose() {
        // Going up reaches a patch where rd turns positive. After 3 s there, rd must read 6, rdct
        // must be above 1 and health must have fallen.
        Game.holdUntil(-1, "the radiation patch", () -> M.rd > 0);
        int health = M.health.toInteger();
        Game.pause(3000);
        assertEquals(6, M.rd);
        assertTrue(M.rdct.greaterThan(new Real(1)));
        assertTrue(M.health.toInteger() < health);
        Game.holdUntil(-2, "out of the patch", () -> M.rd == 0);
    }

    @Test
    public void h_aGameMinutePassesEachSecond() {
        int minute = M.scn;
        Game.pause(2100);
        // Adding 60 before the modulo keeps the count positive when the minute wraps. For example,
        // 59 then 1 gives (1 - 59 + 60) % 60 = 2. A wait of 2.1 s allows two or three ticks.
        int passed = (M.scn - minute + 60) % 60;
        assertTrue(passed == 2 || passed == 3);
        // and the light moves toward the hour's level
        assertTrue(M.ll.greaterThan(new Real(0)));
    }

    @Test
    public void i_leaveAndReturnKeepsThePlace() {
        int x = Game.heroX();
        int y = Game.heroY();
        Real health = M.health;
        // Leaving sets continue_ to -1 and relabels the first menu item, which play() then
        // chooses. The game must come back at the same place, with t_t still 6 and no health
        // gained.
        Game.leave();
        assertEquals(-1, M.continue_);
        assertEquals("Вернуться", M.st[0]);
        Game.play();
        assertEquals(x, Game.heroX());
        assertEquals(y, Game.heroY());
        assertEquals(6, M.t_t);
        assertTrue(!M.health.greaterThan(health));
    }

    @Test
    public void j_gameOverAtNoHealth() {
        Game.holdUntil(-4, "the anomaly's column", () -> Game.heroX() >= 1006);
        Game.holdUntil(-2, "death in the anomaly", () -> M.health.lessEqual(new Real(0)));
        Game.pause(300);
        int[] band = new int[240 * 30];
        // Reads a band 30 pixels high, starting at y 145, from the screen buffer M.I and looks for
        // pure red 0xFFFF0000, which the test takes as the game-over text.
        M.I.getRGB(band, 0, 240, 0, 145, 240, 30);
        assertTrue("the game-over text", Arrays.stream(band).anyMatch(pixel -> pixel == 0xFFFF0000));
        Game.leave();
        // Leaving a lost game sets continue_ back to 0 and puts the new-game label back on the
        // first item.
        assertEquals(0, M.continue_);
        assertEquals("Новая игра", M.st[0]);
    }
}
