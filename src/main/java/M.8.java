import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable {
    public static Random RNG;
    public static Image I;
    public static M T;
    public static Graphics G;
    public static int KC;
    public static int KP;
    public static int IC[];
    public static Image anim[];
    public static int accuracy[];
    public static int a;
    public static String addons[];
    public static String addon[];
    public static Image armb;
    public static int anm[];
    public static Real armour;
    public static Image armed[];
    public static int atk;
    public static int b;
    public static Real blife[];
    public static int cs;
    public static int continue_;
    public static int cl;
    public static Image bpanel;
    public static int bullts;
    public static int bspeed[];
    public static int bullets[];
    public static Real cg;
    public static Real cb;
    public static int clsize[];
    public static int count;
    public static Real cr;
    public static int exit;
    public static int ctxt[];
    public static Real dxtr;
    public static int dmove;
    public static int dir;
    public static Image drp[];
    public static Image drp2[];
    public static Image gbar;
    public static int fn;
    public static String fmus;
    public static Image frames[][];
    public static int fr;
    public static int frt;
    public static int frm[];
    public static int g;
    public static int ggr[];
    public static int ks;
    public static int i;
    public static int h1;
    public static Image guitarist[];
    public static int h2;
    public static int h3;
    public static int hx;
    public static Real health;
    public static Image hand[];
    public static int hn;
    public static int hrs;
    public static int hy;
    public static int j;
    public static Image img[];
    public static Image icon[];
    public static int inp;
    public static Image itxt[];
    public static String item[];
    public static int ix[];
    public static int iy[];
    public static Image karta;
    public static int jspeed;
    public static String kalibr[];
    public static int kl;
    public static String klbr[];
    public static int ksl;
    public static int lx;
    public static int loading;
    public static int lh;
    public static int ktime;
    public static Real ksp;
    public static int l;
    public static Image lifb;
    public static int list;
    public static Real ll;
    public static int lw;
    public static int lvl;
    public static String ltxt[];
    public static int ltime[];
    public static int ly;
    public static int map[][];
    public static String mapname;
    public static Image mask[];
    public static String object;
    public static int np;
    public static int maxi;
    public static Real massa[];
    public static int new_;
    public static int menu;
    public static int maxwait;
    public static int my;
    public static int mx;
    public static String modes[];
    public static String mode[];
    public static int near;
    public static int nbul;
    public static int ntxt;
    public static Image obj[];
    public static int prg;
    public static int ow;
    public static int oh;
    public static String objname[];
    public static String objlist[];
    public static int onum;
    public static int omax;
    public static String otype[];
    public static int prd;
    public static int ox[];
    public static int oy[];
    public static int oxs[];
    public static int oxm[];
    public static int oys[];
    public static int oym[];
    public static int pl;
    public static int pg;
    public static int pb;
    public static int pr;
    public static Image razraby;
    public static int rad[][];
    public static int quality[];
    public static int price[];
    public static String profile;
    public static int r;
    public static Image radar;
    public static int range[];
    public static int rate[];
    public static Real rdct;
    public static int rd;
    public static String str;
    public static InputStream res;
    public static int rt;
    public static Real rrad;
    public static int rgm;
    public static Image splash;
    public static String rz[];
    public static int ry;
    public static int scr[][];
    public static String s;
    public static int scn;
    public static int sh;
    public static int sequence[];
    public static Real sht;
    public static Image shadow[];
    public static int skill[];
    public static String snd[];
    public static String st[];
    public static Image stop[];
    public static String stime;
    public static int sw;
    public static int t_c;
    public static int t_t;
    public static String txt;
    public static int txp;
    public static int th;
    public static int tf;
    public static int tw;
    public static int totake;
    public static int time;
    public static int tx;
    public static int upf;
    public static int typ;
    public static int ty;
    public static int vw;
    public static int vh;
    public static int xp;
    public static int x;
    public static int wait;
    public static int weap;
    public static String wname[];
    public static Image wimg[];
    public static int wklv;
    public static int wxn[];
    public static int wxk[];
    public static int wyn[];
    public static int wyk[];
    public static Real xbul[];
    public static Real xbs[];
    public static int yp;
    public static int xp2;
    public static int y;
    public static Real xpb[];
    public static Real ybul[];
    public static Real ybs[];
    public static Real ypb[];

    /**
     * Entry point of the whole program: resets every static field, sets up the screen and the menu
     * text, then loops over the menu screens until exit is chosen. It returns only on exit, after
     * asking FW.fw to destroy the application.
     */
    public static void R() throws Exception {
        RNG = new Random();
        // IC serves as scratch loop counters for every fill loop below. IC[0] and IC[1] are
        // reused, so no fill loop may be nested inside another that uses the same slot.
        IC = new int[25];
        KC = 0;
        KP = 0;
        str = new String();
        txt = new String();
        object = new String();
        res = null;
        ks = 0;
        ksl = 0;
        cs = 0;
        i = 0;
        j = 0;
        rt = 0;
        vw = 0;
        vh = 0;
        prg = 0;
        lx = 0;
        ly = 0;
        loading = 0;
        np = 0;
        xp = 0;
        yp = 0;
        xp2 = 0;
        upf = 0;
        maxi = 0;
        new_ = 0;
        continue_ = 0;
        exit = 0;
        menu = 0;
        // Array slots and single images start as 1x1 placeholders, not null, so drawing code never
        // meets a null image before the real resources load.
        splash = Image.createImage(1, 1);
        karta = Image.createImage(1, 1);
        razraby = Image.createImage(1, 1);
        st = new String[8];
        IC[0] = 0;
        do {
            st[IC[0]] = new String();
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 7);
        rz = new String[60];
        IC[0] = 0;
        do {
            rz[IC[0]] = new String();
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 59);
        ry = 0;
        img = new Image[33];
        IC[0] = 0;
        do {
            img[IC[0]] = Image.createImage(1, 1);
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 32);
        x = 0;
        y = 0;
        txp = 0;
        typ = 0;
        th = 0;
        tw = 0;
        // Map storage has a fixed size of 64x64. Map data larger than that would overflow these
        // arrays.
        scr = new int[20][20];
        my = 0;
        mx = 0;
        tx = 0;
        ty = 0;
        map = new int[64][64];
        rad = new int[64][64];
        lw = 0;
        lh = 0;
        anim = new Image[500];
        IC[0] = 0;
        do {
            anim[IC[0]] = Image.createImage(1, 1);
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 499);
        ow = 0;
        oh = 0;
        lvl = 0;
        jspeed = 0;
        wait = 0;
        maxwait = 0;
        kl = 0;
        sw = 0;
        sh = 0;
        cl = 0;
        h1 = 0;
        h2 = 0;
        h3 = 0;
        inp = 0;
        gbar = Image.createImage(1, 1);
        bpanel = Image.createImage(1, 1);
        armb = Image.createImage(1, 1);
        lifb = Image.createImage(1, 1);
        radar = Image.createImage(1, 1);
        icon = new Image[22];
        IC[0] = 0;
        do {
            icon[IC[0]] = Image.createImage(1, 1);
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 21);
        itxt = new Image[32];
        IC[0] = 0;
        do {
            itxt[IC[0]] = Image.createImage(1, 1);
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 31);
        ltxt = new String[32];
        IC[0] = 0;
        do {
            ltxt[IC[0]] = new String();
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 31);
        ctxt = new int[32];
        ntxt = 0;
        hx = 0;
        hy = 0;
        health = new Real();
        armour = new Real();
        rdct = new Real();
        dxtr = new Real();
        dmove = 0;
        fn = 0;
        dir = 0;
        frames = new Image[8][8];
        IC[0] = 0;
        do {
            IC[1] = 0;
            do {
                frames[IC[0]][IC[1]] = Image.createImage(1, 1);
                IC[1] = IC[1] + 1;
            } while (IC[1] <= 7);
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 7);
        stop = new Image[4];
        IC[0] = 0;
        do {
            stop[IC[0]] = Image.createImage(1, 1);
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 3);
        armed = new Image[5];
        IC[0] = 0;
        do {
            armed[IC[0]] = Image.createImage(1, 1);
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 4);
        ktime = 0;
        ksp = new Real();
        sht = new Real();
        near = 0;
        count = 0;
        prd = 0;
        rd = 0;
        rrad = new Real();
        ggr = new int[8];
        atk = 0;
        frt = 0;
        ltime = new int[10];
        t_c = 0;
        t_t = 0;
        weap = 0;
        nbul = 0;
        rgm = 0;
        bullts = 0;
        // Bullet state is held in parallel arrays of 500 entries each (xpb, ypb, xbul, ybul, xbs,
        // ybs, blife, klbr). An index must stay below 500 and must refer to the same bullet in
        // every one of these arrays.
        xpb = new Real[500];
        IC[0] = 0;
        do {
            xpb[IC[0]] = new Real();
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 499);
        ypb = new Real[500];
        IC[0] = 0;
        do {
            ypb[IC[0]] = new Real();
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 499);
        xbul = new Real[500];
        IC[0] = 0;
        do {
            xbul[IC[0]] = new Real();
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 499);
        ybul = new Real[500];
        IC[0] = 0;
        do {
            ybul[IC[0]] = new Real();
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 499);
        xbs = new Real[500];
        IC[0] = 0;
        do {
            xbs[IC[0]] = new Real();
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 499);
        ybs = new Real[500];
        IC[0] = 0;
        do {
            ybs[IC[0]] = new Real();
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 499);
        blife = new Real[500];
        IC[0] = 0;
        do {
            blife[IC[0]] = new Real();
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 499);
        klbr = new String[500];
        IC[0] = 0;
        do {
            klbr[IC[0]] = new String();
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 499);
        // Weapon tables are parallel arrays of 100 entries indexed by weapon number. A new weapon
        // needs a value at the same index in each of them.
        massa = new Real[100];
        IC[0] = 0;
        do {
            massa[IC[0]] = new Real();
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 99);
        range = new int[100];
        rate = new int[100];
        clsize = new int[100];
        bspeed = new int[100];
        quality = new int[100];
        skill = new int[100];
        price = new int[100];
        accuracy = new int[100];
        wname = new String[100];
        IC[0] = 0;
        do {
            wname[IC[0]] = new String();
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 99);
        kalibr = new String[100];
        IC[0] = 0;
        do {
            kalibr[IC[0]] = new String();
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 99);
        modes = new String[100];
        IC[0] = 0;
        do {
            modes[IC[0]] = new String();
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 99);
        addons = new String[100];
        IC[0] = 0;
        do {
            addons[IC[0]] = new String();
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 99);
        wxn = new int[100];
        wyn = new int[100];
        wxk = new int[100];
        wyk = new int[100];
        wimg = new Image[100];
        IC[0] = 0;
        do {
            wimg[IC[0]] = Image.createImage(1, 1);
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 99);
        snd = new String[100];
        IC[0] = 0;
        do {
            snd[IC[0]] = new String();
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 99);
        a = 0;
        fmus = new String();
        wklv = 0;
        totake = 0;
        // Item tables (item, ix, iy, bullets, sequence, addon) are parallel arrays of 500 entries
        // indexed together.
        item = new String[500];
        IC[0] = 0;
        do {
            item[IC[0]] = new String();
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 499);
        ix = new int[500];
        iy = new int[500];
        bullets = new int[500];
        sequence = new int[500];
        addon = new String[500];
        IC[0] = 0;
        do {
            addon[IC[0]] = new String();
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 499);
        onum = 0;
        omax = 0;
        // Object graphics (obj, mask, shadow) and their per-object arrays hold 64 entries, while
        // ox, oy, anm, otype and objname hold 100.
        obj = new Image[64];
        IC[0] = 0;
        do {
            obj[IC[0]] = Image.createImage(1, 1);
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 63);
        mask = new Image[64];
        IC[0] = 0;
        do {
            mask[IC[0]] = Image.createImage(1, 1);
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 63);
        shadow = new Image[64];
        IC[0] = 0;
        do {
            shadow[IC[0]] = Image.createImage(1, 1);
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 63);
        ox = new int[100];
        oy = new int[100];
        anm = new int[100];
        otype = new String[100];
        IC[0] = 0;
        do {
            otype[IC[0]] = new String();
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 99);
        objname = new String[100];
        IC[0] = 0;
        do {
            objname[IC[0]] = new String();
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 99);
        oxs = new int[64];
        oys = new int[64];
        oxm = new int[64];
        oym = new int[64];
        frm = new int[64];
        objlist = new String[64];
        IC[0] = 0;
        do {
            objlist[IC[0]] = new String();
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 63);
        mode = new String[64];
        IC[0] = 0;
        do {
            mode[IC[0]] = new String();
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 63);
        list = 0;
        profile = new String();
        mapname = new String();
        fr = 0;
        hn = 0;
        guitarist = new Image[4];
        IC[0] = 0;
        do {
            guitarist[IC[0]] = Image.createImage(1, 1);
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 3);
        hand = new Image[4];
        IC[0] = 0;
        do {
            hand[IC[0]] = Image.createImage(1, 1);
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 3);
        drp = new Image[11];
        IC[0] = 0;
        do {
            drp[IC[0]] = Image.createImage(1, 1);
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 10);
        drp2 = new Image[11];
        IC[0] = 0;
        do {
            drp2[IC[0]] = Image.createImage(1, 1);
            IC[0] = IC[0] + 1;
        } while (IC[0] <= 10);
        time = 0;
        hrs = 0;
        stime = new String();
        tf = 0;
        s = new String();
        scn = 0;
        ll = new Real();
        pl = 0;
        l = 0;
        cr = new Real();
        cg = new Real();
        cb = new Real();
        r = 0;
        g = 0;
        b = 0;
        pr = 0;
        pg = 0;
        pb = 0;
        // The player and the font are set up before the screen size is read, because the menu
        // layout below measures strings with G's current font.
        Lib_player.init(10);
        loading = 0;
        font("myb");
        // The logical view is 240x320. The real screen size is raised to at least that, so the
        // layout maths never uses a canvas smaller than the view.
        vw = 240;
        vh = 320;
        sw = I.getWidth();
        sh = I.getHeight();
        G.setColor(0, 0, 0);
        G.fillRect(0, 0, sw, sh);
        // This double-negated ternary just tests vw < sw, since the branch runs when the
        // expression is -1. All the later (cond ? 0 : -1) != 0 tests follow the same pattern.
        if ((vw >= sw ? 0 : -1) != 0) {
            sw = vw;
        }
        if ((vh >= sh ? 0 : -1) != 0) {
            sh = vh;
        }
        // The clip is set to the enlarged size, so drawing may fall outside the physical screen
        // when the screen is smaller than 240x320.
        G.setClip(0, 0, sw, sh);
        // Progress bar width leaves a 3-pixel margin on each side, for example 240 - 6 = 234.
        prg = sw - 6;
        // st holds the eight main menu captions; index k holds the caption for menu item k+1.
        st[1 - 1] = "\u041d\u043e\u0432\u0430\u044f \u0438\u0433\u0440\u0430";
        st[2 - 1] = "\u041a\u0430\u0440\u0442\u0430";
        st[3 - 1] = "\u0417\u0430\u0433\u0440\u0443\u0437\u0438\u0442\u044c";
        st[4 - 1] = "\u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c";
        st[5 - 1] = "\u041f\u0440\u043e\u0444\u0438\u043b\u044c";
        st[6 - 1] = "\u041e\u043f\u0446\u0438\u0438";
        st[7 - 1] = "\u0420\u0430\u0437\u0440\u0430\u0431\u043e\u0442\u0447\u0438\u043a\u0438";
        st[8 - 1] = "\u0412\u044b\u0445\u043e\u0434";
        // ggr holds one value per menu caption, in the same order as st.
        ggr[1 - 1] = 104;
        ggr[2 - 1] = 104;
        ggr[3 - 1] = 117;
        ggr[4 - 1] = 121;
        ggr[5 - 1] = 174;
        ggr[6 - 1] = 123;
        ggr[7 - 1] = 304;
        ggr[8 - 1] = 299;
        prd = 1;
        i = 0;
        // read the credits lines up to the end marker
        res = S.r("/autors.txt");
        // Lines are read until the exact marker line "The End =)", and that marker is itself
        // stored. A credits file without the marker would read past rz's 60 entries, so the file
        // must end with the marker within 60 lines.
        do {
            i++;
            rz[i - 1] = ansi(S.nl(res));
        } while ((rz[i - 1].compareTo("The End =)") != 0 ? 0 : -1) == 0);
        // ry is the total height of the credits text, for example 20 lines x 12-pixel font = 240.
        // The wrap check in the credits screen uses it.
        ry = G.getFont().getHeight() * i;
        maxi = i;
        S.r(res);
        // Menu backgrounds are always loaded in the 320-pixel variant, whatever the real screen
        // height is.
        splash = Image.createImage("/menu/splash" + 320 + ".jpg");
        karta = Image.createImage("/menu/karta" + 320 + ".jpg");
        razraby = Image.createImage("/menu/razraby" + 320 + ".jpg");
        menu = 1;
        new_ = 0;
        continue_ = 0;
        G.setColor(255, 255, 255);
        np = 1;
        xp = ((sw - G.getFont().stringWidth(st[np - 1])) / 2);
        profile = new String(getprofile());
        Lib_beta.createimage(sw, sh);
        while (true) {
            // new_ set to -1 means a game was requested from the menu. continue_ = 0 starts a
            // fresh game; otherwise the current game resumes after a short dummy progress bar.
            if ((new_ != -1 ? 0 : -1) != 0) {
                menu = -1;
                if ((continue_ != 0 ? 0 : -1) != 0) {
                    new_game();
                } else {
                    loading = 0;
                    i = 1;
                    while (10 >= i) {
                        drawpbar("Возврат", 0);
                        i++;
                    }
                }
                game_cycle();
                np = 0;
                menu = 1;
                new_ = 0;
                // After a game ends, continue_ stays -1 only while health is above zero, so a dead
                // player cannot resume.
                if ((!health.greaterThan(new Real(0)) ? 0 : -1) != 0) {
                    continue_ = -1;
                } else {
                    continue_ = 0;
                }
                G.setColor(255, 255, 255);
            }
            music("menu.mid");
            // KC holds the last key code; it is taken and then cleared so each press is handled
            // once. joy() turns it into the ks direction state.
            kl = KC;
            KC = 0;
            ks = joy(kl);
            // This inner loop runs exactly once per outer pass, because it always reaches the
            // break (or the return on exit). Returning to the outer loop lets a new game start and
            // the menu music restart.
            while (true) {
                if ((menu != 1 ? 0 : -1) != 0) {
                    gmenu();
                }
                if ((menu != 2 ? 0 : -1) != 0) {
                    // map screen
                    ksl = ks;
                    do {
                        kl = KC;
                        KC = 0;
                        // inp chooses the input and redraw path: when set, Lib_game is used for
                        // key states and refresh; otherwise the canvas is repainted directly.
                        if (inp != 0) {
                            ks = Lib_game.get_key_states();
                        } else {
                            ks = joy(kl);
                        }
                        G.drawImage(karta, 0, 0, 20);
                        // Key code 53 or joystick state 8 leaves the screen and returns to the
                        // main menu. kl is cleared so the same press is not seen again by gmenu.
                        if (((kl != 53 ? 0 : -1) | (ks != 8 ? 0 : -1)) != 0) {
                            menu = 1;
                            kl = 0;
                        }
                        if (inp != 0) {
                            Lib_game.refresh();
                        } else {
                            M lm = T;
                            lm.repaint();
                            lm.serviceRepaints();
                        }
                        ksl = ks;
                    } while ((menu != 1 ? 0 : -1) == 0);
                } else if ((menu != 3 ? 0 : -1) != 0) {
                    // scrolling credits
                    Lib_player.select(0);
                    // Music is stopped and fmus is marked "stoped" before switching to the credits
                    // tune.
                    P.b();
                    fmus = new String("stoped");
                    music("credits.mid");
                    font("mbo");
                    ksl = ks;
                    ltime[2 - 1] = ((int) System.currentTimeMillis());
                    // Credits start near the bottom of the view, for example 320 - 320*15/48 =
                    // 220.
                    upf = (vh - ((vh * 15) / 48));
                    do {
                        kl = KC;
                        KC = 0;
                        if (inp != 0) {
                            ks = Lib_game.get_key_states();
                        } else {
                            ks = joy(kl);
                        }
                        // upf moves up by one pixel every 50 ms or more. The second test resets
                        // the timer when the truncated millisecond clock wraps below the stored
                        // value.
                        if (((((int) System.currentTimeMillis()) - ltime[2 - 1] <= 50 ? 0 : -1) | (((int) System.currentTimeMillis()) >= ltime[2 - 1] ? 0 : -1)) != 0) {
                            upf--;
                            ltime[2 - 1] = ((int) System.currentTimeMillis());
                        }
                        G.drawImage(razraby, 0, 0, 20);
                        // Once the last line has scrolled above the top, the text restarts at 5/6
                        // of the view height, for example 266 for vh = 320.
                        if ((ry + upf >= 0 ? 0 : -1) != 0) {
                            upf = ((vh * 5) / 6);
                        }
                        // The clip limits drawing to the band from vh/6 that is 14/24 of the view
                        // high, so lines outside it are not drawn. It is widened again right after
                        // the loop.
                        G.setClip(0, (vh / 6), vw, ((vh * 14) / 24));
                        i = 1;
                        while (maxi >= i) {
                            // Each line is centred horizontally and placed 12 pixels below the
                            // previous one, no matter what the actual font height is.
                            G.drawString(rz[i - 1], ((sw - G.getFont().stringWidth(rz[i - 1])) / 2), ((i * 12) + upf), 20);
                            i++;
                        }
                        G.setClip(0, 0, sw, sh);
                        if (((kl != 53 ? 0 : -1) | (ks != 8 ? 0 : -1)) != 0) {
                            menu = 1;
                            kl = 0;
                        }
                        M lm = T;
                        lm.repaint();
                        lm.serviceRepaints();
                        Thread.sleep(1);
                        ksl = ks;
                    } while ((menu != 1 ? 0 : -1) == 0);
                    // The credits music is stopped on leaving, so the menu music can start again
                    // on the next pass.
                    Lib_player.select(0);
                    P.b();
                    fmus = new String("stoped");
                } else if ((menu != 4 ? 0 : -1) != 0) {
                    ksl = ks;
                    // Menu 4 is entered with continue_ = -1 when a game can still be resumed; the
                    // prompt then asks whether to end that game. Otherwise it confirms leaving the
                    // program.
                    if ((continue_ != -1 ? 0 : -1) != 0) {
                        do {
                            kl = KC;
                            KC = 0;
                            if (inp != 0) {
                                ks = Lib_game.get_key_states();
                            } else {
                                ks = joy(kl);
                            }
                            // Key code 51 or state 5 means "no"; key code 49 or state 2 means
                            // "yes", matching the "yes[1] / no[3]" prompt.
                            if (((kl != 51 ? 0 : -1) | (ks != 5 ? 0 : -1)) != 0) {
                                menu = 1;
                                kl = 0;
                                np = 0;
                            }
                            // Ending the current game clears continue_ and new_, so the next new_
                            // request starts a fresh game.
                            if (((kl != 49 ? 0 : -1) | (ks != 2 ? 0 : -1)) != 0) {
                                np = 0;
                                continue_ = 0;
                                new_ = 0;
                                menu = 1;
                                loading = 0;
                            }
                            str = new String("Завершить текущую игру?");
                            G.drawString(str, ((sw - G.getFont().stringWidth(str)) / 2), ((sh / 2) - G.getFont().getHeight()), 20);
                            str = new String("yes[1] / no[3]");
                            G.drawString(str, ((sw - G.getFont().stringWidth(str)) / 2), ((sh / 2) + G.getFont().getHeight()), 20);
                            if (inp != 0) {
                                Lib_game.refresh();
                            } else {
                                M lm = T;
                                lm.repaint();
                                lm.serviceRepaints();
                            }
                        } while ((menu != 1 ? 0 : -1) == 0);
                    } else {
                        do {
                            kl = KC;
                            KC = 0;
                            if (inp != 0) {
                                ks = Lib_game.get_key_states();
                            } else {
                                ks = joy(kl);
                            }
                            if (((kl != 51 ? 0 : -1) | (ks != 5 ? 0 : -1)) != 0) {
                                menu = 1;
                                kl = 0;
                                np = 0;
                            }
                            if (((kl != 49 ? 0 : -1) | (ks != 2 ? 0 : -1)) != 0) {
                                menu = 1;
                                // exit is set here but only acted on after the screen loop ends,
                                // below.
                                exit = -1;
                            }
                            str = new String("Вы уверены?");
                            G.drawString(str, ((sw - G.getFont().stringWidth(str)) / 2), ((sh / 2) - G.getFont().getHeight()), 20);
                            str = new String("yes[1] / no[3]");
                            G.drawString(str, ((sw - G.getFont().stringWidth(str)) / 2), ((sh / 2) + G.getFont().getHeight()), 20);
                            if (inp != 0) {
                                Lib_game.refresh();
                            } else {
                                M lm = T;
                                lm.repaint();
                                lm.serviceRepaints();
                            }
                        } while ((menu != 1 ? 0 : -1) == 0);
                    }
                } else {
                    ksl = ks;
                    // This branch never runs; its condition is always false.
                    if (-1 == 0) {
                        continue;
                    }
                }
                if (exit != 0) {
                    // The screen is filled green and shown for about 10 ms before the application
                    // is destroyed.
                    G.setColor(0, 50, 0);
                    G.fillRect(0, 0, I.getWidth(), I.getHeight());
                    if (inp != 0) {
                        Lib_game.refresh();
                    } else {
                        M lm = T;
                        lm.repaint();
                        lm.serviceRepaints();
                    }
                    Thread.sleep(10);
                    FW.fw.destroyApp(true);
                    return;
                }
                break;
            }
        }
    }

}
