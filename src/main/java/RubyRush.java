/*
 * A MIDlet that runs a 5x5 grid chase game: the player moves one cell per key press and collects
 * rubies in a fixed order while a boulder closes in. keyPressed turns keys into a (dx, dy)
 * step, and input either passes it to play or restarts a finished game. Every input ends in
 * repaint. paint scales a 100-unit playfield to the screen, and draw renders each cell through
 * box. All game state lives in Board's fields and is shared by these methods.
 */
import com.kddi.system.PhoneSystem;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class RubyRush extends MIDlet {
    private Board board;
    public void startApp() {
        // The board is created only once, so resuming after a pause keeps the game in progress.
        if(board==null){board=new Board();}
        Display.getDisplay(this).setCurrent(board);
    }
    public void pauseApp() {}
    public void destroyApp(boolean unconditional) {}
    static class Board extends Canvas {
        int left, top;            // playfield origin in pixels
        int unit;                 // pixels per playfield unit
        int turn;                 // increases after each player move
        int[] rubies;             // sequence of targets
        int pos;                  // player position
        int rock;                 // boulder position
        int score;                // number of rubies collected
        String result;            // current game result
        String help = "Mine the rubies";
        void label(Graphics g,String s,int x,int y) {
            g.drawString(s,x,y,Graphics.BASELINE|Graphics.LEFT);
        }
        static final int night=0xFF0D152A,tile=0xFF253953,mint=0xFF4FE2C2,
            gold=0xFFFFC356,rose=0xFFFF527B,blue=0xFF6194FF,white=0xFFF3FAFB;
        void input(int dx,int dy) { // process one input action
            // A null result means a game is running. After a result, only the fire action (0,0)
            // restarts, and direction keys are ignored.
            if(result==null){play(dx,dy);}
            else if(dx==0&&dy==0){
                result=null; // return to startup help
                // reset() leaves score untouched, so it is cleared here.
                score=0; // reset score
                reset();
            }
            repaint();
        }
        public void keyPressed(int k) {
            int lk = PhoneSystem.getKeyState(false);
            int g = getGameAction(k);
            // Platform key bits, key codes and game actions all count. The first matching branch
            // wins, so left takes priority when several are held.
            if(((lk & 0x2000) != 0)||(k == KEY_NUM4)||(g == LEFT)){input(-1,0);}
            else if(((lk & 0x4000) != 0)||(k == KEY_NUM6)||(g == RIGHT)){input(1,0);}
            else if (((lk & 0x1000) != 0)||(k == KEY_NUM2)||(g == UP)){input(0,-1);}
            else if(((lk & 0x8000) != 0)||(k == KEY_NUM8)||(g == DOWN)){input(0,1);}
           
            else if (k == KEY_NUM5||g == FIRE){input(0,0);}
        }
        Board() { //constructor
            reset();
        }
        int wrap(int v,int n) {
            return (v+n)%n;
        }
        void box(Graphics g,int x,int y,int w,int h,int c)  {
            g.setColor(c);
            // Positions are in hundredths of unit and sizes round up, so neighbouring boxes leave
            // no gaps. For example, unit=150 and w=18 gives (2700+99)/100=27 pixels.
            g.fillRect(left+x*unit/100,top+y*unit/100,
                (w*unit+99)/100,(h*unit+99)/100);
        }
        public void paint(Graphics g)  { //render just before screen update
      int w=getWidth(),h=getHeight();
       // For a 240x268 screen, unit=min(234,220)=220, left=10 and top=24.
       unit=Math.min(w-6,h-48); //square playarea (leave room for text)
       left=(w-unit)/2; //centered, accounting for odd/even dims 
       top=(h-unit)/2;  //centered, wasting 1 pixel if uneven
            g.setColor(night);
            g.fillRect(0,0,w,h);
            g.setColor(white);
            label(g,"RubyRush",left,top-6);
            g.setColor(gold);
            label(g,Integer.toString(score),left+unit-26,top-6);
            draw(g);
            g.setColor(result==null?mint:gold);
            label(g,result==null?help:result,left,top+unit+19);
        }
        
        void reset() { //begin level
            rubies=new int[]{4,20,24,12,2,15};
            pos=0;
            rock=19;
            turn=0;
        }
        void play(int dx,int dy) { //interpret user input during game
            // A move off the edge, such as pos=4 with dx=1
            // (nx=5), keeps pos but still counts as a turn.
            int nx = pos % 5 + dx;
            int ny = pos / 5 + dy;
            if(nx < 0 || ny < 0 || nx >= 5 || ny >= 5) {
                // keep position unchanged
            } else {
                pos = nx + ny * 5;
            }
            if(pos==rock){result="Caught. OK: retry";return;}
            // Because of the && short-circuit, score only rises on the current target. The game
            // ends at 6 before rubies[6] could be read.
            if(pos==rubies[score]&&++score==6){result="Rich! OK: retry";return;}
            // The boulder moves on every second turn only.
            if(++turn%2!=0)return; //act AFTER you
            int tx=rock%5,ty=rock/5; // boulder steps toward the player
            // The boulder closes the column gap first, then the row. For example, rock=19 and
            // pos=0 moves the boulder to 18.
            if(tx!=pos%5)tx+=tx<pos%5?1:-1;
            else ty+=ty<pos/5?1:-1;
            rock=ty*5+tx;
            if(rock==pos){result="Caught. OK: retry";}
        }
        void draw(Graphics g) { //render the board
            int i;
            // Each cell spans 20 units, so 5 cells fill the 100-unit playfield. The player is
            // drawn last, on top.
            for(i=0;i<25;++i) {
                int x=i%5*20,y=i/5*20;
                box(g,x+1,y+1,18,18,tile);
                if(score<6&&i==rubies[score]) {
                    box(g,x+4,y+7,12,6,rose);
                    box(g,x+7,y+4,6,12,rose);
                }
                if(i==rock) {
                    box(g,x+3,y+4,14,12,blue);
                    box(g,x+6,y+8,8,3,night);
                }
                if(i==pos) {
                    box(g,x+5,y+5,10,10,gold);
                }
            }
        }
    }
}
