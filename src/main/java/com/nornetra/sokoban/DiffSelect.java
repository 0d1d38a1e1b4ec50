/*
 * Builds one difficulty-choice button inside its own Group: a bar image, an icon centered on the
 * bar's left edge, a shadowed label whose scale and placement depend on the language, and a
 * transparent TouchPad laid over all of them. Callers position it with setX and setY, show it with
 * setVisible, and poll touched(). While the pad is held, touched() shrinks and darkens the button,
 * and it reports true once a press completes.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class DiffSelect {
	private SharedVariables var;
	private Group group;
	private Image bar;
	private int alienoffset;
	private Image image;
	public float oriwidth, oriheight;
	private Color labelcolor;
	private ShadowLabel label;
	public TouchPad touch;
	public DiffSelect(SharedVariables lvar,Group mgroup,int d,String text) {
		var=lvar;
		group=new Group();
		mgroup.addActor(group);
		//DIFF DIPLAY ITEM
		bar=new Image(var.file.gameatlas.findRegion("bar"+d));
		group.addActor(bar);
		// The bar is shifted right by half its width, so the icon lands at x = -iconWidth/2: with
		// a bar 200 wide and an icon 80 wide, the icon starts at -40.
		alienoffset=(int) (bar.getWidth()/2);
		bar.setX(alienoffset);
		bar.setY(0);
		image=new Image(var.file.gameatlas.findRegion("diff"+d));
		group.addActor(image);
		image.setX(bar.getX()-alienoffset-image.getWidth()/2);
		// Centers the icon vertically on the bar.
		image.setY(bar.getY()+bar.getHeight()/2-image.getHeight()/2);
		oriwidth=image.getWidth();
		oriheight=image.getHeight();
		
		labelcolor=new Color(0.83137256f, 0.27450982f, 0.27058825f, 1.0f);
		label=new ShadowLabel(text, var.file.buttonfontatlas, group);
		
		
		label.setScale(0.6f, 0.6f);
		// French text uses a smaller 0.55 scale.
		if (var.lang.lang.equals("fr"))
			label.setScale(0.55f,0.55f);
		
		label.setColor(labelcolor.r,labelcolor.g,labelcolor.b,labelcolor.a);
		label.setShadowColor(0f,0f,0f,1.0f);
		// Centers the label at 67.5% of the bar's width, or 68.5% in French.
		label.setX(bar.getX() + bar.getWidth()*0.675f - label.getWidth()/2);
		if (var.lang.lang.equals("fr"))
			label.setX(bar.getX() + bar.getWidth()*0.685f - label.getWidth()/2 );
		// Each value of standard picks a factor that puts the label's top at that fraction of the
		// bar height: a bar 100 high with standard 2 puts the top at 107.5. Any other value leaves
		// y unchanged.
		if (var.lang.standard==4)
			label.setY(bar.getY() + bar.getHeight()*1.00f - label.getHeight());
		if (var.lang.standard==3)
			label.setY(bar.getY() + bar.getHeight()*1.01f - label.getHeight());
		if (var.lang.standard==2)
			label.setY(bar.getY() + bar.getHeight()*1.075f - label.getHeight());
		if (var.lang.standard==1)
			label.setY(bar.getY() + bar.getHeight()*1.079f - label.getHeight());
		if (var.lang.standard==0) {
			label.setY(bar.getY() + bar.getHeight()*1.05f - label.getHeight());
			if (var.lang.lang.equals("fr"))
				label.setY(bar.getY() + bar.getHeight()*1.04f - label.getHeight());
		}
		//TOUCHPAD
		touch=new TouchPad(var.file.gameatlas.findRegion("white"),group,var.cursor,getWidth(),getHeight());
		touch.setX((int) image.getX());
		touch.setY((int) image.getY());

		
		
		// The pad is stacked above the icon and the label so it receives the touch.
		setZIndex();
		setVisible(false);
	}
	private void setZIndex() {
		image.setZIndex(0);
		label.setZIndex(5);
		touch.setZIndex(10);
		group.setOrigin(getWidth()/2, getHeight()/2);
	}
	/**
	 * Does nothing unless the pad's dotouch flag is set. A completed press restores full scale and
	 * color; a press still being held drops the button to 95% scale and 0.8 brightness.
	 */
	public boolean touched() {
		boolean beentouched=false;
		
		if (touch.dotouch) {
			beentouched=touch.touched();
			if (beentouched) {
				group.setScale(1,1);
				setColor(1f);
			} else {
				if (touch.touching()) {
					group.setScale(0.95f, 0.95f);
					setColor(0.8f);
				}
			}
		}
		return beentouched;
	}
	public int getWidth() {
		return (int) (image.getWidth()/2+alienoffset+bar.getWidth());
	}
	public int getHeight() {
		// Uses the taller of the icon and the bar.
		return image.getHeight()>bar.getHeight() ? (int) image.getHeight() : (int) bar.getHeight();
	}
	private void setColor(float c) {
		image.setColor(c,c,c,1f);
		// Alpha is scaled too, so the label is also 80% opaque while pressed.
		label.setColor(labelcolor.r*c,labelcolor.g*c,labelcolor.b*c,labelcolor.a*c);
	}
	public void setX(int x) {
		group.setX(x);
	}
	public int getX() {
		return  (int) group.getX();
	}
	public void setY(int y) {
		group.setY(y);
	}
	public void setVisible(boolean seeme) {
		image.setVisible(seeme);
		label.setVisible(seeme);
		touch.setVisible(seeme);
	}
	
}
