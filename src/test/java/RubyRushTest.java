/*
 * Drives the real MIDlet, started by the headless emulator, through its key presses.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.*;

public class RubyRushTest {
    static RubyRush midlet;
    static RubyRush.Board board;
    @BeforeClass public static void start() throws InterruptedException {
        System.setProperty("java.awt.headless","true");
        Headless.main(new String[]{"--appclassloader","system","RubyRush"});
        midlet=(RubyRush)MIDletBridge.getCurrentMIDlet();
        while(board==null) { // the host shows the board on its own thread
            Thread.sleep(50);
            board=(RubyRush.Board)Display.getDisplay(midlet).getCurrent();
        }
        state(0,19,0,null); // the game as startApp shows it
    }
    /**
     * Each character is passed as a raw key code; in MIDP the keypad codes for 0 to 9 equal the
     * character codes of '0' to '9', so "26" presses key 2 and then key 6.
     */
    void keys(String s) {
        for(char c:s.toCharArray()){board.keyPressed(c);}
    }
    /**
     * Asks the canvas which key code carries the game action, so the test does not depend on the
     * emulator's key mapping.
     */
    void action(int a) {
        board.keyPressed(board.getKeyCode(a));
    }
    /**
     * Static so that the class-level start() can check the first screen too; result stays null
     * while a game is running.
     */
    static void state(int pos,int rock,int score,String result) {
        assertEquals(pos,board.pos);
        assertEquals(rock,board.rock);
        assertEquals(score,board.score);
        assertEquals(result,board.result);
    }
    /**
     * Loops until the game reports a result, so it never returns if pressing 2 can't end a game;
     * key 5 then starts a new game from the initial state.
     */
    @Before public void fresh() { // finish the game, then restart it
        while(board.result==null){keys("2");}
        keys("5");
    }
    @Test public void startPauseResume() throws InterruptedException {
        keys("6");
        midlet.pauseApp();
        midlet.startApp();
        Thread.sleep(300); // let the host show what startApp set
        assertSame(board,Display.getDisplay(midlet).getCurrent());
        state(1,19,0,null);
    }
    @Test public void move() {
        keys("6");
        state(1,19,0,null);
        action(Canvas.LEFT);
        state(0,18,0,null);
        keys("2");
        state(0,18,0,null);
        keys("2");
        state(0,17,0,null);
    }
    @Test public void collectInOrderAndWin() {
        keys("466");
        assertEquals(2,board.pos); // cell 2 is the fifth ruby
        assertEquals(0,board.score);
        int last=0;
        for(char c:"66444488886666622442244888".toCharArray()) {
            keys(""+c);
            // A single key press may collect at most one ruby.
            assertTrue(board.score==last||board.score==last+1);
            last=board.score;
        }
        assertEquals(6,board.score);
        assertEquals("Rich! OK: retry",board.result);
    }
    @Test public void caught() {
        keys("66688"); // the player walks into the boulder
        state(13,13,0,"Caught. OK: retry");
        keys("5666688"); // the boulder steps onto the player
        state(14,14,1,"Caught. OK: retry");
    }
    @Test public void restart() {
        keys("666688");
        // A finished game ignores moves.
        keys("6");
        state(14,14,1,"Caught. OK: retry");
        keys("5");
        state(0,19,0,null);
        // After a restart the six rubies are back in the same cells, in this order.
        assertArrayEquals(new int[]{4,20,24,12,2,15},board.rubies);
        keys("66688");
        // FIRE restarts a finished game just as key 5 does.
        action(Canvas.FIRE);
        state(0,19,0,null);
    }
    @Test public void draw() {
        // The board is a centred square with side unit, split into 5 by 5 cells of 20 hundredths
        // each, so cell n lies in column n%5 and row n/5.
        int w=board.getWidth(),h=board.getHeight(),unit=Math.min(w-6,h-48);
        Image img=Image.createImage(w,h);
        board.paint(img.getGraphics());
        int[] cells={0,4,19,12},dy={10,10,6,10},colours={0xFFC356,0xFF527B,0x6194FF,0x253953};
        for(int i=0;i<4;++i) {
            int[] p=new int[1];
            // For cell 19 (column 4, row 3, dy 6) the sample lands 90% of unit across and 66%
            // down, offset by the margins (w-unit)/2 and (h-unit)/2.
            img.getRGB(p,0,1,(w-unit)/2+(cells[i]%5*20+10)*unit/100,
                (h-unit)/2+(cells[i]/5*20+dy[i])*unit/100,1,1);
            // The mask drops the alpha byte, so only the colour is compared.
            assertEquals(colours[i],p[0]&0xFFFFFF);
        }
    }
}
