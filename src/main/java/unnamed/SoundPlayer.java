package unnamed;

import com.dortavex.killrobber.SettingsStore;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Plays one sound resource. Nothing plays while the SOUND setting is "Off", nor on a phone that
 * cannot play the file.
 */
public final class SoundPlayer {

    private MIDlet midlet;
    private Player player;

    public SoundPlayer(MIDlet midlet) {
        this.midlet = midlet;
    }

    /**
     * The MIME type comes from the file's ending; count is the player's loop count.
     */
    public final void load(String resource, int count) {
        try {
            InputStream stream = midlet.getClass().getResourceAsStream(resource);
            String type = resource.endsWith(".mid") ? "audio/midi" : "audio/x-wav";
            player = Manager.createPlayer(stream, type);
            if (player != null) {
                player.realize();
                player.setLoopCount(count);
            }
        } catch (Exception e) {
            player = null;
            e.printStackTrace();
        }
    }

    public final void play() {
        if (player == null || SettingsStore.get("SOUND").equalsIgnoreCase("Off")) {
            return;
        }
        try {
            player.stop();
            player.setMediaTime(0);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
