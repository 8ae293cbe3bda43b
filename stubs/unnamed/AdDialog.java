/*
 * Stand-in for the ad SDK's prompt data (an ad service, not part of this project): it loads no
 * ad, so it has no image, no URL and no animation frames.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

final class AdDialog {

    /**
     * Status of a load that brought no ad.
     */
    private static final int NO_AD = -1;
    final Animation animation = new Animation();

    AdDialog(MIDlet midlet, int width, int height) {
    }

    void load(boolean show) {
    }

    int getStatus() {
        return NO_AD;
    }

    String getUrl() {
        return null;
    }

    Image getImage() {
        return null;
    }

    void setCurrentFrame(Image frame) {
    }

    static final class Animation {

        int getFrameCount() {
            return 0;
        }

        Image getFrame(int index) {
            return null;
        }

        int getFrameDelay(int index) {
            return 0;
        }
    }
}
