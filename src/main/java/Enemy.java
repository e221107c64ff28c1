/*
 * Models both the hero aircraft (kind 100) and every enemy and boss as one object whose
 * coordinates are kept in hundredths and divided by 100 when drawn. Each constructor sets kind
 * before calling loadStats. loadStats copies size, speed, contact damage, health and muzzle
 * offsets from the GameObject tables and builds the firing parts. For enemies, update advances a
 * flight pattern chosen by mode, puts shots into the shared Game.enemyBullets array and then tests
 * contact with Game.hero. For the hero, upgradeWeapon and updatePartStats tune the parts from
 * Game.weaponType, Game.weaponLevel and Game.subWeapon, and animate spawns the hero's shots into
 * Game.heroBullets.
 */
import javax.microedition.lcdui.Graphics;

public final class Enemy
        extends GameObject {

    /**
     * Hit points from the stats table, raised in hard mode; enemy constructors derive points from
     * it, so a 20-health unit is worth 200.
     */
    public short health;
    /**
     * Read on Game.hero by checkPlayerHit, where contact hurts the hero only while it is 0; the
     * hero constructor starts it at 40.
     */
    public byte invulnerableTicks;
    /**
     * Also read on Game.hero: any nonzero value blocks contact damage to the hero.
     */
    public byte hidden;
    /**
     * Set to health * 10 by both enemy constructors; the hero constructor leaves it at 0.
     */
    public int points;
    public byte fireTimer;
    /**
     * Oscillates between -2 and 2 in animate; with weapon type 1 it tilts the twin sub-weapon
     * shots by 5 degrees per step.
     */
    public byte sway = 0;
    public boolean swayForward = true;
    /**
     * Flight pattern: 0 to 13 for regular enemies and 21 to 23 for bosses; it picks the start
     * position in the off-screen constructor and the movement branch in update.
     */
    public byte mode;

    /**
     * Tick counter that drives each pattern; some patterns start it at -20 as an entry delay, and
     * the follower and boss patterns wrap or rewind it so they loop.
     */
    public short frame;
    // enemy parts
    Trigger[] parts;

    /**
     * loadStats sets this to 1, and the enemy constructors copy it into shotsLeft; modes 0 to 9
     * fire only while shotsLeft is above 0.
     */
    public byte maxShots;
    public byte shotsLeft;
    /**
     * Muzzle offsets in hundredths, one for each x/y pair after the six leading stats values;
     * spawnAirShot and spawnGroundShot index them by offsetIndex.
     */
    public short[] partOffsetX;
    public short[] partOffsetY;

    /**
     * Constructs the hero aircraft.
     */
    public Enemy(int startX, int startY) {
        // Arguments are whole screen coordinates; multiplying by 100 converts them to the
        // hundredths used by every position here.
        x = startX * 100;
        y = startY * 100;
        // kind must be 100 before loadStats so that the hero rows of the stats and parts tables
        // are used.
        kind = 100;
        // weaponType must be set before loadStats, because getUnitStats(100) returns different
        // sizes and muzzle offsets per weapon type, and null for any other value.
        if (Game.bcOption) {
            Game.weaponType = 0;
        } else {
            Game.weaponType = 1;
        }
        Game.weaponLevel = 0;
        loadStats();
        // State 5 is neither 1, which checkPlayerHit requires, nor 0 or 6, which update skips.
        state = 5;
        // The hero's health is 30 in both modes, so energy starts at 60.
        Game.heroEnergy = (byte) (health * 2);
        Game.lives = 3;
        Game.startTimer = 20;
        // Forty ticks of spawn protection; checkPlayerHit reads this on Game.hero and ignores
        // contact damage while it is nonzero.
        invulnerableTicks = 40;
        Game.score = 0;
        Game.fireRate = 4;
    }

    /**
     * Enemies that spawn at an exact location. The last parameter indicates
     * whether the enemy should move down.
     */
    public Enemy(int _mode, byte _kind, int _x, int _y, boolean _descending) {
        // These coordinates are already in hundredths, unlike the hero constructor's; the bosses
        // pass values such as 10 * (10 * 100) = 10000.
        kind = _kind;
        frame = 0;
        x = _x;
        y = _y;
        loadStats();
        // Overrides the table speedY that loadStats has just set; mode 13 adds speedY every tick,
        // so 800 moves the unit 8 screen units down per tick.
        if (_descending == true) {
            speedY = 800;
        } else {
            speedY = 0;
        }

        frame = 0;
        mode = (byte) _mode;
        state = 1;
        // Score value: a kind 9 unit with 30 health is worth 300, or 500 in hard mode, where its
        // health gains 20.
        points = health * 10;
        shotsLeft = maxShots;
    }

    /**
     * Enemies that spawn off-screen.
     */
    public Enemy(int _mode, byte _kind) {
        frame = 0;
        mode = (byte) _mode;
        kind = _kind;
        state = 1;
        // loadStats runs before the switch because most positions below add offsetX, which
        // loadStats sets from the table.
        loadStats();
        points = health * 10;
        shotsLeft = maxShots;
        switch (_mode) {
            // Enemy flight patterns
            case 0:
                // 26000 lies beyond the 24000 right edge used by the bounds checks, so the unit
                // enters from off-screen; modes 0 and 1 test only the left, top and bottom edges,
                // so they are not freed out there.
                x = 26000;
                // A random row between 40 and 290, scaled to hundredths; a start below 16000, such
                // as 20000, gets a speedY between -300 and 0 so it drifts upward, and a start
                // above it drifts downward.
                y = Game.random(40, 290) * 100;
                if (y > 16000) {
                    speedY = (short) (Game.random(-300, 0));
                } else {
                    speedY = (short) (Game.random(0, 300));
                }
                break;
            case 1:
                x = 26000;
                y = Game.random(40, 290) * 100;
                if (y > 16000) {
                    speedY = (short) (Game.random(-300, 0));
                } else {
                    speedY = (short) (Game.random(0, 300));
                }
                break;
            case 2: // move horizontally
                // The unit starts one half-width past the 24000 right border, so its box begins
                // just off-screen; the cases differ only in their fixed row.
                x = 24000 + offsetX;
                y = 4500;
                break;
            case 3: // move horizontally
                x = 24000 + offsetX;
                y = 7000;
                break;
            case 4: // move horizontally
                x = 24000 + offsetX;
                y = 9500;
                break;
            case 5: // move horizontally
                x = 24000 + offsetX;
                y = 12000;
                break;
            case 6: // move horizontally
                x = 24000 + offsetX;
                y = 14500;
                break;
            case 7: // move horizontally
                x = 24000 + offsetX;
                y = 18000;
                break;
            case 8:
                x = 24000 + offsetX;
                y = 20000;
                break;
            case 9:
                x = 24000 + offsetX;
                y = 1000;
                break;
            case 10: // follows the hero vertically
                frame = -20; // cooldown before advancing
                x = 24000 + offsetX;
                y = Game.random(40, 290) * 100;
                break;
            case 11:
                x = 24000 + offsetX;
                y = 5000;
                // Sets an initial velocity of speed 800 toward the hero; update aims again at
                // frame 15 with speed 600.
                super.aimAt(800, Game.hero);
                break;
            case 12:
                x = 24000 + offsetX;
                y = 15400;
                super.aimAt(800, Game.hero);
                break;
            case 13:
                x = 24000 + offsetX;
                y = 16000;
                break;

            // Boss flight patterns
            case 21:
                // Bosses start off-screen at mid-height with frame -20, so update's first stage
                // (frame < 12) slides them left for 32 ticks before the attacks begin.
                frame = -20;
                x = 26000;
                y = 16000;
                break;
            case 22:
                frame = -20; // cooldown before advancing
                x = 26000;
                y = 16000;
                break;

            case 23:
                frame = -20;
                x = 26000;
                y = 16000;
                break;
        }
    }

    /**
     * Converts hundredths back to screen units for drawing; for the hero it first draws the active
     * sub-weapon sprite 3 left of and 20 above Game.hero, plus the shield sprite while shieldTime
     * is nonzero.
     */
    public final void draw(Graphics graphics, Drawable image) {
        switch (kind) {
            case 100: // hero
                if (Game.subWeapon == 1) {
                    Game.subWeaponSprites[0].draw(graphics, (Game.hero.x / 100) - 3, (Game.hero.y / 100) - 20);
                } else if (Game.subWeapon == 2) {
                    Game.subWeaponSprites[1].draw(graphics, (Game.hero.x / 100) - 3, (Game.hero.y / 100) - 20);
                } else if (Game.subWeapon == 3 && Game.shieldTime != 0) {
                    Game.subWeaponSprites[2].draw(graphics, (Game.hero.x / 100) - 3, (Game.hero.y / 100) - 20);
                    Game.shieldSprite.draw(graphics, (Game.hero.x / 100), (Game.hero.y / 100));
                }
                image.draw(graphics, x / 100, y / 100);
                break;
            default:
                image.draw(graphics, x / 100, y / 100);
                break;
        }
    }

    /**
     * Fills size, speed, damage, health and muzzle offsets from getUnitStats(kind), scaling the
     * table values by 100, then builds the parts. Any exception, such as a null table for an
     * unlisted kind, is caught and only printed, so the fields after the failing step keep their
     * earlier values.
     */
    private void loadStats() {
        try {
            maxShots = 1;
            fireTimer = 0;
            int[] stats = GameObject.getUnitStats(kind);
            // Enemy size
            offsetX = (short) (stats[0] * 100);
            offsetY = (short) (stats[1] * 100);
            // Enemy speed
            speedX = (short) (stats[2] * 100);
            speedY = (short) (stats[3] * 100);
            // Hard mode raises these values

            if (Game.hardMode) {
                // Hard mode adds 2 to contact damage for every kind, 200 health to kinds 11 to 13
                // and 20 health to other enemies, and leaves the hero's health unchanged; kind 13
                // goes from 1000 to 1200.
                contactDamage = (byte) (stats[4] + 2);
                switch (kind) {
                    case 11:
                    case 12:
                    case 13:
                        health = (short) (stats[5] + 200);
                        break;
                    case 100:
                        health = (short) stats[5];
                        break;
                    default:
                        health = (short) (stats[5] + 20);
                        break;
                }

            } else {
                contactDamage = (byte) stats[4];
                health = (short) stats[5];
            }
            // Enemy parts offsets
            int numberParts = (stats.length - 6) / 2;
            partOffsetX = new short[numberParts];
            partOffsetY = new short[numberParts];
            for (int i = 0; i < numberParts; i++) {
                partOffsetX[i] = (short) (stats[6 + i * 2] * 100);
                partOffsetY[i] = (short) (stats[7 + i * 2] * 100);
            }

            // Parts come from a separate table, so their count can differ from the offset count:
            // kind 13 has three parts but only one offset pair, and offsetIndex and partIndex
            // index different arrays.
            createParts();
        } catch (Exception ex) {
            System.out.println("Load unit data error.");
        }
    }

    /**
     * Builds one Trigger for each row of getUnitParts(kind), passing the row's three values in
     * order; unlisted kinds get the single row {-1, 0, 0}.
     */
    private void createParts() {
        byte[][] partsStats = GameObject.getUnitParts(kind);
        parts = new Trigger[partsStats.length];
        for (int i = 0; i < partsStats.length; i++) {
            parts[i] = new Trigger(
                    partsStats[i][0],
                    partsStats[i][1],
                    partsStats[i][2]);
        }
    }

    /**
     * Skips objects in state 0 or 6; the patterns below set state 0 once the unit leaves through
     * the edges they test.
     */
    public final void update() {
        if (state == 6 || state == 0) {
            return;
        }
        // Each case moves the unit one tick in hundredths and advances frame; the regular patterns
        // then free it when isOutOfBoundsSides reports it past the selected edges.
        switch (mode) {
            case 0:

                x -= speedX;
                y += speedY;

                // limited number of shots
                if (Game.nextRandom() % 10 == 0 && parts[0].bulletType != -1 && shotsLeft > 0) {
                    if (mode == 1) {
                        fireGround(-1);
                    } else {
                        fireGround(180);
                    }
                    shotsLeft--;
                }
                // 7 selects the left, top and bottom edges, so a unit may still sit beyond the
                // right edge.
                if (isOutOfBoundsSides(7)) { // free if out of bounds
                    state = 0;
                }
                frame++;
                break;
            case 1:
                x -= speedX;
                y += speedY;

                // limited number of shots
                if (Game.nextRandom() % 10 == 0 && parts[0].bulletType != -1 && shotsLeft > 0) {
                    if (mode == 1) {
                        fireGround(-1);
                    } else {
                        fireGround(180);
                    }
                    shotsLeft--;
                }
                if (isOutOfBoundsSides(7)) { // free if out of bounds
                    state = 0;
                }
                frame++;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                // Move left
                x -= 300;

                // limited number of shots
                if (Game.nextRandom() % 5 == 0 && parts[0].bulletType != -1 && shotsLeft > 0) {
                    fireGround(180);
                    shotsLeft--;
                }
                // 1 tests only the left edge, so these units are kept while they are above or
                // below the screen.
                if (isOutOfBoundsSides(1)) { // free if out of bounds
                    state = 0;
                }
                frame++;
                break;
            case 8: // rise, then descend while moving left

                // For the first 50 ticks it climbs 300 per tick, so from row 20000 it rises 15000
                // to 5000 before it turns and falls 200 per tick.
                if (frame < 50) {
                    x -= 200;
                    y -= 300;
                } else {
                    x -= 300;
                    y += 200;
                }

                // limited number of shots
                if (Game.nextRandom() % 8 == 0 && parts[0].bulletType != -1 && shotsLeft > 0) {
                    fireGround(-1);
                    shotsLeft--;
                }
                if (isOutOfBoundsSides(1)) { // free if out of bounds
                    state = 0;
                }
                frame++;
                break;
            case 9: // descend, then rise while moving left
                // Mirror of mode 8: from row 1000 it descends 50 * 300 = 15000 to 16000, then
                // climbs.
                if (frame < 50) {
                    x -= 200;
                    y += 300;
                } else {
                    x -= 300;
                    y -= 200;
                }

                // limited number of shots
                if (Game.nextRandom() % 8 == 0 && parts[0].bulletType != -1 && shotsLeft > 0) {
                    fireGround(-1);
                    shotsLeft--;
                }
                if (isOutOfBoundsSides(1)) { // free if out of bounds
                    state = 0;
                }
                frame++;
                break;
            case 10: // follows the hero vertically
                // Negative frames are the entry delay set by the constructor; frame later wraps
                // from 119 to 0, so later cycles never return to this branch.
                if (frame < 0) { // cooldown before advancing
                    x -= 300;
                } else {

                    // The vertical direction is chosen again only every 10 ticks, so the unit
                    // follows the hero in steps of 200 and can overshoot by up to 10 * 200 = 2000
                    // before it turns.
                    if (frame % 10 == 0) {
                        if (y < Game.hero.y) { // move to player
                            speedY = 200;
                        } else {
                            speedY = -200;
                        }
                    }
                    y += speedY;

                    // fire
                    if (frame % 9 == 0 && parts[0].bulletType != -1) {
                        switch (kind) {
                            case 6:
                                fireGroundTarget(0, 1, -1);
                                break;
                            case 8:
                                fireGroundTarget(0, 0, 180);
                                break;
                        }

                    } else if (frame % 20 == 0 && parts[0].bulletType != -1) {
                        switch (kind) {
                            case 6:
                                this.fireArc(0, 0, new int[]{180, 150, 210});
                                break;
                            case 8:
                                this.fireArc(0, 1, new int[]{180, 120, 240, 210, 150});
                                break;
                        }
                    }
                }

                // Pre-increment and compare keep frame in 0 to 119 after the entry delay.
                if (++frame == 120) {
                    frame = 0;
                }
                break;

            case 11: // attack hero
            case 12: // attack hero
                // Frames 1 to 9 fly left and 10 to 14 hold still; frame 15 aims at the hero at
                // speed 600, and from 16 on the unit moves by speedX + 200 and speedY, so an aimed
                // speedX of -480 becomes -280 per tick.
                frame++;
                if (frame < 10) {
                    x -= 300;
                } else if (frame == 15) {
                    super.aimAt(600, Game.hero);
                } else if (frame >= 15) {
                    x += speedX + 200;
                    y += speedY;
                }

                if (isOutOfBoundsSides(7)) { // free if out of bounds
                    state = 0;
                }
                break;
            case 13:
                frame++;
                // Uses the table speedX leftward and the speedY from the constructor; a
                // boss-spawned kind 9 unit with descending set moves 400 left and 800 down per
                // tick.
                x -= speedX;
                y += speedY;

                if (isOutOfBoundsSides(7)) { // free if out of bounds
                    state = 0;
                }
                break;
            case 21:
                // Boss timeline: frame counts up from -20, spawns happen only on frames that are
                // multiples of 8 inside each window (16, 24 and 32, then 40, then 112, 120 and
                // 128), and frame 175 rewinds to 14 so stages 1 to 5 repeat.
                if (frame < 12) {
                    x -= speedX;
                    // Stage 1: Spawn a column of descending units
                } else if (frame >= 16 && frame < 33 && frame % 8 == 0) {
                    // Four kind 9 units form a column at x 10000 and 8000 on rows 4500, 9000,
                    // 13500 and 18000, and fall as mode 13 units.
                    Game.spawnEnemy(13, (byte) (9), (10 * (10 * 100)), (45 * 100), true);
                    Game.spawnEnemy(13, (byte) (9), (10 * (8 * 100)), (90 * 100), true);
                    Game.spawnEnemy(13, (byte) (9), (10 * (8 * 100)), (135 * 100), true);
                    Game.spawnEnemy(13, (byte) (9), (10 * (10 * 100)), (180 * 100), true);
                } // Stage 2: Spawn 3 units that aim at the hero
                else if (frame >= 40 && frame < 48 && frame % 8 == 0) {
                    // Three kind 9 attackers, 2000 above, 2000 below and 4000 left of the boss; as
                    // mode 11 units they later aim at the hero.
                    Game.spawnEnemy(11, (byte) (9), x, y - 2000, false);
                    Game.spawnEnemy(11, (byte) (9), x, y + 2000, false);
                    Game.spawnEnemy(11, (byte) (9), x - 4000, y, false);
                } else if (frame >= 70 && frame < 80) {
                    // Stage 3
                    x -= (speedX >> 1);
                    // Stage 3 rises by speedX per tick while the line above moves left by half of
                    // it; with a speedX of 200 that is 100 left and 200 up for 10 ticks.
                    y -= (speedX);
                } else if (frame >= 110 && frame < 130 && frame % 8 == 0) {
                    // Stage 4
                    y += (speedX);
                    Game.spawnEnemy(13, (byte) (9), (10 * (10 * 100)), (45 * 100), true);
                    Game.spawnEnemy(13, (byte) (9), (10 * (8 * 100)), (90 * 100), true);
                    Game.spawnEnemy(13, (byte) (9), (10 * (8 * 100)), (135 * 100), true);
                    Game.spawnEnemy(13, (byte) (9), (10 * (10 * 100)), (180 * 100), true);
                } // Stage 5
                else if (frame >= 160 && frame < 170) {
                    x += (speedX >> 1);
                    y += (speedX);
                } else if (frame == 175) {
                    // Rewinding to 14 skips the entry slide (frame < 12); after the increment
                    // below, the next frame is 15.
                    frame = 14;
                }
                frame++;
                break;
            case 22:
                // Stage 0: Move forward

                if (frame < 0) {
                    x -= 300;
                    // Stage 1: Aimed shots
                } else if ((frame >= 35 && frame < 55) || (frame >= 90 && frame < 110)
                        || (frame >= 145 && frame < 165) || (frame >= 200 && frame < 220)) {

                    // Inside the four 20-tick firing windows, every third frame fires a pair of
                    // shots from offsets 0 and 1 at 185 and 175 degrees; other frames divisible by
                    // 11 fire part 1 from both offsets with angle -1.
                    if (frame % 3 == 0) {
                        fireGroundTarget(0, 0, 185);
                        fireGroundTarget(1, 0, 175);
                    } else if (frame % 11 == 0) {
                        fireGroundTarget(0, 1, -1);
                        fireGroundTarget(1, 1, -1);
                    }
                } else {

                    // Between firing windows, every 12th frame fires a full eight-way arc from one
                    // randomly chosen pair of offset and part.
                    if (frame % 12 == 0) {
                        // randomly pick which part fires
                        if ((Game.nextRandom() % 2) == 0) {
                            fireArc(1, 0, null);
                        } else {
                            fireArc(0, 1, null);
                        }
                    }
                    // Stage 2: Move up
                    if ((frame >= 10 && frame < 35) || (frame >= 175 && frame < 200)) {
                        // It moves up 25 ticks at 300 = 7500 in frames 10 to 34 and 175 to 199,
                        // and down by the same amount in 65 to 89 and 120 to 144, so across a
                        // cycle the ups and downs cancel.
                        y -= 300;
                        // Stage 3: Move down
                    } else if ((frame >= 65 && frame < 90) || (frame >= 120 && frame < 145)) {
                        y += 300;
                        // Stage 4: Reset
                    } else if (frame >= 220) {
                        // After the increment below the cycle resumes at frame 1, so the negative
                        // entry stage is not repeated.
                        frame = 0;
                    }
                }

                frame++;
                break;
            case 23:
                if (frame < 12) { // Stage 0: Emerge
                    x -= speedX;
                } else if (frame >= 16 && frame < 33) { // Stage 1
                    // every 3 ticks fire a straight shot and every 7 ticks fire an arc
                    if (frame % 3 == 0) {
                        // Fires from offset pair 0 with part 2, so parts needs at least three
                        // entries for this pattern.
                        spawnGroundShot(0, 2, -1, 0);
                    }
                    if (frame % 7 == 0) {
                        fireArc(0, 1, null);

                    }
                } else if (frame >= 40 && frame < 48 && frame % 8 == 0) { // Stage 2: Spawn 3 units that aim at the hero
                    // Kind 10 attackers: two 4000 to the left and 2000 above and below, and one
                    // 6000 to the left on the boss's row.
                    Game.spawnEnemy(11, (byte) (10), x - (40 * 100), y - (20 * 100), false);
                    Game.spawnEnemy(11, (byte) (10), x - (40 * 100), y + (20 * 100), false);
                    Game.spawnEnemy(11, (byte) (10), x - (60 * 100), y, false);

                } else if (frame >= 70 && frame < 80) { // Stage 3: Move up
                    x -= (speedX >> 1);
                    y -= (speedX);

                } else if (frame >= 90 && frame < 110) { // Stage 4: Sweep fire with rising angle
                    // One shot per tick at angle 120 + 10 * (frame - 90): 120 at frame 90, rising
                    // to 310 at frame 109.
                    fireSweep(120, true, 10, 90);

                }
                // A plain if starts a second chain, which holds the falling sweep, the move down
                // and the rewind; frames 110 to 129 sweep from 220 down to 220 - 10 * 19 = 30.
                if (frame >= 110 && frame < 130) { // Stage 5: Sweep fire with falling angle
                    fireSweep(220, false, 10, 110);

                } else if (frame >= 160 && frame < 170) { // Stage 6: Move down
                    x += (speedX >> 1);
                    y += (speedX);
                } else if (frame == 175) { // Reset
                    // As in mode 21, rewinding to 14 skips the entry slide and repeats stages 1 to
                    // 6.
                    frame = 14;
                }
                frame++;
                break;
        }
        // Runs after the move, so contact is tested at the new position; it returns at once unless
        // this unit is in state 1, so a unit freed above is not tested.
        checkPlayerHit();
    }

    // Fires at the given angles, or in all eight directions when angles is null
    private void fireArc(int offsetIndex, int partIndex, int[] angles) {
        // Each returned slot is passed on as the next search start, so a burst fills free slots in
        // one forward scan; once the array is full, the array length is passed on and the
        // remaining shots are dropped.
        int slot = 0;
        if (angles != null) {
            for (int i = 0; i < angles.length; i++) {
                slot = spawnGroundShot(offsetIndex, partIndex, angles[i], slot);
            }
        } else {
            slot = spawnGroundShot(offsetIndex, partIndex, 0, slot);
            slot = spawnGroundShot(offsetIndex, partIndex, 45, slot);
            slot = spawnGroundShot(offsetIndex, partIndex, 90, slot);
            slot = spawnGroundShot(offsetIndex, partIndex, 135, slot);
            slot = spawnGroundShot(offsetIndex, partIndex, 180, slot);
            slot = spawnGroundShot(offsetIndex, partIndex, 225, slot);
            slot = spawnGroundShot(offsetIndex, partIndex, 270, slot);
            slot = spawnGroundShot(offsetIndex, partIndex, 315, slot);
        }
    }

    /**
     * Fires one shot per call from offset 0 with part 0; with startAngle 120, increment 10 and
     * startFrame 90, frame 95 gives 170 when rising and 70 when falling.
     */
    private void fireSweep(int startAngle, boolean direction, int increment, int startFrame) {
        // The angle moves by increment a frame since startFrame
        fireGround(direction ? startAngle + increment * (frame - startFrame) : startAngle - increment * (frame - startFrame));
    }

    /**
     * Only a unit in state 1 that overlaps a live hero interacts with it.
     */
    private void checkPlayerHit() {
        if (state != 1) {
            return;
        }

        // Hero states 0 and 6 are the same states that update skips.
        if (Game.hero.state == 0 || Game.hero.state == 6) {
            return;
        } 
        
        if (super.collidesWith(Game.hero)) {
            // Hero takes damage only when unprotected
            if (Game.hero.invulnerableTicks == 0 && Game.hero.hidden == 0 && Game.shieldTime == 0) {
                // This unit's contact damage hurts the hero, and the hero's hurts this unit.
                Game.damageHero(contactDamage);
            }
            // Collision also damages this unit
            if (Game.collisionGuard == 0) {
                // Game.collisionGuard must be 0 for the hero's contact damage to reach this unit;
                // whether the hero is hurt is decided separately above.
                Game.damageEnemy(this, Game.hero.contactDamage);
            }
        }
    }

    // advance fire power
    public final void upgradeWeapon() {
        // weaponLevel packs two counters: its ones digit is the level for weapon type 0 and its
        // tens digit the level for type 1, each capped at 2; under type 1, 12 becomes 22 and 22
        // stays 22.
        switch (Game.weaponType) {
            case 0:
                if (Game.weaponLevel % 10 < 2) {
                    Game.weaponLevel++;
                }
                break;
            case 1:
                if (Game.weaponLevel / 10 < 2) {
                    Game.weaponLevel += 10;
                }
                break;
        }
        // The part stats are applied again at once, so the new level takes effect on the next
        // volley.
        updatePartStats();
    }

    /**
     * Writes bullet type, power and speed only to the part that the current level fires through in
     * animate, then lets the active sub-weapon set Game.fireRate.
     */
    public final void updatePartStats() {
        switch (Game.weaponType) {
            case 0:
                switch (Game.weaponLevel % 10) {
                    case 0:
                        parts[0].bulletType = 0;
                        parts[0].power = 15;
                        parts[0].speed = 1200;
                        Game.fireRate = 5;
                        break;
                    case 1: // Upgrade 2
                        parts[1].bulletType = 1;
                        parts[1].power = 20;
                        parts[1].speed = 1200;
                        Game.fireRate = 6;
                        break;
                    case 2: // Upgrade 3
                        parts[2].bulletType = 2;
                        parts[2].power = 30;
                        parts[2].speed = 1400;
                        Game.fireRate = 6;
                        break;
                }

                // Applied after the main level, so a sub-weapon's fire rate replaces the level's:
                // level 2 with sub-weapon 1 ends at 8.
                if (Game.subWeapon == 1) {
                    parts[3].bulletType = 3;
                    parts[3].power = 30;
                    parts[3].speed = 0;
                    Game.fireRate = 8;
                } else if (Game.subWeapon == 2) {
                    parts[4].bulletType = 4;
                    parts[4].power = 15;
                    parts[4].speed = 1000;
                    Game.fireRate = 4;
                }
                break;
            case 1:
                // All three type 1 levels give parts[5] the same values; the level changes only
                // the number of shots animate fires.
                switch (Game.weaponLevel / 10) {
                    case 0:
                        parts[5].bulletType = 13;
                        parts[5].power = 15;
                        parts[5].speed = 1000;
                        Game.fireRate = 6;
                        break;
                    case 1:
                        parts[5].bulletType = 13;
                        parts[5].power = 15;
                        parts[5].speed = 1000;
                        Game.fireRate = 6;
                        break;
                    case 2:
                        parts[5].bulletType = 13;
                        parts[5].power = 15;
                        parts[5].speed = 1000;
                        Game.fireRate = 6;
                        break;
                }
                if (Game.subWeapon == 1) {
                    parts[3].bulletType = 3;
                    parts[3].power = 30;
                    parts[3].speed = 0;
                    Game.fireRate = 8;
                } else if (Game.subWeapon == 2) {
                    parts[4].bulletType = 4;
                    parts[4].power = 15;
                    parts[4].speed = 1000;
                    Game.fireRate = 4;
                }
                break;
        }
    }

    /**
     * Advances the thruster and sway counters and spawns one volley from this object's position
     * and parts, which need the hero's six offsets and six parts.
     */
    public final void animate() {
        // The thruster frame cycles from 0 to 11.
        if (++Game.thrusterFrame == 12) {
            Game.thrusterFrame = 0;
        }
        if (swayForward) {
            sway++;
        } else {
            sway--;
        }
        // The sway direction flips on reaching 2 or -2, so sway runs 0, 1, 2, 1, 0, -1, -2, -1 and
        // so on.
        if (sway >= 2 || sway <= -2) {
            swayForward = !swayForward;
        }
        switch (Game.weaponType) {
            case 0:
                // Sub weapon
                if (Game.subWeapon == 1) {
                    // Sub-weapon 1 fires part 3 from offset pairs 2 to 5 at angle 0, and each call
                    // scans from slot 0.
                    spawnAirShot(2, 3, 0, 0);
                    spawnAirShot(3, 3, 0, 0);
                    spawnAirShot(4, 3, 0, 0);
                    spawnAirShot(5, 3, 0, 0);
                } else if (Game.subWeapon == 2) {
                    // The nested calls run innermost first, at 330, then 30, then 0 degrees, and
                    // each one starts its search from the slot the previous call filled.
                    spawnAirShot(1, 4, 0, spawnAirShot(1, 4, 30, spawnAirShot(1, 4, 330, 0)));
                }
                // Normal weapon
                switch (Game.weaponLevel % 10) {
                    case 0:
                        spawnAirShot(0, 0, 0, 0);
                        break;
                    case 1:
                        spawnAirShot(0, 1, 0, 0);
                        break;
                    case 2:
                        spawnAirShot(0, 2, 0, 0);
                        break;
                }
                break;
            case 1:
                // Sub weapon
                if (Game.subWeapon == 1) {
                    spawnAirShot(2, 3, 0, 0);
                    spawnAirShot(3, 3, 0, 0);
                    spawnAirShot(4, 3, 0, 0);
                    spawnAirShot(5, 3, 0, 0);
                } else if (Game.subWeapon == 2) {
                    // sway tilts the pair: at sway 2 the shots go at 20 and 340 degrees, and at -2
                    // at 0 and 360.
                    spawnAirShot(1, 4, 10 + (sway * 5), spawnAirShot(1, 4, 350 - (sway * 5), 0));
                }
                // Normal weapon
                switch (Game.weaponLevel / 10) {
                    case 0:
                        spawnAirShot(0, 5, 0, 0);
                        break;
                    case 1:
                        // Level 1 fires two shots, at 345 and 15 degrees; level 2 fires three, at
                        // 330, 30 and 0.
                        spawnAirShot(0, 5, 15, spawnAirShot(0, 5, 345, 0));
                        break;
                    case 2:
                        spawnAirShot(0, 5, 0, spawnAirShot(0, 5, 30, spawnAirShot(0, 5, 330, 0)));
                        break;
                }
                break;
        }
    }

    // Creates a hero-side bullet in the first free slot from the start index; returns that slot.
    private int spawnAirShot(int offsetIndex, int partIndex, int angle, int startSlot) {
        // The shot starts at this object's position plus the offset pair, lifted by the shot
        // offset of parts[0]'s bullet type (type 0 gives 400); with no free slot, the array length
        // is returned and no bullet is made.
        int index = startSlot;
        for (; index < Game.heroBullets.length; index++) {
            if (Game.heroBullets[index] == null) {
                Game.heroBullets[index] = new Bullet(x + partOffsetX[offsetIndex], y + partOffsetY[offsetIndex] - getShotOffset(parts[0].bulletType), parts[partIndex].bulletType, parts[partIndex].power, parts[partIndex].speed, angle, true);
                Game.heroBulletCount += 1;
                break;
            }
        }
        return index;
    }

    /**
     * Part 0 from offset pair 0, scanning from slot 0 each time.
     */
    private int fireGround(int angle) {
        return spawnGroundShot(0, 0, angle, 0);
    }

    /**
     * Scans from slot 0 on every call, so two calls in the same tick fill the two lowest free
     * slots.
     */
    private int fireGroundTarget(int offsetIndex, int partIndex, int angle) {
        return spawnGroundShot(offsetIndex, partIndex, angle, 0);
    }

    // Creates an enemy bullet in the first free slot from the start index; returns that slot.
    private int spawnGroundShot(int offsetIndex, int partIndex, int angle, int startSlot) {
        // Enemy shots shift left by the spawn offset of their own part's bullet type, so a bullet
        // type of 7 starts 600 left of the muzzle; with no free slot, the array length is
        // returned.
        int index = startSlot;
        for (; index < Game.enemyBullets.length; index++) {
            if (Game.enemyBullets[index] == null) {
                Game.enemyBullets[index] = new Bullet(x + partOffsetX[offsetIndex] - getShotOffset(parts[partIndex].bulletType), y + partOffsetY[offsetIndex], parts[partIndex].bulletType, parts[partIndex].power, parts[partIndex].speed, angle, false);
                // The shared counter is kept in step with each slot filled.
                Game.enemyBulletCount += 1;
                break;
            }
        }
        return index;
    }

}
