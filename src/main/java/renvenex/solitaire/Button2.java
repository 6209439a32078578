package renvenex.solitaire;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A still bitmap at a fixed place: the stock pile and the dialog and restart buttons. Touches are
 * hit-tested against its position and size.
 */
public class Button2 extends BaseSprite {

    private Bitmap image;

    public Button2(Bitmap b, int x, int y, int width, int height) {
        this.image = b;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(image, x, y, null);
    }
}
