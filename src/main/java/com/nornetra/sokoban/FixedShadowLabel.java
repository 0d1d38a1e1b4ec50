/*
 * Draws a string as one libGDX Image per character, taken from a font atlas, and pairs each one
 * with a second Image of the same region offset by shadowx and shadowy to act as a drop shadow,
 * laid out in fixed-width cells. setText builds both image arrays and adds them to the given
 * Group, then setX and setY place them. Most other methods walk the arrays up to the first null
 * slot, so they rely on setText having filled a contiguous prefix. setUpTouch adds an invisible
 * hit area whose listener, together with touched, checkCursor and touchEffectOnly, drives showDown
 * and showUp, which dim and shrink the glyphs while pressed and restore them afterwards.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class FixedShadowLabel {
	/**
	 * Press multipliers used by showDown: colorfx scales the RGB of glyphs and shadows, and scalex
	 * and scaley become their scale while pressed.
	 */
	private float colorfx,scalex,scaley;
	protected Image touch;
	/**
	 * touchd and touchu record listener down and up events until touched sees both and clears
	 * them; the do flags decide whether the colour and scale press effects apply.
	 */
	private boolean touchd,touchu,docoloreffect,doscaleeffect;
	public static final int maxchars = 164;
	
	
	/**
	 * Colours last set for glyphs (r to a) and shadows (sr to sa); showUp restores them, showDown
	 * dims their RGB and fadeIn fades back to them.
	 */
	public float r,g,b,a;
	public float sr,sg,sb,sa;
	
	/**
	 * actor holds the glyph images and sactor the shadow images at the same index; the first null
	 * in actor marks the end of the current text.
	 */
	public Image[] actor = new Image[maxchars];
	private TextureRegion[] region = new TextureRegion[maxchars];
	protected Image[] sactor = new Image[maxchars];
	private TextureRegion[] sregion = new TextureRegion[maxchars];
	
	private float [] lx = new float[maxchars];
	private float [] ly = new float[maxchars];
	/**
	 * Unscaled size of each glyph region, zeroed past the text; getHeight uses the tallest lh, and
	 * moveFadeScale advances by lw instead of the fixed cell width.
	 */
	protected float [] lw = new float[maxchars];
	private float [] lh = new float[maxchars];
	
	private FontChars fontchars = new FontChars();
	
	private String text;
	protected float x,y, kerf,shadowx,shadowy;
	/**
	 * wide is the cell width every character occupies and owide the unscaled value measured in the
	 * constructor; setScale sets wide to owide times fontscalex, truncated to an int.
	 */
	private int wide;
	private Image wideimage;
	private int owide;
	protected float fontscalex=1f,fontscaley=1f;
	/**
	 * True between showDown and showUp, so the cursor checks do not reapply the same effect on
	 * every poll.
	 */
	private boolean showingdown;
	private GameCursor cursor;
	
	public FixedShadowLabel(String stext, TextureAtlas fontatlas,Group group)
	{
		text = stext;
		x=0;
		y=0;
		kerf = 0;
		shadowx = 0;
		shadowy = 0;
		
		wide = 0;
		// Takes the widest of the ten regions named "3" followed by a digit 0 to 9 as the fixed
		// cell width for all characters; each temporary Image is only measured.
		for(int cwi =0;cwi<10;cwi++)
		{
			if(wideimage!=null)
			{
				wideimage.remove();
				wideimage = null;
			}
			wideimage = new Image(fontatlas.findRegion("3" + cwi));
			if(wideimage.getWidth()>wide)
				wide = (int) wideimage.getWidth();	
		}
		if(wideimage!=null)
		{
			wideimage.remove();
			wideimage = null;
		}
		
		owide = wide;
		
		for(int cwi=0;cwi<actor.length;cwi++)
		{
			lx[cwi] = 0;
			ly[cwi] = 0;
		}
		
		// x, y and shadowx must be zeroed, and the scale 1, before this call, since setText picks the
		// default shadow when shadowx is 0 and then re-places the glyphs at x and y.
		setText(text,fontatlas,group);
		// Default press effect is 95% scale and 70% brightness, so a white glyph dims to 0.7 per
		// channel while held.
		setEffectScale(0.95f,0.95f);
		setColorEffect(0.7f);
		// White, the glyphs' own colour, until setColor and setShadowColor are called.
		r = g = b = a = sr = sg = sb = sa = 1f;
		
		fontscalex = 1f;
		fontscaley =1f;
		
		showingdown = false;
		
		cursor = null;
	}
	
	public void setEffectScale(float sx,float sy)
	{
		scalex = sx;
		scaley = sy;
	}
	
	public void setColorEffect(float sc)
	{
		colorfx = sc;
	}
	
	/**
	 * Can be called again, because any previous hit area is removed first. The new one starts
	 * invisible and fully transparent and is sized from the current text at call time;
	 * setVisible(true) shows it.
	 */
	public void setUpTouch(TextureRegion touchregion,Group group,GameCursor mcursor )
	{
		cursor = mcursor;
		touchd =false;
		touchu = false;
		
		docoloreffect =true;
		doscaleeffect = true;
		
		if(touch != null)
			touch.remove();
	
		touch = new Image(touchregion);
		touch.setWidth(this.getWidth());
		touch.setHeight(this.getHeight());
		touch.setVisible(false);
		touch.setColor(0, 0, 0, 0);
		
		group.addActor(touch);
		
		touch.addListener(new InputListener() {
			@Override
	        public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
	                	
				// A press starts the dimmed look unless an up is already recorded and not yet
				// consumed by touched; returning true lets this actor receive the matching
				// touchUp.
				touchd = true;	
				if(!touchu)
	                	showDown();	              	
				return true;
		        }
		    
		    @Override
	        public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
	        	// An up restores the look only after a recorded down, and it stays recorded until
	        	// touched consumes the pair.
	        	touchu =true;
	        	if(touchd)
	        		showUp();
	        }
		});
	}
	
	public int getZIndex()
	{
		return actor[0].getZIndex();
	}
	
	public void showUp()
	{
		showingdown = false;
		if(docoloreffect)
		{
			for(int ci = 0;actor[ci]!=null;ci++)
			{
				actor[ci].setColor(r, g, b, a);
				sactor[ci].setColor(sr, sg, sb, sa);
			}
		}
		if(doscaleeffect)
		{
			for(int ci = 0;actor[ci]!=null;ci++)
			{
				// The origin is set to the glyph centre so that scaling shrinks each character
				// around its middle; the shadow uses the glyph's size for its origin.
				actor[ci].setOrigin(actor[ci].getWidth()/2, actor[ci].getHeight()/2);
				sactor[ci].setOrigin(actor[ci].getWidth()/2, actor[ci].getHeight()/2);
				
				actor[ci].setScale(1, 1);
				sactor[ci].setScale(1, 1);
			}
		}
	}
	
	public void showDown()
	{
		showingdown = true;
		if(docoloreffect)
		{
			for(int ci = 0;actor[ci]!=null;ci++)
			{
				actor[ci].setColor(r*colorfx, g*colorfx, b*colorfx, a);
				sactor[ci].setColor(sr*colorfx, sg*colorfx, sb*colorfx, sa);
			}
		}
		if(doscaleeffect)
		{
			for(int ci = 0;actor[ci]!=null;ci++)
			{
				actor[ci].setOrigin(actor[ci].getWidth()/2, actor[ci].getHeight()/2);
				sactor[ci].setOrigin(actor[ci].getWidth()/2, actor[ci].getHeight()/2);
				
				actor[ci].setScale(scalex, scaley);
				sactor[ci].setScale(scalex, scaley);
			}
		}
	}
	
	/**
	 * Returns true once for each completed listener press and clears both flags. Otherwise, a
	 * visible hit area defers to checkCursor and a hidden one reports false.
	 */
	public boolean touched()
	{
		boolean myTouch=true;
		
		if(touchd&&touchu)
		{
			touchd = false;
			touchu =false;	
		}
		else
		{
			if(touch.isVisible())
			{
				myTouch = checkCursor();
			}
			else
				myTouch= false;
		}
		
		return myTouch;
	}
	
	/**
	 * Removes all previous glyph and shadow images from their group, then creates a glyph and a
	 * shadow for each character in string order. Each shadow is added after its glyph, so it draws
	 * on top until setZIndex reorders them.
	 */
	public void setText(String stext,TextureAtlas fontatlas,Group group)
	{
		text = stext;
		
		for(int mi =0;mi<actor.length;mi++)
		{
			lw[mi] = 0f;
			lh[mi] = 0f;
				
			if(actor[mi]!=null)
			{
				actor[mi].remove();
				actor[mi] = null;
				
				sactor[mi].remove();
				sactor[mi] = null;
			}
		}
		
		String imagefile;
		char letter;
		for(int mi =0;mi<text.length();mi++)
		{
			letter = text.charAt(mi);
			
			// getChar gives the atlas region name for this character, or null when the font table
			// lacks it.
			imagefile = fontchars.getChar(letter);
			
			region[mi] = fontatlas.findRegion(imagefile);
			actor[mi] = new Image(region[mi]);
			group.addActor(actor[mi]);
			
			lw[mi] = actor[mi].getWidth();
			lh[mi] = actor[mi].getHeight();
			
			sregion[mi] = fontatlas.findRegion(imagefile);
			sactor[mi] = new Image(sregion[mi]);
			group.addActor(sactor[mi]);
		}
		
		// set default shadows based on char width /height
		if(shadowx==0)
		{
			// Default offset from the first glyph: a 50x40 region gives shadowx 4 and shadowy 1.2.
			// Once nonzero, shadowx is kept across later setText calls, including the negative
			// value set by shadowRight.
			shadowx = (actor[0].getWidth() * 0.08f);
			shadowy = (actor[0].getHeight() * 0.03f);
		}
			
		// Re-applies the stored position so the new images line up where the old label was.
		setX(x);
		setY(y);
	}
	
	public void clearActions()
	{
		for(int ca = 0;actor[ca]!=null;ca++)
		{
			actor[ca].clearActions();
			sactor[ca].clearActions();
		}
	}
	
	public void setOffSets(float ox,float oy)
	{
		shadowx = ox;
		shadowy = oy;
	}
	
	public void shadowRight()
	{
		// mirror the horizontal shadow offset
		shadowx= -shadowx;
	}
	
	public void setVisible(boolean visible)
	{
		// Spaces stay hidden whatever the value of visible; hiding also stops any running actions.
		for(int vi=0;actor[vi]!=null && vi<text.length();vi++)
		{
			actor[vi].setVisible(visible);
			sactor[vi].setVisible(visible);
			
			if(text.charAt(vi)==' ')
			{
				actor[vi].setVisible(false);
				sactor[vi].setVisible(false);
			}
			
			if(!visible)
			{
				actor[vi].clearActions();
				sactor[vi].clearActions();
			}	
		}
		
		if(touch!=null)
			touch.setVisible(visible);
	}
	
	/**
	 * Scaling works around each image's current origin. wide grows by the same factor, for example
	 * owide 30 with x 1.5 gives 45, but positions only change on a later setX.
	 */
	public void setScale(float x,float y)
	{
		fontscalex = x;
		fontscaley = y;
		wide = (int) (fontscalex*owide);
		
		for(int vi=0;actor[vi]!=null&&vi<text.length();vi++)
		{	
			actor[vi].setScale(x, y);
			sactor[vi].setScale(x, y);
		}
	}
	
	/**
	 * Shadows get zindex, zindex+1 and so on, then every glyph is moved to a higher index and the
	 * hit area higher still, so glyphs draw over shadows and the hit area draws last.
	 */
	public void setZIndex(int zindex)
	{
		int zi;
		for(zi=0;actor[zi]!=null;zi++)
			sactor[zi].setZIndex(zindex+zi);
		for(zi=0;actor[zi]!=null;zi++)
			actor[zi].setZIndex(zindex+maxchars+1);
		
		if(touch!=null)
			touch.setZIndex(zi+zindex+maxchars*2);
	}
	
	/**
	 * Stores the colour for showUp, showDown and fadeIn; spaces get alpha 0 so they never show.
	 */
	public void setColor(float mr,float mg,float mb,float ma)
	{
		a = ma;
		r = mr;
		b = mb;
		g = mg;
		
		for(int ci =0;actor[ci]!=null;ci++)
		{
			if(text.charAt(ci)!=' ')
				actor[ci].setColor(mr, mg, mb, ma);
			else
				actor[ci].setColor(mr, mg, mb, 0f);
		}
	}
	
	public void setShadowColor(float mr,float mg,float mb,float ma)
	{
		sa = ma;
		sr = mr;
		sb = mb;
		sg = mg;
		
		for(int ci =0;actor[ci]!=null;ci++)
		{
			if(text.charAt(ci)!=' ')
				sactor[ci].setColor(mr, mg, mb,ma);
			else
				sactor[ci].setColor(mr, mg, mb,0f);
		}
	}
	
	public void fadeOut(float t)
	{
		for(int fi =0;actor[fi]!=null;fi++)
		{
			actor[fi].addAction(Actions.fadeOut(t));
			sactor[fi].addAction(Actions.fadeOut(t));
		}
	}
	
	/**
	 * Each image starts at alpha 0 with the stored RGB, so the fade always runs from transparent
	 * to the stored colour.
	 */
	public void fadeIn(float t)
	{
		for(int fi =0;actor[fi]!=null;fi++)
		{
			actor[fi].setColor(r,g,b,0);
			sactor[fi].setColor(sr, sg,sb,0);
			
			actor[fi].addAction(Actions.fadeIn(t));
			sactor[fi].addAction(Actions.fadeIn(t));
		}
	}
	
	/**
	 * Moves the label to dx,dy over t seconds, with the top of each glyph aligned to the tallest
	 * one. After a hold of t*nofadepercentage seconds, in which rotateTo(0) serves only as a
	 * delay, each image fades and scales to s, then is hidden. For example, t 2 with 0.25 gives a
	 * 0.5 s hold and a 1.5 s fade. Characters advance by their own width lw plus kerf.
	 */
	public void moveFadeScale(int dx,int dy,float t,float s,float nofadepercentage)
	{
		if(touch!=null)
		{
			touch.setX(dx);
			touch.setY(dy);	
		}
		
		x=dx;
		y=dy;
		float currentx = dx;
		float maxh = getHeight();
		float t1 = t*nofadepercentage;
		float t2 = t-t1;
		for(int mi=0;actor[mi]!=null;mi++)
		{
			actor[mi].setScale(fontscalex, fontscaley);
			sactor[mi].setScale(fontscalex, fontscaley);
			
			actor[mi].addAction(Actions.sequence(
						Actions.parallel(
								Actions.sequence(Actions.rotateTo(0,t1),Actions.fadeOut(t2)),
								Actions.sequence(Actions.rotateTo(0,t1),Actions.scaleTo(s, s, t2)),
								Actions.moveTo(currentx, dy + maxh-actor[mi].getHeight(),t)
								)
						,Actions.visible(false)));
			sactor[mi].addAction(Actions.sequence(
						Actions.parallel(
								Actions.sequence(Actions.rotateTo(0,t1),Actions.fadeOut(t2)),
								Actions.sequence(Actions.rotateTo(0,t1),Actions.scaleTo(s, s, t2)),
								Actions.moveTo(currentx-(sactor[mi].getWidth()-actor[mi].getWidth())/2,
									dy + maxh-actor[mi].getHeight()-(sactor[mi].getHeight()-actor[mi].getHeight())/3.0f,t))
								,Actions.visible(false)));
			currentx = lw[mi] + currentx + kerf;
		}
		
	}
	
	/**
	 * With repeat 0 the grow-then-return scale runs once; any other value wraps it in
	 * Actions.repeat with that count.
	 */
	public void scaleCycle(float sx,float sy,float t,float sx2,float sy2,float t2,int repeat)
	{
		for(int mi=0;actor[mi]!=null;mi++)
		{
			actor[mi].setOrigin(actor[mi].getWidth()/2, actor[mi].getHeight()/2);
			sactor[mi].setOrigin(sactor[mi].getWidth()/2, sactor[mi].getHeight()/2);
			
			if(repeat == 0)
			{
				actor[mi].addAction(Actions.sequence(
						Actions.scaleTo(sx, sy, t),
						Actions.scaleTo(sx2, sy2, t2))
						);
				
				sactor[mi].addAction(Actions.sequence(
						Actions.scaleTo(sx, sy, t),
						Actions.scaleTo(sx2, sy2, t2))
						);
			}
			else
			{
				actor[mi].addAction(Actions.repeat(repeat,
						Actions.sequence(
						Actions.scaleTo(sx, sy, t),
						Actions.scaleTo(sx2, sy2, t2)))
						);
				
				sactor[mi].addAction(Actions.repeat(repeat,
						Actions.sequence(
						Actions.scaleTo(sx, sy, t),
						Actions.scaleTo(sx2, sy2, t2)))
						);
			}
		}
	}
	
	/**
	 * Counts the actions of the first glyph only; the methods here give every image the same
	 * actions, so the count shows whether an animation is still running.
	 */
	public int getActions()
	{
		return actor[0].getActions().size;
	}
	
	/**
	 * Each character gets a cell of wide pixels plus kerf, with the glyph centred in it and
	 * rounded up, and the shadow shadowx to the right. For example, with wide 30, a 20-pixel glyph
	 * and x 100, the glyph is at 105 and the next cell starts at 130+kerf.
	 */
	public void setX(float sx)
	{
		if(touch!=null)
			touch.setX(sx);
		
		x =sx;
		float currentx = sx;
		for(int xi=0;actor[xi]!=null;xi++)
		{
			actor[xi].setX((float) Math.ceil(currentx));
			sactor[xi].setX((float) Math.ceil(shadowx + currentx));
			
			// center each glyph within the fixed cell width
			actor[xi].setX((int) Math.ceil((wide-actor[xi].getWidth())/2+currentx));
			sactor[xi].setX((int) Math.ceil((wide-actor[xi].getWidth())/2+currentx)+shadowx);
			
			
			currentx = wide + currentx + kerf;
		}
	}
	
	/**
	 * Aligns the tops of the glyphs at sy+maxh and drops each shadow by shadowy. For example, maxh
	 * 40, a 30-pixel glyph and y 10 give a glyph y of 20.
	 */
	public void setY(float sy)
	{
		if(touch!=null)
			touch.setY(sy);
		
		y = sy;
		float maxh = getHeight();
		for(int yi=0;actor[yi]!=null;yi++)
		{
			actor[yi].setY((int) Math.ceil(sy+maxh-actor[yi].getHeight()));
			sactor[yi].setY((int) Math.ceil(sy+maxh-actor[yi].getHeight()-shadowy));	
		}
	}
	
	public boolean isVisible()
	{
		return actor[0].isVisible();
	}
	
	/**
	 * Tallest unscaled glyph height times fontscaley.
	 */
	public float getHeight()
	{
		float totalh = 0f;
		for(int ghi=0;actor[ghi]!=null;ghi++)
		{
			if(lh[ghi]>totalh)
				totalh = lh[ghi];
		}
		
		return totalh * fontscaley;
	}
	
	/**
	 * For two or more characters this is n*wide + (n-1)*kerf, for example 3 characters with wide
	 * 30 and kerf 2 give 94; empty text gives 0.
	 */
	public float getWidth()
	{
		float totalw = 0f;
		int wii;
		for(wii=0;actor[wii]!=null;wii++)
		{
			totalw = wide + totalw + kerf;
		}
		
		if(wii>1)
		totalw -=kerf;
		
		return totalw;
	}
	
	public String getText()
	{
		return text;
	}
	
	public float getX()
	{
		return x;
	}
	
	public float getY()
	{
		return y;
	}
	
	public int maxChars()
	{
		return maxchars;
	}
	
	/**
	 * Performs the same clearing as the first step of setText, leaving no glyph or shadow images
	 * until setText runs again.
	 */
	public void remove()
	{
		for(int mi =0;mi<actor.length;mi++)
		{
			lw[mi] = 0f;
			lh[mi] = 0f;
				
			if(actor[mi]!=null)
			{
				actor[mi].remove();
				actor[mi] = null;
				
				sactor[mi].remove();
				sactor[mi] = null;
			}
		}
	}

	/**
	 * Polls the GameCursor. It reports true only when the cursor was pressed over the hit area and
	 * then released, and it clears the cursor flags so that the click counts once. While the
	 * cursor is held over the label it shows the pressed look; moving off while pressed restores
	 * the normal look.
	 */
	private boolean checkCursor()
	{
		boolean myTouch=true;
		if(cursor!=null)
		{	
			if(cursor.touchd)
			{
				if(cursor.isOver(touch))
				{
					if(cursor.touchu)
					{
						showUp();
						cursor.touchu = false;
						cursor.touchd = false;
					}
					else
					{
						if(!showingdown)
							showDown();
						myTouch=false;
					}
				}
				else
				{
					if(showingdown&&touch.isVisible())
						showUp();
					myTouch= false;
				}
			}
			else
				myTouch=false;
		}
		else
			myTouch= false;
		
		return myTouch;
	}
	
	/**
	 * Mirrors hover and press state in the look without reporting or consuming a click; it needs
	 * setUpTouch to have been called with a cursor first.
	 */
	public void touchEffectOnly()
	{
		if(cursor.isOver(touch))
		{
			if(cursor.touchd)
			{
				if(!showingdown)
				showDown();
			}
			else
			{
				if(showingdown)
					showUp();
			}
		}
		else
		{
			if(showingdown)
				showUp();
		}
	}
}
