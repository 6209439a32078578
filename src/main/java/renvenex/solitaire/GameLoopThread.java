/*
 * Runs the game on its own thread. Each pass locks the surface canvas, lets the view update and
 * draw, and posts the frame. It then sleeps for the rest of a fixed frame budget. Every targetFps
 * frames it averages the pass time and prints the resulting frame rate.
 */
package renvenex.solitaire;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class GameLoopThread extends Thread {
    /**
     *
     * This is the game loop thread which will update the game and render all the
     * elements on the canvas for each frame.
     */
    private volatile boolean running;
    private MySurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private int targetFps = 30;

    private double currentFps;

    private static Canvas canvas;

    public GameLoopThread(SurfaceHolder surfaceHolder,
                          MySurfaceView mySurfaceView) {
        this.surfaceHolder = surfaceHolder;
        this.surfaceView = mySurfaceView;
    }

    /**
     * The field is volatile, so a false set from another thread ends the loop after the current
     * pass.
     */
    public void setRunning(boolean run) {
        running = run;
    }

    @Override
    public void run() {
        long loopStartTime;
        long frameCount = 0;
        long sumTime = 0;
        // Integer division: 1000 / 30 = 33 ms per frame.
        long targetTime = 1000 / this.targetFps;

        while (running) {
            loopStartTime = System.nanoTime();
            canvas = null;

            try {
                canvas = this.surfaceHolder.lockCanvas();

                // Updating and drawing under the holder's lock keeps other code that locks the
                // same holder from running mid-frame.
                synchronized (surfaceHolder) {
                    this.surfaceView.updateGame();
                    this.surfaceView.draw(canvas);
                }
            } catch (final Exception e) {

            } finally {
                // The canvas is posted only if the lock actually returned one.
                if (canvas != null) {
                    try {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            long loopTime = (System.nanoTime() - loopStartTime) / 1000000L;
            // If a pass took longer than 33 ms the wait is negative. Sleep then throws, the
            // exception is ignored, and the next pass starts at once.
            long waitTime = targetTime - loopTime;
            try {
                sleep(waitTime);
            } catch (Exception e) {
                // Do nothing
            }

            sumTime += (System.nanoTime() - loopStartTime);
            frameCount++;
            if (frameCount == this.targetFps) {
                // sumTime is in nanoseconds. For example, 30 passes averaging 33,000,000 ns give
                // 33 ms, and 1000 / 33 = 30.
                this.currentFps = (1000L / ((sumTime / frameCount) / 1000000L));
                frameCount = 0;
                sumTime = 0;

                System.out.println(this.currentFps);
            }
        }
    }
}
