package unnamed;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * This Canvas holds the level, player and tile state. Much of the movement state is static and is
 * therefore shared across instances.
 */
public final class GameController extends Canvas {
   public static boolean enabled = true;
   public static int level = 0;
   public static byte[] levelData;
   public ExplosionEffect[] sprites;
   public SpriteState[] blocks;
   public Ripple[] tiles;
   public QuadTile[] columns2;
   public ItemEffects player;
   public ItemShopView effects;
   public TitleScreen dialog = null;
   public Random random;
   public Image[] creatureFrames;
   public Image bubbleTopImage = null;
   public Image fieldImage = null;
   public Image guardLeftImage = null;
   public Image tileImage = null;
   public static Image bodyImage = null;
   public int[] counters;
   public int columns = 0;
   public int playerX = 38;
   public int ballY = 0;
   public int dieX;
   public int dieY;
   public int dropY;
   public int frameCount = 0;
   public int[][] grid = new int[0][];
   /**
    * There is one count per item type 8 to 14. The array is static, so all instances share it.
    */
   private static int[] coinCounts = new int[7];
   public byte tileHeight = 16;
   public byte tileWidth = 16;
   public byte comboCount = 0;
   public byte gravityStep = 4;
   public byte baseSpeed = 4;
   public byte ammoType = 0;
   public boolean facingLeft = false;
   public static boolean facingLeft2 = false;
   public static boolean facingRight = true;
   public boolean invulnerable = false;
   public boolean canMove = true;
   public boolean blockLeft = false;
   public boolean blockRight = false;
   public boolean dashing = false;
   public boolean confirmMode = false;
   public boolean fading = false;
   public boolean flagK = false;
   public boolean blockBelow = false;
   public static boolean attackingLeft = false;
   public static boolean attackingRight = false;
   public static boolean actionHeldA = false;
   public static boolean actionHeldB = false;
   public boolean forceCamera = false;
   public boolean alarmSounded = false;
   public boolean paused = false;
   public boolean leftCeilingTurn = false;
   public boolean bossAlive = false;
   public boolean blockAhead = false;
   public boolean airborne = false;
   public boolean animA = false;
   public boolean animB = false;
   public boolean flagY = false;
   public static boolean musicEnabled = true;
   public boolean awaitingStart = true;
   public static int maxSlots = 8;
   private boolean blockRight2;
   private boolean blockLeft2;
   private Image blockImage;

   // Tests the given point against a tile; when forBlock is set, a hit marks the block as ending
   // instead of killing the player.
   private void checkPlayerHit(int x, int y, int tileX, int tileY, int index, boolean forBlock) {
      int leftOffset = 4;
      int rightOffset = -4;
      int headOffset = 0;
      int yOffset = 0;
      if (!forBlock) {
         if (!this.forceCamera && this.canMove && !actionHeldB) {
            if (this.facingLeft) {
               headOffset = -4;
            }
         } else {
            // All insets are zeroed here. For a block this whole section is skipped, so the
            // defaults of 4 and -4 stay in force.
            leftOffset = 0;
            rightOffset = 0;
            headOffset = 0;
            yOffset = 0;
         }

         // actionHeldA raises the probes. The attack checks below run after it and reset yOffset
         // to 0, so an attack overrides it.
         if (actionHeldA) {
            headOffset = -8;
            yOffset = -9;
         }

         if (attackingLeft) {
            leftOffset = 0;
            yOffset = 0;
         }

         if (attackingRight) {
            rightOffset = 0;
            yOffset = 0;
         }
      }

      // There are four probes: the feet, the right side at half height, the left side at half
      // height and the head. A hit kills only when no death is pending, confirmMode is off and
      // itemActive[5] is off. Setting alarmSounded makes later hits do nothing.
      if (x + this.fieldImage.getWidth() / 10 >= tileX && x + this.fieldImage.getWidth() / 10 <= tileX + this.tileWidth && y + yOffset >= tileY && y + yOffset < tileY + this.tileHeight && !this.alarmSounded && !this.confirmMode && !this.player.itemActive[5] && !forBlock) {
         // trackName is assigned before the musicEnabled check, so it is recorded whether or not
         // playback starts.
         MidiPlayer.trackName = "/mid/8.mid";
         if (musicEnabled) {
            // With the default maxSlots of 8, this gives a volume of 96.
            MidiPlayer.setVolume(maxSlots * 12);
            MidiPlayer.playMidi("/mid/8.mid", 1);
            MidiPlayer.resume();
         }

         this.alarmSounded = true;
         this.dieX = x;
         this.dieY = y;
      }

      if (x + this.fieldImage.getWidth() / 10 + rightOffset <= tileX + this.tileWidth && x + this.fieldImage.getWidth() / 10 + rightOffset >= tileX && y - this.fieldImage.getHeight() / 2 + yOffset > tileY && y - this.fieldImage.getHeight() / 2 + yOffset <= tileY + this.tileHeight) {
         if (!this.alarmSounded && !this.confirmMode && !this.player.itemActive[5] && !forBlock) {
            MidiPlayer.trackName = "/mid/8.mid";
            if (musicEnabled) {
               MidiPlayer.setVolume(maxSlots * 12);
               MidiPlayer.playMidi("/mid/8.mid", 1);
               MidiPlayer.resume();
            }

            this.alarmSounded = true;
            this.dieX = x;
            this.dieY = y;
         }

         // Only the two side probes act when forBlock is set. The feet and head probes include
         // !forBlock, so they never fire for a block.
         if (forBlock) {
            this.blocks[index].ending = true;
            this.player.bombActive = false;
         }
      }

      if (x + leftOffset >= tileX && x + leftOffset <= tileX + this.tileWidth && y - this.fieldImage.getHeight() / 2 + yOffset >= tileY && y - this.fieldImage.getHeight() / 2 + yOffset <= tileY + this.tileHeight) {
         if (!this.alarmSounded && !this.confirmMode && !this.player.itemActive[5] && !forBlock) {
            MidiPlayer.trackName = "/mid/8.mid";
            if (musicEnabled) {
               MidiPlayer.setVolume(maxSlots * 12);
               MidiPlayer.playMidi("/mid/8.mid", 1);
               MidiPlayer.resume();
            }

            this.alarmSounded = true;
            this.dieX = x;
            this.dieY = y;
         }

         if (forBlock) {
            this.blocks[index].ending = true;
            this.player.bombActive = false;
         }
      }

      if (x + 12 >= tileX && x + 12 <= tileX + this.tileWidth && y - 24 >= tileY && y - 24 + headOffset <= tileY + this.tileHeight && !this.alarmSounded && !this.confirmMode && !this.player.itemActive[5] && !forBlock) {
         MidiPlayer.trackName = "/mid/8.mid";
         if (musicEnabled) {
            MidiPlayer.setVolume(maxSlots * 12);
            MidiPlayer.playMidi("/mid/8.mid", 1);
            MidiPlayer.resume();
         }

         this.alarmSounded = true;
         this.dieX = x;
         this.dieY = y;
      }

   }

   // Resolves the player's contact with the tile at (row, col): floor, right wall, left wall and ceiling.
   private void resolveTileCollision(int tileX, int tileY, int row, int col) {
      // The tiles array is row-major with this.columns entries per row, so row * columns + col
      // needs col < columns. locked and paused are cleared first because the branches below only
      // ever set them, and the end of the method acts on whatever contact this call found.
      this.tiles[row * this.columns + col].locked = false;
      this.tiles[row * this.columns + col].paused = false;
      int leftReach = 8;
      int rightReach = -8;
      int topOffset = 0;
      int sideOffset = 0;
      // The side reaches and offsets drop to 0 when forceCamera is on, when canMove is off, or
      // while actionHeldB is held.
      if (!this.forceCamera && this.canMove && !actionHeldB) {
         if (this.facingLeft) {
            topOffset = -4;
         }
      } else {
         leftReach = 0;
         rightReach = 0;
         topOffset = 0;
         sideOffset = 0;
      }

      if (actionHeldA) {
         topOffset = -9;
         sideOffset = -9;
      }

      if (attackingLeft) {
         leftReach = 0;
         sideOffset = 0;
      }

      if (attackingRight) {
         rightReach = 0;
         sideOffset = 0;
      }

      // Floor contact uses the feet point playerX + width / 10 at ballY. The test is skipped while
      // actionHeldA is set.
      if (this.playerX + this.fieldImage.getWidth() / 10 >= tileX && this.playerX + this.fieldImage.getWidth() / 10 <= tileX + this.tileWidth && this.ballY >= tileY && this.ballY < tileY + this.tileHeight && !actionHeldA) {
         this.tiles[row * this.columns + col].paused = true;
         if (this.awaitingStart) {
            this.awaitingStart = false;
         }

         // Types 1 to 7, by absolute value, are solid. Type 5 also changes the player's movement
         // state.
         if (Math.abs(this.tiles[row * this.columns + col].type) <= 7) {
            if (!attackingLeft && !attackingRight) {
               this.animA = false;
               this.animB = false;
            }

            // With no attack or action held, landing on type 5 sets actionHeldB. An attack in
            // progress instead snaps the player onto the tile and ends the attack.
            if (Math.abs(this.tiles[row * this.columns + col].type) == 5 && !actionHeldB && !this.player.itemActive[6]) {
               if (!actionHeldB && !actionHeldA && !attackingLeft && !attackingRight) {
                  actionHeldB = true;
               }

               if (attackingLeft || attackingRight) {
                  if (attackingLeft && this.bossAlive) {
                     this.playerX = tileX + 1;
                     this.ballY = tileY;
                     facingRight = true;
                     facingLeft2 = false;
                     actionHeldA = false;
                     actionHeldB = true;
                     attackingLeft = false;
                     attackingRight = false;
                     this.bossAlive = false;
                  }

                  if (attackingRight && this.airborne) {
                     this.playerX = tileX;
                     this.ballY = tileY;
                     facingRight = false;
                     facingLeft2 = true;
                     actionHeldA = false;
                     actionHeldB = true;
                     attackingLeft = false;
                     attackingRight = false;
                     this.airborne = false;
                  }
               }

               if (this.facingLeft && !this.dashing || this.canMove) {
                  actionHeldA = false;
                  actionHeldB = true;
                  attackingLeft = false;
                  attackingRight = false;
                  this.facingLeft = false;
                  this.dashing = false;
               }

               this.blockBelow = true;
               this.canMove = false;
            } else {
               if (attackingLeft || attackingRight) {
                  if (attackingLeft && this.bossAlive) {
                     this.playerX = tileX + 1;
                     this.ballY = tileY;
                     facingRight = true;
                     facingLeft2 = false;
                     actionHeldA = false;
                     actionHeldB = false;
                     attackingLeft = false;
                     attackingRight = false;
                     this.bossAlive = false;
                  }

                  if (attackingRight && this.airborne) {
                     this.playerX = tileX;
                     this.ballY = tileY;
                     facingRight = false;
                     facingLeft2 = true;
                     actionHeldA = false;
                     actionHeldB = false;
                     attackingLeft = false;
                     attackingRight = false;
                     this.airborne = false;
                  }
               }

               if (Math.abs(this.tiles[row * this.columns + col].type) != 5) {
                  actionHeldB = false;
               }
            }

            if (Math.abs(this.tiles[row * this.columns + col].type) <= 7 && !this.tiles[row * this.columns + col].hidden) {
               this.tiles[row * this.columns + col].hidden = true;
               // Negating the type records first contact without changing its class, because every
               // check reads Math.abs(type). The hidden flag stops a second contact from flipping
               // it back.
               this.tiles[row * this.columns + col].type = (byte)(-this.tiles[row * this.columns + col].type);
            }

            if (this.facingLeft && !this.dashing) {
               this.fading = false;
               this.flagK = false;
               this.gravityStep = 0;
               this.facingLeft = false;
               this.dashing = false;
               this.frameCount = 0;
            }

            // Snapping ballY to the tile top keeps the player standing on it.
            this.ballY = tileY;
            this.canMove = false;
            this.flagY = false;
         }
      }

      // The right-wall test holds when the player's right edge, playerX + width / 5 + rightReach,
      // falls within the tile's span. The side probe sits half a tile above ballY, measured with
      // tileWidth.
      if (tileX + this.tileWidth - (this.playerX + this.fieldImage.getWidth() / 5 + rightReach) <= this.tileWidth && tileX + this.tileWidth - (this.playerX + this.fieldImage.getWidth() / 5 + rightReach) >= 0 && this.ballY - this.tileWidth / 2 + sideOffset >= tileY && this.ballY - this.tileWidth / 2 + sideOffset <= tileY + this.tileHeight && (!attackingLeft && this.facingLeft && this.flagK || this.blockRight || attackingRight)) {
         // Types 1 and 2 never register from side contact, so their combo effect comes only from
         // floor or ceiling contact.
         if (Math.abs(this.tiles[row * this.columns + col].type) != 1 && !this.awaitingStart && Math.abs(this.tiles[row * this.columns + col].type) != 2) {
            this.tiles[row * this.columns + col].paused = true;
         }

         if (Math.abs(this.tiles[row * this.columns + col].type) <= 7) {
            this.tiles[row * this.columns + col].locked = true;
            if (Math.abs(this.tiles[row * this.columns + col].type) == 5 && !this.awaitingStart && !this.flagY && !attackingRight && !this.player.itemActive[6]) {
               if (this.facingLeft && this.flagK || this.facingLeft && !this.fading && !this.flagK || this.canMove) {
                  if (this.dashing) {
                     this.animA = true;
                     this.animB = false;
                  } else {
                     this.animA = false;
                     this.animB = true;
                  }

                  this.facingLeft = false;
                  this.dashing = false;
                  actionHeldA = false;
                  actionHeldB = false;
                  attackingLeft = false;
                  attackingRight = true;
                  this.ballY = tileY + 12;
               }

               if (this.blockRight && !this.facingLeft && !this.canMove) {
                  this.animA = true;
                  this.animB = false;
                  if (actionHeldA) {
                     this.animA = false;
                     this.animB = true;
                  }

                  actionHeldA = false;
                  actionHeldB = false;
                  attackingLeft = false;
                  attackingRight = true;
               }

               this.blockBelow = true;
               this.canMove = false;
            } else if (Math.abs(this.tiles[row * this.columns + col].type) != 5 && attackingRight) {
               attackingRight = false;
               if (!actionHeldA) {
                  this.canMove = true;
               }
            }

            if (this.blockRight || this.facingLeft && this.flagK || this.canMove && !this.awaitingStart || attackingRight) {
               // This pushes the player out so their right edge lines up with the tile's left
               // side.
               this.playerX = tileX - this.fieldImage.getWidth() / 5;
            }

            if (Math.abs(this.tiles[row * this.columns + col].type) <= 7 && !this.tiles[row * this.columns + col].hidden) {
               this.tiles[row * this.columns + col].hidden = true;
               this.tiles[row * this.columns + col].type = (byte)(-this.tiles[row * this.columns + col].type);
            }
         }
      }

      if (this.playerX + leftReach - tileX <= this.tileWidth && this.playerX + leftReach - tileX >= 0 && this.ballY - this.tileWidth / 2 + sideOffset >= tileY && this.ballY - this.tileWidth / 2 + sideOffset <= tileY + this.tileHeight && (!attackingRight && this.facingLeft && this.fading || this.blockLeft || attackingLeft)) {
         if (Math.abs(this.tiles[row * this.columns + col].type) != 1 && Math.abs(this.tiles[row * this.columns + col].type) != 2) {
            this.tiles[row * this.columns + col].paused = true;
         }

         if (Math.abs(this.tiles[row * this.columns + col].type) <= 7) {
            if (Math.abs(this.tiles[row * this.columns + col].type) <= 7 && !this.tiles[row * this.columns + col].hidden) {
               this.tiles[row * this.columns + col].hidden = true;
               this.tiles[row * this.columns + col].type = (byte)(-this.tiles[row * this.columns + col].type);
            }

            if (Math.abs(this.tiles[row * this.columns + col].type) == 5 && !this.awaitingStart && !this.flagY && !attackingLeft && !this.player.itemActive[6]) {
               if (this.facingLeft && this.fading || this.facingLeft && !this.fading && !this.flagK || this.canMove) {
                  if (this.dashing) {
                     this.animA = true;
                     this.animB = false;
                  } else {
                     this.animA = false;
                     this.animB = true;
                  }

                  this.facingLeft = false;
                  this.dashing = false;
                  actionHeldA = false;
                  actionHeldB = false;
                  attackingLeft = true;
                  attackingRight = false;
                  this.blockBelow = true;
               }

               if (this.blockLeft && !this.facingLeft && !this.canMove) {
                  if (this.facingLeft && !this.dashing) {
                     this.fading = false;
                     this.flagK = false;
                     this.gravityStep = 0;
                     this.facingLeft = false;
                     this.dashing = false;
                     this.frameCount = 0;
                  }

                  this.ballY = tileY + this.fieldImage.getHeight();
                  if (actionHeldA) {
                     this.animB = true;
                     this.animA = false;
                  } else {
                     this.animA = true;
                     this.animB = false;
                  }

                  this.blockLeft = false;
                  actionHeldA = false;
                  actionHeldB = false;
                  attackingLeft = true;
                  attackingRight = false;
                  this.blockBelow = true;
               }

               this.canMove = false;
            } else if (Math.abs(this.tiles[row * this.columns + col].type) != 5) {
               attackingLeft = false;
               if (!actionHeldA) {
                  this.canMove = true;
               }
            }

            // Left contact with any solid tile always pushes the player to the tile's right side.
            // The right-wall push is conditional.
            this.playerX = tileX + this.tileWidth;
         }
      }

      // Horizontally, the player's center point must lie within half a tile of the tile's center.
      // Vertically, with 16-pixel tiles and topOffset 0, ballY - 16 - tileY must fall in [4, 16).
      if (Math.abs(this.playerX + this.fieldImage.getWidth() / 10 - (tileX + this.tileWidth / 2)) <= this.tileWidth / 2 && this.ballY - this.tileHeight + topOffset - tileY < this.tileHeight && this.ballY - this.tileHeight + topOffset - tileY >= this.tileHeight / 2 - 4 && (!actionHeldB || this.facingLeft || this.animA || actionHeldA)) {
         this.tiles[row * this.columns + col].paused = true;
         if (Math.abs(this.tiles[row * this.columns + col].type) <= 7) {
            if (!attackingLeft && !attackingRight) {
               this.animA = false;
               this.animB = false;
            }

            if (Math.abs(this.tiles[row * this.columns + col].type) == 5 && !this.awaitingStart && !this.flagY && !actionHeldA && !this.player.itemActive[6]) {
               if (this.facingLeft) {
                  actionHeldA = true;
                  attackingLeft = false;
                  attackingRight = false;
                  actionHeldB = false;
                  this.facingLeft = false;
                  this.dashing = false;
                  if (this.fading) {
                     facingLeft2 = true;
                     facingRight = false;
                  }

                  if (this.flagK) {
                     facingLeft2 = false;
                     facingRight = true;
                  }
               }

               this.ballY = tileY + this.tileHeight + this.fieldImage.getHeight();
               if (attackingRight && this.blockAhead) {
                  this.playerX = tileX - 3;
                  this.ballY = tileY + this.tileImage.getHeight();
                  facingLeft2 = true;
                  facingRight = false;
                  this.animA = false;
                  this.animB = false;
                  actionHeldA = true;
                  attackingLeft = false;
                  attackingRight = false;
                  actionHeldB = false;
                  this.blockAhead = false;
               }

               if (attackingLeft && this.leftCeilingTurn) {
                  this.playerX = tileX + 1;
                  this.ballY = tileY + this.tileImage.getHeight();
                  facingRight = true;
                  facingLeft2 = false;
                  this.animA = false;
                  this.animB = false;
                  actionHeldA = true;
                  attackingLeft = false;
                  attackingRight = false;
                  actionHeldB = false;
               }

               this.canMove = false;
            } else {
               if (Math.abs(this.tiles[row * this.columns + col].type) != 5) {
                  actionHeldA = false;
                  attackingLeft = false;
                  attackingRight = false;
                  this.canMove = true;
               }

               if (this.facingLeft) {
                  this.fading = false;
                  this.flagK = false;
                  this.facingLeft = false;
                  this.dashing = false;
               }
            }

            if (!attackingRight && !attackingLeft || actionHeldA) {
               this.ballY = tileY + this.tileHeight + this.fieldImage.getHeight();
            }
         } else {
            // A non-solid tile touched from below puts ballY at tileY + 2 * tileHeight - 2, which
            // is 30 pixels below tileY with 16-pixel tiles.
            this.ballY = tileY + 2 * this.tileHeight - 2;
         }

         if (Math.abs(this.tiles[row * this.columns + col].type) <= 7 && !this.tiles[row * this.columns + col].hidden) {
            this.tiles[row * this.columns + col].hidden = true;
            this.tiles[row * this.columns + col].type = (byte)(-this.tiles[row * this.columns + col].type);
         }
      }

      // Moving left over a contacted tile sets it reversing, and also wrapped when its step is 0.
      // Moving right clears reversing. The right check runs second, so it wins when both direction
      // flags are set.
      if (this.tiles[row * this.columns + col].hidden && this.tiles[row * this.columns + col].paused && (this.blockLeft || this.fading)) {
         this.tiles[row * this.columns + col].reversing = true;
         if (this.tiles[row * this.columns + col].step == 0) {
            this.tiles[row * this.columns + col].wrapped = true;
         }
      }

      if (this.tiles[row * this.columns + col].hidden && this.tiles[row * this.columns + col].paused && (this.blockRight || this.flagK)) {
         this.tiles[row * this.columns + col].reversing = false;
      }

      // While itemActive[6] is set, only tiles above type 7 apply their effect; the solid types 1
      // to 7 are skipped.
      if (this.tiles[row * this.columns + col].paused && !this.player.itemActive[6] || this.tiles[row * this.columns + col].paused && this.player.itemActive[6] && Math.abs(this.tiles[row * this.columns + col].type) > 7) {
         this.applyTileEffect(row, col);
         // A fading tile that has run five or more cycles kills the player, unless a death is
         // already pending, confirmMode is on or itemActive[5] is set.
         if ((this.tiles[row * this.columns + col] != null && this.tiles[row * this.columns + col].fadingOut || this.tiles[row * this.columns + col].fadingIn) && this.tiles[row * this.columns + col].cycleCount >= 5 && !this.alarmSounded && !this.confirmMode && !this.player.itemActive[5]) {
            MidiPlayer.trackName = "/mid/8.mid";
            if (musicEnabled) {
               MidiPlayer.setVolume(maxSlots * 12);
               MidiPlayer.playMidi("/mid/8.mid", 1);
               MidiPlayer.resume();
            }

            this.alarmSounded = true;
            this.dieX = this.playerX;
            this.dieY = this.ballY;
         }
      }

      if (this.tiles[row * this.columns + col] != null && this.tiles[row * this.columns + col].locked) {
         this.blockRight2 = true;
      }

      if (this.tiles[row * this.columns + col] != null && this.tiles[row * this.columns + col].locked) {
         this.blockLeft2 = true;
      }

   }

   private void applyTileEffect(int row, int col) {
      // Cases read Math.abs(type), so a negated tile acts as its positive type. Cases 15 to 17
      // come after default, but Java still matches them by value.
      switch(Math.abs(this.tiles[row * this.columns + col].type)) {
      case 1:
         this.comboCount = 2;
         return;
      case 2:
         this.comboCount = 1;
         return;
      case 3:
         this.tiles[row * this.columns + col].fadingIn = true;
         this.comboCount = 0;
         return;
      case 4:
         this.comboCount = 0;
         this.tiles[row * this.columns + col].ringing = true;
         return;
      case 5:
         // Type 5 restores the base speed of 4 and clears invulnerability. Type 6 sets speed 5 and
         // makes the player invulnerable.
         this.invulnerable = false;
         this.baseSpeed = 4;
         this.ammoType = 0;
         this.comboCount = 0;
         return;
      case 6:
         this.ammoType = 0;
         this.comboCount = 0;
         this.baseSpeed = 5;
         this.invulnerable = true;
         return;
      case 7:
         this.comboCount = 0;
         if (!this.player.itemActive[6]) {
            this.tiles[row * this.columns + col].finished = true;
         }

         return;
      default:
         // While paused, types from 8 up, other than 15 to 17, take no effect and stay in the
         // grid.
         if (!this.paused) {
            // This crops a 16x16 frame from blockImage at x = (type - 1) * 16; for example, type 9
            // starts at x = 128.
            this.bubbleTopImage = Image.createImage(this.blockImage, (Math.abs(this.tiles[row * this.columns + col].type) - 1) * 16, 0, 16, 16, 0);
            // Only solid tiles ever flip their sign, so types above 7 are never negated. The raw
            // type here therefore equals its absolute value.
            if (this.tiles[row * this.columns + col].type > 17) {
               this.paused = true;
               // columns2 is indexed by level - 1, so this path needs level to be at least 1.
               this.columns2[level - 1].offset = level - 1;
               int quadrant;
               if (this.tiles[row * this.columns + col].type == 18) {
                  for(quadrant = 0; quadrant < this.columns2[level - 1].quadrantVisible.length; ++quadrant) {
                     this.columns2[level - 1].quadrantVisible[quadrant] = true;
                  }
               } else if (this.tiles[row * this.columns + col].type != 19 && this.tiles[row * this.columns + col].type != 21) {
                  if (this.tiles[row * this.columns + col].type != 20 && this.tiles[row * this.columns + col].type != 22) {
                     // Types 23 and up reveal one quadrant each, cycling every four. 23 gives (23
                     // - 3) % 4 = 0, 24 gives 1, 26 gives 3, and 27 wraps back to 0.
                     this.columns2[level - 1].quadrantVisible[(this.tiles[row * this.columns + col].type - 3) % 4] = true;
                  } else {
                     for(quadrant = 2; quadrant < this.columns2[level - 1].quadrantVisible.length; ++quadrant) {
                        this.columns2[level - 1].quadrantVisible[quadrant] = true;
                     }
                  }
               } else {
                  for(quadrant = 0; quadrant < 2; ++quadrant) {
                     this.columns2[level - 1].quadrantVisible[quadrant] = true;
                  }
               }

               this.tiles[row * this.columns + col].active = false;
            }

            // Types 8 to 14 map to coinCounts slots 0 to 6, and each count is capped at 9.
            if (this.tiles[row * this.columns + col] != null && this.tiles[row * this.columns + col].type >= 8 && this.tiles[row * this.columns + col].type <= 14) {
               ++coinCounts[this.tiles[row * this.columns + col].type - 8];
               if (coinCounts[this.tiles[row * this.columns + col].type - 8] > 9) {
                  coinCounts[this.tiles[row * this.columns + col].type - 8] = 9;
               }

               this.tiles[row * this.columns + col].drawing = true;
            }

            // Clearing the grid cell removes the item. This happens for every type that reaches
            // this point, including types above 17 that have just set paused.
            this.grid[row][col] = 0;
            return;
         }

         return;
      case 15:
         // The expanding flag makes each counter rise only once per tile, even across repeated
         // contact calls.
         if (!this.tiles[row * this.columns + col].expanding) {
            this.tiles[row * this.columns + col].expanding = true;
            this.tiles[row * this.columns + col].active = false;
            ++this.counters[0];
         }

         return;
      case 16:
         if (!this.tiles[row * this.columns + col].expanding) {
            this.tiles[row * this.columns + col].expanding = true;
            this.tiles[row * this.columns + col].active = false;
            ++this.counters[1];
         }

         return;
      case 17:
         if (!this.tiles[row * this.columns + col].expanding) {
            this.tiles[row * this.columns + col].expanding = true;
            this.tiles[row * this.columns + col].active = false;
            ++this.counters[2];
         }

      }
   }
}
