import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void firstRunSeedsProfilesAndOpensMenu() throws Exception {
        Game.start();
        assertEquals("10", RS.get(M.rs, 1));
        Game.pickProfile();
        assertEquals(1, M.menu);
    }
}
