/*
 * Runs one level of the shooting game, with paint doing all per-frame work: it draws the
 * background, advances robbers, moves and culls bullets, scores bullet–robber hits, plays the
 * blast, applies the held aim direction to the gun and crosshair, counts down the timer, refills
 * robber slots and draws the HUD. Key and pointer handlers only set aimState, move the crosshair
 * or add a bullet, so their effect shows on the next paint. loadLevel empties both arrays, picks
 * the background and resets the timer before switching the canvas to playing. Screen size, current
 * level and state changes go through static members and the instance of KillRobberCanvas.
 */
package unnamed;

import com.dortavex.killrobber.GameText;
import com.dortavex.killrobber.ImageUtil;
import com.dortavex.killrobber.KillTheRobberMidlet;
import com.dortavex.killrobber.MainMenuCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen
{

    private int maxRobbers = 5;
    /**
     * Fixed slots where null marks an empty one for spawnRobber to fill; in this class slots are
     * nulled only by loadLevel.
     */
    private EnemySprite robbers[];//Robbers array
    private Gun gun; //Gun object
    private int maxBullets = 10;
    /**
     * Null slots are free; firing takes the first free one, and a bullet leaves its slot on a hit
     * or when culled in paint.
     */
    private Bullet bullets[]; //bullets array
    private Image aimImage;//aim point image
    private Explosion blast;
    private FloatingText floatingText;//object of floating text(+25 Score and -25)
    public Image background;
    private Image shootImage;
    private int score = 0; //score of game
    /**
     * Static, so it survives new GameScreen instances; it is -1 until loadLevel runs with reset,
     * and it picks both the background image and the robber spawn table.
     */
    private static int levelIndex = -1;
    private int aimX; // X Position of Aim point
    private int aimY; // Y Position of Aim point
    /**
     * Counted in paint calls, one per frame, starting from 600.
     */
    private int timeLeft; //time of level
    private Font hudFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int hitMargin = 50;
    private int bottomY;
    private int groundY;
    /**
     * Background art is sized for 240 by 400; any other screen size gets it scaled to the full
     * screen.
     */
    private int designHeight = 400;
    private int designWidth = 240;
    private SoundPlayer soundPlayer;
    private SoundPlayer eventPlayer;
    private int hudY;
    private int cooldown = 100;
    private int margin = 30;
    private boolean pointerHeld = false;
    private int lastPointerX;
    private int lastPointerY;
    /**
     * Degrees from calculateAngle, shared by gun rotation and firing.
     */
    private static int aimAngle = 0;
    /**
     * 0 idle, 1 right, 2 left, 3 up, 4 down; set by keys and applied once per paint.
     */
    private int aimState = 0;
    /**
     * Counts paint calls; the gun frame index steps only on every third one.
     */
    private int frameCount = 0;
    /**
     * Constructor
     */

    public GameScreen()
    {
        try
        {
            robbers = new EnemySprite[maxRobbers];
            gun = new Gun();
            // The crosshair starts in the middle of the screen.
            aimX = KillRobberCanvas.screenWidth / 2;
            aimY = KillRobberCanvas.screenHeight / 2;
            bullets = new Bullet[maxBullets];
            // load bullet sound.
            soundPlayer = new SoundPlayer(KillTheRobberMidlet.midlet);
            soundPlayer.load("/res/bullet_sound.wav", 2);

            eventPlayer = new SoundPlayer(KillTheRobberMidlet.midlet);
            eventPlayer.load("/res/event.mid", 2);

            aimImage = Image.createImage("/res/shotingPoint.png");
            shootImage = Image.createImage("/res/game/shoot.png");
            // The first background is always level 0's; loadLevel replaces it.
            background = Image.createImage("/res/levelBackground/" + 0 + ".png");

            if (KillRobberCanvas.screenHeight != designHeight || KillRobberCanvas.screenWidth != designWidth)
            {
                background = ImageUtil.scaleImage(background, KillRobberCanvas.screenWidth, KillRobberCanvas.screenHeight);
            }

            floatingText = new FloatingText();
            // Leaves room for the back button plus 110 pixels, e.g. a 400-high screen and a
            // 40-high button give groundY 250 and bottomY 300.
            groundY = KillRobberCanvas.screenHeight - (KillRobberCanvas.instance.backButton.getHeight() + 110);
            bottomY = groundY + 50;
            // While levelIndex is still -1, none of spawnRobber's branches match, so this robber
            // gets no spawn table there.
            spawnRobber();
            timeLeft = 600;
        }
        catch (IOException ex)
        {
            // On a load failure the steps after it, including setting timeLeft, are skipped.
            ex.printStackTrace();
        }
    }

    /**
     * Fills at most one empty slot per call: it takes the first null slot, gives the new robber
     * the spawn table for levelIndex and stops; since paint calls it every frame, all five slots
     * refill in five frames after loadLevel.
     */
    private void spawnRobber()
    {

        for (int i = 0; i < maxRobbers; ++i)
        {
            if (robbers[i] != null)
            {
                continue;
            }
            robbers[i] = new EnemySprite();
            // No table is set when levelIndex is outside 0..3.
            if (levelIndex == 0)
            {
                robbers[i].setSpawnData(GameText.spawnPoints1);
            }
            else if (levelIndex == 1)
            {
                robbers[i].setSpawnData(GameText.spawnPoints2);
            }
            else if (levelIndex == 2)
            {
                robbers[i].setSpawnData(GameText.spawnPoints3);
            }
            else if (levelIndex == 3)
            {
                robbers[i].setSpawnData(GameText.spawnPoints4);
                break;
            }
            break;
        }
    }

    /**
     * Called once per frame; the steps run in a fixed order, so later steps see earlier results,
     * e.g. a bullet culled in the first bullet loop cannot score in the collision loop.
     */
    public final void paint(Graphics g)
    {
        //==========================Background=============================
        //====================Drawing bsckground===========================
        g.drawImage(background, KillRobberCanvas.screenWidth / 2, KillRobberCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        // The HUD sits just below the ad banner, so its top follows the banner height each frame.
        hudY = KillRobberCanvas.instance.adManager.getBannerHeight();

        //==========================Robbers===========================
        //=================Calling draw and UpdateSpawn method for sprites(Robbers)===========================
        for (int i = 0; i < maxRobbers; i++)
        {
            if (robbers[i] != null)
            {
                robbers[i].drawSprite(g);
                // The per-frame call passes false; the hit path below calls updateSpawn with true
                // instead.
                robbers[i].updateSpawn(false);
            }
        }
        //============================Bullets==========================
        //===========bullet missed hide and destroy ==========
        for (int i = 0; i < maxBullets; i++)
        {
            if (bullets[i] != null)
            {
                bullets[i].draw(g);
                // Bullets above mid-screen are marked expired, and removed once above the top
                // quarter or below the bottom; on a 400-high screen that is expired under y 200
                // and dropped under y 100.
                if (bullets[i].getY() < KillRobberCanvas.screenHeight / 2)
                {
                    bullets[i].setExpired(true);
                }
                // destroy the halfway
                if (bullets[i].getY() < KillRobberCanvas.screenHeight / 4 || bullets[i].getY() > KillRobberCanvas.screenHeight)
                {
                    bullets[i] = null;
                }
            }
        }
        //=====collision bullet with enemy==========
        //========collision of each enemy with each bullet======
        for (int i = 0; i < maxBullets; i++)
        {
            for (int j = 0; j < maxRobbers; j++)
            {
                // collidesWith with true asks MIDP for pixel-level collision, so only opaque
                // pixels count; the null checks also cover a bullet already removed by an earlier
                // robber in this inner loop.
                if (bullets[i] != null && robbers[j] != null
                        && bullets[i].getSprite().collidesWith(robbers[j].getSprite(), true))
                {
                    // Variant 0 scores +25 in blue; any other variant costs 25 in red, with the
                    // label placed at the bullet position.
                    int enemyType = robbers[j].getVariant();
                    robbers[j].updateSpawn(true);
                    bullets[i].setExpired(true);
                    // score calculate on colliding with enemy
                    if (enemyType == 0)
                    {
                        score += 25;
                        floatingText.show("+25", bullets[i].getX(), bullets[i].getY(), 0x0000a0);
                    }
                    else
                    {
                        score -= 25;
                        floatingText.show("-25", bullets[i].getX(), bullets[i].getY(), 0xff0000);
                    }
                    // Level-up fires only when the score lands exactly on currentLevel times 250,
                    // e.g. 500 on level 2; hits move the score in steps of 25 either way.
                    int targetScore = KillRobberCanvas.currentLevel * 250;
                    if (score == targetScore)
                    {
                        KillRobberCanvas.instance.changeState(KillRobberCanvas.STATE_LEVEL_UP);
                    }
                    // A new hit replaces any blast still playing, so at most one blast shows.
                    blast = new Explosion(bullets[i].getX(), bullets[i].getY());
                    // The bullet position is read for the label and blast before its slot is
                    // cleared.
                    bullets[i] = null;
                }
            }
        }

        //======================Drawing blast
        if (blast != null)
        {
            // Painted after the hit checks, so a blast started this frame shows its first frame at
            // once.
            blast.paint(g);
            if (blast.active == false)
            {
                blast = null;
            }
        }

        //=========================Gun and aim===========================
        //================Drawing Gun==================
        gun.draw(g);
        // The crosshair is drawn after the gun so it stays on top.
        g.drawImage(aimImage, aimX, aimY, Graphics.HCENTER | Graphics.VCENTER);
        // hide bullets while they overlap the gun
        for (int i = 0; i < maxBullets; i++)
        {
            if (bullets[i] != null && gun != null)
            {
                // Bullets hide while touching the gun sprite; once clear, they are shown again
                // only while still within 53 pixels of the bottom.
                if (gun.getSprite().collidesWith(bullets[i].getSprite(), true))
                {
                    bullets[i].getSprite().setVisible(false);
                }
                else
                {
                    if (bullets[i].getY() > KillRobberCanvas.screenHeight - 53)
                    {
                        bullets[i].getSprite().setVisible(true);
                    }
                }
            }
        }

        //===========Gun rotation===========
        int centerX = KillRobberCanvas.screenWidth / 2;        // center of gun
        // The pivot for angles is the bottom centre of the screen, the same point onKeyPressed
        // uses as the bullet origin.
        int centerY = KillRobberCanvas.screenHeight;         // bottom center
        frameCount++;

        //===========Gun Rotation Keys========
        //====clockwise and anti-clockwise=====
        int gunIndex = gun.getIndex();

        // Right and left step the gun frame index every third frame within 0..getMax()-1 and
        // recompute aimAngle, while the crosshair moves 5 pixels per frame and stops near the
        // edge; up and down only move the crosshair.
        if (aimState == 1)
        {
            if (gunIndex < gun.getMax() - 1 && (frameCount % 3 == 0))
            {
                gunIndex++;
                gun.setIndex(gunIndex);
                // The angle uses the crosshair position from before this frame's 5-pixel step.
                aimAngle = (int) calculateAngle(centerX, centerY);
            }

            if (aimX < KillRobberCanvas.screenWidth - 5)
            {
                aimX += 5;
            }
        }
        else if (aimState == 2)
        {
            if (gunIndex > 0 && (frameCount % 3 == 0))
            {
                gunIndex--;
                gun.setIndex(gunIndex);
                aimAngle = (int) calculateAngle(centerX, centerY);
            }

            if (aimX > 5)
            {
                aimX -= 5;
            }
        }
        else if (aimState == 3)
        {
            if (aimY > 5)
            {
                aimY -= 5;
            }
        }
        else if (aimState == 4)
        {
            if (aimY < KillRobberCanvas.screenHeight - 5)
            {
                aimY += 5;
            }
        }
        //============Calculate time left====================
        if (timeLeft == 0)
        {
            KillRobberCanvas.instance.changeState(KillRobberCanvas.STATE_GAME_OVER);
        }
        else
        {
            timeLeft--;  // decreases time

        }
        //================Calling spawnRobber method===============
        spawnRobber();

        if (floatingText != null)
        {
            floatingText.paint(g);
        }

        //===========Score, time and level========///
        g.setFont(hudFont);
        g.setColor(0x0000FF);
        // Screens up to 240 high get one-letter labels so the HUD line fits.
        if (KillRobberCanvas.screenHeight > 240)
        {
            g.drawString("Level " + KillRobberCanvas.currentLevel, KillRobberCanvas.screenWidth - 1, hudY, Graphics.TOP | Graphics.RIGHT);
            g.drawString("Score " + score, 1, hudY, Graphics.TOP | Graphics.LEFT);
            g.drawString("Time " + timeLeft, KillRobberCanvas.screenWidth / 2, hudY, Graphics.TOP | Graphics.HCENTER);
            if (MainMenuCanvas.showTouchButtons)
            {
                drawShootButton(g);
            }
        }
        else
        {
            g.drawString("L " + KillRobberCanvas.currentLevel, KillRobberCanvas.screenWidth - 1, hudY, Graphics.TOP | Graphics.RIGHT);
            g.drawString("S " + score, 1, hudY, Graphics.TOP | Graphics.LEFT);
            g.drawString("T " + timeLeft, KillRobberCanvas.screenWidth / 2, hudY, Graphics.TOP | Graphics.HCENTER);
            if (MainMenuCanvas.showTouchButtons)
            {
                drawShootButton(g);
            }
        }
    }

    private void drawShootButton(Graphics g)
    {
        // Right edge 10 pixels from the screen edge and top 10 pixels below hudY; onPointerPressed
        // hit-tests the same rectangle.
        g.drawImage(shootImage, KillRobberCanvas.screenWidth - 10, hudY + 10, Graphics.TOP | Graphics.RIGHT);
    }

    /**
     * Clears bullets, robbers and the floating label, sets the level and, with reset, picks a
     * background; the score is kept, and the timer reset and switch to STATE_PLAYING happen only
     * when no exception is thrown.
     */
    public final void loadLevel(int levelNo, boolean reset)
    {
        // Empty text at y -10 gives a label that FloatingText never moves.
        floatingText.show("", 0, -10, 0);

        // clear bullets
        for (int i = 0; i < maxBullets; i++)
        {
            if (bullets[i] != null)
            {
                bullets[i] = null;
            }
        }
        // clear enemies
        for (int i = 0; i < maxRobbers; i++)
        {
            if (robbers[i] != null)
            {
                robbers[i] = null;
            }
        }

        KillRobberCanvas.currentLevel = levelNo;
        System.out.println(" level " + levelNo
                + " score " + score);
        try
        {
            //======================Background Image Loading===============
            if (reset)
            {
                // Levels 1 to 4 map to backgrounds 0 to 3; later levels take a random index from
                // ImageUtil.
                if (KillRobberCanvas.currentLevel <= 4)
                {
                    levelIndex = KillRobberCanvas.currentLevel - 1;
                }
                else
                {
                    //====Select a random background for extra levels===//
                    levelIndex = ImageUtil.nextRandomIndex(0, 4);
                }

                background = Image.createImage("/res/levelBackground/" + levelIndex + ".png");
            }

            // Runs whether or not a new image was loaded above.
            if (KillRobberCanvas.screenHeight != designHeight || KillRobberCanvas.screenWidth != designWidth)
            {
                background = ImageUtil.scaleImage(background, KillRobberCanvas.screenWidth, KillRobberCanvas.screenHeight);
            }

            //================for background and spawn the enemies==============//
            if (levelIndex == 0)
            {
                if (robbers[0] != null)
                {
                    robbers[0].setSpawnData(GameText.spawnPoints1);
                }
            }
            else if (levelIndex == 1)
            {
                if (robbers[0] != null)
                {
                    robbers[0].setSpawnData(GameText.spawnPoints2);
                }
            }
            else if (levelIndex == 2)
            {
                if (robbers[0] != null)
                {
                    robbers[0].setSpawnData(GameText.spawnPoints3);
                }
            }
            else if (levelIndex == 3)
            {
                if (robbers[0] != null)
                {
                    robbers[0].setSpawnData(GameText.spawnPoints4);
                }
            }

            // Every level starts with 600 frames.
            timeLeft = 600;
            KillRobberCanvas.instance.changeState(KillRobberCanvas.STATE_PLAYING);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * A touch inside the shoot button rectangle, bounds exclusive, fires as key -5; any other
     * touch jumps the crosshair to the touch point without turning the gun.
     */
    protected final void onPointerPressed(int x, int y)
    {
        int btnY = hudY + 10;

        if (x > KillRobberCanvas.screenWidth - (shootImage.getWidth() + 10)
                && x < KillRobberCanvas.screenWidth - 10
                && y > btnY && y < btnY + shootImage.getHeight())
        {
            // treat as a fire key press
            onKeyPressed(-5);
        }
        else
        {
            aimX = x;
            aimY = y;
            lastPointerX = x;
            lastPointerY = y;
        }
    }

    protected final void onPointerDragged(int x, int y)
    {
    }

    /**
     * Stops any held aim direction and clears pointerHeld.
     */
    protected final void resetInput()
    {
        pointerHeld = false;
        aimState = 0;
    }

    /**
     * Returns the crosshair direction from (cx, cy) in degrees; dy is negated because screen y
     * grows downward, then a negative result from Bullet.getAngle becomes its magnitude and any
     * other becomes 2π minus itself, e.g. -π/2 gives 90 and 0 gives 360.
     */
    private double calculateAngle(int cx, int cy)
    {

        double dx = aimX - cx;
        double dy = -(aimY - cy);

        double angle = Bullet.getAngle(dy, dx);

        // Normalize to [0..2PI]
        if (angle < 0)
        {
            angle = Math.abs(angle);
        }
        else
        {
            angle = (Math.PI * 2) - angle;
        }

        return Math.toDegrees(angle);
    }

    /**
     * Fire keys compute the angle from the current crosshair, point the gun and put a bullet at
     * the pivot in the first free slot with the shot sound; with all 10 slots busy nothing fires
     * or plays. Direction keys only set aimState, which paint applies each frame until release.
     */
    protected final void onKeyPressed(int key)
    {
        switch (key)
        {
            case -5:
            case Canvas.KEY_NUM5:
                int centerX = KillRobberCanvas.screenWidth / 2;        // center of gun
                int centerY = KillRobberCanvas.screenHeight;         // bottom center

                // Calculate aim angle
                aimAngle = (int) calculateAngle(centerX, centerY);
                // ===== FIRE BULLET HERE =====
                for (int i = 0; i < maxBullets; i++)
                {
                    if (bullets[i] == null)
                    {
                        System.out.println("gun index " + gun.getIndex());
                        System.out.println("angle " + aimAngle);
                        gun.setAngle(aimAngle);
                        bullets[i] = new Bullet(centerX, centerY, aimAngle);
                        soundPlayer.play();
                        break;
                    }
                }
                break;

            case -1: // Gun look up
                aimState = 3;
                break;

            case -2: // move down
                aimState = 4;
                break;
            case -3:
                aimState = 2; // move left
                break;
            case -4:
                aimState = 1; // move right
                break;
        }
    }

    protected final void onKeyReleased()
    {
        // Any key release stops movement, whichever key it was.
        aimState = 0; // Stop rotation & looking
    }
}
