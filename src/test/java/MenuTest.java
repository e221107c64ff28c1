/*
 * Plays through the MIDlet's screens as a player would: a leaderboard entry with its stored round
 * trip, the settings form switching hard mode, and the Continue and pause keys against the running
 * loop thread.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import org.junit.Test;

public class MenuTest {
    /**
     * Kills the hero on its last life; 15 ticks run out the explosion, so endGame passes the score
     * to gameEnded.
     */
    private static void endWithScore(Game game, int score) {
        Game.score = score;
        Game.lives = 1;
        Game.damageHero(30);
        for (int i = 0; i < 15; i++) {
            game.tick();
        }
    }

    @Test
    public void aScoreThatEntersTheFiveIsSavedAndReadBackInOrder() {
        GameMIDlet midlet = Phone.midlet();
        // The fifth place is 100, so 650 enters and lands between 700 and 600.
        midlet.scores = new int[]{900, 800, 700, 600, 100};
        midlet.names = new String[]{"a", "b", "c", "d", "e"};
        Game game = Phone.newGame();
        endWithScore(game, 650);
        midlet.nameBox.setString("new");
        midlet.commandAction(midlet.ok, midlet.nameBox);

        // Blanks the table so loadScores must refill it from the stored record.
        midlet.scores = new int[5];
        midlet.names = new String[5];
        midlet.loadScores();
        assertArrayEquals(new int[]{900, 800, 700, 650, 600}, midlet.scores);
        assertArrayEquals(new String[]{"a", "b", "c", "new", "d"}, midlet.names);

        Phone.newGame();
        endWithScore(game, 599);
        // The fifth is now 600, so 599 opens no name box and the table is left unchanged.
        assertNull(midlet.nameBox);
        assertEquals(600, midlet.scores[4]);
    }

    @Test
    public void hardModeRaisesTheHealthOfNewUnits() {
        GameMIDlet midlet = Phone.midlet();
        Game game = Phone.newGame();
        // The left soft key leaves play, so the next keys act on the menu; index 3 is expected to
        // open settings.
        game.keyPressed(-6);
        Phone.choose(game, 3);
        ((ChoiceGroup) midlet.settings.get(0)).setSelectedIndex(1, true);
        midlet.commandAction(midlet.ok, midlet.settings);
        Game.spawnEnemy(0, (byte) 0, 20000, 8000, false);
        // Health is fixed when the unit is built, so hardMode is reset here for later tests
        // without changing this unit.
        Game.hardMode = false;
        assertEquals(40, Game.enemies[0].health);
    }

    @Test
    public void continueResumesAndPauseStopsTheLoop() throws InterruptedException {
        Game game = Phone.newGame();
        // Lets the loop thread tick by itself, unlike the other tests.
        game.paused = false;
        Game.score = 123;
        game.keyPressed(-6);
        assertFalse(game.playing);
        int frame = Game.frameCounter;
        // While not playing, step skips tick, so the frame counter stands still.
        Thread.sleep(300);
        assertEquals(frame, Game.frameCounter);
        Phone.choose(game, 1);
        assertTrue(game.playing);
        assertEquals(123, Game.score);

        game.keyPressed(-7);
        // Waits for a tick already under way to finish before reading the counter.
        Thread.sleep(100);
        frame = Game.frameCounter;
        Thread.sleep(300);
        assertEquals(frame, Game.frameCounter);
        game.keyPressed(-7);
        Thread.sleep(300);
        assertTrue(Game.frameCounter > frame);

        game.keyPressed(-6);
        // With no game in progress, Continue leaves playing false and the menu stays.
        game.inProgress = false;
        Phone.choose(game, 1);
        assertFalse(game.playing);
    }
}
