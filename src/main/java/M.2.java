import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

public class M extends GameCanvas implements Runnable {
    public static Random RNG;
    public static M T;
    public static Graphics G;
    public static int KC;
    public static int a;
    public static String fmus;
    public static int ks;
    public static int j;
    public static int inp;
    public static int kl;
    public static int ksl;
    public static String str;
    public static RecordStore rs;
    public static Image splash;
    public static int sh;
    public static int sw;

    // -1 is true and 0 is false, as in Pascal
    public static int hit(int chance) throws Exception {
        // Clearing the sign bit keeps the roll non-negative, so it is always 1..100; a chance of
        // 100 or more always hits and 0 or less never does.
        int roll = (RNG.nextInt() & -1 >>> 1) % 100 + 1;
        if (roll > chance)
            return 0;
        else
            return -1;
    }

    public static String input(String toinput) throws Exception
    {
        int ac = 0;       // current key code
        int keyi = 0;     // last key code
        int keyiii = 0;   // presses of the same key
        int keyii = 0;    // index of the character to commit
        int keyix = 0;    // frames since the press count changed
        int keyi2 = 0;    // press count on the previous frame

        String firstinput = new String();
        String ruskeylce = new String(".,?!0: _1=+-абвг2 деёжз3ийкл4 мно5  прс6  туфх7 цчшщъ8ыьэюя9");
        String ruskeyuce = new String(".,?!0: _1=+-АБВГ2 ДЕЁЖЗ3ИЙКЛ4 МНО5  ПРС6  ТУФХ7 ЦЧШЩЪ8ЫЬЭЮЯ9");
        String engkeylce = new String(".,?!0: _1=+-abc2  def3  ghi4  jkl5  mno6  pqrs7 tuv8  wxyz9 ");
        String engkeyuce = new String(".,?!0: _1=+-ABC2  DEF3  GHI4  JKL5  MNO6  PQRS7 TUV8  WXYZ9 ");
        String charch = new String("ABC");
        String level = new String("eng");

        do
        {
            // The frame start time truncated to int is enough here, since only the difference
            // within one frame is used.
            int sl1 = (int) System.currentTimeMillis();
            // The global key code is taken and cleared so each press is handled once.
            int pressed = KC;
            KC = 0;
            if (pressed != 0)
                ac = pressed;

            // '#' switches between Russian and Latin letters
            if (ac == 35)
            {
                // Only the letter set is swapped; the case already chosen carries over to the
                // other alphabet.
                if (level.compareTo("rus") == 0)
                {
                    level = new String("eng");
                    if (charch.compareTo("АБВ") == 0)
                        charch = new String("ABC");
                    if (charch.compareTo("абв") == 0)
                        charch = new String("abc");
                }
                else
                {
                    level = new String("rus");
                    if (charch.compareTo("ABC") == 0)
                        charch = new String("АБВ");
                    if (charch.compareTo("abc") == 0)
                        charch = new String("абв");
                }
                ac = 0;
            }

            // '*' toggles upper and lower case
            if (ac == 42)
            {
                if (level.compareTo("eng") == 0)
                {
                    if (charch.compareTo("ABC") == 0)
                        charch = new String("abc");
                    else
                        charch = new String("ABC");
                }
                else
                {
                    if (charch.compareTo("АБВ") == 0)
                        charch = new String("абв");
                    else
                        charch = new String("АБВ");
                }
                ac = 0;
            }

            // multi-tap: each key holds six characters, another key or a pause commits one
            if ((ac > 47 & keyi > 47) && keyi == ac)
                keyiii++;
            // A seventh press of the same key wraps back to its first character.
            if (keyiii > 6)
                keyiii = 1;

            if (keyi > 42 & ac != keyi & keyiii > 0 & ac != 0)
            {
                // Each key owns six table slots after a four-slot offset: key '2' pressed twice
                // gives 2 + 2*6 + 4 = 18, and the character read is at index 18 - 5 = 13.
                keyii = keyiii + (keyi - 48) * 6 + 4;
                keyiii = 0;
            }
            // While a key is mid-cycle, its code is dropped here, so the repeated press neither
            // commits a letter nor becomes the new last key.
            if (keyiii >= 1)
            {
                ac = 0;
            }
            else
            {
                keyi = ac;
            }

            String keyn;
            String keyn1;
            if (level.compareTo("rus") == 0)
            {
                keyn = new String(ruskeylce);
                keyn1 = new String(ruskeyuce);
            }
            else
            {
                keyn = new String(engkeylce);
                keyn1 = new String(engkeyuce);
            }
            if (keyi2 != keyiii)
                keyix = 0;

            // A pause of more than 15 frames with the press count unchanged commits the pending
            // character, just as pressing a different key does.
            if (keyix > 15)
            {
                keyii = keyiii + (keyi - 48) * 6 + 4;
                keyix = 0;
                keyiii = 0;
            }
            keyi2 = keyiii;
            keyix++;

            // keyii stays 0 unless a commit happened this frame, so at most one character is
            // appended per frame.
            if (keyii > 4)
            {
                if (charch.compareTo("ABC") == 0 | charch.compareTo("АБВ") == 0)
                {
                    char letter = (char) S.gc(keyn1, keyii - 5);
                    firstinput = new String(firstinput + letter);
                }
                else
                {
                    char letter = (char) S.gc(keyn, keyii - 5);
                    firstinput = new String(firstinput + letter);
                }
            }
            // These codes delete the last character; an empty string is left as is.
            if ((ac == -8 | ac == -3 | ac == 2) & firstinput.length() > 0)
            {
                firstinput = new String(firstinput.substring(0, firstinput.length() - 1));
                ac = 0;
            }
            // The preview uses the same index formula with the live press count, so the
            // not-yet-committed letter is drawn after the text.
            int keya = keyiii + (keyi - 48) * 6 + 4;
            String nextinput;
            if (charch.compareTo("ABC") == 0 | charch.compareTo("АБВ") == 0)
            {
                nextinput = new String(String.valueOf((char) S.gc(keyn1, keya - 5)));
            }
            else
            {
                nextinput = new String(String.valueOf((char) S.gc(keyn, keya - 5)));
            }
            // Resetting here keeps the committed character from being appended again on the next
            // frame.
            keyii = 0;

            // The cancel codes empty the text before the loop ends, so a cancelled entry returns
            // an empty string.
            if (ac == -7 | ac == 22)
            {
                firstinput = new String("");
            }
            G.drawImage(splash, 0, 0, 20);
            G.drawString(String.valueOf(keyi), 1, 1, 20);
            G.setColor(255, 255, 0);
            G.drawString(charch, (sw - G.getFont().stringWidth(charch)) / 2, sh - G.getFont().getHeight() - 2, 20);
            G.drawString("OK", 0, sh - G.getFont().getHeight() - 2, 20);
            G.drawString("Отмена", sw - G.getFont().stringWidth("Отмена"), sh - G.getFont().getHeight() - 2, 20);
            G.setColor(0, 255, 255);
            G.drawString(toinput, (sw - G.getFont().stringWidth(toinput)) / 2, (sh - G.getFont().getHeight()) / 2 - 20, 20);
            G.setColor(0, 200, 0);
            G.drawString(firstinput + nextinput, (sw - G.getFont().stringWidth(firstinput + nextinput)) / 2, (sh - G.getFont().getHeight()) / 2, 20);
            Thread.sleep(1);
            if (inp != 0)
                Lib_game.refresh();
            else
            {
                T.repaint();
                T.serviceRepaints();
            }
            // If a frame takes 0 ms this divides by zero and throws; a frame longer than 100 ms
            // gives 0 and the extra sleep is just 10 ms.
            sl1 = 100 / ((int) System.currentTimeMillis() - sl1);
            Real y = new Real(sl1);
            Real y1 = new Real(y);
            y1.trunc();
            Thread.sleep(10 + Math.abs(y1.toInteger()));
        } while (!(ac == -5 | ac == -6 | ac == 21 | ac == 20 | ac == -7 | ac == 22));
        return new String(firstinput);
    }

    public static String getprofile() throws Exception {

        String prf;
        int setak;

        prf = new String();
        rs = RS.open("Profiles");
        // first run: record 1 holds the profile count, records 2..11 the names
        if (RS.isNew(rs) == 1) {
            // Eleven placeholders are added first so that every index set below already exists.
            for (int i = 1; i <= 11; i++) {
                RS.add(rs, String.valueOf('0'));
            }
            RS.set(rs, "10", 1);
            RS.set(rs, "S.T.A.L.K.E.R.", 2);
            RS.set(rs, "Wanderer", 3);
            RS.set(rs, "Drifter", 4);
            RS.set(rs, "Nomad", 5);
            RS.set(rs, "Scout", 6);
            RS.set(rs, "Hunter", 7);
            RS.set(rs, "----------", 8);
            RS.set(rs, "----------", 9);
            RS.set(rs, "----------", 10);
            RS.set(rs, "----------", 11);
        }
        setak = 2;
        ksl = ks;
        int charwidth = G.getFont().stringWidth("S.T.A.L.K.E.R. ShoC");
        int charheight = G.getFont().getHeight();
        do {
            kl = KC;
            KC = 0;
            ks = joy(kl);
            G.drawImage(splash, 0, 0, 20);
            G.setColor(10, 10, 10);
            str = new String("Выбери профиль");
            G.fillRect(sw - G.getFont().stringWidth(str) - 2, 0, G.getFont().stringWidth(str), G.getFont().getHeight());
            G.setColor(0, 100, 255);
            G.drawString(str, sw - G.getFont().stringWidth(str), 0, 20);
            G.setColor(200, 200, 0);
            // The count is read again on every frame, so the rows drawn follow the stored count in
            // record 1.
            int count = S.parseInt(RS.get(rs, 1));
            font("moi");
            for (int row = 2; row <= count + 1; row++) {
                str = new String(RS.get(rs, row));
                G.setColor(10, 10, 10);
                G.fillRect((sw - charwidth) / 2, row * charheight, charwidth, charheight);
                if (setak == row) {
                    G.setColor(0, 255, 0);
                } else {
                    G.setColor(255, 255, 255);
                }
                G.drawString(str, (sw - G.getFont().stringWidth(str)) / 2, row * charheight, 20);
            }
            G.setColor(200, 200, 0);
            font("myb");
            G.drawString("Заменить", 1, sh - G.getFont().getHeight(), 20);
            G.drawString("Удалить", sw - G.getFont().stringWidth("Удалить") - 1, sh - G.getFont().getHeight(), 20);
            G.drawString("OK", (sw - G.getFont().stringWidth("OK")) / 2, sh - G.getFont().getHeight(), 20);
            if (kl == 50 | ks == 1) {
                // Moving up wraps within records 2..count+1: with count 10, setak 2 gives
                // (2+7)%10+2 = 11.
                setak = (setak + count - 3) % count + 2;
            }
            if (kl == 56 | ks == 6) {
                // Moving down wraps the same way: with count 10, setak 11 gives 10%10+2 = 2.
                setak = (setak - 1) % count + 2;
            }
            if (kl == 53 | ks == 8) {
                prf = new String(RS.get(rs, setak));
            }
            if (kl == -7) {
                // The record named after the selected profile is deleted before its slot is reset
                // to the empty marker.
                RS.delete(RS.get(rs, setak));
                RS.set(rs, "----------", setak);
            }
            if (kl == -6) {
                kl = 0;
                // kl is cleared first so this frame's key does not also end the loop after the
                // name has been entered.
                prf = new String(input("Введите имя:"));
                RS.set(rs, prf, setak);
            }
            Thread.sleep(1);
            if (inp != 0) {
                Lib_game.refresh();
            } else {
                T.repaint();
                T.serviceRepaints();
            }
            Thread.sleep(10);
        } while (!(prf.compareTo("----------") != 0 & prf.compareTo("") != 0 & kl != 0));
        String result = new String(prf);
        RS.close(rs);
        return result;
    }

    public static void sound(String tpe) throws Exception {

        // The extension is the part after the first dot; a name with no dot yields the whole name.
        String tpd = new String(tpe.substring(tpe.indexOf(String.valueOf('.')) + 1, tpe.length()));
        String psd = "/sounds/" + tpe;

        // cycle through nine player slots
        a++;
        // The counter is raised before use, so effects go to slots 1..8 in turn and slot 0 is only
        // reached after a wrap.
        if (a == 9)
            a = 0;
        Lib_player.select(a);

        // A failed load, which P.load reports as a value other than -1, shuts the application
        // down.
        if (tpd.compareTo("au") == 0 && ~P.load(psd, "audio/basic") != 0)
        {
            FW.fw.destroyApp(true);
            // Joining the current thread blocks forever, so nothing after destroyApp runs on this
            // thread.
            Thread.currentThread().join();
            Thread.sleep(1000);
        }

        if (tpd.compareTo("mp3") == 0 && ~P.load(psd, "audio/mpeg") != 0)
        {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
        }

        if ((tpd.compareTo("mid") == 0 | tpd.compareTo("midi") == 0) && ~P.load(psd, "audio/midi") != 0)
        {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
        }

        if (tpd.compareTo("wav") == 0 && ~P.load(psd, "audio/x-wav") != 0)
        {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
        }

        if (~P.start() != 0)
        {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
        }
    }

    public static void player_event(int type, String pe) throws Exception {

        // Whatever event string the player reports replaces the state; music only skips work while
        // it equals "play".
        fmus = new String(pe);
    }

    public static void music(String tpe) throws Exception {

        if (fmus.compareTo("play") == 0)
            return;

        String tpd = new String(tpe.substring(tpe.indexOf(String.valueOf('.')) + 1, tpe.length()));
        String psd = "/sounds/" + tpe;

        // Music always uses slot 0.
        Lib_player.select(0);

        if (tpd.compareTo("au") == 0 && ~P.load(psd, "audio/basic") != 0)
        {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
        }

        if (tpd.compareTo("mp3") == 0 && ~P.load(psd, "audio/mpeg") != 0)
        {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
        }

        if ((tpd.compareTo("mid") == 0 | tpd.compareTo("midi") == 0) && ~P.load(psd, "audio/midi") != 0)
        {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
        }

        if (tpd.compareTo("wav") == 0 && ~P.load(psd, "audio/x-wav") != 0)
        {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
        }

        // The listener is attached before start so that the events which reset fmus from "play"
        // are received.
        Lib_player.set_listener();
        if (~P.start() != 0)
        {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
        }
        fmus = new String("play");
    }
}
