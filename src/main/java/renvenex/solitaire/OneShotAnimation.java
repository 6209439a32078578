/*
 * Plays a frame array once on a millisecond timer, then freezes on the last frame. Both finished
 * and stopped remain set, and nothing shown clears them.
 */
package renvenex.solitaire;

import android.graphics.Bitmap;

public class OneShotAnimation {
    public long frameDuration;
    private Bitmap[] frames;
    private int frameIndex;
    private long lastFrameTime;
    private boolean finished;
    private boolean stopped = false;

    public void advance() {
        // The stopped check keeps the index from advancing further once the end is reached.
        if ((System.nanoTime() - lastFrameTime) / 1000000 > frameDuration && !stopped) {
            frameIndex++;
            lastFrameTime = System.nanoTime();
        }
        // Clamping to length - 1 keeps getCurrentFrame valid. With 6 frames, the index is held at
        // 5.
        if (frameIndex >= frames.length) {
            frameIndex = frames.length - 1;
            finished = true;
            stopped = true;
        }
    }

    public void setFrameDuration(long frameDuration) {
        this.frameDuration = frameDuration;
    }

    public void setFrames(Bitmap[] frames) {
        this.frames = frames;
        frameIndex = 0;
        lastFrameTime = System.nanoTime();
    }

    public Bitmap getCurrentFrame() {
        return frames[frameIndex];
    }

    public boolean isFinished() {
        return finished;
    }
}
