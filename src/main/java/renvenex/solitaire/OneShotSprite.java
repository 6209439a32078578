/*
 * Slices a horizontal sprite sheet into frames and plays them once. Once finished, it keeps
 * drawing the last frame at its position.
 */
package renvenex.solitaire;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class OneShotSprite extends BaseSprite {

    private Bitmap spriteSheet;
    private OneShotAnimation animation = new OneShotAnimation();

    public OneShotSprite(Bitmap b, int x, int y, int width, int height, int length) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        Bitmap[] image = new Bitmap[length];
        spriteSheet = b;

        // Frames are taken left to right at i * width along the top row, so the sheet must be at
        // least length * width wide.
        for (int i = 0; i < image.length; i++) {
            image[i] = Bitmap.createBitmap(spriteSheet, i * width, 0, width, height);
        }

        animation.setFrames(image);
        animation.setFrameDuration(90);
    }

    public void update() {
        // Skipping advance once finished stops the timer work, and the frozen last frame stays on
        // screen.
        if (!animation.isFinished()) {
            animation.advance();
        }
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(animation.getCurrentFrame(), x, y, null);
    }

}
