import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite. The game has no art: each one is a blank placeholder image of one colour, made in
 * code at the size of what it stands for.
 */
public final class Drawable {
    private final Image image;

    public Drawable(int width, int height, int color) {
        image = Image.createImage(width, height);
        Graphics graphics = image.getGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
    }

    // Draws the image centred on pixel x, y.
    public final void draw(Graphics graphics, int x, int y) {
        graphics.drawImage(image, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }
}
