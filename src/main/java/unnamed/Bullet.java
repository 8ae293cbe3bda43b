package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A shot flying from where it was fired along its angle in degrees, where 270 is straight up and
 * y grows downward. x and y are the top centre of the bullet.
 */
public final class Bullet {

    private static final int STEP = 8;
    private Sprite sprite;
    private double x;
    private double y;
    private double stepX;
    private double stepY;
    private boolean expired = false;

    public Bullet(int x, int y, int angle) {
        this.x = x;
        this.y = y;
        double radians = Math.toRadians(angle);
        stepX = Math.cos(radians) * STEP;
        stepY = Math.sin(radians) * STEP;
        try {
            sprite = new Sprite(Image.createImage("/res/bullet.png"));
            sprite.setPosition(x - sprite.getWidth() / 2, y);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * An expired bullet still moves and keeps its sprite visible for collisions, but is not
     * painted.
     */
    public final void draw(Graphics g) {
        x += stepX;
        y += stepY;
        sprite.setPosition(getX() - sprite.getWidth() / 2, getY());
        if (!expired) {
            sprite.paint(g);
        }
    }

    public final int getX() {
        return (int) x;
    }

    public final int getY() {
        return (int) y;
    }

    public final void setExpired(boolean expired) {
        this.expired = expired;
    }

    public final Sprite getSprite() {
        return sprite;
    }

    /**
     * The angle of the point (dx, dy) from the x axis, from -PI to PI, like atan2. CLDC 1.1 has no
     * arc tangent, so it uses atan(z) ~ z / (1 + 0.28125 z^2) for |z| <= 1, within 0.005 radians.
     */
    public static double getAngle(double dy, double dx) {
        if (dx == 0) {
            if (dy > 0) {
                return Math.PI / 2;
            }
            return dy < 0 ? -Math.PI / 2 : 0;
        }
        double z = dy / dx;
        double angle;
        if (Math.abs(z) <= 1) {
            angle = z / (1 + 0.28125 * z * z);
        } else {
            angle = (z > 0 ? Math.PI / 2 : -Math.PI / 2) - z / (z * z + 0.28125);
        }
        if (dx < 0) {
            angle += dy < 0 ? -Math.PI : Math.PI;
        }
        return angle;
    }
}
