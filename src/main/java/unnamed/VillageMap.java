/*
 * Draws and drives the stage-select map: a scrolling background, the player at the node given by
 * GameController.level, clouds over nodes whose stage state is 0, rainbows over nodes in state 3,
 * and decorative clouds drifting across. render is meant to be called once per frame and advances
 * every scroll and animation step itself, so speeds are counted in calls. onKey reads the node
 * table to turn direction keys into steps along the path, changing GameController.level. The two
 * methods share the busy, mapChanged and canEnter flags, and render writes
 * GameController.stageStates when a cloud finishes lifting.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class VillageMap
{
    /**
     * One lift animation per stage, indexed by node number; frame picks the cloud sheet row and
     * tick counts calls between frame steps.
     */
    public NodeState[] nodeStates;
    /**
     * Decorative clouds, each with its own sheet row, screen position and active flag.
     */
    public ProgressState[] clouds;
    public Random random;
    /**
     * Cycles 0 to 2 over the three columns of waitImage, stepping once every five render calls
     * through animTick.
     */
    private int animFrame;
    private int animTick;
    /**
     * True while a node's cloud is lifting; onKey ignores every key while it is set.
     */
    private boolean busy;
    public Image mapImage;
    public Image rainbowImage;
    public Image cloudImage;
    public Image waitImage;
    private Image enterImage;
    private Image menuImage;
    public Image transparentCloudImage;
    public boolean menuOpen;
    /**
     * Kept between 0 and map width minus screen width; the map is drawn at x = -scrollX.
     */
    private int scrollX;
    /**
     * Kept between -(map height minus screen height) and 0; the map is drawn at y = +scrollY.
     */
    private int scrollY;
    /**
     * Recomputed on every render and read by onKey, so Enter follows the last drawn frame.
     */
    private boolean canEnter;
    public boolean enterRequested;
    /**
     * Raised by onKey when the player reaches node 14 or steps back to 13; render then reloads the
     * map image and clears it.
     */
    private boolean mapChanged = false;

// Map node format:
// 0, 1 : x,y pair
// 2, 3 : Direction to the next / previous node
//    0 : Up, 1 : Down, 2 : Left, 3 : Right
    public int[][] nodes =
    {
        {182, 30, 01, 05},
        {204, 82, 02, 00},
        {145, 86, 01, 03},
        {143, 154, 01, 00},
        {176, 183, 01, 00},
        {144, 214, 01, 00},
        {144, 246, 02, 00},
        {98, 236, 02, 03},
        {48, 247, 00, 03},
        {61, 200, 00, 01},
        {65, 150, 00, 01},
        {58, 79, 00, 01},
        {39, 64, 00, 01},
        {32, 24, 00, 01},
        {32, 301, 00, 01},
        {28, 251, 03, 01},
        {70, 247, 03, 02},
        {105, 248, 01, 02},
        {137, 280, 03, 00},
        {177, 278, 03, 02},
        {202, 255, 00, 01},
        {212, 208, 00, 01},
        {201, 178, 00, 01},
        {202, 135, 00, 01},
        {199, 40, 02, 01},
        {168, 40, 01, 03},
        {147, 96, 02, 00},
        {122, 90, 00, 03},
        {122, 67, 02, 01},
        {39, 66, 05, 03},
    };
    /**
     * Codes matched against columns 2 and 3 of each node row.
     */
    public byte up = 0;
    public byte down = 1;
    public byte left = 2;
    public byte right = 3;

    public VillageMap()
    {
        // render indexes both nodeStates and stageStates up to node 29, so stageStates needs at
        // least 30 entries.
        this.nodeStates = new NodeState[GameController.stageStates.length];
        for (int i = 0; i < this.nodeStates.length; i++)
        {
            this.nodeStates[i] = new NodeState();
            this.nodeStates[i].frame = 0;
        }

        this.clouds = new ProgressState[10];
        this.random = new Random();

        // Creating setof images
        try
        {
            // Nodes from 14 up lie on the second map image, so the starting level picks which half
            // to load.
            this.mapImage = Image.createImage(GameController.level >= 14 ? "/village/map2.png" : "/village/map1.png");
            this.rainbowImage = Image.createImage("/village/rainbow.png");
            this.cloudImage = Image.createImage("/village/cloud.png");
            this.waitImage = Image.createImage("/village/wait.png");
            this.enterImage = Image.createImage("/village/enter.png");
            this.menuImage = Image.createImage("/village/menu.png");
            this.transparentCloudImage = Image.createImage("/village/toumcloud.png");
        }
        catch (IOException ex)
        {
            // A failed load leaves that image null and construction continues.
            ex.printStackTrace();
        }

        for (int i = 0; i < this.clouds.length; i++)
        {
            this.clouds[i] = new ProgressState();

            this.clouds[i].active = true;
            // nextInt() % 5 lies in -4..4, so abs gives a sheet row from 0 to 4.
            this.clouds[i].frame = java.lang.Math.abs(this.random.nextInt() % 5);
            this.clouds[i].x = java.lang.Math.abs(this.random.nextInt() % ScreenSize.width);
            // The range stops one cloud cell short of the bottom so a full cell fits on screen.
            this.clouds[i].y = java.lang.Math.abs(this.random.nextInt() % (ScreenSize.height - cloudImage.getHeight() / 5));
        }
    }

    public final void render(Graphics g)
    {
        // The player's right edge is node x plus a third of the sheet width (one frame); with a 90
        // pixel sheet, node 1 at x 204 gives 204 + 30 = 234, past the half width of 120, so the
        // view pans right.
        int signedWaitWidth = this.nodes[GameController.level][0] > ScreenSize.width ? -this.waitImage.getWidth() : this.waitImage.getWidth();
        int waitWidthDivisor = this.nodes[GameController.level][0] > ScreenSize.width ? 6 : 3;

        if (this.nodes[GameController.level][0] + signedWaitWidth / waitWidthDivisor > ScreenSize.width / 2)
        {
            // Panning moves 6 pixels per call, so the view slides over several frames instead of
            // jumping.
            this.scrollX += 6;
            if (this.scrollX > this.mapImage.getWidth() - ScreenSize.width)
            {
                this.scrollX = this.mapImage.getWidth() - ScreenSize.width;
            }
        }

        // The view pans down once the node's y plus the sheet height passes the screen bottom, as
        // node 14 at y 301 does for any sheet taller than 19 pixels.
        if (this.nodes[GameController.level][1] + this.waitImage.getHeight() > ScreenSize.height)
        {
            this.scrollY -= 6;
            if (this.scrollY < -(this.mapImage.getHeight() - ScreenSize.height))
            {
                this.scrollY = -(this.mapImage.getHeight() - ScreenSize.height);
            }
        }

        // When the player is back in the left half, the view pans back toward 0 at the same speed.
        if (this.scrollX != 0 && this.nodes[GameController.level][0] + signedWaitWidth / waitWidthDivisor <= ScreenSize.width / 2)
        {
            this.scrollX -= 6;
            if (this.scrollX <= 0)
            {
                this.scrollX = 0;
            }
        }

        if (this.scrollY != 0 && this.nodes[GameController.level][1] + this.waitImage.getHeight() <= ScreenSize.height)
        {
            this.scrollY += 6;
            if (this.scrollY >= 0)
            {
                this.scrollY = 0;
            }
        }

        // Enter is offered only past stage 0 and while the player's left edge (node x minus a
        // sixth of the sheet width, half a frame) lies inside the visible width.
        this.canEnter = ((GameController.level > 0) && (this.nodes[GameController.level][0] - this.scrollX - this.waitImage.getWidth() / 6 > 0) && (this.nodes[GameController.level][0] - this.scrollX - this.waitImage.getWidth() / 6 <= ScreenSize.width));

        // Reload the map image when moving between the two map halves
        if (this.mapChanged)
        {
            // Clear the whole screen first so no stale frame shows while the new image loads.
            g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
            g.setColor(0x000000);
            g.fillRect(0, 0, ScreenSize.width, ScreenSize.height);

            this.mapImage = null;

            // Level 13 means the player stepped back onto the first map and level 14 means they
            // stepped forward onto the second.
            if (GameController.level == 13)
            {
                try
                {
                    this.mapImage = Image.createImage("/village/map1.png");
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            if (GameController.level == 14)
            {
                try
                {
                    this.mapImage = Image.createImage("/village/map2.png");
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            this.mapChanged = false;
        }

        // Rendering background image
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        // Drawn first, under nodes, player and clouds.
        g.drawImage(this.mapImage, -this.scrollX, this.scrollY, Graphics.TOP | Graphics.LEFT);

        int firstNode = 0;
        int lastNode = 0;

        // Nodes 0 to 13 belong to the first map image and 14 to 29 to the second. Node 14 is also
        // visited on the first map, so its cloud lifts while the player still stands on node 13.
        if (GameController.level >= 14)
        {
            firstNode = 14;
            lastNode = 29;
        }
        else
        {
            firstNode = 0;
            lastNode = 14;
        }

        // Node rendering
        for (int i = firstNode; i <= lastNode; i++)
        {
            if (GameController.stageStates[i] == 0)
            {
                // A cloud lifts once the previous node is in state 3; node 1 lifts without that
                // condition.
                if ((i > 0 && GameController.stageStates[i - 1] == 3) || i == 1)
                {
                    this.busy = true;

                    // tick runs 0 to 6 before each step, so a frame lasts seven calls and the lift
                    // from frame 0 to the clamp at 4 takes 35 calls.
                    if (this.nodeStates[i].tick > 5)
                    {
                        this.nodeStates[i].frame++;
                        if (this.nodeStates[i].frame > 4)
                        {
                            this.nodeStates[i].frame = 4;
                            this.busy = false;

                            // Once set, the node leaves the state-0 branch, so its cloud is no
                            // longer drawn and onKey may step onto it.
                            GameController.stageStates[i] = 2;
                        }
                        this.nodeStates[i].tick = 0;
                    }
                    else
                    {
                        this.nodeStates[i].tick++;
                    }
                }

                // The clip is one cloud cell (a fifth of the sheet height), centred on the node
                // horizontally and starting half a cell above it; the sheet is shifted up by frame
                // cells to show that row.
                g.setClip(this.nodes[i][0] - this.scrollX - this.cloudImage.getWidth() / 2, this.nodes[i][1] + this.scrollY - this.cloudImage.getHeight() / 10, this.cloudImage.getWidth(), this.cloudImage.getHeight() / 5);
                g.drawImage(this.cloudImage, nodes[i][0] - this.scrollX - this.cloudImage.getWidth() / 2, (nodes[i][1] + this.scrollY - this.cloudImage.getHeight() / 10) - this.cloudImage.getHeight() / 5 * this.nodeStates[i].frame, Graphics.TOP | Graphics.LEFT);
            }

            // Node 0 never gets a rainbow.
            if (i > 0 && GameController.stageStates[i] == 3)
            {
                g.setClip(this.nodes[i][0] - this.scrollX - this.rainbowImage.getWidth() / 2 - 1, this.nodes[i][1] + this.scrollY - 8, this.rainbowImage.getWidth(), this.rainbowImage.getHeight());
                g.drawImage(this.rainbowImage, this.nodes[i][0] - this.scrollX - this.rainbowImage.getWidth() / 2 - 1, this.nodes[i][1] + this.scrollY - 8, Graphics.TOP | Graphics.LEFT);
            }
        }

        // Waiting player
        g.setClip(this.nodes[GameController.level][0] - this.scrollX - this.waitImage.getWidth() / 6, this.nodes[GameController.level][1] + this.scrollY - 10, this.waitImage.getWidth() / 3, this.waitImage.getHeight());
        // The clip shows one frame a third of the sheet wide, centred on the node; shifting the
        // sheet left by animFrame frame widths selects the column.
        g.drawImage(this.waitImage, (this.nodes[GameController.level][0] - this.scrollX - this.waitImage.getWidth() / 6) - this.animFrame * this.waitImage.getWidth() / 3, this.nodes[GameController.level][1] + this.scrollY - 10, Graphics.TOP | Graphics.LEFT);

        // animTick runs 0 to 4, so the player changes frame every fifth call.
        if (this.animTick > 3)
        {
            this.animFrame++;
            if (this.animFrame > 2)
            {
                this.animFrame = 0;
            }
            this.animTick = 0;
        }
        else
        {
            this.animTick++;
        }


        g.setColor(0x000000);
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);

        // With the menu open both buttons are hidden; Enter is shown only when canEnter holds.
        if (!this.menuOpen)
        {
            if (this.canEnter)
            {
                g.drawImage(this.enterImage, ScreenSize.width - 5, ScreenSize.height - 2, Graphics.BOTTOM | Graphics.RIGHT);
            }

            g.drawImage(this.menuImage, 5, ScreenSize.height - 2, Graphics.BOTTOM | Graphics.LEFT);
        }

        // Drawn last so the drifting clouds pass over everything else.
        this.drawClouds(g);
    }

    private void drawClouds(Graphics g)
    {
        for (int i = 0; i < this.clouds.length; i++)
        {
            // A cloud that left the screen respawns off the right edge and is not drawn on that
            // call.
            if (this.clouds[i].active == false)
            {
                this.clouds[i].active = true;
                this.clouds[i].frame = java.lang.Math.abs(this.random.nextInt() % 5);
                // % and / bind left to right, so (nextInt() % 240) / 2 gives 0 to 119 and x starts
                // 240 to 359.
                this.clouds[i].x = ScreenSize.width + java.lang.Math.abs(this.random.nextInt() % ScreenSize.width / 2);
                this.clouds[i].y = java.lang.Math.abs(this.random.nextInt() % (ScreenSize.height - cloudImage.getHeight() / 5));
            }
            else
            {
                // The clip shows one row of the five-row transparent cloud sheet at the cloud's
                // position.
                g.setClip(this.clouds[i].x, this.clouds[i].y, this.transparentCloudImage.getWidth(), this.transparentCloudImage.getHeight() / 5);
                g.drawImage(this.transparentCloudImage, this.clouds[i].x, this.clouds[i].y - this.clouds[i].frame * this.transparentCloudImage.getHeight() / 5, Graphics.TOP | Graphics.LEFT);
                // Clouds drift left one pixel per call and are retired once fully past the left
                // edge.
                this.clouds[i].x--;

                if (this.clouds[i].x < -this.transparentCloudImage.getWidth())
                {
                    this.clouds[i].active = false;
                }
            }
        }
    }

    /**
     * Drops references to the map images so they can be collected, then asks the VM to run garbage
     * collection.
     */
    public final void releaseImages()
    {
        this.mapImage = null;
        this.rainbowImage = null;
        this.cloudImage = null;
        this.waitImage = null;
        this.enterImage = null;
        this.menuImage = null;
        java.lang.System.gc();
    }

    public final void onKey(int keyCode)
    {
        boolean moveNext = false;
        boolean movePrevious = false;

        // Keys act only while no cloud is lifting and no map swap is queued
        if (this.busy == false && mapChanged == false)
        {
            // Each direction pair compares the key's direction with column 2 for a step forward
            // and column 3 for a step back, with a range check on level for each.
            switch (keyCode)
            {
                case 2:
                case 11:
                    if (this.nodes[GameController.level][2] == up && GameController.level - 1 < nodes.length - 1)
                    {
                        moveNext = true;
                    }
                    if (this.nodes[GameController.level][3] == up && GameController.level > 0)
                    {
                        movePrevious = true;
                    }
                    break;
                case 8:
                case 12:
                    if (this.nodes[GameController.level][2] == down && GameController.level < nodes.length - 1)
                    {
                        moveNext = true;
                    }

                    if (this.nodes[GameController.level][3] == down && GameController.level > 0)
                    {
                        movePrevious = true;
                    }
                    break;
                case 4:
                case 13:
                    if (this.nodes[GameController.level][2] == left && GameController.level < nodes.length - 1)
                    {
                        moveNext = true;
                    }
                    if (this.nodes[GameController.level][3] == left && GameController.level > 0)
                    {
                        movePrevious = true;
                    }
                    break;
                case 6:
                case 14:
                    if (this.nodes[GameController.level][2] == right && GameController.level < nodes.length - 1)
                    {
                        moveNext = true;
                    }
                    if (this.nodes[GameController.level][3] == right && GameController.level > 0)
                    {
                        movePrevious = true;
                    }
                    break;
                case 5:
                case 10:
                case 18:
                    // Nothing here clears enterRequested once it is raised.
                    if (this.canEnter)
                    {
                        this.enterRequested = true;
                    }
                    break;
                case 17:
                    // The menu flag only hides the buttons in render; movement keys still work
                    // while it is open.
                    this.menuOpen = !this.menuOpen;
                    break;
            }
        }

        // A forward step takes precedence if both flags are set.
        if (moveNext)
        {
            if (GameController.level < nodes.length - 1)
            {
                // Stepping forward needs the next node's stage state to be nonzero, so a node
                // still under its cloud blocks the path.
                if (GameController.stageStates[GameController.level + 1] != 0)
                {
                    GameController.level++;
                }
            }

            // Checked after the step; node 14 is the first node of the second map image.
            if (GameController.level == 14)
            {
                this.mapChanged = true;
            }
        }
        else if (movePrevious)
        {
            // No bound check here because the switch only sets movePrevious when level is above 0.
            GameController.level--;

            if (GameController.level == 13)
            {
                this.mapChanged = true;
            }
        }
    }
}
