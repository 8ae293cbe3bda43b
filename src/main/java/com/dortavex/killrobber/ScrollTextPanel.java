package com.dortavex.killrobber;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Word-wrapped white text inside a rectangle, scrolled one line at a time.
 */
public final class ScrollTextPanel {

    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int width, height, x, y;
    private Vector lines = new Vector();
    private int firstLine = 0;

    public ScrollTextPanel() {
    }

    public void setBounds(int width, int height, int x, int y) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }

    /**
     * Each mark in the text starts a new line; a new text starts at its top.
     */
    public void setScrollText(String text, String mark) {
        lines.removeAllElements();
        firstLine = 0;
        int start = 0;
        while (true) {
            int end = text.indexOf(mark, start);
            if (end < 0) {
                wrap(text.substring(start));
                break;
            }
            wrap(text.substring(start, end));
            start = end + mark.length();
        }
    }

    /**
     * Adds the words of one paragraph, as many to a line as fit the width; a word wider than the
     * panel stands on a line of its own.
     */
    private void wrap(String paragraph) {
        String line = "";
        int start = 0;
        while (start <= paragraph.length()) {
            int end = paragraph.indexOf(' ', start);
            if (end < 0) {
                end = paragraph.length();
            }
            String word = paragraph.substring(start, end);
            start = end + 1;
            if (word.length() == 0) {
                continue;
            }
            if (line.length() == 0) {
                line = word;
            } else if (font.stringWidth(line + " " + word) <= width) {
                line = line + " " + word;
            } else {
                lines.addElement(line);
                line = word;
            }
        }
        lines.addElement(line);
    }

    public void paint(Graphics g) {
        g.setClip(x, y, width, height);
        g.setFont(font);
        g.setColor(0xffffff);
        int lineY = y;
        for (int i = firstLine; i < lines.size() && lineY < y + height; i++) {
            g.drawString((String) lines.elementAt(i), x, lineY, Graphics.TOP | Graphics.LEFT);
            lineY += font.getHeight();
        }
    }

    public void scrollUp() {
        if (firstLine > 0) {
            firstLine--;
        }
    }

    /**
     * Stops once the last line is inside the panel.
     */
    public void scrollDown() {
        if (firstLine < lines.size() - height / font.getHeight()) {
            firstLine++;
        }
    }
}
