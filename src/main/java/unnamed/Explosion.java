/*
 * Plays a short one-shot blast animation at a fixed point: the constructor cuts a horizontal image
 * strip into equal frames, and each paint call draws the next frame until the last one, then
 * clears active.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Explosion {

    private Sprite sprite;
    private int frame = 0;
    private int frameCount = 3;
    private int x = 0;
    private int y = 0;
    public boolean active = true;

    /**
     * Constructor
     */

    public Explosion(int x, int y) {
        try {

            this.x = x;
            this.y = y;
            Image strip = Image.createImage("/res/blastAni.png");
            // Frame width is the strip width divided by frameCount, e.g. a 90-pixel strip gives
            // three 30-pixel frames.
            sprite = new Sprite(strip, strip.getWidth() / frameCount, strip.getHeight());

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Paint

     */
    public final void paint(Graphics g) {
        if (active) {
            sprite.setRefPixelPosition(x, y);
            sprite.setFrame(frame);
            sprite.paint(g);
            frame++;
            // After frame index 2 is drawn, frame reaches 3, so callers polling active can drop
            // the blast.
            if (frame == frameCount) {
                active = false;
            }
        }
    }
}
