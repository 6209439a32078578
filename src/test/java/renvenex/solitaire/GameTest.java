/*
 * Tests play the game through GameScreen, which deals either a shuffled deck or a fixed one whose
 * given cards come first. The cards go out row by row: row 0 across columns 1-7, then row 1 across
 * columns 2-7, and so on, so deck index 7 is column 2's top and index 27 is column 7's. The tests
 * run each frame themselves. Every coordinate is in the 447 x 724 layout space, where column c
 * sits at x = 9 + 62 * (c - 1) and its row r at y = 140 + 30 * r.
 */
package renvenex.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

/** The game view played through touches, with the frames run by the test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
    /**
     * Columns dealt so that taps alone win: trevor 14-20 on column 7 and 21-26 on column 6, the
     * diamonds ace and 2 on columns 1 and 2, clover on columns 2-5; the stock holds 29-52 in order.
     */
    static final int[] WIN = {27, 13, 12, 9, 5, 26, 20, 28, 11, 8, 4, 25, 19, 10, 7, 3, 24, 18, 6,
            2, 23, 17, 1, 22, 16, 21, 15, 14};

    /**
     * The "x" and "y" messages show which coordinate of a sprite's position failed.
     */
    private static void assertAt(CardSprite card, int x, int y) {
        assertEquals("x", x, card.getX());
        assertEquals("y", y, card.getY());
    }

    /**
     * The stock holds the 24 cards left after the 28 dealt (52 - 28), and each tap moves one of
     * them to the waste.
     */
    private static void drawWholeStock(GameScreen game) {
        for (int i = 0; i < 24; i++) {
            game.tapStock();
        }
    }

    /**
     * With no cards given, the deck is shuffled before the deal.
     */
    @Test
    public void dealShufflesAndLaysOutSevenColumns() throws Exception {
        GameScreen game = GameScreen.dealt();

        // A sorted copy that reads exactly 1..52 proves that each card is in the deck once.
        List<Integer> sorted = new ArrayList<>(game.view.deck);
        sorted.sort(null);
        for (int card = 1; card <= 52; card++) {
            assertEquals(card, (int) sorted.get(card - 1));
        }
        // The shuffle must have changed the deck's order.
        assertFalse(sorted.equals(game.view.deck));
        // 28 sprites, because columns of 1 to 7 cards hold 1 + 2 + ... + 7.
        assertEquals(28, game.view.cards.size());
        for (int c = 1; c <= 7; c++) {
            List<Integer> column = game.column(c);
            assertEquals(c, column.size());
            for (int row = 0; row < c; row++) {
                CardSprite card = game.sprite(column.get(row));
                // For example, column 3, row 2 lies at (9 + 124, 140 + 60) = (133, 200).
                assertAt(card, 9 + 62 * (c - 1), 140 + 30 * row);
                // Only the last card of each column is face up.
                assertEquals(row == c - 1, card.getFaceUp());
            }
        }
        assertTrue(shadowOf(game.view.soundPool).wasResourcePlayed(R.raw.carddrop));
        // With the default options the score starts at -52.
        assertEquals("Points -52", game.header("Points"));
        assertEquals("Moves 0", game.header("Moves"));
        // The clock is drawn as three separate texts.
        assertTrue(game.texts.containsAll(Arrays.asList("Time ", "00", ":00")));
    }

    /**
     * Deck indices 28 to 51 are the stock, because the first 28 cards are dealt.
     */
    @Test
    public void stockTapsPassEveryCardThroughTheWaste() throws Exception {
        GameScreen game = GameScreen.dealt();
        List<Integer> deck = game.view.deck;
        // The waste shows its newest cards fanned over three slots at y 39.
        int[] slots = {260, 290, 320};
        for (int i = 0; i < 3; i++) {
            game.tapStock();
            assertAt(game.sprite(deck.get(28 + i)), slots[i], 39);
            assertTrue(game.sprite(deck.get(28 + i)).getFaceUp());
        }
        // On a fourth draw every shown card moves one slot left: cards 29, 30 and 31 fill the
        // slots and card 28 is hidden.
        game.tapStock();
        assertAt(game.sprite(deck.get(29)), 260, 39);
        assertAt(game.sprite(deck.get(30)), 290, 39);
        assertAt(game.sprite(deck.get(31)), 320, 39);

        for (int i = 4; i < 24; i++) {
            game.tapStock();
        }
        // After 24 draws the waste holds the whole stock in the order it was drawn.
        assertEquals(deck.subList(28, 52), game.view.wasteStack);
        for (int i = 0; i < 3; i++) {
            assertAt(game.sprite(deck.get(49 + i)), slots[i], 39);
            assertTrue(game.sprite(deck.get(49 + i)).getFaceUp());
        }
    }

    @Test
    public void yesToReshufflePutsTheWasteBackAndReplaysIt() throws Exception {
        GameScreen game = GameScreen.dealt();
        // Copy the stock's cards before drawing, so they can be compared after the redeal.
        List<Integer> waste = new ArrayList<>(game.view.deck.subList(28, 52));
        drawWholeStock(game);
        assertTrue((Boolean) game.get("reshuffleDialogShown"));

        // The point (150, 565) is the yes button of the reshuffle dialog.
        game.tap(150, 565);
        assertTrue(game.view.wasteStack.isEmpty());
        for (int card : waste) {
            // Every waste card goes back face down onto the stock pile at (383, 39).
            assertAt(game.sprite(card), 383, 39);
            assertFalse(game.sprite(card).getFaceUp());
        }
        for (int i = 0; i < 4; i++) {
            game.tapStock();
        }
        // Drawing again gives the cards in the same order as the first pass.
        assertEquals(waste.subList(0, 4), game.view.wasteStack);
        assertAt(game.sprite(waste.get(1)), 260, 39);
        assertAt(game.sprite(waste.get(2)), 290, 39);
        assertAt(game.sprite(waste.get(3)), 320, 39);
        assertTrue(game.sprite(waste.get(3)).getFaceUp());
    }

    /**
     * Checking the redraw box turns redraw off.
     */
    @Test
    public void withRedrawOffTheStockEndsWithoutADialog() throws Exception {
        Options options = GameScreen.options();
        ((CheckBox) options.findViewById(R.id.redrwacheckbox)).setChecked(true);
        GameScreen game = GameScreen.open(options);
        game.deal();
        drawWholeStock(game);
        assertFalse((Boolean) game.get("reshuffleDialogShown"));

        // A tap where the dialog's yes button would be, then a stock tap, leave all 24 cards in
        // the waste.
        game.tap(150, 565);
        game.tapStock();
        assertEquals(24, game.view.wasteStack.size());
        assertAt(game.sprite(game.view.deck.get(51)), 320, 39);
    }

    @Test
    public void tapSendsTheNextCardOfItsSuitHome() throws Exception {
        // In the WIN deal, column 7's top is 14, the trevor ace, and column 6's top is 21, trevor
        // 8.
        GameScreen game = GameScreen.dealt(WIN);
        game.tapColumn(7);
        assertEquals(Arrays.asList(14), game.view.foundation1);
        // Foundation 1 lies at (9, 39).
        assertAt(game.sprite(14), 9, 39);
        // The card that was under the ace, card 15, turns face up.
        assertTrue(game.sprite(15).getFaceUp());
        // The ace adds 5 points: -52 + 5 = -47.
        assertEquals("Points -47", game.header("Points"));
        assertEquals("Moves 1", game.header("Moves"));
        assertTrue((Boolean) game.get("trevorAnimating"));

        // Trevor 8 is not the next trevor after the ace, so column 6 stays at 6 cards.
        game.tapColumn(6);
        assertEquals(Arrays.asList(14), game.view.foundation1);
        assertEquals(6, game.column(6).size());
    }

    @Test
    public void tapsTakeOnlyTheTopCardUnderTheFinger() throws Exception {
        // Column tops: 1 trevor 3 (16), 2 trevor ace (14), 3 trevor 2 (15).
        GameScreen game = GameScreen.dealt(16, 0, 0, 0, 0, 0, 0, 14, 0, 0, 0, 0, 0, 15);
        // Column 2 starts at x 71, so x 73 lies 2 px inside column 2's card and must not pick the
        // card in column 1.
        game.tap(73, game.topY(2)); // the left edge of column 2's card
        assertEquals(Arrays.asList(14), game.view.foundation1);
        assertEquals(Arrays.asList(16), game.column(1));

        // Trevor 3 cannot follow the ace, so column 1 keeps card 16.
        game.tapColumn(1); // not the next trevor yet
        game.drag(170, game.topY(3), 37, 80);
        // Tapping the waste while it is empty moves nothing.
        game.tap(300, 80); // the empty waste
        assertEquals(Arrays.asList(14, 15), game.view.foundation1);
        assertEquals(Arrays.asList(16), game.column(1));
        // Card 16 is still at column 1's first slot (9, 140).
        assertAt(game.sprite(16), 9, 140);
    }

    @Test
    public void dragsTakeTheCardUnderTheFinger() throws Exception {
        // Unset places are 0 and take the lowest cards not given, so the stock begins with card 1
        // at index 28.
        int[] deck = new int[29];
        deck[7] = 14; // column 2's top
        deck[28] = 1; // the first stock card
        GameScreen game = GameScreen.dealt(deck);
        game.drag(73, game.topY(2), 37, 80); // the left edge of column 2's card
        assertEquals(Arrays.asList(14), game.view.foundation1);
        assertEquals(1, game.column(2).size());

        game.tapStock();
        // x 262 lies 2 px inside the only waste card, which sits in the slot at 260.
        game.drag(262, 80, 100, 80); // the left edge of the only waste card
        // The clover ace lands in foundation 2, which is reached through (100, 80).
        assertEquals(Arrays.asList(1), game.view.foundation2);
        assertTrue(game.view.wasteStack.isEmpty());
    }

    @Test
    public void dragMovesCardsByColourRankAndKing() throws Exception {
        // Column tops: 1 hearts 8 (47), 2 clover 7, 3 clover 9, 4 trevor king (26),
        // 5 trevor 7 (20), 6 clover 8, 7 clover 5.
        GameScreen game = GameScreen.dealt(47, 0, 0, 0, 0, 0, 0, 7, 0, 0, 0, 0, 0, 9, 0, 0, 0, 0,
                26, 0, 0, 0, 20, 0, 0, 8, 0, 5);

        // Trevor 7 on clover 8 is the same colour group, so card 20 goes back to column 5's top
        // slot (257, 260).
        game.dragColumn(5, 6); // same colour group
        assertEquals(5, game.column(5).size());
        assertAt(game.sprite(20), 257, 260);
        // Clover 5 on hearts 8 is the wrong rank, so it goes back to (381, 320), column 7's row 6.
        game.dragColumn(7, 1); // other colour, wrong rank
        assertEquals(Arrays.asList(47), game.column(1));
        assertAt(game.sprite(5), 381, 320);

        game.dragColumn(2, 1);
        assertEquals(Arrays.asList(47, 7), game.column(1));
        // Card 7 lands one step of 30 below the hearts 8: (9, 140 + 30).
        assertAt(game.sprite(7), 9, 170);
        assertTrue(game.sprite(game.column(2).get(0)).getFaceUp());

        // y 155 lies inside the hearts 8 but above the clover 7, so the drag takes both cards.
        game.drag(37, 155, 170, game.topY(3)); // hearts 8 with the clover 7 on it
        assertTrue(game.column(1).isEmpty());
        assertEquals(Arrays.asList(9, 47, 7), game.column(3).subList(2, 5));
        // Column 3 had 3 cards, so the moved pair takes rows 3 and 4: y 230 and 260 at x 133.
        assertAt(game.sprite(47), 133, 230);
        assertAt(game.sprite(7), 133, 260);

        // An empty column accepts only a king.
        game.dragColumn(7, 1); // not a king
        assertTrue(game.column(1).isEmpty());
        assertAt(game.sprite(5), 381, 320);
        game.dragColumn(4, 1);
        assertEquals(Arrays.asList(26), game.column(1));
        assertAt(game.sprite(26), 9, 140);
        // Column 4 is left with 3 cards, and its new top at index 2 turns face up.
        assertTrue(game.sprite(game.column(4).get(2)).getFaceUp());
    }

    @Test
    public void droppedCardsGoHomeOnlyInSuitAndOrder() throws Exception {
        GameScreen game = GameScreen.dealt(WIN);
        game.drag(409, game.topY(7), 37, 80);
        assertEquals(Arrays.asList(14), game.view.foundation1);
        assertAt(game.sprite(14), 9, 39);

        // Trevor 8 onto the trevor ace, and then the clover ace onto the trevor foundation, are
        // both rejected.
        game.drag(360, game.topY(6), 37, 80); // trevor 8 on the ace
        game.drag(295, game.topY(5), 37, 80); // clover ace on trevor
        assertEquals(Arrays.asList(14), game.view.foundation1);
        // Card 21 is back at column 6's row 5 (319, 290), and card 1 at column 5's row 4 (257,
        // 260).
        assertAt(game.sprite(21), 319, 290);
        assertAt(game.sprite(1), 257, 260);

        game.drag(295, game.topY(5), 100, 80);
        game.drag(409, game.topY(7), 37, 80);
        assertEquals(Arrays.asList(1), game.view.foundation2);
        assertEquals(Arrays.asList(14, 15), game.view.foundation1);
        // Three cards sent home at 5 points each: -52 + 15 = -37.
        assertEquals("Points -37", game.header("Points"));
    }

    @Test
    public void scoresFollowTheOptionsAndBestScoresAreKept() throws Exception {
        Options options = GameScreen.options();
        ((CheckBox) options.findViewById(R.id.vegascheckbox)).setChecked(false);
        ((CheckBox) options.findViewById(R.id.soundscheckbox)).setChecked(false);
        GameScreen game = GameScreen.open(options, WIN);
        game.deal();
        // Column 7 holds trevors 14 to 20 with 14 on top, and column 6 holds 21 upward, so 7 taps
        // and then 4 taps send 11 trevors home in order.
        for (int i = 0; i < 11; i++) {
            game.tapColumn(i < 7 ? 7 : 6);
        }
        // With Vegas scoring off, 11 cards at 10 points each give 110.
        assertEquals("Points 110", game.header("Points"));
        List<ShadowSoundPool.Playback> played =
                shadowOf(game.view.soundPool).getResourcePlaybacks(R.raw.palosound);
        assertEquals(11, played.size());
        for (ShadowSoundPool.Playback playback : played) {
            // The drop sound still plays for each card, but at volume 0 because sounds are off.
            assertEquals(0f, playback.leftVolume, 0f);
        }

        // A new options screen reads the best scores that the game saved.
        Options next = GameScreen.options();
        assertEquals("Best Vegas Score: 3",
                ((Button) next.findViewById(R.id.bestvegas)).getText().toString());
        assertEquals("Best Normal Score: 110",
                ((Button) next.findViewById(R.id.bestnormalscore)).getText().toString());
    }

    @Test
    public void gameWonByTapsStopsTheClockAndRestarts() throws Exception {
        GameScreen game = GameScreen.dealt(WIN);
        // 7 taps on column 7 and then 6 on column 6 fill the trevor foundation, 14 to 26.
        for (int i = 0; i < 13; i++) {
            game.tapColumn(i < 7 ? 7 : 6);
        }
        game.tapColumn(1); // the diamonds ace after a full trevor foundation
        assertEquals(Arrays.asList(27), game.view.foundation3);
        // Foundation 3 lies at (133, 39).
        assertAt(game.sprite(27), 133, 39);
        game.tapColumn(2);
        // The clover columns are emptied from 5 down to 2, and each column takes as many taps as
        // it holds cards.
        for (int c = 5; c >= 2; c--) {
            for (int i = game.column(c).size(); i > 0; i--) {
                game.tapColumn(c);
            }
        }
        // The stock holds 29 to 52 in order, so each drawn card can go straight home.
        for (int i = 0; i < 24; i++) {
            game.tapStock();
            game.tapWaste();
        }
        for (List<Integer> foundation : Arrays.asList(game.view.foundation1,
                game.view.foundation2, game.view.foundation3, game.view.foundation4)) {
            assertEquals(13, foundation.size());
        }
        assertTrue((Boolean) game.get("gameWon"));
        // The first three texts of a frame are the clock.
        List<String> clock = new ArrayList<>(game.texts.subList(0, 3));
        Thread.sleep(1100);
        game.frames(2);
        // After more than a second, the same clock texts show that the clock stopped at the win.
        assertEquals(clock, game.texts.subList(0, 3));
        // The congratulations banner and the restart button are on the picture.
        assertEquals(0xFFFFD600, game.pixel(226, 280));
        assertEquals(0xFF1565C0, game.pixel(120, 490));

        GamePanel won = game.controller.get();
        game.tap(120, 507);
        // Running the main looper lets the restart replace the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(won, game.controller.get());
        // No cards are given here, so the new game shuffles its deck.
        GameScreen again = new GameScreen(game.controller);
        again.deal();
        assertEquals(28, again.view.cards.size());
        assertTrue(again.view.foundation1.isEmpty());
    }
}
