/*
 * Pairs a background image with a shadowed label inside a private group attached to the parent
 * group. setX and setY place the image and then center the label over it, offset by fontfixx
 * sideways and by fontfixy downward. Both parts start hidden.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class RewardButton {

	/**
	 * Extra horizontal shift for the label; it stays 0 unless a caller sets it.
	 */
	public int fontfixx;
	private Group group = new Group();
	public Image background;
	public FixedShadowLabel label;
	public int fontfixy;
	
	public RewardButton(TextureRegion actort,String text,TextureAtlas font,Group mgroup) {

		mgroup.addActor(group);
		
		background = new Image(actort);
		background.setVisible(false);
		group.addActor(background);
		
		label = new FixedShadowLabel(text,font,group);
		label.setVisible(false);
		label.setScale(1.275f,1.275f);
		
		label.setColor(0.827450980392156863f,0.270588235294117647f,0.270588235294117647f,1);
		label.setShadowColor(0.882352941176470588f,0.356862745098039215f,0.356862745098039215f,1);
		label.setShadowColor(0,0,0,1);
		
		// A quarter of the label height, which setY subtracts to lower the label.
		fontfixy = (int)(label.getHeight()*0.25f);
		
	}

	public void setZIndex(int zindex) {
		background.setZIndex(zindex);
		// The label always sits one z step above its background.
		label.setZIndex(zindex+1);
	}
	
	public void setVisible(boolean seeit) {
		background.setVisible(seeit);
		label.setVisible(seeit);
	}
	
	public int getX() {
		return (int)background.getX();
	}
	
	public void setX(int x) {
		background.setX(x);
		// For example, x 50 with a background 200 wide and a label 120 wide puts the label at
		// 50+40+fontfixx.
		label.setX(x+(background.getWidth()-label.getWidth())/2+fontfixx);
	}
	
	public void setY(int y) {
		background.setY(y);
		// Vertical centering, then a drop of fontfixy.
		label.setY(y+(background.getHeight()-label.getHeight())/2-fontfixy);
	}
	
	public int getWidth() {
		return (int)background.getWidth();
	}
	public int getHeight() {
		return (int)background.getHeight();
	}


	
}
