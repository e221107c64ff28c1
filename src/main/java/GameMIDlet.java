/*
 * Creates the game canvas once and shows it, opens the leaderboard, settings and help screens that
 * Game asks for through menu, and takes a finished game's score through gameEnded. The leaderboard
 * is two parallel arrays, names and scores, loaded from the record before the canvas is built and
 * rewritten whole after each new entry. Every screen shown here sends its commands to
 * commandAction, which tells them apart by which screen it is: the name box stores the score, the
 * settings form stores the difficulty, and any other screen returns to the canvas.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts: it creates the game canvas and shows it full screen, and it
 * holds the screens of the main menu's leaderboard, settings and help items.
 */
public final class GameMIDlet extends MIDlet implements CommandListener {
    /**
     * Record name passed to GameTables.readWriteRecord by both loadScores and addScore, so the two
     * read and write the same data.
     */
    private static final String SCORE_STORE = "scores";

    /**
     * Built only on the first startApp, so a later startApp shows the same canvas with its thread
     * and game state.
     */
    Game game;
    // The leaderboard, best first; an empty place has a score of 0.
    String[] names = {"", "", "", "", ""};
    /**
     * Place i pairs scores[i] with names[i]; addScore keeps the scores in falling order.
     */
    int[] scores = new int[5];
    /**
     * commandAction never checks which command fired, only which screen it came from.
     */
    final Command back = new Command(GameTables.label(16), Command.BACK, 1);
    final Command ok = new Command(GameTables.label(19), Command.OK, 1);
    /**
     * Non-null only while a name is awaited; commandAction matches it by identity and sets it back
     * to null once the score is added.
     */
    TextBox nameBox;
    Form settings;
    private ChoiceGroup difficulty;
    /**
     * Holds the score between gameEnded and the player confirming a name.
     */
    private int newScore;

    protected void startApp() {
        if (game == null) {
            loadScores();
            game = new Game(this);
        }
        Display.getDisplay(this).setCurrent(game);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    // The main menu's items 2 to 5: leaderboard, settings, help and exit.
    void menu(int item) {
        // Items 0 and 1, new game and continue, are handled in Game.keyPressed; values other than
        // 2 to 5 do nothing.
        switch (item) {
            case 2:
                showScores();
                break;
            case 3:
                // The form is rebuilt on each visit with its choice set from Game.hardMode, and
                // commandAction compares against this latest form.
                settings = new Form(GameTables.label(3));
                difficulty = new ChoiceGroup(GameTables.label(22), Choice.EXCLUSIVE,
                        new String[]{GameTables.label(23), GameTables.label(24)}, null);
                difficulty.setSelectedIndex(Game.hardMode ? 1 : 0, true);
                settings.append(difficulty);
                show(settings, ok);
                break;
            case 4:
                Form help = new Form(GameTables.label(4));
                help.append(GameTables.label(7));
                show(help, back);
                break;
            case 5:
                // destroyApp is empty here; notifyDestroyed then tells the platform the MIDlet has
                // finished.
                destroyApp(true);
                notifyDestroyed();
                break;
        }
    }

    private void show(Displayable screen, Command command) {
        screen.addCommand(command);
        screen.setCommandListener(this);
        Display.getDisplay(this).setCurrent(screen);
    }

    private void showScores() {
        Form table = new Form(GameTables.label(2));
        // Stops at the first score of 0, so empty places are not listed.
        for (int i = 0; i < scores.length && scores[i] > 0; i++) {
            table.append(new StringBuffer().append(i + 1).append(". ").append(names[i]).append("  ")
                    .append(scores[i]).append('\n').toString());
        }
        show(table, back);
    }

    // A game has ended: a score that enters the five first takes the player's name.
    void gameEnded(int score) {
        // Only a score strictly above the fifth enters: with a fifth of 600, a score of 600 or 599
        // gets no name box.
        if (score > scores[scores.length - 1]) {
            newScore = score;
            nameBox = new TextBox(GameTables.label(21), "", 10, TextField.ANY);
            show(nameBox, ok);
        }
    }

    public void commandAction(Command command, Displayable screen) {
        if (screen == nameBox) {
            addScore(nameBox.getString(), newScore);
            nameBox = null;
            showScores();
            return;
        }
        if (screen == settings) {
            Game.hardMode = difficulty.getSelectedIndex() == 1;
        }
        Display.getDisplay(this).setCurrent(game);
    }

    private void addScore(String name, int score) {
        // Walks up from the last place, shifting each lower score down one; the old fifth entry is
        // dropped. With {900, 800, 700, 600, 100} and 650, 600 moves to place 4 and 650 stops at
        // place 3, under 700.
        int place = scores.length - 1;
        while (place > 0 && score > scores[place - 1]) {
            scores[place] = scores[place - 1];
            names[place] = names[place - 1];
            place--;
        }
        scores[place] = score;
        names[place] = name;
        // Each place is written as the name in UTF and then the score as an int, the order
        // loadScores reads back.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (int i = 0; i < scores.length; i++) {
                out.writeUTF(names[i]);
                out.writeInt(scores[i]);
            }
        } catch (IOException e) {
            // On a write error nothing is stored, though the table in memory already holds the new
            // entry.
            return;
        }
        GameTables.readWriteRecord(false, bytes.toByteArray(), SCORE_STORE);
    }

    // Reads the leaderboard from its record; with none stored yet it stays empty.
    void loadScores() {
        byte[] data = GameTables.readWriteRecord(true, null, SCORE_STORE);
        if (data == null) {
            return;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            // A short or broken record stops at the failing place: earlier places are filled and
            // later ones keep their values.
            for (int i = 0; i < scores.length; i++) {
                names[i] = in.readUTF();
                scores[i] = in.readInt();
            }
        } catch (IOException e) {
            System.out.println("Load leaderboard error.");
        }
    }
}
