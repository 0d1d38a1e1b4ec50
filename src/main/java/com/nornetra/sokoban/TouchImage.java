/*
 * Pairs a visible background image with a transparent touch image of the same size, both inside a
 * private group within the caller's group. The touch image receives input; its listener sets
 * touchd and touchu and gives the background a pressed look (darkened and shrunk) or restores it.
 * Callers poll touched() each frame. It consumes a down/up pair recorded by the listener, or
 * otherwise falls back to the shared GameCursor state through checkCursor. touching() reports a
 * press that is still held, and changeTouch(false) disables input and restores the normal look.
 */
package com.nornetra.sokoban;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class TouchImage {

	// Variables
	private GameCursor cursor;
	private Group group;
	public Group doublegroup;

	/**
	 * Grey level given to the background while pressed; the constructor sets 0.80.
	 */
	private float colorfx; //0 to 1
	/**
	 * Scale given to the background while pressed; the constructor sets 0.95 on both axes.
	 */
	private float scalex;
	private float scaley;

	public float orix;
	public float oriy;

	/**
	 * Listener flags; touched() clears both only once it has seen both set.
	 */
	public boolean touchd = false;
	public boolean touchu = false;
	public Image background;
	public Image touch;

	public boolean docoloreffect = true;
	public boolean doscaleeffect = true;
	public boolean dotouch = true;

	/**
	 * Lets checkCursor switch the look only when the pressed state actually changes.
	 */
	private boolean showingdown;
	public float dark = 0.5f;

	public void setDark() {
		background.setColor(dark,dark,dark,1);

	}
	
	public void resetColor() {
		background.setColor(1,1,1,1);

	}

	/**
	 * Queued on the background, so clearActions or a completed touched() cancels it; after ddelay
	 * it re-enables input and restores full colour.
	 */
	public void delayReset(float ddelay) {
		
		background.addAction(sequence(delay(ddelay), run(new Runnable() {
			public void run () {
				changeTouch(true);
				resetColor();
			}})));
		
	}
	public void changeImage(TextureRegion actort) {

		if (background != null)
			background.remove();

		// Hidden until the next setVisible(true).
		background = new Image(actort);
		background.setVisible(false);
		// Under the touch image, which must stay on top to take the input.
		group.addActorAt(0, background);
	}

	public void clearActions() {
		background.clearActions();
	}
	
	public int getActions() {
		return background.getActions().size;
	}
	
	public TouchImage(TextureRegion actort, TextureRegion toucht, Group mgroup, GameCursor mcursor) {

		cursor = mcursor;

		// A private group lets popUpEffect scale both images together and setZIndex move the pair
		// as one.
		group = new Group();
		mgroup.addActor(group);

		// Set up background image
		background = new Image(actort);
		background.setVisible(false);
		orix =background.getWidth()/2.0f;
		oriy =background.getHeight()/2.0f;
		background.setOrigin(orix, oriy);
		group.addActor(background);

		// Set up Touch image
		touch = new Image(toucht);
		touch.setVisible(false);
		touch.setWidth(background.getWidth());
		touch.setHeight(background.getHeight());
		// Alpha 0 keeps the touch image invisible when drawn while it still receives hits once
		// made visible.
		touch.setColor(0,0,0,0);
		group.addActor(touch);

		SetupTouch();

		setEffectScale(0.95f,0.95f);
		setColorEffect(0.80f);

		showingdown = false;
		doublegroup = null;

	}

	public void changeTouch(boolean tme) {

		dotouch = tme;
		if (!dotouch) {
			showUp();
			touchd = false;
			touchu = false;
		}
	}

	public void SetupTouch() {

		touch.addListener(new InputListener() {
			// Returning true is what makes scene2d deliver the matching touchUp. A release still
			// unconsumed in touchu suppresses the pressed look.
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (dotouch) {
					touchd = true;
					if (!touchu) {
						showDown();
					}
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

					// The release restores the look only if a press was recorded first.
					if (touchd) {
						showUp();
					}
				}
				else 
				{
					touchd=false;
					touchu=false;
				}
			}		
		});
	}

	private void showUp() {
		showingdown = false;
		if (docoloreffect)
			background.setColor(1,1,1,1);
		if (doscaleeffect) {
			background.setOrigin(orix,oriy);
			background.setScale(1, 1);
		}
	}

	private void showDown() {
		showingdown = true;
		if (docoloreffect)
			background.setColor(colorfx,colorfx,colorfx,1);
		if (doscaleeffect) {
			background.setOrigin(orix,oriy);
			background.setScale(scalex, scaley);
		}
	}

	//  Touch API
	public void setZIndex(int zindex) {
		group.setZIndex(zindex);
		background.setZIndex(zindex);
		// Two above the background keeps the touch image on top to catch input.
		touch.setZIndex(zindex+2);
	}

	public void setVisible(boolean seeme) {		
		background.setVisible(seeme);
		touch.setVisible(seeme);
	}

	public void setScale(float x, float y) {

		background.setScale(x, y);
		touch.setScale(x, y);

	}

	public void setX(int x) {
		background.setX(x);
		touch.setX(x);
	}
	public void setY(int y) {
		background.setY(y);
		touch.setY(y);
	}

	public int getWidth() {
		return (int)background.getWidth();
	}
	public int getHeight() {
		return (int)background.getHeight();
	}

	/**
	 * True while the listener holds a press; otherwise asks the cursor.
	 */
	public boolean touching() {

		if (!touchd) 
			return checkCursorDown();
		else
			return true;
	}

	/**
	 * True when the cursor reports a press over the touch image; a non-null doublegroup switches
	 * to isOverDoubleGroup.
	 */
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

		if (touchd && touchu) {
			myTouch = true;
			touchd = false;
			touchu = false;
			// Dropping actions here also cancels any pending delayReset or scaleCycle before
			// snapping the scale back to 1.
			background.clearActions();
			background.setScale(1, 1);

		}
		else
		{
			// Cursor fallback only applies when the image is visible and input is enabled.
			if (touch.isVisible() && dotouch) {
				myTouch = checkCursor();
			}
		}
		return myTouch;
	}

	public void setColor(float r, float g, float b, float a) {
		background.setColor(r, g, b, a);
	}

	public void scaleCycle(float sx, float sy, float t, float sx2, float sy2, float t2, int repeat) {
		background.setOrigin(background.getWidth()/2, background.getHeight()/2);
		// Zero plays the pair of scales once; for example, repeat 3 with times 0.2 and 0.2 pulses
		// three times over 1.2s.
		if (repeat==0)
			background.addAction(sequence(scaleTo(sx,sy,t),scaleTo(sx2,sy2,t2)));
		else
			background.addAction(repeat(repeat,sequence(scaleTo(sx,sy,t),scaleTo(sx2,sy2,t2))));
	}

	public void setEffectScale(float sx, float sy) {
		scalex = sx;
		scaley = sy;
	}
	public void setColorEffect(float sc) {
		colorfx = sc;

	}

	public int getX() {
		return (int)background.getX();
	}
	public int getY() {
		return (int)background.getY();
	}

	/**
	 * A press over the image shows the pressed look. A release over it returns true once and
	 * clears the cursor flags so no other widget takes the same click. A press that moves off
	 * restores the look.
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
						showUp();
						cursor.touchu = false;
						cursor.touchd = false;
					}
					else
					{
						if (!showingdown)
							showDown();
					}
				}
				else 
				{
					if (showingdown) {
						if (touch.isVisible() )
							showUp();
					}
				}
			}
		}
		return myTouch;
	}		

	public void fadeIn(float ftime) {
		background.addAction(Actions.fadeIn(ftime));
	}
	public void fadeOut(float ftime) {
		background.addAction(Actions.fadeOut(ftime));
	}

	public void popUpEffect() {

		// Runs only when the group is idle. It starts at 0.9, springs to 1.1 over 1.6s, then
		// settles back at 0.9 over 0.8s, scaled about the background's centre.
		if (group.getActions().size==0) {
			group.setScale(0.9f, 0.9f);
			group.setOrigin(background.getX()+ background.getWidth()/2, background.getY()+ background.getHeight()/2);
			group.addAction(sequence(scaleTo(1.1f,1.1f,1.6f, Interpolation.elasticOut),scaleTo(0.9f,0.9f,0.8f, Interpolation.swingIn)));
		}
	}
}
