/*
 * Runs the game loop and input handling for a MIDP game. The constructor makes the canvas the
 * current display and schedules run through Display.callSerially; run paces frames by sleeping,
 * re-sends held keys, calls tick on the current GameController, repaints and schedules itself
 * again. Key presses and soft commands become game key numbers 0 to 19 through toGameKey, and
 * these are kept as bits in heldKeys and pendingKeys, which keyPressed, keyReleased and run share.
 * hideNotify sets paused, which drops input until the next paint clears it. paint draws the screen
 * into the static offscreen Graphics when overlay is set, and otherwise straight onto the canvas.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable, CommandListener {
   private static Graphics offscreen;
   public GameController screen;
   private Display display;
   /**
    * Target length of one frame in milliseconds; run sleeps for whatever part of it the previous
    * frame did not use.
    */
   private short frameDelay = 40;
   private long lastFrameTime;
   private long frameStart;
   private int gameKey;
   /**
    * One bit per game key, with bit n set while game key n is down; game keys run from 0 to 19, so
    * every shift fits in an int.
    */
   private static int heldKeys;
   public static boolean repeatMode;
   public static boolean paused;
   public static boolean keyHeld;
   /**
    * Used only in repeatMode: the keys whose press reached the screen and whose release has not
    * yet been passed on; run re-sends these.
    */
   private static int pendingKeys;
   private short repeatDelay = 100;
   private long lastRepeatTime;
   private boolean repaintPending;
   public static Command leftCommand;
   public static Command rightCommand;
   public static byte leftKeyCode;
   public static byte rightKeyCode;
   private static Overlay overlay;

   static {
      // Font metrics for the story text's margin and line height
      FontUtil.chineseCharWidth = Font.getDefaultFont().charWidth('\u4e00');
      FontUtil.fontHeight = Font.getDefaultFont().getHeight();
      // Public so other code can set the device's soft key codes; toGameKey tests them before any
      // other key.
      leftKeyCode = -6;
      rightKeyCode = -7;
   }

   public GameCanvas(MIDlet midlet) {
      this.display = Display.getDisplay(midlet);
      this.display.setCurrent(this);
      this.display.callSerially(this);
   }

   /**
    * Calls screen.keyPressed once for each set bit, in a fixed order: keys 0 to 9, then 15 and 16,
    * then 11 to 14, then 10, then 17 to 19. Bits above 19 are ignored. For keys = 1025 (bits 0 and
    * 10) the screen gets 0 and then 10.
    */
   private void applyHeldKeys(int keys) {
      if(paused) {
         return;
      }

      if((keys & 1) != 0) {
         this.screen.keyPressed(0);
      }

      if((keys & 2) != 0) {
         this.screen.keyPressed(1);
      }

      if((keys & 4) != 0) {
         this.screen.keyPressed(2);
      }

      if((keys & 8) != 0) {
         this.screen.keyPressed(3);
      }

      if((keys & 16) != 0) {
         this.screen.keyPressed(4);
      }

      if((keys & 32) != 0) {
         this.screen.keyPressed(5);
      }

      if((keys & 64) != 0) {
         this.screen.keyPressed(6);
      }

      if((keys & 128) != 0) {
         this.screen.keyPressed(7);
      }

      if((keys & 256) != 0) {
         this.screen.keyPressed(8);
      }

      if((keys & 512) != 0) {
         this.screen.keyPressed(9);
      }

      if((keys & 32768) != 0) {
         this.screen.keyPressed(15);
      }

      if((keys & 65536) != 0) {
         this.screen.keyPressed(16);
      }

      if((keys & 2048) != 0) {
         this.screen.keyPressed(11);
      }

      if((keys & 4096) != 0) {
         this.screen.keyPressed(12);
      }

      if((keys & 8192) != 0) {
         this.screen.keyPressed(13);
      }

      if((keys & 16384) != 0) {
         this.screen.keyPressed(14);
      }

      if((keys & 1024) != 0) {
         this.screen.keyPressed(10);
      }

      if((keys & 131072) != 0) {
         this.screen.keyPressed(17);
      }

      if((keys & 262144) != 0) {
         this.screen.keyPressed(18);
      }

      if((keys & 524288) != 0) {
         this.screen.keyPressed(19);
      }

   }

   /**
    * Soft commands go through keyPressed and keyReleased so they get the same pause check and
    * held-key bits as the matching soft keys.
    */
   public final void commandAction(Command command, Displayable displayable) {
      if(command == leftCommand) {
         this.keyPressed(leftKeyCode);
         this.keyReleased(leftKeyCode);
      } else {
         if(command != rightCommand) {
            return;
         }

         this.keyPressed(rightKeyCode);
         this.keyReleased(rightKeyCode);
      }

   }

   /**
    * Soft key codes are tested first and give 17 and 18, then # and * give 16 and 15, and the
    * digits give 0 to 9. Anything else goes by game action. While overlay is set the four
    * directions map differently: UP gives 13 instead of 11, DOWN gives 14 instead of 12, LEFT
    * gives 11 instead of 13 and RIGHT gives 12 instead of 14. FIRE gives 10, and any other action
    * gives 19.
    */
   private int toGameKey(int keyCode) {
      if(keyCode == leftKeyCode) {
         return 17;
      } else if(keyCode == rightKeyCode) {
         return 18;
      } else {
         switch(keyCode) {
         case KEY_POUND:
            return 16;
         case KEY_STAR:
            return 15;
         case KEY_NUM0:
            return 0;
         case KEY_NUM1:
            return 1;
         case KEY_NUM2:
            return 2;
         case KEY_NUM3:
            return 3;
         case KEY_NUM4:
            return 4;
         case KEY_NUM5:
            return 5;
         case KEY_NUM6:
            return 6;
         case KEY_NUM7:
            return 7;
         case KEY_NUM8:
            return 8;
         case KEY_NUM9:
            return 9;
         default:
            switch(this.getGameAction(keyCode)) {
            case UP:
               return overlay != null?13:11;
            case LEFT:
               return overlay != null?11:13;
            case 3:
            case 4:
            case 7:
            default:
               return 19;
            case RIGHT:
               return overlay != null?12:14;
            case DOWN:
               return overlay != null?14:12;
            case FIRE:
               return 10;
            }
         }
      }
   }

   public final void hideNotify() {
      if(this.screen != null) {
         this.screen.hideNotify();
      }

      // Set after the screen is told; keyPressed and keyReleased ignore input until the next paint
      // clears it.
      paused = true;
   }

   public final void keyPressed(int keyCode) {
      if(paused) {
         return;
      }

      // Kept in a field because run repeats this last key when repeatMode is off.
      this.gameKey = this.toGameKey(keyCode);
      heldKeys |= 1 << this.gameKey;
      if(this.screen != null) {
         if(repeatMode) {
            // The key stays pending, and repeats, until its release is reported.
            pendingKeys |= 1 << this.gameKey;
            keyHeld = true;
            // Re-sends every held key to the screen, not only the one just pressed.
            this.applyHeldKeys(heldKeys);
         } else {
            this.screen.keyPressed(this.gameKey);
         }
      }
   }

   public final void keyReleased(int keyCode) {
      if(paused) {
         return;
      }

      this.gameKey = this.toGameKey(keyCode);
      // Clears the key's bit, also when its press came while input was ignored.
      heldKeys &= ~(1 << this.gameKey);
      if(this.screen != null) {
         if(repeatMode) {
            // A key that is not pending gets no release call; keyHeld is cleared on this path only
            // when nothing at all is pending.
            if((pendingKeys & 1 << this.gameKey) == 0) {
               if(pendingKeys == 0) {
                  keyHeld = false;
               }

               return;
            }

            // The bit is known to be set here, so the XOR clears it.
            pendingKeys ^= 1 << this.gameKey;
            this.screen.keyReleased(this.gameKey);
         } else {
            this.screen.keyReleased(this.gameKey);
            keyHeld = false;
         }
      }

   }

   public final void paint(Graphics g) {
      if(overlay != null) {
         if(this.screen != null) {
            // With an overlay, the screen draws into the shared offscreen Graphics instead of g.
            this.screen.paint(offscreen);
         }
      } else if(this.screen != null) {
         this.screen.paint(g);
      }

      // Records that a frame was drawn, which run needs before it sends another key repeat;
      // painting also ends the pause that hideNotify set.
      this.repaintPending = true;
      paused = false;
   }

   public final void pointerPressed(int x, int y) {
      if(this.screen != null) {
         this.screen.pointerPressed(x, y);
      }

   }

   public final void pointerReleased(int x, int y) {
      if(this.screen != null) {
         this.screen.pointerReleased(x, y);
      }

   }

   public final void run() {
      this.frameStart = System.currentTimeMillis();
      // This is false while lastFrameTime is still 0, so the first frame does not sleep. Example:
      // with frameDelay 40 and 15 ms since the last frame, the thread sleeps 25 ms. If more than
      // 40 ms have passed, the negative argument makes Thread.sleep throw
      // IllegalArgumentException, which the catch swallows, so the frame runs at once.
      if(this.frameStart - this.lastFrameTime < this.frameStart) {
         try {
            Thread.sleep(this.frameDelay - (this.frameStart - this.lastFrameTime));
         } catch (Exception e) {
            ;
         }
      }

      this.lastFrameTime = System.currentTimeMillis();
      // Repeats at most once every repeatDelay ms, and only if a paint has happened since the last
      // repeat; repaintPending and the timer are reset even when nothing was sent.
      if(keyHeld && this.lastRepeatTime + this.repeatDelay < System.currentTimeMillis()) {
         if(this.repaintPending && this.screen != null) {
            if(repeatMode) {
               this.applyHeldKeys(pendingKeys);
            } else {
               this.screen.keyPressed(this.gameKey);
            }
         }

         this.repaintPending = false;
         this.lastRepeatTime = System.currentTimeMillis();
      }

      if(this.screen != null) {
         this.screen.tick();
      }

      this.repaint();
      // callSerially runs this again soon after the repaint cycle completes, so a paint comes
      // between consecutive ticks.
      this.display.callSerially(this);
   }

   public final void setFrameDelay(int delay) {
      // The cast keeps only the low 16 bits, so values above 32767 wrap around.
      this.frameDelay = (short)delay;
   }

   public final void showNotify() {
      if(this.screen != null) {
         this.screen.showNotify();
         return;
      }

   }
}
