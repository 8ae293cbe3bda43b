/*
 * Runs the game screen as a state machine over level menu, playing, paused, level up, game over
 * and exit. It routes painting, keys and touches to LevelMenu, GameScreen or AdManager according
 * to state. The constructor loads and scales the images, creates the ad manager and game scene,
 * and schedules a GameTimerTask every 100 ms. Pause and exit show a full-screen ad. pendingState
 * holds where to go afterwards, and applyPendingState moves there. The static screen size is read
 * by other classes such as EnemySprite, so it is 0 until a canvas is built.
 */
package unnamed;

import com.dortavex.killrobber.ImageUtil;
import com.dortavex.killrobber.KillTheRobberMidlet;
import com.dortavex.killrobber.LevelMenu;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.AdListener;
import smapps.AdManager;

public final class KillRobberCanvas extends Canvas implements CommandListener, AdListener  {

    // game states
    public static int STATE_PLAYING = 0;
    public static int STATE_LEVEL_UP = 1;
    public static int STATE_GAME_OVER = 2;
    private static int STATE_PAUSED = 3;
    private static int STATE_LEVEL_MENU = 4;
    private static int STATE_EXIT = 5;
    /**
     * Starts in STATE_LEVEL_MENU, so the first frames show the level menu drawn by levelMenu.
     */
    private int state = STATE_LEVEL_MENU;
    // fonts
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    // Game scene
    private GameScreen levelScene;
    public AdManager adManager;
    public static KillRobberCanvas instance;
    public static int screenWidth;
    public static int screenHeight;
    private Image pauseImage;
    private Image levelUpImage;
    private Image gameOverImage;
    private Timer timer;
    private Command backCommand;
    public static int currentLevel = 1;
    private LevelMenu levelMenu;
    /**
     * -1 means nothing pending, and 11 means leave for the main canvas. Any other value is a state
     * to enter once the exit ad is done.
     */
    private int pendingState = -1;
    private Image tryAgainButton;
    public Image backButton;
    private Image nextLevelButton;
    private Image pauseButton;
    private Image resumeButton;

    /**
     * Sets instance and the static screen size first, since LevelMenu, GameScreen and the scaling
     * use them. Scaled sizes use integer division: on a 240x400 screen the buttons become
     * 240*33/100 = 79 by 400*12/100 = 48. A failed load skips the rest of the try block, so later
     * fields stay null.
     */
    public KillRobberCanvas() {
        try {
            this.setFullScreenMode(true);
            instance = this;
            screenWidth = getWidth();
            screenHeight = getHeight();
            // level menu object
            levelMenu = new LevelMenu(screenWidth, screenHeight, 9);
            pauseImage = Image.createImage("/res/pauseImg.png");
            pauseImage = ImageUtil.scaleImage(pauseImage, screenWidth * 83 / 100, screenHeight * 15 / 100);
            levelUpImage = Image.createImage("/res/levelUp.png");
            gameOverImage = Image.createImage("/res/gameOver.png");
            gameOverImage = ImageUtil.scaleImage(gameOverImage, screenWidth * 83 / 100, screenHeight * 37 / 100);
            Image.createImage("/res/game/ok.png");
            pauseButton = Image.createImage("/res/game/pause.png");
            pauseButton = ImageUtil.scaleImage(pauseButton, screenWidth * 33 / 100, screenHeight * 12 / 100);
            // resumeButton
            resumeButton = Image.createImage("/res/game/resum.png");
            resumeButton = ImageUtil.scaleImage(resumeButton, screenWidth * 33 / 100, screenHeight * 12 / 100);
            // back button
            backButton = Image.createImage("/res/game/back.png");
            backButton = ImageUtil.scaleImage(backButton, screenWidth * 33 / 100, screenHeight * 12 / 100);
            // Next level button
            nextLevelButton = Image.createImage("/res/game/nextLevel.png");
            tryAgainButton = Image.createImage("/res/game/tryAgain.png");
            tryAgainButton = ImageUtil.scaleImage(tryAgainButton, screenWidth * 33 / 100, screenHeight * 12 / 100);
            // ad
            adManager = AdManager.getInstance(KillTheRobberMidlet.midlet, screenWidth, screenHeight,
                    this, this, KillTheRobberMidlet.isRFWP);
            // Ads appear only where paint asks for them.
            adManager.setAutoShow(false);
            levelScene = new GameScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // resgister back command for asha 501
        if (KillTheRobberMidlet.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);
            this.addCommand(backCommand);
            this.setCommandListener(this);
        }
        // timer is always null here, so each canvas gets one timer whose task runs at once and
        // then every 100 ms.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new GameTimerTask(this), 0, 100);
        }
    }

    /**
     * Each paint lets the ad manager update, clears to white and draws the background. It then
     * draws the state's content, then the top-left banner for every state except pause and exit,
     * and last the bottom buttons.
     */
    protected final void paint(Graphics graphics) {

        // let the ad manager check the display
        adManager.update(this);
        graphics.setColor(0XFFFFFF);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // draw background image
        if (levelScene.background != null) {
            graphics.drawImage(levelScene.background, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }


        // if state playing
        if (state == STATE_PLAYING) {
            // draw level scene
            levelScene.paint(graphics);

        } else if (state == STATE_LEVEL_MENU) {
            // draw level menu
            levelMenu.paint(graphics);
        } else if (state == STATE_PAUSED) {
            // Pause tries a full-screen ad and falls back to the pause image when none is drawn.
            adManager.setFullScreen(true);
            boolean adDrawn = adManager.drawFullScreenAd(graphics);
            // Ad is not drawn
            if (!adDrawn) {
                // just draw pause image
                graphics.drawImage(pauseImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            } else {
                graphics.setFont(font);
                graphics.setColor(0x000000);
                // Draw Pause screen
                int y = 11;
                graphics.drawString(" PAUSE SCREEN ", screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
            }
        } // if state is level up
        else if (state == STATE_LEVEL_UP) {
            graphics.drawImage(levelUpImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        } // if game over state
        else if (state == STATE_GAME_OVER) {
            graphics.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        } else if (state == STATE_EXIT) {
            adManager.setFullScreen(true);
            boolean adDrawn = adManager.drawFullScreenAd(graphics);
            // Ad is not drawn
            if (!adDrawn) {
                // With no ad to show, the exit screen moves on within this paint, so the pending
                // state takes effect at once.
                applyPendingState(AdManager.AD_CLOSED);
            }
        }

        if ((state != STATE_EXIT) && (state != STATE_PAUSED)) {
            adManager.setFullScreen(false);
            adManager.drawBanner(graphics, 0, 0);
        }

        // The left button carries the state's action (pause, resume, try again, next level). Back
        // sits at the right except while paused and on Asha 501.
        if (state == STATE_PLAYING) {
            // pause button
            graphics.drawImage(pauseButton, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            if (!KillTheRobberMidlet.isNokiaAsha501()) {
                // back button
                graphics.drawImage(backButton, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
        } else if (state == STATE_PAUSED) {
            // resume button
            graphics.drawImage(resumeButton, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);

        } else if (state == STATE_GAME_OVER) {

            // try again button
            graphics.drawImage(tryAgainButton, 0, screenHeight,
                    Graphics.BOTTOM | Graphics.LEFT);
            if (!KillTheRobberMidlet.isNokiaAsha501()) {
                // back button
                graphics.drawImage(backButton, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
        } else if (state == STATE_LEVEL_UP) {
            graphics.drawImage(nextLevelButton, 0, screenHeight,
                    Graphics.BOTTOM | Graphics.LEFT);
            if (!KillTheRobberMidlet.isNokiaAsha501()) {
                // back button
                graphics.drawImage(backButton, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
    }

    /**
     * adEvent is not read. pendingState 11 sets STATE_PLAYING and hands over to the main canvas.
     * Any other value, -1 included, becomes the new state. The pending value is then cleared.
     */
    public final void applyPendingState(int adEvent) {
        if (pendingState == 11) {
            state = STATE_PLAYING;
            KillTheRobberMidlet.midlet.callMainCanvas();
        } else {
            state = pendingState;
        }
        pendingState = -1;
    }

    public final void requestRepaint() {
        repaint();
    }

    final void refresh() {
        repaint();
    }

    /**
     * Soft keys -6 (left) and -7 (right) drive the state changes, and -1 to -4 move the ad
     * selection. A state changed here already applies to the dispatch below, so a -6 that resumes
     * from pause also reaches levelScene.onKeyPressed. The ad manager receives every key.
     */
    protected final void keyPressed(int keyCode) {
        switch (keyCode) {
            // left soft key
            case -6:
                // go to Next level
                if (state == STATE_LEVEL_UP) {
                    System.out.println(" go to next level ");
                    // Raises the unlocked level when the new one is past it: with 3 unlocked,
                    // finishing level 3 sets 4.
                    currentLevel++;
                    int stage = levelMenu.getUnlockedLevel();

                    if (currentLevel > stage) {
                        levelMenu.setUnlockedLevel(currentLevel);
                    }

                    levelScene.loadLevel(currentLevel, true);

                } // check if  state is playing we paused the game  
                else if (state == STATE_PLAYING) {
                    state = STATE_PAUSED;
                    // go to playing state
                    pendingState = STATE_PLAYING;
                } // if state is STATE_PAUSED the resume game  
                else if (state == STATE_PAUSED) {
                    // Resume Game
                    state = STATE_PLAYING;
                } // if game over then restart
                else if (state == STATE_GAME_OVER) {
                    // restart 
                    levelScene.loadLevel(currentLevel, false);
                }
                break;
            // right soft key for exit
            case -7:
                // The exit ad shows first, then pending 11 leaves for the main canvas.
                if (state == STATE_PLAYING || state == STATE_GAME_OVER
                        || state == STATE_LEVEL_UP) {
                    // show exit screen and 
                    // go to main screen
                    state = STATE_EXIT;
                    pendingState = 11;
                }
                break;
            // navigation keys move the ad selection
            case -4:
            case -3:
                adManager.setSelection(false, false);
                break;
            case -2:
                adManager.setSelection(false, true);
                break;
            case -1:
                adManager.setSelection(true, false);
                break;

        }
        if (state == STATE_LEVEL_MENU) {
            levelMenu.keyPressed(keyCode);
        }

        // if state is playing
        if (state == STATE_PLAYING) {
            levelScene.onKeyPressed(keyCode);
        }

        adManager.handleKey(keyCode);
        repaint();

    }

    /**
     * Key releases, drags and touch releases reach the game scene only while playing.
     */
    protected final void keyReleased(int keyCode) {
        // if state is playing
        if (state == STATE_PLAYING) {
            levelScene.onKeyReleased();
        }
    }

    protected final void pointerDragged(int x, int y) {
        if (state == STATE_PLAYING) {
            levelScene.onPointerDragged(x, y);

            repaint();
        }
    }

    protected final void pointerReleased(int x, int y) {
        // if state is playing
        if (state == STATE_PLAYING) {
            levelScene.resetInput();
        }
    }

    /**
     * The state's own handler runs first; then taps in the bottom corners act as soft keys. The
     * zones use backButton's size, so on a 240x400 screen the left zone is x < 79 and y > 352. A
     * soft-key tap returns before the ad manager sees it.
     */
    protected final void pointerPressed(int x, int y) {
        // if state is LEVEL_MENU
        if (state == STATE_LEVEL_MENU) {
            levelMenu.pointerPressed(x, y);
        } else if (state == STATE_PLAYING) {
            this.levelScene.onPointerPressed(x, y);
        }

        // Touch on the left button
        if ((x < backButton.getWidth()) && (y > screenHeight - backButton.getHeight())) {
            System.out.println(" Touch On Back Button ");
            keyPressed(-6);
            // refresh
            repaint();
            return;
        }
        // Touch On Back Button
        if ((x > screenWidth - backButton.getWidth()) && (y > screenHeight - backButton.getHeight())) {
            // On Asha 501 the right corner holds no button, so the tap falls through to the ad
            // manager.
            if (KillTheRobberMidlet.isNokiaAsha501()) {
            } else {
                System.out.println(" Touch On Back Button ");
                keyPressed(-7);
                // refresh
                repaint();
                return;
            }
        }
        adManager.handlePointer(x, y);
        repaint();
    }

    /**
     * Level up and game over pass through STATE_EXIT, so the exit ad shows before
     * applyPendingState enters the requested state. Other states are entered at once, though
     * pendingState is still set to them.
     */
    public final void changeState(int state) {
        this.pendingState = state;

        if (state == STATE_LEVEL_UP || state == STATE_GAME_OVER) {
            // show exit screen and 
            // go to main Menu
            this.state = STATE_EXIT;
        } else {
            this.state = state;
        }
    }

    /**
     * The index is incremented before loading, so 0 loads level 1; currentLevel is not changed
     * here.
     */
    public final void startLevel(int levelIndex) {
        // inc levelIndex 
        levelIndex++;
        state = STATE_PLAYING;
        levelScene.loadLevel(levelIndex, true);

    }

    /**
     * The BACK command acts as the right soft key, which only has an effect in play, game over and
     * level up.
     */
    public final void commandAction(Command c, Displayable d) {

        if (c == backCommand) {
            if (state >= STATE_PLAYING) {
                keyPressed(-7);
            }
        }
    }
}
