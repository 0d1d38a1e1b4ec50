package com.nornetra.sokoban;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class NativeClass {	
	
	
	//Def: If native ad should come up
	public boolean onscreen;
	//Def: If advertisement is possible to view
	public boolean possible;
	//Def: Usual variables
	private SharedVariables var;
	
	
	//Def: Group of shade objects
	private Group shadegroup;
	//Def: Group the background and touch button are attached to
	private Group group;
	//Def: Shade behind background, but above level, to fade the game. Attached to stage directly
	private Image shade;
	//Def: Background of option area, to house all graphics
	private Image background;
	//Def: Button to decline the advertisement
	public TouchImage decline;
	
	
	//Def: Creates advertisement window
	public NativeClass(SharedVariables vars, Stage stage){
		
		//Def: Native ad size factor, this adds space around edges of ad to make touch easier
		float border = 1.18f;
		onscreen = false;
		possible = true;
		var = vars;
		//Def: Group of shade objects that must always be behind advertisement group
		shadegroup = new Group();
		// Added to the stage before group, so the shade always draws beneath the ad background and
		// the decline button.
		stage.addActor(shadegroup);
		group = new Group();
		stage.addActor(group);
		
		//-- Background graphics --
		//Def: Background shade effect, to fade out the game and bring attention to advertisement
		shade = new Image(var.file.gameatlas.findRegion("shade"));
		shadegroup.addActor(shade);
		shade.setWidth(var.width);
		shade.setHeight(var.height);
		shade.setX(0);
		shade.setY(0);
		//Def: If advertisement is possible: is screen large enough to show full ad with border around it
		if( var.realToScreenY(var.lang.recthl)*border > var.height*.9f ){
			possible = false;
		}
		background = new Image(var.file.gameatlas.findRegion("nativelg"));
		group.addActor(background);
		// Width gets the same 1.18 border, e.g. 300 becomes 354, leaving 27 on each side of the
		// ad.
		background.setWidth(var.realToScreenX(var.lang.rectwl)*border);
		background.setHeight(var.realToScreenY(var.lang.recthl)*border);

		//Def: Decline button
		decline = new TouchImage(var.file.gameatlas.findRegion("xout"), var.file.gameatlas.findRegion("white"), group, var.cursor);

		//Def: Center background on screen
		background.setY((var.height-background.getHeight())/2.f);
		background.setX((var.width-background.getWidth())/2.f);
		//Def: Start position for x offset button
		decline.setX((int)(background.getX()+background.getWidth()+decline.getWidth()*.125));
		//Def: Y offset same as X, but starting point is the top of setting background
		decline.setY((int)(background.getY()+background.getHeight()+decline.getWidth()*.125));
		//Def: If new position is off screen, then flip offset so that it goes into background
		if(decline.getY()+decline.getHeight() > var.height){
			// Fallback puts the button's top level with the background's top, and moves x out to
			// half a button width past the right edge.
			decline.setX((int)(background.getX() + background.getWidth() + decline.getWidth() * .5));
			decline.setY((int)(background.getY() + background.getHeight() - decline.getHeight()));
		}

		//ZIndex
		background.setZIndex(0);
		decline.setZIndex(0);


		//Def: Initially not shown
		setVisible(false);
	}

	//Def: Check if decline or back button pressed and hide advertisement, always returns false
	public boolean check(){
		
		//Def: If cancel touched, cancel from advertisement
		if(decline.touched() || var.backbutton){
			//Def: Consume the back button press
			if(var.backbutton){
				// Cleared here so the same back press is not acted on again elsewhere.
				var.backbutton = false;
			}
			var.file.playSound("boxes");
			setVisible(false);
		}
		return false;
	}
	
	
	//Def: Turn advertisement on or off
	public void setVisible(boolean seeme) {
		
		//Def: Alter visibility of shade and advertisement background
		shade.setVisible(seeme);
		decline.setVisible(seeme);
		background.setVisible(seeme);

		//Def: If advertisement should be seen, but wasn't on screen previously
		if(seeme && !onscreen) {
			//Def: Group of confirmation
			group.setColor(1,1,1,0);
			// Alpha starts at 0 so the fade always begins from invisible; the onscreen check stops
			// repeated calls from restarting it.
			group.addAction(Actions.sequence( Actions.delay(.075f), Actions.fadeIn( .35f ) ));
			//Def: Group of shade
			shadegroup.setColor(1,1,1,0);
			shadegroup.addAction(Actions.sequence( Actions.delay(.075f), Actions.fadeIn( .35f ) ));
			//Def: Set touch input to stay on Settings
			Gdx.input.setInputProcessor( var.settingsstage );
			var.shownative = true;
		}

		//Def: If advertisement is removed from screen
		if(!seeme && onscreen) {

			//Def: Group of advertisement object
			group.setColor(1,1,1,1);
			//Def: Group of shade
			shadegroup.setColor(1,1,1,1);

			//Def: Set touch to user controls if in game, or menu controls if on menus
			if(var.gamemode == SharedVariables.maingame){
				var.setMultiInput();
			}
			else{
				var.setMenuMultiInput();
			}
			var.shownative = false;
			// Both timers restart from 0 each time the ad closes.
			var.rewardtimer = 0;
			var.nativetimer = 0;
		}

		//Def: If advertisement shown, apply this to previously onscreen
		onscreen = seeme;
	}
}
