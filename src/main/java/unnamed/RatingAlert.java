/*
 * Shows a modal alert offering to rate the game or exit, and handles its two commands. show builds
 * the alert, registers this object as its listener and puts it on the midlet's display;
 * commandAction then records the rating choice in settings and asks the platform to open the
 * rating page, or hands Exit to the midlet's midpStop.
 */
package unnamed;

import com.dortavex.killrobber.KillTheRobberMidlet;
import com.dortavex.killrobber.SettingsStore;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class RatingAlert implements CommandListener
{

    private String message = "";
    private Command rateCommand;
    private Command exitCommand;
    private KillTheRobberMidlet midlet;

    /**
     * Constructor
     */
    public RatingAlert(KillTheRobberMidlet midlet, String message)
    {
        this.message = message;
        this.midlet = midlet;
    }

    public final void show()
    {
        Alert onExit = new Alert(message);
        onExit.setString("Why not send love to us by rating.");
        // FOREVER keeps the alert up until a command is chosen.
        onExit.setTimeout(Alert.FOREVER);
        rateCommand = new Command("Rate", Command.OK, 1);
        exitCommand = new Command("Exit", Command.EXIT, 2);
        onExit.addCommand(rateCommand);
        onExit.addCommand(exitCommand);
        onExit.setCommandListener(this);
        Display.getDisplay(midlet).setCurrent(onExit);
    }

    public final void commandAction(Command c, Displayable d)
    {

        // Commands are matched by identity against the ones made in show, so show must run before
        // a command can match.
        if (c == rateCommand)
        {
            try
            {
                // "Yes" is stored before the request, since the MIDlet may end at once after it.
                // Any exception stores "No" instead.
                SettingsStore.set("Rated", "Yes");
                // In MIDP, true means the midlet must exit before the request is handled, so it is
                // destroyed; otherwise it is only paused.
                if (midlet.platformRequest("http://store.ovi.mobi/content/APP_ID/comments/add"))
                {
                    midlet.notifyDestroyed();
                }
                else
                {
                    midlet.notifyPaused();
                }
            }
            catch (ConnectionNotFoundException ex)
            {
                SettingsStore.set("Rated", "No");
            }
            catch (Exception ex)
            {
                SettingsStore.set("Rated", "No");

            }
        }
        else if (c == exitCommand)
        {
            midlet.midpStop();
        }
    }
}
