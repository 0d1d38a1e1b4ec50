/*
 * Builds a pressable button from a background image, a ShadowLabel and a transparent touch image,
 * all inside an inner Group added to the caller's group. A press can come from a direct touch,
 * through the listener on the touch image, or from a GameCursor checked inside touched(). Both
 * paths darken the label and background by a factor and shrink the group about the touch centre
 * while the button is held. touched() is meant to be polled and returns true once per completed
 * press, clearing the flags it used.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class GameButton
{
	public Image background;
	public ShadowLabel label;
	public Image touch;
	public boolean touchd = false;
	public boolean touchu = false;
	public boolean docoloreffect = true;
	public boolean doscaleeffect = true;
	public boolean dotouch = true;
	/**
	 * colorfx darkens and scalex/scaley shrink the button on a plain press; the constructor sets
	 * them to 0.85 and 0.925.
	 */
	private float colorfx;
	private float scalex;
	private float scaley;
	private GameCursor cursor;
	
	private Group parentgroup;
	private Group group;
	public float r;
	public float g;
	public float b;
	public float a;
	public float sr;
	public float sg;
	public float sb;
	public float sa;
	
	public int fontfix;
	
	public boolean showingdown;
	
	/**
	 * Used only by the Pop variants: darken to 0.6, scale to 0.65, and animate over fxtime
	 * seconds.
	 */
	float mcolorfx;
	float mscale;
	float fxtime;
	
	public void setEffectScale(float x_, float y_)
	{
		scalex = x_;
		scaley = y_;
	}
	
	public void setColorEffect(float x_)
	{
		colorfx = x_;
	}
	
	public void setText(String txt_, TextureAtlas atlas_)
	{
		label.setText(txt_, atlas_, group);
	}
	
	public GameButton(TextureRegion background_, String txt_, TextureAtlas atlas_, TextureRegion touch_, Group mgroup, GameCursor mcursor)
	{
		parentgroup = mgroup;
		group = new Group();
		mgroup.addActor(group);
		
		background = new Image(background_);
		background.setVisible(false);
		group.addActor(background);
		label = new ShadowLabel(txt_, atlas_, group);
		label.setVisible(false);
		touch = new Image(touch_);
		touch.setVisible(false);
		touch.setWidth(background.getWidth());
		touch.setHeight(background.getHeight());
		// Alpha 0 makes the touch image invisible but still hit-testable; it has the background's
		// size and is added last, so it sits on top and receives the input.
		touch.setColor(0, 0, 0, 0);
		group.addActor(touch);
		SetupTouch();
		
		fontfix = 0;
		setEffectScale(0.925f, 0.925f);
		setColorEffect(0.85f);
		// White, the glyphs' own colour, until setColor and setShadowColor are called.
		r = g = b = a = sr = sg = sb = sa = 1f;
		
		cursor = mcursor;
		showingdown = false;
		
		mcolorfx = 0.6f;
		mscale = 0.65f;
		fxtime = 0.6f; //600ms
	}
	
	public void SetupTouch()
	{
		touch.addListener(
			new InputListener()
			{
	        	// Returning true makes scene2d send the matching touchUp to this listener; if a
	        	// release is still waiting to be read, the press look is not applied again.
	        	@Override
	            public boolean touchDown(InputEvent event, float x_, float y_, int pointer, int button)
	                {
	        			if (dotouch)
	        			{
	    	        		touchd = true;
		        	        if (!touchu)
		        	        {
		        	        	showDown();
		        	        }
	        	        } else {
	        	        	touchd = false;
	        	        }
	                   return true;
	                }
	                
	                @Override
	                public void touchUp(InputEvent event, float x_, float y_, int pointer, int button)
	                {
	        			if (dotouch)
	        			{
	    	        		touchu = true;
		        	        // The button is only lifted if its own touchDown was seen, so a
		        	        // release that starts elsewhere and ends here does not change its
		        	        // look.
		        	        if (touchd)
		        	        {
		        	        	showUp();
		        	        }
	        	        } else {
	        	        	touchu = false;
	        	        }
	                }
	                
	        }
		);
	}
	
	public void showDown()
	{
		if (docoloreffect)
		{
		    // The darkening multiplies the stored base colours, so with colorfx 0.85 a white label
		    // becomes 0.85 grey and showUp can restore the exact base.
		    background.setColor(colorfx, colorfx, colorfx, 1f);
	        label.setColor(r * colorfx, g * colorfx, b * colorfx, a);
	        label.setShadowColor(sr * colorfx, sg * colorfx, sb * colorfx, sa);
		}
		if (doscaleeffect)
		{
		    // Scaling about the touch image's centre makes the button shrink in place instead of
		    // toward the group's corner.
		    group.setOrigin(touch.getX() + (touch.getWidth() / 2), touch.getY() + (touch.getHeight() / 2));
		    group.setScale(scalex, scaley);
		}
		showingdown = true;
	}
	
	public void setColor(float r_, float g_, float b_, float a_)
	{
		r = r_;
		g = g_;
		b = b_;
		a = a_;
		label.setColor(r, g, b, a);
	}
	
	public void setShadowColor(float r_, float g_, float b_, float a_)
	{
		sr = r_;
		sg = g_;
		sb = b_;
		sa = a_;
		label.setShadowColor(sr, sg, sb, sa);
	}
	
	public void showDownPop()
	{
		 background.setColor(mcolorfx, mcolorfx, mcolorfx, 1f);
		 label.setColor(r * mcolorfx, g * mcolorfx, b * mcolorfx, a);
		 label.setShadowColor(sr * mcolorfx, sg * mcolorfx, sb * mcolorfx, sa);
	    group.setOrigin(touch.getX() + (touch.getWidth() / 2), touch.getY() + (touch.getHeight() / 2));
	    // Animates rather than jumps to mscale, with elasticOut giving a bounce over fxtime (0.6
	    // s).
	    group.addAction(Actions.scaleTo(mscale, mscale, fxtime, Interpolation.elasticOut));
		showingdown = true;
	}

	public void showDownNoPop()
	{
		// Copies the label's current colours into the base fields before darkening, so a later
		// showUp restores those colours.
		r = label.r;
		g = label.g;
		b = label.b;
		a = label.a;
		sr = label.sr;
		sg = label.sg;
		sb = label.sb;
		sa = label.sa;
		 background.setColor(mcolorfx, mcolorfx, mcolorfx, 1f);
		 label.setColor(r * mcolorfx, g * mcolorfx, b * mcolorfx, a);
		 label.setShadowColor(sr * mcolorfx, sg * mcolorfx, sb * mcolorfx, sa);
	    group.setOrigin(touch.getX() + (touch.getWidth() / 2), touch.getY() + (touch.getHeight() / 2));
	    group.setScale(mscale, mscale);
		showingdown = true;
	}
	
	public void showUp()
	{
		if (docoloreffect)
		{
			background.setColor(1f, 1f, 1f, 1f);
		    label.setColor(r, g, b, a);
		    label.setShadowColor(sr, sg, sb, sa);
		}
		if (doscaleeffect)
		{
		    group.setOrigin(touch.getX() + (touch.getWidth() / 2), touch.getY() + (touch.getHeight() / 2));
		    group.setScale(1, 1);
		}
		showingdown = false;
		
	}
	
	public void showUpPop()
	{
		 background.setColor(1f, 1f, 1f, 1f);
	     label.setColor(r, g, b, a);
	     label.setShadowColor(sr, sg, sb, sa);
	    group.setOrigin(touch.getX() + (touch.getWidth() / 2), touch.getY() + (touch.getHeight() / 2));
	    group.addAction(Actions.scaleTo(1, 1, fxtime, Interpolation.elasticOut));
		showingdown = false;
	}
	
	public void setZIndex(int z_)
	{
		group.setZIndex(z_);
		background.setZIndex(z_);
		label.setZIndex(z_ + 1);
		// Puts the touch image above the label by an offset that grows by three per character; for
		// z 2 and text "PLAY" it is 2 + 1 + 12 + 1 = 16.
		touch.setZIndex(z_ + 1 + (label.getText().length() * 3) + 1);
	}
	
	public void setVisible(boolean onoff_)
	{
		background.setVisible(onoff_);
		label.setVisible(onoff_);
		touch.setVisible(onoff_);
	}
	
	public void setX(int x_)
	{
	    background.setX(x_);
	    // Centres the label on the background; for x 50, background width 200 and label width 120,
	    // the label's x is 90.
	    label.setX(x_ + ((background.getWidth() - label.getWidth()) / 2f));
	    touch.setX(x_);
	}
	
	public void setY(int y_)
	{
		background.setY(y_);
		// The label sits 0.65 of its own height below the background's y.
		label.setY(background.getY() - (label.getHeight() * 0.65f));
		touch.setY(y_);
	}
	
	public int getX()
	{
		return (int) background.getX();
	}
	
	public int getY()
	{
		return (int) background.getY();
	}
	
	public int getBackWidth()
	{
		return (int) background.getWidth();
	}
	
	/**
	 * Returns whichever of the label and background is wider, so long text is counted.
	 */
	public int getWidth()
	{
		if (label.getWidth() > background.getWidth())
		{
			return (int) label.getWidth();
		} else {
			return (int) background.getWidth();
		}
	}
	
	public int getHeight()
	{
		return (int) background.getHeight();
	}
	
	public boolean touching()
	{
		return touchd;
	}
	
	/**
	 * A touch release is reported once, then both flags are cleared; if none is waiting, the
	 * cursor is checked, but only while the touch image is visible.
	 */
	public boolean touched()
	{
		boolean myTouch;
		if (dotouch)
		{
			if (touchd && touchu)
			{
				touchd = false;
				touchu = false;
				myTouch = true;
			} else {
				if (touch.isVisible() && dotouch)
				{
					myTouch = checkCursor();
				} else {
					myTouch = false;
				}
			}
		} else {
			// While touch is disabled the flags are cleared, so a press made then is not reported
			// once touch is enabled again.
			touchd = false;
			touchu = false;
			myTouch = false;
		}
		return myTouch;
	}
	
	private boolean checkCursor()
	{
		boolean myTouch;
		if (cursor != null)
		{
			if (cursor.touchd)
			{
				// The touch image's parent is the inner group, so parentgroup is passed as the
				// group whose offset adjusts the hit area.
				if (cursor.isOverDoubleGroup(touch, parentgroup))
				{
					if (cursor.touchu)
					{
						showUp();
						// Clearing the cursor's flags uses up the release, so a second button
						// checked in the same frame does not also report it.
						cursor.touchu = false;
						cursor.touchd = false;
						myTouch = true;
					} else {
						if (!showingdown)
						{
							showDown();
						}
						myTouch = false;
					}
				} else {
					// If the cursor slides off while the button is shown pressed, the normal look
					// is restored.
					if (showingdown)
					{
						if (touch.isVisible())
						{
							showUp();
						}
					}
					myTouch = false;
				}
			} else {
				myTouch = false;
			}
		} else {
			myTouch = false;
		}
		return myTouch;
	}
	
}
