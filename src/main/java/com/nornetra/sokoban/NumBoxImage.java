package com.nornetra.sokoban;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class NumBoxImage {

	//Def: Box image
	private Image image;
	//Def: Number label
	private ShadowLabel label;
	//Def: Transparent Touchpad for checking press on the box
	public TouchPad touch;
	private SharedVariables var;
	//Def: Group holding image, label and touchpad
	private Group group;

	//Def: Original width and height, before scaling
	public float oriwidth, oriheight;


	//Def: Label color of number
	private Color labelcolor;
	//Def: Scale values
	private float scalex, scaley;
	
	
	//Def: Initialize number box
	public NumBoxImage(SharedVariables vars, Group parent) {
		
		var = vars;
		
		//Def: Create group to hold all components for animation
		group = new Group();
		parent.addActor(group);
		
		//Def: Create box image
		image = new Image( var.file.gameatlas.findRegion("lvbox") );
		group.addActor(image);
		image.setX(0);
		image.setY(0);
		// Taken from the unscaled image; scaling is applied to the group, never to the image
		// itself.
		oriwidth = image.getWidth();
		oriheight = image.getHeight();


		label = new ShadowLabel(" ",var.file.buttonfontatlas, group);
		//Def: Create touchpad covering the image
		touch = new TouchPad( var.file.gameatlas.findRegion("white"), group, var.cursor, (int)image.getWidth(), (int)image.getHeight() );
		touch.setX(0);
		touch.setY(0);
		
		//Def: Label color
		labelcolor = new Color(212/255f, 70/255f, 69/255f, 1.f);
		//Def: Scale values
		scalex = 1.f;
		scaley = 1.f;
		
		setZIndex();
		//Def: Default be invisible
		setVisible(false);
	}

	//Def: Set number shown
	public void setNum(int n){
		
		String text;
		// Language standard 4 uses its own suffix; all others show "X", e.g. 3 becomes "3X".
		if(var.lang.standard == 4){
			text = n+"배";
		}
		else{
			text = n+"X";
		}
		label.setText(text, var.file.buttonfontatlas, group);
		label.setScale(1.5f,1.5f);
		label.setColor(labelcolor.r,labelcolor.g,labelcolor.b,labelcolor.a);
		label.setShadowColor(0,0,0,1.f);
		if(var.lang.standard != 3){
			// Label is right-aligned with its right edge at 88% of the box width, e.g. 88 in a box
			// 100 wide; standard 3 uses 85% and a higher baseline.
			label.setX(image.getWidth() * .88f - label.getWidth());
			label.setY(image.getHeight() * .0625f);
		}
		else{
			label.setX(image.getWidth() * .85f - label.getWidth());
			label.setY(image.getHeight() * .10f);
		}
		setZIndex();
		
	}
	
	//Def: Set z index, for if anything was added above
	private void setZIndex(){
		
		image.setZIndex(0);
		label.setZIndex(5);
		touch.setZIndex(10);		
		// Origin moves to the box center only when touchable, so the press shrink stays centered;
		// setScale puts it back to 0,0.
		if( touch.dotouch == true ){
			//Def: Apply offset, so scaling happens around center
			group.setOrigin( image.getX() + image.getWidth()/2.f, image.getY() + image.getHeight()/2.f );
		}
	}

	
	//Def: Check if box is touched
	public boolean touched(){

		boolean beentouched = false;
		//Def: If able to touch
		if( touch.dotouch == true ){
			
			beentouched = touch.touched();
			//Def: If touched: motion processed in pad
			if( beentouched == true ){
				//Def: Reset scale
				group.setScale(scalex,scaley);
				//Def: Set color to original if no touch
				setColor(1.f);
			}
			else{
				//Def: If still touching then scale smaller as button feedback
				if( touch.touching() == true ){
					// Pressed size is 95% of the current scale, e.g. 2.0 becomes 1.9.
					group.setScale( scalex * .95f, scaley * .95f );
					setColor(.8f);
				}
			}
		}
		return beentouched;
	}
	
	
	//Def: Return scaled width and height
	public int getWidth(){
		// Truncates, e.g. 61 wide at scale 1.5 gives 91.
		return (int) (image.getWidth() * scalex );
	}
	public int getHeight(){
		return (int) (image.getHeight() * scaley );
	}
	
	//Def: Set color factor to sub-elements
	private void setColor(float c){
		image.setColor(c,c,c,1.f);
		// Alpha is scaled too, so at 0.8 the label dims and fades slightly while the image stays
		// opaque.
		label.setColor( labelcolor.r * c, labelcolor.g * c, labelcolor.b * c, labelcolor.a * c);
	}
	
	
	//Def: Scale number box
	public void setScale( float newScaleX, float newScaleY ){
		
		scalex = newScaleX;
		scaley = newScaleY;
		// Origin at the corner so scaling grows away from the setX/setY point rather than around
		// the center.
		group.setOrigin(0,0);
		group.setScale( scalex , scaley );

	}
	
	
	//Def: Set and get position
	public void setX(int x){
		
		group.setX(x);

	}
	public int getX(){
		return (int) group.getX();
	}
	public void setY(int y){
		
		group.setY(y);
		
	}
	
	
	//Def: Set visibility of all elements
	public void setVisible(boolean seeme){
		
		image.setVisible(seeme);
		label.setVisible(seeme);
		touch.setVisible(seeme);
		
	}

}
