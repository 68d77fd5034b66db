package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// One section of a larger class, which holds the game view's drawing helpers and the player's
// movement and scroll checks. Other sections hold the rest; members used here but not declared
// here, such as handleMenuKey2(int) and drawOutlinedString(...), are declared there.
public final class GameController extends Canvas {
   private boolean initialized2 = false;
   public static boolean enabled = true;
   public Actor[] actors;
   public Item[] items;
   public Level level;
   public Player player;
   public ItemShopView effects;
   public GameOverScreen hud;
   public TitleScreen dialog = null;
   public Image[] creatureFrames;
   public Image bubbleTopImage = null;
   public Image backgroundImage3 = null;
   public static Image[] arrowImages;
   public Image backgroundImage = null;
   public Image fieldImage = null;
   public Image bodyImage = null;
   public Image arrowImage = null;
   public Image attackRightImage = null;
   public Image attackRightAltImage = null;
   public Image guardLeftImage = null;
   public Image guardRightImage = null;
   public Image crouchLeftImage = null;
   public Image crouchRightImage = null;
   public static Image digitImage = null;
   public Image slideRightImage = null;
   public Image flagImage = null;
   public Image dieImage = null;
   public static Image fogImage = null;
   public static Image coinImage = null;
   // characters in the same order as the frames of the digit strip
   private static char[] digitKeys = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '+', '-', '=', '*'};
   public int counter = 0;
   /**
    * With a screen 208 pixels high, groundY is 172, levelId 92 and scrollBottomY 108.
    */
   public static final int groundY = ScreenSize.height - 36;
   public static final int levelId = groundY - 80;
   public static final int scrollBottomY = groundY - 64;
   public int columns = 0;
   public int mapRows = 0;
   public int baseY = 38;
   public int cameraOffsetY = 0;
   public int playerX = 38;
   public int ballY = 0;
   public int dieX;
   public int dieY;
   public int posZ;
   public int frameCount = 0;
   public int animTick = 0;
   public int moveStep = 0;
   private static int[] coinCounts = new int[7];
   public byte coinIndex = 0;
   public byte walkFrame = 0;
   public byte tileHeight = 16;
   public byte comboCount = 0;
   public byte gravityStep = 4;
   public byte bounceA = 0;
   public byte frameDelay = 2;
   public byte attackFrame = 0;
   public byte dieFrame = 0;
   public boolean facingLeft = false;
   public static boolean facingLeft2 = false;
   public static boolean facingRight = true;
   public boolean canMove = true;
   public boolean blockLeft = false;
   public boolean blockRight = false;
   public boolean dashing = false;
   public boolean cameraMoving = false;
   public boolean animating = false;
   public boolean fading = false;
   public boolean flagK = false;
   public boolean flagL = false;
   public static boolean attackingLeft = false;
   public static boolean attackingRight = false;
   public static boolean actionHeldA = false;
   public static boolean actionHeldB = false;
   public boolean forceCamera = false;
   public boolean alarmSounded = false;
   public boolean paused = false;
   public boolean blockAhead = false;
   public boolean bossAlive = false;
   public boolean blockBelow = false;
   public boolean airborne = false;
   public boolean animA = false;
   public boolean animB = false;
   public static boolean acting = false;
   public static boolean musicEnabled = true;
   public static int maxSlots = 8;
   private boolean showNoItemText = false;
   public byte menuSubIndex = 0;
   private Image backgroundImage2;
   private VillageMap activePanel;
   public StoryDialog keyHandler;

   private void updatePhysics() {
      if(this.animA || this.animB) {
         this.animA = false;
         this.animB = false;
      }

      // The value of comboCount sets how long a dash lasts: 0, 1 and 2 give 8, 10 and 12 frames.
      // Any other value keeps the previous animTick.
      switch(this.comboCount) {
      case 0:
         this.animTick = 8;
         break;
      case 1:
         this.animTick = 10;
         break;
      case 2:
         this.animTick = 12;
      }

      if(this.player.keysDown[6]) {
         this.animTick = 12;
      }

      // A gravityStep below 2 is raised to 2, so a sideways step is never 0 or 1 pixel.
      if(this.gravityStep < 2) {
         this.gravityStep = 2;
      }

      // Each sideways step is tried first and then checked, so isBlockedY() sees the new playerX.
      // The step stays only when isBlockedY() returns true. Otherwise it is undone, and
      // cameraMoving has been set to true.
      if(this.fading) {
         if(!this.flagL) {
            this.playerX -= this.gravityStep;
            if(!this.isBlockedY()) {
               this.playerX += this.gravityStep;
            }
         } else {
            this.playerX -= this.frameDelay;
            if(!this.isBlockedY()) {
               this.playerX += this.frameDelay;
            }
         }
      }

      if(this.flagK) {
         if(!this.flagL) {
            this.playerX += this.gravityStep;
            if(!this.isBlockedY()) {
               this.playerX -= this.gravityStep;
            }
         } else {
            this.playerX += this.frameDelay;
            if(!this.isBlockedY()) {
               this.playerX -= this.frameDelay;
            }
         }
      }

      if(this.frameCount >= this.animTick) {
         this.dashing = false;
         this.frameCount = this.animTick;
      }

      if(this.dashing) {
         // The post-increment reads frameCount before adding one. With animTick 8 and frameCount
         // 0, moveStep is 8, capped to 6. At frameCount 3 it is 5, so the rise slows until
         // frameCount reaches animTick and dashing ends.
         this.moveStep = this.animTick - this.frameCount++;
         if(this.moveStep > 6) {
            this.moveStep = 6;
         }

         // There is no vertical move while actionHeldA or either attack flag is set. The vertical
         // step is kept only when isBlockedX() returns true.
         if(!actionHeldA && !attackingRight && !attackingLeft) {
            this.ballY -= this.moveStep;
            if(!this.isBlockedX()) {
               this.ballY += this.moveStep;
            }
         }
      } else {
         // When not dashing, frameCount counts down and can go negative, so moveStep keeps
         // growing. The cap of 6 keeps the fall at no more than 6 pixels per call.
         this.moveStep = this.animTick - this.frameCount--;
         if(this.moveStep > 6) {
            this.moveStep = 6;
         }

         if(!actionHeldA && !attackingLeft && !attackingRight) {
            this.ballY += this.moveStep;
            if(!this.isBlockedX()) {
               this.ballY -= this.moveStep;
            }
         }
      }

   }

   private boolean isBlockedY() {
      // This is true at the map edges or inside the band of playerX from 70 to 86. With columns 40
      // and a 176-pixel-wide screen, the right edge is baseY <= -(640 - 176) = -464.
      if((this.blockLeft || this.fading && this.facingLeft) && this.baseY >= 38 || (this.blockRight || this.flagK && this.facingLeft) && this.baseY <= -(this.columns * 16 - ScreenSize.width) || (this.blockLeft || this.fading && this.facingLeft) && this.playerX > 70 || (this.blockRight || this.flagK && this.facingLeft) && this.playerX < 86) {
         this.cameraMoving = false;
         return true;
      } else {
         this.cameraMoving = true;
         return false;
      }
   }

   private boolean isBlockedX() {
      // The bottom limit uses mapRows * tileHeight - groundY. With 20 rows of 16 and groundY 172,
      // the limit is cameraOffsetY <= -148.
      if((this.blockAhead || this.blockBelow || this.facingLeft && this.dashing) && (this.ballY >= levelId || this.cameraOffsetY >= 0) || (this.facingLeft && !this.dashing || this.canMove || this.bossAlive || this.airborne) && (this.ballY <= scrollBottomY || this.cameraOffsetY <= -(this.mapRows * this.tileHeight - groundY))) {
         this.animating = false;
         return true;
      } else {
         this.animating = true;
         return false;
      }
   }

   private void drawTitle(Graphics g) {
      if(this.keyHandler != null) {
         this.keyHandler = null;
      }

      // The title screen is built once and kept until dialog is cleared. handleMenuKey2(10) runs
      // only when it is built a second or later time, never on the first.
      if(dialog == null) {
         dialog = new TitleScreen();
         if(this.initialized2) {
            handleMenuKey2(10);
         }

         this.initialized2 = true;
      }

      // These panels' images are released before the title is drawn, so they are not held during
      // the title screen.
      if(this.activePanel != null) {
         this.activePanel.releaseImages();
         this.activePanel = null;
      }

      if(this.effects != null) {
         this.effects.releaseImages();
         this.effects = null;
      }

      if(this.backgroundImage2 != null) {
         this.backgroundImage2 = null;
      }

      dialog.paint(g);
   }

   private void drawHud2(Graphics g) {
      // This needs arrowImages to be loaded first, because the screen is built from
      // arrowImages[0].
      if(this.hud == null) {
         this.hud = new GameOverScreen(arrowImages[0]);
      }

      this.hud.draw(g);
   }

   private void drawPlayerEffects(Graphics g, int x, int y, boolean flag) {
      // The message shows for 11 calls: menuSubIndex counts up and is reset once it passes 10.
      // Near the top of the screen (y <= 24) it is drawn below the sprite instead of above.
      if(showNoItemText && !flag) {
         if(y <= 24) {
            g.setClip(x - 4, y, 80, 20);
            drawOutlinedString(g, "\u65e0\u9053\u5177", x - 4, y, 20, 16754432, 16777215);
         } else {
            g.setClip(x - 4, y - 44, 80, 20);
            drawOutlinedString(g, "\u65e0\u9053\u5177", x - 4, y - 24, 36, 16754432, 16777215);
         }

         ++menuSubIndex;
         if(menuSubIndex > 10) {
            showNoItemText = false;
            menuSubIndex = 0;
         }
      }

      int i;
      if(!player.keysDown[0] && !alarmSounded && !flag) {
         for(i = 0; i < this.player.shots.length - 1; ++i) {
            if(this.player.shots[i].wrapped) {
               // fogImage is an 8-frame strip and startY picks the frame. With a 160-pixel-wide
               // strip, frames are 20 wide, and startY 2 shifts the image left by 40 inside the
               // clip.
               g.setClip(-5 + this.player.shots[i].startX, y - 10, fogImage.getWidth() / 8, fogImage.getHeight());
               g.drawImage(fogImage, -5 + this.player.shots[i].startX - this.player.shots[i].startY * fogImage.getWidth() / 8, y - 10, 20);
            }
         }
      }

      if(facingRight && !alarmSounded && !flag) {
         if(player.shots[3].wrapped) {
            g.setClip(-5 + player.shots[3].startX, y - 20, fogImage.getWidth() / 8, fogImage.getHeight());
            g.drawImage(fogImage, -5 + player.shots[3].startX - player.shots[3].startY * fogImage.getWidth() / 8, y - 20, 20);
         }

         for(i = 0; i < player.shots.length - 1; ++i) {
            if(player.shots[i].wrapped) {
               g.setClip(-5 + player.shots[i].startX, y - 20, fogImage.getWidth() / 8, fogImage.getHeight());
               g.drawImage(fogImage, -5 + player.shots[i].startX - player.shots[i].startY * fogImage.getWidth() / 8, y - 20, 20);
            }
         }
      }

      if(facingLeft2 && !alarmSounded && !flag) {
         if(player.shots[3].wrapped) {
            g.setClip(-5 + player.shots[3].startX, y - 20, fogImage.getWidth() / 8, fogImage.getHeight());
            g.drawImage(fogImage, -5 + player.shots[3].startX - player.shots[3].startY * fogImage.getWidth() / 8, y - 20, 20);
         }

         for(i = 0; i < player.shots.length - 1; ++i) {
            if(player.shots[i].wrapped) {
               g.setClip(-5 + player.shots[i].startX, y - 20, fogImage.getWidth() / 8, fogImage.getHeight());
               g.drawImage(fogImage, -5 + player.shots[i].startX - player.shots[i].startY * fogImage.getWidth() / 8, y - 20, 20);
            }
         }
      }

      // Anchor 36 is BOTTOM|LEFT and 20 is TOP|LEFT, so y is the sprite's base line. The walk,
      // crouch and guard strips have 5 frames; the flag, slide and die strips have 3.
      if(!alarmSounded) {
         if(paused || acting) {
            if(!acting) {
               g.setClip(x + 2, y - backgroundImage3.getHeight() - bubbleTopImage.getHeight(), bubbleTopImage.getWidth(), bubbleTopImage.getHeight());
               g.drawImage(bubbleTopImage, x + 2, y - backgroundImage3.getHeight(), 36);
            }

            // When player.active[0] is false, only this frame is drawn and the method returns, so
            // no other sprite is drawn on top of it.
            if(!player.active[0]) {
               g.setClip(x, y - backgroundImage3.getHeight(), backgroundImage3.getWidth(), backgroundImage3.getHeight());
               g.drawImage(backgroundImage3, x, y, 36);
               return;
            }
         } else if(!this.forceCamera && !alarmSounded) {
            if(!this.facingLeft) {
               // When flagL is set, drawing passes to drawPlayerSprite and the method returns.
               if(this.flagL) {
                  this.drawPlayerSprite(g, x, y);
                  return;
               }

               if(this.facingLeft2) {
                  g.setClip(x, y - this.backgroundImage.getHeight(), this.backgroundImage.getWidth() / 5, this.backgroundImage.getHeight());
                  g.drawImage(this.backgroundImage, x - this.bounceA * this.backgroundImage.getWidth() / 5, y, 36);
               }

               if(this.facingRight) {
                  g.setClip(x, y - this.fieldImage.getHeight(), this.fieldImage.getWidth() / 5, this.fieldImage.getHeight());
                  g.drawImage(this.fieldImage, x - this.bounceA * this.fieldImage.getWidth() / 5, y, 36);
               }
            } else if(this.facingLeft) {
               if(this.facingLeft2) {
                  g.setClip(x, y - this.crouchLeftImage.getHeight(), this.crouchLeftImage.getWidth() / 5, this.crouchLeftImage.getHeight());
                  g.drawImage(this.crouchLeftImage, x - this.walkFrame * this.crouchLeftImage.getWidth() / 5, y, 36);
               }

               if(this.facingRight) {
                  g.setClip(x, y - this.crouchRightImage.getHeight(), this.crouchRightImage.getWidth() / 5, this.fieldImage.getHeight());
                  g.drawImage(this.crouchRightImage, x - this.walkFrame * this.crouchRightImage.getWidth() / 5, y, 36);
               }
            }
         } else if(this.forceCamera && !alarmSounded) {
            if(this.facingRight) {
               g.setClip(x, y - this.flagImage.getHeight(), this.flagImage.getWidth() / 3, this.flagImage.getHeight());
               g.drawImage(this.flagImage, x - this.attackFrame * this.flagImage.getWidth() / 3, y, 36);
            } else if(this.facingLeft2) {
               g.setClip(x, y - this.slideRightImage.getHeight(), this.slideRightImage.getWidth() / 3, this.slideRightImage.getHeight());
               g.drawImage(this.slideRightImage, x - this.attackFrame * this.slideRightImage.getWidth() / 3, y, 36);
            }
         }
      } else if(alarmSounded && !flag) {
         // The image is loaded and the death music started only while dieImage is null, so both
         // happen once and not on every frame. The volume is maxSlots * 12, which is 96 at the
         // default of 8.
         if(this.dieImage == null) {
            MidiPlayer.trackName = "/mid/8.mid";
            if(musicEnabled) {
               MidiPlayer.setVolume(maxSlots * 12);
               MidiPlayer.playMidi("/mid/8.mid", 1);
               MidiPlayer.resume();
            }

            try {
               this.dieImage = Image.createImage("/GameImg/zhujue/die.png");
            } catch (IOException e) {
               System.out.println("img_die is not found");
            }
         }

         g.setClip(this.dieX, this.dieY - this.dieImage.getHeight(), this.dieImage.getWidth() / 3, this.dieImage.getHeight());
         g.drawImage(this.dieImage, this.dieX - this.dieFrame * this.dieImage.getWidth() / 3, this.dieY, 36);
      }

   }

   private void drawPlayerSprite(Graphics g, int x, int y) {
      // The checks here are separate ifs, not else-ifs, so more than one pose can be drawn in the
      // same frame when several flags are set.
      if(actionHeldB) {
         if(this.facingLeft2) {
            g.setClip(x, y - this.backgroundImage.getHeight(), this.backgroundImage.getWidth() / 5, this.backgroundImage.getHeight());
            g.drawImage(this.backgroundImage, x - this.bounceA * this.backgroundImage.getWidth() / 5, y, 36);
         }

         if(this.facingRight) {
            g.setClip(x, y - this.fieldImage.getHeight(), this.fieldImage.getWidth() / 5, this.fieldImage.getHeight());
            g.drawImage(this.fieldImage, x - this.bounceA * this.fieldImage.getWidth() / 5, y, 36);
         }
      }

      if(actionHeldA) {
         if(this.facingLeft2) {
            g.setClip(x, y - this.guardLeftImage.getHeight(), this.guardLeftImage.getWidth() / 5, this.guardLeftImage.getHeight());
            g.drawImage(this.guardLeftImage, x - this.bounceA * this.guardLeftImage.getWidth() / 5, y, 36);
         }

         if(this.facingRight) {
            g.setClip(x, y - this.guardRightImage.getHeight(), this.guardRightImage.getWidth() / 5, this.guardRightImage.getHeight());
            g.drawImage(this.guardRightImage, x - this.bounceA * this.guardRightImage.getWidth() / 5, y, 36);
         }
      }

      if(attackingRight) {
         if(this.animA) {
            g.setClip(x, y - this.bodyImage.getHeight(), this.bodyImage.getWidth() / 5, this.bodyImage.getHeight());
            g.drawImage(this.bodyImage, x - this.bounceA * this.bodyImage.getWidth() / 5, y, 36);
         }

         if(this.animB) {
            g.setClip(x, y - this.attackRightAltImage.getHeight(), this.attackRightImage.getWidth() / 5, this.attackRightAltImage.getHeight());
            g.drawImage(this.attackRightImage, x - this.bounceA * this.attackRightImage.getWidth() / 5, y, 36);
         }
      }

      if(attackingLeft) {
         if(this.animB) {
            g.setClip(x, y - this.attackRightImage.getHeight(), this.attackRightImage.getWidth() / 5, this.attackRightImage.getHeight());
            g.drawImage(this.attackRightAltImage, x - this.bounceA * this.attackRightImage.getWidth() / 5, y, 36);
         }

         if(this.animA) {
            g.setClip(x, y - this.arrowImage.getHeight(), this.arrowImage.getWidth() / 5, this.arrowImage.getHeight());
            g.drawImage(this.arrowImage, x - this.bounceA * this.attackRightImage.getWidth() / 5, y, 36);
         }
      }

   }

   private void drawCoinCounter(Graphics g, int x, int y) {
      // The counter goes above the anchor when two coin heights fit on screen, and below it
      // otherwise.
      if(y + 3 - 2 * this.coinImage.getHeight() >= 0) {
         // The clip is reset to the whole screen before the text, so the text is not cut by a clip
         // left from an earlier draw.
         g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
         // coinIndex picks both the count and the frame of the 7-frame coin strip. It must stay in
         // 0..6 to fit coinCounts.
         drawOutlinedString(g, (new StringBuffer("X")).append(coinCounts[this.coinIndex]).toString(), x + this.fieldImage.getWidth() / 10 + 2, y - 14 - 2 * this.coinImage.getHeight(), 17, 16754432, 16777215);
         g.setClip(x - 14, y + 3 - 2 * this.coinImage.getHeight(), arrowImages[0].getWidth(), arrowImages[0].getHeight());
         g.drawImage(arrowImages[0], x - 14, y + 3 - 2 * this.coinImage.getHeight(), 20);
         g.setClip(x + 2 + this.coinImage.getWidth() / 7, y + 3 - 2 * this.coinImage.getHeight(), arrowImages[0].getWidth(), arrowImages[0].getHeight());
         g.drawImage(arrowImages[1], x + 2 + this.coinImage.getWidth() / 7, y + 3 - 2 * this.coinImage.getHeight(), 20);
         g.setClip(x + 2, y - 2 * this.coinImage.getHeight(), this.coinImage.getWidth() / 7, this.coinImage.getHeight());
         g.drawImage(this.coinImage, x + 2 - this.coinIndex * this.coinImage.getWidth() / 7, y - this.coinImage.getHeight(), 36);
      } else {
         g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
         drawOutlinedString(g, (new StringBuffer("X")).append(coinCounts[this.coinIndex]).toString(), x + this.fieldImage.getWidth() / 10 + 2, y + this.coinImage.getHeight(), 17, 16754432, 16777215);
         g.setClip(x - 14, y + 5, arrowImages[0].getWidth(), arrowImages[0].getHeight());
         g.drawImage(arrowImages[0], x - 14, y + 5, 20);
         g.setClip(x + 2 + this.coinImage.getWidth() / 7, y + 5, arrowImages[0].getWidth(), arrowImages[0].getHeight());
         g.drawImage(arrowImages[1], x + 2 + this.coinImage.getWidth() / 7, y + 5, 20);
         g.setClip(x + 2, y + 2, this.coinImage.getWidth() / 7, this.coinImage.getHeight());
         g.drawImage(this.coinImage, x + 2 - this.coinIndex * this.coinImage.getWidth() / 7, y + 2, 20);
      }

   }

   /**
    * Each character takes a 10x10 cell. Its position in digitKeys is its frame in the digit strip.
    * For "2+", '2' is frame 1, drawn at x, and '+' is frame 10, drawn at x+10 with the strip
    * shifted 100 pixels left.
    */
   public static void drawDigits(Graphics g, int x, int y, String str) {
      // The strip is loaded on first use and shared by all callers.
      if(digitImage == null) {
         try {
            digitImage = Image.createImage("/GameImg/shuzi.png");
         } catch (IOException e) {
         }
      }

      for(int i = 0; i < str.length(); ++i) {
         for(int j = 0; j < digitKeys.length; ++j) {
            // A character not in digitKeys draws nothing, but its cell is still skipped, because
            // the position comes from i.
            if(str.charAt(i) == digitKeys[j]) {
               g.setClip(x + i * 10, y, 10, 10);
               g.drawImage(digitImage, x + i * 10 - j * 10, y, 20);
               break;
            }
         }
      }

   }
}
