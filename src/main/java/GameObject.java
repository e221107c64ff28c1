/**
 * Holds the shared position, size and speed state for game objects, all in hundredths of screen
 * units, with bounds and collision tests over a field 24000 wide and 32000 high, plus aiming
 * arithmetic. Static tables supply each kind's stats, firing parts and per-bullet spawn offsets;
 * Enemy.loadStats scales the stats by 100 and turns the parts rows into Trigger objects.
 */
public abstract class GameObject {
    int x;
    int y;
    /**
     * Half-width and half-height of the collision box: collidesWith treats x ± offsetX and y ±
     * offsetY as the object's extent.
     */
    short offsetX;
    short offsetY;
    short speedX;
    short speedY;
    byte kind;
    byte state;
    byte contactDamage;

    /**
     * True once the box is wholly past the left, top or bottom edge, but already when the centre x
     * passes 24000 on the right.
     */
    public final boolean isOutOfBounds() {
        if (x + offsetX < 0) {
            return true;
        }
        if (x > 24000) {
            return true;
        }
        if (y + offsetY < 0) {
            return true;
        }
        if (y - offsetY > 32000) {
            return true;
        }
        return false;
    }

    // bit arrangement: right/bottom/top/left
    public final boolean isOutOfBoundsSides(int sides) {
        // Left side
        if (sides << 31 >>> 31 == 1) {
            // sides << 31 >>> 31 isolates bit 0, and the later shifts take bits 1, 2 and 3, so 7
            // tests the left, top and bottom edges and 1 only the left.
            if (x + offsetX < 0) {
                return true;
            }
        }
        // Top side
        if (sides << 30 >>> 31 == 1) {
            if (y + offsetY < 0) {
                return true;
            }
        }
        // Bottom side
        if (sides << 29 >>> 31 == 1) {
            if (y - offsetY > 32000) {
                return true;
            }
        }
        // Right side
        if (sides << 28 >>> 31 == 1) {
            if (x > 24000) {
                return true;
            }
        }
        return false;
    }

    /**
     * The boxes overlap when the centre gaps on both axes are below the summed half-sizes;
     * touching edges do not count, so with offsets of 1000 each an xDiff of 1999 hits and 2000
     * misses.
     */
    public final boolean collidesWith(GameObject gameObject) {
        int xDiff = Math.abs(x - gameObject.x);
        int yDiff = Math.abs(y - gameObject.y);
        int sumX = offsetX + gameObject.offsetX;
        int sumY = offsetY + gameObject.offsetY;
        if ((xDiff < sumX) && (yDiff < sumY)) {
            return true;
        }
        return false;
    }

    // Set speedX and speedY of the invoking object to approximately aim towards gameObject
    // Uses Pythagorean theorem
    public final void aimAt(int speed, GameObject gameObject) {
        // Example: diffX -300 and diffY 400 give 250000; if Game.sqrt returns 500, speed 800
        // yields speedX -480 and speedY 640. The squares stay within int range inside the field,
        // since 24000² + 32000² = 1.6e9.
        int diffX = gameObject.x - x;
        int diffY = gameObject.y - y;
        int distance = diffX * diffX + diffY * diffY;
        distance = Game.sqrt(distance);

        // At the same position it falls back to moving left at full speed instead of dividing by
        // zero.
        if (distance == 0) {
            speedX = (short) (-speed);
            speedY = 0;
            return;
        }
        
        // Multiplying before dividing keeps precision in integer arithmetic.
        speedX = (short) (speed * diffX / distance);
        speedY = (short) (speed * diffY / distance);
    }

    // Layout: {offsetX, offsetY, speedX, speedY, contactDamage, health, part offsets as x/y pairs...}
    protected static int[] getUnitStats(byte enemyType) {
        // Any kind not listed, or the hero with a weaponType other than 0 or 1, returns null.
        int[] stats = null;
        switch (enemyType) {
            case 0:
                stats = new int[]{10, 8, 4, 0, 3, 20, 0, 0};
                break;
            case 1:
                stats = new int[]{8, 10, 4, 0, 3, 20, 0, 0};
                break;
            case 2:
                stats = new int[]{7, 8, 4, 0, 3, 20, 0, 0};
                break;
            case 3:
                stats = new int[]{8, 7, 4, 0, 3, 20, -15, -5};
                break;
            case 4:
                stats = new int[]{11, 9, 4, 0, 2, 20, -9, 4};
                break;
            case 5:
                stats = new int[]{11, 9, 4, 0, 3, 20, 0, 0};
                break;
            case 6:
                stats = new int[]{10, 10, 3, 0, 2, 300, 2, -3};
                break;
            case 7:
                stats = new int[]{11, 11, 3, 0, 3, 40, 0, 0};
                break;
            case 8:
                stats = new int[]{14, 13, 3, 0, 4, 300, -8, -20};
                break;
            case 9:
                stats = new int[]{10, 8, 4, 4, 5, 30, 0, 0};
                break;
            case 10:
                stats = new int[]{6, 8, 3, 3, 5, 30, 0, 0};
                break;
            case 11:
                stats = new int[]{22, 17, 2, 0, 5, 700, -26, -1};
                break;
            case 12:
                stats = new int[]{14, 20, 2, 2, 5, 800, -23, 4, -22, -30};
                break;
            case 13:
                stats = new int[]{18, 15, 2, 2, 5, 1000, -30, 0};
                break;
            // Hero aircraft
            case 100:
                // The x of offset pairs 2 to 5, which sub-weapon 1 fires from in animate, is drawn
                // at random on each call, so every loadStats places those muzzles afresh.
                if (Game.weaponType == 0) {
                    stats = new int[]{10, 8, 2, 2, 5, 30, 8, 4, 3, -20, Game.random(40, 60), -16, Game.random(40, 60), 16, Game.random(30, 40), -40, Game.random(30, 40), 40};
                } else if (Game.weaponType == 1) {
                    stats = new int[]{10, 10, 2, 2, 5, 30, 9, 4, 3, -20, Game.random(60, 80), -24, Game.random(60, 80), 24, Game.random(40, 55), -56, Game.random(40, 55), 56};
                }
                break;
        }
        return stats;
    }
    
    // ID -1 indicates that this part is not used
    protected static byte[][] getUnitParts(byte enemyType) {
        // Each row becomes one Trigger in createParts; unlisted kinds get a single part whose
        // first value is -1, which update's bulletType != -1 checks treat as not firing.
        byte[][] partsStats = null;
        switch (enemyType) {
            case 3:
                partsStats = new byte[][]{{10, 7, 7}};
                break;
            case 4:
                partsStats = new byte[][]{{5, 5, 9}};
                break;
            case 6:
                partsStats = new byte[][]{{6, 4, 6}, {7, 4, 6}};
                break;
            case 8:
                partsStats = new byte[][]{{8, 4, 6}, {9, 4, 6}};
                break;
            case 12:
                partsStats = new byte[][]{{11, 4, 14}, {12, 5, 10}};
                break;
            case 13:
                partsStats = new byte[][]{{8, 4, 6}, {9, 4, 6}, {14, 5, 12}};
                break;
            case 100:
                partsStats = new byte[][]{{0, 15, 10}, {1, 20, 10}, {2, 30, 10}, {3, 30, 4}, {4, 15, 8}, {13, 15, 10}};
                break;
            default:
                partsStats = new byte[][]{{-1, 0, 0}};
                break;
        }
        return partsStats;
    }
    
    // A bullet type's spawn offset in hundredths: a hero shot starts this much higher, an enemy
    // shot this much further left.
    protected static int getShotOffset(int bulletType) {
        // Unlisted bullet types, including -1, give 0; type 2 gives 12 * 100 = 1200.
        int offset = 0;
        switch (bulletType) {
            case 0:
            case 5:
            case 6:
            case 9:
                offset = 4;
                break;
            case 1:
                offset = 10;
                break;
            case 2:
                offset = 12;
                break;
            case 3:
                offset = 11;
                break;
            case 4:
            case 7:
            case 13:
                offset = 6;
                break;
            case 8:
            case 11:
            case 12:
                offset = 3;
                break;
            case 14:
                offset = 5;
                break;
        }
        return offset * 100;
    }
}
