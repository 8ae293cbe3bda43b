/*
 * Drives the MIDlet through Phone and checks each main menu job by sampling the pixels of the
 * painted screen. Each test begins with no stored settings; restart keeps what was stored, which
 * lets the tests check settings that survive. selected finds the entry with the yellow edge,
 * choose steps the selection down to an entry and presses select, and URLs handed to the phone are
 * read through Phone.urls.
 */
package com.dortavex.killrobber;

import static com.dortavex.killrobber.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * The main menu's jobs, run on the MIDlet as the emulator starts it. On the 240x400 screen the six
 * entries are 40 pixels tall, 48 apart, from y 56; the selected one shows a yellow edge at x 30.
 */
public class MainMenuTest {

    /**
     * Exact colours the menu paints, matched against single pixels.
     */
    private static final int YELLOW = 0xffeb3b, WHITE = 0xffffff, BACK_BUTTON = 0xc62828;
    private static final int SOUND_ON = 0xf9a825, SOUND_OFF = 0x616161, POLICY = 0x78909c;
    private static final String SHARE_URL = "https://www.facebook.com/sharer/sharer.php?u="
            + "http://ms.java.apps.opera.com/en_us/catalog.php?vendor_id=YOUR_VENDOR_ID";

    @Before
    public void startPhone() throws Exception {
        start();
    }

    private static int entryY(int index) {
        // The vertical centre of an entry: index 2 gives 56 + 96 + 20 = 172.
        return 56 + 48 * index + 20;
    }

    /** The entry drawn as selected, or -1 when the menu is not shown. */
    private static int selected() throws Exception {
        // Two paints first, so a key or tap just sent shows before the pixels are read.
        frames(2);
        for (int i = 0; i < 6; i++) {
            if (color(30, entryY(i)) == YELLOW) {
                return i;
            }
        }
        return -1;
    }

    private static void choose(int index) throws Exception {
        while (selected() < index) {
            key(DOWN);
        }
        key(SELECT);
        frames(2);
    }

    @Test
    public void startShowsTheTintedSplashAndSixButtons() throws Exception {
        assertTrue(current() instanceof MainMenuCanvas);
        assertEquals(0, selected());
        // The last entry, while not selected, shows its own colour at x 30 instead of yellow.
        assertEquals(0x90a4ae, color(30, entryY(5)));
        int splash = color(5, 5);
        // Checks only that the blue channel beats red by more than 50.
        assertTrue("the blue overlay tints the splash", (splash & 0xff) > (splash >> 16) + 50);
    }

    @Test
    public void keysTapsAndDragsMoveTheSelection() throws Exception {
        key(DOWN);
        assertEquals(1, selected());
        // Six presses down from entry 1 end on entry 5: the selection stops at the end and does
        // not wrap.
        for (int i = 0; i < 6; i++) {
            key(DOWN);
        }
        assertEquals(5, selected());
        key(UP);
        assertEquals(4, selected());
        tap(120, entryY(1));
        assertEquals("a tap on another entry only selects it", 1, selected());
        // Eight drag events from y 200 to 300 move the selection two entries, 1 to 3; the drag
        // back up returns it to 1.
        drag(120, 200, 300);
        assertEquals("every fourth drag event steps once", 3, selected());
        drag(120, 200, 100);
        assertEquals(1, selected());
    }

    @Test
    public void helpShowsTheTextAndBackReturns() throws Exception {
        choose(1);
        assertEquals(-1, selected());
        assertTrue(count(WHITE, 0, 0, 240, 40) > 50);
        // The whole 80x48 rectangle at the bottom right must be the button's red.
        assertEquals("the back button shows at the bottom right", 80 * 48, count(BACK_BUTTON, 160, 352, 80, 48));
        // The right soft key, select and a tap inside the back button each return to the menu with
        // Help still selected.
        key(RIGHT_SOFT);
        assertEquals(1, selected());
        key(SELECT);
        assertEquals(-1, selected());
        tap(235, 395);
        assertEquals(1, selected());
    }

    @Test
    public void scrollTextWrapsBreaksAtTheMarkAndStopsAtBothEnds() throws Exception {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        ScrollTextPanel panel = new ScrollTextPanel();
        // The panel is one line tall, so each scroll shows exactly one line.
        panel.setBounds(240, font.getHeight(), 0, 0);
        panel.setScrollText("first!second", "!");
        int[] first = render(panel);
        panel.scrollUp();
        assertArrayEquals(first, render(panel));
        panel.scrollDown();
        int[] second = render(panel);
        assertFalse("the mark starts a new line", Arrays.equals(first, second));
        panel.scrollDown();
        // With two lines and room for one, scrollDown stops at 2 - 1 = 1, so the second press
        // changes nothing.
        assertArrayEquals(second, render(panel));

        // Wide enough for exactly two words, so the third goes onto a second line.
        panel.setBounds(font.stringWidth("word word"), font.getHeight(), 0, 0);
        panel.setScrollText("word word word", "!");
        first = render(panel);
        panel.scrollDown();
        assertFalse("the third word wraps", Arrays.equals(first, render(panel)));
        panel.setScrollText("word word", "!");
        // The new two-word text is one line; since 1 - 1 = 0, scrollDown stays at the top,
        // matching the first render.
        panel.scrollDown();
        assertArrayEquals("a new text starts at its top", first, render(panel));
    }

    private static int[] render(ScrollTextPanel panel) {
        // The black background lets the white text show as a difference between renders.
        Image image = Image.createImage(240, 40);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 240, 40);
        panel.paint(g);
        int[] rgb = new int[240 * 40];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 40);
        return rgb;
    }

    @Test
    public void shareHandsItsUrlToThePhone() throws Exception {
        // The first tap only selects Share; the second opens its URL.
        tap(120, entryY(2));
        assertTrue(urls(0).isEmpty());
        tap(120, entryY(2));
        assertEquals(SHARE_URL, urls(1).elementAt(0));
    }

    @Test
    public void soundTogglesItsIconAndSettingAndSurvivesARestart() throws Exception {
        assertEquals(SOUND_ON, pixel(120, entryY(3)));
        choose(3);
        assertEquals("Off", SettingsStore.get("SOUND"));
        assertEquals(SOUND_OFF, pixel(120, entryY(3)));
        // The Off setting and its icon colour survive a restart.
        restart();
        assertEquals(SOUND_OFF, pixel(120, entryY(3)));
        choose(3);
        assertEquals("On", SettingsStore.get("SOUND"));
        assertEquals(SOUND_ON, pixel(120, entryY(3)));
    }

    @Test
    public void aboutShowsTheAppAndOpensThePrivacyPolicyWhenSelected() throws Exception {
        choose(4);
        assertTrue(count(WHITE, 0, 100, 240, 100) > 50);
        int policyY = 0;
        // Finds the first row, scanning down at x 120, painted in the policy entry's colour.
        while (color(120, policyY) != POLICY) {
            policyY++;
        }
        key(SELECT);
        assertTrue("the entry starts unselected", urls(0).isEmpty());
        key(DOWN);
        assertEquals(YELLOW, pixel(120, policyY));
        key(SELECT);
        assertEquals(GameText.privacyPolicyUrl, urls(1).elementAt(0));
        key(UP);
        assertEquals(POLICY, pixel(120, policyY));
        tap(120, policyY + 15);
        // urls is not cleared between selections, so the tap's URL is the second one recorded.
        assertEquals(GameText.privacyPolicyUrl, urls(2).elementAt(1));
    }

    private static void exitAttempt() throws Exception {
        choose(5);
    }

    @Test
    public void exitPromptsToRateOnAttemptsOneAndFourAndRateIsRemembered() throws Exception {
        // Attempt 1 shows the rate prompt; attempts 2 and 3 end at once, and attempt 4 prompts
        // again.
        exitAttempt();
        assertTrue(current() instanceof Alert);
        command("Exit");
        assertTrue(ended());
        for (int attempt = 2; attempt <= 3; attempt++) {
            restart();
            exitAttempt();
            assertTrue("attempt " + attempt + " ends at once", ended());
        }
        restart();
        exitAttempt();
        assertTrue(current() instanceof Alert);
        command("Rate");
        assertEquals("http://store.ovi.mobi/content/APP_ID/comments/add", urls(1).elementAt(0));
        assertEquals("Yes", SettingsStore.get("Rated"));
        command("Exit");
        assertTrue(ended());
        restart();
        // Makes the next attempt the seventh, which ends at once because the rating was recorded.
        SettingsStore.set("RatedTime", "6");
        exitAttempt();
        assertTrue("once rated, attempt 7 ends at once", ended());
    }

    @Test
    public void aStoredAttemptCountThatIsNotANumberKeepsTheMenu() throws Exception {
        // A count that does not parse leaves the MIDlet running with the menu still shown.
        SettingsStore.set("RatedTime", "two");
        exitAttempt();
        assertFalse(ended());
        assertTrue(current() instanceof MainMenuCanvas);
    }
}
