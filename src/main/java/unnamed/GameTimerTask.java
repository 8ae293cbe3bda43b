package unnamed;

import java.util.TimerTask;

/**
 * Each timer tick refreshes the canvas, which drives the game loop.
 */
final class GameTimerTask extends TimerTask {

    private KillRobberCanvas game;

    public GameTimerTask(KillRobberCanvas midpcanvas) {
        game = midpcanvas;
    }

    public final void run() {
        game.refresh();
    }
}
