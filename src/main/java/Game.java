import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game canvas. Its own thread runs the loop at about 15 ticks a second; it shows the main
 * menu, plays the stages and keeps the state that the units, bullets and pickups share. Field
 * positions are in hundredths of a pixel, as in GameObject.
 */
public final class Game extends Canvas implements Runnable {
    private static final int TICK_MILLIS = 66;
    // Ticks of a wave per unit of its length row, so that a stage lasts a few minutes.
    private static final int WAVE_UNIT = 8;
    // Ticks between the units of one row, and per unit of a row's delay.
    private static final int SPAWN_GAP = 5;
    private static final int DELAY_UNIT = 10;
    // Ticks an exploding unit or hero shows before it is freed or comes back.
    private static final int EXPLOSION_TICKS = 8;
    private static final int HERO_EXPLOSION_TICKS = 15;
    private static final int CONTACT_GUARD_TICKS = 5;
    // A bomb's damage to every live unit: small units die, bosses survive it.
    private static final int BOMB_DAMAGE = 100;

    public static Enemy hero;
    public static int heroEnergy;
    public static int lives;
    public static int subWeapon;
    public static int shieldTime;
    public static int weaponType;
    public static int weaponLevel;
    public static int fireRate;
    public static int thrusterFrame;
    public static Drawable[] subWeaponSprites;
    public static Drawable shieldSprite;
    public static boolean bcOption;
    public static boolean hardMode;
    public static int score;
    public static int startTimer;
    public static int collisionGuard;
    public static Bullet[] heroBullets = new Bullet[40];
    public static Bullet[] enemyBullets = new Bullet[60];
    public static int heroBulletCount;
    public static int enemyBulletCount;
    public static int frameCounter;
    public static int bombCount;

    static Enemy[] enemies = new Enemy[30];
    static PowerUp[] powerUps = new PowerUp[10];
    static int stage;
    // The label shown when a boss is down (15 stage clear, 20 victory), 0 while none is.
    static int message;

    private static final Random random = new Random();
    private static byte[][][] waves;
    private static int wave;
    private static int waveTick;

    final GameMIDlet midlet;
    boolean playing;
    boolean inProgress;
    boolean paused;
    int menuIndex;
    // One bit for each game action held down.
    private int keys;
    private final Drawable[] unitSprites = new Drawable[14];
    private Drawable heroSprite;
    private final Drawable explosion = new Drawable(20, 20, 0xFF8000);
    private final Drawable[] powerUpSprites = new Drawable[8];

    public Game(GameMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        for (int kind = 0; kind < unitSprites.length; kind++) {
            int[] stats = GameObject.getUnitStats((byte) kind);
            unitSprites[kind] = new Drawable(stats[0] * 2, stats[1] * 2, 0xE04040);
        }
        subWeaponSprites = new Drawable[]{new Drawable(8, 6, 0x40C0FF), new Drawable(8, 6, 0x40FF80),
                new Drawable(8, 6, 0xFFFFFF)};
        shieldSprite = new Drawable(32, 28, 0x4040A0);
        int[] colors = {0x40FF40, 0xFF40A0, 0xFFA000, 0xC0C0C0, 0x808080, 0x40C0FF, 0x40FF80, 0x8080FF};
        for (int kind = 0; kind < powerUpSprites.length; kind++) {
            PowerUp sample = new PowerUp(0, 0, kind, 0);
            powerUpSprites[kind] = new Drawable(sample.offsetX / 50, sample.offsetY / 50, colors[kind]);
        }
        new Thread(this).start();
    }

    public static int random(int min, int max) {
        return min + nextRandom() % (max - min + 1);
    }

    public static int nextRandom() {
        return random.nextInt() >>> 1;
    }

    // The integer square root, by Newton's method.
    public static int sqrt(int value) {
        if (value <= 0) {
            return 0;
        }
        int root = value;
        int next = (root + 1) / 2;
        while (next < root) {
            root = next;
            next = (root + value / root) / 2;
        }
        return root;
    }

    public static void spawnEnemy(int mode, byte kind, int x, int y, boolean descending) {
        place(enemies, new Enemy(mode, kind, x, y, descending));
    }

    // Puts item into the first free slot; with none free it is dropped.
    private static void place(Object[] slots, Object item) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = item;
                return;
            }
        }
    }

    private static void clear(Object[] slots) {
        for (int i = 0; i < slots.length; i++) {
            slots[i] = null;
        }
    }

    // Hurts the hero: at 0 health or below it explodes and a life is lost.
    public static void damageHero(int damage) {
        hero.health -= damage;
        heroEnergy = hero.health * 2;
        if (hero.health <= 0) {
            lives--;
            hero.state = 6;
            hero.frame = 0;
        }
    }

    // Hurts an enemy: at 0 health or below it explodes and its points go to the score.
    public static void damageEnemy(Enemy enemy, int damage) {
        enemy.health -= damage;
        if (enemy.health <= 0) {
            enemy.state = 6;
            enemy.frame = 0;
            score += enemy.points;
            // Mid-bosses and bosses always drop a pickup, other units one kill in six.
            if (enemy.kind == 6 || enemy.kind == 8 || (enemy.kind >= 11 && enemy.kind <= 13)
                    || nextRandom() % 6 == 0) {
                int kind = random(0, 7);
                place(powerUps, new PowerUp(enemy.x, enemy.y, kind, kind == 0 ? 10 : kind == 3 ? 3 : 1));
            }
            if (enemy.mode >= 21 && enemy.mode <= 23) {
                message = stage < 3 ? 15 : 20;
            }
        }
    }

    void newGame() {
        hero = new Enemy(30, 160);
        bombCount = 0;
        subWeapon = 0;
        shieldTime = 0;
        clear(powerUps);
        heroSprite = new Drawable(hero.offsetX / 50, hero.offsetY / 50, 0x40A0FF);
        frameCounter = 0;
        collisionGuard = 0;
        startStage(1);
        inProgress = true;
        playing = true;
        paused = false;
    }

    private void startStage(int number) {
        stage = number;
        waves = GameTables.loadStage(number);
        wave = 0;
        waveTick = 0;
        message = 0;
        startTimer = 20;
        clear(enemies);
        clear(heroBullets);
        clear(enemyBullets);
        heroBulletCount = 0;
        enemyBulletCount = 0;
    }

    private void endGame() {
        inProgress = false;
        playing = false;
        midlet.gameEnded(score);
    }

    public void run() {
        while (true) {
            long start = System.currentTimeMillis();
            step();
            repaint();
            long rest = TICK_MILLIS - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 10 ? rest : 10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private synchronized void step() {
        if (playing && !paused && message == 0) {
            tick();
        }
    }

    // One tick of play.
    void tick() {
        frameCounter++;
        if (collisionGuard > 0) {
            collisionGuard--;
        }
        if (shieldTime > 0) {
            shieldTime--;
        }
        if (hero.invulnerableTicks > 0) {
            hero.invulnerableTicks--;
        }
        if (hero.hidden > 0) {
            hero.hidden--;
        }
        if (startTimer > 0) {
            startTimer--;
        } else {
            spawnWave();
        }
        moveHero();
        for (int i = 0; i < enemies.length; i++) {
            Enemy enemy = enemies[i];
            if (enemy == null) {
                continue;
            }
            enemy.update();
            if (collisionGuard == 0 && enemy.state == 1 && enemy.collidesWith(hero)) {
                collisionGuard = CONTACT_GUARD_TICKS;
            }
            if (enemy.state == 0 || (enemy.state == 6 && ++enemy.frame >= EXPLOSION_TICKS)) {
                enemies[i] = null;
            }
        }
        updateBullets(heroBullets);
        updateBullets(enemyBullets);
        for (int i = 0; i < powerUps.length; i++) {
            if (powerUps[i] != null) {
                powerUps[i].update();
                if (powerUps[i].state == 0) {
                    powerUps[i] = null;
                }
            }
        }
    }

    private static void updateBullets(Bullet[] bullets) {
        for (int i = 0; i < bullets.length; i++) {
            if (bullets[i] != null) {
                bullets[i].update(i);
            }
        }
    }

    // Key 9: every live unit takes a bomb's damage and the enemy bullets are cleared.
    private void bomb() {
        if (bombCount <= 0) {
            return;
        }
        bombCount--;
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i] != null && enemies[i].state == 1) {
                damageEnemy(enemies[i], BOMB_DAMAGE);
            }
        }
        clear(enemyBullets);
        enemyBulletCount = 0;
    }

    // Rows are {mode, count, kind} or {mode, count, kind, delay}; kind -1 is a random small kind.
    private void spawnWave() {
        if (wave >= waves.length) {
            return;
        }
        byte[][] rows = waves[wave];
        for (int r = 1; r < rows.length; r++) {
            int t = waveTick - (rows[r].length > 3 ? rows[r][3] * DELAY_UNIT : 0);
            if (t >= 0 && t % SPAWN_GAP == 0 && t / SPAWN_GAP < rows[r][1]) {
                byte kind = rows[r][2] == -1 ? (byte) random(0, 5) : rows[r][2];
                place(enemies, new Enemy(rows[r][0], kind));
            }
        }
        if (++waveTick >= rows[0][0] * WAVE_UNIT) {
            wave++;
            waveTick = 0;
        }
    }

    private void moveHero() {
        if (hero.state == 6) {
            if (++hero.frame >= HERO_EXPLOSION_TICKS) {
                if (lives > 0) {
                    hero.state = 5;
                    hero.health = 30;
                    heroEnergy = hero.health * 2;
                    hero.invulnerableTicks = 40;
                } else {
                    endGame();
                }
            }
            return;
        }
        // The hero's table speed is 2 pixels; it moves three times that a tick.
        int stepX = hero.speedX * 3;
        int stepY = hero.speedY * 3;
        if ((keys & (1 << LEFT)) != 0) {
            hero.x -= stepX;
        }
        if ((keys & (1 << RIGHT)) != 0) {
            hero.x += stepX;
        }
        if ((keys & (1 << UP)) != 0) {
            hero.y -= stepY;
        }
        if ((keys & (1 << DOWN)) != 0) {
            hero.y += stepY;
        }
        hero.x = Math.max(hero.offsetX, Math.min(24000 - hero.offsetX, hero.x));
        hero.y = Math.max(hero.offsetY, Math.min(32000 - hero.offsetY, hero.y));
        if (frameCounter % fireRate == 0) {
            hero.animate();
        }
    }

    // Arrows and the number keys 2, 4, 6, 8 and 5 give the same game actions.
    private int action(int keyCode) {
        switch (keyCode) {
            case KEY_NUM2:
                return UP;
            case KEY_NUM8:
                return DOWN;
            case KEY_NUM4:
                return LEFT;
            case KEY_NUM6:
                return RIGHT;
            case KEY_NUM5:
                return FIRE;
        }
        try {
            return getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    protected void keyPressed(int keyCode) {
        int action = action(keyCode);
        if (!playing) {
            if (action == UP) {
                menuIndex = (menuIndex + GameTables.sequence.length - 1) % GameTables.sequence.length;
            } else if (action == DOWN) {
                menuIndex = (menuIndex + 1) % GameTables.sequence.length;
            } else if (action == FIRE) {
                int item = GameTables.sequence[menuIndex];
                if (item == 0) {
                    newGame();
                } else if (item == 1) {
                    // Continue resumes the game in progress, and does nothing without one.
                    playing = inProgress;
                } else {
                    midlet.menu(item);
                }
            }
        } else if (message != 0) {
            // Any key leaves the stage clear or victory text.
            if (message == 15) {
                startStage(stage + 1);
            } else {
                endGame();
            }
        } else if (keyCode == -6) {
            // The left soft key returns to the menu and keeps the game for Continue.
            playing = false;
        } else if (keyCode == -7) {
            paused = !paused;
        } else {
            if (keyCode == KEY_NUM9) {
                bomb();
            }
            keys |= 1 << action;
        }
        repaint();
    }

    protected void keyReleased(int keyCode) {
        keys &= ~(1 << action(keyCode));
    }

    protected void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
        if (!playing) {
            int top = (height - GameTables.sequence.length * 30) / 2;
            for (int i = 0; i < GameTables.sequence.length; i++) {
                g.setColor(i == menuIndex ? 0xFFFF00 : 0xFFFFFF);
                g.drawString(GameTables.label(GameTables.sequence[i]), width / 2, top + i * 30,
                        Graphics.TOP | Graphics.HCENTER);
            }
            return;
        }
        for (int i = 0; i < enemies.length; i++) {
            Enemy enemy = enemies[i];
            if (enemy != null) {
                enemy.draw(g, enemy.state == 6 ? explosion : unitSprites[enemy.kind]);
            }
        }
        hero.draw(g, hero.state == 6 ? explosion : heroSprite);
        drawBullets(g, heroBullets, 0xFFFF40);
        drawBullets(g, enemyBullets, 0xFF60FF);
        for (int i = 0; i < powerUps.length; i++) {
            PowerUp powerUp = powerUps[i];
            if (powerUp != null) {
                powerUp.render(g, powerUpSprites[powerUp.kind]);
            }
        }
        // PowerUp.render leaves a clip set after showing a collected amount.
        g.setClip(0, 0, width, height);
        g.setColor(0xFFFFFF);
        g.drawString(new StringBuffer("E:").append(heroEnergy).append(" L:").append(lives)
                .append(" S:").append(score).append(" B:").append(bombCount).toString(),
                2, 2, Graphics.TOP | Graphics.LEFT);
        if (message != 0) {
            g.drawString(GameTables.label(message), width / 2, height / 2 - 20,
                    Graphics.TOP | Graphics.HCENTER);
            g.drawString(GameTables.label(11), width / 2, height / 2 + 10,
                    Graphics.TOP | Graphics.HCENTER);
        }
    }

    private static void drawBullets(Graphics g, Bullet[] bullets, int color) {
        g.setColor(color);
        for (int i = 0; i < bullets.length; i++) {
            Bullet bullet = bullets[i];
            if (bullet != null) {
                g.fillRect((bullet.x - bullet.offsetX) / 100, (bullet.y - bullet.offsetY) / 100,
                        bullet.offsetX / 50, bullet.offsetY / 50);
            }
        }
    }
}
