/*
 * Draws a cursor image moved by direction flags at a speed scaled by the frame time and kept
 * inside the screen limits. It also holds a press state that buttons read and clear. setImage and
 * setMax must be called before show(), which is meant to run every frame. centerDown and centerUp
 * set the press flags, and show() clears a release that nothing has read after 100 ms. Hit tests
 * use a hotspot at the image's top centre.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class GameCursor
{
	public int x;
	public int y;
	private int imagew;
	private int imageh;
	public boolean touchd = false;
	public boolean touchu = false;
	public boolean left = false;
	public boolean right = false;
	public boolean up = false;
	public boolean down = false;
	private int w;
	private int h;
	private int maxwidth;
	private int maxheight;
	private float speed;
	private Image image;
	private long uptimer;
	public boolean alwayson;
	public boolean active;
	
	public GameCursor(boolean alwayson_)
	{
		alwayson = alwayson_;
		uptimer = 0L;
	}
	
	public void setSpeed(float speed_)
	{
		speed = speed_;
	}
	
	public boolean isActive()
	{
		if (!alwayson)
		{
			// When alwayson is set it overrides active; in this code only centerDown sets active
			// to true.
			return active;
		} else {
			return true;
		}
	}
	
	public void setImage(TextureRegion image_, Group mgroup)
	{
		image = new Image(image_);
		image.setVisible(false);
		image.setZIndex(5);
		mgroup.addActor(image);
		imageh = (int) image.getHeight();
		// imagew is half the image width and imageh is its full height, which puts the hotspot (x
		// + imagew, y + imageh) at the top centre of the image.
		imagew = (int) (image.getWidth() / 2);
		w = (int) image.getWidth();
		h = (int) image.getHeight();
	}
	
	public void show()
	{
		float delta = Gdx.graphics.getDeltaTime();
		// speed / (1 / delta) equals speed * delta, so speed is in pixels per second; for speed
		// 300 at 1/60 s each step is 5 px, and a product below 1 truncates to no movement.
		delta = 1 / delta;
		if (left)
		{
			x -= (int) (speed / delta);
		}
		if (right)
		{
			x += (int) (speed / delta);
		}
		if (down)
		{
			y -= (int) (speed / delta);
		}
		if (up)
		{
			y += (int) (speed / delta);
		}
		// Keeps the whole image inside the width, and inside the height at the top.
		if (x > (maxwidth - w))
		{
			x = (maxwidth - w);
		}
		if (x < 0)
		{
			x = 0;
		}
		if (y > (maxheight - h))
		{
			y = (maxheight - h);
		}
		// At the bottom the image may go half its height below zero.
		if (y < -(imageh / 2))
		{
			y = -(imageh / 2);
		}
		if ((!alwayson) && (!active))
		{
			image.setVisible(false);
		} else {
			image.setX(x);
			image.setY(y);
			image.setVisible(true);
		}
		// uptimer is 0 when no release is pending; a release still unread after 100 ms clears both
		// flags.
		if (uptimer != 0L)
		{
			if (touchd && touchu)
			{
				if (System.currentTimeMillis() - uptimer > 100)
				{
					uptimer = 0L;
					touchd = false;
					touchu = false;
				}
			} else {
				uptimer = 0L;
			}
		}
	}
	
	public void setMax(int w_, int h_)
	{
		maxwidth = w_;
		maxheight = h_;
	}
	
	public void setCoords(int x_, int y_)
	{
		x = x_;
		y = y_;
	}
	
	public void centerDown()
	{
		touchd = true;
		touchu = false;
		active = true;
	}
	
	public void centerUp()
	{
		touchu = true;
		uptimer = System.currentTimeMillis();
	}
	
	public boolean isOver(Image area_)
	{
		int areax_ = (int) area_.getX();
		int areay_ = (int) area_.getY();
		int offset_;
		Group tgroup_ = area_.getParent();
		if (tgroup_ != null)
		{
			offset_ = (int) tgroup_.getX();
			if (offset_ > 0)
			{
				areax_ = areax_ - offset_;
			} else {
				areax_ = areax_ + offset_;
			}
			offset_ = (int) tgroup_.getY();
			if (offset_ > 0)
			{
				areay_ = areay_ + offset_;
			} else {
				areay_ = areay_ - offset_;
			}
		}
		// The hotspot must be strictly inside the area, so a point exactly on an edge does not
		// count.
		return ((x + imagew) > areax_) && 
				((x + imagew) < (areax_ + (area_.getWidth()))) &&
				((y + imageh) > areay_) &&
				((y + imageh) < (areay_ + (area_.getHeight())));
	}
	
	public boolean isOverDoubleGroup(Image area_, Group tgroup_)
	{
		int areax_ = (int) area_.getX();
		int areay_ = (int) area_.getY();
		int offset_;
		if (tgroup_ != null)
		{
			offset_ = (int) tgroup_.getX();
			if (offset_ > 0)
			{
				areax_ = areax_ - offset_;
			} else {
				areax_ = areax_ + offset_;
			}
			offset_ = (int) tgroup_.getY();
			if (offset_ > 0)
			{
				areay_ = areay_ + offset_;
			} else {
				areay_ = areay_ - offset_;
			}
		}
		return ((x + imagew) > areax_) && 
				((x + imagew) < (areax_ + (area_.getWidth()))) &&
				((y + imageh) > areay_) &&
				((y + imageh) < (areay_ + (area_.getHeight())));
	}
	
	public int getX()
	{
		return x + imagew;
	}
	
	public int getY()
	{
		return y + imageh;
	}
	
	public int getHeight()
	{
		return imageh;
	}
	
	/**
	 * This returns half the image width, the hotspot's x offset, not the full width.
	 */
	public int getWidth()
	{
		return imagew;
	}
	
	
}
