/*
 * Draws one score label that drifts upward: show sets its text, position and colour, and each
 * paint draws it and raises it until it rests at y -10.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FloatingText {

    private int x = 0;
    private int y = -10;
    private String text = "";
    private Font font;
    private int color = 0x000000;

    /**
     * Constructor
     */

    public FloatingText() {
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_ITALIC, Font.SIZE_LARGE);

    }
    /**
     * Show function start

     */    public final void show(String text, int x, int y, int color) {

        this.text = text;
        this.x = x;
        this.y = y;
        this.color = color;
    }

    /**
     * Paint
     *
     */
    public final void paint(Graphics g) {

        g.setFont(font);
        g.setColor(color);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
        // Shown at y 20, the label rises 5 per paint through 15, 10, ..., -10 and then stays; a
        // label shown at -10 never moves.
        if (y > -10) {
            y -= 5;
        }
    }
}
