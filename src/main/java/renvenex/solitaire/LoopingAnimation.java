/*
 * Cycles through a frame array on a millisecond timer. After the last frame it wraps to index 0
 * and raises a finished flag that stays set until reset.
 */
package renvenex.solitaire;

import android.graphics.Bitmap;

public class LoopingAnimation {
    public long frameDuration;
    private Bitmap[] frames;
    private int frameIndex;
    private long lastFrameTime;
    private boolean finished;

    public void advance() {
        // At most one frame advances per call, so with 90 ms frames and calls about 33 ms apart, a
        // frame moves roughly every third call.
        if ((System.nanoTime() - lastFrameTime) / 1000000 > frameDuration) {
            frameIndex++;
            lastFrameTime = System.nanoTime();
        }
        // This checks for exact equality with the length. It works because the index grows by one
        // and is wrapped as soon as it reaches the end.
        if (frameIndex == frames.length) {
            frameIndex = 0;
            finished = true;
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

    /**
     * Clearing finished lets a holder that stops on isFinished play the sequence again.
     */
    public void reset() {
        frameIndex = 0;
        finished = false;
    }

}
