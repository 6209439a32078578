/*
 * Checks the options screen's stored best scores and its defaults, and how its choices reach the
 * game. Also checks the game loop's life with the surface, the game's popup menus and its buttons.
 * The popup helpers find the menu's list in the latest popup and click an item by its title. Icons
 * are checked through the drawable resource each button background was made from.
 */
package renvenex.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The options screen, the game screen's loop, its menus and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * A depth-first search that returns the first ListView found under the view, or null if there
     * is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof check stops the search at views that have no children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Opens a popup menu from its button and clicks the item with the given title. */
    private static PopupWindow choose(GamePanel game, int button, String title) {
        game.findViewById(button).performClick();
        // The popup that the button just opened is the latest popup the application shows.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = listIn(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The popup list's adapter holds MenuItems, so items are matched by title.
            if (title.equals(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString())) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                return popup;
            }
        }
        // Fails the test if the menu has no item with that title.
        throw new AssertionError("no menu item " + title);
    }

    private static int icon(GamePanel game, int button) {
        return shadowOf(game.findViewById(button).getBackground()).getCreatedFromResId();
    }

    private static void assertShared(GamePanel game) {
        // Each call reads the next started activity, so two calls check two separate shares.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("recommend"));
    }

    @Test
    public void optionsScreenShowsTheStoredBestScores() {
        // The best scores are written to the preferences file before the screen opens, and
        // commit() writes them at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("solitairemax", 0).edit()
                .putInt("bestvegas", 45).putInt("bestscore", 120).commit();
        Options options = GameScreen.options();

        Button vegas = options.findViewById(R.id.bestvegas);
        Button normal = options.findViewById(R.id.bestnormalscore);
        assertEquals("Best Vegas Score: 45", vegas.getText().toString());
        assertEquals("Best Normal Score: 120", normal.getText().toString());
        assertEquals(Color.YELLOW, vegas.getCurrentTextColor());
        assertEquals(Color.YELLOW, normal.getCurrentTextColor());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, options.getRequestedOrientation());
        assertTrue((options.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // By default sound and Vegas scoring are checked and the redraw box is not.
        assertTrue(((CheckBox) options.findViewById(R.id.soundscheckbox)).isChecked());
        assertTrue(((CheckBox) options.findViewById(R.id.vegascheckbox)).isChecked());
        assertFalse(((CheckBox) options.findViewById(R.id.redrwacheckbox)).isChecked());
        assertNotNull(options.findViewById(R.id.adView));
    }

    @Test
    public void playButtonHandsTheOptionsToTheGame() {
        Options options = GameScreen.options();
        ((CheckBox) options.findViewById(R.id.soundscheckbox)).setChecked(false);
        ((CheckBox) options.findViewById(R.id.redrwacheckbox)).setChecked(true);
        GamePanel game = GameScreen.start(options).get();

        // An unchecked sound box gives 0, a checked redraw box gives 0, and Vegas keeps its
        // default of 1.
        assertEquals(0, GamePanel.getSound());
        assertEquals(1, GamePanel.getVegas());
        assertEquals(0, GamePanel.getRedraw());
        assertEquals(R.drawable.soundsoff, icon(game, R.id.soundButton));
        assertEquals(R.drawable.vegason, icon(game, R.id.vegasbutton));
        assertEquals(R.drawable.redrawoff, icon(game, R.id.redrawbutton));
    }

    @Test
    public void loopRunsUntilTheSurfaceGoesAndLeavingFinishes() throws Exception {
        ActivityController<GamePanel> controller = GameScreen.start(GameScreen.options());
        MySurfaceView view = GameScreen.surfaceOf(controller.get());
        view.surfaceCreated(view.getHolder());
        GameLoopThread loop = view.gameThread;
        // Waits up to 100 x 50 ms for at least three cards to be dealt.
        for (int i = 0; i < 100 && view.cards.size() < 3; i++) {
            Thread.sleep(50);
        }
        assertTrue(view.cards.size() >= 3);

        // Destroying the surface ends the thread and clears the view's reference to it.
        view.surfaceDestroyed(view.getHolder());
        assertFalse(loop.isAlive());
        assertNull(view.gameThread);
        int dealt = view.cards.size();
        List<CardSprite> dealtCards = new ArrayList<>(view.cards);
        // Once the loop has stopped, no more cards are dealt.
        Thread.sleep(200);
        assertEquals(dealt, view.cards.size());

        // A new surface for the same view goes on with the same deal.
        view.surfaceCreated(view.getHolder());
        // The new surface starts a new loop, which deals more cards after the ones already dealt.
        for (int i = 0; i < 100 && view.cards.size() <= dealt; i++) {
            Thread.sleep(50);
        }
        view.surfaceDestroyed(view.getHolder());
        assertEquals(dealtCards, view.cards.subList(0, dealt));

        // Leaving the game finishes its activity.
        controller.pause().stop();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void gameMenuRestartsOrCloses() {
        ActivityController<GamePanel> controller = GameScreen.start(GameScreen.options());
        GamePanel game = controller.get();

        // Cancel closes the popup and keeps the same activity.
        PopupWindow popup = choose(game, R.id.imageButton, "Cancel");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertSame(game, controller.get());

        // Restart replaces the activity once the main looper runs.
        choose(game, R.id.imageButton, "Restart");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(game, controller.get());
    }

    @Test
    public void settingsAndButtonsFlipTheOptionsAndShare() {
        GamePanel game = GameScreen.start(GameScreen.options()).get();

        // Each settings item flips an option that starts at 1, so after all three the sum is 0.
        choose(game, R.id.settingsbutton, "Sound");
        choose(game, R.id.settingsbutton, "Redraw");
        choose(game, R.id.settingsbutton, "Vegas scoring");
        assertEquals(0, GamePanel.getSound() + GamePanel.getRedraw() + GamePanel.getVegas());
        assertEquals(R.drawable.soundsoff, icon(game, R.id.soundButton));
        assertEquals(R.drawable.redrawoff, icon(game, R.id.redrawbutton));
        assertEquals(R.drawable.vegasoff, icon(game, R.id.vegasbutton));

        // Each button flips its option back, so the sum becomes 3.
        game.findViewById(R.id.soundButton).performClick();
        game.findViewById(R.id.redrawbutton).performClick();
        game.findViewById(R.id.vegasbutton).performClick();
        assertEquals(3, GamePanel.getSound() + GamePanel.getRedraw() + GamePanel.getVegas());
        assertEquals(R.drawable.soundson, icon(game, R.id.soundButton));
        assertEquals(R.drawable.redrawon, icon(game, R.id.redrawbutton));
        assertEquals(R.drawable.vegason, icon(game, R.id.vegasbutton));

        // The Share menu item and the autocomp button each start a share chooser.
        choose(game, R.id.settingsbutton, "Share");
        assertShared(game);
        game.findViewById(R.id.autocomp).performClick();
        assertShared(game);
    }
}
