import javax.microedition.lcdui.Canvas;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once in MicroEmulator, headless and in-process, and hands its game to tests.
 */
final class Phone {
    private static GameMIDlet midlet;

    static synchronized GameMIDlet midlet() {
        if (midlet == null) {
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
            midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    // Chooses new game on the main menu, then pauses the loop so that the test runs the ticks.
    static Game newGame() {
        Game game = midlet().game;
        synchronized (game) {
            game.playing = false;
            choose(game, 0);
            game.paused = true;
        }
        return game;
    }

    // Picks an item of the main menu as a player does, with key 5.
    static void choose(Game game, int item) {
        game.menuIndex = item;
        game.keyPressed(Canvas.KEY_NUM5);
    }
}
