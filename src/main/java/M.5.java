import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable {
	public static Graphics G;
	public static int a;
	public static Image armb;
	public static int[] anm;
	public static Real armour;
	public static Image[] armed;
	public static int b;
	public static Real[] blife;
	public static Image bpanel;
	public static int bullts;
	public static Real cg;
	public static Real cb;
	public static int[] clsize;
	public static Real cr;
	public static int ctxt[];
	public static int dmove;
	public static int dir;
	public static Image gbar;
	public static int fn;
	public static Image[][] frames;
	public static int g;
	public static int i;
	public static int hx;
	public static Real health;
	public static int hrs;
	public static int hy;
	public static int j;
	public static Image[] img;
	public static Image[] icon;
	public static Image itxt[];
	public static int lh;
	public static int ktime;
	public static Real ksp;
	public static int l;
	public static Image lifb;
	public static Real ll;
	public static int lw;
	public static String[] ltxt;
	public static int[][] map;
	public static String mapname;
	public static String modes[];
	public static int ntxt;
	public static int r;
	public static Image radar;
	public static Real rdct;
	public static int rgm;
	public static int[][] scr;
	public static int scn;
	public static int sh;
	public static Image[] stop;
	public static int sw;
	public static int t_c;
	public static int t_t;
	public static int txp;
	public static int th;
	public static int tw;
	public static int tx;
	public static int typ;
	public static int ty;

	public static void preload() throws Exception {
		// copy the visible part of the map into the screen buffer
		for (j = 1; ty >= j; j++) {
			for (i = 1; tx >= i; i++) {
				// Copies a tx by ty window of the map, with its top-left corner at (txp, typ). The
				// map must extend at least that far in both directions.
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
				img[i] = S.ii(img[0], tw * (i - 1) % lw, tw * (i - 1) / lw * th, tw, th);
			}
		}
		G.setColor(0, 0, 0);
		G.fillRect(0, 0, 240, 100);

		for (i = 1; 300 >= i; i++) {
			blife[i - 1] = new Real(-1);
		}
		// Both lookups index a table of 10 entries per t_c, using 1-based t_c and t_t. For
		// example, t_c=2, t_t=1 gives index 10.
		bullts = clsize[(t_c - 1) * 10 + t_t - 1];
		// rgm is 1 only when the mode string contains no '0' character.
		if (modes[(t_c - 1) * 10 + t_t - 1].indexOf('0') == -1) {
			rgm = 1;
		} else {
			rgm = 0;
		}

		// Players are selected from 9 down to 0, so player 0 is the one left selected when this
		// finishes.
		for (a = 9; 0 <= a; a--) {
			Lib_player.select(a);
			P.b();
		}
	}

	public static void new_game() throws Exception {
		Real startHealth = new Real(100);
		health = new Real(startHealth);
		Real startArmour = new Real(100);
		armour = new Real(startArmour);
		Real startReduction = new Real(0);
		rdct = new Real(startReduction);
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

		Real halfWidth = new Real(sw / 2);
		halfWidth.trunc();
		hx = halfWidth.toInteger();
		Real halfHeight = new Real(sh / 2);
		halfHeight.trunc();
		hy = halfHeight.toInteger();
		txp = 14;
		typ = 47;
		dir = 4;
		fn = 1;
		// t_c and t_t must be set before load_list, loadweapons and placewpns use them.
		t_c = 2;
		t_t = 1;
		load_list();
		loadweapons();
		ksp = new Real(3);
		ktime = 1;
		dmove = 0;

		// Tile size must be set before tx and ty are derived from it. preload also needs it to
		// slice the tile sheet.
		th = 64;
		tw = 64;
		Real tilesAcross = new Real(sw / tw);
		tilesAcross.trunc();
		// Three spare tiles are added to each dimension so the view can scroll without gaps. For
		// example, sw=240 with tw=64 gives 3+3=6 tiles across.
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
		Image glyph = Image.createImage(1, 1);
		int rcol = G.getRedComponent();
		int gcol = G.getGreenComponent();
		int bcol = G.getBlueComponent();
		int letterColor = Lib_alpha.translatecolor(255, rcol, gcol, bcol);
		boolean num = false;
		for (int i = 1; i <= 32; i++)
			if (string.compareTo(ltxt[i - 1]) == 0) {
				num = true;
				ntxt = i;
				break;
			}
		if (!num) {
			// A miss takes the next slot round-robin, wrapping from 32 back to 1 and overwriting
			// the oldest entry.
			ntxt++;
			if (ntxt == 32 + 1)
				ntxt = 1;
			int wd;
			wd = string.length();
			ctxt[ntxt - 1] = letterColor;
			// The line is rendered off-screen at sw x 12. Afterwards the buffer is recreated at
			// full screen size, sw x sh, for normal drawing.
			Lib_beta.createimage(0, 0);
			Lib_beta.createimage(sw, 12);
			Lib_beta.replace();
			for (int sChar = 0; sChar <= wd - 1; sChar++) {
				// Homoglyph remap: Cyrillic capitals and lower-case letters that share a shape
				// with a Latin letter are swapped for that ASCII code, so they fall into the
				// printable-ASCII branch below. The two strings must stay the same length and in
				// matching order.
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

				// Printable ASCII sits in 16-column rows of 9x10 cells starting at y=75. For
				// example, 'A' (65) gives index 33, so the cell is at x=9*1=9, y=75+10*2=95.
				if ((charCode > 31) & (charCode < 127)) {
					glyph = tim(9 * ((charCode - 32) % 16), 75 + 10 * ((charCode - 32) / 16), rcol, gcol, bcol);
				} else if (cn != -1) {
					glyph = tim(9 * ((11 + cn) % 16), 135 + 10 * ((11 + cn) / 16), rcol, gcol, bcol);
				} else if (cnl != -1) {
					glyph = tim(9 * ((10 + cnl) % 16), 155 + 10 * ((10 + cnl) / 16), rcol, gcol, bcol);
				}
				// Each glyph advances 6 pixels even though cells are 9 wide, so neighbouring
				// glyphs overlap. Anchor 20 is TOP|LEFT.
				G.drawImage(glyph, 6 * sChar, 1, 20);
			}

			Lib_beta.replace();
			itxt[ntxt - 1] = Lib_beta.getimage();
			// The top-left pixel's colour is treated as background and made transparent.
			itxt[ntxt - 1] = Lib_alpha.replacecolor(itxt[ntxt - 1],
					Lib_alpha.getcolor(itxt[ntxt - 1], 0, 0), 0);
			ltxt[ntxt - 1] = string;
			Lib_beta.createimage(0, 0);
			Lib_beta.createimage(sw, sh);
		}
		// Recolouring swaps the stored colour for the new one in place. This relies on ctxt always
		// tracking the colour currently baked into the cached image.
		if (letterColor != ctxt[ntxt - 1]) {
			itxt[ntxt - 1] = Lib_alpha.replacecolor(itxt[ntxt - 1], ctxt[ntxt - 1], letterColor);
			ctxt[ntxt - 1] = letterColor;
		}
		G.drawImage(itxt[ntxt - 1], x - 1, y + 1, 20);
	}

	public static Image tim(int xv, int yv, int rc, int gc, int bc) throws Exception {

		Image img;
		img = S.ii(Image.createImage("/hud.png"), xv, yv, 9, 10);

		// Black pixels in the glyph become the current pen colour. The second replace clears the
		// opaque-blue pixels, making them transparent.
		img = Lib_alpha.replacecolor(img, -16777216, Lib_alpha.translatecolor(255, rc, gc, bc));

		img = Lib_alpha.replacecolor(img, -16776961, 0);

		return img;
	}

	public static void lighting() throws Exception {

		Lib_beta.replace();

		// The hour selects a tint (r, g, b) and a level l. Any hour outside 0..23 leaves the
		// previous values unchanged. The fill below uses cr, cg, cb and ll rather than these
		// values.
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
		// The screen buffer is redrawn over itself with opacity ll. Anchor 20 is TOP|LEFT.
		G.drawImage(Lib_alpha.setopaque(Lib_beta.getimage(), opacity.toInteger()), 0, 0, 20);
	}

	public static void drawrad() throws Exception {
		// The indicator appears only above 5.
		if ((rdct.greaterThan(new Real(5)) ? true : false)) {
			int rcol = 255;
			int gcol = 255;

			// Red ramps up as rdct*5.1, so 50 gives 255. At 50 and above it stays at 255.
			if ((rdct.lessThan(new Real("50.000000")) ? true : false)) {
				Real scaled = new Real(rdct);
				scaled.mul(new Real("5.100000"));
				scaled.trunc();
				rcol = scaled.toInteger();
			}
			// Green falls from 255 as rdct*5.1 is subtracted. Values above 98.5 force it to 0 to
			// avoid a negative result.
			if ((rdct.greaterThan(new Real("51.500000")) ? true : false)) {
				Real scaled = new Real(rdct);
				scaled.mul(new Real("5.100000"));
				scaled.trunc();
				gcol = 255 - scaled.toInteger();
			}
			if ((rdct.greaterThan(new Real("98.500000")) ? true : false))
				gcol = 0;

			// Black pixels of the icon are recoloured with alpha 176.
			Image tinted = Lib_alpha.replacecolor(icon[1 - 1], -16777216,
					Lib_alpha.translatecolor(176, rcol, gcol, 0));

			// The icon is placed flush to the bottom of the screen, just left of the bullet panel.
			G.drawImage(tinted, sw - tinted.getWidth() - bpanel.getWidth(), sh - tinted.getHeight(), 20);
		}
	}

}
