/*
 * Steps through a frame array on a millisecond timer. It stops at index 3 instead of wrapping, and
 * stays there until reset.
 */
package renvenex.solitaire;

import android.graphics.Bitmap;

public class CappedAnimation {
    public long frameDuration;
    private Bitmap[] frames;
    private int frameIndex;
    private long lastFrameTime;

    /**
     * This moves at most one frame per call. Past index 3 the index is clamped back to 3, so
     * getCurrentFrame needs at least four frames once advanced.
     */
    public void advance() {
        if ((System.nanoTime() - lastFrameTime) / 1000000 > frameDuration) {
            frameIndex++;
            lastFrameTime = System.nanoTime();
        }
        if (frameIndex >= 3) {
            frameIndex = 3;
        }
    }


    public void setFrameDuration(long frameDuration) {
        this.frameDuration = frameDuration;
    }

    public void setFrames(Bitmap[] frames) {
        this.frames = frames;
        // Starts the timer here, so the first frame lasts frameDuration from this call.
        lastFrameTime = System.nanoTime();
    }

    public void reset() {
        frameIndex = 0;
    }

    public Bitmap getCurrentFrame() {
        return frames[frameIndex];
    }
}
