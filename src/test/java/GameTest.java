/*
 * Runs the game tick by tick with the loop thread paused by Phone.newGame, checking the first
 * wave, hero shots, enemy shots, lives, boss kills and boss movement and firing. Game state is
 * static and shared by all tests, so each one starts over with Phone.newGame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class GameTest {
    /**
     * Counts occupied enemy slots, so exploding units count until their slot is freed.
     */
    private static int units() {
        int count = 0;
        for (int i = 0; i < Game.enemies.length; i++) {
            if (Game.enemies[i] != null) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void firstWaveSpawnsAndHeroShotsKill() {
        Game game = Phone.newGame();
        // Above the rows that units spawn in, so that no shot meets one before the count.
        Game.hero.y = 1000;
        // startTimer runs out over the first 20 ticks; the next 16 give waveTick 0 to 15, and with
        // SPAWN_GAP 5 a row of count 4 spawns at 0, 5, 10 and 15.
        for (int i = 0; i < 20 + 16; i++) {
            game.tick();
        }
        // Stage 1 opens with {mode 0, count 4, kind 0}.
        assertEquals(4, units());
        for (int i = 0; i < Game.enemies.length; i++) {
            if (Game.enemies[i] != null) {
                assertEquals(0, Game.enemies[i].kind);
                // Puts each unit on the hero's row and stops its vertical motion, so the hero's
                // shots meet it.
                Game.enemies[i].y = Game.hero.y;
                Game.enemies[i].speedY = 0;
            }
        }
        // Runs until the first kill, bounded so that a miss fails the test instead of hanging.
        for (int i = 0; i < 100 && Game.score == 0; i++) {
            game.tick();
        }
        assertEquals(200, Game.score);
        // heroEnergy is twice the hero's health, so 60 shows that no hit reached the hero.
        assertEquals(60, Game.heroEnergy);
        for (int i = 0; i < 10; i++) {
            game.tick();
        }
        // An exploding unit's slot is freed after EXPLOSION_TICKS, 8, so 10 more ticks free the
        // killed ones.
        assertTrue(units() < 4);
    }

    @Test
    public void enemyShotsCostEnergyThenLivesThenTheGame() {
        Game game = Phone.newGame();
        Enemy hero = Game.hero;
        // Five pixels right of the hero, moving left with angle 180, so one tick's move brings it
        // onto the hero.
        Game.enemyBullets[0] = new Bullet(hero.x + 500, hero.y, (byte) 10, (byte) 7, 700, 180, false);
        Game.enemyBulletCount = 1;
        game.tick();
        // The new hero is still in its invulnerable ticks, so Bullet.update skips the hit.
        assertEquals("protection after entry", 60, Game.heroEnergy);
        hero.invulnerableTicks = 0;
        Game.enemyBullets[0] = new Bullet(hero.x + 500, hero.y, (byte) 10, (byte) 7, 700, 180, false);
        game.tick();
        // 60 - 46 = 14, power 7 doubled, since heroEnergy is health times two.
        assertEquals(46, Game.heroEnergy);
        assertEquals(0, Game.enemyBulletCount);

        // Health is 23 here (46 / 2), so 23 takes it to 0: the hero explodes and lives go from 3
        // to 2.
        Game.damageHero(23);
        assertEquals(6, hero.state);
        assertEquals(2, Game.lives);
        // On the 15th tick the frame reaches HERO_EXPLOSION_TICKS and moveHero brings the hero
        // back in state 5 with health 30.
        for (int i = 0; i < 15; i++) {
            game.tick();
        }
        assertEquals(5, hero.state);
        assertEquals(60, Game.heroEnergy);
        assertTrue(hero.invulnerableTicks > 0);

        // With one life, this death takes lives to 0, so when the explosion ends moveHero calls
        // endGame.
        Game.lives = 1;
        Game.damageHero(30);
        for (int i = 0; i < 15; i++) {
            game.tick();
        }
        assertFalse(game.inProgress);
        assertFalse(game.playing);
    }

    @Test
    public void bossDownClearsTheStageAndTheThirdWinsTheGame() {
        Game game = Phone.newGame();
        // Mode 21 is one of the boss modes 21 to 23 that set message when killed.
        Game.spawnEnemy(21, (byte) 11, 20000, 16000, false);
        Game.damageEnemy(Game.enemies[0], 699);
        // The message is only set on the kill; 699 damage leaves the boss alive and the last point
        // kills it.
        assertEquals(0, Game.message);
        Game.damageEnemy(Game.enemies[0], 1);
        // Stage 1 is below 3, so the label is 15, stage clear.
        assertEquals(15, Game.message);
        // Any key works while a message shows; KEY_NUM0 maps to no game action.
        game.keyPressed(Canvas.KEY_NUM0);
        assertEquals(2, Game.stage);
        assertEquals(0, units());

        // At stage 3 the kill sets 20, victory, and the next key ends the game.
        Game.stage = 3;
        Game.spawnEnemy(23, (byte) 13, 20000, 16000, false);
        Game.damageEnemy(Game.enemies[0], 1000);
        assertEquals(20, Game.message);
        game.keyPressed(Canvas.KEY_NUM0);
        assertFalse(game.inProgress);
    }

    @Test
    public void bossUnitsDescendAndTheLastBossShootsAtTheHero() {
        Phone.newGame();
        Game.spawnEnemy(13, (byte) 9, 10000, 4500, true);
        Game.enemies[0].update();
        // One update of this descending unit moves it 800 hundredths, eight pixels, down.
        assertEquals(4500 + 800, Game.enemies[0].y);

        Enemy boss = new Enemy(23, (byte) 13);
        // This boss is not put in a slot; frame 18 makes this single update fire one enemy-side
        // shot.
        boss.frame = 18;
        boss.update();
        assertEquals(1, Game.enemyBulletCount);
        assertEquals(0, Game.heroBulletCount);
    }
}
