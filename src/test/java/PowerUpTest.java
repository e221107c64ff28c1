/*
 * Checks pickups and bombs: a mid-boss drop restoring the hero's energy, key 9 spending a bomb,
 * weapon pickups cycling their kind, and the shield blocking enemy shots. Each test starts from
 * Phone.newGame with the loop paused.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class PowerUpTest {
    @Test
    public void aMidBossDropsAPickupWhoseEffectReachesTheHero() {
        Game game = Phone.newGame();
        Enemy hero = Game.hero;
        // Kind 6 always drops a pickup when killed, and newGame cleared the pickups, so the drop
        // lands in slot 0.
        Game.spawnEnemy(10, (byte) 6, hero.x + 500, hero.y, false);
        Game.damageEnemy(Game.enemies[0], 300);
        PowerUp drop = Game.powerUps[0];
        // Fixes the random drop to kind 0 with amount 10, so its effect is known: energy falls to
        // 40 and the pickup brings it back to 60.
        drop.kind = 0;
        drop.amount = 10;
        Game.damageHero(10);
        game.tick();
        assertEquals(60, Game.heroEnergy);
        assertNull(Game.powerUps[0]);
    }

    @Test
    public void key9SpendsABombOnEveryLiveUnitAndTheEnemyBullets() {
        Game game = Phone.newGame();
        // newGame sets bombCount to 0, so this press does nothing.
        game.keyPressed(Canvas.KEY_NUM9);
        Game.bombCount = 1;
        Game.spawnEnemy(0, (byte) 0, 20000, 8000, false);
        Game.spawnEnemy(21, (byte) 11, 20000, 16000, false);
        Game.enemyBullets[0] = new Bullet(15000, 8000, (byte) 10, (byte) 7, 700, 180, false);
        Game.enemyBulletCount = 1;
        game.keyPressed(Canvas.KEY_NUM9);
        assertEquals(0, Game.bombCount);
        assertEquals(6, Game.enemies[0].state);
        // The boss takes BOMB_DAMAGE 100 and lives on, while the small unit explodes.
        assertEquals(600, Game.enemies[1].health);
        assertNull(Game.enemyBullets[0]);
        assertEquals(0, Game.enemyBulletCount);

        // No bombs are left, so the boss's health stays at 600.
        game.keyPressed(Canvas.KEY_NUM9);
        assertEquals(600, Game.enemies[1].health);
    }

    @Test
    public void weaponPickupsRotateAndNothingIsPickedUpByADeadHero() {
        Phone.newGame();
        Enemy hero = Game.hero;
        PowerUp pickup = new PowerUp(hero.x, hero.y, 5, 1);
        // Neither a hero in state 6 nor one in state 0 collects the pickup.
        hero.state = 6;
        pickup.update();
        hero.state = 0;
        pickup.update();
        assertEquals(1, pickup.state);
        assertEquals(0, Game.subWeapon);
        // Moved away from the hero; each 20 updates its kind steps 5, 6, 7 and back to 5.
        pickup.x = 12000;
        for (int kind = 6; kind <= 8; kind++) {
            for (int i = 0; i < 20; i++) {
                pickup.update();
            }
            assertEquals(kind == 8 ? 5 : kind, pickup.kind);
        }
    }

    @Test
    public void theShieldKeepsEnemyBulletsOffWhileItRuns() {
        Game game = Phone.newGame();
        Enemy hero = Game.hero;
        // Ends the entry protection so that only the shield keeps the shot off.
        hero.invulnerableTicks = 0;
        Game.subWeapon = 3;
        // The first tick counts shieldTime down to 1 and the shot is blocked; the second counts it
        // to 0 before the bullets move, so the hit lands.
        Game.shieldTime = 2;
        Game.enemyBullets[0] = new Bullet(hero.x + 500, hero.y, (byte) 10, (byte) 7, 700, 180, false);
        game.tick();
        assertEquals(60, Game.heroEnergy);
        game.tick();
        assertEquals(0, Game.shieldTime);
        assertEquals(46, Game.heroEnergy);
    }
}
