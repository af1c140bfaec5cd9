/*
 * Tests saving and loading from the main menu, in name order within one run of the MIDlet,
 * choosing item 3 to load and item 4 to save. The profile's record store is filled or counted
 * directly through RS. The first two tests check that loading with nothing saved, and saving with
 * no game running, change nothing. c_ writes six records by hand and loads them. d_ saves, loses
 * health in the anomaly, and then loads the saved values back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Сохранить and Загрузить, in one run of the MIDlet that starts with no world loaded. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveTest {

    @Test
    public void a_loadWithNothingSavedChangesNothing() {
        Game.start();
        Game.pickProfile();
        Game.choose(3);
        Game.waitFor("the main menu", () -> M.np == 1);
        assertEquals(0, M.continue_);
        assertEquals("Новая игра", M.st[0]);
        assertEquals(0, M.tw);
    }

    @Test
    public void b_saveWithNoGameWritesNothing() throws Exception {
        Game.choose(4);
        Game.waitFor("the main menu", () -> M.np == 1);
        assertEquals(0, records());
    }

    @Test
    public void c_loadInAFreshSessionResumesTheSavedGame() throws Exception {
        RecordStore store = RS.open(M.profile);
        // Six records in the order the load reads them. Health 55.5 becomes 55 by toInteger. The
        // rest give x 120 + 14 * 64 + 10 = 1026 and y 160 + 46 * 64 + 20 = 3124.
        String[] saved = {"55.5", "100.0", "14", "46", "10", "20"};
        for (String value : saved) {
            RS.add(store, value);
        }
        RS.close(store);
        Game.choose(3);
        // the menu relabels item 1 later in the same pass that puts the cursor back on it
        Game.waitFor("the main menu with Вернуться", () -> M.np == 1 && "Вернуться".equals(M.st[0]));
        assertEquals(-1, M.continue_);
        Game.play();
        assertEquals(55, M.health.toInteger());
        assertEquals(120 + 14 * 64 + 10, Game.heroX());
        assertEquals(160 + 46 * 64 + 20, Game.heroY());
        assertEquals(9, M.wklv);
    }

    @Test
    public void d_saveThenLoadBringsBackTheGame() throws Exception {
        Game.leave();
        Game.choose(4);
        Game.waitFor("the main menu", () -> M.np == 1);
        int x = Game.heroX();
        int y = Game.heroY();
        Game.play();
        // the anomaly lies below, at 1000..1040, 3220..3260
        Game.holdUntil(-2, "the anomaly", () -> M.health.toInteger() < 55);
        Game.leave();
        Game.choose(3);
        Game.waitFor("the main menu", () -> M.np == 1);
        // The save must leave six records, and the load must bring back the place and the health
        // of 55 from before the anomaly.
        assertEquals(6, records());
        assertEquals(x, Game.heroX());
        assertEquals(y, Game.heroY());
        assertEquals(55, M.health.toInteger());
        assertEquals(100, M.armour.toInteger());
    }

    private static int records() throws Exception {
        RecordStore store = RS.open(M.profile);
        int count = store.getNumRecords();
        RS.close(store);
        return count;
    }
}
