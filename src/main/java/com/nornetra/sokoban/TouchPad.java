/*
 * Provides an invisible, fixed-size hit area with the same polling scheme as TouchImage but no
 * background and no visual feedback. A listener on the transparent image records touchd and
 * touchu. touched() consumes a recorded down/up pair, or else checks the shared GameCursor and
 * clears its flags on a release over the area. touching() reports a press still held. Disabling
 * through changeTouch clears both flags so stale presses are not reported later.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class TouchPad {

	// Variables
	private GameCursor cursor;
	private Group group;
	public Group doublegroup;

	public boolean touchd = false;
	public boolean touchu = false;
	public Image touch;

	public boolean dotouch = true;

	/**
	 * x and y are the width and height of the hit area, not its position; the image is added
	 * straight to the caller's group.
	 */
	public TouchPad(TextureRegion toucht, Group mgroup, GameCursor mcursor, int x, int y) {

		cursor = mcursor;

		group = mgroup;

		// Set up Touch image
		touch = new Image(toucht);
		touch.setVisible(false);
		touch.setWidth(x);
		touch.setHeight(y);
		touch.setColor(0,0,0,0);
		group.addActor(touch);

		SetupTouch();

		doublegroup = null;

	}

	public void changeTouch(boolean tme) {

		dotouch = tme;
		if (!dotouch) {
			touchd = false;
			touchu = false;
		}
	}

	public void SetupTouch() {

		touch.addListener(new InputListener() {
			// Returning true is required for scene2d to deliver the matching touchUp.
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (dotouch) {
					touchd = true;
				}
				else {
					touchd=false;
					touchu=false;
				}
				return true;
			}
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {

				if (dotouch) {

					touchu = true;

				}
				else 
				{
					touchd=false;
					touchu=false;
				}
			}		
		});
	}

	//  Touch API
	public void setZIndex(int zindex) {
		// Offset by two to match TouchImage layering.
		touch.setZIndex(zindex+2);
	}

	public void setVisible(boolean seeme) {		
		touch.setVisible(seeme);
	}

	public void setX(int x) {
		touch.setX(x);
	}
	public void setY(int y) {
		touch.setY(y);
	}

	public int getWidth() {
		return (int)touch.getWidth();
	}
	public int getHeight() {
		return (int)touch.getHeight();
	}

	public boolean touching() {

		if (!touchd)
			return checkCursorDown();
		else
			return true;
	}

	private boolean checkCursorDown() {

		boolean myTouch = false;

		if (cursor != null) {
			if (cursor.touchd) {
				boolean havetouch;

				if (doublegroup == null)
					havetouch = cursor.isOver(touch);
				else
					havetouch = cursor.isOverDoubleGroup(touch,doublegroup);

				if (havetouch) {
					if (!cursor.touchd) {
						myTouch = false;
					}
					else {
						myTouch = true;
					}
				}
			}
		}
		return myTouch;		
	}

	public boolean touched() {

		boolean myTouch = false;

		// Both flags must be set; clearing them makes each click count once.
		if (touchd && touchu) {
			myTouch = true;
			touchd = false;
			touchu = false;

		}
		else
		{
			if (touch.isVisible() && dotouch) {
				myTouch = checkCursor();
			}
		}
		return myTouch;
	}


	
	public int getX() {
		return (int)touch.getX();
	}
	public int getY() {
		return (int)touch.getY();
	}

	/**
	 * Clearing the cursor flags on a release over the area keeps other widgets from also claiming
	 * that click.
	 */
	private boolean checkCursor() {

		boolean myTouch = false;

		if (cursor != null) {
			if (cursor.touchd) {
				boolean havetouch;
				if (doublegroup == null)
					havetouch = cursor.isOver(touch);
				else
					havetouch = cursor.isOverDoubleGroup(touch,doublegroup);

				if (havetouch) {
					if (cursor.touchu) {
						myTouch = true;
						cursor.touchu = false;
						cursor.touchd = false;
					}
				}
			}
		}
		return myTouch;
	}		
}
