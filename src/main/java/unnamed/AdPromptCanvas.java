/*
 * Shows an ad image from AdDialog on a singleton canvas and blocks the caller of fetchResults
 * until notifyWaiter releases it. fetchResults stores the MIDlet and builds a fresh dialog sized
 * to the screen. It then waits on the shared lock. paint draws the dialog's current image and
 * records where it lies. Key, pointer and command input either hand the dialog's URL to
 * platformRequest or send the application to the background. fetchResults must set midlet before
 * any display call runs.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class AdPromptCanvas extends Canvas implements Runnable, CommandListener {
    /**
     * Built when the class loads, so the constructor has stored the screen size before
     * fetchResults uses it to size the dialog.
     */
    private static AdPromptCanvas instance = new AdPromptCanvas();
    private static int screenWidth;
    private static int screenHeight;
    protected static MIDlet midlet;
    private AdDialog dialog;
    /**
     * Monitor shared by fetchResults, which waits on it, and notifyWaiter, which notifies it; both
     * read or write waiting only while holding it.
     */
    private static Object lock = new Object();
    private int pointerX;
    private int pointerY;
    private Image image;
    protected Vector results;
    private int imageWidth;
    private int imageHeight;
    private int imageX;
    private int imageY;
    private static boolean waiting = false;
    /**
     * Selects the mode of run: false repaints on a timer, true plays the dialog's animation.
     */
    static boolean threadDisabled = false;
    /**
     * Keeps the animation loop in run going; openUrl and hideDisplay clear it, and the loop sees
     * the change only after a full pass over the frames.
     */
    static boolean playing = false;
    /**
     * 0 until a key is pressed, then 2 after LEFT and 1 after RIGHT; read on FIRE.
     */
    private int lastKey;

    private AdPromptCanvas() {
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
    }

    /**
     * Blocks the caller on lock until notifyWaiter is called. timeout is fixed at -1, so there is
     * no time limit; a notify sent before the wait begins clears waiting, so no wait follows.
     * Results are returned only for dialog status 0 or 3; otherwise, or after any exception, null.
     */
    public static Vector fetchResults(MIDlet midlet) {
        try {
            AdPromptCanvas.midlet = midlet;
            instance = getInstance();
            // A fresh two-slot Vector per call, so a caller never gets the Vector of an earlier
            // prompt.
            instance.results = null;
            instance.results = new Vector(2);
            threadDisabled = false;
            instance.dialog = new AdDialog(midlet, screenWidth, screenHeight);
            // Must be raised before load(false) runs; a notifyWaiter during load would otherwise
            // be overwritten and leave the caller waiting.
            waiting = true;
            instance.dialog.load(false);
            long timeout = -1L;
            synchronized (lock) {
                try {
                    if (timeout > 0L) {
                        lock.wait(timeout);
                    } else {
                        // Looping on the flag sends a spurious wakeup back to waiting.
                        while (waiting) {
                            lock.wait();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (instance.dialog.getStatus() != 0 && instance.dialog.getStatus() != 3) {
                return null;
            } else {
                return instance.results;
            }


        } catch (Exception ex) {
            return null;
        }
    }

    static AdPromptCanvas getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new AdPromptCanvas();
            return instance;
        }
    }

    public final void commandAction(Command c, Displayable d) {
        if (c.getCommandType() == Command.OK) {
            openUrl();
        } else if (c.getCommandType() == Command.EXIT) {
            hideDisplay();
        }
    }

    /**
     * Stops the animation, then passes the dialog's URL to platformRequest. A true result means
     * the MIDlet suite must exit before the content can be fetched, so the MIDlet destroys itself.
     * In either case the display is then released. dialog must be non-null, since the URL is read
     * first.
     */
    private void openUrl() {
        playing = false;
        String url = this.dialog.getUrl();
        try {
            if (null != instance.dialog) {
                if (null != getInstance()) {
                    instance = getInstance();
                }

            }

            if (midlet.platformRequest(url)) {
                midlet.notifyDestroyed();
            }
            clearDisplay();
        } catch (ConnectionNotFoundException ex) {
            ex.printStackTrace();

        }
    }

    /**
     * setCurrent(null) asks the platform to move the application to the background.
     */
    private static void hideDisplay() {
        playing = false;
        if (null != instance.dialog) {
            if (null != getInstance()) {
                instance = getInstance();
            }
        }
        Display.getDisplay(midlet).setCurrent(null);

    }

    /**
     * Clears waiting under the lock, so the loop in fetchResults exits whether it is already
     * waiting or not yet started.
     */
    protected static void notifyWaiter() {
        synchronized (lock) {
            try {
                lock.notify();
                waiting = false;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
        repaint();
    }

    /**
     * Saves the caller's clip and widens it to the whole canvas for the fill and the image. It
     * restores the clip at the end. imageX, imageY, imageWidth and imageHeight are rewritten on
     * each paint, and pointerPressed hit-tests against them.
     */
    public final void paint(Graphics graphics) {
        int[] clip = {
                graphics.getClipX(), graphics.getClipY(),
                graphics.getClipWidth(), graphics.getClipHeight()
        };

        graphics.setColor(0xf5f5f5);
        graphics.setClip(0, 0, getWidth(), getHeight());
        graphics.fillRect(0, 0, getWidth(), getHeight());
        if (null != instance.dialog) {
            // get image
            instance.image = instance.dialog.getImage();
            if (null != instance.image) {
                imageWidth = instance.image.getWidth();
                imageHeight = instance.image.getHeight();

                Image scaledImage;
                // large images are stretched to the screen size
                if (imageHeight > 100) {
                    Image source = instance.image;
                    int source_width = source.getWidth(); // source
                    int source_height = source.getHeight();


                    // temp Image for horizontal scale
                    Image temp_image = Image.createImage(screenWidth, source_height);

                    Graphics scaleGraphics = temp_image.getGraphics();

                    // 16.16 fixed point step
                    int scale_image_step = (source_width << 16) / screenWidth;

                    // Starts at half a step. With step 32768, columns 0 and 1 read source column 0
                    // (16384>>16, 49152>>16), and column 2 reads source column 1 (81920>>16).
                    int end_index = scale_image_step / 2;

                    // Clips to one destination column and draws the whole source shifted left by
                    // the sampled index, so only that source column lands in the clip.
                    for (int index = 0; index < screenWidth; index++) {
                        // x,y , width ,height
                        scaleGraphics.setClip(index, 0, 1, source_height);
                        scaleGraphics.drawImage(source, index - (end_index >> 16), 0, Graphics.TOP | Graphics.LEFT);
                        end_index += scale_image_step;
                    }

                    // temp Image for vertical scale up
                    Image verticalScale = Image.createImage(screenWidth, screenHeight);
                    Graphics verticalGraphics = verticalScale.getGraphics();
                    // scale factor
                    int scale_ver_step = (source_height << 16) / screenHeight;
                    end_index = scale_ver_step / 2;

                    for (int index = 0; index < screenHeight; index++) {
                        // x,y , width ,height
                        verticalGraphics.setClip(0, index, screenWidth, 1);
                        verticalGraphics.drawImage(temp_image, 0, index - (end_index >> 16), Graphics.TOP | Graphics.LEFT);

                        end_index += scale_ver_step;
                    }
                    scaledImage = verticalScale;
                    imageWidth = scaledImage.getWidth();
                    imageHeight = scaledImage.getHeight();
                } else {
                    scaledImage = instance.image;
                }

                // Top-left of the image when centred on the screen; this is the tap area
                // pointerPressed checks.
                imageX = (screenWidth - imageWidth) / 2;
                imageY = (screenHeight - imageHeight) / 2;

                graphics.drawImage(scaledImage, this.getWidth() >> 1, this.getHeight() >> 1, Graphics.VCENTER | Graphics.HCENTER);
            } else {
                clearDisplay();
            }
        }
        graphics.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    /**
     * Opens the URL only for a press inside the image rectangle, edges included. With imageX 20
     * and imageWidth 200, x from 20 to 220 qualifies.
     */
    protected final void pointerPressed(int x, int y) {
        this.pointerX = x;
        this.pointerY = y;

        if (pointerX >= imageX) {
            if (pointerX <= (imageX + imageWidth)) {
                if (pointerY >= imageY) {
                    if (pointerY <= (imageY + imageHeight)) {
                        openUrl();
                    }
                }
            }
        }
        this.repaint();
    }

    protected final void pointerReleased(int x, int y) {
        this.pointerX = x;
        this.pointerY = y;
        this.repaint();
    }

    protected final void keyReleased(int keyCode) {
    }

    protected final void keyPressed(int keyCode) {
        int gameAction = this.getGameAction(keyCode);
        // LEFT and RIGHT choose a side; FIRE opens the URL only after RIGHT and otherwise hides
        // the prompt, including when no side was chosen.
        switch (gameAction) {
            case LEFT:
                this.lastKey = 2;
                break;
            case RIGHT:
                this.lastKey = 1;
                break;
            case FIRE:
                if (this.lastKey == 1) {
                    this.openUrl();
                } else {
                    hideDisplay();
                }
        }

        repaint();
    }

    private static void clearDisplay() {
        Display.getDisplay(midlet).setCurrent(null);
    }

    /**
     * With threadDisabled false, it repaints about every 50 ms and never returns. With it true, it
     * runs only if a dialog with an image exists, and cycles the frames until playing is cleared.
     */
    public final void run() {
        if (!threadDisabled) {
            while (true) {
                try {
                    repaint();
                    synchronized (this) {
                        this.wait(50);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            if (null != dialog) {
                if (null != getInstance().dialog.getImage()) {
                    int frame_length = 0;
                    int frame_count = 1;
                    // play the animation frames while the prompt is shown
                    while (playing) {
                        frame_count = dialog.animation.getFrameCount();
                        for (int frameIndex = 0; frameIndex < frame_count; frameIndex++) {
                            dialog.setCurrentFrame(dialog.animation.getFrame(frameIndex));
                            frame_length = dialog.animation.getFrameDelay(frameIndex);
                            repaint();
                            // Forces the frame to paint before the sleep, so each frame stays on
                            // screen for its own delay.
                            serviceRepaints();
                            // sleep
                            try {
                                Thread.sleep(frame_length);
                            } catch (Exception e) {
                                // ignore
                            }
                        }

                    }

                }
            }
        }
    }
}
