import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * The instance held in T receives key callbacks and serves repaint and game-action lookups; the
 * game logic itself is static and runs on the thread that calls run().
 */
public class M extends GameCanvas implements Runnable {

    /**
     * Shared random source; every caller masks the value with 0x7fffffff before taking a
     * remainder, so the remainder is not negative.
     */
    public static Random RNG;
    /**
     * Image that paint copies to the screen at the top-left corner.
     */
    public static Image I;
    /**
     * Canvas instance used for repaint, serviceRepaints and getGameAction.
     */
    public static M T;
    public static Graphics G;
    /**
     * Code of the last key pressed; loops read it once and set it back to 0 so each press is
     * handled a single time.
     */
    public static int KC;
    /**
     * Code of the key currently held: set on press and cleared on release, so walking and firing
     * can test it every frame.
     */
    public static int KP;
    /**
     * Scratch loop counters used by R's initialisation loops.
     */
    public static int[] IC;
    public static Image[] anim;
    public static int[] accuracy;
    /**
     * Sound player slot last used by sound(); slot 0 is reserved for music.
     */
    public static int a;
    public static String[] addons;
    public static String[] addon;
    public static Image armb;
    /**
     * Per-object anomaly animation counter: -1 when idle, 0 or more while the animation plays (see
     * anomaly and game_cycle).
     */
    public static int[] anm;
    public static Real armour;
    public static Image[] armed;
    public static int atk;
    public static int b;
    /**
     * Distance each bullet has travelled; -1 marks a slot with no live bullet, and 5000 is written
     * when a bullet hits a mask.
     */
    public static Real[] blife;
    public static int cs;
    /**
     * -1 while a started game can be resumed from the menu, 0 otherwise.
     */
    public static int continue_;
    public static int cl;
    public static Image bpanel;
    public static int bullts;
    public static int[] bspeed;
    /**
     * Rounds stored with each ground item; a negative value is a reload countdown carried over
     * from the weapon when it was dropped.
     */
    public static int[] bullets;
    public static Real cg;
    public static Real cb;
    public static int[] clsize;
    public static int count;
    public static Real cr;
    public static int exit;
    public static int[] ctxt;
    public static Real dxtr;
    public static int dmove;
    public static int dir;
    public static Image[] drp;
    public static Image[] drp2;
    public static Image gbar;
    public static int fn;
    public static String fmus;
    /**
     * Walking sprites indexed [direction][step]; preload fills rows 0..7 and steps 0..3, and
     * game_cycle indexes the row by dir.
     */
    public static Image[][] frames;
    public static int fr;
    public static int frt;
    /**
     * Animation frame count per object type, indexed by getnum - 1.
     */
    public static int[] frm;
    public static int g;
    /**
     * Extra Geiger click delay in milliseconds for each of the eight click sounds.
     */
    public static int[] ggr;
    public static int ks;
    public static int i;
    public static int h1;
    public static Image[] guitarist;
    public static int h2;
    public static int h3;
    /**
     * Hero screen position; the hero's world position is hx + txp*64 + x horizontally and hy +
     * typ*64 + y vertically.
     */
    public static int hx;
    public static Real health;
    public static Image[] hand;
    public static int hn;
    public static int hrs;
    public static int hy;
    public static int j;
    public static Image[] img;
    public static Image[] icon;
    public static int inp;
    public static Image[] itxt;
    public static String[] item;
    public static int[] ix;
    public static int[] iy;
    public static Image karta;
    public static int jspeed;
    public static String[] kalibr;
    public static int kl;
    public static String[] klbr;
    public static int ksl;
    public static int lx;
    public static int loading;
    public static int lh;
    public static int ktime;
    public static Real ksp;
    public static int l;
    public static Image lifb;
    public static int list;
    /**
     * Current darkness overlay opacity; it drifts toward the hour's target l once per game minute.
     */
    public static Real ll;
    public static int lw;
    public static int lvl;
    public static String[] ltxt;
    /**
     * Millisecond timestamps used as timers: 1 for shots, 2 for the credits scroll, 3 for Geiger
     * clicks.
     */
    public static int[] ltime;
    public static int ly;
    /**
     * Background tile ids read from the map file, indexed [row][column].
     */
    public static int[][] map;
    public static String mapname;
    public static Image[] mask;
    public static String object;
    public static int np;
    public static int maxi;
    public static Real[] massa;
    public static int new_;
    public static int menu;
    public static int maxwait;
    public static int my;
    public static int mx;
    public static String[] modes;
    public static String[] mode;
    public static int near;
    public static int nbul;
    public static int ntxt;
    public static Image[] obj;
    public static int prg;
    public static int ow;
    public static int oh;
    public static String[] objname;
    public static String[] objlist;
    public static int onum;
    public static int omax;
    public static String[] otype;
    public static int prd;
    public static int[] ox;
    public static int[] oy;
    public static int[] oxs;
    public static int[] oxm;
    public static int[] oys;
    public static int[] oym;
    public static int pl;
    public static int pg;
    public static int pb;
    public static int pr;
    public static Image razraby;
    /**
     * Radiation layer read from the same map file, indexed like map.
     */
    public static int[][] rad;
    public static int[] quality;
    public static int[] price;
    public static String profile;
    /**
     * r, g, b and l are the tint and overlay targets for the current hour set by lighting(); cr,
     * cg, cb and ll move toward them, while pr, pg, pb and pl hold the previous hour's targets.
     */
    public static int r;
    public static Image radar;
    public static int[] range;
    public static int[] rate;
    public static Real rdct;
    public static int rd;
    public static String str;
    public static InputStream res;
    public static int rt;
    public static RecordStore rs;
    public static Real rrad;
    public static int rgm;
    public static Image splash;
    public static String[] rz;
    public static int ry;
    /**
     * Tile ids of the visible window, recopied from map every frame.
     */
    public static int[][] scr;
    public static String s;
    public static int scn;
    public static int sh;
    public static int[] sequence;
    /**
     * A value that drops while firing and recovers toward 10 while the fire key is not held.
     */
    public static Real sht;
    public static Image[] shadow;
    public static int[] skill;
    public static String[] snd;
    public static String[] st;
    public static Image[] stop;
    public static String stime;
    public static int sw;
    /**
     * Held weapon as category t_c and number t_t; its table index is (t_c-1)*10 + t_t - 1, and
     * category 1 counts as unarmed.
     */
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
    /**
     * Vertical offset of the scrolling credits text.
     */
    public static int upf;
    public static int typ;
    public static int ty;
    public static int vw;
    public static int vh;
    public static int xp;
    public static int x;
    /**
     * Sleep time in milliseconds chosen at the end of the last frame.
     */
    public static int wait;
    public static int weap;
    public static String[] wname;
    public static Image[] wimg;
    /**
     * Number of weapons lying on the ground, stored in item, ix, iy and bullets at positions
     * 0..wklv-1.
     */
    public static int wklv;
    public static int[] wxn;
    public static int[] wxk;
    public static int[] wyn;
    public static int[] wyk;
    /**
     * Bullet state, one slot per bullet: xbul/ybul are the position, xbs/ybs the velocity per
     * frame, xpb/ypb the start of the drawn trace, all in world pixels.
     */
    public static Real[] xbul;
    public static Real[] xbs;
    public static int yp;
    public static int xp2;
    public static int y;
    public static Real[] xpb;
    public static Real[] ybul;
    public static Real[] ybs;
    public static Real[] ypb;

    /**
     * Passing false keeps key events flowing to keyPressed and keyReleased, which feed KC and KP.
     */
    public M() {  
        super(false); 
        setFullScreenMode(true);
    }  

    /**
     * Anchor 20 is Graphics.TOP | Graphics.LEFT (16 + 4), the anchor used throughout this class.
     */
    public void paint(Graphics gc) {  
        gc.drawImage(I, 0, 0, 20); 
    } 

    /**
     * Any exception thrown from R ends the thread without further handling.
     */
    public void run() {
		try {
			R();
		}
		catch(Exception z) {
		}
    } 

    /**
     * KC is a one-shot code that readers clear, while KP tracks the held key for continuous
     * actions such as walking and firing.
     */
    public void keyPressed(int keyCode) { 
    	KC = keyCode;
        KP = keyCode;
    }
    /**
     * Any release clears KP, even if a different key is still down.
     */
    public void keyReleased(int keyCode) {
        KP = 0;     
    }

    /**
     * Shows a message on a yellow band across the middle of the screen, presents it and then
     * blocks the calling thread for two seconds.
     */
    public static void debug(String str) throws Exception {
        // debug output is always enabled
        if(true) {
            G.setColor(255, 255, 0);
            G.fillRect(0, (sh - 20) / 2, sw, 40);
            G.setColor(0, 0, 0);
            G.drawString(str, (sw - G.getFont().stringWidth(str)) / 2, sh / 2, 20);
            // inp == -1 selects Lib_game.refresh for presenting; any other value uses repaint and
            // serviceRepaints.
            if(inp == -1) {
               Lib_game.refresh();
            } else {
                T.repaint();
                T.serviceRepaints();
            }
            Thread.sleep(2000);
        }
    } 

    /**
     * Draws one frame of the loading screen and advances the progress bar; callers invoke it once
     * per loading step.
     */
    public static void drawpbar(String s, int dx) throws Exception
    {
        // The rotating icon is reloaded from the resource on every call.
        Image radiation = Image.createImage("/radiation.png");
		
        // rt is the angle passed to Lib_turn.rotate, advanced by 5 per call and set back to 0 once
        // it passes 3600.
        rt += 5;
        if(rt > 3600)
            rt = 0; 
        
        // Each call fills sw/14 more pixels, capped at prg: with sw 240 the step is 17 and prg is
        // 234, so after 14 calls the bar holds 238 capped to 234, which is full.
        Real step = new Real(sw / 14);
        step.trunc();
        loading += step.toInteger();
        if(loading >= prg)
            loading = prg;
		
        G.setColor(0, 0, 0);
		G.fillRect(0, 0, sw, sh);          
        G.setColor(255, 255, 255);
        G.drawString(s, (sw - G.getFont().stringWidth(s)) / 2 + dx, (sh - G.getFont().getHeight()) - 17, Graphics.TOP | Graphics.LEFT);
        G.setColor(150, 150, 0);
        // The outline starts two pixels left of the fill and is prg + 3 wide, so it frames a fill
        // of up to prg pixels.
        G.drawRect((sw - prg) / 2 - 2, sh - 17, prg + 3, 15);
        G.setColor(0, 0, 0);
        // A black 14-pixel strip is drawn first and a 12-pixel strip in the bar colour over it,
        // leaving a dark line above and below the fill.
        G.fillRect((sw - prg) / 2, sh - 16, loading, 14);
        G.setColor(150, 150, 0);
        G.fillRect((sw - prg) / 2, sh - 15, loading, 12);
        
        // The icon is centred on I's width and lifted 17 pixels above the vertical centre, clear
        // of the text and bar at the bottom.
        G.drawImage(Lib_turn.rotate(radiation, rt), (((I.getWidth() - radiation.getWidth()) / 2)), (I.getHeight() - (radiation.getHeight())) / 2 - 17, 20);
        
        T.repaint();
        T.serviceRepaints();
        // A short random pause of 0 to 31 ms between loading frames.
        Thread.sleep((RNG.nextInt() & Integer.MAX_VALUE) % 32);
    }

    // Maps cp1251 Cyrillic bytes to Unicode; control characters other than newline become spaces.
    public static String ansi(String s) throws Exception {
        // Builds the result one character at a time from the low byte of each input character.
        String result = "";
        for(int n = 0; n <= s.length() - 1; n++) {
            int code = S.gc(s, n) & 0xff;
            // Bytes 192..255 move up by 848, so 192 becomes 1040 and 255 becomes 1103; bytes
            // 128..191 pass through unchanged.
            if(code >= 192) {
                code += 1040 - 192;
            } else if((code < 32) && (code != 10)) {
                code = 32;
            }
            result = result + (char) code;
        }
        return result;
    }

    /**
     * Key code 0 means no key and maps straight to 0 without asking the canvas; other codes become
     * game actions such as UP or FIRE.
     */
    public static int joy(int key) throws Exception {
        return key != 0 ? T.getGameAction(key) : 0;
    }

    /**
     * Writes the six progress values only while a game can be resumed (continue_ == -1); otherwise
     * the call has no effect.
     */
    public static void saveprogress() throws Exception {
        if(continue_ == -1) {
            rs = RS.open(profile);
            // A new store first gets six records holding 0, so the set calls below can address
            // records 1..6 by number.
            if(RS.isNew(rs) == 1) {
                // empty store: create the six records first
                for(int n = 1; n <= 6; n++) {
                    RS.add(rs, String.valueOf('0'));
                }
            }
            // Record layout: 1 health, 2 armour, 3 txp, 4 typ, 5 x, 6 y, each stored as text;
            // loadprogress reads them back in the same order.
            RS.set(rs, "" + health.toString(), 1);
            RS.set(rs, "" + armour.toString(), 2);
            RS.set(rs, "" + txp, 3);
            RS.set(rs, "" + typ, 4);
            RS.set(rs, "" + x, 5);
            RS.set(rs, "" + y, 6);
            RS.close(rs);
            str = new String("\u0418\u0433\u0440\u0430 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0430 ");
            G.drawString(str, (sw - G.getFont().stringWidth(str)) / 2, (sh - G.getFont().getHeight()) / 2, 20);
            // Presents the message with Lib_game.refresh when inp is non-zero, otherwise with
            // repaint, then holds it on screen for one second.
            if(inp != 0) {
                Lib_game.refresh();
            } else {
                T.repaint();
                T.serviceRepaints();
            }
            Thread.sleep(1000);
        }
    }

    /**
     * Opens the store named after the current profile; a store without records only shows a
     * message, otherwise the six values written by saveprogress are applied and the game is marked
     * resumable.
     */
    public static void loadprogress() throws Exception {
        rs = RS.open(profile);
        if(RS.isNew(rs) == 1) {
            str = new String("\u0418\u0433\u0440\u0430 \u0435\u0449\u0451 \u043d\u0435 \u0441\u043e\u0445\u0440\u0430\u043d\u044f\u043b\u0430\u0441\u044c ");
            G.drawString(str, (sw - G.getFont().stringWidth(str)) / 2, (sh - G.getFont().getHeight()) / 2, 20);
            if(inp != 0) {
                Lib_game.refresh();
            } else {
                T.repaint();
                T.serviceRepaints();
            }
            Thread.sleep(1000);
        } else {
            // A session that has loaded no world yet loads it before the records are applied.
            if(tw == 0) new_game();
            // Fields are read in the order saveprogress wrote them, each parsed as an integer.
            health = new Real(S.parseInt(RS.get(rs, 1)));
            armour = new Real(S.parseInt(RS.get(rs, 2)));
            txp = S.parseInt(RS.get(rs, 3));
            typ = S.parseInt(RS.get(rs, 4));
            x = S.parseInt(RS.get(rs, 5));
            y = S.parseInt(RS.get(rs, 6));
            str = new String("\u0418\u0433\u0440\u0430 \u0437\u0430\u0433\u0440\u0443\u0436\u0435\u043d\u0430 ");
            G.drawString(str, (sw - G.getFont().stringWidth(str)) / 2, (sh - G.getFont().getHeight()) / 2, 20);
            if(inp != 0) {
                Lib_game.refresh();
            } else {
                T.repaint();
                T.serviceRepaints();
            }
            // continue_ = -1 makes the menu's first item resume this loaded state instead of
            // starting a new game.
            continue_ = -1;
            Thread.sleep(1000);
        }
        RS.close(rs);
    }

    // Font spec letters: y/o/r = system/monospace/proportional face,
    // p/b/i = plain/bold/italic style, s/m/l = small/medium/large size.
    public static void font(String spec) throws Exception {
        // Reads the spec character by character; face and size letters apply wherever they appear,
        // the last one of each kind winning.
        int face = Font.FACE_SYSTEM;
        int style1 = 0;
        int style2 = 0;
        int size = Font.SIZE_SMALL;
        // slot flips after every character, whatever it is, so a style letter at an odd position
        // (1st, 3rd, ...) sets style1 and one at an even position sets style2.
        int slot = 1;
        for(int n = 1; n <= spec.length(); n++) {
            int ch = S.gc(spec, n - 1);
            if((ch == 'y') || (ch == 'Y')) {
                face = Font.FACE_SYSTEM;
            }
            if((ch == 'o') || (ch == 'O')) {
                face = Font.FACE_MONOSPACE;
            }
            if((ch == 'r') || (ch == 'R')) {
                face = Font.FACE_PROPORTIONAL;
            }
            if((ch == 'p') || (ch == 'P')) {
                if(slot == 1) {
                    style1 = Font.STYLE_PLAIN;
                } else {
                    style2 = Font.STYLE_PLAIN;
                }
            }
            if((ch == 'b') || (ch == 'B')) {
                if(slot == 1) {
                    style1 = Font.STYLE_BOLD;
                } else {
                    style2 = Font.STYLE_BOLD;
                }
            }
            if((ch == 'i') || (ch == 'I')) {
                if(slot == 1) {
                    style1 = Font.STYLE_ITALIC;
                } else {
                    style2 = Font.STYLE_ITALIC;
                }
            }
            if(slot == 1) {
                slot = 2;
            } else {
                slot = 1;
            }
            if((ch == 's') || (ch == 'S')) {
                size = Font.SIZE_SMALL;
            }
            if((ch == 'm') || (ch == 'M')) {
                size = Font.SIZE_MEDIUM;
            }
            if((ch == 'l') || (ch == 'L')) {
                size = Font.SIZE_LARGE;
            }
        }
        // A combined style needs both slots set to bold or italic; otherwise the font is plain.
        // For "moi": m gives medium, o at position 2 gives monospace, i at position 3 sets style1
        // to italic, style2 stays 0, so a plain medium monospace font results.
        if((style1 == 0) || (style2 == 0)) {
            G.setFont(Font.getFont(face, Font.STYLE_PLAIN, size));
        } else {
            G.setFont(Font.getFont(face, style1 | style2, size));
        }
    }

    /**
     * Returns -1 only on the frame a game action first appears: ks must equal key while ksl, the
     * value kept from the previous frame, does not.
     */
    public static int click(int key) throws Exception {
        if((ks == key) && (ksl != key)) return -1;
		return 0;
    }

    /**
     * Linear search of the loaded object types; returns the 1-based position of the last entry
     * equal to name, or 0 when there is none. Callers subtract 1 to index per-type arrays such as
     * mask, obj and frm.
     */
    public static int getnum(String name) throws Exception {
        int temp = 0;
        for(int t = 1; t <= list; t++) {
            if (objlist[t - 1].compareTo(name) == 0) { 
                temp = t;
            }
        }
        return temp;
    }

    // Returns the negated mask colour under the hero (shifted by xadd, yadd) for visible objects.
    public static int collide(int xadd, int yadd) throws Exception
    {
        // The hero point (hx + xadd, hy + yadd) is turned into coordinates inside each on-screen
        // object's mask, and the mask colour there decides the result; a later object overwrites
        // an earlier hit.
        int code = 0;
        for(int t = 1; t <= omax; t++) {
            // Objects whose mask rectangle, placed at ox + oxm and oy + oym relative to the view,
            // lies wholly outside the screen are skipped.
            if (!((oy[t - 1] - typ * 64 - y + oym[getnum(objname[t - 1]) - 1] + mask[getnum(objname[t - 1]) - 1].getHeight() <= 0) |
                (oy[t - 1] - typ * 64 - y + oym[getnum(objname[t - 1]) - 1] >= sh) |
                (ox[t - 1] - txp * 64 + oxm[getnum(objname[t - 1]) - 1] - x + mask[getnum(objname[t - 1]) - 1].getWidth() <= 0) |
                (ox[t - 1] - txp * 64 + oxm[getnum(objname[t - 1]) - 1] - x >= sw))) {

                // Hero coordinates relative to the mask origin: screen position minus the object's
                // on-screen mask origin, plus the probe offset.
                int xhero = hx - (ox[t - 1] - txp * 64 - x + oxm[getnum(objname[t - 1]) - 1]) + xadd;
                int yhero = hy - (oy[t - 1] - typ * 64 - y + oym[getnum(objname[t - 1]) - 1]) + yadd;

                // Points outside the mask, or on magenta 0xFFFF00FF or blue 0xFF0000FF pixels,
                // leave code unchanged.
                if(!((xhero < 0) | (xhero >= mask[getnum(objname[t - 1]) - 1].getWidth()) | (yhero < 0) | (yhero >= mask[getnum(objname[t - 1]) - 1].getHeight())) &&
                  (!(( Lib_alpha.getcolor(mask[getnum(objname[t - 1]) - 1], xhero, yhero) == 0xFFFF00FF) | (Lib_alpha.getcolor(mask[getnum(objname[t - 1]) - 1], xhero, yhero) == 0xFF0000FF)))) {
                     // A mask colour of 0xFF000000 (int -16777216) gives 16777216, which is
                     // 0x1000000, the value game_cycle treats as blocked.
                     code = -Lib_alpha.getcolor(mask[getnum(objname[t - 1]) - 1], xhero, yhero);
                }
            }
        }
        return code;
    }

    /**
     * Same colour test as collide but for a bullet point in world coordinates, over every object
     * without an on-screen filter; the sampled mask row lies 10 pixels below the bullet's offset.
     */
    public static int bulcld(int xb, int yb) throws Exception {
        int code = 0;
        for(int t = 1; t <= omax; t++) {
                int xhero = xb - (ox[t - 1] + oxm[getnum(objname[t - 1]) - 1]);
                int yhero = yb - (oy[t - 1] + oym[getnum(objname[t - 1]) - 1]) + 10;

                if(!((xhero < 0) | (xhero >= mask[getnum(objname[t - 1]) - 1].getWidth()) | (yhero < 0) | (yhero >= mask[getnum(objname[t - 1]) - 1].getHeight())) &&
                  (!(( Lib_alpha.getcolor(mask[getnum(objname[t - 1]) - 1], xhero, yhero) == 0xFFFF00FF) | (Lib_alpha.getcolor(mask[getnum(objname[t - 1]) - 1], xhero, yhero) == 0xFF0000FF)))) {
                     code = -Lib_alpha.getcolor(mask[getnum(objname[t - 1]) - 1], xhero, yhero);
                }
            }
        return code;
    }

    /**
     * Returns the negated mask colour under the hero for one object, with no colour exclusions, or
     * 0 when the hero's world point lies outside the object's bounds. game_cycle reads 0xff01
     * (magenta 0xFFFF00FF) as the hero standing behind the object and 0x10000 (0xFFFF0000, red) as
     * an anomaly hit.
     */
    public static int level(int obj_) throws Exception {
        int code = 0;

        // The hero's world position is tested against the object's rectangle; & evaluates all four
        // terms.
        if((hx + txp * 64 + x >= ox[obj_ - 1] + oxm[getnum(objname[obj_ - 1]) - 1]) &
                (hy + typ * 64 + y >= oy[obj_ - 1] + oym[getnum(objname[obj_ - 1]) - 1]) &
                 (hx + txp * 64 + x < ox[obj_ - 1] + mask[getnum(objname[obj_ - 1]) - 1].getWidth()) &
                (hy + typ * 64 + y < oy[obj_ - 1] + mask[getnum(objname[obj_- 1]) - 1].getHeight())) {
            // The sampled point is the hero's screen position minus the object's on-screen mask
            // origin, the same mapping collide uses with no offset.
            code = -Lib_alpha.getcolor(mask[getnum(objname[obj_ - 1]) - 1],  hx - (ox[obj_ - 1] - txp * 64 - x + oxm[getnum(objname[obj_ - 1]) - 1]),
            hy - (oy[obj_ - 1] - typ * 64 - y + oym[getnum(objname[obj_ - 1]) - 1]));
        }
        return code;
    }

    //выстрелы и пр.задержки
    public static int cooldown(int timer, int maxtime) throws Exception {
        //int ltime[] - холодильник задержек.
        if(((int)System.currentTimeMillis() - ltime[timer - 1] > maxtime) | ((int)System.currentTimeMillis() < ltime[timer - 1])) {
            // The check passes when more than maxtime ms have passed since the stored stamp, or
            // when the int clock reads lower than the stamp, as after the truncated millisecond
            // value wraps. Timer 1 is restamped only while rounds remain; any other timer is
            // restamped on every pass. Example: stamp 1000, now 1150, maxtime 100 gives 150 > 100,
            // so -1 is returned and 1150 stored.
            if((timer == 1) & (bullts > 0)) ltime[1 - 1] = (int)System.currentTimeMillis();
            if(timer > 1) ltime[timer - 1] = (int)System.currentTimeMillis();
            
            // -1 means the action may run now; 0 means it must wait.
            return -1;
        }
        return 0;
    }

    // -1 is true and 0 is false, as in Pascal
    public static int hit(int chance) throws Exception {
        // -1 >>> 1 binds before &, so the mask is Integer.MAX_VALUE and the roll runs 1..100;
        // chance 30 succeeds on rolls 1..30, about 30% of the time.
        int roll = (RNG.nextInt() & -1 >>> 1) % 100 + 1;
        if (roll > chance)
            return 0;
        else
            return -1;
    }

    /**
     * Full-screen multi-tap text entry: loops one frame at a time, building the string from key
     * presses until an accept or cancel key code arrives, and returns the text, which is empty
     * after a cancel.
     */
    public static String input(String toinput) throws Exception
    {
        int ac = 0;          // current key code
        int lastKey = 0;     // last key code
        int presses = 0;     // presses of the same key
        int commitIndex = 0; // index of the character to commit
        int idleFrames = 0;  // frames since the press count changed
        int lastPresses = 0; // press count on the previous frame

        String firstinput = new String();
        // Each digit key owns six consecutive characters: key k covers positions k*6 .. k*6+5, so
        // in the Latin tables key 2 holds a, b, c, 2 and two spaces.
        String ruskeylce = new String(".,?!0: _1=+-абвг2 деёжз3ийкл4 мно5  прс6  туфх7 цчшщъ8ыьэюя9");
        String ruskeyuce = new String(".,?!0: _1=+-АБВГ2 ДЕЁЖЗ3ИЙКЛ4 МНО5  ПРС6  ТУФХ7 ЦЧШЩЪ8ЫЬЭЮЯ9");
        String engkeylce = new String(".,?!0: _1=+-abc2  def3  ghi4  jkl5  mno6  pqrs7 tuv8  wxyz9 ");
        String engkeyuce = new String(".,?!0: _1=+-ABC2  DEF3  GHI4  JKL5  MNO6  PQRS7 TUV8  WXYZ9 ");
        // charch records the case and script shown at the bottom (ABC, abc or their Cyrillic
        // forms); alphabet is eng or rus.
        String charch = new String("ABC");
        String alphabet = new String("eng");

        do
        {
            int frameStart = (int) System.currentTimeMillis();
            // ac keeps the last non-zero key across frames until it is consumed by being set to 0.
            int pressed = KC;
            KC = 0;
            if (pressed != 0)
                ac = pressed;

            // '#' switches between Russian and Latin letters
            if (ac == Canvas.KEY_POUND)
            {
                if (alphabet.compareTo("rus") == 0)
                {
                    alphabet = new String("eng");
                    if (charch.compareTo("АБВ") == 0)
                        charch = new String("ABC");
                    if (charch.compareTo("абв") == 0)
                        charch = new String("abc");
                }
                else
                {
                    alphabet = new String("rus");
                    if (charch.compareTo("ABC") == 0)
                        charch = new String("АБВ");
                    if (charch.compareTo("abc") == 0)
                        charch = new String("абв");
                }
                ac = 0;
            }

            // '*' toggles upper and lower case
            if (ac == Canvas.KEY_STAR)
            {
                if (alphabet.compareTo("eng") == 0)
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
            if ((ac > 47 & lastKey > 47) && lastKey == ac)
                presses++;
            // Taps wrap after six back to 1, cycling through the key's six characters.
            if (presses > 6)
                presses = 1;

            // A different non-zero key after at least one tap commits the pending character; its
            // position value is presses + (lastKey-48)*6 + 4, and the table is read at that value
            // minus 5.
            if (lastKey > 42 & ac != lastKey & presses > 0 & ac != 0)
            {
                commitIndex = presses + (lastKey - 48) * 6 + 4;
                presses = 0;
            }
            // While a tap is pending ac is consumed so one press is not counted twice. The first
            // press of a key only sets lastKey here; ac still holds that key on the next frame,
            // where it counts as tap 1.
            if (presses >= 1)
            {
                ac = 0;
            }
            else
            {
                lastKey = ac;
            }

            String lowerKeys;
            String upperKeys;
            if (alphabet.compareTo("rus") == 0)
            {
                lowerKeys = new String(ruskeylce);
                upperKeys = new String(ruskeyuce);
            }
            else
            {
                lowerKeys = new String(engkeylce);
                upperKeys = new String(engkeyuce);
            }
            // idleFrames restarts whenever the tap count changes.
            if (lastPresses != presses)
                idleFrames = 0;

            // More than 15 frames without a new tap commits the pending character. Example: key 2
            // tapped twice gives presses 2 and value 2 + 12 + 4 = 18, table position 13, which is
            // b in the Latin lower-case table.
            if (idleFrames > 15)
            {
                commitIndex = presses + (lastKey - 48) * 6 + 4;
                idleFrames = 0;
                presses = 0;
            }
            lastPresses = presses;
            idleFrames++;

            // commitIndex stays 0 unless a commit happened this frame, so at most one character is
            // appended per frame.
            if (commitIndex > 4)
            {
                // Upper-case tables are used when charch is ABC or its Cyrillic form, lower-case
                // tables otherwise.
                if (charch.compareTo("ABC") == 0 | charch.compareTo("АБВ") == 0)
                {
                    char letter = (char) S.gc(upperKeys, commitIndex - 5);
                    firstinput = new String(firstinput + letter);
                }
                else
                {
                    char letter = (char) S.gc(lowerKeys, commitIndex - 5);
                    firstinput = new String(firstinput + letter);
                }
            }
            // Key codes -8, -3 and 2 delete the last character when there is one.
            if ((ac == -8 | ac == -3 | ac == 2) & firstinput.length() > 0)
            {
                firstinput = new String(firstinput.substring(0, firstinput.length() - 1));
                ac = 0;
            }
            // The preview shows the character the current tap count would commit; it is drawn
            // after the text without being added to it.
            int previewIndex = presses + (lastKey - 48) * 6 + 4;
            String nextinput;
            if (charch.compareTo("ABC") == 0 | charch.compareTo("АБВ") == 0)
            {
                nextinput = new String(String.valueOf((char) S.gc(upperKeys, previewIndex - 5)));
            }
            else
            {
                nextinput = new String(String.valueOf((char) S.gc(lowerKeys, previewIndex - 5)));
            }
            // Cleared here so the next frame commits nothing unless a commit happens in it.
            commitIndex = 0;

            // -7 and 22 empty the text before the loop ends on them, so a cancel returns an empty
            // string.
            if (ac == -7 | ac == 22)
            {
                firstinput = new String("");
            }
            G.drawImage(splash, 0, 0, 20);
            // The last key code is printed in the top-left corner.
            G.drawString(String.valueOf(lastKey), 1, 1, 20);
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
            // A frame of 0 ms counts as 1 ms; a frame longer than 100 ms gives 0 and the extra
            // sleep is just 10 ms.
            Real delay = new Real(100 / Math.max(1, (int) System.currentTimeMillis() - frameStart));
            delay.trunc();
            Thread.sleep(10 + Math.abs(delay.toInteger()));
        } while (!(ac == -5 | ac == -6 | ac == 21 | ac == 20 | ac == -7 | ac == 22));
        // The loop ended on -5, -6, 21 or 20 with the text kept, or on -7 or 22 with it emptied.
        return new String(firstinput);
    }

    /**
     * Shows the saved profile names and loops until one is chosen, returning its name; the names
     * live in the record store called Profiles.
     */
    public static String getprofile() throws Exception {

        String prf;
        int selected;

        prf = new String();
        rs = RS.open("Profiles");
        // The store is closed in finally, so an exception from a key's action leaves it closed too.
        try {
        // first run: record 1 holds the profile count, records 2..11 the names
        if (RS.isNew(rs) == 1) {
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
        // selected is a record number in 2..count+1 and also the row at which that name is drawn
        // (row times font height).
        selected = 2;
        ksl = ks;
        // Every row's background box uses the width of one fixed sample string, so all rows get
        // the same box.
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
            // The profile count is reread from record 1 every frame.
            int count = S.parseInt(RS.get(rs, 1));
            font("moi");
            for (int row = 2; row <= count + 1; row++) {
                str = new String(RS.get(rs, row));
                G.setColor(10, 10, 10);
                G.fillRect((sw - charwidth) / 2, row * charheight, charwidth, charheight);
                if (selected == row) {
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
            if (kl == Canvas.KEY_NUM2 | ks == Canvas.UP) {
                // Moving up wraps within records 2..count+1: with count 10, selected 2 gives
                // (2+7)%10+2 = 11.
                selected = (selected + count - 3) % count + 2;
            }
            if (kl == Canvas.KEY_NUM8 | ks == Canvas.DOWN) {
                // Moving down wraps the same way: with count 10, selected 11 gives 10%10+2 = 2.
                selected = (selected - 1) % count + 2;
            }
            // Selecting copies the name into prf; the loop only ends for a name that is neither
            // the dashed entry nor empty.
            if (kl == Canvas.KEY_NUM5 | ks == Canvas.FIRE) {
                prf = new String(RS.get(rs, selected));
            }
            // RS.delete receives the selected name, the same name saveprogress and loadprogress
            // pass to RS.open, and the row is reset to the dashed entry.
            if (kl == -7) {
                RS.delete(RS.get(rs, selected));
                RS.set(rs, "----------", selected);
            }
            // After a successful rename prf holds the new name and kl is cleared so this frame
            // does not end the loop; prf keeps its value across frames, so the loop ends on the
            // next frame in which any key code arrives.
            if (kl == -6) {
                kl = 0;
                prf = new String(input("Введите имя:"));
                // A cancelled or empty entry keeps the name that was there.
                if (prf.compareTo("") != 0)
                    RS.set(rs, prf, selected);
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
        } finally {
            RS.close(rs);
        }
        // The returned name becomes the profile that names the save store.
        return prf;
    }

    /**
     * Plays a short sound from /sounds/ on the next effect slot; the media type follows the text
     * after the first dot in the file name.
     */
    public static void sound(String file) throws Exception {

        String extension = new String(file.substring(file.indexOf(String.valueOf('.')) + 1, file.length()));
        String path = "/sounds/" + file;

        // cycle through nine player slots
        a++;
        // Effects go to slots 1..9 in turn; slot 0 is the music's, and preload leaves a at -1.
        if (a < 1 | a > 9)
            a = 1;
        Lib_player.select(a);

        // ~v != 0 is true for any result other than -1, so a load or start that does not return -1
        // destroys the application. && means only the branch matching the extension loads
        // anything; an unlisted extension loads nothing before start.
        if (extension.compareTo("au") == 0 && ~P.load(path, "audio/basic") != 0)
        {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
        }

        if (extension.compareTo("mp3") == 0 && ~P.load(path, "audio/mpeg") != 0)
        {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
        }

        if ((extension.compareTo("mid") == 0 | extension.compareTo("midi") == 0) && ~P.load(path, "audio/midi") != 0)
        {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
        }

        if (extension.compareTo("wav") == 0 && ~P.load(path, "audio/x-wav") != 0)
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

    /**
     * Listener callback target: stores the event text in fmus, the same field music() sets to play
     * and the credits screen sets to stoped.
     */
    public static void player_event(int type, String pe) throws Exception {

        fmus = new String(pe);
    }

    /**
     * Starts the file on slot 0 unless fmus reads play, so the menu loop can call it on every pass
     * without restarting the tune; the credits screen writes stoped to force a reload.
     */
    public static void music(String file) throws Exception {

        if (fmus.compareTo("play") == 0)
            return;

        String extension = new String(file.substring(file.indexOf(String.valueOf('.')) + 1, file.length()));
        String path = "/sounds/" + file;

        Lib_player.select(0);

        if (extension.compareTo("au") == 0 && ~P.load(path, "audio/basic") != 0)
        {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
        }

        if (extension.compareTo("mp3") == 0 && ~P.load(path, "audio/mpeg") != 0)
        {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
        }

        if ((extension.compareTo("mid") == 0 | extension.compareTo("midi") == 0) && ~P.load(path, "audio/midi") != 0)
        {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
        }

        if (extension.compareTo("wav") == 0 && ~P.load(path, "audio/x-wav") != 0)
        {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
        }

        Lib_player.set_listener();
        if (~P.start() != 0)
        {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
        }
        // Marks the tune as playing so later calls return at once.
        fmus = new String("play");
    }

    //spawns one bullet (ten pellets for 12x70) in the facing direction with a random spread in degrees
    public static void createbullet(int spread, int speed, String caliber) throws Exception {
        // A 12x70 shot spawns ten pellets, each with its own random deviation; every other caliber
        // spawns one bullet.
        int count;
        if (caliber.compareTo("12x70") == 0) {
            count = 10;
        } else {
            count = 1;
        }
        // The firing sound comes from the held weapon's table entry, not from the caliber passed
        // in.
        String soundName = snd[(t_c - 1) * 10 + t_t - 1];
        sound("weapon/" + soundName);
        do {
            // nbul is the live bullet count; each new bullet takes the next slot and starts with
            // distance 0.
            nbul++;
            blife[nbul - 1] = new Real(0);
            // The deviation is the masked random value % spread minus spread/2, so spread 10 gives
            // -5..4 degrees; spread must be positive.
            int deviation = (RNG.nextInt() & -1 >>> 1) % spread - spread / 2;
            klbr[nbul - 1] = caliber;
            // Directions are 1 up, 3 left, 4 right and 6 down; each starts the bullet at the
            // hero's world position plus a fixed muzzle offset.
            if (dir == 1) {
                xbul[nbul - 1] = new Real(hx + txp * 64 + x + 4);
                ybul[nbul - 1] = new Real(hy + typ * 64 + y - 22);
                // Speed is scaled by 1/50 with integer division, and the sign together with the
                // base angle aims the shot: up uses -speed/50 at 90 degrees, so vy = -speed/50 *
                // sin 90 points up the screen. Speed 600 gives 12 pixels per frame; speeds below
                // 50 give 0.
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
                // Left uses +speed/50 at 180 degrees: cos 180 = -1 makes vx negative.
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
                // Right uses the deviation alone as the angle, so vx is positive and vy small.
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
                // Down uses -speed/50 at 270 degrees: sin 270 = -1 makes vy positive, down the
                // screen.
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
        // Scans all 100 weapon slots, so the last slot with that name wins; 0 means not found.
        int found = 0;
        for (int index = 1; 100 >= index; index++) {
            if (wname[index - 1].compareTo(name) == 0) {
                found = index;
            }
        }
        return found;
    }

    //puts a weapon on the ground; ammo below 1 stores the current weapon's mass as a negative code
    public static void drop(int weapon, int dropX, int dropY, int ammo) throws Exception {
        // The new item goes at the end of the ground list, with ix 10 pixels left of the given x.
        wklv++;
        item[wklv - 1] = wname[weapon - 1];
        ix[wklv - 1] = dropX - 10;
        iy[wklv - 1] = dropY;
        // Example: mass 3.5 gives 35 + 30 = 65, stored as -65; the mass used is that of the held
        // weapon (t_c, t_t).
        if (ammo < 1) {
            Real weight = new Real(massa[(t_c - 1) * 10 + t_t - 1]);
            weight.mul(new Real(10));
            weight.trunc();
            bullets[wklv - 1] = -1 * (weight.toInteger() + 30);
        } else {
            bullets[wklv - 1] = ammo;
        }
        // The hero is left unarmed (category 1) with an empty magazine.
        t_c = 1;
        t_t = 1;
        bullts = 0;
    }

    //picks up the ground item in the given slot
    public static void take(int slot) throws Exception {
        // The 1-based index is split into category and number: index 22 gives category 2, so t_c 3
        // and t_t 2, and the table index (3-1)*10 + 2 - 1 = 21 points back at the same weapon.
        int index = getind(item[slot - 1]);
        Real tens = new Real(index / 10);
        tens.trunc();
        int category = tens.toInteger();
        t_c = category + 1;
        t_t = index - category * 10;
        bullts = bullets[slot - 1];
        // Later items shift down one place to close the gap left by the taken one.
        for (int i = slot; wklv - 1 >= i; i++) {
            item[i - 1] = item[i];
            ix[i - 1] = ix[i];
            iy[i - 1] = iy[i];
            bullets[i - 1] = bullets[i];
        }
        wklv--;
        // rgm becomes 1 when the weapon's mode list has no 0, else 0; the HUD shows 0 as A.
        if (modes[(t_c - 1) * 10 + t_t - 1].indexOf(String.valueOf('0')) == -1) {
            rgm = 1;
        } else {
            rgm = 0;
        }
    }

    //swaps the held weapon with the ground item in the given slot
    public static void replace(int slot) throws Exception {
        // The held weapon takes the ground slot at the hero's feet, with its rounds or a reload
        // code as in drop, and the ground weapon with its rounds becomes the held one.
        int index = getind(item[slot - 1]);
        int groundAmmo = bullets[slot - 1];
        item[slot - 1] = wname[(t_c - 1) * 10 + t_t - 1];
        ix[slot - 1] = hx + txp * 64 + x - 10;
        iy[slot - 1] = hy + typ * 64 + y;
        if (bullts < 1) {
            Real weight = new Real(massa[(t_c - 1) * 10 + t_t - 1]);
            weight.mul(new Real(10));
            weight.trunc();
            bullets[slot - 1] = -1 * (weight.toInteger() + 30);
        } else {
            bullets[slot - 1] = bullts;
        }
        bullts = groundAmmo;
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
     * Resets the ground list and lays out nine weapons at fixed world positions with full
     * magazines. drop leaves the hero unarmed, so the held weapon passed in is restored at the
     * end; the parameters shadow the fields, hence M.t_c and M.t_t.
     */
    public static void placewpns(int t_c, int t_t) throws Exception {
        wklv = 0;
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
        // The colour at (0,0) is the sheet's key colour and becomes 0, transparent. drp[n] and
        // drp2[n] are the right- and left-facing sprites for category n, matching drawitems,
        // right() and left().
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
        // The outer file and each folder list end with a line holding only #.
        for (String categoryLine = S.nl(res); categoryLine.compareTo(String.valueOf('#')) != 0; categoryLine = S.nl(res)) {
            int number = 0;
            int category = S.parseInt(categoryLine.substring(0, categoryLine.indexOf(String.valueOf(' '))));
            String folder = categoryLine.substring(categoryLine.indexOf(String.valueOf(' ')) + 1, categoryLine.length());
            InputStream listStream = S.r("/weapon/" + folder + ".txt");
            //folder list: one weapon file name per line, ending with "#"
            for (String weaponFile = S.nl(listStream); weaponFile.compareTo(String.valueOf('#')) != 0; weaponFile = S.nl(listStream)) {
                number++;
                InputStream weaponStream = S.r("/weapon/" + folder + "/" + weaponFile + ".txt");
                // Each category owns ten slots: the n-th weapon of category c goes to (c-1)*10 + n
                // - 1, so an eleventh weapon in one folder would land in the next category's
                // slots.
                int idx = (category - 1) * 10 + number - 1;
                String terminator;
                //each value is preceded by a label line that is skipped
                do {
                    // Seventeen value lines, each after a label line, then one more line; the
                    // block repeats into the same slot until that extra line is #.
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
                    // Bullet speed keeps two thirds of the file value, dividing first: 900 gives
                    // 600 and 100 gives 66.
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
                    // The sprite is cut from the sheet by the rectangle (wxn, wyn)-(wxk, wyk) and
                    // keyed on its top-left colour.
                    wimg[idx] = Lib_alpha.replacecolor(wimg[idx], Lib_alpha.getcolor(wimg[idx], 0, 0), 0);
                } while (terminator.compareTo(String.valueOf('#')) != 0);
                S.r(weaponStream);
            }
            S.r(listStream);
        }
        S.r(res);
    }

    /**
     * Draws each ground item with its category sprite drp[index/10 + 1] at its world position
     * minus the view origin.
     */
    public static void drawitems() throws Exception {
        for (int i = 1; wklv >= i; i++) {
            Real level = new Real(getind(item[i - 1]) / 10);
            level.trunc();
            G.drawImage(drp[level.toInteger() + 1], ix[i - 1] - txp * 64 - x, iy[i - 1] - typ * 64 - y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws a bullet's trace from its start point to its current position, coloured by caliber; an
     * unlisted caliber keeps whatever colour G had.
     */
    public static void drawtrace(Real x1, Real y1, Real x2, Real y2, String type) throws Exception {
        if (type.compareTo("og-7b") == 0) {
            G.setColor(85, 85, 85);
        } else if (type.compareTo("vog") == 0 | type.compareTo("m209") == 0) {
            G.setColor(85, 0, 0);
        } else if (type.compareTo("gauss") == 0) {
            G.setColor(0, 255, 255);
        } else if (type.compareTo("12x76d") == 0) {
            G.setColor(85, 0, 0);
        } else if (type.compareTo("12x76g") == 0) {
            G.setColor(170, 0, 0);
        } else if (type.compareTo("12x70") == 0) {
            G.setColor(0, 255, 0);
        } else if (type.compareTo("11.43h") == 0) {
            G.setColor(255, 255, 0);
        } else if (type.compareTo("11.43") == 0) {
            G.setColor(204, 255, 0);
        } else if (type.compareTo("9x39ap") == 0) {
            G.setColor(255, 51, 0);
        } else if (type.compareTo("9x39s") == 0) {
            G.setColor(255, 102, 0);
        } else if (type.compareTo("9x39") == 0) {
            G.setColor(255, 204, 0);
        } else if (type.compareTo("7.62ap") == 0) {
            G.setColor(255, 0, 0);
        } else if (type.compareTo("7.62s") == 0) {
            G.setColor(255, 51, 0);
        } else if (type.compareTo("7.62") == 0) {
            G.setColor(255, 102, 0);
        } else if (type.compareTo("5.56ap") == 0) {
            G.setColor(255, 153, 0);
        } else if (type.compareTo("5.56") == 0) {
            G.setColor(255, 255, 0);
        } else if (type.compareTo("5.45ap") == 0) {
            G.setColor(255, 204, 0);
        } else if (type.compareTo("5.45") == 0) {
            G.setColor(204, 255, 0);
        } else if (type.compareTo("9x19ap") == 0) {
            G.setColor(153, 255, 0);
        } else if (type.compareTo("9x19") == 0) {
            G.setColor(102, 255, 0);
        } else if (type.compareTo("9x18ap") == 0) {
            G.setColor(51, 255, 0);
        } else if (type.compareTo("9x18") == 0) {
            G.setColor(0, 255, 0);
        }
        // copies keep the caller's values untouched by trunc()
        Real startX = new Real(x1);
        startX.trunc();
        Real startY = new Real(y1);
        startY.trunc();
        Real endX = new Real(x2);
        endX.trunc();
        Real endY = new Real(y2);
        endY.trunc();
        // World coordinates become screen coordinates by subtracting the view origin txp*64 + x
        // and typ*64 + y.
        G.drawLine(startX.toInteger() - txp * 64 - x, startY.toInteger() - typ * 64 - y, endX.toInteger() - txp * 64 - x, endY.toInteger() - typ * 64 - y);
    }

    /**
     * Initialises and shows Lib_game's display.
     */
    public static void gaminit() throws Exception {
        Lib_game.init(0);
        Lib_game.show();
    }

    /**
     * Reads the quoted value after the first occurrence of cond in txt: cond's length plus 2 skips
     * the =" that follows. For txt containing width="40", readi("width") returns 40.
     */
    public static int readi(String cond) throws Exception {
        String line = txt.substring(txt.indexOf(cond) + cond.length() + 2, txt.length());
        return S.parseInt(line.substring(0, line.indexOf("" + '"')));
    }

    /**
     * Same parsing as readi but returns the text between the quotes.
     */
    public static String reads(String cond) throws Exception {
        String line = txt.substring(txt.indexOf(cond) + cond.length() + 2, txt.length());
        return line.substring(0, line.indexOf("" + '"'));
    }

    /**
     * Reads c lines from res, leaving the last one in txt.
     */
    public static void skip(int c) throws Exception {
        int i = 0;
        for (i = 1; c >= i; i++) {
            txt = new String(S.nl(res));
        }
    }

    /**
     * Reopens the map file and scans from its start for a line containing cond; reaching </map>
     * first leaves txt as a quoted 0.
     */
    public static void refind(String cond) throws Exception {
        S.r(res);
        res = S.r("/" + mapname + ".tmx");
        while (true) {
            txt = new String(S.nl(res));
            if (txt.indexOf(cond) != -1 | txt.compareTo("</map>") == 0) {
                break;
            }
        }
        if (txt.compareTo("</map>") == 0) {
            txt = new String("\"0\"");
        }
    }

    /**
     * Like refind but scans on from the current position of res.
     */
    public static void find(String cond) throws Exception {
        while (true) {
            txt = new String(S.nl(res));
            if (txt.indexOf(cond) != -1 | txt.compareTo("</map>") == 0) {
                break;
            }
        }
        if (txt.compareTo("</map>") == 0) {
            txt = new String("\"0\"");
        }
    }

    /**
     * Reads /index.txt, one object type per line with name, sx, sy, mx and my attributes, until a
     * line reading end, loading each type's image, optional shadow and collision mask. list ends
     * as the number of types read: three entries followed by end give 3.
     */
    public static void load_list() throws Exception {
        int m = 0;
        InputStream stream = S.r("/index.txt");
        list = 0;
        int i = 0;
        txt = new String(S.nl(stream));
        for (i = 0; i == i; i++) {
            m = i + 1;
            objlist[i] = reads("name");
            oxs[i] = readi("sx");
            // sx 256 marks a type without a shadow: sy is not read, no shadow image is loaded, and
            // game_cycle skips the shadow.
            if (oxs[i] != 256) {
                oys[i] = readi("sy");
            }
            oxm[i] = readi("mx");
            oym[i] = readi("my");
            obj[i] = Image.createImage("/world/" + objlist[i] + ".png");
            obj[i] = Lib_alpha.replacecolor(obj[i], Lib_alpha.getcolor(obj[i], 0, 0), 0);
            if (oxs[i] != 256) {
                shadow[i] = Image.createImage("/world/" + objlist[i] + "_shadow.png");
                shadow[i] = Lib_alpha.replacecolor(shadow[i], Lib_alpha.getcolor(shadow[i], 0, 0), 0);
            }
            mask[i] = Image.createImage("/world/" + objlist[i] + "_mask.png");
            // One progress-bar frame per type, labelled with its running number.
            drawpbar("Чтение списка:" + m, 0);
            txt = new String(S.nl(stream));
            if (txt.compareTo("end") == 0) {
                // The break skips the loop's own increment, so i is raised here to make it the
                // count.
                i = i + 1;
                break;
            }
        }
        list = i;
        S.r(stream);
    }

    /**
     * Loads count frames for object type id into anim[id*10 + frame - 1], so a type has room for
     * ten frames; it uses the shared field i as its loop counter.
     */
    public static void loadanim(String mode, int count, int id) throws Exception {
        if (mode.compareTo("st") == 0) {
            for (i = 1; count >= i; i++) {
                anim[id * 10 + i - 1] = Image.createImage("/world/" + objlist[id - 1] + i + ".png");
            }
        }
        // Mode t cuts frame i from its image at x = (i - 1) * ow with size ow by oh and keys out
        // the top-left colour; mode st keeps each image whole.
        if (mode.compareTo("" + 't') == 0) {
            for (i = 1; count >= i; i++) {
                anim[id * 10 + i - 1] = Image.createImage("/world/" + objlist[id - 1] + i + ".png");
                anim[id * 10 + i - 1] = S.ii(anim[id * 10 + i - 1], (i - 1) * ow, 0, ow, oh);
                anim[id * 10 + i - 1] = Lib_alpha.replacecolor(anim[id * 10 + i - 1], Lib_alpha.getcolor(anim[id * 10 + i - 1], 0, 0), 0);
            }
        }
    }

    /**
     * Parses the map file line by line at fixed offsets: header, background layer, object group,
     * radiation layer. Each tile layer is base64 text decoded to four bytes per tile, of which
     * only the first, lowest byte is used, so tile ids range 0..255.
     */
    public static void mapload() throws Exception {
        String loadMode = new String();
        String type = new String();
        int t = 0;
        int num = 0;
        int k = 0;
        int objectId = 0;
        int i = 0;
        res = S.r("/" + mapname + ".tmx");
        // skip(3) lands on the map header line that holds width, height and tile sizes.
        skip(3);
        mx = readi("width");
        my = readi("height");
        tw = readi("tilewidth");
        th = readi("tileheight");
        skip(9);
        //Слой 0: Блоки заднего фона
        String decoded = Lib_base64v3.decode_string(txt.substring(3, txt.length()));
        // substring(3) drops the three characters before the base64 data on that line.
        t = 0;
        do {
            // Tile t goes to row t / my, column t % my.
            num = S.gc(decoded, t * 4);
            map[t / my + 1 - 1][t % my + 1 - 1] = num;
            t++;
        } while (t != mx * my);
        skip(4);

        //Загрузка объектов
        k = 0;
        i = k;
        for (k = 0; k == k; k++) {
            i = k + 1;
            objname[i - 1] = reads("name");
            otype[i - 1] = reads("type");
            // Object positions are shifted up and left by one tile.
            ox[i - 1] = readi(" x") - tw;
            oy[i - 1] = readi(" y") - th;

            // An anim object is followed by property lines (frames, load, mode, type) read until
            // the closing properties line; frames and mode are stored per object type, not per
            // placed object.
            if (otype[i - 1].compareTo("anim") == 0) {
                objectId = i - 1;

                skip(2);

                while (true) {
                    if (reads("name").compareTo("frames") == 0) {
                        num = readi("value");
                        frm[getnum(objname[objectId]) - 1] = num;
                    }
                    if (reads("name").compareTo("load") == 0) {
                        loadMode = reads("value");
                    }
                    if (reads("name").compareTo("mode") == 0) {
                        String value = reads("value");
                        num = getnum(objname[objectId]);
                        mode[num - 1] = value;
                    }
                    if (reads("name").compareTo("type") == 0) {
                        type = reads("value");
                    }
                    skip(1);
                    if (txt.compareTo("   </properties>") == 0) {
                        break;
                    }
                }
                loadanim(loadMode, frm[getnum(objname[objectId]) - 1], getnum(objname[objectId]));
                // The object's type becomes its type property, the value game_cycle compares with
                // anomaly.
                otype[objectId] = type;
            }

            // Three lines further is either the next object's line or the group's closing tag.
            skip(3);
            if (txt.compareTo(" </objectgroup>") == 0) {
                break;
            }
        }
        // omax is the number of objects read.
        omax = i;
        skip(3);
        // Радиоактивный блок

        decoded = Lib_base64v3.decode_string(txt.substring(3, txt.length()));
        t = 0;
        do {
            num = S.gc(decoded, t * 4);
            rad[t / my + 1 - 1][t % my + 1 - 1] = num;
            t++;
        } while (t != mx * my);

        S.r(res);
    }

    /**
     * Plays an object's frames forward and then back, driven by anm: with 8 frames, anm 1..8 shows
     * frames 1..8, anm 9 shows frame 7 and anm 15 shows frame 1; anm 0 or below draws nothing.
     */
    public static void anomaly(int id, int x, int y) throws Exception {
        int i = getnum(objname[id - 1]);
        if (anm[id - 1] > 0) {
            if (anm[id - 1] <= frm[i - 1]) {
                G.drawImage(anim[i * 10 + anm[id - 1] - 1], x, y, Graphics.TOP | Graphics.LEFT);
            } else {
                if (anm[id - 1] < frm[i - 1] * 2) {
                    G.drawImage(anim[i * 10 + frm[i - 1] * 2 - anm[id - 1] - 1], x, y, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    /**
     * Computes d * i / 100 * (1 - b) * (r - l) / r and drops the fraction. Example: d 50, i 80, b
     * 0.25, r 100, l 20 gives 40, then 30 after the factor 0.75, then 30 * 80 / 100 = 24.
     */
    public static int damage(int d, int i, int r, int l, Real b) throws Exception {
        Real n = new Real(1);
        n.sub(b);
        Real result = new Real(d * i);
        result.div(100);
        result.mul(n);
        // times 1 - l/r; r must not be 0.
        result.mul(new Real(r - l));
        result.div(r);
        result.trunc();
        return result.toInteger();
    }

    /**
     * Draws the armed hero facing right from fire.png pieces with the held category's sprite
     * between them; for category 2 the second piece moves 3 pixels right and is clipped at hx +
     * 12, and the full clip is restored afterwards.
     */
    public static void right() throws Exception {
        G.drawImage(armed[1 - 1], hx - 8, hy - 22, Graphics.TOP | Graphics.LEFT); //основной
        G.drawImage(drp[t_c - 0], hx - 2, hy - 20, Graphics.TOP | Graphics.LEFT); //Выброс
        if (t_c == 2) {
            G.setClip(0, 0, hx + 12, sh); //скоба
            G.drawImage(armed[2 - 1], hx - 5, hy - 22, Graphics.TOP | Graphics.LEFT); //скоба
            G.setClip(0, 0, sw, sh);
        } else {
            G.drawImage(armed[2 - 1], hx - 8, hy - 22, Graphics.TOP | Graphics.LEFT); //скоба
        }
    }

    /**
     * Mirror of right(): for category 2 the fourth piece moves 3 pixels left, and the fifth piece
     * is drawn last, on top.
     */
    public static void left() throws Exception {
        G.drawImage(armed[3 - 1], hx - 15, hy - 22, Graphics.TOP | Graphics.LEFT); //лицо
        G.drawImage(drp2[t_c - 0], hx - 24, hy - 21, Graphics.TOP | Graphics.LEFT); //Выброс
        if (t_c == 2) {
            G.drawImage(armed[4 - 1], hx - 18, hy - 22, Graphics.TOP | Graphics.LEFT); //скоба
        } else {
            G.drawImage(armed[4 - 1], hx - 15, hy - 22, Graphics.TOP | Graphics.LEFT); //скоба
        }
        G.drawImage(armed[5 - 1], hx - 15, hy - 22, Graphics.TOP | Graphics.LEFT); //щель
    }

	/**
	 * Per-session setup run by game_cycle before its loop: fills the visible tile window, cuts the
	 * hero, tile and armed-pose sprites, clears bullets, loads the held weapon's magazine and
	 * calls P.b() on every sound slot.
	 */
	public static void preload() throws Exception {
		// copy the visible part of the map into the screen buffer
		for (j = 1; ty >= j; j++) {
			// Same copy as at the start of every game_cycle frame, so the window is filled before
			// the first frame's other work.
			for (i = 1; tx >= i; i++) {
				scr[j - 1][i - 1] = map[typ + j - 1][txp + i - 1];
			}
		}
		font("spy");
		for (i = 1; 64 >= i; i++) {
			anm[i - 1] = -1;
		}
		for (i = 0; 7 >= i; i++) {
			for (j = 0; 3 >= j; j++) {
				frames[i][j] = S.ii(Image.createImage("/walk.png"), j * 29, i * 39, 29, 39);
				frames[i][j] = Lib_alpha.replacecolor(frames[i][j], Lib_alpha.getcolor(frames[i][j], 0, 0), 0);
			}
		}
		{
			stop[0] = S.ii(Image.createImage("/stopped.png"), 0, 0, 14, 30);
			stop[0] = Lib_alpha.replacecolor(stop[0], Lib_alpha.getcolor(stop[0], 0, 0), 0);
			stop[1] = S.ii(Image.createImage("/stopped.png"), 14, 0, 14, 30);
			stop[1] = Lib_alpha.replacecolor(stop[1], Lib_alpha.getcolor(stop[1], 0, 0), 0);
			stop[2] = S.ii(Image.createImage("/stopped.png"), 28, 0, 14, 30);
			stop[2] = Lib_alpha.replacecolor(stop[2], Lib_alpha.getcolor(stop[2], 0, 0), 0);
			stop[3] = S.ii(Image.createImage("/stopped.png"), 42, 0, 14, 30);
			stop[3] = Lib_alpha.replacecolor(stop[3], Lib_alpha.getcolor(stop[3], 0, 0), 0);

			armed[0] = S.ii(Image.createImage("/fire.png"), 21, 11, 19, 29);
			armed[0] = Lib_alpha.replacecolor(armed[0], Lib_alpha.getcolor(armed[0], 0, 0), 0);
			armed[1] = S.ii(Image.createImage("/fire.png"), 26, 0, 20, 11);
			armed[1] = Lib_alpha.replacecolor(armed[1], Lib_alpha.getcolor(armed[1], 0, 0), 0);
			armed[2] = S.ii(Image.createImage("/fire.png"), 0, 0, 11, 6);
			armed[2] = Lib_alpha.replacecolor(armed[2], Lib_alpha.getcolor(armed[2], 0, 0), 0);
			armed[3] = S.ii(Image.createImage("/fire.png"), 11, 0, 15, 7);
			armed[3] = Lib_alpha.replacecolor(armed[3], Lib_alpha.getcolor(armed[3], 0, 0), 0);
			armed[4] = S.ii(Image.createImage("/fire.png"), 0, 11, 21, 29);
			armed[4] = Lib_alpha.replacecolor(armed[4], Lib_alpha.getcolor(armed[4], 0, 0), 0);
		}
		{
			img[0] = Image.createImage("/LandTiles.png");
			lw = img[0].getWidth();
			lh = img[0].getHeight();

			// cut the tile sheet into single tiles, stored from img[1] on
			for (i = 1; (lw / tw) * (lh / th) >= i; i++) {
				// Tile n, counted from 1, is cut at x = tw*(n-1) % lw and y = tw*(n-1)/lw * th:
				// with a 256-pixel-wide sheet and 64-pixel tiles, tile 5 starts at (0, 64). img
				// has 33 entries, so the sheet can supply at most 32 tiles.
				img[i] = S.ii(img[0], tw * (i - 1) % lw, tw * (i - 1) / lw * th, tw, th);
			}
		}
		G.setColor(0, 0, 0);
		G.fillRect(0, 0, 240, 100);

		for (i = 1; 300 >= i; i++) {
			// The first 300 of the 500 bullet slots are marked free.
			blife[i - 1] = new Real(-1);
		}
		// The held weapon starts with a full magazine.
		bullts = clsize[(t_c - 1) * 10 + t_t - 1];
		if (modes[(t_c - 1) * 10 + t_t - 1].indexOf('0') == -1) {
			rgm = 1;
		} else {
			rgm = 0;
		}

		// The loop leaves a at -1, so the next sound() call starts from slot 1.
		for (a = 9; 0 <= a; a--) {
			Lib_player.select(a);
			P.b();
		}
	}

	/**
	 * Resets the hero and loads everything a fresh game needs. Order matters: load_list must
	 * precede mapload because mapload resolves object names with getnum, and loadweapons must
	 * precede placewpns because drop reads wname and clsize.
	 */
	public static void new_game() throws Exception {
		health = new Real(100);
		armour = new Real(100);
		rdct = new Real(0);
		// The game clock starts at 16:00 with hour 16 and minute 0.
		hrs = 16;
		scn = 0;

		drawpbar("Загрузка HUD", 0);
		gbar = S.ii(Image.createImage("/hud.png"), 0, 0, 97, 42);
		gbar = Lib_alpha.replacecolor(gbar, Lib_alpha.getcolor(gbar, 0, 0), 0);
		bpanel = S.ii(Image.createImage("/hud.png"), 0, 42, 73, 33);
		bpanel = Lib_alpha.replacecolor(bpanel, Lib_alpha.getcolor(bpanel, 0, 0), 0);
		armb = S.ii(Image.createImage("/hud.png"), 73, 58, 50, 5);
		lifb = S.ii(Image.createImage("/hud.png"), 73, 53, 50, 5);
		radar = S.ii(Image.createImage("/hud.png"), 144, 54, 68, 70);
		radar = Lib_alpha.replacecolor(radar, Lib_alpha.getcolor(radar, 0, 0), 0);
		icon[1 - 1] = S.ii(Image.createImage("/hud.png"), 190, 143, 21, 22);
		icon[1 - 1] = Lib_alpha.replacecolor(icon[1 - 1], Lib_alpha.getcolor(icon[1 - 1], 0, 0), 0);

		// The hero stays at the screen centre while the world scrolls under it.
		Real halfWidth = new Real(sw / 2);
		halfWidth.trunc();
		hx = halfWidth.toInteger();
		Real halfHeight = new Real(sh / 2);
		halfHeight.trunc();
		hy = halfHeight.toInteger();
		// Starting view origin: tile column 14, row 47.
		txp = 14;
		typ = 47;
		dir = 4;
		fn = 1;
		// The hero starts holding weapon 1 of category 2.
		t_c = 2;
		t_t = 1;
		load_list();
		loadweapons();
		ksp = new Real(3);
		ktime = 1;
		dmove = 0;

		// The view size uses 64-pixel tiles: a 240x320 area gives 3 + 3 = 6 columns and 5 + 3 = 8
		// rows; mapload then reads the file's own tile size into tw and th.
		th = 64;
		tw = 64;
		Real tilesAcross = new Real(sw / tw);
		tilesAcross.trunc();
		tx = tilesAcross.toInteger() + 3;
		Real tilesDown = new Real(sh / th);
		tilesDown.trunc();
		ty = tilesDown.toInteger() + 3;
		mapname = new String("kordon");
		mapload();
		placewpns(t_c, t_t);
	}

	// Draws a string with the HUD font; the rendered line is cached in 32 slots
	public static void text(String string, int x, int y) throws Exception {
		// On a cache hit the stored line image is reused; on a miss the slot after the last one
		// used is overwritten, wrapping from 32 to 1.
		Image glyph = Image.createImage(1, 1);
		int rcol = G.getRedComponent();
		int gcol = G.getGreenComponent();
		int bcol = G.getBlueComponent();
		// The glyph colour is G's current colour at full alpha; it also tells whether a cached
		// line was built in another colour.
		int letterColor = Lib_alpha.translatecolor(255, rcol, gcol, bcol);
		boolean num = false;
		for (int i = 1; i <= 32; i++)
			if (string.compareTo(ltxt[i - 1]) == 0) {
				num = true;
				ntxt = i;
				break;
			}
		if (!num) {
			ntxt++;
			if (ntxt == 32 + 1)
				ntxt = 1;
			int wd = string.length();
			ctxt[ntxt - 1] = letterColor;
			// Glyphs are drawn six pixels apart between the two Lib_beta.replace calls on a sw by
			// 12 surface, and the finished line is then taken with getimage.
			Lib_beta.createimage(0, 0);
			Lib_beta.createimage(sw, 12);
			Lib_beta.replace();
			for (int sChar = 0; sChar <= wd - 1; sChar++) {
				int charCode = S.gc(string, sChar);
				// Cyrillic letters that look like Latin ones use the Latin glyphs
				int cn = "\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0425\u0430\u0434\u0435\u0438\u043a\u043e\u043f\u0440\u0441\u0443\u0445\u0442"
						.indexOf(String.valueOf((char) charCode));
				if (cn != -1)
					charCode = S.gc("ABEKMHOPCTXageukonpcyxm", cn);
				cn = "\u0411\u0413\u0414\u0416\u0417\u0418\u041b\u041f\u0423\u0424\u0426\u0427\u0428\u0429\u042c\u042b\u042a\u042d\u042e\u042f"
						.indexOf(String.valueOf((char) charCode));
				int cnl = "\u0431\u0432\u0433\u0436\u0437\u043b\u043c\u043d\u0442\u0444\u0446\u0447\u0448\u0449\u044c\u044b\u044a\u044d\u044e\u044f"
						.indexOf(String.valueOf((char) charCode));

				// Glyph cells in hud.png are 9 by 10, 16 per row. Printable ASCII starts at y 75:
				// A (65) is cell 33, column 1 row 2, so x 9 and y 95. Cyrillic capitals without a
				// Latin look-alike start at cell 11 of the block at y 135, lower-case ones at cell
				// 10 of the block at y 155.
				if ((charCode > 31) & (charCode < 127)) {
					glyph = tim(9 * ((charCode - 32) % 16), 75 + 10 * ((charCode - 32) / 16), rcol, gcol, bcol);
				} else if (cn != -1) {
					glyph = tim(9 * ((11 + cn) % 16), 135 + 10 * ((11 + cn) / 16), rcol, gcol, bcol);
				} else if (cnl != -1) {
					glyph = tim(9 * ((10 + cnl) % 16), 155 + 10 * ((10 + cnl) / 16), rcol, gcol, bcol);
				}
				// A character found in none of the tables reuses the previous glyph, or the blank
				// 1x1 image when it comes first.
				G.drawImage(glyph, 6 * sChar, 1, 20);
			}

			Lib_beta.replace();
			itxt[ntxt - 1] = Lib_beta.getimage();
			// The top-left colour of the finished line becomes transparent.
			itxt[ntxt - 1] = Lib_alpha.replacecolor(itxt[ntxt - 1],
					Lib_alpha.getcolor(itxt[ntxt - 1], 0, 0), 0);
			ltxt[ntxt - 1] = string;
			// Lib_beta goes back to a full-screen surface afterwards.
			Lib_beta.createimage(0, 0);
			Lib_beta.createimage(sw, sh);
		}
		// A cached line in another colour is recoloured in place rather than rebuilt.
		if (letterColor != ctxt[ntxt - 1]) {
			itxt[ntxt - 1] = Lib_alpha.replacecolor(itxt[ntxt - 1], ctxt[ntxt - 1], letterColor);
			ctxt[ntxt - 1] = letterColor;
		}
		G.drawImage(itxt[ntxt - 1], x - 1, y + 1, 20);
	}

	/**
	 * Cuts one 9x10 glyph cell from hud.png, turns -16777216 (0xFF000000) into the requested
	 * colour and -16776961 (0xFF0000FF) into 0, transparent.
	 */
	public static Image tim(int xv, int yv, int rc, int gc, int bc) throws Exception {

		Image img;
		img = S.ii(Image.createImage("/hud.png"), xv, yv, 9, 10);

		img = Lib_alpha.replacecolor(img, -16777216, Lib_alpha.translatecolor(255, rc, gc, bc));

		img = Lib_alpha.replacecolor(img, -16776961, 0);

		return img;
	}

	/**
	 * Sets the hour's targets r, g, b and l from hrs, then between Lib_beta.replace calls fills
	 * the screen with the current tint cr, cg, cb and draws Lib_beta's image over it at opacity
	 * ll. Hours 12..14 target no tint and opacity 0; an hour outside 0..23 keeps the previous
	 * targets.
	 */
	public static void lighting() throws Exception {

		Lib_beta.replace();

		if ((hrs == 0) ? true : false) {
			r = 0;
			g = 0;
			b = 16;
			l = 48 * 3;
		} else if ((hrs == 1) ? true : false) {
			r = 0;
			g = 0;
			b = 8;
			l = 48 * 3;
		} else if ((hrs == 2) ? true : false) {
			r = 1;
			g = 1;
			b = 4;
			l = 52 * 3;
		} else if ((hrs == 3) ? true : false) {
			r = 10;
			g = 10;
			b = 16;
			l = 160;
		} else if ((hrs == 4) ? true : false) {
			r = 20;
			g = 20;
			b = 24;
			l = 160;
		} else if ((hrs == 5) ? true : false) {
			r = 30;
			g = 30;
			b = 32;
			l = 132 * 1;
		} else if ((hrs == 6) ? true : false) {
			r = 24;
			g = 24;
			b = 24;
			l = 108 * 1;
		} else if ((hrs == 7) ? true : false) {
			r = 16;
			g = 16;
			b = 16;
			l = 16 * 3;
		} else if ((hrs == 8) ? true : false) {
			r = 8;
			g = 8;
			b = 8;
			l = 128 / 4;
		} else if ((hrs == 9) ? true : false) {
			r = 4;
			g = 4;
			b = 4;
			l = 64 / 4;
		} else if ((hrs == 10) ? true : false) {
			r = 2;
			g = 2;
			b = 2;
			l = 32 / 4;
		} else if ((hrs == 11) ? true : false) {
			r = 0;
			g = 0;
			b = 0;
			l = 16 / 4;
		} else if ((hrs == 12) ? true : false) {
			r = 0;
			g = 0;
			b = 0;
			l = 0 * 0;
		} else if ((hrs == 13) ? true : false) {
			r = 0;
			g = 0;
			b = 0;
			l = 0 * 0;
		} else if ((hrs == 14) ? true : false) {
			r = 0;
			g = 0;
			b = 0;
			l = 0 * 0;
		} else if ((hrs == 15) ? true : false) {
			r = 0;
			g = 0;
			b = 0;
			l = 16 / 4;
		} else if ((hrs == 16) ? true : false) {
			r = 0;
			g = 0;
			b = 0;
			l = 32 / 4;
		} else if ((hrs == 17) ? true : false) {
			r = 1;
			g = 0;
			b = 0;
			l = 64 / 4;
		} else if ((hrs == 18) ? true : false) {
			r = 4;
			g = 0;
			b = 0;
			l = 128 / 4;
		} else if ((hrs == 19) ? true : false) {
			r = 8;
			g = 0;
			b = 0;
			l = 16 * 3;
		} else if ((hrs == 20) ? true : false) {
			r = 12;
			g = 0;
			b = 0;
			l = 108 * 1;
		} else if ((hrs == 21) ? true : false) {
			r = 4;
			g = 0;
			b = 0;
			l = 120 * 1;
		} else if ((hrs == 22) ? true : false) {
			r = 0;
			g = 0;
			b = 4;
			l = 42 * 3;
		} else if ((hrs == 23) ? true : false) {
			r = 0;
			g = 0;
			b = 8;
			l = 132 * 1;
		}

		Real redLevel = new Real(cr);
		redLevel.trunc();
		Real greenLevel = new Real(cg);
		greenLevel.trunc();
		Real blueLevel = new Real(cb);
		blueLevel.trunc();
		G.setColor(redLevel.toInteger(), greenLevel.toInteger(), blueLevel.toInteger());
		G.fillRect(0, 0, sw, sh);

		Lib_beta.replace();
		Real opacity = new Real(ll);
		opacity.trunc();
		G.drawImage(Lib_alpha.setopaque(Lib_beta.getimage(), opacity.toInteger()), 0, 0, 20);
	}

	/**
	 * Shows the radiation icon once the dose rdct exceeds 5, tinted from green-yellow through
	 * yellow to red as the dose rises, at alpha 176, left of the ammo panel.
	 */
	public static void drawrad() throws Exception {
		if ((rdct.greaterThan(new Real(5)) ? true : false)) {
			int rcol = 255;
			int gcol = 255;

			// Below 50 red is rdct * 5.1, so a dose of 20 gives 102; from 50 on red stays 255.
			if ((rdct.lessThan(new Real("50.000000")) ? true : false)) {
				Real scaled = new Real(rdct);
				scaled.mul(new Real("5.100000"));
				scaled.trunc();
				rcol = scaled.toInteger();
			}
			// Green falls from 255 by (rdct-50)*5.1, so 100 gives 0. Values above 98.5 force it to
			// 0.
			if ((rdct.greaterThan(new Real("51.500000")) ? true : false)) {
				// Example: a dose of 60 gives 510 - 306 = 204.
				Real scaled = new Real(rdct);
				scaled.mul(new Real("5.100000"));
				scaled.trunc();
				gcol = 510 - scaled.toInteger();
			}
			if ((rdct.greaterThan(new Real("98.500000")) ? true : false))
				gcol = 0;

			Image tinted = Lib_alpha.replacecolor(icon[1 - 1], -16777216,
					Lib_alpha.translatecolor(176, rcol, gcol, 0));

			G.drawImage(tinted, sw - tinted.getWidth() - bpanel.getWidth(), sh - tinted.getHeight(), 20);
		}
	}

    /**
     * Runs the game until the held key code is -7, one frame per pass: bullets, input, movement,
     * firing, item handling, drawing, radiation, clock and HUD, then a sleep to pace the frame.
     */
    public static void game_cycle()
        throws Exception
    {

        preload();

        do{

            // Frame start time used for pacing at the end of the pass.
            jspeed = (int)(System.currentTimeMillis());

            fr++;
            // Every 12 frames hn gets a new random value 0..2.
            if(fr >= 4*3)
            {
                hn = (RNG.nextInt() & 0x7fffffff)%3;
                fr = 0;
            }
            // The tile window is recopied every frame because txp and typ may have changed.
            for( j=1; ty >=j ; j++){
                for( i=1; tx >=i ; i++){
                    scr[j -1][i -1] = map[typ +j-1][txp +i-1];
                }
            }

            if( nbul >0){
                for( i=1; nbul >=i ; i++){
                    // A bullet counts as live while blife is above -1.
                    if( blife[-1+i].greaterThan( new Real( -1 ) )){
                        // remember where the trace of the bullet starts
                        if( klbr[-1+i].compareTo("gauss")==0){
                            // Trace start: gauss shots trail half a step behind the current point,
                            // all other calibers start 0.9 of a step ahead of it.
                            Real tail = new Real( xbs[-1+i] );
                            tail.mul( new Real( "0.500000" ) );
                            Real prev = new Real( xbul[-1+i] );
                            prev.sub( tail );
                            xpb[-1+i] = prev;
                            tail = new Real( ybs[-1+i] );
                            tail.mul( new Real( "0.500000" ) );
                            prev = new Real( ybul[-1+i] );
                            prev.sub( tail );
                            ypb[-1+i] = prev;
                        }else
                        {
                            Real tail = new Real( xbs[-1+i] );
                            tail.mul( new Real( "0.900000" ) );
                            Real prev = new Real( xbul[-1+i] );
                            prev.add( tail );
                            xpb[-1+i] = prev;
                            tail = new Real( ybs[-1+i] );
                            tail.mul( new Real( "0.900000" ) );
                            prev = new Real( ybul[-1+i] );
                            prev.add( tail );
                            ypb[-1+i] = prev;
                        }
                        // The bullet moves by its per-frame velocity.
                        Real pos = new Real( xbul[-1+i] );
                        pos.add( xbs[-1+i] );
                        xbul[-1+i] = pos;
                        pos = new Real( ybul[-1+i] );
                        pos.add( ybs[-1+i] );
                        ybul[-1+i] = pos;
                        // Distance grows by the held weapon's bspeed / 50 each frame: bspeed 600
                        // adds 12, so with range 300 a bullet expires on its 26th frame (312 >
                        // 300).
                        Real life = new Real( blife[-1+i] );
                        life.add( new Real( bspeed[ (-1+t_c)*10+t_t-1 ] /50 ) );
                        blife[-1+i] = life;
                    }
                    // Past range the slot is freed by shifting later bullets down one place; the
                    // 5000 written on a hit counts as past range for any range below it.
                    if( blife[-1+i].greaterThan( new Real( range[ (-1+t_c)*10+t_t-1 ] ) )){
                        blife[-1+i] =  new Real( -1 );
                        if(nbul >1&i!=nbul ) {
                            for( j=i; nbul >=j ; j++){
                                xbul[-1+j] = xbul[j+1-1];
                                ybul[-1+j] = ybul[j+1-1];
                                xpb[-1+j] = xpb[j+1-1];
                                ypb[-1+j] = ypb[j+1-1];
                                blife[-1+j] = blife[j+1-1];
                                xbs[-1+j] = xbs[j+1-1];
                                ybs[-1+j] = ybs[j+1-1];
                                klbr[-1+j] = klbr[j+1-1];
                            }

                        }
                        nbul--;
                    }
                }
            }


            // An empty magazine refills at once; a negative count (reload) rises by 1 per frame,
            // and the frame after it reaches 0 the magazine refills.
            if( bullts ==0 )
            {
                bullts = clsize[ (-1+t_c)*10+t_t-1 ];
            }

            // a negative count is the reload delay running out
            if( bullts<1 ) bullts++;

            // cl and cs hold a one-shot press taken from KC; kl and ks below come from the held
            // key KP.
            cs = 0;
            cl = 0;
            cl = KC;
            KC = 0;
            cs = joy(cl);

            // frt counts shots in the current burst and is cleared whenever the magazine is empty.
            if( bullts ==0 ) frt=0;

            // Burst rule with rgm as burst length: during a burst kl keeps last frame's key, so
            // one press fires rgm shots even if released early; when frt equals rgm the held key
            // is reread, and firing stays off until the key changes, which resets the burst. With
            // rgm 0 frt stays 0 and the weapon fires while held.
            if( frt ==0 ){
                kl=0;
                ks=0;
                kl=KP;
                ks = joy(kl);
            } else {
                if( frt ==rgm )ksl=KP;
                if( ksl !=kl){
                    frt=0;
                    kl=0;
                    ks=0;
                }
            }

            // Movement and firing happen only while health is above 0.
            if( ks !=0&health .greaterThan( new Real(  0) )){

                // 0x1000000 means the way is blocked
                if( ks ==Canvas.LEFT)
                {
                    // The collision test probes one step (ksp, truncated) ahead in the direction
                    // of travel before the hero moves.
                    Real step = new Real( ksp );
                    step.mul( new Real( -1 ) );
                    step.trunc();
                    if( collide(step.toInteger(), 0 )!=0x1000000) {
                        Real move = new Real( 1 );
                        move.mul( ksp );
                        move.trunc();
                        x-=move.toInteger();
                    }
                    // dir is set even when the step is blocked, so the hero turns in place.
                    dir = 3;
                }

                if( ks ==Canvas.RIGHT)
                {
                    Real step = new Real( 1 );
                    step.mul( ksp );
                    step.trunc();
                    if( collide(step.toInteger(), 0 )!=0x1000000) {
                        Real move = new Real( 1 );
                        move.mul( ksp );
                        move.trunc();
                        x+=move.toInteger();
                    }
                    dir = 4;
                }

                if( ks ==Canvas.UP)
                {
                    Real step = new Real( ksp );
                    step.mul( new Real( -1 ) );
                    step.trunc();
                    if( collide(0, step.toInteger() )!=0x1000000) {
                        Real move = new Real( 1 );
                        move.mul( ksp );
                        move.trunc();
                        y-=move.toInteger();
                    }
                    dir = 1;
                }

                if( ks ==Canvas.DOWN)
                {
                    Real step = new Real( 1 );
                    step.mul( ksp );
                    step.trunc();
                    if( collide(0, step.toInteger() )!=0x1000000) {
                        Real move = new Real( 1 );
                        move.mul( ksp );
                        move.trunc();
                        y+=move.toInteger();
                    }
                    dir = 6;
                }


                // A fresh press of fire lowers sht by 1 while it is above 2.
                if( (cl=='5'|cs==Canvas.FIRE)&sht .greaterThan( new Real(  2) )) {
                    Real shot = new Real( sht );
                    shot.sub( new Real( 1 ) );
                    sht = shot;
                }

                // Firing needs an armed category (2..7), rounds in the magazine, the shot cooldown
                // (the weapon's rate in ms) and the burst rule.
                if( (kl=='5'|ks==Canvas.FIRE) && ( t_c >1&t_c <8& bullts >0&cooldown(1, rate[ (-1+t_c)*10+t_t-1 ] )!=0 ) && (frt >=0&frt <rgm|rgm==0) )
                {
                    if( frt <=rgm &rgm!=0 )
                    {
                        frt++;
                    }
                    if( sht .greaterThan( new Real( 2 ) )) {
                        Real shot = new Real( sht );
                        shot.sub( new Real( "0.300000" ) );
                        sht = shot;
                    }
                    // Firing the last round starts the reload: bullts becomes -(mass*10 + 30) and
                    // the decrement below takes one more, so mass 3.5 gives -66 and 66 frames of
                    // reload.
                    if( bullts ==1 ) {
                        sound("reload.wav");

                        // heavier weapons take longer to reload
                        Real weight = new Real( massa[(-1+t_c)*10+t_t-1 ] );
                        weight.mul( new Real( 10 ) );
                        weight.trunc();
                        bullts = -1 * (weight.toInteger() + 30);
                    }
                    bullts--;

                    createbullet( accuracy[ (-1+t_c)*10+t_t-1 ], bspeed[
                                   (-1+t_c)*10+t_t-1 ],
                                                  kalibr[ (-1+t_c)*10+t_t-1 ] );

                }

                // fn advances while the hero moves and wraps at 40 / ksp: ksp 3 gives 13.
                if( (ks==Canvas.LEFT^ks==Canvas.RIGHT)|( ks==Canvas.DOWN^ks==Canvas.UP)) fn++;
                Real cycle = new Real( 40 );
                cycle.div( ksp );
                cycle.trunc();
                if(fn >= cycle.toInteger()) fn=0;

            }
            // * picks the mode after the current one in the weapon's mode list, wrapping: with
            // modes 013, rgm 1 becomes 3 and rgm 3 becomes 0.
            if( cl=='*')
            {
                rgm = S.parseInt( String.valueOf( (char) S.gc( modes[ (-1+t_c)*10+t_t-1 ],
                    (modes[ (-1+t_c)*10+t_t-1 ].indexOf( ""+rgm )+1)%modes[ (-1+t_c)*10+t_t-1 ].length() ) ) );
            }

            // 0 swaps an armed hero's weapon with the item underfoot, or drops it when there is
            // none; an unarmed hero can only pick up.
            if( cl =='0' )
            {
                if( t_c > 1&t_t > 0 )
                {
                    if( totake>0 )
                    {
                        replace(totake);
                    } else
                    {
                        drop((-1+t_c)*10+t_t, hx +txp*64 +x , hy +typ*64 +y , bullts
                          );
                    }
                } else
                {
                    if( totake>0 ) take(totake);
                }
            }

            // sht recovers by 0.2 per frame while fire is not held, up to 10.
            if( kl !='5'&ks !=Canvas.FIRE&sht .lessThan( new Real( 10 ) )) {
                Real shot = new Real( sht );
                shot.add( new Real( "0.200000" ) );
                sht = shot;
            }

            h3 = kl;
            // Kept for the burst rule on the next frame.
            ksl = kl;

            // At the map edges the pixel offset may not run more than one tile past the first or
            // last row or column.
            if( y <-th&typ ==0 )
            {
                y = -th;
            }
            if( y >th&typ ==(my-ty) )
            {
                y = th;
            }
            if( x <-tw&txp ==0 )
            {
                x = -tw;
            }
            if( x >tw&txp ==(mx-tx) )
            {
                x = tw;
            }

            // Tiles are drawn from one tile left of and above the screen: column i at (i - 2) * tw
            // - x.
            for( j=1; ty >=j ; j++){
                for( i=1; tx >=i ; i++){
                    G.drawImage(img[scr[j -1][i -1] -0],
                         (i -2)*tw -x , (j -2)*th -y , 20);
                }
            }

            // Shadows are drawn first so objects and the hero cover them; sx 256 types have none.
            for( i=1; omax>=i ; i++){
                if( oxs[getnum(objname[-1+i])-1] != 256)
                G.drawImage(shadow[getnum(objname[-1+i])-1], ox[-1+i]-txp*64+oxs[getnum(objname[-1+i])-1]
                 -x , oy[-1+i]-typ*64+ oys[getnum(objname[-1+i])-1] -y , 20);
            }

            drawitems();

            // Objects are drawn behind the hero unless the hero stands on a magenta mask pixel
            // (level 0xff01), in which case they are drawn after the hero.
            for( i=1; omax>=i ; i++){
                lvl = level(i);
                if( lvl != 0xff01)
                G.drawImage(obj[getnum(objname[-1+i])-1], ox[-1+i] -txp*64
                     -x , oy[-1+i]-typ*64 -y , 20);
                // Standing on red (0x10000) while the anomaly is idle costs 32 health and starts
                // its animation; anm reaches 16 fifteen frames later and is reset to -1, so the
                // hit can repeat every 16 frames.
                if(lvl == 0x10000&anm[-1+i]== -1) {
                    anm[-1+i]=0;
                    Real life = new Real( health );
                    life.sub( new Real( 32 ) );
                    health = life;
                }
                if( anm[-1+i]>=0) anm[-1+i]++;
                if( anm[-1+i]>15) anm[-1+i]= -1;
                if( otype[-1+i].compareTo("anomaly")==0 ) anomaly(i, ox[-1+i]-txp*64 -x ,
                 oy[-1+i]-typ*64 -y );
            }



            // Each of the four walk frames lasts 10 / ksp frames: with ksp 3 the limits are 3, 6,
            // 10 and 13.
            if(( ks==Canvas.LEFT| ks==Canvas.RIGHT | ks==Canvas.DOWN | ks==Canvas.UP ) & health .greaterThan( new Real( 0 )) ) {

            Real step10 = new Real( 10 );
            step10.div( ksp );
            step10.trunc();
            Real step20 = new Real( 20 );
            step20.div( ksp );
            step20.trunc();
            Real step30 = new Real( 30 );
            step30.div( ksp );
            step30.trunc();
            Real step40 = new Real( 40 );
            step40.div( ksp );
            step40.trunc();

            if( (fn >=0&fn <step10.toInteger()) )
            G.drawImage( frames[ dir-0][0-0], hx -15, hy -30, 20);
            if( (fn  >=step10.toInteger()&fn  <step20.toInteger()) )
            G.drawImage( frames[ dir-0][1-0], hx -15, hy -30, 20);
            if( (fn >=step20.toInteger()&fn <step30.toInteger()) )
            G.drawImage( frames[ dir-0][2-0], hx -15, hy -30, 20);
            if( (fn >=step30.toInteger()&fn <step40.toInteger()) )
            G.drawImage( frames[ dir-0][3-0], hx -15, hy -30, 20);
        } else {
            // Standing still, an armed hero facing left or right is drawn by left() or right(); fn
            // resets so walking restarts at the first frame.
            if(t_c > 1 & t_t > 0)
            {
                if( dir == 1 ) G.drawImage( stop[ 2-0], hx -8, hy -25, 20);
                if( dir == 3 ) left();
                if( dir == 4 ) right();
                if( dir == 6 ) G.drawImage( stop[ 3-0], hx -8, hy -23, 20);
            } else
            {
                if( dir == 1 ) G.drawImage( stop[ 2-0], hx -8, hy -25, 20);
                if( dir == 3 ) G.drawImage( stop[ 1-0], hx -8, hy -23, 20);
                if( dir == 4 ) G.drawImage( stop[ 0-0], hx -8, hy -23, 20);
                if( dir == 6 ) G.drawImage( stop[ 3-0], hx -8, hy -23, 20);
            }
            fn=0;
        }

            // Foreground pass for objects the hero stands behind, limited to those within 4 pixels
            // of the screen horizontally.
            for(i=1; omax>=i; i++){

                if( level(i) == 0xff01 &
                 ox[-1+i]-txp*64 -x +
                     obj[getnum(objname[-1+i])-1].getWidth()>-4&ox[-1+i]-txp*64 -x <sw+4)
                    G.drawImage(obj[getnum(objname[-1+i])-1],ox[-1+i]-txp*64 -x ,
                     oy[-1+i]-typ*64 -y , 20);

            }

            G.setColor(0, 255, 0);


                // Crossing a tile moves the view origin by one tile and sets the pixel offset back
                // to 0.
                if(x >tw&txp <=mx-tx )
                {
                    txp++;
                    x = 0;
                }
                if(x <-tw&txp >=0 )
                {
                    txp--;
                    x = 0;
                }
                if(y >th&typ <=my-ty )
                {
                    typ++;
                    y = 0;
                }
                if(y <-th&typ >=0 )
                {
                    typ--;
                    y = 0;
                }


                G.drawString("Your delay:" + wait , sw-67, 10, 20);
                G.drawString("X:" + (hx +txp*64 +x ) + " Y:" + (hy +typ*64 +y )
                 , sw-72, -2, 20);


                // Radiation of the cell under the hero, found by dividing the hero's world
                // position by 64; positive cells are lowered by 24.
                rd =
                     (
                         rad
                         [ (hy +typ*64 +y )/64  + 1-1 ]
                        [ (hx +txp*64 +x )/64  + 1-1 ]
                     );

                if(rd >0) rd -=24;
                // rrad follows rd by 0.07 per frame; the dose rdct decays 0.02 per frame, grows by
                // rrad / 10 while rrad is positive and the dose below 100, and drains health by
                // rdct / 200 per frame, so a dose of 50 costs 0.25 health a frame.
                if(rrad.lessThan( new Real( rd ) )) {
                    Real drift = new Real( rrad );
                    drift.add( new Real( "0.070000" ) );
                    rrad = drift;
                }
                if(rrad.greaterThan( new Real( rd ) )) {
                    Real drift = new Real( rrad );
                    drift.sub( new Real( "0.070000" ) );
                    rrad = drift;
                }
                if(rdct.greaterThan( new Real( 0 ) )) {
                    Real dose = new Real( rdct );
                    dose.sub( new Real( "0.020000" ) );
                    rdct = dose;
                }
                if(rrad.greaterThan( new Real( 0 ) )&rdct.lessThan( new Real( 100 ) )) {
                    Real gain = new Real( rrad );
                    gain.div( new Real( 10 ) );
                    Real dose = new Real( rdct );
                    dose.add( gain );
                    rdct = dose;
                }

                if(rdct.greaterThan( new Real( 0 ) )) {
                    Real loss = new Real( rdct );
                    loss.div( new Real( 200 ) );
                    Real life = new Real( health );
                    life.sub( loss );
                    health = life;
                }
                G.drawString("Rad:" + rd, sw-36, 22, 20);

                // Geiger clicks use timer 3 with a wait of the last click's ggr entry plus 1500 -
                // 150 * rd ms, so rd 5 gives that entry plus 750; each click picks one of eight
                // sounds at random.
                if( rd >0&cooldown(3,ggr[prd-1]+1500-150*rd )!=0) {
                prd = (RNG.nextInt() & 0x7fffffff)%8+1;
                sound("geiger_"+prd +".wav");
                }

                // The item under the hero, tested against its category sprite's box with the
                // hero's point taken 5 pixels lower, is shown above the HUD bar and stored in
                // totake; the last matching item wins.
                if( wklv > 0 ){
                    totake = 0;
                    for( i=1; wklv>=i; i++){
                    Real cellY = new Real( getind( item[ -1+i ] )/10 );
                    cellY.trunc();
                    if( (hy +typ*64 +y +5 >= iy[-1+i])&
                     (hy +typ*64 +y +5 <= iy[-1+i]+ drp[
                     cellY.toInteger()+1-0 ].getHeight())) {

                        Real cellX = new Real( getind( item[ -1+i ] )/10 );
                        cellX.trunc();
                        if( (hx +txp*64 +x  >= ix[-1+i])&
                         (hx +txp*64 +x  <= ix[-1+i]+ drp[
                         cellX.toInteger()+1-0 ].getWidth())) {

                            G.drawImage(wimg[getind( item[ -1+i ] )-1],
                               0,
                               sh-gbar.getHeight()-wimg[getind( item[ -1+i ] )-1].getHeight(), 20);
                            totake = i;
                        }
                    }
                }
                } else totake = 0;


                lighting();

                // Traces are drawn after lighting, on top of the overlay; a bullet whose next
                // point lies on a 0xFF000000 mask pixel gets distance 5000 and is removed on the
                // next update.
                for( i=1; nbul >=i ; i++){

                    if( blife[-1+i].greaterThan( new Real( 0 ) )){
                        drawtrace(xpb[-1+i],ypb[-1+i],xbul[-1+i],ybul[-1+i], klbr[-1+i]);

                        Real nextX = new Real( xbul[-1+i] );
                        nextX.add( xbs[-1+i] );
                        nextX.trunc();
                        Real nextY = new Real( ybul[-1+i] );
                        nextY.add( ybs[-1+i] );
                        nextY.trunc();
                        if( bulcld(nextX.toInteger(), nextY.toInteger())
                        ==0x1000000 )
                        {
                            blife[(-1+i)]= new Real(5000);
                        }



                    }
                }


            font("sbr");
            G.setColor(255,255,0);

                // Wall-clock seconds; each change of the seconds field advances the game minute
                // scn.
                time = (int)(System.currentTimeMillis()/1000
                );

            // each real second is one game minute; colours and light drift toward the hour's targets
            Calendar clock = Calendar.getInstance();
            clock.setTime( new Date( (long) time * 1000 ) );
            if( s.compareTo( ""+clock.get(Calendar.SECOND) )!=0 )
            {
                scn++;
                if(scn==60)scn=0;
                // Each game minute the current tint moves toward the target by |previous target -
                // target| / 60, so about 60 minutes cover the change: from 8 to 4 the step is
                // 4/60, about 0.067.
                if( cr.lessThan( new Real(r) ) ) {
                    Real delta = new Real( pr - r );
                    delta.abs();
                    delta.div( new Real( 60 ) );
                    Real colour = new Real( cr );
                    colour.add( delta );
                    cr = colour;
                }
                if( cr.greaterThan( new Real(r) ) ) {
                    Real delta = new Real( pr - r );
                    delta.abs();
                    delta.div( new Real( 60 ) );
                    Real colour = new Real( cr );
                    colour.sub( delta );
                    cr = colour;
                }
                if( cg.lessThan( new Real(g) ) ) {
                    Real delta = new Real( pg - g );
                    delta.abs();
                    delta.div( new Real( 60 ) );
                    Real colour = new Real( cg );
                    colour.add( delta );
                    cg = colour;
                }
                if( cg.greaterThan( new Real(g) ) ) {
                    Real delta = new Real( pg - g );
                    delta.abs();
                    delta.div( new Real( 60 ) );
                    Real colour = new Real( cg );
                    colour.sub( delta );
                    cg = colour;
                }
                if( cb.lessThan( new Real(b) ) ) {
                    Real delta = new Real( pb - b );
                    delta.abs();
                    delta.div( new Real( 60 ) );
                    Real colour = new Real( cb );
                    colour.add( delta );
                    cb = colour;
                }
                if( cb.greaterThan( new Real(b) ) ) {
                    Real delta = new Real( pb - b );
                    delta.abs();
                    delta.div( new Real( 60 ) );
                    Real colour = new Real( cb );
                    colour.sub( delta );
                    cb = colour;
                }


                if( ll.lessThan( new Real(l) ) ) {
                    Real delta = new Real( pl - l );
                    delta.abs();
                    delta.div( new Real( 60 ) );
                    Real light = new Real( ll );
                    light.add( delta );
                    ll = light;
                }
                if( ll.greaterThan( new Real(l) ) ) {
                    Real delta = new Real( pl - l );
                    delta.abs();
                    delta.div( new Real( 60 ) );
                    Real light = new Real( ll );
                    light.sub( delta );
                    ll = light;
                }

            }
            Calendar clockNow = Calendar.getInstance();
            clockNow.setTime( new Date( (long) time * 1000 ) );
            s = ""+clockNow.get(Calendar.SECOND);

            // When scn wraps to 0 the targets become the start values for the next hour; tf keeps
            // this to once per hour and is rearmed once the minute has moved on.
            if(scn==0&tf==0)
            {
                pr = r;
                pg = g;
                pb = b;
                pl = l;
                hrs++;
                tf=1;
            }

                if( scn!=0 )
                    tf=0;

            // Hours wrap after 23.
            if( hrs==24)
                hrs=0;

            G.drawImage(radar, 0, 0, 20 );
            G.drawImage(gbar, 0, sh-gbar.getHeight(), 20 );

            // Clock text is zero-padded: hour 7, minute 5 gives 07:05.
            if( scn>9){
                if(hrs<10) stime="0"+hrs+":" +scn;
                    else stime=""+hrs+":" +scn;
            } else {
                if(hrs<10) stime="0"+hrs+":0" +scn;
                    else stime=""+hrs+":0" +scn;
            }
            G.drawString(stime, 34, -2, 20 );

            // The weapon name is centred in an 84-pixel field at 6 pixels per character: 10
            // characters start at (84 - 60) / 2 = 12.
            text(wname[ (-1+t_c)*10+t_t-1 ],
             (84-(wname[ (-1+t_c)*10+t_t-1 ].length()) * 6 )/2,
               sh -42);

            // Fire mode: the burst length, or A when rgm is 0.
            if(rgm>0) text(""+rgm, 82,sh -42);
                else text(String.valueOf('A'), 82,sh -42);

            G.drawImage(bpanel, sw-bpanel.getWidth(),
                sh -bpanel.getHeight(), 20 );

            if(t_c  > 1&t_t > 0 )
            {
                G.drawImage(wimg[ (-1+t_c)*10+t_t-1 ],
                (97-wimg[ (-1+t_c)*10+t_t-1].getWidth())/2,
                sh -(34+wimg[ (-1+t_c)*10+t_t-1].getHeight())/2, 20);

                // Rounds in the magazine over a fixed 99.
                G.drawString(""+bullts+"/99",90-G.getFont().stringWidth(""+bullts+"/99"),sh -15,20);
            }

            // Bars are clipped to value / 2 pixels: 100 armour or health shows all 50 pixels of
            // the bar image.
            Real armourBar = new Real( armour );
            armourBar.div( new Real( 2 ) );
            armourBar.trunc();
            G.setClip(sw-58, sh-23, armourBar.toInteger(),10);
            G.drawImage(armb, sw-58, sh-23, 20);
            Real healthBar = new Real( health );
            healthBar.div( new Real( 2 ) );
            healthBar.trunc();
            G.setClip(sw-58, sh-12, healthBar.toInteger(),10);
            G.drawImage(lifb, sw-58, sh-12, 20);

            G.setClip(0,0,sw,sh);

            // At zero health a fixed message is shown; movement and firing are already off through
            // the health checks above.
            if(health .lessEqual( new Real( 0 )) ){
                font("brm");
                G.setColor(255,0,0);
                G.drawString("Игра окончена.",
                    (sw-G.getFont().stringWidth("Игра окончена"))/2 ,(sh-G.getFont().getHeight())/2
                     ,20);
                G.setColor(0,255,0);
                font("spy");
            }

            drawrad();

            if( inp == -1 )
            Lib_game.refresh();
                else
            {
                T.repaint();
                T.serviceRepaints();
            }


            // Pacing aims at 48 ms per frame: 20 ms of work leaves a 28 ms sleep; a zero or
            // negative reading uses maxwait, the largest wait seen so far.
            if( (int)(System.currentTimeMillis()) - jspeed <=0)
            {
                wait=maxwait;
            } else
            {
                Real delay = new Real( 48 - ( (int)(System.currentTimeMillis()) - jspeed ) );
                delay.trunc();
                wait=delay.toInteger();
                if(wait>maxwait) maxwait = wait;
            }
            // A frame slower than 48 ms sleeps 0; the loop ends when the held key code is -7,
            // returning to R.
            if( wait < 0 ) wait = 0;
            Thread.sleep( wait );

        }
        while( kl != -7  );

    }

   /**
    * Main menu loop: runs while menu is 1, moving the cursor np over eight items and acting on
    * NUM5 or FIRE.
    */
   public static void gmenu()
    throws Exception{
       do {
        int i=0;
      int savedKey = KC;
      KC=0;
      int act=joy(savedKey); 
      if (((savedKey==Canvas.KEY_NUM5)|(act==Canvas.FIRE))){
        // Single-pass block in which each break ends after one action. Item 1 starts or resumes
        // play, items 3, 4 and 5 act and stay in the menu, items 2, 7 and 8 switch to the map,
        // credits and exit screens; item 6 does nothing.
        do{
        if ((np==2)){
          menu=2;
          np=0;
          break ;
        }
        if ((np==3)){
          menu=1;
          loadprogress();
          np=0;
          break ;
        }   
        if ((np==4)){
          menu=1;
          saveprogress();
          np=0;
          break ; 
        }  
        if ((np==5)){
          menu=1;
          profile=new String(getprofile());
          np=0;
          break ;
        }  
        if ((np==7)){
          menu=3;
          np=0;
          break ;
        }
        if ((np==8)) {
          menu=4;
          np=0;
          break ;
        }

        if (((menu==1)&(np==1))) {
          new_=-1;
          menu=-1;
          np=0;
          break ;
        }
        
        break ;
      }while(true);
        
      }
      // After an action np is 0 and the cursor goes back to item 1.
      if ((np==0)) {
        np=1;
      }
      // Up and down wrap between 1 and 8.
      if (((savedKey==Canvas.KEY_NUM2)|(act==Canvas.UP))) np--;
      if (((savedKey==Canvas.KEY_NUM8)|(act==Canvas.DOWN))) np++;
    if ((np==9)) np=1;
    if ((np==0)) np=8;

        G.drawImage(splash,0,0,Graphics.TOP|Graphics.LEFT);
        G.setColor(255,255,0);
        G.drawString(profile,sw-G.getFont().stringWidth(profile),0,Graphics.TOP|Graphics.LEFT);
          
        // Items 1 and 8 change their labels while a game is resumable.
        if (continue_==-1){
          st[1-1]="Вернуться";
          st[8-1]="Завершить игру";
        }
        else {
          st[1-1]="Новая игра";
          st[8-1]="Выход";        
        }
        
        for (i=1;i<=8;i++)  {

          // item 4 is drawn dimmed while there is no game to continue
          if (i==np) {
            if ((continue_ == 0)&(i==4))
              G.setColor(0,120,0);
            else G.setColor(0,255,0);
          } else {
            if ((continue_ == 0)&(i==4))
              G.setColor(120,120,120);  
              else    G.setColor(232,232,232);
          }
          
          // Items are drawn by text() 12 pixels apart, starting at sh - 103.
          text(st[i-1], 5 , sh-115+i*12); 
        }
          
      T.repaint(); 
      T.serviceRepaints();
      Thread.sleep(1);

      } while(menu==1);

   }

    /**
     * Entry point of the game thread: allocates every shared array, sets up the drawing area and
     * menu, asks for a profile, then alternates between the game and the menu screens until exit
     * is chosen.
     */
    public static void R() throws Exception {
        RNG = new Random();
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
        // 1x1 images fill the image fields until the real images are loaded.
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
        // Array sizes set the limits: 20x20 visible tiles, 64x64 map and radiation cells.
        scr = new int[20][20];
        my = 0;
        mx = 0;
        tx = 0;
        ty = 0;
        map = new int[64][64];
        rad = new int[64][64];
        lw = 0;
        lh = 0;
        // anim holds ten frames per object type, at id*10 + frame - 1.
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
        // 8x8 walking frames, of which preload fills 8 rows and 4 columns.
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
        // 500 bullet slots, shared by every bullet array.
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
        // Weapon tables have 100 entries: ten categories of ten.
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
        // Up to 500 ground items.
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
        // Object types are limited to 64 (obj, mask, shadow, frm, objlist) and placed objects to
        // 100 (ox, oy, anm, otype, objname).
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
        // Ten sound player slots: 0 for music, 1..9 for effects.
        Lib_player.init(10);
        loading = 0;
        font("myb");
        vw = 240;
        vh = 320;
        // The drawing area takes I's size but is capped at vw by vh (240 by 320): (vw >= sw ? 0 :
        // -1) != 0 is true only when vw < sw.
        sw = I.getWidth();
        sh = I.getHeight();
        G.setColor(0, 0, 0);
        G.fillRect(0, 0, sw, sh);
        if ((vw >= sw ? 0 : -1) != 0) {
            sw = vw;
        }
        if ((vh >= sh ? 0 : -1) != 0) {
            sh = vh;
        }
        G.setClip(0, 0, sw, sh);
        // prg, the full width of the loading bar, leaves 3 pixels on each side.
        prg = sw - 6;
        st[1 - 1] = "\u041d\u043e\u0432\u0430\u044f \u0438\u0433\u0440\u0430";
        st[2 - 1] = "\u041a\u0430\u0440\u0442\u0430";
        st[3 - 1] = "\u0417\u0430\u0433\u0440\u0443\u0437\u0438\u0442\u044c";
        st[4 - 1] = "\u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c";
        st[5 - 1] = "\u041f\u0440\u043e\u0444\u0438\u043b\u044c";
        st[6 - 1] = "\u041e\u043f\u0446\u0438\u0438";
        st[7 - 1] = "\u0420\u0430\u0437\u0440\u0430\u0431\u043e\u0442\u0447\u0438\u043a\u0438";
        st[8 - 1] = "\u0412\u044b\u0445\u043e\u0434";
        // Extra click delays in ms for geiger_1 .. geiger_8.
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
        // Reads credit lines until the closing line; maxi is their count and ry their height in
        // font lines.
        do {
            i++;
            rz[i - 1] = ansi(S.nl(res));
        } while ((rz[i - 1].compareTo("The End =)") != 0 ? 0 : -1) == 0);
        ry = G.getFont().getHeight() * i;
        maxi = i;
        S.r(res);
        // Menu images are loaded in their 320 variants whatever the screen size.
        splash = Image.createImage("/menu/splash" + 320 + ".jpg");
        karta = Image.createImage("/menu/karta" + 320 + ".jpg");
        razraby = Image.createImage("/menu/razraby" + 320 + ".jpg");
        menu = 1;
        new_ = 0;
        continue_ = 0;
        G.setColor(255, 255, 255);
        np = 1;
        xp = ((sw - G.getFont().stringWidth(st[np - 1])) / 2);
        // A profile is chosen before the menu appears.
        profile = new String(getprofile());
        // Full-screen Lib_beta surface; text() restores this size after building each line.
        Lib_beta.createimage(sw, sh);
        while (true) {
            // (new_ != -1 ? 0 : -1) != 0 is true when new_ is -1, which gmenu sets when item 1 is
            // chosen.
            if ((new_ != -1 ? 0 : -1) != 0) {
                menu = -1;
                // A fresh game loads everything through new_game; a resumed one only shows ten
                // progress frames.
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
                // Back from the game, continue_ becomes -1 if the hero is still alive so the game
                // can be resumed, else 0.
                game_cycle();
                np = 0;
                menu = 1;
                new_ = 0;
                if ((!health.greaterThan(new Real(0)) ? 0 : -1) != 0) {
                    continue_ = -1;
                } else {
                    continue_ = 0;
                }
                G.setColor(255, 255, 255);
            }
            // Menu music; returns at once while fmus reads play.
            music("menu.mid");
            kl = KC;
            KC = 0;
            ks = joy(kl);
            // Dispatches on menu: 1 main menu, 2 map, 3 credits, 4 exit prompt; any other value
            // falls through to the break.
            while (true) {
                if ((menu != 1 ? 0 : -1) != 0) {
                    gmenu();
                }
                if ((menu != 2 ? 0 : -1) != 0) {
                    // map screen
                    ksl = ks;
                    // The map image is shown until NUM5 or FIRE returns to the main menu.
                    do {
                        kl = KC;
                        KC = 0;
                        if (inp != 0) {
                            ks = Lib_game.get_key_states();
                        } else {
                            ks = joy(kl);
                        }
                        G.drawImage(karta, 0, 0, 20);
                        // KEY_NUM5 or FIRE leaves the screen and returns to the
                        // main menu. kl is cleared so the same press is not seen again by gmenu.
                        if (((kl != Canvas.KEY_NUM5 ? 0 : -1) | (ks != Canvas.FIRE ? 0 : -1)) != 0) {
                            menu = 1;
                            kl = 0;
                        }
                        if (inp != 0) {
                            Lib_game.refresh();
                        } else {
                            T.repaint();
                            T.serviceRepaints();
                        }
                        ksl = ks;
                    } while ((menu != 1 ? 0 : -1) == 0);
                } else if ((menu != 3 ? 0 : -1) != 0) {
                    // scrolling credits
                    Lib_player.select(0);
                    // P.b() on slot 0 and fmus set to stoped let music() load the credits tune.
                    P.b();
                    fmus = new String("stoped");
                    music("credits.mid");
                    font("mbo");
                    ksl = ks;
                    ltime[2 - 1] = ((int) System.currentTimeMillis());
                    // Scrolling starts low: vh 320 gives upf 220, and the text moves up one pixel
                    // every 50 ms.
                    upf = (vh - ((vh * 15) / 48));
                    do {
                        kl = KC;
                        KC = 0;
                        if (inp != 0) {
                            ks = Lib_game.get_key_states();
                        } else {
                            ks = joy(kl);
                        }
                        // Advances when more than 50 ms have passed or the int clock reads below
                        // the stamp.
                        if (((((int) System.currentTimeMillis()) - ltime[2 - 1] <= 50 ? 0 : -1) | (((int) System.currentTimeMillis()) >= ltime[2 - 1] ? 0 : -1)) != 0) {
                            upf--;
                            ltime[2 - 1] = ((int) System.currentTimeMillis());
                        }
                        G.drawImage(razraby, 0, 0, 20);
                        // When ry + upf drops below 0 the scroll starts again from 5/6 of vh, 266
                        // for 320.
                        if ((ry + upf >= 0 ? 0 : -1) != 0) {
                            upf = ((vh * 5) / 6);
                        }
                        // Text is clipped to a band from vh/6 with height 14/24 of vh: 53 and 186
                        // pixels for 320.
                        G.setClip(0, (vh / 6), vw, ((vh * 14) / 24));
                        i = 1;
                        while (maxi >= i) {
                            G.drawString(rz[i - 1], ((sw - G.getFont().stringWidth(rz[i - 1])) / 2), ((i * 12) + upf), 20);
                            i++;
                        }
                        G.setClip(0, 0, sw, sh);
                        if (((kl != Canvas.KEY_NUM5 ? 0 : -1) | (ks != Canvas.FIRE ? 0 : -1)) != 0) {
                            menu = 1;
                            kl = 0;
                        }
                        T.repaint();
                        T.serviceRepaints();
                        Thread.sleep(1);
                        ksl = ks;
                    } while ((menu != 1 ? 0 : -1) == 0);
                    // P.b() and stoped again, so the menu tune is loaded on the next pass.
                    Lib_player.select(0);
                    P.b();
                    fmus = new String("stoped");
                } else if ((menu != 4 ? 0 : -1) != 0) {
                    ksl = ks;
                    // With a resumable game the prompt asks to end it: yes clears continue_ and
                    // returns to the menu, no only returns.
                    if ((continue_ != -1 ? 0 : -1) != 0) {
                        do {
                            kl = KC;
                            KC = 0;
                            if (inp != 0) {
                                ks = Lib_game.get_key_states();
                            } else {
                                ks = joy(kl);
                            }
                            // KEY_NUM3 or RIGHT means "no"; KEY_NUM1 or LEFT means
                            // "yes", matching the "yes[1] / no[3]" prompt.
                            if (((kl != Canvas.KEY_NUM3 ? 0 : -1) | (ks != Canvas.RIGHT ? 0 : -1)) != 0) {
                                menu = 1;
                                kl = 0;
                                np = 0;
                            }
                            if (((kl != Canvas.KEY_NUM1 ? 0 : -1) | (ks != Canvas.LEFT ? 0 : -1)) != 0) {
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
                                T.repaint();
                                T.serviceRepaints();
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
                            if (((kl != Canvas.KEY_NUM3 ? 0 : -1) | (ks != Canvas.RIGHT ? 0 : -1)) != 0) {
                                menu = 1;
                                kl = 0;
                                np = 0;
                            }
                            // Without a game to end, yes sets exit, which shuts the application
                            // down below.
                            if (((kl != Canvas.KEY_NUM1 ? 0 : -1) | (ks != Canvas.LEFT ? 0 : -1)) != 0) {
                                menu = 1;
                                exit = -1;
                            }
                            str = new String("Вы уверены?");
                            G.drawString(str, ((sw - G.getFont().stringWidth(str)) / 2), ((sh / 2) - G.getFont().getHeight()), 20);
                            str = new String("yes[1] / no[3]");
                            G.drawString(str, ((sw - G.getFont().stringWidth(str)) / 2), ((sh / 2) + G.getFont().getHeight()), 20);
                            if (inp != 0) {
                                Lib_game.refresh();
                            } else {
                                T.repaint();
                                T.serviceRepaints();
                            }
                        } while ((menu != 1 ? 0 : -1) == 0);
                    }
                } else {
                    ksl = ks;
                    if (-1 == 0) {
                        continue;
                    }
                }
                // exit fills the screen dark green, presents it and destroys the application.
                if (exit != 0) {
                    G.setColor(0, 50, 0);
                    G.fillRect(0, 0, I.getWidth(), I.getHeight());
                    if (inp != 0) {
                        Lib_game.refresh();
                    } else {
                        T.repaint();
                        T.serviceRepaints();
                    }
                    Thread.sleep(10);
                    FW.fw.destroyApp(true);
                    return;
                }
                // Back to the outer loop, which starts the game when new_ is -1.
                break;
            }
        }
    }

}
