import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable {
    public static Random RNG;
    public static int[] accuracy;
    public static String[] addons;
    public static Real[] blife;
    public static int bullts;
    public static int[] bspeed;
    public static int[] bullets;
    public static int[] clsize;
    public static int dir;
    public static Image[] drp;
    public static Image[] drp2;
    public static int hx;
    public static int hy;
    public static String[] item;
    public static int[] ix;
    public static int[] iy;
    public static String[] kalibr;
    public static String[] klbr;
    public static Real[] massa;
    public static String[] modes;
    public static int nbul;
    public static int[] quality;
    public static int[] price;
    public static int[] range;
    public static int[] rate;
    public static InputStream res;
    public static int rgm;
    public static String s;
    public static String[] snd;
    public static int t_c;
    public static int t_t;
    public static int txp;
    public static int typ;
    public static int x;
    public static String[] wname;
    public static Image[] wimg;
    public static int wklv;
    public static int[] wxn;
    public static int[] wxk;
    public static int[] wyn;
    public static int[] wyk;
    public static Real[] xbul;
    public static Real[] xbs;
    public static int y;
    public static Real[] ybul;
    public static Real[] ybs;

    //spawns one bullet (ten pellets for 12x70) in the facing direction with a random spread in degrees
    public static void createbullet(int spread, int speed, String caliber) throws Exception {
        int count;
        if (caliber.compareTo("12x70") == 0) {
            count = 10;
        } else {
            count = 1;
        }
        // Weapons live in a flat table of ten slots per category, so category t_c and type t_t
        // (both 1-based) map to (t_c-1)*10+t_t-1; for example category 3, type 2 gives index 21.
        String soundName = snd[(t_c - 1) * 10 + t_t - 1];
        sound("weapon/" + soundName);
        // The do-while runs at least once, and every pass takes the next free bullet slot, so nbul
        // grows by count with no bounds check against the array length.
        do {
            nbul++;
            blife[nbul - 1] = new Real(0);
            // Masking off the sign bit keeps the random value non-negative before the modulo, so
            // deviation lies in [-spread/2, spread - spread/2 - 1]; for spread 10 that is -5..4. A
            // spread of 0 throws ArithmeticException.
            int deviation = (RNG.nextInt() & -1 >>> 1) % spread - spread / 2;
            klbr[nbul - 1] = caliber;
            // Only dir values 1, 3, 4 and 6 set a position and velocity; any other value still
            // advances nbul and sets caliber and life, but leaves the old position and speed in
            // that slot.
            if (dir == 1) {
                // Spawn point is the world position (hero offset plus 64-pixel tile offset plus
                // in-tile position) moved to the muzzle for this facing.
                xbul[nbul - 1] = new Real(hx + txp * 64 + x + 4);
                ybul[nbul - 1] = new Real(hy + typ * 64 + y - 22);
                // Directions 1 and 6 negate the per-tick speed and directions 3 and 4 do not, so
                // with base angles 90, 180, 0 and 270 the sign decides which screen direction the
                // pellet travels; for example speed 300 gives velocity -6 for dir 1.
                int velocity = speed / -50;
                //degrees to radians
                Real angle = new Real(90 + deviation);
                angle.div(180);
                angle.mul(Real.PI);
                Real cos = new Real(angle);
                cos.cos();
                Real vx = new Real(velocity);
                vx.mul(cos);
                xbs[nbul - 1] = vx;
                Real sin = new Real(angle);
                sin.sin();
                Real vy = new Real(velocity);
                vy.mul(sin);
                ybs[nbul - 1] = vy;
            }
            if (dir == 3) {
                xbul[nbul - 1] = new Real(hx + txp * 64 + x - 19);
                ybul[nbul - 1] = new Real(hy + typ * 64 + y - 18);
                int velocity = speed / 50;
                Real angle = new Real(180 + deviation);
                angle.div(180);
                angle.mul(Real.PI);
                Real cos = new Real(angle);
                cos.cos();
                Real vx = new Real(velocity);
                vx.mul(cos);
                xbs[nbul - 1] = vx;
                Real sin = new Real(angle);
                sin.sin();
                Real vy = new Real(velocity);
                vy.mul(sin);
                ybs[nbul - 1] = vy;
            }
            if (dir == 4) {
                xbul[nbul - 1] = new Real(hx + txp * 64 + x + 14);
                ybul[nbul - 1] = new Real(hy + typ * 64 + y - 17);
                int velocity = speed / 50;
                Real angle = new Real(deviation);
                angle.div(180);
                angle.mul(Real.PI);
                Real cos = new Real(angle);
                cos.cos();
                Real vx = new Real(velocity);
                vx.mul(cos);
                xbs[nbul - 1] = vx;
                Real sin = new Real(angle);
                sin.sin();
                Real vy = new Real(velocity);
                vy.mul(sin);
                ybs[nbul - 1] = vy;
            }
            if (dir == 6) {
                xbul[nbul - 1] = new Real(hx + txp * 64 + x - 6);
                ybul[nbul - 1] = new Real(hy + typ * 64 + y - 10);
                int velocity = speed / -50;
                Real angle = new Real(270 + deviation);
                angle.div(180);
                angle.mul(Real.PI);
                Real cos = new Real(angle);
                cos.cos();
                Real vx = new Real(velocity);
                vx.mul(cos);
                xbs[nbul - 1] = vx;
                Real sin = new Real(angle);
                sin.sin();
                Real vy = new Real(velocity);
                vy.mul(sin);
                ybs[nbul - 1] = vy;
            }
        } while (--count != 0);
    }

    //1-based weapon index by name, 0 if not found
    public static int getind(String name) throws Exception {
        int found = 0;
        // The whole 100-entry table is scanned without stopping early, so with duplicate names the
        // last match wins; every wname entry must be non-null or compareTo throws.
        for (int index = 1; 100 >= index; index++) {
            if (wname[index - 1].compareTo(name) == 0) {
                found = index;
            }
        }
        return found;
    }

    //puts a weapon on the ground; ammo below 1 stores the current weapon's mass as a negative code
    public static void drop(int weapon, int dropX, int dropY, int ammo) throws Exception {
        wklv++;
        item[wklv - 1] = wname[weapon - 1];
        ix[wklv - 1] = dropX - 10;
        iy[wklv - 1] = dropY;
        if (ammo < 1) {
            Real weight = new Real(massa[(t_c - 1) * 10 + t_t - 1]);
            weight.mul(new Real(10));
            weight.trunc();
            // Empty magazines are stored as a negative code, -(trunc(mass*10)+30), so a 3.5 mass
            // gives -65; any value below 1 marks the item as carrying no ammo.
            bullets[wklv - 1] = -1 * (weight.toInteger() + 30);
        } else {
            bullets[wklv - 1] = ammo;
        }
        // Dropping leaves the hero with category 1 type 1 and zero rounds in hand.
        t_c = 1;
        t_t = 1;
        bullts = 0;
    }

    //picks up the ground item in the given slot
    public static void take(int slot) throws Exception {
        int index = getind(item[slot - 1]);
        // index/10 is already integer division, so trunc only converts to an integer; index 21
        // gives category 3 and type 1, but index 20 gives category 3 and type 0, so a tenth-slot
        // weapon does not round-trip through this mapping.
        Real tens = new Real(index / 10);
        tens.trunc();
        int category = tens.toInteger();
        t_c = category + 1;
        t_t = index - category * 10;
        // The stored value can be the negative empty-magazine code from drop or replace, and it
        // becomes the held round count unchanged.
        bullts = bullets[slot - 1];
        // Later slots shift down one place to close the gap, which keeps ground items packed in
        // 1..wklv.
        for (int i = slot; wklv - 1 >= i; i++) {
            item[i - 1] = item[i];
            ix[i - 1] = ix[i];
            iy[i - 1] = iy[i];
            bullets[i - 1] = bullets[i];
        }
        wklv--;
        // rgm is 1 only when the weapon's modes string has no '0' character, and 0 otherwise.
        if (modes[(t_c - 1) * 10 + t_t - 1].indexOf(String.valueOf('0')) == -1) {
            rgm = 1;
        } else {
            rgm = 0;
        }
    }

    //swaps the held weapon with the ground item in the given slot
    public static void replace(int slot) throws Exception {
        int index = getind(item[slot - 1]);
        // The ground ammo is read before the slot is overwritten with the held weapon, because the
        // swap reuses the same slot.
        int groundAmmo = bullets[slot - 1];
        // The held weapon goes to the hero's feet, using the same -10 x offset that drop applies.
        item[slot - 1] = wname[(t_c - 1) * 10 + t_t - 1];
        ix[slot - 1] = hx + txp * 64 + x - 10;
        iy[slot - 1] = hy + typ * 64 + y;
        if (M.bullts < 1) {
            Real weight = new Real(massa[(t_c - 1) * 10 + t_t - 1]);
            weight.mul(new Real(10));
            weight.trunc();
            bullets[slot - 1] = -1 * (weight.toInteger() + 30);
        } else {
            bullets[slot - 1] = M.bullts;
        }
        // The held count is replaced only after it has been stored in the ground slot, so the
        // order of these two writes matters.
        M.bullts = groundAmmo;
        Real tens = new Real(index / 10);
        tens.trunc();
        int category = tens.toInteger();
        t_c = category + 1;
        t_t = index - category * 10;
        if (modes[(t_c - 1) * 10 + t_t - 1].indexOf(String.valueOf('0')) == -1) {
            rgm = 1;
        } else {
            rgm = 0;
        }
    }

    /**
     * The parameters shadow the static t_c and t_t. Each drop resets the statics to 1,1, so the
     * caller's values are restored last; all drops use a full magazine.
     */
    public static void placewpns(int t_c, int t_t) throws Exception {
        wklv = 0;
        // wklv is reset first so the fixed set always fills slots from 1, overwriting earlier
        // ground items.
        drop(52, 832, 2987, clsize[52 - 1]);
        drop(32, 1020, 2933, clsize[32 - 1]);
        drop(22, 1121, 3035, clsize[22 - 1]);
        drop(42, 1059, 3081, clsize[42 - 1]);
        drop(21, 1166, 3140, clsize[21 - 1]);
        drop(16, 945, 3145, clsize[16 - 1]);
        drop(54, 2543, 2388, clsize[54 - 1]);
        drop(47, 1479, 3808, clsize[47 - 1]);
        drop(46, 857, 3223, clsize[46 - 1]);
        M.t_c = t_c;
        M.t_t = t_t;
    }

    public static void loadweapons() throws Exception {
        //dropped weapon sprites, top-left pixel colour made transparent
        drp[2] = S.ii(Image.createImage("/droped.png"), 36, 0, 14, 6);
        // The pixel at (0,0) is taken as the background colour, and every pixel of that colour is
        // replaced with 0.
        drp[2] = Lib_alpha.replacecolor(drp[2], Lib_alpha.getcolor(drp[2], 0, 0), 0);
        drp[3] = S.ii(Image.createImage("/droped.png"), 0, 0, 20, 6);
        drp[3] = Lib_alpha.replacecolor(drp[3], Lib_alpha.getcolor(drp[3], 0, 0), 0);
        drp[4] = S.ii(Image.createImage("/droped.png"), 20, 0, 16, 7);
        drp[4] = Lib_alpha.replacecolor(drp[4], Lib_alpha.getcolor(drp[4], 0, 0), 0);
        drp[5] = S.ii(Image.createImage("/droped.png"), 0, 6, 20, 7);
        drp[5] = Lib_alpha.replacecolor(drp[5], Lib_alpha.getcolor(drp[5], 0, 0), 0);
        drp[6] = S.ii(Image.createImage("/droped.png"), 20, 7, 23, 6);
        drp[6] = Lib_alpha.replacecolor(drp[6], Lib_alpha.getcolor(drp[6], 0, 0), 0);
        drp2[2] = S.ii(Image.createImage("/droped.png"), 41, 13, 14, 5);
        drp2[2] = Lib_alpha.replacecolor(drp2[2], Lib_alpha.getcolor(drp2[2], 0, 0), 0);
        drp2[3] = S.ii(Image.createImage("/droped.png"), 23, 13, 18, 6);
        drp2[3] = Lib_alpha.replacecolor(drp2[3], Lib_alpha.getcolor(drp2[3], 0, 0), 0);
        drp2[4] = S.ii(Image.createImage("/droped.png"), 22, 19, 21, 7);
        drp2[4] = Lib_alpha.replacecolor(drp2[4], Lib_alpha.getcolor(drp2[4], 0, 0), 0);
        drp2[5] = S.ii(Image.createImage("/droped.png"), 0, 19, 22, 7);
        drp2[5] = Lib_alpha.replacecolor(drp2[5], Lib_alpha.getcolor(drp2[5], 0, 0), 0);
        drp2[6] = S.ii(Image.createImage("/droped.png"), 0, 13, 23, 6);
        drp2[6] = Lib_alpha.replacecolor(drp2[6], Lib_alpha.getcolor(drp2[6], 0, 0), 0);

        //weapon.txt: "<category> <folder>" lines ending with "#"
        res = S.r("/weapon.txt");
        for (String categoryLine = S.nl(res); categoryLine.compareTo(String.valueOf('#')) != 0; categoryLine = S.nl(res)) {
            int number = 0;
            // Each category line needs a space, otherwise indexOf returns -1 and substring throws.
            int category = S.parseInt(categoryLine.substring(0, categoryLine.indexOf(String.valueOf(' '))));
            String folder = categoryLine.substring(categoryLine.indexOf(String.valueOf(' ')) + 1, categoryLine.length());
            InputStream listStream = S.r("/weapon/" + folder + ".txt");
            //folder list: one weapon file name per line, ending with "#"
            for (String weaponFile = S.nl(listStream); weaponFile.compareTo(String.valueOf('#')) != 0; weaponFile = S.nl(listStream)) {
                number++;
                InputStream weaponStream = S.r("/weapon/" + folder + "/" + weaponFile + ".txt");
                // The folder's weapons fill that category's ten slots in file order, so an
                // eleventh entry spills into the next category.
                int idx = (category - 1) * 10 + number - 1;
                String terminator;
                //each value is preceded by a label line that is skipped
                do {
                    S.nl(weaponStream);
                    wname[idx] = ansi(S.nl(weaponStream));
                    S.nl(weaponStream);
                    price[idx] = S.parseInt(S.nl(weaponStream));
                    S.nl(weaponStream);
                    massa[idx] = new Real(S.nl(weaponStream), 10);
                    S.nl(weaponStream);
                    kalibr[idx] = S.nl(weaponStream);
                    S.nl(weaponStream);
                    range[idx] = S.parseInt(S.nl(weaponStream));
                    S.nl(weaponStream);
                    rate[idx] = S.parseInt(S.nl(weaponStream));
                    S.nl(weaponStream);
                    // Integer division runs first, so 100 becomes 66, not 66.67; values below 3
                    // become 0.
                    bspeed[idx] = S.parseInt(S.nl(weaponStream)) / 3 * 2;
                    S.nl(weaponStream);
                    clsize[idx] = S.parseInt(S.nl(weaponStream));
                    S.nl(weaponStream);
                    quality[idx] = S.parseInt(S.nl(weaponStream));
                    S.nl(weaponStream);
                    addons[idx] = S.nl(weaponStream);
                    S.nl(weaponStream);
                    modes[idx] = S.nl(weaponStream);
                    S.nl(weaponStream);
                    accuracy[idx] = S.parseInt(S.nl(weaponStream));
                    S.nl(weaponStream);
                    wxn[idx] = S.parseInt(S.nl(weaponStream));
                    S.nl(weaponStream);
                    wyn[idx] = S.parseInt(S.nl(weaponStream));
                    S.nl(weaponStream);
                    wxk[idx] = S.parseInt(S.nl(weaponStream));
                    S.nl(weaponStream);
                    wyk[idx] = S.parseInt(S.nl(weaponStream));
                    S.nl(weaponStream);
                    snd[idx] = S.nl(weaponStream);
                    terminator = S.nl(weaponStream);
                    //weapon sprite cut from the shared sheet
                    wimg[idx] = S.ii(Image.createImage("/xabar.png"), wxn[idx], wyn[idx],
                            wxk[idx] - wxn[idx],
                            wyk[idx] - wyn[idx]);
                    wimg[idx] = Lib_alpha.replacecolor(wimg[idx], Lib_alpha.getcolor(wimg[idx], 0, 0), 0);
                } while (terminator.compareTo(String.valueOf('#')) != 0);
                // Each stream is closed through S.r once its terminator is reached, innermost
                // first.
                S.r(weaponStream);
            }
            S.r(listStream);
        }
        S.r(res);
    }
}
