/*
 * Timer task that calls refresh on the canvas it was given, once per scheduled run.
 */
package unnamed;

import java.util.TimerTask;

final class GameTimerTask extends TimerTask {

    private KillRobberCanvas game;

    public GameTimerTask(KillRobberCanvas canvas) {
        game = canvas;
    }

    public final void run() {
        game.refresh();
    }
}
