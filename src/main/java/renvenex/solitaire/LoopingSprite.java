/*
 * Cuts a horizontal sprite sheet into equal frames and plays them once through a LoopingAnimation,
 * hiding itself when the pass ends. A reset shows it again for another pass.
 */
package renvenex.solitaire;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class LoopingSprite extends BaseSprite {

    private Bitmap spriteSheet;
    private LoopingAnimation animation = new LoopingAnimation();

    public LoopingSprite(Bitmap b, int x, int y, int width, int height, int length) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        // Frame i is the region starting at x = i * width, so width 50 and length 4 need a sheet
        // at least 200 wide and height tall. Otherwise createBitmap throws.
        Bitmap[] image = new Bitmap[length];
        spriteSheet = b;

        for (int i = 0; i < image.length; i++) {
            image[i] = Bitmap.createBitmap(spriteSheet, i * width, 0, width, height);
        }

        animation.setFrames(image);
        // Each frame is held for just over 90 ms.
        animation.setFrameDuration(90);
    }

    public void update() {
        if (!animation.isFinished()) {
            animation.advance();
        }
    }

    public void draw(Canvas canvas) {
        // Nothing is drawn after the pass completes, because the animation has wrapped back to
        // frame 0 and would otherwise show it again.
        if (!animation.isFinished()) {
            canvas.drawBitmap(animation.getCurrentFrame(), x, y, null);
        }

    }

    public boolean isFinished() {
        return animation.isFinished();
    }

    public void reset() {
        animation.reset();
    }

}
