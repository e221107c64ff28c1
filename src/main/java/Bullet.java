/**
 * A shot of the hero's side or the enemies', moved once a tick by Game. It keeps its slot in
 * Game.heroBullets or Game.enemyBullets until it hits or leaves the field.
 */
public final class Bullet extends GameObject {
    byte power;
    boolean heroSide;
    // Ticks left for a shot of speed 0, which stays where it was put; 0 for a moving shot.
    byte life;

    /**
     * The angle is in whole degrees, 0 right and 180 left; -1 aims at the hero.
     */
    public Bullet(int x, int y, byte bulletType, byte power, int speed, int angle, boolean heroSide) {
        this.x = x;
        this.y = y;
        this.kind = bulletType;
        this.power = power;
        this.heroSide = heroSide;
        this.state = 1;
        offsetX = 300;
        offsetY = 300;
        if (speed == 0) {
            life = 6;
        }
        if (angle == -1) {
            aimAt(speed, Game.hero);
        } else {
            speedX = (short) (speed * GameTables.cos(angle) / 10000);
            speedY = (short) (speed * GameTables.sin(angle) / 10000);
        }
    }

    // Moves the shot and deals its hit; a shot that hits, leaves the field or runs out frees slot.
    public final void update(int slot) {
        x += speedX;
        y += speedY;
        boolean hit = false;
        if (heroSide) {
            for (int i = 0; i < Game.enemies.length && !hit; i++) {
                Enemy enemy = Game.enemies[i];
                if (enemy != null && enemy.state == 1 && collidesWith(enemy)) {
                    Game.damageEnemy(enemy, power);
                    hit = true;
                }
            }
        } else {
            Enemy hero = Game.hero;
            if (hero.state != 0 && hero.state != 6 && hero.invulnerableTicks == 0
                    && hero.hidden == 0 && Game.shieldTime == 0 && collidesWith(hero)) {
                Game.damageHero(power);
                hit = true;
            }
        }
        if (hit || isOutOfBounds() || (life > 0 && --life == 0)) {
            if (heroSide) {
                Game.heroBullets[slot] = null;
                Game.heroBulletCount--;
            } else {
                Game.enemyBullets[slot] = null;
                Game.enemyBulletCount--;
            }
        }
    }
}
