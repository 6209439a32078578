/*
 * Starts the app the way a launcher does, resolving the launcher activity from the manifest and
 * building it. It prints the options screen's best-score labels, then opens the game from that
 * screen. Unlike GameTest, it lets the game's own loop thread deal in real time, then checks that
 * the columns end with 1 to 7 cards.
 */
package renvenex.solitaire;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: does the host's part and no more. It resolves the launcher activity from the
 * manifest, opens the game from the options screen and lets the game loop deal.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensTheGameAndTheLoopDeals() throws Exception {
        // The launch intent is limited to this app's package, so only its own launcher activity
        // resolves.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0);
        // The activity class is taken from the resolve result rather than named in the test.
        Activity options = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
                .setup().get();
        System.out.println("Options screen: "
                + ((Button) options.findViewById(R.id.bestvegas)).getText() + ", "
                + ((Button) options.findViewById(R.id.bestnormalscore)).getText());

        // The cast expects the launcher activity to be the options screen.
        GamePanel game = GameScreen.start((Options) options).get();
        MySurfaceView view = GameScreen.surfaceOf(game);
        // Creating the surface starts the loop thread, which deals.
        view.surfaceCreated(view.getHolder());

        long end = System.currentTimeMillis() + 20000;
        // Cards go out row by row and the last one lands on column 7, so 7 cards there means the
        // deal is done; 20 s is the limit.
        while (view.stack7.size() < 7 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        // Destroying the surface stops the loop before the columns are read.
        view.surfaceDestroyed(view.getHolder());
        System.out.println("Deal finished: columns hold " + view.stack1.size() + " "
                + view.stack2.size() + " " + view.stack3.size() + " " + view.stack4.size() + " "
                + view.stack5.size() + " " + view.stack6.size() + " " + view.stack7.size()
                + " cards, " + view.cards.size() + " dealt");
        // Comparing the sizes as one string shows all seven column counts if the check fails.
        assertEquals("[1, 2, 3, 4, 5, 6, 7]", java.util.Arrays.toString(new int[] {
                view.stack1.size(), view.stack2.size(), view.stack3.size(), view.stack4.size(),
                view.stack5.size(), view.stack6.size(), view.stack7.size()}));
        assertEquals(28, view.cards.size());
    }
}
