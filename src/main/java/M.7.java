import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Menu canvas whose state lives in static fields; gmenu keeps running while menu stays 1.
 */
public class M extends GameCanvas implements Runnable{
  public static M T;
  public static Graphics G;
  public static int KC;
  public static int continue_;
  public static int np;
  public static int new_;
  public static int menu;
  public static String profile;
  public static Image splash;
  public static String s;
  public static int sh;
  public static String[] st;
  public static int sw;

   public static void gmenu()
    throws Exception{
       do {
        int i=0;
      // The key is read once and KC is cleared, so each press is handled on one pass only.
      int savedKey = KC;
      KC=0;
      int act=joy(savedKey); 
      if (((savedKey==Canvas.KEY_NUM5)|(act==Canvas.FIRE))){
        do{
        // Using break to leave a do-while(true) acts as a chain of exclusive choices; np is reset
        // to 0 so the cursor goes back to item 1.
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

        // Item 1 only starts a game while still on the main menu (menu==1); it sets menu to -1,
        // which ends the loop.
        if (((menu==1)&(np==1))) {
          new_=-1;
          menu=-1;
          np=0;
          break ;
        }
        
        break ;
      }while(true);
        
      }
      if ((np==0)) {
        np=1;
      }
      if (((savedKey==Canvas.KEY_NUM2)|(act==Canvas.UP))) np--;
      if (((savedKey==Canvas.KEY_NUM8)|(act==Canvas.DOWN))) np++;
    // The cursor wraps around items 1..8: moving down from 8 gives 1, and moving up from 1 gives
    // 8.
    if ((np==9)) np=1;
    if ((np==0)) np=8;

        G.drawImage(splash,0,0,Graphics.TOP|Graphics.LEFT);
        G.setColor(255,255,0);
        G.drawString(profile,sw-G.getFont().stringWidth(profile),0,Graphics.TOP|Graphics.LEFT);
          
        if (continue_==-1){
          // Items 1 and 8 are relabelled when continue_ is -1; every other value uses the new-game
          // labels.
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
          
          // Each row is 12 pixels high and anchored to the bottom, so item 8 is drawn at sh-19.
          text(st[i-1], 5 , sh-115+i*12); 
        }
          
      T.repaint(); 
      T.serviceRepaints();
      Thread.sleep(1);

      } while(menu==1);

   }

}
