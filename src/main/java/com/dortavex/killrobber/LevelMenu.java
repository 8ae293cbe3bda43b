/*
 * Shows the level grid inside the game canvas and starts the chosen level. The constructor centres
 * a grid of equal boxes on the screen and reads the unlocked count from the settings store; paint,
 * keyPressed and pointerPressed then share the selected index and that count. A level starts only
 * through startLevel, which passes the zero-based index to the game canvas's current instance when
 * the level is unlocked. setUnlockedLevel both changes the count and stores it, so it survives a
 * restart.
 */
package com.dortavex.killrobber;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.KillRobberCanvas;

/**
 * The level menu of the game canvas: numbered boxes, three to a row. Levels up to the unlocked
 * one start on select or a tap; the rest are locked.
 */
public final class LevelMenu {

    /**
     * Also the row length used by the up and down keys, so changing it keeps paint, taps and keys
     * in step.
     */
    private static final int COLUMNS = 3;
    private int levels;
    private int boxSize;
    private int gap;
    private int left;
    private int top;
    private int selectedLevel = 0;
    /**
     * A count, not an index: box i is open while i < unlockedLevel, so 1 opens only the first box.
     */
    private int unlockedLevel;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);

    public LevelMenu(int width, int height, int levels) {
        this.levels = levels;
        // Rounds up, so 7 levels take 3 rows with one box on the last.
        int rows = (levels + COLUMNS - 1) / COLUMNS;
        boxSize = Math.min(width, height) / 5;
        gap = boxSize / 2;
        left = (width - (COLUMNS * boxSize + (COLUMNS - 1) * gap)) / 2;
        // On 240x400 with 9 levels: boxSize 48, gap 24, left (240 - 192) / 2 = 24, top (400 - 192)
        // / 2 = 104.
        top = (height - (rows * boxSize + (rows - 1) * gap)) / 2;
        // Level 1 is unlocked until a higher level is stored.
        try {
            // Any stored text that is not a number, including what a key never set reads back as,
            // falls back to 1.
            unlockedLevel = Integer.parseInt(SettingsStore.get("UnlockedLevel"));
        } catch (NumberFormatException e) {
            unlockedLevel = 1;
        }
    }

    public int getUnlockedLevel() {
        return unlockedLevel;
    }

    public void setUnlockedLevel(int level) {
        unlockedLevel = level;
        SettingsStore.set("UnlockedLevel", level + "");
    }

    public void paint(Graphics g) {
        g.setFont(font);
        for (int i = 0; i < levels; i++) {
            int boxX = boxX(i);
            int boxY = boxY(i);
            if (i < unlockedLevel) {
                g.setColor(0x00a000);
            } else {
                g.setColor(0x808080);
            }
            g.fillRect(boxX, boxY, boxSize, boxSize);
            if (i == selectedLevel) {
                g.setColor(0xffff00);
                // Two rectangles side by side give a two-pixel yellow frame just outside the box.
                g.drawRect(boxX - 2, boxY - 2, boxSize + 3, boxSize + 3);
                g.drawRect(boxX - 3, boxY - 3, boxSize + 5, boxSize + 5);
            }
            g.setColor(i < unlockedLevel ? 0xffffff : 0x404040);
            // The top of the text is moved down by half the spare height, which centres the number
            // in its box.
            g.drawString((i + 1) + "", boxX + boxSize / 2, boxY + (boxSize - font.getHeight()) / 2,
                    Graphics.TOP | Graphics.HCENTER);
        }
    }

    public void keyPressed(int keyCode) {
        switch (keyCode) {
            case -1: // up
                if (selectedLevel >= COLUMNS) {
                    selectedLevel -= COLUMNS;
                }
                break;
            case -2: // down
                // Moves down only when a box exists there, so on the last row, or above a gap in a
                // short last row, nothing changes.
                if (selectedLevel + COLUMNS < levels) {
                    selectedLevel += COLUMNS;
                }
                break;
            case -3: // left
                if (selectedLevel > 0) {
                    selectedLevel--;
                }
                break;
            case -4: // right
                // Right and left run on across row ends: right from index 2 selects index 3 on the
                // next row.
                if (selectedLevel < levels - 1) {
                    selectedLevel++;
                }
                break;
            case -5: // select
            case Canvas.KEY_NUM5:
                startLevel(selectedLevel);
                break;
            case -7: // back
                KillTheRobberMidlet.midlet.callMainCanvas();
                break;
        }
    }

    public void pointerPressed(int x, int y) {
        for (int i = 0; i < levels; i++) {
            int boxX = boxX(i);
            int boxY = boxY(i);
            // A tap between boxes matches none and does nothing; a tap on a locked box still
            // selects it but starts nothing.
            if (x >= boxX && x < boxX + boxSize && y >= boxY && y < boxY + boxSize) {
                selectedLevel = i;
                startLevel(i);
                return;
            }
        }
    }

    private int boxX(int index) {
        return left + (index % COLUMNS) * (boxSize + gap);
    }

    private int boxY(int index) {
        return top + (index / COLUMNS) * (boxSize + gap);
    }

    /**
     * A locked level does nothing.
     */
    private void startLevel(int index) {
        if (index < unlockedLevel) {
            KillRobberCanvas.instance.startLevel(index);
        }
    }
}
