package renvenex.solitaire;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the game as a player does: opens it from the options screen, runs its frames and
 * touches it in the game view's 447 x 724 layout space.
 */
final class GameScreen {
    /** Tap x of each column that hits the column's card and the tap band for it. */
    private static final int[] COLUMN_X = {37, 100, 170, 235, 295, 360, 409};

    final ActivityController<GamePanel> controller;
    final MySurfaceView view;
    final Bitmap bitmap;
    final List<String> texts = new ArrayList<>();
    private final Canvas canvas;

    static MySurfaceView surfaceOf(Activity game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        return (MySurfaceView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    static Options options() {
        return Robolectric.buildActivity(Options.class).setup().get();
    }

    /**
     * Clicks the options screen's button and starts the game it asks for. Given cards are put at
     * the front of the deck in deal order; a 0 there, and every place after them, takes the
     * lowest card not given.
     */
    static GameScreen open(Options options, int... firstCards) throws Exception {
        return new GameScreen(start(options), firstCards);
    }

    /** Clicks the options screen's button and starts the GamePanel that it asks for. */
    static ActivityController<GamePanel> start(Options options) {
        options.findViewById(R.id.changesbutton).performClick();
        Intent next = shadowOf(options).getNextStartedActivity();
        assertEquals(GamePanel.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(GamePanel.class, next).setup();
    }

    static GameScreen dealt(int... firstCards) throws Exception {
        GameScreen game = open(options(), firstCards);
        game.deal();
        return game;
    }

    GameScreen(ActivityController<GamePanel> controller, int... firstCards) throws Exception {
        this.controller = controller;
        view = surfaceOf(controller.get());
        if (firstCards.length > 0) {
            List<Integer> given = new ArrayList<>();
            for (int card : firstCards) {
                given.add(card);
            }
            int next = 1;
            for (int i = 0; i < 52; i++) {
                if (i < firstCards.length && firstCards[i] != 0) {
                    view.deck.add(firstCards[i]);
                    continue;
                }
                while (given.contains(next)) {
                    next++;
                }
                view.deck.add(next++);
            }
            set("needsShuffle", false);
        }
        view.surfaceCreated(view.getHolder());
        // The tests run the frames themselves.
        view.gameThread.setRunning(false);
        view.gameThread.join();
        bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        };
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            texts.clear();
            view.updateGame();
            view.draw(canvas);
        }
    }

    void deal() {
        for (int i = 0; i < 1000 && (view.cards == null || view.cards.size() < 28
                || !view.cards.get(27).getFaceUp()); i++) {
            frames(1);
        }
        frames(2);
    }

    boolean touch(int action, float x, float y) {
        return view.onTouchEvent(MotionEvent.obtain(0, 0, action,
                x * view.getWidth() / 447f, y * view.getHeight() / 724f, 0));
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(25);
    }

    /** Presses, moves and lets go after 200 ms, which the game takes as a drag. */
    void drag(float fromX, float fromY, float toX, float toY) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(MotionEvent.ACTION_MOVE, fromX, fromY);
        frames(1);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        frames(1);
        Thread.sleep(220);
        touch(MotionEvent.ACTION_UP, toX, toY);
        frames(25);
    }

    List<Integer> column(int number) {
        return Arrays.asList(view.stack1, view.stack2, view.stack3, view.stack4, view.stack5,
                view.stack6, view.stack7).get(number - 1);
    }

    /** Layout y of a point inside the top card of a column. */
    int topY(int number) {
        return 140 + 30 * (column(number).size() - 1) + 60;
    }

    void tapColumn(int number) {
        tap(COLUMN_X[number - 1], topY(number));
    }

    void tapStock() {
        tap(410, 80);
    }

    void tapWaste() {
        int size = view.wasteStack.size();
        tap((size == 1 ? 260 : size == 2 ? 290 : 320) + 28, 80);
    }

    /** Drags the top card of column {@code from} onto the top card of column {@code to}. */
    void dragColumn(int from, int to) throws InterruptedException {
        drag(COLUMN_X[from - 1], topY(from), COLUMN_X[to - 1], topY(to));
    }

    int pixel(int x, int y) {
        return bitmap.getPixel(x * bitmap.getWidth() / 447, y * bitmap.getHeight() / 724);
    }

    CardSprite sprite(int card) {
        return view.cards.get(view.deck.indexOf(card));
    }

    /** The header text that starts with the given word, as the last frame drew it. */
    String header(String word) {
        for (String text : texts) {
            if (text.startsWith(word)) {
                return text;
            }
        }
        return null;
    }

    Object get(String name) throws Exception {
        Field field = MySurfaceView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }

    void set(String name, Object value) throws Exception {
        Field field = MySurfaceView.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(view, value);
    }
}
