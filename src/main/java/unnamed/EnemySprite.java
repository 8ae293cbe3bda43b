/*
 * Places one enemy sprite at a spawn point picked at random from the table given to setSpawnData,
 * and swaps its images as the game advances. Each row holds x and y in a 240x400 design space plus
 * an image code. drawSprite maps the position onto the real screen. updateSpawn picks a new row
 * and variant and reloads a scaled image pair. setSpawnData must run before drawSprite or
 * updateSpawn. KillRobberCanvas's screen size must be set before an instance is built.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.dortavex.killrobber.ImageUtil;

public final class EnemySprite {

    /**
     * Design resolution; spawn positions are given in this space and are used unscaled only when
     * the screen is exactly 240 by 400.
     */
    private int designHeight = 400;
    private int designWidth = 240;
    /**
     * Static, so every instance shares the last table passed to setSpawnData.
     */
    private static int spawnData[][];
    private int currentSpawn = 0;
    private Image frameImage;
    private Image altFrameImage;
    private int spawnCount = 0;
    private Sprite sprite;
    private int tickCounter = 0;
    private int variant = 0;

    /**
     * Loads the default pair and scales it unless the screen matches the design size. The two
     * images get different heights, 13 against 7 in the ImageUtil calls. If a load fails, sprite
     * stays null.
     */
    public EnemySprite() {
        try {

            this.frameImage = Image.createImage("/res/sf.png");
            this.altFrameImage = Image.createImage("/res/sh.png");
            // check for screen size
            if ((KillRobberCanvas.screenHeight == designHeight) && (KillRobberCanvas.screenWidth == designWidth)) {
            } else {
                this.frameImage = ImageUtil.scaleImage(this.frameImage,
                        ImageUtil.getPercentageInt(KillRobberCanvas.screenWidth, 7),
                        ImageUtil.getPercentageInt(KillRobberCanvas.screenHeight, 13));
                this.altFrameImage = ImageUtil.scaleImage(this.altFrameImage,
                        ImageUtil.getPercentageInt(KillRobberCanvas.screenWidth, 7),
                        ImageUtil.getPercentageInt(KillRobberCanvas.screenHeight, 7));
            }

            sprite = new Sprite(this.frameImage);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Forced move, so a spawn point and image are chosen as soon as the table arrives.
     */
    public final void setSpawnData(int[][] spawnInfo) {
        spawnData = spawnInfo;
        spawnCount = spawnData.length;
        // change location
        updateSpawn(true);
    }

    /**
     * Draws nothing while currentSpawn is past the end of the table.
     */
    public final void drawSprite(Graphics graphics) {
        // check for legal array index
        if (currentSpawn < spawnData.length) {
            // check for screenSize
            if ((KillRobberCanvas.screenHeight == designHeight)
                    && (KillRobberCanvas.screenWidth == designWidth)) {
                // do not scale the data of sprite position
                sprite.setPosition(spawnData[currentSpawn][0], spawnData[currentSpawn][1]);
                sprite.paint(graphics);

            } else {
                int spritex = scaleCoordinate(spawnData[currentSpawn][0], false);
                int spritey = scaleCoordinate(spawnData[currentSpawn][1], true);
                sprite.setPosition(spritex, spritey);
                sprite.paint(graphics);
            }
        }
    }

    /**
     * flag true scales against heights and false against widths; the cast truncates the float
     * toward zero.
     */
    private int scaleCoordinate(int coordinate, boolean flag) {
        float target = 0;
        if (flag) {
            // get percentage
            float percentage = ImageUtil.getPercentage(designHeight, coordinate);
            // extract the percentage of the screen height
            target = ImageUtil.getValueOfPercent(KillRobberCanvas.screenHeight, percentage);
        } else {
            // get percentage
            float percentage = ImageUtil.getPercentage(designWidth, coordinate);
            // extract the percentage of the screen width
            target = ImageUtil.getValueOfPercent(KillRobberCanvas.screenWidth, percentage);
        }
        return (int) target;
    }

    /**
     * Moves the sprite on every 120th call, or at once when moveNow is true. Both cases
     * restart the count.
     */
    public final void updateSpawn(boolean moveNow) {
        // The modulo test fires when the count reaches 120, after which the count is reset to 0.
        tickCounter++;
        if (tickCounter % 120 == 0 || moveNow) {
            // get random position
            int changeEnyNumber = ImageUtil.nextRandomIndex(0, spawnCount);


            currentSpawn = changeEnyNumber;
            System.out.println(" changeEnyNumber " + changeEnyNumber);

            // generate random variant
            this.variant = ImageUtil.nextRandomIndex(0, 6);

            // if variant is 4, from level 3 on; below that it takes the default pair, as variant 0
            if (variant == 4 && KillRobberCanvas.currentLevel > 2) {
                try {
                    this.frameImage = Image.createImage("/res/Girl1.png");
                    this.altFrameImage = Image.createImage("/res/Girl2.png");
                    // check for screen size
                    if ((KillRobberCanvas.screenHeight == designHeight) && (KillRobberCanvas.screenWidth == designWidth)) {
                    } else {
                        this.frameImage = ImageUtil.scaleImage(this.frameImage,
                                ImageUtil.getPercentageInt(KillRobberCanvas.screenWidth, 7),
                                ImageUtil.getPercentageInt(KillRobberCanvas.screenHeight, 13));
                        this.altFrameImage = ImageUtil.scaleImage(this.altFrameImage,
                                ImageUtil.getPercentageInt(KillRobberCanvas.screenWidth, 7),
                                ImageUtil.getPercentageInt(KillRobberCanvas.screenHeight, 7));
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } // if variant is 5
            else if (variant == 5) {
                try {
                    // check for current level
                    if (KillRobberCanvas.currentLevel > 1) {

                        this.frameImage = Image.createImage("/res/Boy1.png");
                        this.altFrameImage = Image.createImage("/res/Boy2.png");
                        // check for screen size
                        if ((KillRobberCanvas.screenHeight != designHeight) || (KillRobberCanvas.screenWidth != designWidth)) {
                            this.frameImage = ImageUtil.scaleImage(this.frameImage,
                                    ImageUtil.getPercentageInt(KillRobberCanvas.screenWidth, 7),
                                    ImageUtil.getPercentageInt(KillRobberCanvas.screenHeight, 13));
                            this.altFrameImage = ImageUtil.scaleImage(this.altFrameImage,
                                    ImageUtil.getPercentageInt(KillRobberCanvas.screenWidth, 7),
                                    ImageUtil.getPercentageInt(KillRobberCanvas.screenHeight, 7));
                        }
                    } else {
                        // reset back to 0;
                        variant = 0;

                    }

                } catch (IOException ex) {
                    ex.printStackTrace();
                }

            } // any other variant, and variant 4 below level 3
            else {
                try {
                    this.frameImage = Image.createImage("/res/sf.png");
                    this.altFrameImage = Image.createImage("/res/sh.png");
                    // check for screen size
                    if ((KillRobberCanvas.screenHeight != designHeight) || (KillRobberCanvas.screenWidth != designWidth)) {
                        this.frameImage = ImageUtil.scaleImage(this.frameImage,
                                ImageUtil.getPercentageInt(KillRobberCanvas.screenWidth, 7),
                                ImageUtil.getPercentageInt(KillRobberCanvas.screenHeight, 13));
                        this.altFrameImage = ImageUtil.scaleImage(this.altFrameImage,
                                ImageUtil.getPercentageInt(KillRobberCanvas.screenWidth, 7),
                                ImageUtil.getPercentageInt(KillRobberCanvas.screenHeight, 7));
                    }
                    variant = 0;
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            // Column 2 picks the image: 2 gives frameImage, 1 gives altFrameImage, and any other
            // value keeps the current image. The whole image becomes a single frame.
            if (changeEnyNumber < spawnData.length) {
                if (spawnData[changeEnyNumber][2] == 2) {
                    sprite.setImage(frameImage, frameImage.getWidth(), frameImage.getHeight());
                } else if (spawnData[changeEnyNumber][2] == 1) {
                    sprite.setImage(altFrameImage, altFrameImage.getWidth(), altFrameImage.getHeight());
                }
            }
            tickCounter = 0;
        }
    }

    public final Sprite getSprite() {
        return sprite;
    }

    // Variant 
    public final int getVariant() {
        return variant;
    }
}
