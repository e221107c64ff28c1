import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts: it creates the game canvas and shows it full screen.
 */
public final class GameMIDlet extends MIDlet {
    Game game;

    protected void startApp() {
        if (game == null) {
            game = new Game(this);
        }
        Display.getDisplay(this).setCurrent(game);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
