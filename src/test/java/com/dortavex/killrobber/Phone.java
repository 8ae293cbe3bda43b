package com.dortavex.killrobber;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Config;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the MIDlet in MicroEmulator's headless host at the 240x400 design size, and works it as
 * the phone's keys, screen and soft buttons would.
 */
public final class Phone {

    public static final int SELECT = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;
    private static final Vector urls = new Vector();
    private static final String URL_MESSAGE =
            "MIDlet requests that the device handle the following URL: ";
    private static Image screen;

    static {
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                if (text.startsWith(URL_MESSAGE)) {
                    urls.addElement(text.substring(URL_MESSAGE.length()));
                }
            }
        });
    }

    /** Starts the MIDlet with no stored settings. */
    public static void start() throws Exception {
        delete(Config.getConfigPath());
        restart();
    }

    /** Starts the MIDlet again; the settings stored so far stay. */
    public static void restart() throws Exception {
        KillTheRobberMidlet.midlet = null;
        Headless.main(new String[] {"--rms", "file", "--resizableDevice", "240", "400",
            "--appclassloader", "system", KillTheRobberMidlet.class.getName()});
        for (int i = 0; i < 200 && !(current() instanceof MainMenuCanvas); i++) {
            Thread.sleep(25);
        }
        if (!(current() instanceof MainMenuCanvas)) {
            throw new IllegalStateException("the main menu did not show");
        }
        urls.removeAllElements();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable current() {
        return KillTheRobberMidlet.midlet == null ? null : display().getCurrent();
    }

    /** True once the MIDlet has ended and the emulator's launcher has taken its place. */
    public static boolean ended() {
        return MIDletBridge.getCurrentMIDlet() != KillTheRobberMidlet.midlet;
    }

    public static void key(int keyCode) throws Exception {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        settle();
    }

    /** Presses a key and holds it while the game paints the given number of frames. */
    public static void hold(int keyCode, int frames) throws Exception {
        display().keyPressed(keyCode);
        frames(frames);
        display().keyReleased(keyCode);
        settle();
    }

    public static void tap(int x, int y) throws Exception {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        settle();
    }

    /** A press at (x, y1) dragged in eight steps to (x, y2). */
    public static void drag(int x, int y1, int y2) throws Exception {
        display().pointerPressed(x, y1);
        for (int i = 1; i <= 8; i++) {
            display().pointerDragged(x, y1 + (y2 - y1) * i / 8);
            // The event queue merges drag events that wait together.
            settle();
        }
        display().pointerReleased(x, y2);
        settle();
    }

    /** Chooses the command with this label on the current screen, as its soft button does. */
    public static void command(String label) throws Exception {
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command c = ((CommandUI) commands.elementAt(i)).getCommand();
            if (c.getLabel().equals(label)) {
                display().commandAction(c, display().getCurrent());
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("no command " + label);
    }

    /** Paints the current screen the given number of times; each paint is one game frame. */
    public static void frames(final int count) throws Exception {
        if (screen == null) {
            screen = Image.createImage(240, 400);
        }
        runOnEventThread(new Runnable() {
            public void run() {
                for (int i = 0; i < count; i++) {
                    display().paint(screen.getGraphics());
                }
            }
        });
    }

    /** The colour at (x, y) of the current screen, painted once more. */
    public static int pixel(int x, int y) throws Exception {
        frames(1);
        return color(x, y);
    }

    /** The colour at (x, y) of the screen as last painted. */
    public static int color(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** Counts the pixels of one colour in a rectangle of the screen as last painted. */
    public static int count(int color, int x, int y, int width, int height) {
        int[] rgb = new int[width * height];
        screen.getRGB(rgb, 0, width, x, y, width, height);
        int n = 0;
        for (int i = 0; i < rgb.length; i++) {
            if ((rgb[i] & 0xffffff) == color) {
                n++;
            }
        }
        return n;
    }

    /**
     * The URLs handed to the phone so far. The emulator reports each from a thread of its own, so
     * this first waits for the given number of them, or for a while when none is expected.
     */
    public static Vector urls(int expected) throws Exception {
        long end = System.currentTimeMillis() + (expected == 0 ? 300 : 5000);
        while (urls.size() < Math.max(expected, 1) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return urls;
    }

    /** The content types of the sound players now started, from the emulator's own list. */
    public static Vector startedSounds() throws Exception {
        Field field = MIDletBridge.class.getDeclaredField("players");
        field.setAccessible(true);
        List players = (List) field.get(null);
        Vector types = new Vector();
        for (int i = 0; i < players.size(); i++) {
            Player player = (Player) players.get(i);
            if (player.getState() == Player.STARTED) {
                types.addElement(player.getContentType());
            }
        }
        return types;
    }

    /**
     * Waits until the events sent so far have been handled, and those they sent in turn, such as
     * the switch to another screen.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 2; i++) {
            runOnEventThread(new Runnable() {
                public void run() {
                }
            });
        }
    }

    private static void runOnEventThread(final Runnable task) throws Exception {
        if (ended()) {
            return;
        }
        final boolean[] done = new boolean[1];
        Display.getDisplay(KillTheRobberMidlet.midlet).callSerially(new Runnable() {
            public void run() {
                try {
                    task.run();
                } finally {
                    synchronized (done) {
                        done[0] = true;
                        done.notifyAll();
                    }
                }
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + 10000;
            while (!done[0] && !ended() && System.currentTimeMillis() < end) {
                done.wait(100);
            }
        }
    }
}
