/*
 * Holds the shared position and size of a sprite that subclasses fill in their constructors.
 */
package renvenex.solitaire;

import android.graphics.Rect;

public abstract class BaseSprite {

    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected int offsetX;
    protected int offsetY;

    public void setOffsetX(int x) {
        this.offsetX = x;
    }

    public void setOffsetY(int y) {
        this.offsetY = y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Right and bottom are x + width and y + height, so a sprite at (10, 20) sized 50x70 gives
     * Rect(10, 20, 60, 90). The offsets play no part in the bounds.
     */
    public Rect getBounds() {
        return new Rect(x, y, x + width, y + height);
    }
}
