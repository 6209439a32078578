/*
 * Moves and draws a card sprite. The constructor cuts four frames from a bitmap sheet into a
 * CappedAnimation. The setters raise boolean motion flags, and step() applies every raised flag
 * once per tick, in the order they appear, so several flags can act in one tick. Flights move by
 * fixed deltas and then snap to a slot column, with the row chosen by dealIndex. Slides move 10
 * pixels a tick to a fixed x, and returns close a fifth of the remaining gap each tick. draw()
 * paints the animator's current frame at x, y, and each flag clears itself when the card arrives.
 */
package renvenex.solitaire;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class CardSprite extends BaseSprite
{
	private int phase = 1;
	/**
	 * Decides each tick whether step() advances the animator or resets it.
	 */
	private boolean faceUp = false;
	private boolean flyToSlot1 = false;
	private boolean flyToSlot2 = false;
	private boolean flyToSlot3 = false;
	private boolean flyToSlot4 = false;
	private boolean flyToSlot5 = false;
	private boolean flyToSlot6 = false;
	private boolean flyToSlot7 = false;
	private boolean slideLeft260 = false;
	private boolean slideLeft290 = false;
	private boolean slideLeft330 = false;
	private boolean slideLeftClamp290 = false;
	private boolean slideLeftClamp320 = false;
	private boolean slideLeftClamp260 = false;
	private boolean slideRight290 = false;
	private boolean slideRight320 = false;
	private boolean returnToSlot1 = false;
	private boolean returnToSlot2 = false;
	private boolean returnToSlot3 = false;
	private boolean returnToSlot4 = false;
	private boolean returnToTarget = false;
	private CappedAnimation animator = new CappedAnimation();
	private Bitmap sheet;
	private int deltaX;
	private int deltaY;
	/**
	 * Read only when a flight ends, to pick the landing row; rows are spaced 30 pixels apart, from
	 * 140 down to 320.
	 */
	private int dealIndex;
	/**
	 * Both gaps are measured to the target before the easing move, and the arrival test reads
	 * those pre-move values.
	 */
	private int gapX;
	private int gapY;

	private int frameIndex;

	//Constructor
	public CardSprite(Bitmap bmp, int x, int y, int w, int h, int dealIndex, int frameIndex)
	{
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
		this.dealIndex = dealIndex;
		this.frameIndex = frameIndex;

		Bitmap[] frames = new Bitmap[4];
		this.sheet = bmp;
		for (int i = 0; i < frames.length; i++)
		{
			// Frames are taken right to left across the sheet. With a width of 57, frames 0 to 3
			// start at x 171, 114, 57 and 0.
			frames[i] = Bitmap.createBitmap(sheet, 171-(this.width * i), 0, this.width, this.height);
		}
		animator.setFrames(frames);
		animator.setFrameDuration(240L);
	}

	//Actually move the sprite
	public void step()
	{
		// Cleared every tick, so they read 0 unless a move ran this tick; if several flags act,
		// they keep the last move's values.
		this.deltaX = 0;
		this.deltaY = 0;

		// Only face-up cards advance the animation; face-down cards reset it every tick.
		if (faceUp) {
			frameIndex = 1;
			animator.advance();
		} else {
			frameIndex = 0;
			animator.reset();
		}

		// Starting from x=116, the card goes 116, 94, 72, 50, and on that third tick it snaps to
		// (9,140) and the flag clears.
		if (flyToSlot1) {
			this.deltaX = -22;
			this.deltaY = 6;
			this.x += deltaX;
			this.y += deltaY;
			//Check if the sprite reached the target slot
			if (this.x <= 50) {
				this.x = 9;
				this.y = 140;
				flyToSlot1 = false;
			}
		}

		// dealIndex 0 to 2 lands on row 140, and anything above 2 lands on row 170.
		if (flyToSlot2) {
			this.deltaX = -21;
			this.deltaY = 7;
			this.x += deltaX;
			this.y += deltaY;
			//Check if the sprite reached the target slot
			if (this.x <= 100) {
				this.x = 71;
				this.y = 140;
				if (dealIndex > 2) {
					this.y = 170;
				}
				flyToSlot2 = false;
			}
		}

		// The row is picked by dealIndex. For example, a dealIndex of 13 gives y=200.
		if (flyToSlot3) {
			this.deltaX = -21;
			this.deltaY = 9;
			this.x += deltaX;
			this.y += deltaY;
			//Check if the sprite reached the target slot
			if (this.x <= 165) {
				this.x = 133;
				this.y = 140;
				if (dealIndex > 6 && dealIndex <= 12) {
					this.y = 170;
				}
				if (dealIndex > 12) {
					this.y = 200;
				}
				flyToSlot3 = false;
			}
		}

		// Rows here run 140, then 170 for dealIndex 7 to 12, 200 for 13 to 17, and 230 above 17.
		if (flyToSlot4) {
			this.deltaX = -18;
			this.deltaY = 10;
			this.x += deltaX;
			this.y += deltaY;
			//Check if the sprite reached the target slot
			if (this.x <= 230) {
				this.x = 195;
				this.y = 140;
				if (dealIndex > 6 && dealIndex <= 12) {
					this.y = 170;
				}
				if (dealIndex > 12 && dealIndex <= 17) {
					this.y = 200;
				}
				if (dealIndex > 17) {
					this.y = 230;
				}
				flyToSlot4 = false;
			}
		}

		// At -11 a tick this flight is slower in x than slots 1 to 4, and it adds a fifth row at
		// 260 for dealIndex above 21.
		if (flyToSlot5) {
			this.deltaX = -11;
			this.deltaY = 9;
			this.x += deltaX;
			this.y += deltaY;
			//Check if the sprite reached the target slot
			if (this.x <= 292) {
				this.x = 257;
				this.y = 140;
				if (dealIndex > 6 && dealIndex <= 12) {
					this.y = 170;
				}
				if (dealIndex > 12 && dealIndex <= 17) {
					this.y = 200;
				}
				if (dealIndex > 17 && dealIndex <= 21) {
					this.y = 230;
				}
				if (dealIndex > 21) {
					this.y = 260;
				}
				flyToSlot5 = false;
			}
		}

		// The card steps on x and y each tick, but this flight ends on y reaching 80, not on x. It
		// then snaps to column 319, with the row chosen by dealIndex.
		if (flyToSlot6) {
			this.deltaX = -7;
			this.deltaY = 12;
			this.x += deltaX;
			this.y += deltaY;
			//Check if the sprite reached the target slot
			if (this.y >= 80) {
				this.x = 319;
				this.y = 140;
				if (dealIndex > 6 && dealIndex <= 12) {
					this.y = 170;
				}
				if (dealIndex > 12 && dealIndex <= 17) {
					this.y = 200;
				}
				if (dealIndex > 17 && dealIndex <= 21) {
					this.y = 230;
				}
				if (dealIndex > 21 && dealIndex <= 24) {
					this.y = 260;
				}
				if (dealIndex > 24) {
					this.y = 290;
				}
				flyToSlot6 = false;
			}
		}

		// With deltaX 0, only y can signal arrival. A dealIndex of 25 or 26 lands at 290, and 27
		// lands at 320.
		if (flyToSlot7) {
			this.deltaX = 0;
			this.deltaY = 12;
			this.x += deltaX;
			this.y += deltaY;
			//Check if the sprite reached the target slot
			if (this.y >= 80) {
				this.x = 381;
				this.y = 140;
				if (dealIndex > 6 && dealIndex <= 12) {
					this.y = 170;
				}
				if (dealIndex > 12 && dealIndex <= 17) {
					this.y = 200;
				}
				if (dealIndex > 17 && dealIndex <= 21) {
					this.y = 230;
				}
				if (dealIndex > 21 && dealIndex <= 24) {
					this.y = 260;
				}
				if (dealIndex == 25 || dealIndex == 26) {
					this.y = 290;
				}
				if (dealIndex == 27) {
					this.y = 320;
				}
				flyToSlot7 = false;
			}
		}

		// The card snaps if it is already within 5 pixels, and otherwise steps left and checks
		// again. From x=280 it reaches 270, then 260, where it snaps and stops.
		if (slideLeft260) {
			if (this.x <= 265) {
				this.x = 260;
				slideLeft260 = false;
			} else {
				this.deltaX = -10;
				this.deltaY = 0;
				this.x += deltaX;
			}
			if (this.x <= 265) {
				this.x = 260;
				slideLeft260 = false;
			}
		}

		if (slideLeft290) {
			if (this.x <= 295) {
				this.x = 290;
				slideLeft290 = false;
			} else {
				this.deltaX = -10;
				this.deltaY = 0;
				this.x += deltaX;
			}
			// This second check allows 10 pixels instead of 5, so from x=310 one step to 300 is
			// enough to snap to 290.
			if (this.x <= 300) {
				this.x = 290;
				slideLeft290 = false;
			}
		}

		if (slideLeft330) {
			if (this.x <= 335) {
				this.x = 330;
				slideLeft330 = false;
			} else {
				this.deltaX = -10;
				this.deltaY = 0;
				this.x += deltaX;
			}
			if (this.x <= 335) {
				this.x = 330;
				slideLeft330 = false;
			}
		}

		// The step runs even after the first check has snapped the card; the second check then
		// snaps it back. From x=262 the card snaps to 260, steps to 250, then snaps to 260 again.
		if (slideLeftClamp260) {
			if (this.x <= 265) {
				this.x = 260;
				slideLeftClamp260 = false;
			}
			this.deltaX = -10;
			this.deltaY = 0;
			this.x += deltaX;
			if (this.x <= 265) {
				this.x = 260;
				slideLeftClamp260 = false;
			}
		}

		if (slideLeftClamp290) {
			if (this.x <= 295) {
				this.x = 290;
				slideLeftClamp290 = false;
			}
			this.deltaX = -10;
			this.deltaY = 0;
			this.x += deltaX;
			if (this.x <= 295) {
				this.x = 290;
				slideLeftClamp290 = false;
			}
		}

		if (slideLeftClamp320) {
			if (this.x <= 325) {
				this.x = 320;
				slideLeftClamp320 = false;
			}
			this.deltaX = -10;
			this.deltaY = 0;
			this.x += deltaX;
			if (this.x <= 325) {
				this.x = 320;
				slideLeftClamp320 = false;
			}
		}

		// Steps right by 10 and clamps on reaching the target. From x=275 the card moves to 285,
		// then to 295, which clamps to 290.
		if (slideRight290) {
			if (this.x >= 290) {
				this.x = 290;
				slideRight290 = false;
			} else {
				this.deltaX = 10;
				this.deltaY = 0;
				this.x += deltaX;
			}
			if (this.x >= 290) {
				this.x = 290;
				slideRight290 = false;
			}
		}

		if (slideRight320) {
			if (this.x >= 320) {
				this.x = 320;
				slideRight320 = false;
			} else {
				this.deltaX = 10;
				this.deltaY = 0;
				this.x += deltaX;
			}
			if (this.x >= 320) {
				this.x = 320;
				slideRight320 = false;
			}
		}

		// Integer easing toward (9,39). From (109,139) both gaps are 100, so the card moves to
		// (89,119), then (73,103), and so on, shrinking by a fifth each tick.
		if (returnToSlot1) {
			this.gapX = this.x - 9;
			this.gapY = this.y - 39;
			this.x = this.x - (this.gapX / 5);
			this.y = this.y - (this.gapY / 5);
			// The gaps are signed, so a card already left of or above the target passes this test
			// at once and snaps straight there.
			if (gapX < 20 && gapY < 20) {
				this.x = 9;
				this.y = 39;
				returnToSlot1 = false;
			}
		}

		if (returnToSlot2) {
			this.gapX = this.x - 71;
			this.gapY = this.y - 39;
			this.x = this.x - (this.gapX / 5);
			this.y = this.y - (this.gapY / 5);
			if (gapX < 20 && gapY < 20) {
				this.x = 71;
				this.y = 39;
				returnToSlot2 = false;
			}
		}

		if (returnToSlot3) {
			this.gapX = this.x - 133;
			this.gapY = this.y - 39;
			this.x = this.x - (this.gapX / 5);
			this.y = this.y - (this.gapY / 5);
			if (gapX < 20 && gapY < 20) {
				this.x = 133;
				this.y = 39;
				returnToSlot3 = false;
			}
		}

		if (returnToSlot4) {
			this.gapX = this.x - 195;
			this.gapY = this.y - 39;
			this.x = this.x - (this.gapX / 5);
			this.y = this.y - (this.gapY / 5);
			if (gapX < 20 && gapY < 20) {
				this.x = 195;
				this.y = 39;
				returnToSlot4 = false;
			}
		}

		//Method that will actually slide the card towards the target slot location
		if (returnToTarget) {
			// The target comes from the getOffsetX and getOffsetY getters inherited from
			// BaseSprite. The easing and arrival rule match the fixed-slot returns above.
			this.gapX = this.x - this.getOffsetX();
			this.gapY = this.y - this.getOffsetY();
			this.x = this.x - (this.gapX / 5);
			this.y = this.y - (this.gapY / 5);
			if (gapX < 20 && gapY < 20) {
				this.x = this.getOffsetX();
				this.y = this.getOffsetY();
				returnToTarget = false;
			}
		}
	}

	//Method to actually draw the sprite
	public void draw(Canvas canvas)
	{
		// Any exception from the bitmap or canvas is caught and dropped, so that frame draws
		// nothing.
		try {
			canvas.drawBitmap(animator.getCurrentFrame(), this.x, this.y, null);
		} catch (Exception e) {}
	}

	public void setFaceUp(boolean bool)
	{
		faceUp = bool;
	}

	public boolean getFaceUp()
	{
		return faceUp;
	}

	public void setFlyToSlot1(boolean bool)
	{
		flyToSlot1 = bool;
	}

	public void setFlyToSlot2(boolean bool)
	{
		flyToSlot2 = bool;
	}

	public void setFlyToSlot3(boolean bool)
	{
		flyToSlot3 = bool;
	}

	public void setFlyToSlot4(boolean bool)
	{
		flyToSlot4 = bool;
	}

	public void setFlyToSlot5(boolean bool)
	{
		flyToSlot5 = bool;
	}

	public void setFlyToSlot6(boolean bool)
	{
		flyToSlot6 = bool;
	}

	public void setFlyToSlot7(boolean bool)
	{
		flyToSlot7 = bool;
	}

	public void setSlideLeft260(boolean bool)
	{
		slideLeft260 = bool;
	}

	public void setSlideLeft290(boolean bool)
	{
		slideLeft290 = bool;
	}

	public void setSlideLeft330(boolean bool)
	{
		slideLeft330 = bool;
	}

	/**
	 * Sets the same flag as setSlideLeft260, so the two calls do the same thing.
	 */
	public void setSlideLeftTo260(boolean bool)
	{
		slideLeft260 = bool;
	}

	public void setSlideLeftClamp290(boolean bool)
	{
		slideLeftClamp290 = bool;
	}

	public void setSlideLeftClamp320(boolean bool)
	{
		slideLeftClamp320 = bool;
	}

	public void setSlideLeftClamp260(boolean bool)
	{
		slideLeftClamp260 = bool;
	}

	public void setSlideRight290(boolean bool)
	{
		slideRight290 = bool;
	}

	public void setSlideRight320(boolean bool)
	{
		slideRight320 = bool;
	}

	public void setReturnToSlot1(boolean bool)
	{
		returnToSlot1 = bool;
	}

	public void setReturnToSlot2(boolean bool)
	{
		returnToSlot2 = bool;
	}

	public void setReturnToSlot3(boolean bool)
	{
		returnToSlot3 = bool;
	}

	public void setReturnToSlot4(boolean bool)
	{
		returnToSlot4 = bool;
	}

	/**
	 * Starts the eased return toward the inherited offset position; step() clears the flag when
	 * the card arrives.
	 */
	public void setReturnToTarget(boolean bool)
	{
		returnToTarget = bool;
	}
}
