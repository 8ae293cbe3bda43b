/*
 * Checks the game by driving the MIDlet through the Phone helpers (start, key, tap, hold, frames)
 * and reading painted pixels, so each assertion identifies what is on screen by its colour at a
 * known spot. Every test begins on the level menu, opened by the @Before method from the main
 * menu. The helper methods turn level numbers into box positions and find the aim marker and
 * robbers by colour. The last three tests call game classes directly and set the static
 * KillRobberCanvas.currentLevel, which they share with the screen tests.
 */
package unnamed;

import static com.dortavex.killrobber.Phone.*;
import static org.junit.Assert.*;

import com.dortavex.killrobber.GameText;
import com.dortavex.killrobber.ImageUtil;
import com.dortavex.killrobber.MainMenuCanvas;
import com.dortavex.killrobber.SettingsStore;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * The game's jobs, run on the MIDlet as the emulator starts it, from Play on the main menu. On the
 * 240x400 screen the level boxes are 48 pixels wide, 72 apart, from (24, 104).
 */
public class GameTest {

    /**
     * Screen colours the tests look for, as 24-bit RGB with no alpha, matching the 0xffffff mask
     * applied to sampled pixels below.
     */
    private static final int UNLOCKED = 0x00a000, LOCKED = 0x808080, PAUSE_BUTTON = 0xf9a825;
    private static final int PAUSE_IMAGE = 0x37474f, LEVEL_UP = 0x2e7d32, GAME_OVER = 0xb71c1c;
    private static final int AIM = 0xff1744, ROBBER = 0x212121, ROBBER_LOW = 0x424242;
    private static final int EXPLOSION = 0xff6f00, PLUS_LABEL = 0x0000a0, LEVEL_1_GROUND = 0xa5d6a7;
    private static final int SHOOT_BUTTON = 0xd84315, BULLET = 0x000000;
    private static final int BOY = 0x42a5f5, BOY_LOW = 0x90caf9;

    @Before
    public void openLevelMenu() throws Exception {
        start();
        key(SELECT);
        assertTrue(current() instanceof KillRobberCanvas);
    }

    /**
     * Samples 4 pixels inside a box's top-left corner, with boxes three to a row; for level 5,
     * (5-1)%3=1 gives x=24+4+72=100 and (5-1)/3=1 gives y=104+4+72=180.
     */
    private static int boxColor(int level) throws Exception {
        return pixel(24 + 4 + (level - 1) % 3 * 72, 104 + 4 + (level - 1) / 3 * 72);
    }

    /**
     * Taps a box's centre, half of its 48-pixel width in from the corner; level 2 gives (120,
     * 128).
     */
    private static void tapBox(int level) throws Exception {
        tap(24 + 24 + (level - 1) % 3 * 72, 104 + 24 + (level - 1) / 3 * 72);
    }

    /**
     * The play screen is recognised by the pause button's colour near the bottom-left corner.
     */
    private static boolean playing() throws Exception {
        return pixel(5, 395) == PAUSE_BUTTON;
    }

    @Test
    public void levelMenuStartsUnlockedLevelsOnlyAndBackReturns() throws Exception {
        assertEquals(UNLOCKED, boxColor(1));
        assertEquals(LOCKED, boxColor(2));
        // Neither a tap nor moving the focus to level 2 and selecting it may start a locked level.
        tapBox(2);
        key(RIGHT);
        key(SELECT);
        assertFalse(playing());
        assertEquals(LOCKED, boxColor(2));
        // The right soft key leaves for the main menu, and SELECT there reopens the level menu.
        key(RIGHT_SOFT);
        assertTrue(current() instanceof MainMenuCanvas);
        key(SELECT);
        tapBox(1);
        assertTrue(playing());
        assertEquals(1, KillRobberCanvas.currentLevel);
    }

    /** The centre of the aim point, found on the screen as last painted. */
    private static int[] aim() {
        // Scans row by row from the top-left, so the first aim-coloured pixel is the marker's
        // top-left corner, and 8 is added to each coordinate; null when no pixel has the aim
        // colour.
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 240; x++) {
                if (color(x, y) == AIM) {
                    return new int[] {x + 8, y + 8};
                }
            }
        }
        return null;
    }

    /** Aims at a robber and fires until a hit shows the explosion; false when none did. */
    private static boolean hitARobber() throws Exception {
        // Makes up to 10 attempts. Each one advances a frame and looks in rows 60 to 329 for the
        // first row holding a robber colour. It takes that row's leftmost robber pixel, moves the
        // aim there with a tap and fires with '5', then waits up to 60 frames for the explosion
        // colour.
        for (int shot = 0; shot < 10; shot++) {
            frames(1);
            for (int y = 60; y < 330; y++) {
                if (count(ROBBER, 0, y, 240, 1) + count(ROBBER_LOW, 0, y, 240, 1) > 0) {
                    int x = 0;
                    // Ends because the count above already found a robber pixel in this row.
                    while (color(x, y) != ROBBER && color(x, y) != ROBBER_LOW) {
                        x++;
                    }
                    tap(x + 8, y + 10);
                    key('5');
                    for (int frame = 0; frame < 60; frame++) {
                        frames(1);
                        if (count(EXPLOSION, 0, 0, 240, 400) > 0) {
                            return true;
                        }
                    }
                    // Stops the row scan after one shot, so the next attempt rescans a freshly
                    // advanced frame.
                    break;
                }
            }
        }
        return false;
    }

    @Test
    public void playAimsWithKeysAndTapsAndAHitScores() throws Exception {
        tapBox(1);
        int[] start = aim();
        // Six frames at 5 pixels a frame move the aim at least 30 pixels; four frames up move it
        // at least 20.
        hold(RIGHT, 6);
        frames(1);
        assertTrue("the aim moves 5 pixels a frame", aim()[0] >= start[0] + 30);
        hold(UP, 4);
        frames(1);
        assertTrue(aim()[1] <= start[1] - 20);
        tap(60, 150);
        frames(1);
        assertArrayEquals(new int[] {60, 150}, aim());
        // The button must fill the whole 48x48 square, and the tap at (206, 34) is its centre:
        // 182+24 and 10+24.
        assertEquals("the shoot button shows at the top right", 48 * 48, count(SHOOT_BUTTON, 182, 10, 48, 48));
        assertEquals(0, count(BULLET, 0, 0, 240, 400));
        tap(206, 34);
        frames(6);
        assertTrue("a tap on the shoot button fires", count(BULLET, 0, 0, 240, 400) > 0);
        assertArrayEquals("and leaves the aim where it was", new int[] {60, 150}, aim());
        assertFalse("a shot plays the bullet sound, not the event tune",
                startedSounds().contains("audio/midi"));
        assertTrue(hitARobber());
        frames(1);
        assertTrue("the +25 label shows", count(PLUS_LABEL, 0, 0, 240, 400) > 0);
    }

    @Test
    public void pauseShowsThePauseImageAndResumes() throws Exception {
        tapBox(1);
        key(LEFT_SOFT);
        assertEquals(PAUSE_IMAGE, pixel(30, 200));
        key(LEFT_SOFT);
        assertTrue(playing());
        assertEquals(LEVEL_1_GROUND, color(30, 200));
        tap(10, 390);
        assertEquals("the pause button pauses", PAUSE_IMAGE, pixel(30, 200));
    }

    @Test
    public void reaching250ShowsLevelUpAndTheNextLevelIsStored() throws Exception {
        tapBox(1);
        // Ten hits at 25 points each reach 250.
        for (int hit = 0; hit < 10; hit++) {
            assertTrue(hitARobber());
        }
        frames(3);
        assertEquals(LEVEL_UP, pixel(120, 200));
        key(LEFT_SOFT);
        assertTrue(playing());
        assertEquals(2, KillRobberCanvas.currentLevel);
        assertEquals("2", SettingsStore.get("UnlockedLevel"));
        // After a restart, the unlocked level read back from the store colours box 2 as open.
        restart();
        key(SELECT);
        assertEquals(UNLOCKED, boxColor(2));
        assertEquals(LOCKED, boxColor(3));
    }

    @Test
    public void timeRunningOutEndsTheGameAndTryAgainRestarts() throws Exception {
        tapBox(1);
        // The level's time runs out between frame 590 and frame 605.
        frames(590);
        assertTrue(playing());
        frames(15);
        assertEquals(GAME_OVER, pixel(120, 200));
        key(LEFT_SOFT);
        assertTrue(playing());
        assertEquals(1, KillRobberCanvas.currentLevel);
    }

    @Test
    public void backFromPlayGoesToTheMenuAndPlayResumesTheSameGame() throws Exception {
        tapBox(1);
        // Kept so assertSame can show that Play resumes this same canvas object instead of a new
        // one.
        KillRobberCanvas game = (KillRobberCanvas) current();
        key(RIGHT_SOFT);
        frames(1);
        assertTrue(current() instanceof MainMenuCanvas);
        key(SELECT);
        assertSame(game, current());
        assertTrue(playing());
    }

    @Test
    public void robbersShowTheirVariantAndAOneSpotListGivesItsOnlySpot() throws Exception {
        // A one-spot range must return its only index, checked twice.
        assertEquals(0, ImageUtil.nextRandomIndex(0, 1));
        assertEquals(0, ImageUtil.nextRandomIndex(0, 1));
        // Set as shared static state and put back to 1 at the end.
        KillRobberCanvas.currentLevel = 2;
        EnemySprite robber = new EnemySprite();
        robber.setSpawnData(GameText.spawnPoints2);
        Image image = Image.createImage(240, 400);
        int[] rgb = new int[1];
        int boys = 0;
        for (int move = 0; move < 300; move++) {
            robber.updateSpawn(true);
            robber.drawSprite(image.getGraphics());
            // Reads one pixel of the off-screen image at the sprite's top-left corner.
            image.getRGB(rgb, 0, 1, robber.getSprite().getX(), robber.getSprite().getY(), 1, 1);
            int shown = rgb[0] & 0xffffff;
            // Variant 0 must be drawn in robber colours; any other variant counts only when drawn
            // in boy colours, and at least one must appear within 300 moves.
            if (robber.getVariant() == 0) {
                assertTrue("a robber looks like one", shown == ROBBER || shown == ROBBER_LOW);
            } else if (shown == BOY || shown == BOY_LOW) {
                boys++;
            }
        }
        assertTrue(boys > 0);
        KillRobberCanvas.currentLevel = 1;
    }

    @Test
    public void theGunFollowsTheAngleAndBulletsUseTheArcTangent() throws Exception {
        Gun gun = new Gun();
        // Pairs of angle and expected frame: 180 gives 0, 270 gives 4 and 360 gives 8, while 45
        // and 135 give the same frames as 360 and 180.
        int[][] frameForAngle = {{180, 0}, {270, 4}, {360, 8}, {300, 5}, {45, 8}, {135, 0}};
        for (int i = 0; i < frameForAngle.length; i++) {
            gun.setAngle(frameForAngle[i][0]);
            assertEquals("angle " + frameForAngle[i][0], frameForAngle[i][1], gun.getIndex());
        }
        for (int degrees = -180; degrees <= 180; degrees += 15) {
            double dx = Math.cos(Math.toRadians(degrees)), dy = Math.sin(Math.toRadians(degrees));
            // getAngle takes y before x, as atan2 does, and scaling both by 7 must not change the
            // result.
            assertEquals(Math.atan2(dy, dx), Bullet.getAngle(dy * 7, dx * 7), 0.01);
        }
        // A zero x gives exactly pi/2.
        assertEquals(Math.PI / 2, Bullet.getAngle(3, 0), 0);
    }
}
