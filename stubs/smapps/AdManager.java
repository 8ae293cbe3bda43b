/*
 * Stand-in for the ad SDK's manager (an ad service, not part of this project): one shared
 * instance that never shows an ad. Full-screen ads are never drawn, banners take no room and no
 * ad is ever selected.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class AdManager {

    public static final int AD_CLOSED = 1;
    private static AdManager instance;

    private AdManager() {
    }

    public static AdManager getInstance(MIDlet midlet, int width, int height, Canvas canvas,
            AdListener listener, boolean rfwp) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void setAutoShow(boolean autoShow) {
    }

    public void setTextColor(int color) {
    }

    public void update(Canvas canvas) {
    }

    public void setFullScreen(boolean fullScreen) {
    }

    /**
     * Answers whether an ad was drawn: never.
     */
    public boolean drawFullScreenAd(Graphics g) {
        return false;
    }

    public void drawBanner(Graphics g, int x, int y) {
    }

    public int getBannerHeight() {
        return 0;
    }

    public int getBottomBarHeight() {
        return 0;
    }

    /**
     * The selected ad, -1 for none.
     */
    public int getSelectedAd() {
        return -1;
    }

    public void setSelection(boolean up, boolean down) {
    }

    public void handleKey(int keyCode) {
    }

    public void handlePointer(int x, int y) {
    }
}
