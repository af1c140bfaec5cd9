import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable {
    public static Graphics G;
    public static Image[] anim;
    public static int[] anm;
    public static Image[] armed;
    public static Image[] drp;
    public static Image[] drp2;
    public static int[] frm;
    public static int i;
    public static int hx;
    public static int hy;
    public static String[] item;
    public static int[] ix;
    public static int[] iy;
    public static int list;
    public static int[][] map;
    public static String mapname;
    public static Image[] mask;
    public static int my;
    public static int mx;
    public static String[] mode;
    public static Image[] obj;
    public static int ow;
    public static int oh;
    public static String[] objname;
    public static String[] objlist;
    public static int omax;
    public static String[] otype;
    public static int[] ox;
    public static int[] oy;
    public static int[] oxs;
    public static int[] oxm;
    public static int[] oys;
    public static int[] oym;
    public static int[][] rad;
    public static int r;
    public static InputStream res;
    public static String s;
    public static int sh;
    public static Image[] shadow;
    public static int sw;
    public static int t_c;
    public static String txt;
    public static int txp;
    public static int th;
    public static int tw;
    public static int typ;
    public static int x;
    public static int wklv;
    public static int y;

    public static void drawitems() throws Exception {
        // Only the first wklv item slots are drawn.
        for (int i = 1; wklv >= i; i++) {
            // For example, an index of 37 gives level 3 and draws drp[4].
            Real level = new Real(getind(item[i - 1]) / 10);
            level.trunc();
            // World coordinates become screen coordinates by subtracting the txp/typ offset of 64
            // per step plus the scroll x/y.
            G.drawImage(drp[level.toInteger() + 1], ix[i - 1] - txp * 64 - x, iy[i - 1] - typ * 64 - y, Graphics.TOP | Graphics.LEFT);
        }
    }

    public static void drawtrace(Real x1, Real y1, Real x2, Real y2, String type) throws Exception {
        // A type not listed leaves the current colour in effect.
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
        G.drawLine(startX.toInteger() - txp * 64 - x, startY.toInteger() - typ * 64 - y, endX.toInteger() - txp * 64 - x, endY.toInteger() - typ * 64 - y);
    }

    public static void gaminit() throws Exception {
        Lib_game.init(0);
        Lib_game.show();
    }

    public static int readi(String cond) throws Exception {
        int v = 0;
        String line = new String();
        // The value starts cond.length() + 2 characters after the match, which skips the `="`, and
        // ends at the next quote. For example, `width="40"` with cond "width" gives 40. Only the
        // first match in txt counts.
        line = txt.substring(txt.indexOf(cond) + cond.length() + 2, txt.length());
        return S.parseInt(new String(line).substring(0, new String(line).indexOf("" + '"')));
    }

    public static String reads(String cond) throws Exception {
        String line = new String();
        String v = new String();
        line = txt.substring(txt.indexOf(cond) + cond.length() + 2, txt.length());
        v = new String(line).substring(0, new String(line).indexOf("" + '"'));
        return new String(v);
    }

    public static void skip(int c) throws Exception {
        int i = 0;
        for (i = 1; c >= i; i++) {
            txt = new String(S.nl(res));
        }
    }

    public static void refind(String cond) throws Exception {
        // This reopens the map file, so the search begins from its first line rather than from the
        // current position.
        S.r(res);
        res = S.r("/" + mapname + ".tmx");
        while (true) {
            txt = new String(S.nl(res));
            // The search ends either at a matching line or at the closing map tag. In the latter
            // case txt becomes a lone quoted zero, so later reads have a quoted value to parse.
            if (txt.indexOf(cond) != -1 | txt.compareTo("</map>") == 0) {
                break;
            }
        }
        if (txt.compareTo("</map>") == 0) {
            txt = new String("\"0\"");
        }
    }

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

    public static void load_list() throws Exception {
        int m = 0;
        Image was = null;
        InputStream stream = S.r("/index.txt");
        list = 0;
        int i = 0;
        txt = new String(S.nl(stream));
        // The condition is always true, so the loop ends only on an "end" line. The index is
        // bumped before the break, so list holds the number of entries read.
        for (i = 0; i == i; i++) {
            m = i + 1;
            objlist[i] = reads("name");
            oxs[i] = readi("sx");
            // An sx of 256 marks an entry with no shadow, so neither sy nor the shadow image is
            // read.
            if (oxs[i] != 256) {
                oys[i] = readi("sy");
            }
            oxm[i] = readi("mx");
            oym[i] = readi("my");
            obj[i] = Image.createImage("/world/" + objlist[i] + ".png");
            // The colour of pixel (0,0) is treated as the background and replaced with 0.
            obj[i] = Lib_alpha.replacecolor(obj[i], Lib_alpha.getcolor(obj[i], 0, 0), 0);
            if (oxs[i] != 256) {
                shadow[i] = Image.createImage("/world/" + objlist[i] + "_shadow.png");
                shadow[i] = Lib_alpha.replacecolor(shadow[i], Lib_alpha.getcolor(shadow[i], 0, 0), 0);
            }
            mask[i] = Image.createImage("/world/" + objlist[i] + "_mask.png");
            drawpbar("Чтение списка:" + m, 0);
            txt = new String(S.nl(stream));
            if (txt.compareTo("end") == 0) {
                i = i + 1;
                break;
            }
        }
        list = i;
        S.r(stream);
    }

    public static void loadanim(String mode, int count, int id) throws Exception {
        if (mode.compareTo("st") == 0) {
            for (i = 1; count >= i; i++) {
                // Each id owns ten anim slots starting at id*10, so at most ten frames fit. Image
                // names come from objlist[id - 1].
                anim[id * 10 + i - 1] = Image.createImage("/world/" + objlist[id - 1] + i + ".png");
            }
        }
        if (mode.compareTo("" + 't') == 0) {
            for (i = 1; count >= i; i++) {
                anim[id * 10 + i - 1] = Image.createImage("/world/" + objlist[id - 1] + i + ".png");
                // In "t" mode frame i is cut from its image at x = (i - 1) * ow, with size ow by
                // oh.
                anim[id * 10 + i - 1] = S.ii(anim[id * 10 + i - 1], (i - 1) * ow, 0, ow, oh);
                anim[id * 10 + i - 1] = Lib_alpha.replacecolor(anim[id * 10 + i - 1], Lib_alpha.getcolor(anim[id * 10 + i - 1], 0, 0), 0);
            }
        }
    }

    public static void mapload() throws Exception {
        String geneva = new String();
        String loadMode = new String();
        String type = new String();
        int t = 0;
        int num = 0;
        int k = 0;
        int objectId = 0;
        int i = 0;
        res = S.r("/" + mapname + ".tmx");
        skip(3);
        mx = readi("width");
        my = readi("height");
        tw = readi("tilewidth");
        th = readi("tileheight");
        skip(9);
        //Слой 0: Блоки заднего фона
        geneva = Lib_base64v3.decode_string(txt.substring(3, txt.length()));
        String gen = new String(geneva);
        t = 0;
        do {
            num = S.gc(gen, t * 4);
            // Cells are stored column-major with four decoded characters each, read with S.gc. For
            // example, with my = 20, cell t = 45 lands in map[2][5] and is read at offset 180.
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
            // Callers pass " x" and " y" with a leading space so they match those attributes and
            // not an x or y inside another attribute name. Positions are shifted back by one tile.
            ox[i - 1] = readi(" x") - tw;
            oy[i - 1] = readi(" y") - th;

            if (otype[i - 1].compareTo("anim") == 0) {
                objectId = i - 1;

                skip(2);

                // Property lines are read one at a time until a line equal to "   </properties>",
                // three leading spaces included. Any other indentation never ends the loop.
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
                // Frames are loaded only after every property has been read, so the frame count
                // and load mode are known. The object's type is then replaced by its "type"
                // property.
                loadanim(loadMode, frm[getnum(objname[objectId]) - 1], getnum(objname[objectId]));
                otype[objectId] = type;
            }

            skip(3);
            // This is an exact match including one leading space. The object loop has no other
            // exit.
            if (txt.compareTo(" </objectgroup>") == 0) {
                break;
            }
        }
        // omax is the number of objects read, counting the one that closed the group.
        omax = i;
        skip(3);
        // Радиоактивный блок

        geneva = Lib_base64v3.decode_string(txt.substring(3, txt.length()));
        String gen2 = new String(geneva);
        t = 0;
        do {
            num = S.gc(gen2, t * 4);
            rad[t / my + 1 - 1][t % my + 1 - 1] = num;
            t++;
        } while (t != mx * my);

        S.r(res);
    }

    public static void anomaly(int id, int x, int y) throws Exception {
        int i = 0;
        i = getnum(objname[id - 1]);
        if (anm[id - 1] > 0) {
            // Frames play forward and then back. With frm = 4, anm 1 to 4 shows frames 1 to 4, anm
            // 5 shows frame 3, and anm 6 shows frame 2. An anm of 0 or at least 2*frm draws
            // nothing.
            if (anm[id - 1] <= frm[i - 1]) {
                G.drawImage(anim[i * 10 + anm[id - 1] - 1], x, y, Graphics.TOP | Graphics.LEFT);
            } else {
                if (anm[id - 1] < frm[i - 1] * 2) {
                    G.drawImage(anim[i * 10 + frm[i - 1] * 2 - anm[id - 1] - 1], x, y, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    public static int damage(int d, int i, int r, int l, Real b) throws Exception {
        int t = 0;
        Real n = new Real(1);
        n.sub(b);
        Real result = new Real(d * (i / 100));
        result.mul(n);
        // The call throws ArithmeticException when r is 0.
        result.mul(new Real(1 - l / r));
        result.trunc();
        return result.toInteger();
    }

    public static void right() throws Exception {
        G.drawImage(armed[1 - 1], hx - 8, hy - 22, Graphics.TOP | Graphics.LEFT); //основной
        // t_c selects the frame directly, so drp must have at least t_c + 1 entries.
        G.drawImage(drp[t_c - 0], hx - 2, hy - 20, Graphics.TOP | Graphics.LEFT); //Выброс
        if (t_c == 2) {
            // The clip limits the brace to the area left of hx + 12. It is reset to the full
            // screen right after, so later drawing is not cut.
            G.setClip(0, 0, hx + 12, sh); //скоба
            G.drawImage(armed[2 - 1], hx - 5, hy - 22, Graphics.TOP | Graphics.LEFT); //скоба
            G.setClip(0, 0, sw, sh);
        } else {
            G.drawImage(armed[2 - 1], hx - 8, hy - 22, Graphics.TOP | Graphics.LEFT); //скоба
        }
    }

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

}
