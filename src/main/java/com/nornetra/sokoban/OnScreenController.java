package com.nornetra.sokoban;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class OnScreenController {

  //Def: Touch buttons
	public TouchImage right, left, up, down, center;
	//Def: Group of buttons so they can be moved together for dragging around screen
	private Group group;
	/**
	 * Kept apart from group so the drag pad is not rotated with the buttons; added second, so it
	 * draws above them.
	 */
	private Group draggroup;

	public int groupx, groupy;
	//Def: Center button used for dragging the controller around
	private DragPad centerbutton;

	//Def: Touching
	private boolean touching;

	//Def: Constant values of spacing
	public static final float offset = (1.f + .25f);
	public static final float rotation = -45.f;
	
	//Def: If on screen
	public boolean onscreen;
	
	//Def: Global variables
	public SharedVariables var;

	public boolean intutorial = false;
	
	public OnScreenController(SharedVariables vars, Stage stage){
		
		var = vars;

		group = new Group();
		stage.addActor(group);
		draggroup = new Group();
		stage.addActor(draggroup);

		right = new TouchImage(var.file.gameatlas.findRegion("right"), var.file.gameatlas.findRegion("white"), group, var.cursor);
		left = new TouchImage(var.file.gameatlas.findRegion("left"), var.file.gameatlas.findRegion("white"), group, var.cursor);
		up = new TouchImage(var.file.gameatlas.findRegion("up"), var.file.gameatlas.findRegion("white"), group, var.cursor);
		down = new TouchImage(var.file.gameatlas.findRegion("down"), var.file.gameatlas.findRegion("white"), group, var.cursor);
		center = new TouchImage(var.file.gameatlas.findRegion("controllercenter"), var.file.gameatlas.findRegion("white"), group, var.cursor);

		// The center image takes no touches; dragging goes through centerbutton, which is sized to
		// match it.
		center.changeTouch(false);
		centerbutton = new DragPad(var.file.gameatlas.findRegion("white"), draggroup, var.cursor, center.getWidth(), center.getHeight() );
		

		//Def: Start invisible
		setVisible(false);

		//Def: Force button touch to front
		left.setZIndex(10);
		right.setZIndex(10);
		up.setZIndex(10);
		down.setZIndex(10);

		//Def: Rotate around the center
		group.setOrigin(0,0);
		groupx = 0;
		groupy = 0;
		group.setRotation(rotation);
		group.setColor(GameControls.controlcolor);

	}

	//Def: Get if touching user interface, used to make sure menu does not open when dragging a directional
	public boolean touching(){
		return touching;
	}

	

	public void checkTouch(){

		//Def: If in tutorial then only enable the button needed for the current step, others are darkened
		if(var.tutorial.active == true){
			// Remembered so the branch below re-enables every button only once, on the first frame
			// after the tutorial ends.
			intutorial = true;
			// Up works only in step 15, down in 17 and 21, right in 13; left never works during
			// the tutorial.
			if(var.tutorial.step == Tutorial.control3){
				up.changeTouch(true);
				up.resetColor();
			}
			else{
				up.changeTouch(false);
				up.setDark();
			}
			
			//Def: Down button active in its tutorial steps
			if(var.tutorial.step == Tutorial.control5 || var.tutorial.step == Tutorial.lastsolved1){
				down.resetColor();
				down.changeTouch(true);
			}
			else{
				down.changeTouch(false);
				down.setDark();
			}
			
			left.changeTouch(false);
			left.setDark();
			if(var.tutorial.step == Tutorial.control1){
				right.resetColor();
				right.changeTouch(true);
			}
			else{
				right.changeTouch(false);
				right.setDark();
			}
		}
		else{
			if(intutorial == true){
				intutorial = false;
				up.changeTouch(true);
				up.resetColor();
				down.resetColor();
				down.changeTouch(true);
				left.resetColor();
				left.changeTouch(true);
				right.resetColor();
				right.changeTouch(true);
			}
		}


		



		//Def: True if was touching
		touching = false;

		//Def: If settings not on screen, process the buttons
		if(var.settings.onscreen == false) {

			//Def: If up touched
			if (up.touched() == true) {
				// Buttons are checked independently, so two released in one frame each try a move,
				// up first.
				var.world.tryMove('u');
				touching = true;
			}
			//Def: If down touched
			if (down.touched() == true) {
				var.world.tryMove('d');
				touching = true;
			}
			//Def: If left touched
			if (left.touched() == true) {
				var.world.tryMove('l');
				touching = true;
			}
			//Def: If right touched
			if (right.touched() == true) {
				var.world.tryMove('r');
				touching = true;
			}

			if(centerbutton.dragged()){
				touching = true;
				// Dragging is ignored while a rotation action is still running on the group.
				if( group.getActions().size == 0 ) {
					center.setDark();
					// Example: groupx 200, dragx 30 and a center 40 wide give 210. Both axes
					// subtract half the width.
					float nx = groupx + centerbutton.dragx - center.getWidth()/2;
					float ny = groupy + centerbutton.dragy - center.getWidth()/2;
					// Each axis moves only if the new point keeps half the controller width clear
					// of the side edges, the top, and the area above buttonTop.
					if( nx > getWidth()/2 && nx < var.width - getWidth()/2 ){
						setX((int)nx);
					}
					if( ny < var.height - getWidth()/2 && ny > var.gamecontrols.buttonTop() + getWidth()/2  ){
						setY((int)ny);
					}
				}
			}
			else{
				if(centerbutton.touching()){
					center.setDark();
				}
				else {
					center.resetColor();
				}
			}
			//Def: Reset drag
			centerbutton.drag = false;
			//Def: Reset touch, so drag on a new touch will be seen as a new drag
			centerbutton.touched();
			


			//Def: If just touching, and not just touched
			if (up.touching() == true) {
				touching = true;
			}
			if (down.touching() == true) {
				touching = true;
			}
			if (left.touching() == true) {
				touching = true;
			}
			if (right.touching() == true) {
				touching = true;
			}
			if( centerbutton.touching() == true ){
				touching = true;
			}
		}
		else{
			//Def: Settings on screen, still poll buttons so their touch state is reset
			up.touched();
			left.touched();
			right.touched();
			down.touched();
			centerbutton.touched();
		}
	}

	public void resetRotation(){
		group.clearActions();
		group.setRotation(rotation);
	}
	public void rotateBy(float r, float t){
		group.addAction(Actions.rotateBy(r,t));
	}
	public void rotateTo(float r, float t){
		group.addAction(Actions.rotateTo(r,t));
	}

	public void setX(int x){
		groupx = x;
		group.setX(x);
		// centerbutton sits in the unrotated draggroup at the stage origin, so it takes stage
		// coordinates; the buttons use coordinates local to group.
		centerbutton.setX(groupx-center.getWidth()/2);
		center.setX(-(center.getWidth()/2));
		// With offset 1.25 and buttons 40 wide, center spans -20..20, left sits at -70 and right
		// at 30, leaving a gap of 10 on each side.
		left.setX((int)(center.getX() - left.getWidth()*offset));
		up.setX(center.getX());
		down.setX(center.getX());
		right.setX((int)(center.getX() + left.getWidth()*offset));
	}

	public void setY(int y){
		groupy = y;
		group.setY(y);
		centerbutton.setY(groupy-center.getHeight()/2);
		center.setY(-(center.getHeight()/2));
		down.setY((int)(center.getY() - down.getHeight()*offset));
		// Up is offset by the center's height, down by its own height; these match when all
		// buttons are the same size.
		up.setY((int)(center.getY() + center.getHeight()*offset));
		left.setY(center.getY());
		right.setY(center.getY());
	}

	public int getWidth(){
		// Spans 3.5 button widths, e.g. 40 wide gives 140.
		return (int)(center.getWidth()*2*offset + center.getWidth());
	}

	/**
	 * Center point of the controller in stage coordinates.
	 */
	public int getX(){
		return groupx;
	}
	
	public void setVisible(boolean seeme){
		
		//Def: Remember if it is onscreen
		onscreen = seeme;

		left.setVisible( seeme );
		right.setVisible( seeme );
		up.setVisible( seeme );
		down.setVisible( seeme );
		center.setVisible( seeme );
		centerbutton.setVisible( seeme );

	}

}
