package com.dortavex.killrobber;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.KillRobberCanvas;

/**
 * The MIDlet the phone starts. It keeps one main menu canvas and, once Play is chosen, one game
 * canvas, and switches the display between them.
 */
public final class KillTheRobberMidlet extends MIDlet {

    public static KillTheRobberMidlet midlet;
    /**
     * Handed to the ad SDK as its last argument.
     */
    public static boolean isRFWP = false;
    /**
     * 1 while the main menu was painted last, 2 while the game canvas is shown; ad callbacks go to
     * that canvas.
     */
    public static int callBackJuggar = 0;
    public KillRobberCanvas gameCanvas;
    private MainMenuCanvas mainCanvas;

    protected void startApp() {
        midlet = this;
        // A resume after a pause keeps whatever screen is already shown.
        if (mainCanvas == null) {
            mainCanvas = new MainMenuCanvas();
            // The touch buttons are drawn only on a phone with a touch screen.
            MainMenuCanvas.showTouchButtons = mainCanvas.hasPointerEvents();
            Display.getDisplay(this).setCurrent(mainCanvas);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /**
     * The game canvas is created once, so coming back through Play resumes the same game.
     */
    public void callGameCanvas() {
        if (gameCanvas == null) {
            gameCanvas = new KillRobberCanvas();
        }
        callBackJuggar = 2;
        Display.getDisplay(this).setCurrent(gameCanvas);
    }

    public void callMainCanvas() {
        Display.getDisplay(this).setCurrent(mainCanvas);
    }

    /**
     * A true answer from the platform means the MIDlet must exit before the URL can be handled.
     */
    public void iOpenUrl(String url) {
        try {
            if (platformRequest(url)) {
                midpStop();
            }
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void midpStop() {
        destroyApp(true);
        notifyDestroyed();
    }

    public static boolean isNokiaAsha501() {
        String platform = System.getProperty("microedition.platform");
        return platform != null && platform.indexOf("Asha") >= 0 && platform.indexOf("501") >= 0;
    }
}
