/*
 * Shows an icon image with a shadowed text label, both added to one Group and kept aligned. setX
 * and setY move them together, with the label's right edge lined up to the image's right edge and
 * the label placed just below the image. The counter starts hidden.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class EventCounter  {
	private int x,y; 
	private Group group;
	private SharedVariables var;
	public Image image;
	private ShadowLabel label;
	
	public EventCounter(SharedVariables mvar,TextureRegion tex,Group mgroup) {
		group = mgroup;
		var = mvar;
		image = new Image(tex);
		group.addActor(image);
		label = new ShadowLabel(" ",var.file.smallscorefontatlas,group);
		setVisible(false);
	}
	
	/**
	 * Setting text changes the label's size, so the stored x and y are applied again to realign
	 * it; the label is scaled to 0.7 when lang.standard is 4.
	 */
	public void updateLabel(String l) {
		label.setText(l,var.file.smallscorefontatlas,group);
		if (var.lang.standard==4) label.setScale(0.7f,0.7f);
		label.setColor(1f,1f,1f,1f);
		label.setShadowColor(0f,0f,0f,1f);		
		image.setZIndex(50);
		label.setZIndex(50);
		setX(x);
		setY(y);
	}
		
	public int getX() { return x; }
	public int getHeight() { return (int) image.getHeight(); }
	public int getWidth() { return (int) image.getWidth(); }
	
	public void setX(int mx) {
		x = mx;
		image.setX(x);
		// Aligns the label's right edge with the image's right edge.
		label.setX(x+image.getWidth()- label.getWidth());	
	}
	
	public void setY(int my) {
		y = my;
		image.setY(y);
		// Puts the label's top at the image's bottom edge.
		label.setY(y-label.getHeight());
	}
	
	void setVisible(boolean seeme) {
		image.setVisible(seeme);
		label.setVisible(seeme);
	}

}
