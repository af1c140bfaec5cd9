import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas
implements Runnable
{

    public static Random RNG;
    public static M T;
    public static Graphics G;
    public static int KC;
    public static int KP;
    public static int accuracy[];
    public static Image armb;
    public static int anm[];
    public static Real armour;
    public static int b;
    public static Real blife[];
    public static int cs;
    public static int cl;
    public static Image bpanel;
    public static int bullts;
    public static int bspeed[];
    public static Real cg;
    public static Real cb;
    public static int clsize[];
    public static Real cr;
    public static int dir;
    public static Image drp[];
    public static Image gbar;
    public static int fn;
    public static Image frames[][];
    public static int fr;
    public static int frt;
    public static int g;
    public static int ggr[];
    public static int ks;
    public static int i;
    public static int h3;
    public static int hx;
    public static Real health;
    public static int hn;
    public static int hrs;
    public static int hy;
    public static int j;
    public static Image img[];
    public static int inp;
    public static String item[];
    public static int ix[];
    public static int iy[];
    public static int jspeed;
    public static String kalibr[];
    public static int kl;
    public static String klbr[];
    public static int ksl;
    public static Real ksp;
    public static int l;
    public static Image lifb;
    public static Real ll;
    public static int lvl;
    public static int map[][];
    public static Real massa[];
    public static int maxwait;
    public static int my;
    public static int mx;
    public static String modes[];
    public static int nbul;
    public static Image obj[];
    public static String objname[];
    public static int omax;
    public static String otype[];
    public static int prd;
    public static int ox[];
    public static int oy[];
    public static int oxs[];
    public static int oys[];
    public static int pl;
    public static int pg;
    public static int pb;
    public static int pr;
    public static int rad[][];
    public static int r;
    public static Image radar;
    public static int range[];
    public static int rate[];
    public static Real rdct;
    public static int rd;
    public static Real rrad;
    public static int rgm;
    public static int scr[][];
    public static String s;
    public static int scn;
    public static int sh;
    public static Real sht;
    public static Image shadow[];
    public static Image stop[];
    public static String stime;
    public static int sw;
    public static int t_c;
    public static int t_t;
    public static int txp;
    public static int th;
    public static int tf;
    public static int tw;
    public static int totake;
    public static int time;
    public static int tx;
    public static int typ;
    public static int ty;
    public static int x;
    public static int wait;
    public static String wname[];
    public static Image wimg[];
    public static int wklv;
    public static Real xbul[];
    public static Real xbs[];
    public static int y;
    public static Real xpb[];
    public static Real ybul[];
    public static Real ybs[];
    public static Real ypb[];

    public static void game_cycle()
        throws Exception
    {

        preload();

        do{

            jspeed = (int)(System.currentTimeMillis());

            fr++;
            // Every twelve frames a new random value 0..2 goes into hn; masking with 0x7fffffff
            // keeps nextInt non-negative so the modulo never yields a negative index.
            if(fr >= 4*3)
            {
                hn = (RNG.nextInt() & 0x7fffffff)%3;
                fr = 0;
            }
            // Copies the visible ty-by-tx window of the map, starting at tile (typ, txp), into
            // scr; drawing below reads only scr, so this must run before the tile loop.
            for( j=1; ty >=j ; j++){
                for( i=1; tx >=i ; i++){
                    scr[j -1][i -1] = map[typ +j-1][txp +i-1];
                }
            }

            if( nbul >0){
                for( i=1; nbul >=i ; i++){
                    if( blife[-1+i].greaterThan( new Real( -1 ) )){
                        // remember where the trace of the bullet starts
                        if( klbr[-1+i].compareTo("gauss")==0){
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
                        Real pos = new Real( xbul[-1+i] );
                        pos.add( xbs[-1+i] );
                        xbul[-1+i] = pos;
                        pos = new Real( ybul[-1+i] );
                        pos.add( ybs[-1+i] );
                        ybul[-1+i] = pos;
                        Real life = new Real( blife[-1+i] );
                        // Bullet life grows by the weapon's speed divided by 50 in integer
                        // arithmetic, so a bspeed below 50 adds nothing and the bullet never
                        // outlives its range.
                        life.add( new Real( bspeed[ (-1+t_c)*10+t_t-1 ] /50 ) );
                        blife[-1+i] = life;
                    }
                    // Once life passes the weapon range the slot is marked -1 and the later
                    // bullets shift down one place to keep the live ones packed at the front.
                    if( blife[-1+i].greaterThan( new Real( range[ (-1+t_c)*10+t_t-1 ] ) )){
                        blife[-1+i] =  new Real( -1 );
                        if(nbul >1&i!=nbul ) {
                            // The shift reads slot j, one past the slot it writes, up to slot
                            // nbul, so the arrays need at least nbul+1 entries.
                            for( j=i; nbul >=j ; j++){
                                xbul[-1+j] = xbul[j+1-1];
                                ybul[-1+j] = ybul[j+1-1];
                                xpb[-1+j] = xpb[j+1-1];
                                ypb[-1+j] = ypb[j+1-1];
                                blife[-1+j] = blife[j+1-1];
                                xbs[-1+j] = xbs[j+1-1];
                                ybs[-1+j] = ybs[j+1-1];
                            }

                        }
                        // Because the loop index is not stepped back after a removal, the bullet
                        // shifted into slot i is not updated again until the next frame.
                        nbul--;
                    }
                }
            }


            // An empty magazine is refilled to the weapon's clip size; a negative count is a
            // reload in progress and is left alone here.
            if( bullts ==0 )
            {
                bullts = clsize[ (-1+t_c)*10+t_t-1 ];
            }

            // a negative count is the reload delay running out
            if( bullts<1 ) bullts++;

            cs = 0;
            cl = 0;
            // KC is cleared as soon as it is read so a single press is handled only once; KP, the
            // held key, is read again every frame.
            int clicked = KC;
            KC = 0;
            cl = clicked;
            cs = joy(cl);

            // With an empty magazine the burst counter frt resets, so the next burst starts fresh
            // once the reload ends.
            if( bullts ==0 ) frt=0;

            if( frt ==0 ){
                kl=0;
                ks=0;
                kl=KP;
                ks = joy(kl);
            } else {
                // During a burst the held key is sampled when frt reaches the burst length rgm; if
                // it differs from the key that started the burst, the burst ends.
                if( frt ==rgm )ksl=KP;
                if( ksl !=kl){
                    frt=0;
                    kl=0;
                    ks=0;
                }
            }

            if( ks !=0&health .greaterThan( new Real(  0) )){

                // 0x1000000 means the way is blocked
                if( ks ==2)
                {
                    Real step = new Real( ksp );
                    step.mul( new Real( -1 ) );
                    step.trunc();
                    if( collide(step.toInteger(), 0 )!=0x1000000) {
                        Real move = new Real( 1 );
                        move.mul( ksp );
                        move.trunc();
                        x-=move.toInteger();
                    }
                    dir = 3;
                }

                if( ks ==5)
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

                if( ks ==1)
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

                if( ks ==6)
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


                // A shot in this frame lowers sht by one and a held fire key lowers it by a
                // further 0.3 per bullet, never once it is at 2 or below; sht climbs back by 0.2 a
                // frame while fire is not held, up to 10.
                if( (cl=='5'|cs==8)&sht .greaterThan( new Real(  2) )) {
                    Real shot = new Real( sht );
                    shot.sub( new Real( 1 ) );
                    sht = shot;
                }

                // Only classes 2..7 fire, and only with rounds in the magazine, the rate cooldown
                // elapsed, and either automatic mode (rgm 0) or a burst not yet at length rgm.
                if( (kl=='5'|ks==8) && ( t_c >1&t_c <8& bullts >0&cooldown(1, rate[ (-1+t_c)*10+t_t-1 ] )!=0 ) && (frt >=0&frt <rgm|rgm==0) )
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
                    // Firing the last round starts a reload; e.g. massa 1.5 gives 15+30 = 45,
                    // bullts becomes -45 and then -46 after the decrement, and it counts up by one
                    // a frame until it reaches 0 and the clip refills.
                    if( bullts ==1 ) {
                        sound("reload.wav");

                        // heavier weapons take longer to reload
                        Real weight = new Real( massa[(-1+t_c)*10+t_t-1 ] );
                        weight.mul( new Real( 10 ) );
                        weight.trunc();
                        int tempp = weight.toInteger()+30;
                        bullts = -1*tempp;
                    }
                    bullts--;

                    createbullet( accuracy[ (-1+t_c)*10+t_t-1 ], bspeed[
                                   (-1+t_c)*10+t_t-1 ],
                                                  kalibr[ (-1+t_c)*10+t_t-1 ] );

                }

                // The XOR pairs are each true for either direction of an axis, so fn only advances
                // while walking.
                if( (ks==2^ks==5)|( ks==6^ks==1)) fn++;
                Real cycle = new Real( 40 );
                cycle.div( ksp );
                cycle.trunc();
                // fn wraps after 40/ksp frames, split into four equal frames for the walk
                // animation below; e.g. ksp 2 wraps at 20 and changes picture every 5 frames.
                if(fn >= cycle.toInteger()) fn=0;

            }
            if( cl=='*')
            {
                // The star key moves rgm to the next character of the weapon's modes string,
                // wrapping to the start; a rgm not in the string gives indexOf -1 and so picks the
                // first mode.
                rgm = S.parseInt( String.valueOf( (char) S.gc( modes[ (-1+t_c)*10+t_t-1 ],
                    (modes[ (-1+t_c)*10+t_t-1 ].indexOf( ""+rgm )+1)%modes[ (-1+t_c)*10+t_t-1 ].length() ) ) );
            }

            if( cl =='0' )
            {
                // Key 0 with a weapon in hand swaps it for the item underfoot, or drops it with
                // its current round count; with no weapon it only picks up.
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

            if( kl !='5'&ks !=8&sht .lessThan( new Real( 10 ) )) {
                Real shot = new Real( sht );
                shot.add( new Real( "0.200000" ) );
                sht = shot;
            }

            h3 = kl;
            ksl = kl;

            // At the map edges the sub-tile offset is clamped to one tile so the view cannot
            // scroll past the first or last row or column.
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

            for( j=1; ty >=j ; j++){
                for( i=1; tx >=i ; i++){
                    // Tiles are drawn from one tile up and left of the screen, so scr holds a
                    // margin of one tile around the visible area.
                    G.drawImage(img[scr[j -1][i -1] -0],
                         (i -2)*tw -x , (j -2)*th -y , 20);
                }
            }

            for( i=1; omax>=i ; i++){
                if( oxs[getnum(objname[-1+i])-1] != 256)
                G.drawImage(shadow[getnum(objname[-1+i])-1], ox[-1+i]-txp*64+oxs[getnum(objname[-1+i])-1]
                 -x , oy[-1+i]-typ*64+ oys[getnum(objname[-1+i])-1] -y , 20);
            }

            drawitems();

            for( i=1; omax>=i ; i++){
                lvl = level(i);
                // Objects at level 0xff01 are skipped here and drawn after the player so they
                // appear on top.
                if( lvl != 0xff01)
                G.drawImage(obj[getnum(objname[-1+i])-1], ox[-1+i] -txp*64
                     -x , oy[-1+i]-typ*64 -y , 20);
                // A level of 0x10000 while the object is idle costs 32 health and starts a
                // 16-frame animation; the damage is not taken again until anm returns to -1.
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



            if(( ks==2| ks==5 | ks==6 | ks==1 ) & health .greaterThan( new Real( 0 )) ) {

            // The four bounds split fn's range 0..40/ksp into the four walk frames.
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

            for(i=1; omax>=i; i++){

                if( level(i) == 0xff01 &
                 ox[-1+i]-txp*64 -x +
                     obj[getnum(objname[-1+i])-1].getWidth()>-4&ox[-1+i]-txp*64 -x <sw+4)
                    G.drawImage(obj[getnum(objname[-1+i])-1],ox[-1+i]-txp*64 -x ,
                     oy[-1+i]-typ*64 -y , 20);

            }

            G.setColor(0, 255, 0);


                // Once the offset passes a full tile the window moves one tile and the offset
                // resets to 0, so x and y always stay within about one tile.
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


                // Radiation is read from the 64-pixel cell under the player; positive values are
                // lowered by 24 before use.
                rd =
                     (
                         rad
                         [ (hy +typ*64 +y )/64  + 1-1 ]
                        [ (hx +txp*64 +x )/64  + 1-1 ]
                     );

                if(rd >0) rd -=24;
                // The shown level rrad moves toward rd by 0.07 a frame, and the dose rdct decays
                // by 0.02 a frame while rising by rrad/10 while below 100.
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

                // Health falls each frame by the dose over 200; e.g. a dose of 40 costs 0.2 a
                // frame.
                if(rdct.greaterThan( new Real( 0 ) )) {
                    Real loss = new Real( rdct );
                    loss.div( new Real( 200 ) );
                    Real life = new Real( health );
                    life.sub( loss );
                    health = life;
                }
                G.drawString("Rad:" + rd, sw-36, 22, 20);

                // Geiger clicks come more often as rd rises: the wait is the last clip's ggr entry
                // plus 1500 minus 150 per unit of rd.
                if( rd >0&cooldown(3,ggr[prd-1]+1500-150*rd )!=0) {
                prd = (RNG.nextInt() & 0x7fffffff)%8+1;
                sound("geiger_"+prd +".wav");
                }

                // totake ends as the last item whose box contains the player's point, or 0 when
                // none does.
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

                for( i=1; nbul >=i ; i++){

                    if( blife[-1+i].greaterThan( new Real( 0 ) )){
                        drawtrace(xpb[-1+i],ypb[-1+i],xbul[-1+i],ybul[-1+i], klbr[-1+i]);

                        Real nextX = new Real( xbul[-1+i] );
                        nextX.add( xbs[-1+i] );
                        nextX.trunc();
                        Real nextY = new Real( ybul[-1+i] );
                        nextY.add( ybs[-1+i] );
                        nextY.trunc();
                        // A bullet whose next position collides gets life 5000 so the range check
                        // on the next frame removes it.
                        if( bulcld(nextX.toInteger(), nextY.toInteger())
                        ==0x1000000 )
                        {
                            blife[(-1+i)]= new Real(5000);
                        }



                    }
                }


            font("sbr");
            G.setColor(255,255,0);

                time = (int)(System.currentTimeMillis()/1000
                );

            // each real second is one game minute; colours and light drift toward the hour's targets
            Calendar clock = Calendar.getInstance();
            clock.setTime( new Date( (long) time * 1000 ) );
            // The block runs once per change of the wall-clock second; scn counts game minutes and
            // each colour channel and the light step by a sixtieth of the previous-to-target gap,
            // so they arrive in about one game hour.
            if( s.compareTo( ""+clock.get(Calendar.SECOND) )!=0 )
            {
                scn++;
                if(scn==60)scn=0;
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
            // this to once per hour and is rearmed when the second reads 1.
            if(scn==0&tf==0)
            {
                pr = r;
                pg = g;
                pb = b;
                pl = l;
                hrs++;
                tf=1;
            }

                if( s.compareTo(String.valueOf('1'))==0)
                    tf=0;

            if( hrs==24)
                hrs=0;

            G.drawImage(radar, 0, 0, 20 );
            G.drawImage(gbar, 0, sh-gbar.getHeight(), 20 );

            if( scn>9){
                if(hrs<10) stime="0"+hrs+":" +scn;
                    else stime=""+hrs+":" +scn;
            } else {
                if(hrs<10) stime="0"+hrs+":0" +scn;
                    else stime=""+hrs+":0" +scn;
            }
            G.drawString(stime, 34, -2, 20 );

            text(wname[ (-1+t_c)*10+t_t-1 ],
             (84-(wname[ (-1+t_c)*10+t_t-1 ].length()) * 6 )/2,
               sh -42);

            if(rgm>0) text(""+rgm, 82,sh -42);
                else text(String.valueOf('A'), 82,sh -42);

            G.drawImage(bpanel, sw-bpanel.getWidth(),
                sh -bpanel.getHeight(), 20 );

            if(t_c  > 1&t_t > 0 )
            {
                G.drawImage(wimg[ (-1+t_c)*10+t_t-1 ],
                (97-wimg[ (-1+t_c)*10+t_t-1].getWidth())/2,
                sh -(34+wimg[ (-1+t_c)*10+t_t-1].getHeight())/2, 20);

                G.drawString(""+bullts+"/99",90-G.getFont().stringWidth(""+bullts+"/99"),sh -15,20);
            }

            Real armourBar = new Real( armour );
            armourBar.div( new Real( 2 ) );
            armourBar.trunc();
            // The clip width is half the value, so 100 health shows a 50-pixel bar.
            G.setClip(sw-58, sh-23, armourBar.toInteger(),10);
            G.drawImage(armb, sw-58, sh-23, 20);
            Real healthBar = new Real( health );
            healthBar.div( new Real( 2 ) );
            healthBar.trunc();
            G.setClip(sw-58, sh-12, healthBar.toInteger(),10);
            G.drawImage(lifb, sw-58, sh-12, 20);

            G.setClip(0,0,sw,sh);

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


            // Each frame aims at 48 ms; the sleep is what is left after the frame's work, never
            // negative, and maxwait keeps the largest such wait, used when the clock shows no time
            // elapsed.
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
            if( wait < 0 ) wait = 0;
            Thread.sleep( wait );

        }
        while( kl != -7  );

    }
}
