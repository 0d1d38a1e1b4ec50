package com.nornetra.sokoban;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The plain label: like FixedShadowLabel, but each glyph advances by its own width at the current
 * scale plus kerf, instead of by a fixed cell.
 */
public class ShadowLabel extends FixedShadowLabel {
	
	public ShadowLabel(String stext, TextureAtlas fontatlas,Group group)
	{
		super(stext,fontatlas,group);
	}
	
	@Override
	public void setX(float sx)
	{
		if(touch!=null)
			touch.setX(sx);
		
		x =sx;
		float currentx = sx;
		for(int xi=0;actor[xi]!=null;xi++)
		{
			actor[xi].setX((float) Math.ceil(currentx));
			sactor[xi].setX((float) Math.ceil(currentx)+shadowx);
			
			currentx = lw[xi]*fontscalex + currentx + kerf;
		}
	}
	
	@Override
	public float getWidth()
	{
		float totalw = 0f;
		int wii;
		for(wii=0;actor[wii]!=null;wii++)
			totalw = lw[wii]*fontscalex + totalw + kerf;
		
		if(wii>1)
		totalw -=kerf;
		
		return totalw;
	}
}
