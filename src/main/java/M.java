import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

public class M extends GameCanvas implements Runnable {

    public static Random RNG;
    public static Image I;
    public static M T;
    public static Graphics G;
    public static int KC;
    public static int KP;
    public static int[] IC;
    public static Image[] anim;
    public static int[] accuracy;
    public static int a;
    public static String[] addons;
    public static String[] addon;
    public static Image armb;
    public static int[] anm;
    public static Real armour;
    public static Image[] armed;
    public static int atk;
    public static int b;
    public static Real[] blife;
    public static int cs;
    public static int continue_;
    public static int cl;
    public static Image bpanel;
    public static int bullts;
    public static int[] bspeed;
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
    public static Image[][] frames;
    public static int fr;
    public static int frt;
    public static int[] frm;
    public static int g;
    public static int[] ggr;
    public static int ks;
    public static int i;
    public static int h1;
    public static Image[] guitarist;
    public static int h2;
    public static int h3;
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
    public static Real ll;
    public static int lw;
    public static int lvl;
    public static String[] ltxt;
    public static int[] ltime;
    public static int ly;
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
    public static int[][] rad;
    public static int[] quality;
    public static int[] price;
    public static String profile;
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
    public static int[][] scr;
    public static String s;
    public static int scn;
    public static int sh;
    public static int[] sequence;
    public static Real sht;
    public static Image[] shadow;
    public static int[] skill;
    public static String[] snd;
    public static String[] st;
    public static Image[] stop;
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
    public static String[] wname;
    public static Image[] wimg;
    public static int wklv;
    public static int[] wxn;
    public static int[] wxk;
    public static int[] wyn;
    public static int[] wyk;
    public static Real[] xbul;
    public static Real[] xbs;
    public static int yp;
    public static int xp2;
    public static int y;
    public static Real[] xpb;
    public static Real[] ybul;
    public static Real[] ybs;
    public static Real[] ypb;

    public M() {  
        // false keeps key events arriving in keyPressed and keyReleased.
        super(false); 
        setFullScreenMode(true);
    }  

    public void paint(Graphics gc) {  
        gc.drawImage(I, 0, 0, 20); 
    } 

    public void run() {
		try {
			// Any exception ends the game thread silently.
			R();
		}
		catch(Exception z) {
		}
    } 

    public void keyPressed(int keyCode) { 
    	KC = keyCode;
        KP = keyCode;
    }
    public void keyReleased(int keyCode) {
        // Only KP is cleared. KC keeps the last pressed key until it is read and reset elsewhere.
        KP = 0;     
    }

    public static void debag(String str) throws Exception {
        // debug output is always enabled
        if(true) {
            G.setColor(255, 255, 0);
            G.fillRect(0, (sh - 20) / 2, sw, 40);
            G.setColor(0, 0, 0);
            G.drawString(str, (sw - G.getFont().stringWidth(str)) / 2, sh / 2, 20);
            if(inp == -1) {
               Lib_game.refresh();
            } else {
                T.repaint();
                T.serviceRepaints();
            }
            Thread.sleep(2000);
        }
    } 

    public static void drawpbar(String s, int dx) throws Exception
    {
        Image radiation = Image.createImage(1, 1);
        
        radiation = Image.createImage("/radiation.png");
		
        // The rotation angle advances 5 per frame and wraps after 3600.
        rt += 5;
        if(rt > 3600)
            rt = 0; 
        
        // The bar grows by sw/14 pixels per call; on a 240-wide screen that is 17. It is clamped
        // to prg, and the bar is prg wide and centred.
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
        G.drawRect((sw - prg) / 2 - 2, sh - 17, prg + 3, 15);
        G.setColor(0, 0, 0);
        G.fillRect((sw - prg) / 2, sh - 16, loading, 14);
        G.setColor(150, 150, 0);
        G.fillRect((sw - prg) / 2, sh - 15, loading, 12);
        
        G.drawImage(Lib_turn.rotate(radiation, rt), (((I.getWidth() - radiation.getWidth()) / 2)), (I.getHeight() - (radiation.getHeight())) / 2 - 17, 20);
        
        T.repaint();
        T.serviceRepaints();
        // Masking with MAX_VALUE makes the random value non-negative, so the pause is 0 to 31 ms.
        Thread.sleep((RNG.nextInt() & Integer.MAX_VALUE) % 32);
    }

    // Maps cp1251 Cyrillic bytes to Unicode; control characters other than newline become spaces.
    public static String ansi(String s) throws Exception {
        String result = "";
        for(int n = 0; n <= s.length() - 1; n++) {
            // Masking with 0xff keeps the code between 0 and 255 even if gc returns a
            // sign-extended byte.
            int code = S.gc(s, n) & 0xff;
            if(code >= 192) {
                // Bytes 192 to 255 shift onto U+0410 to U+044F; for example byte 192 becomes 1040
                // and byte 255 becomes 1103. Bytes 128 to 191 pass through unchanged.
                code += 1040 - 192;
            } else if((code < 32) && (code != 10)) {
                code = 32;
            }
            result = result + (char) code;
        }
        return result;
    }

    public static int joy(int key) throws Exception {
        // Key 0 means no key and skips getGameAction.
        return key != 0 ? T.getGameAction(key) : 0;
    }

    public static void saveprogress() throws Exception {
        // Saving happens only after a load or new game has set continue_ to -1.
        if(continue_ == -1) {
            rs = RS.j(profile);
            if(RS.Lja(rs) == 1) {
                // empty store: create the six records first
                for(int n = 1; n <= 6; n++) {
                    RS.L(rs, String.valueOf('0'));
                }
            }
            RS.L(rs, "" + health.toString(), 1);
            RS.L(rs, "" + armour.toString(), 2);
            RS.L(rs, "" + txp, 3);
            RS.L(rs, "" + typ, 4);
            RS.L(rs, "" + x, 5);
            RS.L(rs, "" + y, 6);
            RS.L(rs);
            str = new String("\u0418\u0433\u0440\u0430 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0430 ");
            G.drawString(str, (sw - G.getFont().stringWidth(str)) / 2, (sh - G.getFont().getHeight()) / 2, 20);
            Thread.sleep(1000);
            if(inp != 0) {
                Lib_game.refresh();
            } else {
                T.repaint();
                T.serviceRepaints();
            }
        }
    }

    public static void loadprogress() throws Exception {
        rs = RS.j(profile);
        if(RS.Lja(rs) == 1) {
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
            // The fields are read back in the same record order that saveprogress writes.
            health = new Real(S.parseInt(RS.j(rs, 1)));
            armour = new Real(S.parseInt(RS.j(rs, 2)));
            txp = S.parseInt(RS.j(rs, 3));
            typ = S.parseInt(RS.j(rs, 4));
            x = S.parseInt(RS.j(rs, 5));
            y = S.parseInt(RS.j(rs, 6));
            str = new String("\u0418\u0433\u0440\u0430 \u0437\u0430\u0433\u0440\u0443\u0436\u0435\u043d\u0430 ");
            G.drawString(str, (sw - G.getFont().stringWidth(str)) / 2, (sh - G.getFont().getHeight()) / 2, 20);
            if(inp != 0) {
                Lib_game.refresh();
            } else {
                T.repaint();
                T.serviceRepaints();
            }
            // This marks the session as resumable, which unlocks saveprogress.
            continue_ = -1;
            Thread.sleep(1000);
        }
        RS.L(rs);
    }

    // Font spec letters: y/o/r = system/monospace/proportional face,
    // p/b/i = plain/bold/italic style, s/m/l = small/medium/large size.
    public static void font(String spec) throws Exception {
        int face = Font.FACE_SYSTEM;
        int style1 = 0;
        int style2 = 0;
        int size = Font.SIZE_SMALL;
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
            // The style slot alternates on every character, letters included. A style letter in an
            // odd position fills style1 and one in an even position fills style2.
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
        // Both styles must be set and non-plain to combine, or plain is used. For example, "bi"
        // gives bold|italic, while "bs" gives plain small because 's' takes the second slot.
        if((style1 == 0) || (style2 == 0)) {
            G.setFont(Font.getFont(face, Font.STYLE_PLAIN, size));
        } else {
            G.setFont(Font.getFont(face, style1 | style2, size));
        }
    }

    public static int click(int key) throws Exception {
        // Fires only on the first frame that ks equals key while the previous frame's ksl did not,
        // so holding a key gives one -1, not a stream.
        if((ks == key) && (ksl != key)) return -1;
		return 0;
    }

    public static int getnum(String name) throws Exception {
        int temp = 0;
        // The last match wins and 0 means not found. Callers subtract 1 at once, so every name
        // passed must be in objlist.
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
        int gtemp = 0;
        for(int t = 1; t <= omax; t++) {
            // Object positions are in world pixels and tiles are 64 pixels, so txp*64+x and
            // typ*64+y give the view origin. Objects whose mask lies wholly off screen are
            // skipped.
            if (!((oy[t - 1] - typ * 64 - y + oym[getnum(objname[t - 1]) - 1] + mask[getnum(objname[t - 1]) - 1].getHeight() <= 0) |
                (oy[t - 1] - typ * 64 - y + oym[getnum(objname[t - 1]) - 1] >= sh) |
                (ox[t - 1] - txp * 64 + oxm[getnum(objname[t - 1]) - 1] - x + mask[getnum(objname[t - 1]) - 1].getWidth() <= 0) |
                (ox[t - 1] - txp * 64 + oxm[getnum(objname[t - 1]) - 1] - x >= sw))) {

                int xheroo = hx - (ox[t - 1] - txp * 64 - x + oxm[getnum(objname[t - 1]) - 1]) + xadd;
                int yheroo = hy - (oy[t - 1] - typ * 64 - y + oym[getnum(objname[t - 1]) - 1]) + yadd;

                // Magenta 0xFFFF00FF and blue 0xFF0000FF mask pixels count as free space. Any
                // other pixel blocks.
                if(!((xheroo < 0) | (xheroo > mask[getnum(objname[t - 1]) - 1].getWidth()) | (yheroo < 0) | (yheroo > mask[getnum(objname[t - 1]) - 1].getHeight())) &&
                  (!(( Lib_alpha.getcolor(mask[getnum(objname[t - 1]) - 1], xheroo, yheroo) == 0xFFFF00FF) | (Lib_alpha.getcolor(mask[getnum(objname[t - 1]) - 1], xheroo, yheroo) == 0xFF0000FF)))) {
                     // An opaque ARGB colour is a negative int, so negating it gives a positive
                     // code. When masks overlap, the highest-numbered object wins.
                     gtemp = -Lib_alpha.getcolor(mask[getnum(objname[t - 1]) - 1], xheroo, yheroo);
                }
            }
        }
        return gtemp;
    }

    public static int bulcld(int xb, int yb) throws Exception {
        int gtemp = 0;
        for(int t = 1; t <= omax; t++) {
                // Bullet coordinates are world coordinates, so there is no view offset and no
                // screen culling here. Every object is tested.
                int xhero = xb - (ox[t - 1] + oxm[getnum(objname[t - 1]) - 1]);
                // The 10-pixel shift lowers the test point relative to the mask.
                int yhero = yb - (oy[t - 1] + oym[getnum(objname[t - 1]) - 1]) + 10;

                if(!((xhero < 0) | (xhero > mask[getnum(objname[t - 1]) - 1].getWidth()) | (yhero < 0) | (yhero > mask[getnum(objname[t - 1]) - 1].getHeight())) &&
                  (!(( Lib_alpha.getcolor(mask[getnum(objname[t - 1]) - 1], xhero, yhero) == 0xFFFF00FF) | (Lib_alpha.getcolor(mask[getnum(objname[t - 1]) - 1], xhero, yhero) == 0xFF0000FF)))) {
                     gtemp = -Lib_alpha.getcolor(mask[getnum(objname[t - 1]) - 1], xhero, yhero);
                }
            }
        return gtemp;
    }

    public static int level(int obj_) throws Exception {
        int gtemp = 0;

        // The hero's world position is checked against the object's box before sampling. The
        // sample offset is then taken back in screen terms.
        if((hx + txp * 64 + x >= ox[obj_ - 1] + oxm[getnum(objname[obj_ - 1]) - 1]) &
                (hy + typ * 64 + y >= oy[obj_ - 1] + oym[getnum(objname[obj_ - 1]) - 1]) &
                 (hx + txp * 64 + x <= ox[obj_ - 1] + mask[getnum(objname[obj_ - 1]) - 1].getWidth()) &
                (hy + typ * 64 + y <= oy[obj_ - 1] + mask[getnum(objname[obj_- 1]) - 1].getHeight())) {
            gtemp = -Lib_alpha.getcolor(mask[getnum(objname[obj_ - 1]) - 1],  hx - (ox[obj_ - 1] - txp * 64 - x + oxm[getnum(objname[obj_ - 1]) - 1]),
            hy - (oy[obj_ - 1] - typ * 64 - y + oym[getnum(objname[obj_ - 1]) - 1]));
        }
        return gtemp;
    }

    //выстрелы и пр.задержки
    public static int cooldown(int timer, int maxtime) throws Exception {
        //int ltime[] - холодильник задержек.
        if(((int)System.currentTimeMillis() - ltime[timer - 1] > maxtime) | ((int)System.currentTimeMillis() < ltime[timer - 1])) {
            // Timer 1 restarts only while bullets remain, so with bullts at 0 it stays expired and
            // keeps returning -1.
            if((timer == 1) & (bullts > 0)) ltime[1 - 1] = (int)System.currentTimeMillis();
            if(timer > 1) ltime[timer - 1] = (int)System.currentTimeMillis();
            
            // -1 means the delay has passed and the timer has restarted. 0 means it is still
            // cooling down. Timer numbers are 1-based into ltime.
            return -1;
        }
        return 0;
    }

}
