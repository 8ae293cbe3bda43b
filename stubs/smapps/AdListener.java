/*
 * Stand-in for the ad SDK's listener interface (an ad service, not part of this project). The
 * canvases implement it; this stand-in never calls it.
 */
package smapps;

public interface AdListener {

    void applyPendingState(int adEvent);

    void requestRepaint();
}
