package renvenex.solitaire;

import android.app.Activity;
import android.view.ViewGroup;

/** Finds the game view in GamePanel's layout. */
final class GameScreen {
    static MySurfaceView surfaceOf(Activity game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        return (MySurfaceView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }
}
