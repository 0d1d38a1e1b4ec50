/*
 * Keeps an invisible hit area in its own Group that records presses, releases and drag positions
 * from scene2d events, and also polls a shared GameCursor. Callers poll touched() for a completed
 * press, touching() for a press being held, and dragged() once per frame to read and clear the
 * drag state. When doublegroup is set, cursor hit tests use isOverDoubleGroup instead of isOver.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class DragPad {
	private GameCursor cursor;
	private Group group;
	public Image touch;
	public Group doublegroup;
	public boolean touchd=false;
	public boolean touchu=false;
	public boolean drag;
	public int dragx,dragy;
	public int ox,oy;
	public float orix,oriy;
	public DragPad(TextureRegion toucht,Group mgroup,GameCursor mcursor,int x,int y) {
		cursor=mcursor;
		group=new Group();
		mgroup.addActor(group);
		touch=new Image(toucht);
		touch.setVisible(false);
		touch.setWidth(x);
		touch.setHeight(y);
		// Alpha 0 keeps the image unseen even after setVisible(true) lets it receive hits.
		touch.setColor(0,0,0,0);
		group.addActor(touch);
		SetupTouch();
		doublegroup=null;
	}
	public void SetupTouch() {
		touch.addListener(new InputListener(){
	        public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
	        	touchd=true;
	        	// Returning true makes scene2d send the later drag and up events for this pointer
	        	// to this listener.
	        	return true;
            }
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
            	// A release only counts after a press on this pad.
            	if (touchd)
            		touchu=true;
            	drag=false;
            }
            public void touchDragged (InputEvent event, float x, float y, int pointer) {
            	drag=true;
            	// Coordinates are local to the image, truncated to int.
            	dragx=(int) x;
            	dragy=(int) y;
            }
        });
	}
	/**
	 * Reports whether a drag event arrived since the last call, then clears the flag. The
	 * coordinates are zeroed only on a call with no drag, so they stay valid until then.
	 */
	public boolean dragged() {
		boolean res=drag;
		if (!drag) {
			dragx=0;
			dragy=0;
		}
		drag=false;
		
		
		return res;
	}
	
	public void setZIndex(int zindex) {
		group.setZIndex(zindex);
		touch.setZIndex(zindex+2);
	}
	public void setVisible(boolean seeit) {
		touch.setVisible(seeit);
	}
	/**
	 * ox and oy track the last set position; touched() refreshes them on an event press.
	 */
	public void setX(int x) {
		touch.setX(x);
		ox=x;
	}
	public void setY(int y) {
		touch.setY(y);
		oy=y;
	}
	/**
	 * Stays true from touchDown until touched() consumes the press.
	 */
	public boolean touching() {
		if (touchd) return true;
		else return(checkCursorDown());
	}
	/**
	 * True when the cursor exists, is down and is over the pad.
	 */
	private boolean checkCursorDown() {
		boolean myTouch = true;
		if (cursor != null) {
			if (cursor.touchd) {
				boolean havetouch;
				if (doublegroup == null)
					havetouch = cursor.isOver(touch);
				else
					havetouch = (cursor.isOverDoubleGroup(touch, doublegroup));
				if (havetouch) {
					if (!cursor.touchd)
						myTouch = false;
				} else
					myTouch = false;
			} else
				myTouch = false;
		} else
			myTouch = false;
		return myTouch;
	}
	/**
	 * When both event flags are set, clears them and reports the press. Otherwise a visible pad
	 * asks the cursor, and a hidden pad returns false.
	 */
	public boolean touched() {
		boolean myTouch=true;
		if (!touchd || !touchu) {
			if (touch.isVisible()) {
				myTouch = checkCursor();
			} else
				myTouch = false;
		} else {
			touchd=false;
			touchu=false;

			ox=getX();
			oy=getY();
		}
		return myTouch;
	}
	private int getX() {
		return (int) touch.getX();
	}
	private int getY() {
		return (int) touch.getY();
	}
	public int getWidth() {
		return (int) touch.getWidth();
	}
	public int getHeight() {
		return (int) touch.getHeight();
	}
	/**
	 * A cursor press counts when down and up are both set over the pad. The method then clears the
	 * cursor's flags so no other control polled later sees the same press.
	 */
	private boolean checkCursor() {
		boolean myTouch = true;
		if (cursor != null) {
			if (cursor.touchd) {
				boolean havetouch;
				if (doublegroup == null)
					havetouch = cursor.isOver(touch);
				else
					havetouch = (cursor.isOverDoubleGroup(touch, doublegroup));
				if (havetouch) {
					if (cursor.touchu) {
						cursor.touchu = false;
						cursor.touchd = false;
					} else
						myTouch = false;
				} else
					myTouch = false;
			} else
				myTouch = false;
		} else
			myTouch = false;
		return myTouch;
	}
}
