/**
 * One firing part of a unit. A bulletType of -1 marks an unused part. The part tables give the
 * speed in pixels a tick; it is kept in hundredths, as Enemy.updatePartStats writes it.
 */
public final class Trigger {
    byte bulletType;
    byte power;
    short speed;

    public Trigger(byte bulletType, byte power, byte speed) {
        this.bulletType = bulletType;
        this.power = power;
        this.speed = (short) (speed * 100);
    }
}
