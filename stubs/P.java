import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/*
 * Stand-in for the player calls of the phone runtime the game was written for (not served by any
 * registry): they work on the slot chosen with Lib_player.select. -1 is success, 0 failure.
 */
public class P {

    // makes the slot's player from a resource, closing the one it held
    public static int load(String path, String mime) {
        Player[] players = Lib_player.players;
        int slot = Lib_player.selected;
        if (players[slot] != null) {
            players[slot].close();
            players[slot] = null;
        }
        try {
            Player player = Manager.createPlayer(S.r(path), mime);
            player.realize();
            player.prefetch();
            players[slot] = player;
            return -1;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int start() {
        try {
            Lib_player.players[Lib_player.selected].start();
            return -1;
        } catch (Exception e) {
            return 0;
        }
    }

    // stops the slot's player; an empty slot is left alone
    public static void b() {
        Player player = Lib_player.players[Lib_player.selected];
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
            }
        }
    }
}
