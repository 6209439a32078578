/*
 * Runs a Klondike-style solitaire table on an Android SurfaceView. It deals a shuffled 52-card
 * deck into seven columns, draws from the stock onto a three-slot waste, and moves cards by tap or
 * drag onto columns and four suit foundations. Every card is tracked twice: the pile lists
 * (columns, foundations, waste) hold card values 1 to 52, while the cards list holds one sprite
 * per deck position, so deck.get(i) is the value of sprite i. Touch handlers only record
 * coordinates and set flags such as dragging, returningCards or movingToFoundation1; updateGame
 * advances those animations on each call, and draw, when nothing is animating, snaps every sprite
 * to the spot its pile gives it. surfaceCreated builds the bitmaps, sounds and game thread, and
 * surfaceDestroyed stops that thread before the surface goes away.
 */
package renvenex.solitaire;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * All game coordinates live in a 447 by 724 design space. draw scales the canvas to the real view,
 * and the touch handlers divide raw touch positions by the same scaleX and scaleY. In that space
 * the top row (y 39) holds the foundations at x 9, 71, 133 and 195, the waste slots at 260, 290
 * and 320, and the stock at 383. The seven columns start at y 140, at x 9 plus 62 per column, and
 * y 120 is the line between the top row and the columns.
 */
public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Best scores read from the solitairemax preferences when the view is built. They are static
	 * so getbest and getbestvegas work without an instance. Nothing here assigns them again, so
	 * the newer values that updateGame and draw write to the preferences are not reflected until
	 * another instance is constructed.
	 */
	private static int bestScore;
	private static int bestVegas;
	private static boolean hasSavedScore = false;

	/**
	 * Created in surfaceCreated and released in surfaceDestroyed. cardDropSoundId plays on deal
	 * steps and stock draws, moveSoundId when a tapped card lands on a foundation, and flipSoundId
	 * in playDropEffects.
	 */
	SoundPool soundPool;
	int cardDropSoundId;
	int moveSoundId;
	int dealSoundId;
	int flipSoundId;

	private long touchDownTime; // used to distinguish between taps and drags
	private int viewWidth;
	private int viewHeight;
	/**
	 * Sprite index of the card handleTap chose to send home; the foundation-flight branches in
	 * updateGame step this sprite until it lands.
	 */
	private int selectedIndex;
	/**
	 * Card value (1 to 52) of that tapped card. handleTap sets it to 0 first, and no card has
	 * value 0, so a tap that finds no pile top matches no foundation rule.
	 */
	private int selectedCard;
	/**
	 * Whole seconds of System.nanoTime at which the current minute of the clock began. draw moves
	 * it forward each time 60 seconds have passed, and surfaceCreated resets it.
	 */
	private long secondsMark;
	/**
	 * Seconds since secondsMark, recomputed by updateGame until the game is won; draw shows it and
	 * rolls it into minutes.
	 */
	private long elapsedSeconds;

	/**
	 * One sprite per deck position: sprite i shows the card deck.get(i). Sprites are only ever
	 * appended, in deal order, so the list grows to 52 as the stock is drawn and an index stays
	 * valid for the whole game.
	 */
	public ArrayList<CardSprite> cards;
	/**
	 * Face-down stock image at deckX, deckY; draw shows it only while undealt cards remain.
	 */
	private Button2 deckSprite;
	private Button2 reshuffleButton;
	private Button2 yesButton;
	private Button2 noButton;
	private Button2 restartButton;

	/**
	 * Raw ACTION_DOWN position in view pixels; isTappingCard and handleTap turn it into design
	 * coordinates.
	 */
	private int touchRawX;
	private int touchRawY;
	/**
	 * Raw position of the latest ACTION_MOVE. updateGame uses it to carry held cards, and
	 * isTouchingCard uses it to find the card to pick.
	 */
	private int dragRawX;
	private int dragRawY;
	/**
	 * Sprite indices found by findWasteSlotIndices for the card resting at each waste slot. They
	 * keep their previous value when no card sits at a slot, so they are only meaningful right
	 * after a lookup.
	 */
	private int slot260Index;
	private int slot290Index;
	private int slot320Index;

	public GameLoopThread gameThread;
	private int lastPileCode;
	/**
	 * Raw ACTION_UP position, read by releaseSelection to decide where held cards were dropped.
	 */
	private int tapRawX;
	private int tapRawY;
	/**
	 * Release point in design coordinates, computed by releaseSelection from tapRawX and tapRawY.
	 */
	private int tapX;
	private int tapY;
	/**
	 * Design position the picked card had before it moved. playDropEffects reads it to work out
	 * which pile the cards came from, so handleTap and handleDrag must set it before any drop.
	 * layoutSelection later overwrites it with the landing spot.
	 */
	private int cardX;
	private int cardY;
	/**
	 * ACTION_DOWN position in design coordinates. Besides the card hit tests, updateGame checks
	 * the reshuffle dialog buttons against it on every call.
	 */
	private int scaledX;
	private int scaledY;

	public PositionedBitmap background;

	public LoopingSprite cloverExplosion;
	public LoopingSprite trevorExplosion;
	public LoopingSprite diamondExplosion;
	public LoopingSprite heartExplosion;

	public OneShotSprite congratsBanner;

	/**
	 * View size divided by the 447 by 724 design size, recomputed by every draw. Touch positions
	 * are divided by these to get design coordinates. Until the first draw they stay 1, which
	 * leaves touches unscaled.
	 */
	private float scaleX = 1;
	private float scaleY = 1;
	/**
	 * Latest drag position in design coordinates, written by isTouchingCard and by the drag step
	 * in updateGame.
	 */
	private int dragX = 0;
	private int dragY = 0;
	private int grabOffsetX = 30;  // offset where finger grabbed the card (x)
	private int grabOffsetY = 30;  // offset where finger grabbed the card (y)

	//---------------------------------------------------------
	private int dealIndex = 0;
	private int unusedCounter = 0;
	private int initialCount = 1;
	/**
	 * Counts placements during one releaseSelection; a value of 1 or more skips the final
	 * snap-back there. Drops on empty piles set it to 2 because their moveToStack or
	 * moveToFoundation methods send the cards back themselves when they refuse them.
	 */
	private int movedCount = 0;
	private int flipCount = 0;
	private int spareCount = 0;
	/**
	 * Vertical gap between fanned cards in a column: card o of a column sits at y 140 + o * 30.
	 */
	private int cardSpacing = 30;
	/**
	 * During the deal, true when the sprite for dealIndex has yet to be created. Each deal step
	 * creates the sprite once, clears this, and sets it again after the card lands so the next
	 * step creates its own sprite.
	 */
	private boolean needsNewCard = true;
	/**
	 * True until the last dealt card reaches its spot. While it is set, taps, drags and draw's
	 * placement pass are all held off.
	 */
	private boolean dealingPhase = true;
	/**
	 * Set until shuffleDeck has filled and shuffled the deck, which happens on the first
	 * updateGame call.
	 */
	private boolean needsShuffle = true;
	/**
	 * False from the moment handleDrag picks cards until the finger lifts or the gesture is
	 * cancelled. Later ACTION_MOVE events therefore only carry the held cards and never pick
	 * again.
	 */
	private boolean canPick = true; // used to lock
	private boolean spareFlag = false;
	/**
	 * True while the card just drawn by drawFromStock slides into the waste. updateGame clears it
	 * when the card snaps into a slot, and taps and drags wait for that.
	 */
	private boolean drawingFromStock = false;
	private boolean autoMoving = false; // shifts the waste cards to the right
	/**
	 * Set by handleTap while a tapped card flies to the matching foundation. The foundation list
	 * only gets the card's value when the sprite reaches the exact foundation spot.
	 */
	private boolean movingToFoundation1 = false;
	private boolean movingToFoundation2 = false;
	private boolean movingToFoundation3 = false;
	private boolean movingToFoundation4 = false;
	/**
	 * Set once, when the first card is dealt, and never cleared. It keeps the flipQueue pass in
	 * updateGame running for the rest of the game.
	 */
	private boolean flipPending = false;
	/**
	 * Both are set together when all four foundations hold 13 cards. won keeps the congratulations
	 * banner animating and drawn; gameWon freezes the clock and shows the restart button.
	 */
	private boolean won = false;
	private boolean gameWon = false;
	private int deckPass = 1;
	private int count260 = 0;
	private int count290 = 0;
	private int count320 = 0;
	/**
	 * Number of steps of the current rightward waste shift; at 0 the shift first looks up which
	 * sprites sit in the slots.
	 */
	private int autoStep = 0;
	/**
	 * Which pile pickUpSelection takes cards from: 1 to 7 are the columns, 8 is the waste and 9 to
	 * 12 are the foundations.
	 */
	private int selectionType = 1;
	private int selectionIndex = 1; // marks where we picked it from in the stack
	/**
	 * Clock parts drawn by draw; minutes roll into hours at 60.
	 */
	private int minutes = 0;
	private int hours = 0;
	/**
	 * Counts placements on columns through layoutSelection and foundation landings after a tap.
	 */
	private int moves = 0;
	/**
	 * Starts at -52 and gains 5 for each card that reaches a foundation, so all 52 cards home
	 * gives -52 + 260 = 208.
	 */
	private int vegasPoints = -52;
	/**
	 * Standard score: 10 for each card placed on a foundation and 5 for each card taken off the
	 * waste through playDropEffects.
	 */
	private int points = 0;
	/**
	 * Position in reshuffleOrder of the last card redrawn. It starts at -1, so drawFromStock's
	 * increment makes the first redraw use entry 0.
	 */
	private int reshuffleIndex = -1;

	private float leftVolumeValue = 1;
	private float rightVolumeValue = 1;
	/**
	 * Stock position; reshuffled cards are also put back here face down.
	 */
	private int deckX = 383;
	private int deckY = 39;
	/**
	 * Spot where createCardSprite places each new sprite before it flies to its pile.
	 */
	private int dealX = 383;
	private int dealY = 39;
	private String initialCardName = "clover1";
	private String packageName = "renvenex.solitaire";
	private int totalSeconds = 1;
	/**
	 * While true, updateGame pins the selected cards to the finger on each call.
	 */
	private boolean dragging = false;
	/**
	 * True while a selection is picked up and not yet placed or returned. Each successful
	 * placement clears it, and the checks for it decide whether returnSelection must still send
	 * the cards home.
	 */
	private boolean cardHeld = false;
	private boolean autoPlayEnabled = true;
	private boolean hintShown = false;
	private boolean soundMuted = false;
	private boolean musicOn = false;
	/**
	 * Whether a sprite rests exactly at each waste slot (y 39 and x 260, 290 or 320).
	 * updateWasteSlotFlags and the checks near the end of updateGame recompute them from sprite
	 * positions.
	 */
	private boolean slot260Filled = false;
	private boolean slot290Filled = false;
	private boolean slot320Filled = false;
	private boolean clickHandled = false; // prevent stack move from activating
	/**
	 * Set by cardsOverlap on a hit and cleared at the start of each releaseSelection.
	 */
	private boolean rectHit = false;
	/**
	 * Each one plays the burst over one foundation after a tapped card lands there. updateGame
	 * clears it once the animation reports it has finished.
	 */
	private boolean cloverAnimating = false;
	private boolean trevorAnimating = false;
	private boolean diamondAnimating = false;
	private boolean heartAnimating = false;
	/**
	 * True while the cards sent back by returnSelection travel to their stored offsets. updateGame
	 * steps them, and draw's placement pass waits until they arrive.
	 */
	private boolean returningCards = false;
	/**
	 * Set by the Yes button of the reshuffle dialog; the reshuffle itself runs in updateGame once
	 * every deck position has been dealt.
	 */
	private boolean reshuffleRequested = false;
	/**
	 * While true, draw shows the reshuffle question and updateGame hit-tests its Yes and No
	 * buttons.
	 */
	private boolean reshuffleDialogShown = false;
	/**
	 * Cleared by either dialog answer and never set again, so the dialog appears, and a reshuffle
	 * happens, at most once per game.
	 */
	private boolean askReshuffle = true;
	/**
	 * True while a card taken back from reshuffleOrder slides into the waste; it plays the same
	 * role as drawingFromStock for redrawn cards.
	 */
	private boolean drawingFromReshuffle = false;
	private boolean touchedCard = false;
	/**
	 * Follows GamePanel.getVegas on each updateGame call and chooses which score draw shows.
	 */
	private boolean showVegasPoints = true;
	/**
	 * Turned off for good once GamePanel reports the redraw option as 0; nothing here turns it
	 * back on.
	 */
	private boolean canReshuffle = true;
	private boolean showMoveOption = true;

	/**
	 * Card values 1 to 52 in shuffled order. Position i is both the deal order and the index of
	 * the sprite for that card.
	 */
	List<Integer> deck = new ArrayList<Integer>();
	/**
	 * Columns 1 to 7, bottom card first; the last element is the top card.
	 */
	List<Integer> stack1 = new ArrayList<Integer>();
	List<Integer> stack2 = new ArrayList<Integer>();
	List<Integer> stack3 = new ArrayList<Integer>();
	List<Integer> stack4 = new ArrayList<Integer>();
	List<Integer> stack5 = new ArrayList<Integer>();
	List<Integer> stack6 = new ArrayList<Integer>();
	List<Integer> stack7 = new ArrayList<Integer>();
	/**
	 * Foundations by suit, as the placement checks accept them: foundation1 takes values 14 to 26,
	 * foundation2 1 to 13, foundation3 27 to 39 and foundation4 40 to 52, each from its lowest
	 * value upward.
	 */
	List<Integer> foundation1 = new ArrayList<Integer>();
	List<Integer> foundation2 = new ArrayList<Integer>();
	List<Integer> foundation3 = new ArrayList<Integer>();
	List<Integer> foundation4 = new ArrayList<Integer>();
	/**
	 * Bottom card first. Only the last card is given a waste slot by draw's placement pass;
	 * earlier cards keep whatever slot they last had.
	 */
	List<Integer> wasteStack = new ArrayList<Integer>(); // will contain cards
															// taken from
															// deck
	List<Integer> visibleCards = new ArrayList<Integer>(); // will contain cards
															// currently on
															// screen
	List<Integer> selectedCards = new ArrayList<Integer>();
	/**
	 * Sprite indices that updateGame forces face up on each call. A card must be removed from this
	 * list to stay face down, as the reshuffle does.
	 */
	List<Integer> flipQueue = new ArrayList<Integer>();
	HashMap<Integer, Integer> indexLookup = new HashMap<Integer, Integer>();
	/**
	 * Sprite indices of the waste cards sent back to the stock, bottom of the waste first, which
	 * is also the order in which drawFromStock redeals them.
	 */
	List<Integer> reshuffleOrder = new ArrayList<Integer>();

	int[] deckValues = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
			16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32,
			33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49,
			50, 51, 51 };

	private Context context;

	/**
	 * Reads both best scores from the private solitairemax preferences and registers this view for
	 * surface callbacks, so that surfaceCreated does the rest of the setup.
	 */
	public MySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		SharedPreferences prefs = this.context.getSharedPreferences(
				"solitairemax", Context.MODE_PRIVATE);
		MySurfaceView.bestScore = prefs.getInt("bestscore", 0);
		MySurfaceView.bestVegas = prefs.getInt("bestvegas", 0);
		getHolder().addCallback(this);
		setFocusable(true);
	}

	/**
	 * Returns the value loaded by the last constructor, not the latest value written to the
	 * preferences.
	 */
	public static int getbest() {
		return bestScore;
	}

	public static int getbestvegas() {
		return bestVegas;
	}

	/**
	 * Accepts the held run on column 6 when its lead card is one rank below the column's top and
	 * of the other suit pair. Values run clover 1-13, trevor 14-26, diamonds 27-39 and hearts
	 * 40-52, lowest rank first, so clover and trevor cards go on diamonds or hearts, and the
	 * reverse. For example, clover 5 (value 5) goes on 32 or 45, the diamond and heart 6, and
	 * heart 5 (value 44) goes on 19 or 6, the trevor and clover 6. Kings (13, 26, 39, 52) fall in
	 * no range here, so they never stack.
	 */
	public void stackOntoStack6() {
		int last = stack6.size() - 1;
		// selectedCards.get(0) is the grabbed card, the lowest of the run, and only it is checked
		// against the column top. The column must be non-empty, which moveToStack6 ensures before
		// calling this.
		int selectedCardValue = deck.get(selectedCards.get(0));
		// Do some math to decide which cards can stack on the passed index

		// CLOVER
		if (selectedCardValue < 13) {
			// AC can stack over 2AD and 2AH
			if (stack6.get(last) == selectedCardValue + 27
					|| stack6.get(last) == selectedCardValue + 40) {
				// The order matters. playDropEffects pops the run off its source pile before
				// addToStack appends it here, and layoutSelection must run after it because it
				// overwrites cardX and cardY, which playDropEffects reads to find that source. Row
				// last is the old top, so the run lands just below it.
				movedCount++;
				playDropEffects();
				addToStack(6);
				layoutSelection(5, last);
				dragging = false;
				cardHeld = false;
			}
		}

		if (selectedCardValue > 13 && selectedCardValue < 26) {
			// Can stack 2C over 3D and 3H
			if (stack6.get(last) == selectedCardValue + 14
					|| stack6.get(last) == selectedCardValue + 27) {
				movedCount++;
				playDropEffects();
				addToStack(6);
				layoutSelection(5, last);
				dragging = false;
				cardHeld = false;
			}
		}

		if (selectedCardValue > 26 && selectedCardValue < 39) {
			// 2D on top of AS and AC
			if (stack6.get(last) == selectedCardValue - 12
					|| stack6.get(last) == selectedCardValue - 25) {
				movedCount++;
				playDropEffects();
				addToStack(6);
				layoutSelection(5, last);
				dragging = false;
				cardHeld = false;
			}
		}

		if (selectedCardValue > 39 && selectedCardValue < 52) {
			// 2H over 2D and 2S
			if (stack6.get(last) == selectedCardValue - 25
					|| stack6.get(last) == selectedCardValue - 38) {
				movedCount++;
				playDropEffects();
				addToStack(6);
				layoutSelection(5, last);
				dragging = false;
				cardHeld = false;
			}
		}

		// The card was not placed, send it back
		if (cardHeld) {
			// cardHeld is still true here only when none of the rules above matched.
			returnSelection();
		}
	}

	/**
	 * An empty column 7 accepts only a king, laid at the head of the column; a non-empty column
	 * goes through stackOntoStack7.
	 */
	public void moveToStack7() {
		int selectedCardValue = deck.get(selectedCards.get(0));

		if (stack7.size() == 0) {
			if (selectedCardValue == 13 || selectedCardValue == 26
					|| selectedCardValue == 39 || selectedCardValue == 52) {
				playDropEffects();
				addToStack(7);
				// Row -1 puts the first card at (−1 + 1) * 30 + 140 = 140, the head of the column.
				layoutSelection(6, -1);
				dragging = false;
				cardHeld = false;
			}
			if (cardHeld) {
				returnSelection();
			}
		} else {
			stackOntoStack7();
		}
	}

	/**
	 * Same suit-pair and rank rule as stackOntoStack6, applied to column 7 (x 381, column index
	 * 6).
	 */
	public void stackOntoStack7() {
		int last = stack7.size() - 1;
		int selectedCardValue = deck.get(selectedCards.get(0));
		// Do some math to decide which cards can stack on the passed index

		// CLOVER
		if (selectedCardValue < 13) {
			// AC can stack over 2AD and 2AH
			if (stack7.get(last) == selectedCardValue + 27
					|| stack7.get(last) == selectedCardValue + 40) {
				movedCount++;
				playDropEffects();
				addToStack(7);
				layoutSelection(6, last);
				dragging = false;
				cardHeld = false;
			}
		}

		if (selectedCardValue > 13 && selectedCardValue < 26) {
			// Can stack 2C over 3D and 3H
			if (stack7.get(last) == selectedCardValue + 14
					|| stack7.get(last) == selectedCardValue + 27) {
				movedCount++;
				playDropEffects();
				addToStack(7);
				layoutSelection(6, last);
				dragging = false;
				cardHeld = false;
			}
		}

		if (selectedCardValue > 26 && selectedCardValue < 39) {
			// 2D on top of AS and AC
			if (stack7.get(last) == selectedCardValue - 12
					|| stack7.get(last) == selectedCardValue - 25) {
				movedCount++;
				playDropEffects();
				addToStack(7);
				layoutSelection(6, last);
				dragging = false;
				cardHeld = false;
			}
		}

		if (selectedCardValue > 39 && selectedCardValue < 52) {
			// 2H over 2D and 2S
			if (stack7.get(last) == selectedCardValue - 25
					|| stack7.get(last) == selectedCardValue - 38) {
				movedCount++;
				playDropEffects();
				addToStack(7);
				layoutSelection(6, last);
				dragging = false;
				cardHeld = false;
			}
		}
		if (cardHeld) {
			returnSelection();
		}
	}

	/**
	 * Called just before held cards are placed, and by handleTap before a flight starts. The
	 * source pile is found from cardX and cardY, not from the sprite's current position, so it
	 * still works after the sprite has already been moved to its target.
	 */
	public void playDropEffects() {
		// Plays the drop sound, turns up the card left behind and takes the
		// moved cards off the pile they came from
		soundPool.play(flipSoundId, leftVolumeValue, rightVolumeValue, 1, 0,
				1.0f);
		// newTopY is the y of the card that will stay on top of the source column. For example,
		// with stack3 holding 5 cards and 2 moved, (5 - 3) * 30 + 140 = 200, the third card.
		// Sprites within a few pixels of that spot are queued to turn face up, and a column of one
		// card leaves nothing to turn.
		int newTopY = 0;
		// The x bands used here (split at 50, 110, 170, 240, 300 and 370) touch one another, so a
		// recorded x falls in exactly one of them. y above 120 means a column, and y at or below
		// 120 means the top row.
		if (cardX < 50 && cardY > 120) {
			if (stack1.size() > 1) {
				newTopY = (stack1.size() - (selectedCards.size() + 1))
						* cardSpacing + 140;
				for (int i = 0; i < cards.size(); i++) {
					int distanceX = Math.abs(cards.get(i).getX() - 9);
					int distanceY = Math.abs(cards.get(i).getY() - newTopY);
					if (distanceY < 15 && distanceX < 10) {
						flipQueue.add(i);
						cards.get(i).step();
					}
				}
			}
			// The pop has to come after the search above, because newTopY is computed from the
			// size before removal.
			if (stack1.size() > 0) {
				removeFromStack(1);
			}
		}
		if (cardX >= 50 && cardX < 110 && cardY > 120) {
			if (stack2.size() > 1) {
				newTopY = (stack2.size() - (selectedCards.size() + 1))
						* cardSpacing + 140;
				for (int i = 0; i < cards.size(); i++) {
					int distanceX = Math.abs(cards.get(i).getX() - 71);
					int distanceY = Math.abs(cards.get(i).getY() - newTopY);
					if (distanceY < 15 && distanceX < 20) {
						flipQueue.add(i);
						cards.get(i).step();
					}
				}
			}
			if (stack2.size() > 0) {
				removeFromStack(2);
			}
		}
		if (cardX >= 110 && cardX < 170 && cardY > 120) {
			if (stack3.size() > 1) {
				newTopY = (stack3.size() - (selectedCards.size() + 1))
						* cardSpacing + 140;
				for (int i = 0; i < cards.size(); i++) {
					int distanceX = Math.abs(cards.get(i).getX() - 133);
					int distanceY = Math.abs(cards.get(i).getY() - newTopY);
					if (distanceY < 15 && distanceX < 20) {
						flipQueue.add(i);
						cards.get(i).step();
					}
				}
			}
			if (stack3.size() > 0) {
				removeFromStack(3);
			}
		}
		if (cardX >= 170 && cardX < 240 && cardY > 120) {
			if (stack4.size() > 1) {
				newTopY = (stack4.size() - (selectedCards.size() + 1))
						* cardSpacing + 140;
				for (int i = 0; i < cards.size(); i++) {
					int distanceX = Math.abs(cards.get(i).getX() - 195);
					int distanceY = Math.abs(cards.get(i).getY() - newTopY);
					if (distanceY < 15 && distanceX < 20) {
						flipQueue.add(i);
						cards.get(i).step();
					}
				}
			}
			if (stack4.size() > 0) {
				removeFromStack(4);
			}
		}
		if (cardX >= 240 && cardX < 300 && cardY > 120) {
			if (stack5.size() > 1) {
				newTopY = (stack5.size() - (selectedCards.size() + 1))
						* cardSpacing + 140;
				for (int i = 0; i < cards.size(); i++) {
					int distanceX = Math.abs(cards.get(i).getX() - 257);
					int distanceY = Math.abs(cards.get(i).getY() - newTopY);
					if (distanceY < 15 && distanceX < 20) {
						flipQueue.add(i);
						cards.get(i).step();
					}
				}
			}
			if (stack5.size() > 0) {
				removeFromStack(5);
			}
		}
		if (cardX >= 300 && cardX < 370 && cardY > 120) {
			if (stack6.size() > 1) {
				newTopY = (stack6.size() - (selectedCards.size() + 1))
						* cardSpacing + 140;
				for (int i = 0; i < cards.size(); i++) {
					int distanceX = Math.abs(cards.get(i).getX() - 319);
					int distanceY = Math.abs(cards.get(i).getY() - newTopY);
					if (distanceY < 15 && distanceX < 20) {
						flipQueue.add(i);
						cards.get(i).step();
					}
				}
			}
			if (stack6.size() > 0) {
				removeFromStack(6);
			}
		}
		if (cardX >= 370 && cardY > 120) {
			if (stack7.size() > 1) {
				newTopY = (stack7.size() - (selectedCards.size() + 1))
						* cardSpacing + 140;

				for (int i = 0; i < cards.size(); i++) {
					int distanceX = Math.abs(cards.get(i).getX() - 381);
					int distanceY = Math.abs(cards.get(i).getY() - newTopY);
					if (distanceY < 15 && distanceX < 20) {
						flipQueue.add(i);
						cards.get(i).step();
					}
				}
			}
			if (stack7.size() > 0) {
				removeFromStack(7);
			}
		}
		// Check if we're moving from waste to somewhere else
		if (cardX >= 255 && cardY < 120) {
			if (wasteStack.size() > 0) {
				// Remove from stack
				wasteStack.remove(wasteStack.size() - 1);
				// Taking the top card off the waste earns 5 points. handleTap also ends up here,
				// so sending the waste top home by a tap earns these points as well.
				points += 5;
			}
		}
		// A foundation top can be dragged back down; only the list is popped here, and no score
		// changes.
		if (cardX < 50 && cardY <= 120) {
			if (foundation1.size() > 0) {
				foundation1.remove(foundation1.size() - 1);
			}
		}
		if (cardX >= 50 && cardX < 110 && cardY <= 120) {
			if (foundation2.size() > 0) {
				foundation2.remove(foundation2.size() - 1);
			}
		}
		if (cardX >= 110 && cardX < 170 && cardY <= 120) {
			if (foundation3.size() > 0) {
				foundation3.remove(foundation3.size() - 1);
			}
		}
		if (cardX >= 170 && cardX < 240 && cardY <= 120) {
			if (foundation4.size() > 0) {
				foundation4.remove(foundation4.size() - 1);
			}
		}
	}

	/**
	 * Fills deck with the values 1 to 52 and shuffles it with Collections.shuffle. It runs once,
	 * because updateGame calls it only while needsShuffle is set.
	 */
	public void shuffleDeck() {
		for (int i = 1; i <= 52; i++) {
			deck.add(i);
		}

		// Shuffle the deck
		Collections.shuffle(deck);
		needsShuffle = false;
	}

	/**
	 * Builds the sprite for deck position dealIndex, using the bitmap that matches its value, at
	 * dealX, dealY with a size of 57 by 92, and lists it as visible. The sprite is appended to
	 * cards, so dealIndex must equal cards.size() at each call for sprite i to keep showing
	 * deck.get(i); both the deal and drawFromStock keep to this.
	 */
	public void createCardSprite() {
		// Values 1-13 use the clover bitmaps, 14-26 trevor, 27-39 diamonds and 40-52 hearts, each
		// suit in rising order with its j, q and k images last.
		switch (deck.get(dealIndex)) {

		case 1:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.clover1), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 2:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.clover2), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 3:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.clover3), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 4:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.clover4), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 5:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.clover5), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 6:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.clover6), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 7:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.clover7), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 8:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.clover8), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 9:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.clover9), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 10:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.clover10), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 11:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.cloverj), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 12:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.cloverq), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 13:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.cloverk), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;

		case 14:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.trevora), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 15:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.trevor2), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 16:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.trevor3), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 17:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.trevor4), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 18:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.trevor5), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 19:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.trevor6), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 20:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.trevor7), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 21:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.trevor8), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 22:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.trevor9), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 23:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.trevor10), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 24:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.trevorj), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 25:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.trevorq), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 26:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.trevork), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 27:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.diamonds1), dealX, dealY, 57,
					92, dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 28:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.diamonds2), dealX, dealY, 57,
					92, dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 29:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.diamonds3), dealX, dealY, 57,
					92, dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 30:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.diamonds4), dealX, dealY, 57,
					92, dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 31:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.diamonds5), dealX, dealY, 57,
					92, dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 32:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.diamonds6), dealX, dealY, 57,
					92, dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 33:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.diamonds7), dealX, dealY, 57,
					92, dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 34:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.diamonds8), dealX, dealY, 57,
					92, dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 35:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.diamonds9), dealX, dealY, 57,
					92, dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 36:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.diamonds10), dealX, dealY, 57,
					92, dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 37:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.diamondsj), dealX, dealY, 57,
					92, dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 38:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.diamondsq), dealX, dealY, 57,
					92, dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 39:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.diamondsk), dealX, dealY, 57,
					92, dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 40:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.hearts1), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 41:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.hearts2), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 42:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.hearts3), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 43:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.hearts4), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 44:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.hearts5), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 45:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.hearts6), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 46:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.hearts7), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 47:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.hearts8), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 48:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.hearts9), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 49:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.hearts10), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 50:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.heartsj), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 51:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.heartsq), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		case 52:
			cards.add(new CardSprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.heartsk), dealX, dealY, 57, 92,
					dealIndex, 0));
			needsNewCard = false;
			visibleCards.add(dealIndex);
			break;
		}

	}

	/**
	 * Advances one step of each running animation and rule: the deal, stock or reshuffle draws,
	 * waste shifting, bursts, foundation flights, card returns and drags. It then refreshes slot
	 * flags, the clock, the reshuffle dialog, settings, best scores and the win check. The blocks
	 * are separate ifs, so several can act in one call, and a block that finishes can let a later
	 * block start in the same call.
	 */
	public void updateGame() {
		// The card set is created only once
		if (needsShuffle) {
			shuffleDeck();
		}

		// Start code for dealing animation------------------------------------
		// We traverse the deck, and assign cards to the stacks in the order
		// of the deck list
		if (dealingPhase == true && dealIndex <= 27) {

			// Card one of stack A
			if (dealIndex == 0) {
				// The deal goes by rows. Positions 0 to 6 start columns 1 to 7, 7 to 12 add a
				// second card to columns 2 to 7, 13 to 17 a third card to columns 3 to 7, and so
				// on up to position 27, the seventh card of column 7. Each step creates its sprite
				// once, records the value in its column, lets the card fly until it passes a
				// threshold, then snaps it to its spot and moves dealIndex on.
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack1.add(deck.get(0));
				}
				cards.get(dealIndex).setFlyToSlot1(true);
				if (cards.get(dealIndex).getX() < 50) {
					cards.get(dealIndex).setX(9);
					cards.get(dealIndex).setY(140);
					cards.get(0).step();
					// Positions 0, 7, 13, 18, 22, 25 and 27 are queued to turn face up; each is
					// the last card dealt to its column.
					flipQueue.add(dealIndex);
					// This is the only place flipPending is set. From here on, every call turns
					// the cards in flipQueue face up.
					flipPending = true;
					cards.get(dealIndex).setFlyToSlot1(false);
					// The next if tests dealIndex == 1 in this same call, so the second card's
					// sprite is created as soon as the first card lands.
					dealIndex = dealIndex + 1;
					needsNewCard = true;
					soundPool.play(cardDropSoundId, leftVolumeValue,
							rightVolumeValue, 1, 0, 1.0f);
				}
				cards.get(0).step();
			}

			// Card one of stack B
			if (dealIndex == 1) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack2.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot2(true);
				if (cards.get(dealIndex).getX() < 120) {
					cards.get(dealIndex).setX(71);
					cards.get(dealIndex).setY(140);
					cards.get(1).step();
					cards.get(dealIndex).setFlyToSlot2(false);
					dealIndex++;
					needsNewCard = true;
				}
				cards.get(1).step();
			}

			// Card one of stack C
			if (dealIndex == 2) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack3.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot3(true);
				if (cards.get(dealIndex).getX() < 180) {
					cards.get(dealIndex).setX(133);
					cards.get(dealIndex).setY(140);
					cards.get(dealIndex).step();
					cards.get(dealIndex).setFlyToSlot3(false);
					dealIndex++;
					needsNewCard = true;
				}
				cards.get(2).step();
			}

			// Card one of stack D
			if (dealIndex == 3) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack4.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot4(true);
				if (cards.get(dealIndex).getX() < 260) {
					cards.get(dealIndex).setX(195);
					cards.get(dealIndex).setY(140);
					cards.get(3).step();
					cards.get(dealIndex).setFlyToSlot4(false);
					dealIndex = dealIndex + 1;
					needsNewCard = true;
					soundPool.play(cardDropSoundId, leftVolumeValue,
							rightVolumeValue, 1, 0, 1.0f);
				}
				cards.get(3).step();
			}

			// Card one of stack E
			if (dealIndex == 4) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack5.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot5(true);
				if (cards.get(dealIndex).getX() < 340) {
					cards.get(dealIndex).setX(257);
					cards.get(dealIndex).setY(140);
					cards.get(4).step();
					cards.get(dealIndex).setFlyToSlot5(false);
					dealIndex = dealIndex + 1;
					needsNewCard = true;
				}
				cards.get(4).step();
			}

			// Card one of stack F
			if (dealIndex == 5) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack6.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot6(true);
				// Columns 6 and 7 sit near the stock's x of 383, so their cards are tested on y
				// instead of x. The threshold rises with the row dealt: 80 for the first two rows,
				// then 130, 160 and 190.
				if (cards.get(dealIndex).getY() > 80) {
					cards.get(dealIndex).setX(319);
					cards.get(dealIndex).setY(140);
					cards.get(5).step();
					cards.get(dealIndex).setFlyToSlot6(false);
					dealIndex = dealIndex + 1;
					needsNewCard = true;
					soundPool.play(cardDropSoundId, leftVolumeValue,
							rightVolumeValue, 1, 0, 1.0f);
				}
				cards.get(5).step();
			}

			// Card one of stack G
			if (dealIndex == 6) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack7.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot7(true);
				if (cards.get(dealIndex).getY() > 80) {
					cards.get(dealIndex).setX(381);
					cards.get(dealIndex).setY(140);
					cards.get(6).step();
					cards.get(dealIndex).setFlyToSlot7(false);
					dealIndex = dealIndex + 1;
					needsNewCard = true;
				}
				cards.get(6).step();
			}
			// Card two of stack B
			if (dealIndex == 7) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack2.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot2(true);
				if (cards.get(dealIndex).getX() < 120) {
					cards.get(dealIndex).setX(71);
					cards.get(dealIndex).setY(170);
					cards.get(7).step();
					flipQueue.add(dealIndex);
					cards.get(dealIndex).setFlyToSlot2(false);
					dealIndex = dealIndex + 1;
					needsNewCard = true;
					soundPool.play(cardDropSoundId, leftVolumeValue,
							rightVolumeValue, 1, 0, 1.0f);
				}
				cards.get(7).step();

			}
			// Card two of stack C
			if (dealIndex == 8) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack3.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot3(true);
				if (cards.get(dealIndex).getX() < 180) {
					cards.get(dealIndex).setX(133);
					cards.get(dealIndex).setY(170);
					cards.get(8).step();
					cards.get(dealIndex).setFlyToSlot3(false);
					dealIndex++;
					needsNewCard = true;
				}
				cards.get(8).step();
			}
			// Card two of stack D
			if (dealIndex == 9) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack4.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot4(true);
				if (cards.get(dealIndex).getX() < 260) {
					cards.get(dealIndex).setX(195);
					cards.get(dealIndex).setY(170);
					cards.get(9).step();
					cards.get(dealIndex).setFlyToSlot4(false);
					dealIndex = dealIndex + 1;
					needsNewCard = true;
					soundPool.play(cardDropSoundId, leftVolumeValue,
							rightVolumeValue, 1, 0, 1.0f);
				}
				cards.get(9).step();

			}
			// Card two of stack E
			if (dealIndex == 10) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack5.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot5(true);
				if (cards.get(dealIndex).getX() < 340) {
					cards.get(dealIndex).setX(257);
					cards.get(dealIndex).setY(170);
					cards.get(10).step();
					cards.get(dealIndex).setFlyToSlot5(false);
					dealIndex = dealIndex + 1;
					needsNewCard = true;
				}
				cards.get(10).step();
			}
			// Card two of stack F
			if (dealIndex == 11) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack6.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot6(true);
				if (cards.get(dealIndex).getY() > 80) {
					cards.get(dealIndex).setX(319);
					cards.get(dealIndex).setY(170);
					cards.get(11).step();
					cards.get(dealIndex).setFlyToSlot6(false);
					dealIndex = dealIndex + 1;
					needsNewCard = true;
					soundPool.play(cardDropSoundId, leftVolumeValue,
							rightVolumeValue, 1, 0, 1.0f);
				}
				cards.get(11).step();
			}
			// Card two of stack G
			if (dealIndex == 12) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack7.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot7(true);
				if (cards.get(dealIndex).getY() > 80) {
					cards.get(dealIndex).setX(381);
					cards.get(dealIndex).setY(170);
					cards.get(12).step();
					cards.get(dealIndex).setFlyToSlot7(false);
					dealIndex = dealIndex + 1;
					needsNewCard = true;
				}
				cards.get(12).step();
			}
			// Card three of stack C
			if (dealIndex == 13) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack3.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot3(true);
				if (cards.get(dealIndex).getX() < 180) {
					cards.get(dealIndex).setX(133);
					cards.get(dealIndex).setY(200);
					cards.get(13).step();
					flipQueue.add(dealIndex);
					cards.get(dealIndex).setFlyToSlot3(false);
					dealIndex++;
					needsNewCard = true;
					soundPool.play(cardDropSoundId, leftVolumeValue,
							rightVolumeValue, 1, 0, 1.0f);
				}
				cards.get(13).step();
			}
			// Card three of stack D
			if (dealIndex == 14) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack4.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot4(true);
				if (cards.get(dealIndex).getX() < 260) {
					cards.get(dealIndex).setX(195);
					cards.get(dealIndex).setY(200);
					cards.get(14).step();
					cards.get(dealIndex).setFlyToSlot4(false);
					dealIndex = dealIndex + 1;
					needsNewCard = true;
				}
				cards.get(14).step();
			}
			// Card three of stack E
			if (dealIndex == 15) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack5.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot5(true);
				if (cards.get(dealIndex).getX() < 340) {
					cards.get(dealIndex).setX(257);
					cards.get(dealIndex).setY(200);
					cards.get(15).step();
					cards.get(dealIndex).setFlyToSlot5(false);
					dealIndex = dealIndex + 1;
					needsNewCard = true;
					soundPool.play(cardDropSoundId, leftVolumeValue,
							rightVolumeValue, 1, 0, 1.0f);
				}
				cards.get(15).step();
			}
			// Card three of stack F
			if (dealIndex == 16) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack6.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot6(true);
				if (cards.get(dealIndex).getY() > 130) {
					cards.get(dealIndex).setX(319);
					cards.get(dealIndex).setY(200);
					cards.get(16).step();
					cards.get(dealIndex).setFlyToSlot6(false);
					dealIndex = dealIndex + 1;
					needsNewCard = true;
				}
				cards.get(16).step();
			}
			// Card three of stack G
			if (dealIndex == 17) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack7.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot7(true);
				if (cards.get(dealIndex).getY() > 130) {
					cards.get(dealIndex).setX(381);
					cards.get(dealIndex).setY(200);
					cards.get(17).step();
					cards.get(dealIndex).setFlyToSlot7(false);
					dealIndex = dealIndex + 1;
					needsNewCard = true;
					soundPool.play(cardDropSoundId, leftVolumeValue,
							rightVolumeValue, 1, 0, 1.0f);
				}
				cards.get(17).step();

			}
			// Card four of stack D
			if (dealIndex == 18) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack4.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot4(true);
				if (cards.get(dealIndex).getX() < 260) {
					cards.get(dealIndex).setX(195);
					cards.get(dealIndex).setY(230);
					cards.get(18).step();
					flipQueue.add(dealIndex);
					cards.get(dealIndex).setFlyToSlot4(false);
					dealIndex = dealIndex + 1;
					needsNewCard = true;
				}
				cards.get(18).step();
			}
			// Card four of stack E
			if (dealIndex == 19) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack5.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot5(true);
				if (cards.get(dealIndex).getX() < 340) {
					cards.get(dealIndex).setX(257);
					cards.get(dealIndex).setY(230);
					cards.get(19).step();
					cards.get(dealIndex).setFlyToSlot5(false);
					dealIndex = dealIndex + 1;
					needsNewCard = true;
					soundPool.play(cardDropSoundId, leftVolumeValue,
							rightVolumeValue, 1, 0, 1.0f);
				}
				cards.get(19).step();
			}
			// Card four of stack F
			if (dealIndex == 20) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack6.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot6(true);
				if (cards.get(dealIndex).getY() > 160) {
					cards.get(dealIndex).setX(319);
					cards.get(dealIndex).setY(230);
					cards.get(20).step();
					cards.get(dealIndex).setFlyToSlot6(false);
					dealIndex = dealIndex + 1;
					needsNewCard = true;
				}
				cards.get(20).step();
			}
			// Card four of stack G
			if (dealIndex == 21) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack7.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot7(true);
				if (cards.get(dealIndex).getY() > 160) {
					cards.get(dealIndex).setX(381);
					cards.get(dealIndex).setY(230);
					cards.get(21).step();
					cards.get(dealIndex).setFlyToSlot7(false);
					dealIndex = dealIndex + 1;
					needsNewCard = true;
					soundPool.play(cardDropSoundId, leftVolumeValue,
							rightVolumeValue, 1, 0, 1.0f);
				}
				cards.get(21).step();
			}

			// Card five of stack E
			if (dealIndex == 22) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack5.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot5(true);
				if (cards.get(dealIndex).getX() < 340) {
					cards.get(dealIndex).setX(257);
					cards.get(dealIndex).setY(230);
					cards.get(22).step();
					flipQueue.add(dealIndex);
					cards.get(dealIndex).setFlyToSlot5(false);
					dealIndex = dealIndex + 1;
					needsNewCard = true;
				}
				cards.get(22).step();
			}
			// Card five of stack F
			if (dealIndex == 23) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack6.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot6(true);
				if (cards.get(dealIndex).getY() > 190) {
					cards.get(dealIndex).setX(319);
					cards.get(dealIndex).setY(260);
					cards.get(23).step();
					cards.get(dealIndex).setFlyToSlot6(false);
					dealIndex = dealIndex + 1;
					needsNewCard = true;
					soundPool.play(cardDropSoundId, leftVolumeValue,
							rightVolumeValue, 1, 0, 1.0f);
				}
				cards.get(23).step();
			}
			// Card five of stack G
			if (dealIndex == 24) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack7.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot7(true);
				if (cards.get(dealIndex).getY() > 190) {
					cards.get(dealIndex).setX(381);
					cards.get(dealIndex).setY(260);
					cards.get(24).step();
					cards.get(dealIndex).setFlyToSlot7(false);
					dealIndex = dealIndex + 1;
					needsNewCard = true;
				}
				cards.get(24).step();

			}
			// Card six of stack F
			if (dealIndex == 25) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack6.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot6(true);
				if (cards.get(dealIndex).getY() > 190) {
					cards.get(dealIndex).setX(319);
					cards.get(dealIndex).setY(290);
					cards.get(25).step();
					flipQueue.add(dealIndex);
					cards.get(dealIndex).setFlyToSlot6(false);
					dealIndex = dealIndex + 1;
					needsNewCard = true;
					soundPool.play(cardDropSoundId, leftVolumeValue,
							rightVolumeValue, 1, 0, 1.0f);
				}
				cards.get(25).step();

			}
			// Card six of stack G
			if (dealIndex == 26) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack7.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot7(true);
				if (cards.get(dealIndex).getY() > 190) {
					cards.get(dealIndex).setX(381);
					cards.get(dealIndex).setY(290);
					cards.get(26).step();
					cards.get(dealIndex).setFlyToSlot7(false);
					dealIndex = dealIndex + 1;
					needsNewCard = true;
				}
				cards.get(26).step();
			}
			// Card seven of stack G
			if (dealIndex == 27) {
				if (needsNewCard == true) {
					createCardSprite();
					needsNewCard = false;
					stack7.add(deck.get(dealIndex));
				}
				cards.get(dealIndex).setFlyToSlot7(true);
				if (cards.get(dealIndex).getY() > 190) {
					cards.get(dealIndex).setX(381);
					cards.get(dealIndex).setY(320);
					cards.get(27).step();
					cards.get(dealIndex).setFlyToSlot7(false);

				}
				cards.get(27).step();
				if (cards.get(27).getY() == 320) {
					cards.get(dealIndex).setX(381);
					flipQueue.add(dealIndex);
					cards.get(27).step();
					// Play the sound for it
					soundPool.play(cardDropSoundId, leftVolumeValue,
							rightVolumeValue, 1, 0, 1.0f);
					// dealIndex is left at 27, so drawFromStock's increment makes the first stock
					// draw use position 28. From now on draw's placement pass re-derives every
					// card's position from its pile, so the snap spots above matter only during
					// the deal.
					dealingPhase = false;
				}
			}
		}
		// End code for dealing animation------------------------------------

		// Start code for processing draw from stock pile-------------------------
		if (drawingFromStock) {
			// Slot flags are recomputed from sprite positions before choosing where the drawn card
			// goes.
			updateWasteSlotFlags();
			// With three or fewer waste cards, the drawn card slides to the first free slot.
			// drawFromStock has already added it to wasteStack, so the first draw sees size 1 and
			// all slots empty and goes to 260, the second goes to 290 and the third to 320.
			if (wasteStack.size() <= 3) {

				// The free slot decides where the new card lands: 260 first, then 290, then 320.
				// A card that a step already brought to 320 still ends its draw here.
				if (slot260Filled == true && slot290Filled == true
						&& (!slot320Filled || cards.get(dealIndex).getX() == 320))
				// two waste slots are taken: slide into the third one
				{
					cards.get(dealIndex).setSlideLeftClamp320(true);
					cards.get(dealIndex).step();
					// The card stops on the first step at or below x 325 and is snapped to exactly
					// 320, because every slot test compares exact coordinates.
					if (cards.get(dealIndex).getX() <= 325) {
						cards.get(dealIndex).setX(320);
						flipQueue.add(dealIndex); // turn it face up
						cards.get(dealIndex).setSlideLeftClamp320(false);
						cards.get(dealIndex).step();
						drawingFromStock = false;
						slot320Filled = true;
					}
				}

				if (slot260Filled == true && slot290Filled == false
						&& slot320Filled == false)
				// one waste slot is taken: slide into the second one
				{
					cards.get(dealIndex).setSlideLeftClamp290(true);
					cards.get(dealIndex).step();
					if (cards.get(dealIndex).getX() <= 295) {
						cards.get(dealIndex).setX(290);
						flipQueue.add(dealIndex); // turn it face up
						cards.get(dealIndex).setSlideLeftClamp290(false);
						cards.get(dealIndex).step();
						drawingFromStock = false;
						slot290Filled = true;
					}
				}

				if (slot260Filled == false && slot290Filled == false
						&& slot320Filled == false)
				// condition when all waste slots are empty
				{
					cards.get(dealIndex).setSlideLeftClamp260(true);
					cards.get(dealIndex).step();
					if (cards.get(dealIndex).getX() <= 265) {
						cards.get(dealIndex).setX(260);
						flipQueue.add(dealIndex); // turn it face up
						cards.get(dealIndex).setSlideLeftClamp260(false);
						cards.get(dealIndex).step();
						drawingFromStock = false;
						slot260Filled = true;
					}
				}
			}
			// From the fourth draw on, the cards at 290 and 320 each move one slot left while the
			// new card slides to 320, leaving the card that was at 260 covered beneath them. The
			// move ends when the old 320 card passes below x 295, and all three are snapped to
			// exact slots.
			if (wasteStack.size() > 3) {
				// find where the cards are
				findWasteSlotIndices();

				cards.get(slot290Index).setSlideLeftTo260(true);
				cards.get(slot320Index).setSlideLeft290(true);
				cards.get(dealIndex).setSlideLeft330(true);
				cards.get(slot290Index).step();
				cards.get(slot320Index).step();
				cards.get(dealIndex).step();
				if (cards.get(slot320Index).getX() < 295) {
					cards.get(slot290Index).setX(260);
					cards.get(slot320Index).setX(290);
					cards.get(dealIndex).setX(320);
					flipQueue.add(dealIndex); // turn it face up
					cards.get(slot290Index).setSlideLeftTo260(false);
					cards.get(slot320Index).setSlideLeft290(false);
					cards.get(dealIndex).setSlideLeft330(false);
					cards.get(slot290Index).step();
					cards.get(slot320Index).step();
					cards.get(dealIndex).step();
					drawingFromStock = false;
				}
			}
		}
		// End code for processing draw from stock pile-------------------------

		// Start code for handling reshuffling --------------------------
		if (drawingFromReshuffle) {
			// Same as the stock branch above, for the card reshuffleOrder.get(reshuffleIndex) that
			// drawFromStock took back out of the stock after a reshuffle.
			updateWasteSlotFlags();
			if (wasteStack.size() <= 3) {

				if (slot260Filled == true && slot290Filled == true
						&& (!slot320Filled || cards.get(reshuffleOrder.get(reshuffleIndex)).getX() == 320))
				// two waste slots are taken: slide into the third one
				{
					cards.get(reshuffleOrder.get(reshuffleIndex))
							.setSlideLeftClamp320(true);
					cards.get(reshuffleOrder.get(reshuffleIndex)).step();
					if (cards.get(reshuffleOrder.get(reshuffleIndex)).getX() <= 325) {
						cards.get(reshuffleOrder.get(reshuffleIndex)).setX(320);
						flipQueue.add(reshuffleOrder.get(reshuffleIndex)); // turn it
																			// face up
						cards.get(reshuffleOrder.get(reshuffleIndex))
								.setSlideLeftClamp320(false);
						cards.get(reshuffleOrder.get(reshuffleIndex)).step();
						drawingFromReshuffle = false;
						slot320Filled = true;
					}
				}

				if (slot260Filled == true && slot290Filled == false
						&& slot320Filled == false)
				// one waste slot is taken: slide into the second one
				{
					cards.get(reshuffleOrder.get(reshuffleIndex))
							.setSlideLeftClamp290(true);
					cards.get(reshuffleOrder.get(reshuffleIndex)).step();
					if (cards.get(reshuffleOrder.get(reshuffleIndex)).getX() <= 295) {
						cards.get(reshuffleOrder.get(reshuffleIndex)).setX(290);
						flipQueue.add(reshuffleOrder.get(reshuffleIndex)); // turn it
																			// face up
						cards.get(reshuffleOrder.get(reshuffleIndex))
								.setSlideLeftClamp290(false);
						cards.get(reshuffleOrder.get(reshuffleIndex)).step();
						drawingFromReshuffle = false;
						slot290Filled = true;
					}
				}

				if (slot260Filled == false && slot290Filled == false
						&& slot320Filled == false)
				// condition when all waste slots are empty
				{
					cards.get(reshuffleOrder.get(reshuffleIndex))
							.setSlideLeftClamp260(true);
					cards.get(reshuffleOrder.get(reshuffleIndex)).step();
					if (cards.get(reshuffleOrder.get(reshuffleIndex)).getX() <= 265) {
						cards.get(reshuffleOrder.get(reshuffleIndex)).setX(260);
						flipQueue.add(reshuffleOrder.get(reshuffleIndex)); // turn it
																			// face up
						cards.get(reshuffleOrder.get(reshuffleIndex))
								.setSlideLeftClamp260(false);
						cards.get(reshuffleOrder.get(reshuffleIndex)).step();
						drawingFromReshuffle = false;
						slot260Filled = true;
					}
				}
			}
			if (wasteStack.size() > 3) {
				// find where the cards are
				findWasteSlotIndices();

				cards.get(slot290Index).setSlideLeftTo260(true);
				cards.get(slot320Index).setSlideLeft290(true);
				cards.get(reshuffleOrder.get(reshuffleIndex)).setSlideLeft330(
						true);
				cards.get(slot290Index).step();
				cards.get(slot320Index).step();
				cards.get(reshuffleOrder.get(reshuffleIndex)).step();
				if (cards.get(slot320Index).getX() < 295) {
					cards.get(slot290Index).setX(260);
					cards.get(slot320Index).setX(290);
					cards.get(reshuffleOrder.get(reshuffleIndex)).setX(320);
					flipQueue.add(reshuffleOrder.get(reshuffleIndex)); // turn it
																		// face up
					cards.get(slot290Index).setSlideLeftTo260(false);
					cards.get(slot320Index).setSlideLeft290(false);
					cards.get(reshuffleOrder.get(reshuffleIndex)).setSlideLeft330(
							false);
					cards.get(slot290Index).step();
					cards.get(slot320Index).step();
					cards.get(reshuffleOrder.get(reshuffleIndex)).step();
					drawingFromReshuffle = false;
				}
			}
		}
		// End code for handling reshuffling --------------------------

		checkWasteShift();

		// Start code for shifting the waste cards right --------------------------
		if (autoMoving) {
			// Slot indices are looked up only on the first step of a shift, while the cards still
			// sit exactly in their slots, because findWasteSlotIndices matches exact coordinates.
			if (autoStep == 0) {
				findWasteSlotIndices();
			}
			cards.get(slot260Index).setSlideRight290(true);
			cards.get(slot290Index).setSlideRight320(true);
			cards.get(slot260Index).step();
			cards.get(slot290Index).step();
			autoStep++;

			// The shift ends when the card from 290 reaches 320. Both cards are snapped, so the
			// one from 260 ends at exactly 290.
			if (cards.get(slot290Index).getX() >= 320) {
				cards.get(slot290Index).setX(320);
				cards.get(slot260Index).setX(290);
				cards.get(slot260Index).setSlideRight290(false);
				cards.get(slot290Index).setSlideRight320(false);
				cards.get(slot260Index).step();
				cards.get(slot290Index).step();
				autoMoving = false;
				autoStep = 0;
			}
		}
		// End code for shifting the waste cards right --------------------------

		// Start code for updating explosions ------------------------
		if (cloverAnimating) {
			// A finished burst is reset and its flag cleared, and update still runs once more in
			// this call.
			if (cloverExplosion.isFinished()) {
				cloverExplosion.reset();
				cloverAnimating = false;
			}
			cloverExplosion.update();
		}

		if (trevorAnimating) {
			if (trevorExplosion.isFinished()) {
				trevorExplosion.reset();
				trevorAnimating = false;
			}
			trevorExplosion.update();
		}

		if (diamondAnimating) {
			if (diamondExplosion.isFinished()) {
				diamondExplosion.reset();
				diamondAnimating = false;
			}
			diamondExplosion.update();
		}

		if (heartAnimating) {
			if (heartExplosion.isFinished()) {
				heartExplosion.reset();
				heartAnimating = false;
			}
			heartExplosion.update();
		}
		// End code for updating explosions ------------------------

		// Start code for updating victory screen ---------------
		if (won) {
			congratsBanner.update();
		}
		// End code for updating victory screen ---------------

		// Start code for handling foundation move --------------------------
		// Foundation 1
		if (movingToFoundation1) {
			// The card moves one step per call until it sits exactly at 9, 39. Only then is its
			// value added to foundation1 and the score counted. The trevor burst plays, as
			// foundation1 takes the trevor values.
			cards.get(selectedIndex).step();
			if (cards.get(selectedIndex).getX() == 9
					&& cards.get(selectedIndex).getY() == 39) {
				foundation1.add(selectedCard);
				// The new offsets make the foundation the card's home if it is later picked up and
				// sent back.
				cards.get(selectedCards.get(0)).setOffsetX(9);
				cards.get(selectedCards.get(0)).setOffsetY(39);
				canPick = true;
				movingToFoundation1 = false;
				cardHeld = false;
				trevorAnimating = true;
				vegasPoints += 5;
				points += 10;
				moves++;
				soundPool.play(moveSoundId, leftVolumeValue,
						rightVolumeValue, 1, 0, 1.0f);
				// Update flags
				updateWasteSlotFlags();
				// Sending the waste top home empties slot 320, so this can start the rightward
				// shift.
				checkWasteShift();
			}
		}
		// Foundation 2
		if (movingToFoundation2) {
			cards.get(selectedIndex).step();
			if (cards.get(selectedIndex).getX() == 71
					&& cards.get(selectedIndex).getY() == 39) {
				foundation2.add(selectedCard);
				cards.get(selectedCards.get(0)).setOffsetX(71);
				cards.get(selectedCards.get(0)).setOffsetY(39);
				canPick = true;
				cardHeld = false;
				movingToFoundation2 = false;
				cloverAnimating = true;
				vegasPoints += 5;
				points += 10;
				moves++;
				soundPool.play(moveSoundId, leftVolumeValue,
						rightVolumeValue, 1, 0, 1.0f);
				// Update flags
				updateWasteSlotFlags();
				checkWasteShift();
			}
		}
		// Foundation 3
		if (movingToFoundation3) {
			cards.get(selectedIndex).step();
			if (cards.get(selectedIndex).getX() == 133
					&& cards.get(selectedIndex).getY() == 39) {
				foundation3.add(selectedCard);
				cards.get(selectedCards.get(0)).setOffsetX(133);
				cards.get(selectedCards.get(0)).setOffsetY(39);
				canPick = true;
				cardHeld = false;
				movingToFoundation3 = false;
				diamondAnimating = true;
				vegasPoints += 5;
				points += 10;
				moves++;
				soundPool.play(moveSoundId, leftVolumeValue,
						rightVolumeValue, 1, 0, 1.0f);
				// Update flags
				updateWasteSlotFlags();
				checkWasteShift();
			}
		}
		// Foundation 4
		if (movingToFoundation4) {
			cards.get(selectedIndex).step();
			if (cards.get(selectedIndex).getX() == 195
					&& cards.get(selectedIndex).getY() == 39) {
				foundation4.add(selectedCard);
				cards.get(selectedCards.get(0)).setOffsetX(195);
				cards.get(selectedCards.get(0)).setOffsetY(39);
				canPick = true;
				cardHeld = false;
				movingToFoundation4 = false;
				heartAnimating = true;
				vegasPoints += 5;
				points += 10;
				moves++;
				soundPool.play(moveSoundId, leftVolumeValue,
						rightVolumeValue, 1, 0, 1.0f);
				// Update flags
				updateWasteSlotFlags();
				checkWasteShift();
			}
		}
		// End code for handling foundation move --------------------------

		// Send a held card back when it was left on the top row
		if (canPick && cardHeld) {
			if (!movingToFoundation1) {
				if (!movingToFoundation2) {
					if (!movingToFoundation3) {
						if (!movingToFoundation4) {
							if (cardX != 320 && cardY == 39) {
								returnSelection();
							}
						}
					}
				}
			}
		}

		if (returningCards) {
			// Each card moves toward its offset. As soon as one card of the selection sits exactly
			// on its offset, the return ends and cardHeld is cleared.
			for (int i = 0; i < selectedCards.size(); i++) {
				cards.get(selectedCards.get(i)).step();
				if (cards.get(selectedCards.get(i)).getX() == cards.get(
						selectedCards.get(i)).getOffsetX()) {
					if (cards.get(selectedCards.get(i)).getY() == cards.get(
							selectedCards.get(i)).getOffsetY()) {
						returningCards = false;
						cardHeld = false;
						// The lead card's home decides which waste slot is marked filled again.
						if (cards.get(selectedCards.get(0)).getOffsetX() == 260
								&& cards.get(selectedCards.get(0)).getOffsetY() == 39) {
							if (slot260Filled == false) {
								slot260Filled = true;
							}
						}

						if (cards.get(selectedCards.get(0)).getOffsetX() == 290
								&& cards.get(selectedCards.get(0)).getOffsetY() == 39) {
							if (slot290Filled == false) {
								slot290Filled = true;
							}
						}

						if (cards.get(selectedCards.get(0)).getOffsetX() == 320
								&& cards.get(selectedCards.get(0)).getOffsetY() == 39) {
							if (slot320Filled == false) {
								slot320Filled = true;

							}
						}
					}
				}
			}
		}

		if (dragging) {

			// Start code for repositioning items on a drag -------------
			dragX = (int) (dragRawX / scaleX);
			dragY = (int) (dragRawY / scaleY);

			for (int i = 0; i < selectedCards.size(); i++) {
				cards.get(selectedCards.get(i))
						.setX(dragX - grabOffsetX);
				cards.get(selectedCards.get(i)).setY(
						dragY + (cardSpacing * i) - grabOffsetY);

				cards.get(selectedCards.get(i)).step();
			}
			// End code for repositioning items on a drag -------------

		}

		// Start code for performing animated flips ----
		if (flipPending == true) {
			// Runs on every call once flipPending is set, so any sprite still in flipQueue is
			// forced face up again each time.
			for (int i = 0; i < flipQueue.size(); i++) {
				cards.get(flipQueue.get(i)).setFaceUp(true);
				cards.get(flipQueue.get(i)).step();
			}
		}
		// End code for performing animated flips ----
		// Now run the animate code for all cards
		for (int j = 0; j < cards.size(); j++) {
			cards.get(j).step();
		}

		// Start code for waste slot flags
		// ---------------------------------------------------
		if (slot260Filled == true) {
			// The flag is cleared on every card that misses, and the loop breaks only on a hit, so
			// it ends true exactly when some sprite rests at 260, 39.
			for (int j = 0; j < cards.size(); j++) {
				if (cards.get(j).getX() == 260) {
					if (cards.get(j).getY() == 39) {
						slot260Filled = true;
						break;
					}
				}
				slot260Filled = false;
			}
		}

		if (slot290Filled == true) {
			for (int j = 0; j < cards.size(); j++) {
				if (cards.get(j).getX() == 290) {
					if (cards.get(j).getY() == 39) {
						slot290Filled = true;
						break;
					}
				}
				slot290Filled = false;
			}
		}
		if (slot320Filled == true) {
			for (int j = 0; j < cards.size(); j++) {
				if (cards.get(j).getX() == 320) {
					if (cards.get(j).getY() == 39) {
						slot320Filled = true;
						break;
					}
				}
				slot320Filled = false;
			}
		}
		// End code for waste slot flags
		// ---------------------------------------------------
		if (!gameWon) {
			// Integer seconds of System.nanoTime minus secondsMark; draw rolls this into minutes
			// at 60. Once the game is won the value stops changing, which freezes the clock.
			elapsedSeconds = (System.nanoTime() / 1000000000) - secondsMark;
		}

		// Start code for handling the reshuffle dialog
		// ------------------------------
		// Check if the user clicked on the reshuffle Yes button.
		if (reshuffleDialogShown == true) {
			// The dialog buttons are hit-tested against scaledX and scaledY from the last
			// ACTION_DOWN, with strict bounds. For example, the Yes button at 94, 544, sized 130
			// by 43, answers x 95 to 223 and y 545 to 586.
			if (scaledX > yesButton.getX()
					&& scaledX < yesButton.getX() + yesButton.getWidth()) {
				if (scaledY > yesButton.getY()
						&& scaledY < yesButton.getY() + yesButton.getHeight()) {
					reshuffleRequested = true;
					askReshuffle = false;
					reshuffleDialogShown = false;
				}
			}
			if (scaledX > noButton.getX()
					&& scaledX < noButton.getX() + noButton.getWidth()) {
				if (scaledY > noButton.getY()
						&& scaledY < noButton.getY() + noButton.getHeight()) {
					reshuffleDialogShown = false;
					askReshuffle = false;
				}
			}
		}

		// Check if dialog needs to be shown
		if (cards.size() >= 52) {
			// The dialog should be shown only if the user has not answered it
			// previously
			if (askReshuffle) {
				// All 52 sprites exist only after the stock has been drawn through once, so the
				// question comes up when the stock first runs out.
				if (canReshuffle) {
					// show the dialog
					reshuffleDialogShown = true;
				}
			}
		}

		// Check if the user requested a reshuffle
		if (reshuffleRequested) {
			// ---------Start code for reshuffling---------------
			if (dealIndex >= 51) {
				// Traverse the waste pile to find each card, remember it in
				// order and put it back face down on the deck
				for (int i = 0; i < wasteStack.size(); i++) {
					// Cards are matched by value, bottom of the waste first, so reshuffleOrder
					// lists them in the order they were drawn and drawFromStock redeals them in
					// that order. Both sides are Integer objects; == matches them because boxed
					// values 1 to 52 come from the shared Integer cache.
					for (int j = 0; j < cards.size(); j++) {
						if (deck.get(j) == wasteStack.get(i)) {
							reshuffleOrder.add(j);

							// Place the card in the deck
							cards.get(j).setX(deckX);
							cards.get(j).setY(deckY);
							cards.get(j).setFaceUp(false);
							cards.get(j).step();
						}
					}
				}
				// These cards are face down again, take them out of the flip
				// queue
				for (int i = 0; i < flipQueue.size(); i++) {
					// Queued flips would turn these cards face up again on the next call, so their
					// indices are taken out of flipQueue.
					for (int j = 0; j < reshuffleOrder.size(); j++) {
						if (reshuffleOrder.get(j) == flipQueue.get(i)) {
							flipQueue.remove(i);
						}
					}
				}
				// The waste is empty again, and these cards now live only in reshuffleOrder until
				// drawFromStock takes them back.
				wasteStack.clear();
				reshuffleRequested = false;
			}
			// ---------End code for reshuffling---------------
		}

		// End code for handling the reshuffle dialog ------------------------------

		// When the redraw option is turned off, the variable needs to be set to false
		if (GamePanel.getRedraw() == 0) {
			// Nothing sets canReshuffle back to true, so once the option reads 0 the dialog never
			// shows again in this game.
			canReshuffle = false;
		}

		// Start code for handling audio settings ----------
		if (GamePanel.getSound() == 0) {
			// Sound values other than 0 and 1 leave the volume as it was.
			leftVolumeValue = 0;
			rightVolumeValue = 0;
		}
		if (GamePanel.getSound() == 1) {
			leftVolumeValue = 1;
			rightVolumeValue = 1;
		}
		// Start code for handling vegas options ----------
		if (GamePanel.getVegas() == 1) {
			// Read from GamePanel on every call, so a change in the options shows on the next
			// frame.
			showVegasPoints = true;
		} else {
			showVegasPoints = false;
		}

		if (GamePanel.getAutoComplete() == 1) {
			showMoveOption = true;
		} else {
			showMoveOption = false;
		}
		// Application to save best score--------
		if (points >= bestScore) {
			// bestScore holds the value loaded at construction, so while points stays at or above
			// it, this writes the preferences on every call. commit writes synchronously.
			SharedPreferences settings = this.context.getSharedPreferences(
					"solitairemax", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("bestscore", points);

			editor.commit();
		}

		// Application to save best vegas score--------
		if (vegasPoints >= bestVegas) {
			SharedPreferences settings = this.context.getSharedPreferences(
					"solitairemax", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("bestvegas", vegasPoints);

			editor.commit();
		}
		// Check if we won the game or not
		if (foundation1.size() >= 13 && foundation2.size() >= 13
				&& foundation3.size() >= 13
				&& foundation4.size() >= 13) {
			// Neither flag is cleared; a new game comes from recreating the activity through the
			// restart button.
			won = true;
			gameWon = true;
		}
	}

	/**
	 * Given the sprite index under the finger, finds which pile holds its value, using dragX and
	 * dragY (set by isTouchingCard just before) to choose the pile, and hands off to
	 * pickUpSelection. For a column, selectionIndex is the card's position, so the card and every
	 * card above it are taken; touching the third card of a five-card column 4 selects positions 2
	 * to 4. For the waste and the foundations only the top card is taken.
	 */
	public void selectStackCard(int index) {
		// Each drag band covers one column on the lower area: split at x 71, 133, 195, 257, 319
		// and 381, where the columns start, below y 120.
		if (dragX < 71 && dragY > 120) {
			for (int i = 0; i < stack1.size(); i++) {
				if (deck.get(index) == stack1.get(i)) {
					selectionType = 1;
					selectionIndex = i;
					pickUpSelection();
					return;
				}
			}
		}
		if (dragX >= 71 && dragX < 133 && dragY > 120) {
			for (int i = 0; i < stack2.size(); i++) {
				if (deck.get(index) == stack2.get(i)) {
					selectionType = 2;
					selectionIndex = i;
					pickUpSelection();
					return;
				}
			}
		}
		if (dragX >= 133 && dragX < 195 && dragY > 120) {
			for (int i = 0; i < stack3.size(); i++) {
				if (deck.get(index) == stack3.get(i)) {
					selectionType = 3;
					selectionIndex = i;
					pickUpSelection();
					return;
				}
			}
		}
		if (dragX >= 195 && dragX < 257 && dragY > 120) {
			for (int i = 0; i < stack4.size(); i++) {
				if (deck.get(index) == stack4.get(i)) {
					selectionType = 4;
					selectionIndex = i;
					pickUpSelection();
					return;
				}
			}
		}
		if (dragX >= 257 && dragX < 319 && dragY > 120) {
			for (int i = 0; i < stack5.size(); i++) {
				if (deck.get(index) == stack5.get(i)) {
					selectionType = 5;
					selectionIndex = i;
					pickUpSelection();
					return;
				}
			}
		}
		if (dragX >= 319 && dragX < 381 && dragY > 120) {
			for (int i = 0; i < stack6.size(); i++) {
				if (deck.get(index) == stack6.get(i)) {
					selectionType = 6;
					selectionIndex = i;
					pickUpSelection();
					return;
				}
			}
		}
		if (dragX >= 381 && dragY > 120) {
			for (int i = 0; i < stack7.size(); i++) {
				if (deck.get(index) == stack7.get(i)) {
					selectionType = 7;
					selectionIndex = i;
					pickUpSelection();
					return;
				}
			}
		}
		// Consider selection for foundation
		if (dragX < 71 && dragY <= 120) {
			// Foundations lie left of x 257 on the top row and the waste right of 255. The
			// foundation tests come first, so they take x 256, where no card lies.
			selectionType = 9;
			pickUpSelection();
			return;
		}
		if (dragX >= 71 && dragX < 133 && dragY <= 120) {
			selectionType = 10;
			pickUpSelection();
			return;
		}
		if (dragX >= 133 && dragX < 195 && dragY <= 120) {
			selectionType = 11;
			pickUpSelection();
			return;
		}
		if (dragX >= 195 && dragX < 257 && dragY <= 120) {
			selectionType = 12;
			pickUpSelection();
			return;
		}
		if (dragX > 255 && dragY < 120) {
			// Select the top card only
			if (wasteStack.size() > 0) {
				selectionType = 8;
				pickUpSelection();
				return;
			} else {
				// With an empty waste, nothing is left selected.
				selectedCards.clear();
			}
		}
	}

	/**
	 * Places the run in column 'column' (0 to 6, x = column * 62 + 9), starting one row below
	 * 'row', the index of the old top card. For example, column 2, row 3 and two cards puts them
	 * at x 133, y 260 and 290, and row -1 starts an empty column at y 140. It also counts the move
	 * and records the landing spot in cardX and cardY.
	 */
	public void layoutSelection(int column, int row) {
		// Lay the selected cards out in the given column, below the given row
		for (int i = 0; i < selectedCards.size(); i++) {
			cards.get(selectedCards.get(i)).setX((column * 62) + 9);
			cards.get(selectedCards.get(i)).setY(((row + 1) * cardSpacing)
					+ 110 + 30 + (i * cardSpacing));
			cards.get(selectedCards.get(i)).step();
		}
		moves++;
		cardX = cards.get(selectedCards.get(0)).getX();
		cardY = cards.get(selectedCards.get(0)).getY();
	}

	// This method checks if we dragged onto a card
	public boolean isTouchingCard(BaseSprite cardSprite) {
		// Scale values back so the touch is measured correctly
		dragX = (int) (dragRawX / scaleX);
		dragY = (int) (dragRawY / scaleY);
		// In the waste only the top card answers: a card at 260 counts as covered once there are 2
		// waste cards, and one at 290 once there are 3.
		if (cardSprite.getX() == 260 && cardSprite.getY() < 120
				&& wasteStack.size() > 1) {
			return false;
		}
		if (cardSprite.getX() == 290 && cardSprite.getY() < 120
				&& wasteStack.size() > 2) {
			return false;
		} else {
			// The bounds are strict, so a point on the card's exact left or top edge misses.
			if (dragX > cardSprite.getX()
					&& dragX < cardSprite.getX() + cardSprite.getWidth()) {
				if (dragY > cardSprite.getY()
						&& dragY < cardSprite.getY() + cardSprite.getHeight()) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}

		}
	}

	/**
	 * Compares the held card's bounds with a pile's top sprite, so any overlap at all counts as a
	 * hit, not only a drop onto the card's middle.
	 */
	public boolean cardsOverlap(BaseSprite draggingCard, BaseSprite dropCard) {
		// Checks if the bounds of the two cards intersect
		if (Rect.intersects(draggingCard.getBounds(), dropCard.getBounds())) {
			rectHit = true;
			return true;
		} else {
			return false;
		}
	}

	// Used to reset flags via visual checking and game status check
	public void updateWasteSlotFlags() {
		// Only exact positions count, so a card still sliding between slots fills none of them.
		for (int i = 0; i < cards.size(); i++) {
			if (cards.get(i).getX() == 260) {
				if (cards.get(i).getY() == 39) {
					count260++;
				}
			}
			if (cards.get(i).getX() == 290) {
				if (cards.get(i).getY() == 39) {
					count290++;
				}
			}
			if (cards.get(i).getX() == 320) {
				if (cards.get(i).getY() == 39) {
					count320++;
				}
			}
		}
		// A slot is filled when some card rests there; the counts start again at the next call.
		slot260Filled = count260 > 0;
		slot290Filled = count290 > 0;
		slot320Filled = count320 > 0;
		count260 = 0;
		count290 = 0;
		count320 = 0;
	}

	/**
	 * True when sprite i shows the last value of the waste, the card drawn on top.
	 */
	public boolean isWasteTop(int i) {
		// This checks if the card is the top card of the waste pile
		if (wasteStack.size() > 0) {
			if (deck.get(i) == wasteStack.get(wasteStack.size() - 1)) {
				return true;
			}
		}
		return false;
	}

	// This method checks if we tapped a card or not
	public boolean isTappingCard(BaseSprite cardSprite) {
		// Scale values back so the touch is measured correctly
		scaledX = (int) (touchRawX / scaleX);
		scaledY = (int) (touchRawY / scaleY);
		// Same test as isTouchingCard but on the ACTION_DOWN point, which this also stores in
		// scaledX and scaledY for handleTap and the dialog buttons.
		if (cardSprite.getX() == 260 && cardSprite.getY() < 120
				&& wasteStack.size() > 1) {
			return false;
		}
		if (cardSprite.getX() == 290 && cardSprite.getY() < 120
				&& wasteStack.size() > 2) {
			return false;
		} else {
			if (scaledX > cardSprite.getX()
					&& scaledX < cardSprite.getX() + cardSprite.getWidth()) {
				if (scaledY > cardSprite.getY()
						&& scaledY < cardSprite.getY() + cardSprite.getHeight()) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}

		}

	}

	public void checkWasteShift() {
		// Starts shifting the waste cards right when the rightmost slot is empty
		if (wasteStack.size() >= 3) {
			// No shift starts while a card is held or while a drawn card is still sliding in.
			if (canPick == true && cardHeld == false) {
				if (drawingFromStock == false && drawingFromReshuffle == false) {

					updateWasteSlotFlags();
					if (!slot320Filled) {
						autoMoving = true;
					}
				}
			}
		}
	}

	/**
	 * True when sprite i shows the top card of column 1; isStack2Top to isStack7Top do the same
	 * for the other columns.
	 */
	public boolean isStack1Top(int i) {
		if (stack1.size() > 0) {
			if (deck.get(i) == stack1.get(stack1.size() - 1)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For each waste slot, records the index of the sprite found at the exact slot position. When
	 * several sprites rest at one slot the highest index wins, and a slot with none keeps its old
	 * index.
	 */
	public void findWasteSlotIndices() {
		for (int i = 0; i < cards.size(); i++) {
			if (cards.get(i).getX() == 260) {
				if (cards.get(i).getY() == 39) {
					slot260Index = i;
				}
			}
			if (cards.get(i).getX() == 290) {
				if (cards.get(i).getY() == 39) {
					slot290Index = i;
				}
			}
			if (cards.get(i).getX() == 320) {
				if (cards.get(i).getY() == 39) {
					slot320Index = i;
				}
			}
		}
	}

	public boolean isStack2Top(int i) {
		if (stack2.size() > 0) {
			if (deck.get(i) == stack2.get(stack2.size() - 1)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// We scale our values according to the device.
		float ratioX = getWidth() / 447f;
		float ratioY = getHeight() / 724f;
		scaleX = ratioX;
		scaleY = ratioY;
		viewWidth = getWidth();
		viewHeight = getHeight();
		if (canvas != null) {
			// save and restoreToCount undo the scale, so the canvas is left as it was handed in.
			final int savedState = canvas.save();
			canvas.scale(ratioX, ratioY);

			// Draw the background
			background.draw(canvas);

			// Draw the deck if not empty
			if (dealIndex < 51) {
				// Draw deck closed
				deckSprite.draw(canvas);
			}

			// Draw the elapsed seconds
			Paint p = new Paint();
			p.setColor(Color.YELLOW);
			p.setTextSize(25);
			p.setTypeface(Typeface.create(Typeface.SANS_SERIF,
					Typeface.BOLD_ITALIC));
			// Draw proper elapsed time values
			if (elapsedSeconds < 10) {
				// The clock is drawn in pieces from left to right: hours at x 200, minutes at 230
				// and seconds at 268, each padded with a 0 below 10. For example, 1 hour 5 minutes
				// 7 seconds reads 01:05:07.
				canvas.drawText(":0" + String.valueOf(elapsedSeconds), 268, 24,
						p);
			}
			if (elapsedSeconds >= 10 && elapsedSeconds < 60) {
				canvas.drawText(":" + String.valueOf(elapsedSeconds), 266, 24,
						p);
			}
			if (elapsedSeconds >= 60) {
				// Reinitialize timer
				secondsMark = System.nanoTime() / 1000000000;
				// Seconds roll into minutes here rather than in updateGame. The frame that sees 60
				// draws no seconds, and the next updateGame counts again from the new mark.
				minutes = minutes + 1;
				totalSeconds = totalSeconds + 60;
			}
			// Draw proper elapsed minutes
			if (minutes < 10) {
				canvas.drawText(":0" + String.valueOf(minutes), 230, 24, p);
			}
			if (minutes >= 10 && minutes < 60) {
				canvas.drawText(":" + String.valueOf(minutes), 220, 24, p);
			}
			// Minutes roll into hours at 60; the text for that frame was already drawn above.
			if (minutes >= 60) {
				minutes = 0;
				hours = hours + 1;
			}
			// Draw elapsed hours values
			if (hours < 10) {
				canvas.drawText("0" + String.valueOf(hours), 200, 24, p);
			}
			if (hours >= 10) {
				canvas.drawText(String.valueOf(hours), 198, 24, p);
			}
			canvas.drawText("Time ", 140, 24, p);

			canvas.drawText("Moves " + moves, 330, 24, p);

			// Vegas points are shown when the option reads 1, and the standard points otherwise.
			if (showVegasPoints == true) {
				canvas.drawText("Points " + vegasPoints, 10, 24, p);
			} else {
				canvas.drawText("Points " + points, 10, 24, p);
			}

			// Save the best score
			if (points >= MySurfaceView.bestScore) {
				// Same best-score write as in updateGame, plus Options.reloadBestScores, so while
				// a score stays at or above its stored best this runs on every draw.
				SharedPreferences settings = this.context
						.getSharedPreferences("solitairemax",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("bestscore", points);

				editor.commit();
				Options.reloadBestScores();
			}

			// Save the best vegas score
			if (vegasPoints >= MySurfaceView.bestVegas) {
				SharedPreferences settings = this.context
						.getSharedPreferences("solitairemax",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("bestvegas", vegasPoints);

				editor.commit();
				Options.reloadBestScores();
			}

			// Start placing all cards where their piles say they are--------
			if (canPick == true && dealingPhase == false && movingToFoundation1 == false
					&& movingToFoundation2 == false
					&& movingToFoundation3 == false
					&& movingToFoundation4 == false && autoMoving == false
					&& drawingFromStock == false && drawingFromReshuffle == false
					&& returningCards == false) {
				// Runs only when nothing is animating or held. It moves every sprite to the spot
				// its pile gives it, so the pile lists are the source of truth and a sprite left
				// anywhere else snaps back. Only the top of the waste and of each foundation is
				// placed here; the cards under them keep their last positions.
				for (int i = 0; i < cards.size(); i++) {
					// Top card of the waste pile
					if (wasteStack.size() == 2) {
						// The waste top goes to 260, 290 or 320 when the waste holds 1, 2, or 3 or
						// more cards.
						if (deck.get(i) == wasteStack
								.get(wasteStack.size() - 1)) {
							cards.get(i).setX(290);
							cards.get(i).setY(39);

							cards.get(i).step();
						}
					}
					if (wasteStack.size() == 1) {
						if (deck.get(i) == wasteStack
								.get(wasteStack.size() - 1)) {
							cards.get(i).setX(260);
							cards.get(i).setY(39);

							cards.get(i).step();
						}
					}
					if (wasteStack.size() >= 3) {
						if (deck.get(i) == wasteStack
								.get(wasteStack.size() - 1)) {
							cards.get(i).setX(320);
							cards.get(i).setY(39);
							cards.get(i).step();
						}
					}
					// Foundations
					if (foundation1.size() > 0) {
						if (deck.get(i) == foundation1
								.get(foundation1.size() - 1)) {
							cards.get(i).setX(9);
							cards.get(i).setY(39);
							cards.get(i).step();
						}
					}
					if (foundation2.size() > 0) {
						if (deck.get(i) == foundation2
								.get(foundation2.size() - 1)) {
							cards.get(i).setX(71);
							cards.get(i).setY(39);
							cards.get(i).step();
						}
					}
					if (foundation3.size() > 0) {
						if (deck.get(i) == foundation3
								.get(foundation3.size() - 1)) {
							cards.get(i).setX(133);
							cards.get(i).setY(39);
							cards.get(i).step();
						}
					}
					if (foundation4.size() > 0) {
						if (deck.get(i) == foundation4
								.get(foundation4.size() - 1)) {
							cards.get(i).setX(195);
							cards.get(i).setY(39);
							cards.get(i).step();
						}
					}
					// Draw our stacks
					if (stack1.size() > 0) {
						for (int o = 0; o < stack1.size(); o++) {
							if (deck.get(i) == stack1.get(o)) {
								cards.get(i).setX(9);
								// Columns fan down cardSpacing per card from y 140, as in the
								// row math in layoutSelection.
								cards.get(i).setY((o * cardSpacing) + 140);
								cards.get(i).step();
							}
						}
					}
					if (stack2.size() > 0) {
						for (int o = 0; o < stack2.size(); o++) {
							if (deck.get(i) == stack2.get(o)) {
								cards.get(i).setX(71);
								cards.get(i).setY((o * cardSpacing) + 140);
								cards.get(i).step();
							}
						}
					}
					if (stack3.size() > 0) {
						for (int o = 0; o < stack3.size(); o++) {
							if (deck.get(i) == stack3.get(o)) {
								cards.get(i).setX(133);
								cards.get(i).setY((o * cardSpacing) + 140);
								cards.get(i).step();
							}
						}
					}
					if (stack4.size() > 0) {
						for (int o = 0; o < stack4.size(); o++) {
							if (deck.get(i) == stack4.get(o)) {
								cards.get(i).setX(195);
								cards.get(i).setY((o * cardSpacing) + 140);
								cards.get(i).step();
							}
						}
					}
					if (stack5.size() > 0) {
						for (int o = 0; o < stack5.size(); o++) {
							if (deck.get(i) == stack5.get(o)) {
								cards.get(i).setX(257);
								cards.get(i).setY((o * cardSpacing) + 140);
								cards.get(i).step();
							}
						}
					}
					if (stack6.size() > 0) {
						for (int o = 0; o < stack6.size(); o++) {
							if (deck.get(i) == stack6.get(o)) {
								cards.get(i).setX(319);
								cards.get(i).setY((o * cardSpacing) + 140);
								cards.get(i).step();
							}
						}
					}
					if (stack7.size() > 0) {
						for (int o = 0; o < stack7.size(); o++) {
							if (deck.get(i) == stack7.get(o)) {
								cards.get(i).setX(381);
								cards.get(i).setY((o * cardSpacing) + 140);
								cards.get(i).step();
							}
						}
					}
				}
			}
			// Put cards on screen depending on values in visibleCards array
			for (int j = 0; j < visibleCards.size(); j++) {
				// Draw the card via the card sprite
				cards.get(visibleCards.get(j)).draw(canvas);
			}
			// End drawing all cards in the deck------------------------------

			if (reshuffleDialogShown) {
				// The dialog, restart button, bursts and banner are drawn after the cards, so they
				// appear over them.
				reshuffleButton.draw(canvas);
				yesButton.draw(canvas);
				noButton.draw(canvas);
			}

			if (gameWon) {
				restartButton.draw(canvas);
			}
			if (cloverAnimating) {
				cloverExplosion.draw(canvas);
			}
			if (trevorAnimating) {
				trevorExplosion.draw(canvas);
			}
			if (diamondAnimating) {
				diamondExplosion.draw(canvas);
			}
			if (heartAnimating) {
				heartExplosion.draw(canvas);
			}
			if (won) {
				congratsBanner.draw(canvas);
			}
			canvas.restoreToCount(savedState);
		}
	}

	/**
	 * Handles a short press. A press on the stock draws a card; otherwise, a tapped face-up pile
	 * top that is the next card for its foundation is sent there. It finds the card, records its
	 * spot in cardX and cardY, then tries the foundations in order, and the first one that accepts
	 * starts the flight and returns.
	 */
	public void handleTap() {
		// scaledX and scaledY are defined as globals in this class
		scaledX = (int) (touchRawX / scaleX);
		scaledY = (int) (touchRawY / scaleY);

		// x above 370 on the top row is the stock. It is tested first, so a press there never
		// picks the waste.
		if (scaledX > 370) {
			if (scaledY <= 120) {
				// Handle the stock pile tap ------------------
				if (!dealingPhase) {
					drawFromStock();
					return;
				}
			}
		}

		// No card value is 0, so a tap that finds no top card sends nothing home.
		selectedCard = 0;
		// Check if the user tapped the top card of a pile
		for (int i = 0; i < cards.size(); i++) {
			if (isTappingCard(cards.get(i))) {
				if (cards.get(i).getFaceUp()) {
					// Only the top card of the waste or of a column can be sent home by a tap;
					// foundation tops fail these tests.
					if (isWasteTop(i) || isStack1Top(i) || isStack2Top(i)
							|| isStack3Top(i) || isStack4Top(i)
							|| isStack5Top(i) || isStack6Top(i)
							|| isStack7Top(i)) {
						// Let's find out what card is being selected
						if (scaledX < 71) {
							if (scaledY > 120) {
								// we tapped stack 1
								selectedCard = stack1.get(stack1.size() - 1);
							}
						}
						if (scaledX >= 71 && scaledX < 133) {
							if (scaledY > 120) {
								// we tapped stack 2
								selectedCard = stack2.get(stack2.size() - 1);
							}
						}
						if (scaledX >= 133 && scaledX < 195) {
							if (scaledY > 120) {
								// we tapped stack 3
								selectedCard = stack3.get(stack3.size() - 1);
							}
						}
						if (scaledX >= 195 && scaledX < 257) {
							if (scaledY > 120) {
								// we tapped stack 4
								selectedCard = stack4.get(stack4.size() - 1);
							}
						}
						if (scaledX >= 257 && scaledX < 319) {
							if (scaledY > 120) {
								// we tapped stack 5
								selectedCard = stack5.get(stack5.size() - 1);
							}
						}
						if (scaledX >= 319 && scaledX < 381) {
							if (scaledY > 120) {
								// we tapped stack 6
								selectedCard = stack6.get(stack6.size() - 1);
							}
						}
						if (scaledX >= 381) {
							if (scaledY > 120) {
								// we tapped stack 7
								selectedCard = stack7.get(stack7.size() - 1);
							}
						}
						if (scaledX > 255) {
							if (scaledY <= 120) {
								// we tapped the waste pile
								selectedCard = wasteStack.get(wasteStack.size() - 1);
							}
						}
						// The card's current spot becomes its offset, the home that
						// returnSelection would use, and cardX and cardY tell playDropEffects
						// which pile to pop.
						selectedIndex = i;
						// Remember where the card was before it moves
						cardX = cards.get(i).getX();
						cards.get(i).setOffsetX(cardX);
						cardY = cards.get(i).getY();
						cards.get(i).setOffsetY(cardY);
						break;
					}
				}
			}
		}

		// We check if the card can go up to the foundation.
		if (selectedCard == 14) {
			// An empty foundation 1 takes only value 14, the lowest trevor value.
			if (foundation1.size() == 0) {
				selectedCards.clear();
				selectedCards.add(selectedIndex);
				cards.get(selectedIndex).setReturnToSlot1(true);
				cards.get(selectedIndex).step();
				// Adding the index again draws the flying card last, above the others.
				visibleCards.add(selectedIndex);
				// playDropEffects removes the card from its source pile now, and the value reaches
				// the foundation only when updateGame sees the card land. isDrawTapped is asked
				// after that removal, so at least 4 cards must still be in the waste for the
				// rightward shift to start.
				playDropEffects();
				movingToFoundation1 = true;
				if (isDrawTapped()) {
					autoMoving = true;
				}
				return;
			}
		}
		if (foundation1.size() > 0) {
			// A tap takes the foundation top plus one of the same suit. Foundation 1 holding 15
			// accepts 16 next, and a full foundation 1 (26) does not take 27.
			if (selectedCard == foundation1.get(foundation1.size() - 1) + 1 && selectedCard <= 26) {
				selectedCards.clear();
				selectedCards.add(selectedIndex);
				cards.get(selectedIndex).setReturnToSlot1(true);
				cards.get(selectedIndex).step();
				visibleCards.add(selectedIndex);
				playDropEffects();
				movingToFoundation1 = true;
				if (isDrawTapped()) {
					autoMoving = true;
				}
				return;
			}
		}
		if (selectedCard == 1) {
			if (foundation2.size() == 0) {
				selectedCards.clear();
				selectedCards.add(selectedIndex);
				cards.get(selectedIndex).setReturnToSlot2(true);
				cards.get(selectedIndex).step();
				visibleCards.add(selectedIndex);
				playDropEffects();
				movingToFoundation2 = true;
				if (isDrawTapped()) {
					autoMoving = true;
				}
				return;
			}
		}
		if (foundation2.size() > 0) {
			// The bound of 13 stops the clover king (13) from taking 14, which belongs on
			// foundation 1.
			if (selectedCard == foundation2.get(foundation2.size() - 1) + 1 && selectedCard <= 13) {
				selectedCards.clear();
				selectedCards.add(selectedIndex);
				cards.get(selectedIndex).setReturnToSlot2(true);
				cards.get(selectedIndex).step();
				visibleCards.add(selectedIndex);
				playDropEffects();
				movingToFoundation2 = true;
				if (isDrawTapped()) {
					autoMoving = true;
				}
				return;
			}
		}
		if (selectedCard == 27) {
			if (foundation3.size() == 0) {
				selectedCards.clear();
				selectedCards.add(selectedIndex);
				cards.get(selectedIndex).setReturnToSlot3(true);
				cards.get(selectedIndex).step();
				visibleCards.add(selectedIndex);
				playDropEffects();
				movingToFoundation3 = true;
				if (isDrawTapped()) {
					autoMoving = true;
				}
				return;
			}
		}
		if (foundation3.size() > 0) {
			// Likewise, the bound of 39 stops the diamond king from taking 40, which belongs on
			// foundation 4.
			if (selectedCard == foundation3.get(foundation3.size() - 1) + 1 && selectedCard <= 39) {
				selectedCards.clear();
				selectedCards.add(selectedIndex);
				cards.get(selectedIndex).setReturnToSlot3(true);
				cards.get(selectedIndex).step();
				visibleCards.add(selectedIndex);
				playDropEffects();
				movingToFoundation3 = true;
				if (isDrawTapped()) {
					autoMoving = true;
				}
				return;
			}
		}
		if (selectedCard == 40) {
			if (foundation4.size() == 0) {
				selectedCards.clear();
				selectedCards.add(selectedIndex);
				cards.get(selectedIndex).setReturnToSlot4(true);
				cards.get(selectedIndex).step();
				visibleCards.add(selectedIndex);
				playDropEffects();
				movingToFoundation4 = true;
				if (isDrawTapped()) {
					autoMoving = true;
				}
				return;
			}
		}
		if (foundation4.size() > 0) {
			// No bound is needed: after the heart king (52) the next value would be 53, which no
			// card has.
			if (selectedCard == foundation4.get(foundation4.size() - 1) + 1) {
				selectedCards.clear();
				selectedCards.add(selectedIndex);
				cards.get(selectedIndex).setReturnToSlot4(true);
				cards.get(selectedIndex).step();
				visibleCards.add(selectedIndex);
				playDropEffects();
				movingToFoundation4 = true;
				if (isDrawTapped()) {
					autoMoving = true;
				}
				return;
			}
		}

	}

	public boolean isStack3Top(int i) {
		if (stack3.size() > 0) {
			if (deck.get(i) == stack3.get(stack3.size() - 1)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the card came from the waste area (cardX above 255, cardY below 120) and the waste
	 * still holds more than three cards, enough to refill slot 320 by shifting right.
	 */
	public boolean isDrawTapped() {
		if (wasteStack.size() > 3) {
			if (cardX > 255) {
				if (cardY < 120) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public boolean isStack4Top(int i) {
		if (stack4.size() > 0) {
			if (deck.get(i) == stack4.get(stack4.size() - 1)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs on ACTION_MOVE while nothing is held. visibleCards is searched from the end, so the
	 * last-drawn and therefore topmost card is tried first, and on a fanned column the finger
	 * picks the card it actually sees.
	 */
	public void handleDrag() {
		if (canPick) {
			for (int i = visibleCards.size() - 1; i >= 0; i--) {
				if (isTouchingCard(cards.get(visibleCards.get(i)))) {
					if (cards.get(visibleCards.get(i)).getFaceUp()) {
						touchedCard = true;
						// The picked card's spot is recorded before selectStackCard so that
						// playDropEffects and returnSelection know where it came from.
						cardX = cards.get(visibleCards.get(i)).getX();
						cards.get(visibleCards.get(i)).setOffsetX(cardX);
						cardY = cards.get(visibleCards.get(i)).getY();
						cards.get(visibleCards.get(i)).setOffsetY(cardY);
						// Now pick it and any other selection
						selectStackCard(visibleCards.get(i));

						// Where inside the card the finger grabbed it
						grabOffsetX = dragX - cardX;
						// The grab offsets keep the card under the same point of the finger; a
						// card at 133, 200 touched at 150, 230 gets offsets 17 and 30. After this,
						// canPick stays false until the finger lifts, so further moves only drag
						// the held cards.
						grabOffsetY = dragY - cardY;

						// Tell the program we're holding it
						cardHeld = true;
						// Update flag
						canPick = false;
						return;
					}
				}
			}
		}
	}

	public boolean isStack5Top(int i) {
		if (stack5.size() > 0) {
			if (deck.get(i) == stack5.get(stack5.size() - 1)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fills selectedCards with sprite indices from the chosen pile. For a column, it takes every
	 * card from selectionIndex to the top in pile order, so the grabbed card comes first; for the
	 * waste and the foundations, only the top card. Each index is added to visibleCards again so
	 * it draws on top, and dragging starts.
	 */
	public void pickUpSelection() {
		selectedCards.clear();
		switch (selectionType) {
		case 1:
			for (int i = selectionIndex; i < stack1.size(); i++) {
				// Find the specific card in the deck
				for (int j = 0; j < cards.size(); j++) {
					if (stack1.get(i) == deck.get(j)) {
						selectedCards.add(j);
						visibleCards.add(j);
					}
				}
			}
			dragging = true;
			break;
		case 2:
			for (int i = selectionIndex; i < stack2.size(); i++) {
				// Find the specific card in the deck
				for (int j = 0; j < cards.size(); j++) {
					if (stack2.get(i) == deck.get(j)) {
						selectedCards.add(j);
						visibleCards.add(j);
					}
				}
			}
			dragging = true;
			break;
		case 3:
			for (int i = selectionIndex; i < stack3.size(); i++) {
				// Find the specific card in the deck
				for (int j = 0; j < cards.size(); j++) {
					if (stack3.get(i) == deck.get(j)) {
						selectedCards.add(j);
						visibleCards.add(j);
					}
				}
			}
			dragging = true;
			break;
		case 4:
			for (int i = selectionIndex; i < stack4.size(); i++) {
				// Find the specific card in the deck
				for (int j = 0; j < cards.size(); j++) {
					if (stack4.get(i) == deck.get(j)) {
						selectedCards.add(j);
						visibleCards.add(j);
					}
				}
			}
			dragging = true;
			break;
		case 5:
			for (int i = selectionIndex; i < stack5.size(); i++) {
				// Find the specific card in the deck
				for (int j = 0; j < cards.size(); j++) {
					if (stack5.get(i) == deck.get(j)) {
						selectedCards.add(j);
						visibleCards.add(j);
					}
				}
			}
			dragging = true;
			break;
		case 6:
			for (int i = selectionIndex; i < stack6.size(); i++) {
				// Find the specific card in the deck
				for (int j = 0; j < cards.size(); j++) {
					if (stack6.get(i) == deck.get(j)) {
						selectedCards.add(j);
						visibleCards.add(j);
					}
				}
			}
			dragging = true;
			break;
		case 7:
			for (int i = selectionIndex; i < stack7.size(); i++) {
				// Find the specific card in the deck
				for (int j = 0; j < cards.size(); j++) {
					if (stack7.get(i) == deck.get(j)) {
						selectedCards.add(j);
						visibleCards.add(j);
					}
				}
			}
			dragging = true;
			break;
		case 8:
			for (int i = 0; i < cards.size(); i++) {
				if (wasteStack.get(wasteStack.size() - 1) == deck.get(i)) {
					selectedCards.add(i);
					visibleCards.add(i);
				}
			}
			dragging = true;
			break;
		// Expects a non-empty foundation, since get(size - 1) throws on an empty list.
		case 9:
			for (int i = 0; i < cards.size(); i++) {
				if (foundation1.get(foundation1.size() - 1) == deck.get(i)) {
					selectedCards.add(i);
					visibleCards.add(i);
				}
			}
			dragging = true;
			break;
		case 10:
			for (int i = 0; i < cards.size(); i++) {
				if (foundation2.get(foundation2.size() - 1) == deck.get(i)) {
					selectedCards.add(i);
					visibleCards.add(i);
				}
			}
			dragging = true;
			break;
		case 11:
			for (int i = 0; i < cards.size(); i++) {
				if (foundation3.get(foundation3.size() - 1) == deck.get(i)) {
					selectedCards.add(i);
					visibleCards.add(i);
				}
			}
			dragging = true;
			break;
		case 12:
			for (int i = 0; i < cards.size(); i++) {
				if (foundation4.get(foundation4.size() - 1) == deck.get(i)) {
					selectedCards.add(i);
					visibleCards.add(i);
				}
			}
			dragging = true;
			break;

		}

	}

	public boolean isStack6Top(int i) {
		if (stack6.size() > 0) {
			if (deck.get(i) == stack6.get(stack6.size() - 1)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Draws one card to the waste per call: from the undealt part of the deck while fewer than 52
	 * sprites exist, and after a reshuffle from reshuffleOrder. For example, after the deal
	 * dealIndex is 27, so the first draw creates sprite 28 at the stock, adds its value to
	 * wasteStack and leaves updateGame to slide it into a slot.
	 */
	public void drawFromStock() {
		// Deal the next card of the deck onto the waste pile
		if (!drawingFromStock && cards.size() < 52) {
			dealIndex++;
			soundPool.play(cardDropSoundId, leftVolumeValue, rightVolumeValue,
					1, 0, 1.0f);
			createCardSprite();
			visibleCards.add(dealIndex);
			// The new card starts face down; updateGame queues it to flip once it reaches its
			// slot.
			cards.get(dealIndex).setFaceUp(false);
			cards.get(dealIndex).step();
			wasteStack.add(deck.get(dealIndex));
			drawingFromStock = true;
		}
		// Once every card is dealt, draw again from the reshuffled cards
		if (canReshuffle && !drawingFromReshuffle && cards.size() >= 52
				&& reshuffleIndex < reshuffleOrder.size() - 1
				&& reshuffleOrder.size() > 0) {
			// reshuffleIndex starts at -1, so the first redraw takes entry 0, and the guard above
			// stops once the last entry has been taken.
			reshuffleIndex++;
			soundPool.play(cardDropSoundId, leftVolumeValue, rightVolumeValue,
					1, 0, 1.0f);
			visibleCards.add(reshuffleOrder.get(reshuffleIndex));
			wasteStack.add(deck.get(reshuffleOrder.get(reshuffleIndex)));
			drawingFromReshuffle = true;
		}
	}

	public boolean isStack7Top(int i) {
		if (stack7.size() > 0) {
			if (deck.get(i) == stack7.get(stack7.size() - 1)) {
				return true;
			}
		}
		return false;
	}

	/*
	 * Drops the held cards on the pile under the point where the touch ended,
	 * or sends them back when they can't go there.
	 */
	public void releaseSelection() {
		movedCount = 0;
		rectHit = false;
		// Get values where the touch ended
		tapX = (int) (tapRawX / scaleX);
		tapY = (int) (tapRawY / scaleY);
		// Check if the card is being dropped on one of the empty piles
		clickHandled = false;
		// Drops onto empty piles are tested first, by release point alone, with x bands split at
		// 68, 130, 192, 255, 317 and 379. y above 120 means a column and y below 120 a foundation,
		// so a release at exactly y 120 matches neither.
		if (tapX < 68) {
			if (tapY > 120) {
				if (stack1.size() == 0) {
					// Setting movedCount to 2 skips the final snap-back, since moveToStack1
					// already sends the cards back when it refuses them.
					movedCount = 2;
					clickHandled = true;
					moveToStack1();
				}
			}
		}
		if (tapX >= 68 && tapX < 130) {
			if (tapY > 120) {
				if (stack2.size() == 0) {
					movedCount = 2;
					clickHandled = true;
					moveToStack2();
				}
			}
		}
		if (tapX >= 130 && tapX < 192) {
			if (tapY > 120) {
				if (stack3.size() == 0) {
					movedCount = 2;
					clickHandled = true;
					moveToStack3();
				}
			}
		}
		if (tapX >= 192 && tapX < 255) {
			if (tapY > 120) {
				if (stack4.size() == 0) {
					movedCount = 2;
					clickHandled = true;
					moveToStack4();
				}
			}
		}
		if (tapX >= 255 && tapX < 317) {
			if (tapY > 120) {
				if (stack5.size() == 0) {
					movedCount = 2;
					clickHandled = true;
					moveToStack5();
				}
			}
		}
		if (tapX >= 317 && tapX < 379) {
			if (tapY > 120) {
				if (stack6.size() == 0) {
					movedCount = 2;
					clickHandled = true;
					moveToStack6();
				}
			}
		}
		if (tapX >= 379) {
			if (tapY > 120) {
				if (stack7.size() == 0) {
					movedCount = 2;
					clickHandled = true;
					moveToStack7();
				}
			}
		}
		// check if it's going to the foundations
		if (tapX < 68) {
			if (tapY < 120) {
				if (foundation1.size() == 0) {
					movedCount = 2;
					clickHandled = true;
					moveToFoundation1();
				}
			}
		}
		if (tapX >= 68 && tapX < 130) {
			if (tapY < 120) {
				if (foundation2.size() == 0) {
					movedCount = 2;
					clickHandled = true;
					moveToFoundation2();
				}
			}
		}
		if (tapX >= 130 && tapX < 192) {
			if (tapY < 120) {
				if (foundation3.size() == 0) {
					movedCount = 2;
					clickHandled = true;
					moveToFoundation3();
				}
			}
		}
		if (tapX >= 192 && tapX < 255) {
			if (tapY < 120) {
				if (foundation4.size() == 0) {
					movedCount = 2;
					clickHandled = true;
					moveToFoundation4();
				}
			}
		}

		// -----------------------------------------------------------------------------------------------
		// Now check if there is a pile of cards already present and if the
		// selection is on top
		// -----------------------------------------------------------------------------------------------

		if (selectedCards.size() > 0 && !clickHandled) {
			// A non-empty pile needs three things: a release in its band, overlap between the held
			// card and the pile's top sprite, and that top sprite face up. The held card itself is
			// skipped so it cannot be its own target.
			if (tapX < 68) {
				if (tapY > 120) {
					if (stack1.size() > 0) {
						for (int i = 0; i < cards.size(); i++) {
							if (selectedCards.get(0) != i) {
								if (deck.get(i) == stack1.get(stack1.size() - 1)) {
									if (cardsOverlap(
											cards.get(selectedCards.get(0)),
											cards.get(i))) {
										if (!clickHandled) {
											// Check if the topmost card is
											// face up
											if (cards.get(i).getFaceUp() == true) {
												movedCount++;
												// moveSelectionTo works out the pile again from the
												// target sprite's position.
												moveSelectionTo(i);
											}
										}
									}
								}
							}
						}
					}
				}
			}
			if (tapX >= 68 && tapX < 130) {
				if (tapY > 120) {
					if (stack2.size() > 0) {
						for (int i = 0; i < cards.size(); i++) {
							if (selectedCards.get(0) != i) {
								if (deck.get(i) == stack2.get(stack2.size() - 1)) {
									if (cardsOverlap(
											cards.get(selectedCards.get(0)),
											cards.get(i))) {
										if (!clickHandled) {
											// Check if the topmost card is
											// face up
											if (cards.get(i).getFaceUp() == true) {
												movedCount++;
												moveSelectionTo(i);
											}
										}
									}
								}
							}
						}
					}
				}
			}
			if (tapX >= 130 && tapX < 192) {
				if (tapY > 120) {
					if (stack3.size() > 0) {
						for (int i = 0; i < cards.size(); i++) {
							if (selectedCards.get(0) != i) {
								if (deck.get(i) == stack3.get(stack3.size() - 1)) {
									if (cardsOverlap(
											cards.get(selectedCards.get(0)),
											cards.get(i))) {
										if (!clickHandled) {
											// Check if the topmost card is
											// face up
											if (cards.get(i).getFaceUp() == true) {
												movedCount++;
												moveSelectionTo(i);
											}
										}
									}
								}
							}
						}
					}
				}
			}
			if (tapX >= 192 && tapX < 255) {
				if (tapY > 120) {
					if (stack4.size() > 0) {
						for (int i = 0; i < cards.size(); i++) {
							if (selectedCards.get(0) != i) {
								if (deck.get(i) == stack4.get(stack4.size() - 1)) {
									if (cardsOverlap(
											cards.get(selectedCards.get(0)),
											cards.get(i))) {
										if (!clickHandled) {
											// Check if the topmost card is
											// face up
											if (cards.get(i).getFaceUp() == true) {
												movedCount++;
												moveSelectionTo(i);
											}
										}
									}
								}
							}
						}
					}
				}
			}
			if (tapX >= 255 && tapX < 317) {
				if (tapY > 120) {
					if (stack5.size() > 0) {
						for (int i = 0; i < cards.size(); i++) {
							if (selectedCards.get(0) != i) {
								if (deck.get(i) == stack5.get(stack5.size() - 1)) {
									if (cardsOverlap(
											cards.get(selectedCards.get(0)),
											cards.get(i))) {
										if (!clickHandled) {
											// Check if the topmost card is
											// face up
											if (cards.get(i).getFaceUp() == true) {
												movedCount++;
												moveSelectionTo(i);
											}
										}
									}
								}
							}
						}
					}
				}
			}
			if (tapX >= 317 && tapX < 379) {
				if (tapY > 120) {
					if (stack6.size() > 0) {
						for (int i = 0; i < cards.size(); i++) {
							if (selectedCards.get(0) != i) {
								if (deck.get(i) == stack6.get(stack6.size() - 1)) {
									if (cardsOverlap(
											cards.get(selectedCards.get(0)),
											cards.get(i))) {
										if (!clickHandled) {
											// Check if the topmost card is
											// face up
											if (cards.get(i).getFaceUp() == true) {
												movedCount++;
												moveSelectionTo(i);
											}
										}
									}
								}
							}
						}
					}
				}
			}
			if (tapX >= 379) {
				if (tapY > 120) {
					if (stack7.size() > 0) {
						for (int i = 0; i < cards.size(); i++) {
							if (selectedCards.get(0) != i) {
								if (deck.get(i) == stack7.get(stack7.size() - 1)) {
									if (cardsOverlap(
											cards.get(selectedCards.get(0)),
											cards.get(i))) {
										if (!clickHandled) {
											// Check if the topmost card is
											// face up
											if (cards.get(i).getFaceUp() == true) {
												movedCount++;
												moveSelectionTo(i);
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// Now consider the foundations
			if (tapX < 68) {
				if (tapY < 120) {
					if (foundation1.size() > 0) {
						for (int i = 0; i < cards.size(); i++) {
							if (selectedCards.get(0) != i) {
								if (deck.get(i) == foundation1
										.get(foundation1.size() - 1)) {
									if (cardsOverlap(
											cards.get(selectedCards.get(0)),
											cards.get(i))) {
										if (!clickHandled) {
											// Check if the topmost card is
											// face up
											if (cards.get(i).getFaceUp() == true) {
												movedCount++;
												moveSelectionTo(i);
											}
										}
									}
								}
							}
						}
					}
				}
			}
			if (tapX >= 68 && tapX < 130) {
				if (tapY < 120) {
					if (foundation2.size() > 0) {
						for (int i = 0; i < cards.size(); i++) {
							if (selectedCards.get(0) != i) {
								if (deck.get(i) == foundation2
										.get(foundation2.size() - 1)) {
									if (cardsOverlap(
											cards.get(selectedCards.get(0)),
											cards.get(i))) {
										if (!clickHandled) {
											// Check if the topmost card is
											// face up
											if (cards.get(i).getFaceUp() == true) {
												movedCount++;
												moveSelectionTo(i);
											}
										}
									}
								}
							}
						}
					}
				}
			}
			if (tapX >= 130 && tapX < 192) {
				if (tapY < 120) {
					if (foundation3.size() > 0) {
						for (int i = 0; i < cards.size(); i++) {
							if (selectedCards.get(0) != i) {
								if (deck.get(i) == foundation3
										.get(foundation3.size() - 1)) {
									if (cardsOverlap(
											cards.get(selectedCards.get(0)),
											cards.get(i))) {
										if (!clickHandled) {
											// Check if the topmost card is
											// face up
											if (cards.get(i).getFaceUp() == true) {
												movedCount++;
												moveSelectionTo(i);
											}
										}
									}
								}
							}
						}
					}
				}
			}
			if (tapX >= 192 && tapX < 255) {
				if (tapY < 120) {
					if (foundation4.size() > 0) {
						for (int i = 0; i < cards.size(); i++) {
							if (selectedCards.get(0) != i) {
								if (deck.get(i) == foundation4
										.get(foundation4.size() - 1)) {
									if (cardsOverlap(
											cards.get(selectedCards.get(0)),
											cards.get(i))) {
										if (!clickHandled) {
											// Check if the topmost card is
											// face up
											if (cards.get(i).getFaceUp() == true) {
												movedCount++;
												moveSelectionTo(i);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// If the card did not get added to any pile it should just snap back
		// to where it was
		if (movedCount < 1) {
			// Nothing accepted the drop, so the selection goes back home.
			returnSelection();
		}

		// A card still held over the waste area goes back as well
		// -----------------------------------------------------------------------------------------------
		tapX = (int) (tapRawX / scaleX);
		tapY = (int) (tapRawY / scaleY);
		// A release over the waste area (x 255 and up on the top row) also sends back anything
		// still held.
		if (tapX >= 255) {
			if (tapY <= 120) {
				if (cardHeld == true) {
					returnSelection();
				}
			}
		}

		clickHandled = false;
	}

	/**
	 * Chooses the pile from the exact spot of its top sprite: the column x values 9, 71, 133, 195,
	 * 257, 319 and 381 below y 120, and the first four of those on the top row for the
	 * foundations. draw's placement pass keeps pile tops at those exact values, which is why
	 * equality works.
	 */
	public void moveSelectionTo(int i) {
		// Is the top of stack1?
		if (cards.get(i).getX() == 9) {
			if (cards.get(i).getY() > 120) {
				moveToStack1();
			}
		}

		// Is the top of stack2?
		if (cards.get(i).getX() == 71) {
			if (cards.get(i).getY() > 120) {
				moveToStack2();
			}
		}

		// Is the top of stack3?
		if (cards.get(i).getX() == 133) {
			if (cards.get(i).getY() > 120) {
				moveToStack3();
			}
		}

		// Is the top of stack4?
		if (cards.get(i).getX() == 195) {
			if (cards.get(i).getY() > 120) {
				moveToStack4();
			}
		}

		// Is the top of stack5?
		if (cards.get(i).getX() == 257) {
			if (cards.get(i).getY() > 120) {
				moveToStack5();
			}
		}

		// Is the top of stack6?
		if (cards.get(i).getX() == 319) {
			if (cards.get(i).getY() > 120) {
				moveToStack6();
			}
		}

		// Is the top of stack7?
		if (cards.get(i).getX() == 381) {
			if (cards.get(i).getY() > 120) {
				moveToStack7();
			}
		}

		// Is the top of foundation 1?
		if (cards.get(i).getX() == 9) {
			if (cards.get(i).getY() <= 120) {
				moveToFoundation1();
			}
		}

		// Is the top of foundation 2?
		if (cards.get(i).getX() == 71) {
			if (cards.get(i).getY() <= 120) {
				moveToFoundation2();
			}
		}

		// Is the top of foundation 3?
		if (cards.get(i).getX() == 133) {
			if (cards.get(i).getY() <= 120) {
				moveToFoundation3();
			}
		}

		// Is the top of foundation 4?
		if (cards.get(i).getX() == 195) {
			if (cards.get(i).getY() <= 120) {
				moveToFoundation4();
			}
		}

		// A target spot that matches no pile leaves the cards held, and they go back here.
		if (cardHeld) {
			returnSelection();
		}

	}

	/**
	 * Sends each selected card to the lead card's stored home, fanned down 30 per card; a run of
	 * three from 195, 200 goes back to 200, 230 and 260. updateGame moves them and clears
	 * returningCards when they arrive.
	 */
	public void returnSelection() {
		for (int i = 0; i < selectedCards.size(); i++) {
			int initialY = cards.get(selectedCards.get(0)).getOffsetY();
			int initialX = cards.get(selectedCards.get(0)).getOffsetX();
			cards.get(selectedCards.get(i)).setOffsetX(initialX);
			cards.get(selectedCards.get(i)).setOffsetY(initialY + (i * cardSpacing));
			cards.get(selectedCards.get(i)).setReturnToTarget(true);
			cards.get(selectedCards.get(i)).step();
		}
		returningCards = true;
	}

	/**
	 * Appends the selection's values in order, so the grabbed card lands on the old top and the
	 * rest follow it. The caller must have popped them from their source pile first.
	 */
	public void addToStack(int type) {
		switch (type) {
		case 1:
			for (int i = 0; i < selectedCards.size(); i++) {
				stack1.add(deck.get(selectedCards.get(i)));
			}
			break;
		case 2:
			for (int i = 0; i < selectedCards.size(); i++) {
				stack2.add(deck.get(selectedCards.get(i)));
			}
			break;
		case 3:
			for (int i = 0; i < selectedCards.size(); i++) {
				stack3.add(deck.get(selectedCards.get(i)));
			}
			break;
		case 4:
			for (int i = 0; i < selectedCards.size(); i++) {
				stack4.add(deck.get(selectedCards.get(i)));
			}
			break;
		case 5:
			for (int i = 0; i < selectedCards.size(); i++) {
				stack5.add(deck.get(selectedCards.get(i)));
			}
			break;
		case 6:
			for (int i = 0; i < selectedCards.size(); i++) {
				stack6.add(deck.get(selectedCards.get(i)));
			}
			break;
		case 7:
			for (int i = 0; i < selectedCards.size(); i++) {
				stack7.add(deck.get(selectedCards.get(i)));
			}
			break;
		}

		dragging = false;
	}

	/**
	 * Handles a drag onto foundation 1. Only a single card is accepted: value 14 on an empty pile,
	 * or the next value up to 26 on top, so a top of 16 accepts 17. Unlike the tap path the card
	 * is placed at once, so its value is added here.
	 */
	public void moveToFoundation1() {
		if (selectedCards.size() == 1) { // only let 1 card through
			int selectedCardValue = deck.get(selectedCards.get(0));
			if (foundation1.size() == 0) {
				// We let aces get placed here
				if (selectedCardValue == 14) {
					// The sprite is moved before playDropEffects runs, but playDropEffects reads
					// cardX and cardY rather than the sprite's position, so the source pile is
					// still found.
					cards.get(selectedCards.get(0)).setX(9);
					cards.get(selectedCards.get(0)).setY(39);
					playDropEffects();
					foundation1.add(selectedCardValue);
					dragging = false;
					vegasPoints = vegasPoints + 5;
					points = points + 10;
					cardHeld = false;
					return;
				} else {
					// The card does not match the foundation, so return it
					if (cardHeld) {
						returnSelection();
					}
					return;
				}
			} else {
				int last = foundation1.size() - 1;
				if (selectedCardValue > 13 && selectedCardValue <= 26) {
					// Only the next card of the suit can be added
					if (foundation1.get(last) == selectedCardValue - 1) {
						cards.get(selectedCards.get(0)).setX(9);
						cards.get(selectedCards.get(0)).setY(39);
						playDropEffects();
						foundation1.add(selectedCardValue);
						dragging = false;
						vegasPoints = vegasPoints + 5;
						points = points + 10;
						cardHeld = false;
					}

				}
				if (cardHeld) {
					returnSelection();
				}
			}
		} else {
			if (cardHeld) {
				returnSelection();
			}
		}
		dragging = false;
	}

	/**
	 * Pops as many values as are selected from the end of the column. This works because a column
	 * selection always runs from the grabbed card up to the top.
	 */
	public void removeFromStack(int stackNumber) {
		switch (stackNumber) {
		case 1:
			for (int i = 0; i < selectedCards.size(); i++) {
				stack1.remove(stack1.size() - 1);
			}

			break;
		case 2:
			for (int i = 0; i < selectedCards.size(); i++) {
				stack2.remove(stack2.size() - 1);
			}
			break;
		case 3:
			for (int i = 0; i < selectedCards.size(); i++) {
				stack3.remove(stack3.size() - 1);
			}
			break;
		case 4:
			for (int i = 0; i < selectedCards.size(); i++) {
				stack4.remove(stack4.size() - 1);
			}
			break;
		case 5:
			for (int i = 0; i < selectedCards.size(); i++) {
				stack5.remove(stack5.size() - 1);
			}
			break;
		case 6:
			for (int i = 0; i < selectedCards.size(); i++) {
				stack6.remove(stack6.size() - 1);
			}
			break;
		case 7:
			for (int i = 0; i < selectedCards.size(); i++) {
				stack7.remove(stack7.size() - 1);
			}
			break;
		}
	}

	/**
	 * Same as moveToFoundation1, for values 1 to 13, with 1 as the first card.
	 */
	public void moveToFoundation2() {
		if (selectedCards.size() == 1) { // only let 1 card through
			int selectedCardValue = deck.get(selectedCards.get(0));
			if (foundation2.size() == 0) {
				// We let aces get placed here by checking numeric values
				if (selectedCardValue == 1) {
					cards.get(selectedCards.get(0)).setX(71);
					cards.get(selectedCards.get(0)).setY(39);
					playDropEffects();
					foundation2.add(selectedCardValue);
					dragging = false;
					vegasPoints = vegasPoints + 5;
					points = points + 10;
					cardHeld = false;
					return;
				} else {
					// The card does not match the foundation, so return it
					if (cardHeld) {
						returnSelection();
					}
					return;
				}
			} else {
				int last = foundation2.size() - 1;
				if (selectedCardValue <= 13) {
					// Only the next card of the suit can be added
					if (foundation2.get(last) == selectedCardValue - 1) {
						cards.get(selectedCards.get(0)).setX(71);
						cards.get(selectedCards.get(0)).setY(39);
						playDropEffects();
						foundation2.add(selectedCardValue);
						dragging = false;
						vegasPoints = vegasPoints + 5;
						points = points + 10;
						cardHeld = false;
					}

				}
				if (cardHeld) {
					returnSelection();
				}
			}
		} else {
			if (cardHeld) {
				returnSelection();
			}
		}
		dragging = false;
	}

	/**
	 * Same as moveToFoundation1, for values 27 to 39, with 27 as the first card.
	 */
	public void moveToFoundation3() {
		if (selectedCards.size() == 1) { // only let 1 card through
			int selectedCardValue = deck.get(selectedCards.get(0));
			if (foundation3.size() == 0) {
				// We let aces get placed here by checking numeric values
				if (selectedCardValue == 27) {
					cards.get(selectedCards.get(0)).setX(133);
					cards.get(selectedCards.get(0)).setY(39);
					playDropEffects();
					foundation3.add(selectedCardValue);
					dragging = false;
					vegasPoints = vegasPoints + 5;
					points = points + 10;
					cardHeld = false;
					return;
				} else {
					// The card does not match the foundation, so return it
					if (cardHeld) {
						returnSelection();
					}
					return;
				}
			} else {
				int last = foundation3.size() - 1;
				// look at codes 27 - 39 for this suit
				if (selectedCardValue > 26 && selectedCardValue <= 39) {
					// Only the next card of the suit can be added
					if (foundation3.get(last) == selectedCardValue - 1) {
						cards.get(selectedCards.get(0)).setX(133);
						cards.get(selectedCards.get(0)).setY(39);
						playDropEffects();
						foundation3.add(selectedCardValue);
						dragging = false;
						vegasPoints = vegasPoints + 5;
						points = points + 10;
						cardHeld = false;
					}

				}
				if (cardHeld) {
					returnSelection();
				}
			}
		} else {
			if (cardHeld) {
				returnSelection();
			}
		}
		dragging = false;
	}

	/**
	 * Same as moveToFoundation1, for values 40 to 52, with 40 as the first card.
	 */
	public void moveToFoundation4() {
		if (selectedCards.size() == 1) { // only let 1 card through
			int selectedCardValue = deck.get(selectedCards.get(0));
			if (foundation4.size() == 0) {
				// We let aces get placed here by checking numeric values
				if (selectedCardValue == 40) {
					cards.get(selectedCards.get(0)).setX(195);
					cards.get(selectedCards.get(0)).setY(39);
					playDropEffects();
					foundation4.add(selectedCardValue);
					dragging = false;
					vegasPoints = vegasPoints + 5;
					points = points + 10;
					cardHeld = false;
					return;
				} else if (lastPileCode != 40) {
					// The card does not match the foundation, so return it
					if (cardHeld) {
						returnSelection();
					}
					return;
				}
			}
			int last = foundation4.size() - 1;
			// look at codes 40 - 52 for hearts suit
			if (selectedCardValue > 39 && selectedCardValue <= 52) {
				// Only the next card of the suit can be added
				if (foundation4.get(last) == selectedCardValue - 1) {
					cards.get(selectedCards.get(0)).setX(195);
					cards.get(selectedCards.get(0)).setY(39);
					playDropEffects();
					foundation4.add(selectedCardValue);
					dragging = false;
					vegasPoints = vegasPoints + 5;
					points = points + 10;
					cardHeld = false;
				}

			}
			if (cardHeld) {
				returnSelection();
			}
		} else {
			if (cardHeld) {
				returnSelection();
			}
		}
		dragging = false;
	}

	/**
	 * Turns raw touches into game actions. ACTION_DOWN records the point and the press time; a
	 * press released within 200 ms is a tap handled by handleTap, and a longer one releases held
	 * cards through releaseSelection. ACTION_MOVE feeds handleDrag and the drag position.
	 * Coordinates stay raw here, and each handler divides them by scaleX and scaleY.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Handles dragging & all touch events for that matter.
		boolean handled = false;
		float x = event.getX();
		float y = event.getY();
		// ACTION_MASK removes the pointer index bits from the action.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Gives us X and Y coords as soon as we start a touch event
			touchRawX = (int) x;
			touchRawY = (int) y;
			scaledX = (int) (touchRawX / scaleX);
			scaledY = (int) (touchRawY / scaleY);
			// After a win the restart button starts a new game, as the game menu's Restart does.
			if (gameWon && isTappingCard(restartButton)) {
				((Activity) context).recreate();
				// The view's context must be an Activity for the cast above.
				return true;
			}
			// Check if the user touched a card
			for (int i = 0; i < cards.size(); i++) {
				// The press time is marked only when a face-up card lies under the point while
				// picking is allowed, or when the press is in the waste area. Otherwise
				// touchDownTime keeps its earlier value, and the release measures as a long press.
				if (canPick && !dealingPhase && isTappingCard(cards.get(i))
						&& cards.get(i).getFaceUp()) {
					// Mark the time for the start of a possible drag
					touchDownTime = Calendar.getInstance().getTimeInMillis();
					handled = true;
					break;
				}
				if (scaledX > 255 && scaledY < 120) {
					// Mark time when tapping the waste stack
					touchDownTime = Calendar.getInstance().getTimeInMillis();
					handled = true;
					break;
				}
			}
			break;

		case MotionEvent.ACTION_UP: {
			// Stop dragging!
			dragging = false;

			// For example, a press down at 1000 ms and up at 1150 ms gives 150, which is a tap;
			// 250 would count as a release.
			long pressDuration = Calendar.getInstance().getTimeInMillis()
					- touchDownTime;

			tapRawX = (int) x;
			tapRawY = (int) y;
			// A short press is a tap
			if (pressDuration < 200) {
				// Taps are ignored while any animation runs, but canPick is still restored below.
				if (dealingPhase == false) {
					if (movingToFoundation1 == false) {
						if (movingToFoundation2 == false) {
							if (movingToFoundation3 == false) {
								if (movingToFoundation4 == false) {
									if (autoMoving == false) {
										if (drawingFromStock == false) {
											if (returningCards == false) {
												dragging = false;
												handleTap();
											}
										}
									}
								}
							}
						}
					}
				}
				canPick = true;
				handled = true;
				break;
			}
			// Otherwise the held cards are released
			if (canPick == false) {
				// Only a press that picked cards (canPick false) has anything to release.
				releaseSelection();
				canPick = true;
				handled = true;
			}
			break;
		}

		case MotionEvent.ACTION_MOVE:
			// Every move updates the finger position that updateGame uses to carry held cards,
			// even though handleDrag does nothing once cards are held.
			dragRawX = (int) x;
			dragRawY = (int) y;

			if (dealingPhase == false) {
				if (movingToFoundation1 == false) {
					if (movingToFoundation2 == false) {
						if (movingToFoundation3 == false) {
							if (movingToFoundation4 == false) {
								if (autoMoving == false) {
									if (drawingFromStock == false) {
										if (returningCards == false) {
											handleDrag();
											handled = true;
										}
									}
								}
							}
						}
					}
				}
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			// The drag operation was cancelled.
			dragging = false;
			canPick = true;
			handled = true;
			break;

		default:
			handled = super.onTouchEvent(event);
			break;
		}

		return handled;
	}

	/**
	 * An empty column 1 takes only a king (13, 26, 39 or 52); a non-empty one goes through the
	 * stacking rule.
	 */
	public void moveToStack1() {
		if (stack1.size() == 0) {
			// a card is dropped onto an empty stack1 area
			if (deck.get(selectedCards.get(0)) == 13
					|| deck.get(selectedCards.get(0)) == 26
					|| deck.get(selectedCards.get(0)) == 39
					|| deck.get(selectedCards.get(0)) == 52) {
				playDropEffects();
				addToStack(1);
				layoutSelection(0, -1);
				dragging = false;
				cardHeld = false;
			}
			if (cardHeld) {
				returnSelection();
			}
		} else {
			stackOntoStack1();
		}
	}

	/**
	 * Column 1 version of the stacking rule described at stackOntoStack6, laid out at column index
	 * 0.
	 */
	public void stackOntoStack1() {
		int last = stack1.size() - 1;
		int selectedCardValue = deck.get(selectedCards.get(0));
		// Do some math to decide which cards can stack on the passed index

		// CLOVER
		if (selectedCardValue < 13) {
			// AC can stack over 2AD and 2AH
			if (stack1.get(last) == selectedCardValue + 27
					|| stack1.get(last) == selectedCardValue + 40) {
				movedCount++;
				playDropEffects();
				addToStack(1);
				layoutSelection(0, last);
				dragging = false;
				cardHeld = false;
			}
		}

		if (selectedCardValue > 13 && selectedCardValue < 26) {
			// Can stack 2C over 3D and 3H
			if (stack1.get(last) == selectedCardValue + 14
					|| stack1.get(last) == selectedCardValue + 27) {
				movedCount++;
				playDropEffects();
				addToStack(1);
				layoutSelection(0, last);
				dragging = false;
				cardHeld = false;
			}
		}

		if (selectedCardValue > 26 && selectedCardValue < 39) {
			// 2D on top of AS and AC
			if (stack1.get(last) == selectedCardValue - 12
					|| stack1.get(last) == selectedCardValue - 25) {
				movedCount++;
				playDropEffects();
				addToStack(1);
				layoutSelection(0, last);
				dragging = false;
				cardHeld = false;
			}
		}

		if (selectedCardValue > 39 && selectedCardValue < 52) {
			// 2H over 2D and 2S
			if (stack1.get(last) == selectedCardValue - 25
					|| stack1.get(last) == selectedCardValue - 38) {
				movedCount++;
				playDropEffects();
				addToStack(1);
				layoutSelection(0, last);
				dragging = false;
				cardHeld = false;
			}
		}

		// Now take care of kings
		if (selectedCardValue == 13 || selectedCardValue == 26
				|| selectedCardValue == 39 || selectedCardValue == 52) {
			// Allow a King to be placed into an empty stack
			if (stack1.size() == 0) {
				movedCount++;
				playDropEffects();
				addToStack(1);
				layoutSelection(0, last);
				dragging = false;
				cardHeld = false;
			}
		}
		if (cardHeld) {
			returnSelection();
		}
	}

	/**
	 * An empty column 2 takes only a king; a non-empty one goes through stackOntoStack2.
	 */
	public void moveToStack2() {
		int selectedCardValue = deck.get(selectedCards.get(0));

		if (stack2.size() == 0) {
			// a card is dropped onto an empty stack2 area
			if (selectedCardValue == 13 || selectedCardValue == 26
					|| selectedCardValue == 39 || selectedCardValue == 52) {
				playDropEffects();
				addToStack(2);
				layoutSelection(1, -1);
				dragging = false;
				cardHeld = false;
			}
			if (cardHeld) {
				returnSelection();
			}
		} else {
			stackOntoStack2();

		}
	}

	/**
	 * Column 2 version of the stacking rule, laid out at column index 1 (x 71).
	 */
	public void stackOntoStack2() {
		int last = stack2.size() - 1;
		int selectedCardValue = deck.get(selectedCards.get(0));
		// Do some math to decide which cards can stack on the passed index

		// CLOVER
		if (selectedCardValue < 13) {
			// AC can stack over 2AD and 2AH
			if (stack2.get(last) == selectedCardValue + 27
					|| stack2.get(last) == selectedCardValue + 40) {
				movedCount++;
				playDropEffects();
				addToStack(2);
				layoutSelection(1, last);
				dragging = false;
				cardHeld = false;
			}
		}

		if (selectedCardValue > 13 && selectedCardValue < 26) {
			// Can stack 2C over 3D and 3H
			if (stack2.get(last) == selectedCardValue + 14
					|| stack2.get(last) == selectedCardValue + 27) {
				movedCount++;
				playDropEffects();
				addToStack(2);
				layoutSelection(1, last);
				dragging = false;
				cardHeld = false;
			}
		}

		if (selectedCardValue > 26 && selectedCardValue < 39) {
			// 2D on top of AS and AC
			if (stack2.get(last) == selectedCardValue - 12
					|| stack2.get(last) == selectedCardValue - 25) {
				movedCount++;
				playDropEffects();
				addToStack(2);
				layoutSelection(1, last);
				dragging = false;
				cardHeld = false;
			}
		}

		if (selectedCardValue > 39 && selectedCardValue < 52) {
			// 2H over 2D and 2S
			if (stack2.get(last) == selectedCardValue - 25
					|| stack2.get(last) == selectedCardValue - 38) {
				movedCount++;
				playDropEffects();
				addToStack(2);
				layoutSelection(1, last);
				dragging = false;
				cardHeld = false;
			}
		}

		if (cardHeld) {
			returnSelection();
		}
	}

	/**
	 * An empty column 3 takes only a king; a non-empty one goes through stackOntoStack3.
	 */
	public void moveToStack3() {
		int selectedCardValue = deck.get(selectedCards.get(0));

		if (stack3.size() == 0) {
			// a card is dropped onto an empty stack3 area
			if (selectedCardValue == 13 || selectedCardValue == 26
					|| selectedCardValue == 39 || selectedCardValue == 52) {
				playDropEffects();
				addToStack(3);
				layoutSelection(2, -1);
				dragging = false;
				cardHeld = false;
			}
			if (cardHeld) {
				returnSelection();
			}
		} else {
			stackOntoStack3();
		}
	}

	/**
	 * Column 3 version of the stacking rule, laid out at column index 2 (x 133).
	 */
	public void stackOntoStack3() {
		int last = stack3.size() - 1;
		int selectedCardValue = deck.get(selectedCards.get(0));
		// Do some math to decide which cards can stack on the passed index

		// CLOVER
		if (selectedCardValue < 13) {
			// AC can stack over 2AD and 2AH
			if (stack3.get(last) == selectedCardValue + 27
					|| stack3.get(last) == selectedCardValue + 40) {
				movedCount++;
				playDropEffects();
				addToStack(3);
				layoutSelection(2, last);
				dragging = false;
				cardHeld = false;
			}
		}

		if (selectedCardValue > 13 && selectedCardValue < 26) {
			// Can stack 2C over 3D and 3H
			if (stack3.get(last) == selectedCardValue + 14
					|| stack3.get(last) == selectedCardValue + 27) {
				movedCount++;
				playDropEffects();
				addToStack(3);
				layoutSelection(2, last);
				dragging = false;
				cardHeld = false;
			}
		}

		if (selectedCardValue > 26 && selectedCardValue < 39) {
			// 2D on top of AS and AC
			if (stack3.get(last) == selectedCardValue - 12
					|| stack3.get(last) == selectedCardValue - 25) {
				movedCount++;
				playDropEffects();
				addToStack(3);
				layoutSelection(2, last);
				dragging = false;
				cardHeld = false;
			}
		}

		if (selectedCardValue > 39 && selectedCardValue < 52) {
			// 2H over 2D and 2S
			if (stack3.get(last) == selectedCardValue - 25
					|| stack3.get(last) == selectedCardValue - 38) {
				movedCount++;
				playDropEffects();
				addToStack(3);
				layoutSelection(2, last);
				dragging = false;
				cardHeld = false;
			}
		}

		if (cardHeld) {
			returnSelection();
		}
	}

	/**
	 * An empty column 4 takes only a king; a non-empty one goes through stackOntoStack4.
	 */
	public void moveToStack4() {
		int selectedCardValue = deck.get(selectedCards.get(0));

		if (stack4.size() == 0) {
			// a card is dropped onto an empty stack4 area
			if (selectedCardValue == 13 || selectedCardValue == 26
					|| selectedCardValue == 39 || selectedCardValue == 52) {
				playDropEffects();
				addToStack(4);
				layoutSelection(3, -1);
				dragging = false;
				cardHeld = false;
			}
			if (cardHeld) {
				returnSelection();
			}
		} else {
			stackOntoStack4();
		}
	}

	/**
	 * Column 4 version of the stacking rule, laid out at column index 3 (x 195).
	 */
	public void stackOntoStack4() {
		int last = stack4.size() - 1;
		int selectedCardValue = deck.get(selectedCards.get(0));
		// Do some math to decide which cards can stack on the passed index

		// CLOVER
		if (selectedCardValue < 13) {
			// AC can stack over 2AD and 2AH
			if (stack4.get(last) == selectedCardValue + 27
					|| stack4.get(last) == selectedCardValue + 40) {
				movedCount++;
				playDropEffects();
				addToStack(4);
				layoutSelection(3, last);
				dragging = false;
				cardHeld = false;
			}
		}

		if (selectedCardValue > 13 && selectedCardValue < 26) {
			// Can stack 2C over 3D and 3H
			if (stack4.get(last) == selectedCardValue + 14
					|| stack4.get(last) == selectedCardValue + 27) {
				movedCount++;
				playDropEffects();
				addToStack(4);
				layoutSelection(3, last);
				dragging = false;
				cardHeld = false;
			}
		}

		if (selectedCardValue > 26 && selectedCardValue < 39) {
			// 2D on top of AS and AC
			if (stack4.get(last) == selectedCardValue - 12
					|| stack4.get(last) == selectedCardValue - 25) {
				movedCount++;
				playDropEffects();
				addToStack(4);
				layoutSelection(3, last);
				dragging = false;
				cardHeld = false;
			}
		}

		if (selectedCardValue > 39 && selectedCardValue < 52) {
			// 2H over 2D and 2S
			if (stack4.get(last) == selectedCardValue - 25
					|| stack4.get(last) == selectedCardValue - 38) {
				movedCount++;
				playDropEffects();
				addToStack(4);
				layoutSelection(3, last);
				dragging = false;
				cardHeld = false;
			}
		}

		if (cardHeld) {
			returnSelection();
		}
	}

	/**
	 * An empty column 5 takes only a king; a non-empty one goes through stackOntoStack5.
	 */
	public void moveToStack5() {
		int selectedCardValue = deck.get(selectedCards.get(0));

		if (stack5.size() == 0) {
			// a card is dropped onto an empty stack5 area
			if (selectedCardValue == 13 || selectedCardValue == 26
					|| selectedCardValue == 39 || selectedCardValue == 52) {
				playDropEffects();
				addToStack(5);
				layoutSelection(4, -1);
				dragging = false;
				cardHeld = false;
			}
			if (cardHeld) {
				returnSelection();
			}
		} else {
			stackOntoStack5();
		}
	}

	/**
	 * Column 5 version of the stacking rule, laid out at column index 4 (x 257).
	 */
	public void stackOntoStack5() {
		int last = stack5.size() - 1;
		int selectedCardValue = deck.get(selectedCards.get(0));
		// Do some math to decide which cards can stack on the passed index

		// CLOVER
		if (selectedCardValue < 13) {
			// AC can stack over 2AD and 2AH
			if (stack5.get(last) == selectedCardValue + 27
					|| stack5.get(last) == selectedCardValue + 40) {
				movedCount++;
				playDropEffects();
				addToStack(5);
				layoutSelection(4, last);
				dragging = false;
				cardHeld = false;
			}
		}

		if (selectedCardValue > 13 && selectedCardValue < 26) {
			// Can stack 2C over 3D and 3H
			if (stack5.get(last) == selectedCardValue + 14
					|| stack5.get(last) == selectedCardValue + 27) {
				movedCount++;
				playDropEffects();
				addToStack(5);
				layoutSelection(4, last);
				dragging = false;
				cardHeld = false;
			}
		}

		if (selectedCardValue > 26 && selectedCardValue < 39) {
			// 2D on top of AS and AC
			if (stack5.get(last) == selectedCardValue - 12
					|| stack5.get(last) == selectedCardValue - 25) {
				movedCount++;
				playDropEffects();
				addToStack(5);
				layoutSelection(4, last);
				dragging = false;
				cardHeld = false;
			}
		}

		if (selectedCardValue > 39 && selectedCardValue < 52) {
			// 2H over 2D and 2S
			if (stack5.get(last) == selectedCardValue - 25
					|| stack5.get(last) == selectedCardValue - 38) {
				movedCount++;
				playDropEffects();
				addToStack(5);
				layoutSelection(4, last);
				dragging = false;
				cardHeld = false;
			}
		}

		if (cardHeld) {
			returnSelection();
		}
	}

	/**
	 * An empty column 6 takes only a king; a non-empty one goes through stackOntoStack6.
	 */
	public void moveToStack6() {
		int selectedCardValue = deck.get(selectedCards.get(0));

		if (stack6.size() == 0) {
			// a card is dropped onto an empty stack6 area
			if (selectedCardValue == 13 || selectedCardValue == 26
					|| selectedCardValue == 39 || selectedCardValue == 52) {
				playDropEffects();
				addToStack(6);
				layoutSelection(5, -1);
				dragging = false;
				cardHeld = false;
			}
			if (cardHeld) {
				returnSelection();
			}
		} else {
			stackOntoStack6();
		}
	}

	/**
	 * Nothing to do on a resize: draw reads the view's size and recomputes the scale on every
	 * call.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * Loads every bitmap and sound, keeps the card sprites of a game already in play, restarts the
	 * current minute of the clock and starts the game thread with this view and its holder.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		background = new PositionedBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.paneljuego));
		deckSprite = new Button2(BitmapFactory.decodeResource(getResources(),
				R.drawable.backdeck), deckX, deckY, 57, 93);

		// The four bursts sit over the foundations, at x 0, 51, 113 and 175, close to foundation x
		// 9, 71, 133 and 195.
		cloverExplosion = new LoopingSprite(BitmapFactory.decodeResource(getResources(), R.drawable.premioclo), 51, 25, 93, 87, 5);

		trevorExplosion = new LoopingSprite(BitmapFactory.decodeResource(getResources(), R.drawable.explotrevor), 0, 25, 90, 83, 5);

		diamondExplosion = new LoopingSprite(BitmapFactory.decodeResource(getResources(), R.drawable.explodiamond), 113, 25, 95, 91, 5);

		heartExplosion = new LoopingSprite(BitmapFactory.decodeResource(getResources(), R.drawable.exploheart), 175, 25, 82, 85, 5);

		congratsBanner = new OneShotSprite(BitmapFactory.decodeResource(getResources(), R.drawable.congrats), 22, 150, 408, 408, 9);

		// A surface made again for this view keeps the cards of the game in play.
		if (cards == null) {
			cards = new ArrayList<CardSprite>();
		}
		// Only the current minute restarts; minutes and hours are kept.
		secondsMark = System.nanoTime()/1000000000;
		reshuffleButton = new Button2(BitmapFactory.decodeResource(
				getResources(), R.drawable.reshuffle), 94, 500, 260, 44);

		yesButton = new Button2(BitmapFactory.decodeResource(getResources(),
				R.drawable.yesoption), 94, 544, 130, 43);
		noButton = new Button2(BitmapFactory.decodeResource(getResources(),
				R.drawable.nooption), 224, 544, 130, 43);

		restartButton = new Button2(BitmapFactory.decodeResource(getResources(), R.drawable.restart), 20, 480, 200, 54);

		// A pool with one stream, so at most one sound plays at a time.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		cardDropSoundId = soundPool.load(getContext(), R.raw.carddrop, 0);
		moveSoundId = soundPool.load(getContext(), R.raw.palosound, 0);
		dealSoundId = soundPool.load(getContext(), R.raw.reparto, 0);
		flipSoundId = soundPool.load(getContext(), R.raw.dejacarta, 0);

		// The thread is started last, once every sprite, button and sound it may use exists.
		gameThread = new GameLoopThread(getHolder(), this);

		gameThread.setRunning(true);
		gameThread.start();
	}

	/**
	 * Stops the game thread and waits for it to finish before the surface is gone, then releases
	 * the sounds. The loop body runs once, since retry is cleared after the try whether or not the
	 * join was interrupted.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		while (retry) {
			try {
				gameThread.setRunning(false);
				gameThread.join();
				gameThread = null;
				// surfaceCreated loads a new pool when the surface comes back.
				soundPool.release();
			} catch (InterruptedException e) {
				e.printStackTrace();

			}
			retry = false;
		}
	}
}
