/*
 * Wraps a single bitmap and draws it at its stored x and y with no paint, silently ignoring any
 * exception the draw throws.
 */
package renvenex.solitaire;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class PositionedBitmap {


    private Bitmap image;
    private int x, y;

    public PositionedBitmap(Bitmap obj) {

        image = obj;
    }

    public void draw(Canvas canvas) {
        try {
            canvas.drawBitmap(image, x, y, null);

        } catch (Exception ex) {
            // Do nothing
        }
    }

}
