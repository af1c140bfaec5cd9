import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/*
 * Stand-in for the player library of the phone runtime the game was written for (not served by
 * any registry): numbered MMAPI player slots; P works on the selected one.
 */
public class Lib_player implements PlayerListener {

    static Player[] players;
    static int selected;

    public static void init(int count) {
        players = new Player[count];
        selected = 0;
    }

    public static void select(int slot) {
        selected = slot;
    }

    // hands every event of the selected player to M.player_event
    public static void set_listener() {
        if (players[selected] != null) {
            players[selected].addPlayerListener(new Lib_player(selected));
        }
    }

    private final int slot;

    private Lib_player(int slot) {
        this.slot = slot;
    }

    public void playerUpdate(Player player, String event, Object data) {
        try {
            M.player_event(slot, event);
        } catch (Exception e) {
        }
    }
}
