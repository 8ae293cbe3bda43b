package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The gun at the bottom centre of the screen. Its image holds nine equal frames, three to a row:
 * frame 0 points left (180 degrees), the last points right (360 degrees), and those between step
 * evenly. A square grid keeps MicroEmulator's pixel collisions, which take the row count for the
 * column count, inside the image.
 */
public final class Gun {

    private static final int FRAME_COUNT = 9;
    private Sprite sprite;

    public Gun() throws IOException {
        Image frames = Image.createImage("/res/gun.png");
        sprite = new Sprite(frames, frames.getWidth() / 3, frames.getHeight() / 3);
        // Starts pointing straight up.
        sprite.setFrame(FRAME_COUNT / 2);
    }

    public final void draw(Graphics g) {
        sprite.setPosition(KillRobberCanvas.screenWidth / 2 - sprite.getWidth() / 2,
                KillRobberCanvas.screenHeight - sprite.getHeight());
        sprite.paint(g);
    }

    public final int getIndex() {
        return sprite.getFrame();
    }

    public final void setIndex(int index) {
        sprite.setFrame(index);
    }

    public final int getMax() {
        return FRAME_COUNT;
    }

    /**
     * Angles below the horizon turn the gun to the nearer side.
     */
    public final void setAngle(int degrees) {
        if (degrees < 90) {
            degrees += 360;
        }
        int index = ((degrees - 180) * (FRAME_COUNT - 1) + 90) / 180;
        if (index < 0) {
            index = 0;
        } else if (index > FRAME_COUNT - 1) {
            index = FRAME_COUNT - 1;
        }
        sprite.setFrame(index);
    }

    public final Sprite getSprite() {
        return sprite;
    }
}
