/*
 * Builds the on-screen button overlay for the game, lays it out, and turns button presses into
 * world, camera, store, settings and game-service actions. The constructor creates touch buttons
 * in three scene2d groups on the shared top stage and places them in rows measured from the screen
 * corners. On each call, update polls the buttons during normal play, and tutorial does the same
 * during the tutorial with most buttons locked. Both finish by snapping the left and right groups
 * to their hidden or shown positions once no slide action is running. setVisible decides which
 * buttons appear from the game mode, the solve count, the camera mode and the camturn and showplay
 * toggles. The touching flag tells callers whether any control took input on the latest pass.
 */
package com.nornetra.sokoban;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;

public class GameControls {
	
	/**
	 * Duration in seconds of the slide actions that move the left and right groups off screen or
	 * back.
	 */
	public static final float movetime=0.5f;
	/**
	 * Spacing multiplier applied to a button's height. For example, with 64 px buttons, offval is
	 * 80 px between neighbours and the edge margin y is 16 px.
	 */
	public static final float offset=1.25f;
	/**
	 * Tint for the left and right groups only; its 0.85 alpha leaves them slightly see-through,
	 * while mainmenugroup keeps its own colour.
	 */
	public static final Color controlcolor=new Color(1,1,1,0.85f);
	
	/**
	 * Cleared at the start of update and set when a control handles a press or reports touching;
	 * tutorial only ever sets it.
	 */
	private boolean touching;
	/**
	 * Toggled by camerarotation. When true, setVisible shows the camleft, camcenter and camright
	 * row.
	 */
	private boolean camturn=false;
	/**
	 * Toggled by googleplay while signed in. When true, setVisible shows the logout, achievements
	 * and leaderboard column.
	 */
	private boolean showplay=false;
	/**
	 * Picks which button the on-screen controller is first placed over when it is opened.
	 */
	private boolean onleft=true;
	/**
	 * True inside a level. setVisible then hides the menu-only buttons; when false it hides every
	 * in-game button.
	 */
	private boolean gamemode=false;
	/**
	 * Remembers whether the on-screen controller was left open, so setVisible can restore it in
	 * game mode.
	 */
	public boolean showcontroller=false;
	/**
	 * Whether the groups are slid off screen. It starts true, so the first snap puts them in the
	 * hidden position.
	 */
	public boolean hidden=true;
	/**
	 * Set by tutorial and cleared by endTutorial; update uses it to unlock the buttons once the
	 * tutorial is no longer active.
	 */
	private boolean intutorial=false;
	/**
	 * Holds the last argument given to setVisible. While it is false, update also forces the slide
	 * buttons and the on-screen controller hidden.
	 */
	private boolean visible=false; //has it been turned on
	
	private SharedVariables shared;
	
	/**
	 * The left and right groups slide as units and are tinted; mainmenugroup stays fixed and holds
	 * the main-menu settings and buy buttons.
	 */
	private Group leftgroup;
	private Group rightgroup;
	private Group mainmenugroup;
	
	private TouchImage googleplay;
	public TouchImage cam3d;
	public TouchImage cam2d;
	private TouchImage camerarotation;
	private TouchImage right;
	private TouchImage left;
	public TouchImage solve;
	private TouchImage buy;
	public TouchImage gamecontroller;
	private TouchImage home;
	private TouchImage settings;
	private TouchImage undo;
	public TouchImage reset;
	private TouchImage camleft;
	private TouchImage camcenter;
	private TouchImage camright;
	private TouchImage leaderboard;
	private TouchImage achievements;
	private TouchImage logout;
	private TouchImage msettings;
	private TouchImage menubuy;
	
	/**
	 * Shows the remaining solve count just under the bottom-right corner of the solve button.
	 */
	private ShadowLabel solvelabel;
	
	/**
	 * Pixel step between neighbouring buttons, taken from home's height.
	 */
	private float offval;
	/**
	 * Edge margin, a quarter of home's height. It is also the x of the leftmost column.
	 */
	public int y;
	
	/**
	 * Both counters are added to rightgroup, so they slide and fade with it.
	 */
	public EventCounter pushcounter;
	public EventCounter movecounter;
	
	/**
	 * Every button uses the same "white" region as its second image and the shared cursor. The
	 * groups are added to the top stage in order, so mainmenugroup is drawn above the other two.
	 */
	public GameControls(SharedVariables shared){
		this.shared=shared;
		
		leftgroup=new Group();
		shared.topstage.addActor(leftgroup);
		rightgroup=new Group();
		shared.topstage.addActor(rightgroup);
		mainmenugroup=new Group();
		shared.topstage.addActor(mainmenugroup);
		
		googleplay=new TouchImage(shared.file.gameatlas.findRegion("googleplay"),shared.file.gameatlas.findRegion("white"),leftgroup,shared.cursor);
		cam3d=new TouchImage(shared.file.gameatlas.findRegion("cam3d"),shared.file.gameatlas.findRegion("white"),leftgroup,shared.cursor);
		cam2d=new TouchImage(shared.file.gameatlas.findRegion("cam2d"),shared.file.gameatlas.findRegion("white"),leftgroup,shared.cursor);
		camerarotation=new TouchImage(shared.file.gameatlas.findRegion("camera"),shared.file.gameatlas.findRegion("white"),leftgroup,shared.cursor);
		right=new TouchImage(shared.file.gameatlas.findRegion("slideright"),shared.file.gameatlas.findRegion("white"),leftgroup,shared.cursor);
		left=new TouchImage(shared.file.gameatlas.findRegion("slideleft"),shared.file.gameatlas.findRegion("white"),leftgroup,shared.cursor);
		solve=new TouchImage(shared.file.gameatlas.findRegion("solve"),shared.file.gameatlas.findRegion("white"),leftgroup,shared.cursor);
		buy=new TouchImage(shared.file.gameatlas.findRegion("plus"),shared.file.gameatlas.findRegion("white"),leftgroup,shared.cursor);
		gamecontroller= new TouchImage(shared.file.gameatlas.findRegion("controller"),shared.file.gameatlas.findRegion("white"),rightgroup,shared.cursor);
		home=new TouchImage(shared.file.gameatlas.findRegion("home"),shared.file.gameatlas.findRegion("white"),rightgroup,shared.cursor);
		settings=new TouchImage(shared.file.gameatlas.findRegion("settings"),shared.file.gameatlas.findRegion("white"),rightgroup,shared.cursor);
		undo=new TouchImage(shared.file.gameatlas.findRegion("undo"),shared.file.gameatlas.findRegion("white"),rightgroup,shared.cursor);
		reset=new TouchImage(shared.file.gameatlas.findRegion("restart"),shared.file.gameatlas.findRegion("white"),leftgroup,shared.cursor);
		camleft=new TouchImage(shared.file.gameatlas.findRegion("camleft"),shared.file.gameatlas.findRegion("white"),leftgroup,shared.cursor);
		camcenter=new TouchImage(shared.file.gameatlas.findRegion("camcenter"),shared.file.gameatlas.findRegion("white"),leftgroup,shared.cursor);
		camright=new TouchImage(shared.file.gameatlas.findRegion("camright"),shared.file.gameatlas.findRegion("white"),leftgroup,shared.cursor);
		leaderboard=new TouchImage(shared.file.gameatlas.findRegion("leaderboard"),shared.file.gameatlas.findRegion("white"),leftgroup,shared.cursor);
		achievements=new TouchImage(shared.file.gameatlas.findRegion("achievements"),shared.file.gameatlas.findRegion("white"),leftgroup,shared.cursor);
		logout=new TouchImage(shared.file.gameatlas.findRegion("signout"),shared.file.gameatlas.findRegion("white"),leftgroup,shared.cursor);
		msettings=new TouchImage(shared.file.gameatlas.findRegion("settings"),shared.file.gameatlas.findRegion("white"),mainmenugroup,shared.cursor);
		menubuy=new TouchImage(shared.file.gameatlas.findRegion("buy"),shared.file.gameatlas.findRegion("white"),mainmenugroup,shared.cursor);
		
		solvelabel=new ShadowLabel("0",shared.file.smallscorefontatlas,leftgroup);
		
		// All spacing comes from home's size. With home 64 px high, offval is 80 and y is 16.
		offval=home.getHeight()*offset;
		y=(int)(home.getHeight()*0.25f);
		
		// This first pass runs before camerarotation has an x. The constructor therefore repeats
		// the horizontal layout further down, after camerarotation is placed, so that cam3d,
		// cam2d, left and right line up with it.
		setButtonLocation();
		
		// The bottom row sits y pixels above the screen's bottom edge.
		home.setY(y);
		undo.setY(y);
		settings.setY(y);
		gamecontroller.setY(y);
		cam3d.setY(y);
		cam2d.setY(y);
		camerarotation.setY(y);
		settings.setY(y);
		right.setY(y);
		left.setY(y);
		reset.setY(y);
		googleplay.setY(y);
		// solve sits in the top-left corner, y below the top edge. buy takes the same spot, and
		// setVisible shows only one of the two.
		solve.setY(shared.height-y-solve.getHeight());
		buy.setY(solve.getY());
		
		msettings.setY(y);
		// msettings mirrors home at the right edge, and menubuy sits one width-based step to its
		// left.
		msettings.setX((int)(shared.width-home.getWidth()*offset));
		menubuy.setX((int)(msettings.getX()-menubuy.getWidth()*offset));
		menubuy.setY(y);
		
		// The camera row is stacked one step above camerarotation. Logout, achievements and
		// leaderboard climb one step each above googleplay.
		camcenter.setY((int)(camerarotation.getY()+offval));
		camleft.setY(camcenter.getY());
		camright.setY(camcenter.getY());
		logout.setY((int)(googleplay.getY()+offval));
		achievements.setY((int)(logout.getY()+offval));
		leaderboard.setY((int)(achievements.getY()+offval));
		
		// The right row runs right to left. For example, with width 1280 and 64 px buttons: home
		// is at 1200, settings at 1120, gamecontroller at 1040 and undo at 960.
		home.setX((int)(shared.width-home.getWidth()*offset));
		settings.setX((int)(home.getX()-offval));
		gamecontroller.setX((int)(settings.getX()-offval));
		undo.setX((int)(gamecontroller.getX()-offval));
		// googleplay and reset share x=y, because googleplay only shows outside game mode. Then
		// camerarotation is at y+offval, cam3d and cam2d share the next slot, and left and right
		// share the one after that.
		googleplay.setX(y);
		reset.setX(y);
		camerarotation.setX((int)(reset.getX()+offval));
		cam3d.setX((int)(camerarotation.getX()+offval));
		cam2d.setX(cam3d.getX());
		solve.setX(y);
		buy.setX(solve.getX());
		left.setX((int)(cam3d.getX()+offval));
		right.setX((int)(cam3d.getX()+offval));
		
		rightgroup.setColor(controlcolor);
		leftgroup.setColor(controlcolor);
		
		// The counters are built after the groups are tinted, and the tint applies to them through
		// rightgroup.
		pushcounter=new EventCounter(shared,shared.file.gameatlas.findRegion("pushes"),rightgroup);
		movecounter=new EventCounter(shared,shared.file.gameatlas.findRegion("moves"),rightgroup);
	}
	
	/**
	 * Refreshes the label from shared.numsolves; callers run it after changing that count. The
	 * label is right-aligned at 90% of solve's width and hangs just below solve's bottom edge.
	 * Z-index 50 lifts it above its siblings in leftgroup.
	 */
	public void setSolveLabel(){
		solvelabel.setText(""+shared.numsolves,shared.file.smallscorefontatlas,leftgroup);
		solvelabel.setColor(1,1,1,1);
		solvelabel.setShadowColor(0,0,0,1);
		solvelabel.setX(solve.getX()+solve.getWidth()*.9f-solvelabel.getWidth());
		solvelabel.setY(solve.getY()-solvelabel.getHeight());
		solvelabel.setZIndex(50);
	}
	
	/**
	 * Recomputes only x positions from shared.width and offval; y values are set once in the
	 * constructor. cam3d and right read camerarotation's current x, which is only reassigned
	 * further down, so they follow camerarotation's earlier position.
	 */
	public void setButtonLocation(){
		home.setX((int)(shared.width-home.getWidth()*offset));
		settings.setX((int)(home.getX()-offval));
		gamecontroller.setX((int)(settings.getX()-offval));
		undo.setX((int)(gamecontroller.getX()-offval));
		googleplay.setX(y);
		reset.setX(y);
		cam3d.setX((int)(camerarotation.getX()+offval));
		cam2d.setX(cam3d.getX());
		solve.setX(y);
		buy.setX(solve.getX());
		right.setX((int)(cam3d.getX()+offval));
		
		reset.setX(y);
		// The camera row centres on camerarotation, with camleft one step left and camright one
		// step right. The game-services column aligns with googleplay.
		camerarotation.setX((int)(reset.getX()+offval));
		camcenter.setX(camerarotation.getX());
		camleft.setX((int)(camcenter.getX()-offval));
		camright.setX((int)(camcenter.getX()+offval));
		leaderboard.setX(googleplay.getX());
		achievements.setX(googleplay.getX());
		logout.setX(googleplay.getX());
	}
	
	/**
	 * Tutorial counterpart of update. It forces game mode and visibility, unlocks only the button
	 * the current tutorial step waits for, and darkens and disables every other button on every
	 * call.
	 */
	public void tutorial(){
		intutorial=true;
		gamemode=true;
		setVisible(true);
		
		//let the on-screen game controller handle its touches
		if(shared.screengamecontroller.onscreen){
			shared.screengamecontroller.checkTouch();
		}
		
		//2d/3d switch is only usable during its tutorial steps
		if(shared.tutorial.step==Tutorial.wait2d||shared.tutorial.step==Tutorial.wait3d){
			cam3d.changeTouch(true);
			cam3d.resetColor();
			cam2d.changeTouch(true);
			cam2d.resetColor();
			 if (cam3d.touched()||cam2d.touched()){
					shared.file.playSound("button");
					touching=true;
					if(!shared.world.cam2d3d.isMoving()&&!shared.world.camrot.isMoving()) shared.world.cam2d3d.set2D(!shared.world.cam2d3d.mode2d);
			 }
		}
		else{
			cam3d.changeTouch(false);
			cam3d.setDark();
			cam2d.changeTouch(false);
			cam2d.setDark();
		}
		
		//camerarotation can't be touched during the tutorial
		camerarotation.changeTouch(false);
		camerarotation.setDark();
		
		//left can't be touched during the tutorial
		left.changeTouch(false);
		left.setDark();
		//right shouldn't be touched unless its part of the tutorial
		if(shared.tutorial.step==Tutorial.waitopen){
			right.changeTouch(true);
			right.resetColor();
			if(right.touched()){
				if(leftgroup.getActions().size==0&&rightgroup.getActions().size==0){
					shared.file.playSound("button");
					hidden=false;
					rightgroup.addAction(moveTo(0,0,movetime,Interpolation.pow5In));
					leftgroup.addAction(moveTo(0,0,movetime,Interpolation.pow5In));
					right.background.addAction(fadeOut(0.25f));
					left.background.setColor(1,1,1,0);
					left.setVisible(true);
					left.background.addAction(sequence(delay(0.25f),fadeIn(0.25f)));
				}
			}
		}
		else{
			right.changeTouch(false);
			right.setDark();
		}
		//game controller shouldn't be touched unless its part of the tutorial
		if(shared.tutorial.step==Tutorial.waitcontrols){
			gamecontroller.changeTouch(true);
			gamecontroller.resetColor();
			 if (gamecontroller.touched()){
					shared.file.playSound("button");
					touching=true;
					if(shared.screengamecontroller.onscreen){
						shared.screengamecontroller.setVisible(false);
					}
					else{
						if(shared.screengamecontroller.getX()==0){
							if(onleft) shared.screengamecontroller.setX(gamecontroller.getX()+shared.screengamecontroller.getWidth()/2);
							else shared.screengamecontroller.setX(home.getX()+shared.screengamecontroller.getWidth()/2);
							shared.screengamecontroller.setY((int)(gamecontroller.getY()+gamecontroller.getHeight()*offset)+shared.screengamecontroller.getWidth()/2);
						}
						shared.screengamecontroller.setVisible(true);
					}
					showcontroller=shared.screengamecontroller.onscreen;
			 }
		}
		else{
			gamecontroller.changeTouch(false);
			gamecontroller.setDark();
		}
		//home can't be touched during the tutorial
		home.changeTouch(false);
		home.setDark();
		//settings can't be touched during the tutorial
		settings.changeTouch(false);
		settings.setDark();
		//undo can't be touched during the tutorial
		undo.changeTouch(false);
		undo.setDark();
		//reset can't be touched during the tutorial
		reset.changeTouch(false);
		reset.setDark();
		//camleft can't be touched during the tutorial
		camleft.changeTouch(false);
		camleft.setDark();
		//camcenter can't be touched during the tutorial
		camcenter.changeTouch(false);
		camcenter.setDark();
		//camright can't be touched during the tutorial
		camright.changeTouch(false);
		camright.setDark();
		settings.changeTouch(false);
		settings.setDark();
		//solve shouldn't be touched unless its part of the tutorial
		if(shared.tutorial.step==Tutorial.finalsolvetouch){ 
			solve.changeTouch(true);
			solve.resetColor();
			 if (solve.touched()){
					shared.file.playSound("button");
					touching=true;
					if(shared.numsolves!=0){
						shared.world.reset=true;
						shared.world.solve=true;
						shared.numsolves--;
						shared.gamecontrols.setSolveLabel();
					}
			 }
		}
		else{
			solve.changeTouch(false);
			solve.setDark();
		}
		
		// Once no slide runs, the groups jump to their final spots. When hidden, leftgroup shifts
		// by y minus left's x, so the shared left/right slot lands at the margin. For example,
		// left at 256 with y=16 gives a shift of -240, and right ends at x=16. rightgroup moves a
		// full screen width off the right edge.
		if(leftgroup.getActions().size==0&&rightgroup.getActions().size==0&&gamemode){
			if(hidden){
				leftgroup.setX(-left.getX()+y);
				rightgroup.setX(shared.width);
				left.setVisible(false);
				right.setVisible(true);
			}
			else{
				leftgroup.setX(0);
				rightgroup.setX(0);
				left.setVisible(true);
				right.setVisible(false);
			}
		}
	}
	
	/**
	 * Unlocks and restores the colour of every in-game button that tutorial locked, then clears
	 * intutorial so update stops calling this.
	 */
	public void endTutorial(){
		cam3d.changeTouch(true);
		cam3d.resetColor();
		cam2d.changeTouch(true);
		cam2d.resetColor();
		camerarotation.changeTouch(true);
		camerarotation.resetColor();
		left.changeTouch(true);
		left.resetColor();
		right.changeTouch(true);
		right.resetColor();
		gamecontroller.changeTouch(true);
		gamecontroller.resetColor();
		home.changeTouch(true);
		home.resetColor();
		settings.changeTouch(true);
		settings.resetColor();
		undo.changeTouch(true);
		undo.resetColor();
		reset.changeTouch(true);
		reset.resetColor();
		camleft.changeTouch(true);
		camleft.resetColor();
		camcenter.changeTouch(true);
		camcenter.resetColor();
		camright.changeTouch(true);
		camright.resetColor();
		settings.changeTouch(true);
		settings.resetColor();
		solve.changeTouch(true);
		solve.resetColor();
		intutorial=false;
	}
	
	/**
	 * Order matters here. It stores the mode, leaves tutorial mode if the tutorial is over,
	 * reapplies visibility, and clears touching before polling. While the settings or store
	 * overlay is open, it only forwards input to that overlay.
	 */
	public void update(boolean mgmode){
		gamemode=mgmode;
		if(!shared.tutorial.active&&intutorial) endTutorial();
		setVisible(true);
		touching=false;
		if (!shared.settings.onscreen&&!shared.iap.onscreen){
			//let the on-screen game controller handle its touches
			if(shared.screengamecontroller.onscreen){
				shared.screengamecontroller.checkTouch();
			}
			// Handled only in the main game mode; only then is the back-button flag consumed and
			// the menu return started.
			if (home.touched()||shared.backbutton){
				if(shared.gamemode==SharedVariables.maingame){
					shared.backbutton=false;
					shared.file.playSound("button");
					touching=true;
					shared.leaving=true;
					shared.world.solveused=false;
					shared.destinationmode=SharedVariables.mainmenu;
					shared.GameMenu.setAllLevelScreens();
				}
			}
			// touching is set even when the press is ignored because a slide is still running.
			if (left.touched()){
				touching=true;
				if(leftgroup.getActions().size==0&&rightgroup.getActions().size==0){
					shared.file.playSound("button");
					hidden=true;
					leftgroup.addAction(moveTo(-left.getX()+y,0,movetime,Interpolation.pow5In));
					rightgroup.addAction(moveTo(shared.width,0,movetime,Interpolation.pow5In));
					left.background.addAction(fadeOut(0.25f));
					right.background.setColor(1,1,1,0);
					right.setVisible(true);
					right.background.addAction(sequence(delay(0.25f),fadeIn(0.25f)));
				}
			}
			if (right.touched()){
				touching=true;
				if(leftgroup.getActions().size==0&&rightgroup.getActions().size==0){
					shared.file.playSound("button");
					hidden=false;
					rightgroup.addAction(moveTo(0,0,movetime,Interpolation.pow5In));
					leftgroup.addAction(moveTo(0,0,movetime,Interpolation.pow5In));
					right.background.addAction(fadeOut(0.25f));
					left.background.setColor(1,1,1,0);
					left.setVisible(true);
					left.background.addAction(sequence(delay(0.25f),fadeIn(0.25f)));
				}
			}
			if (undo.touched()){
				shared.file.playSound("button");
				touching=true;
				shared.world.undoMove();
			}
			// Undo is enabled only while the undo history has a move to take back.
			if(shared.undo.haveMove()){
				undo.changeTouch(true);
				undo.resetColor();
			}
			else{
				undo.changeTouch(false);
				undo.setDark();
			}
			// During the intro effect, reset is locked, along with whichever of solve or buy
			// currently applies for the solve count.
			if(shared.world.introFX()){
				reset.changeTouch(false);
				reset.setDark();
				
				if(shared.numsolves!=0){
					solve.changeTouch(false);
					solve.setDark();
				}
				else{
					buy.changeTouch(false);
					buy.setDark();
				}
			}
			else{
				reset.changeTouch(true);
				reset.resetColor();
				
				if(shared.numsolves!=0){
					solve.changeTouch(true);
					solve.resetColor();
				}
				else{
					buy.changeTouch(true);
					buy.resetColor();
				}
			}
			if (gamecontroller.touched()){
				shared.file.playSound("button");
				touching=true;
				if(shared.screengamecontroller.onscreen){
					shared.screengamecontroller.setVisible(false);
				}
				else{
					if(shared.screengamecontroller.getX()==0){
						if(onleft) shared.screengamecontroller.setX(gamecontroller.getX()+shared.screengamecontroller.getWidth()/2);
						else shared.screengamecontroller.setX(home.getX()+shared.screengamecontroller.getWidth()/2);
						shared.screengamecontroller.setY((int)(gamecontroller.getY()+gamecontroller.getHeight()*offset)+shared.screengamecontroller.getWidth()/2);
					}
					shared.screengamecontroller.setVisible(true);
				}
				showcontroller=shared.screengamecontroller.onscreen;
			}
			// Opening settings makes the next update take the overlay branch until settings
			// closes.
			if (settings.touched()||msettings.touched()){
				shared.file.playSound("button");
				touching=true;
				shared.settings.setVisible(true);
			}
			if (undo.touched()){
				shared.file.playSound("button");
				touching=true;
				shared.world.undoMove();
			}
			if (cam3d.touched()||cam2d.touched()){
				shared.file.playSound("button");
				touching=true;
				if(!shared.world.cam2d3d.isMoving()&&!shared.world.camrot.isMoving()) shared.world.cam2d3d.set2D(!shared.world.cam2d3d.mode2d);
			}
			// Opening or closing the camera row also closes the game-services column, and
			// googleplay clears camturn in turn, so at most one of the two pop-up stacks shows.
			if (camerarotation.touched()){
				shared.file.playSound("button");
				touching=true;
				camturn=!camturn;
				showplay = false;
			}
			if (camright.touched()){
				shared.file.playSound("button");
				touching=true;
				if(!shared.world.camrot.isMoving()&&!shared.world.cam2d3d.isMoving()) shared.world.camrot.changeByAngle(90);
			}
			if (camleft.touched()){
				shared.file.playSound("button");
				touching=true;
				if(!shared.world.camrot.isMoving()&&!shared.world.cam2d3d.isMoving()) shared.world.camrot.changeByAngle(-90);
			}
			if (camcenter.touched()){
				shared.file.playSound("button");
				touching=true;
				if(!shared.world.camrot.isMoving()&&!shared.world.cam2d3d.isMoving()) shared.world.camrot.setToZero();
			}
			// Camera buttons lock while any camera transition runs. Otherwise camcenter unlocks
			// only when the rotation angle is neither 0 nor 360, because there is nothing to
			// recentre otherwise.
			if(shared.world.camrot.isMoving()||shared.world.cam2d3d.isMoving()){
				cam3d.changeTouch(false);
				cam3d.setDark();
				cam2d.changeTouch(false);
				cam2d.setDark();
				camleft.changeTouch(false);
				camleft.setDark();
				camcenter.changeTouch(false);
				camcenter.setDark();
				camright.changeTouch(false);
				camright.setDark();
			}
			else{
				cam3d.changeTouch(true);
				cam3d.resetColor();
				cam2d.changeTouch(true);
				cam2d.resetColor();
				camleft.changeTouch(true);
				camleft.resetColor();
				if(shared.world.camrot.activeangle!=0&&shared.world.camrot.activeangle!=360){
					camcenter.changeTouch(true);
					camcenter.resetColor();
				}
				else{
					camcenter.changeTouch(false);
					camcenter.setDark();
				}
				camright.changeTouch(true);
				camright.resetColor();
			}
			// When signed in, the tap toggles the services column; otherwise it starts a sign-in.
			if (googleplay.touched()){
				shared.file.playSound("button");
				if (shared.gameservices.getSignedInGPGS()) showplay=!showplay;
				else shared.gameservices.loginGPGS();
				camturn=false;
			}
			if (leaderboard.touched()){
				shared.gameservices.getLeaderboardGPGS();
			}
			if (achievements.touched()){
				shared.gameservices.getAchievementsGPGS();
			}
			if (logout.touched()){
				shared.file.playSound("button");
				shared.gameservices.logoutGPGS();
				showplay = false;
			}
			if (reset.touched()){
				shared.file.playSound("button");
				touching=true;
				shared.world.reset=true;
				shared.handleInGameAd();
			}
			// When the last solve is spent, the label and the solve button are swapped for buy in
			// the same spot.
			if (solve.touched()){
				shared.file.playSound("button");
				touching=true;
				if(shared.numsolves!=0){
					shared.world.reset=true;
					shared.world.solve=true;
					shared.numsolves--;
					shared.gamecontrols.setSolveLabel();
					if(shared.numsolves==0){
						solvelabel.setVisible(false);
						buy.setVisible(true);
						solve.setVisible(false);
					}
				}
			}
			// The store is positioned before it is shown; the next update then routes input to it.
			if (buy.touched()||menubuy.touched()){
				shared.file.playSound("button");
				touching=true;
				shared.iap.setLocation();
				shared.iap.setVisible(true);
			}
			// touching also turns true while any in-game button reports touching(). The menu and
			// game-services buttons are not checked here.
			if(cam3d.touching()) touching=true;
			if(cam2d.touching()) touching=true;
			if(camerarotation.touching()) touching=true;
			if(left.touching()) touching=true;
			if(right.touching()) touching=true;
			if(gamecontroller.touching()) touching=true;
			if(home.touching()) touching=true;
			if(settings.touching()) touching=true;
			if(undo.touching()) touching=true;
			if(reset.touching()) touching=true;
			if(camleft.touching()) touching=true;
			if(camcenter.touching()) touching=true;
			if(camright.touching()) touching=true;
			// Same snap as in tutorial, keeping the groups at their resting positions between
			// slides.
			if(leftgroup.getActions().size==0&&rightgroup.getActions().size==0&&gamemode){
				if(hidden){
					leftgroup.setX(-left.getX()+y);
					rightgroup.setX(shared.width);
					left.setVisible(false);
					right.setVisible(true);
				}
				else{
					leftgroup.setX(0);
					rightgroup.setX(0);
					left.setVisible(true);
					right.setVisible(false);
				}
			}
		}
		else{//settings or store is on screen, don't let anything else be touched
			if(shared.settings.onscreen) shared.settings.check();
			if(shared.iap.onscreen) shared.iap.check();
			// Each button is still polled, and the results are discarded.
			cam3d.touched();
			cam2d.touched();
			camerarotation.touched();
			left.touched();
			right.touched();
			gamecontroller.touched();
			home.touched();
			settings.touched();
			undo.touched();
			reset.touched();
			camleft.touched();
			camcenter.touched();
			camright.touched();
			settings.touched();
			msettings.touched();
			googleplay.touched();
			achievements.touched();
			leaderboard.touched();
			logout.touched();
			buy.touched();
			menubuy.touched();
		}
		// Applies when the last setVisible call hid the controls.
		if(!visible){ //button should not be visible yet
			left.setVisible(false);
			right.setVisible(false);
			shared.screengamecontroller.setVisible(false);
		}
	}
	
	/**
	 * Value from the latest update or tutorial pass.
	 */
	public boolean touching(){
		return touching;
	}
	
	/**
	 * Top edge of the bottom row; for example, 16 + 64 = 80.
	 */
	public int buttonTop(){
		return home.getY()+home.getHeight();
	}
	
	/**
	 * Applies seeme to most buttons, then overrides it by rule. With zero solves, the label and
	 * solve hide and buy shows only if billing is available. In 2D mode cam3d shows, otherwise
	 * cam2d. The pop-up stacks follow camturn and showplay. Game mode decides which of the menu or
	 * in-game sets survives.
	 */
	public void setVisible(boolean seeme){
		solve.setVisible(seeme);
		buy.setVisible(seeme);
		gamecontroller.setVisible(seeme);
		camerarotation.setVisible(seeme);
		home.setVisible(seeme);
		settings.setVisible(seeme);
		msettings.setVisible(seeme);
		undo.setVisible(seeme);
		reset.setVisible(seeme);
		pushcounter.setVisible(seeme);
		movecounter.setVisible(seeme);
		solvelabel.setVisible(seeme);
		
		if(shared.numsolves==0){
			solvelabel.setVisible(false);
			solve.setVisible(false);
			if(!shared.gameservices.isBillingAvailable()){
				buy.setVisible(false);
			}
			else{
				buy.setVisible(true);
			}
		}
		else{
			if(seeme){
				solvelabel.setVisible(true);
				solve.setVisible(true);
				buy.setVisible(false);
			}
		}
		// googleplay needs the plus service and menubuy needs billing.
		if(seeme){
			googleplay.setVisible(shared.gameservices.isPlusAvailable());
			menubuy.setVisible(shared.gameservices.isBillingAvailable());
		}
		else{
			googleplay.setVisible(seeme);
		}
		if(shared.world.cam2d3d.mode2d){
			cam3d.setVisible(true);
			cam2d.setVisible(false);
		}
		else{
			cam3d.setVisible(false);
			cam2d.setVisible(true);
		}
		if(seeme){
			camleft.setVisible(camturn);
			camcenter.setVisible(camturn);
			camright.setVisible(camturn);
			logout.setVisible(showplay);
			leaderboard.setVisible(showplay);
			achievements.setVisible(showplay);
		}
		else{
			camleft.setVisible(seeme);
			camcenter.setVisible(seeme);
			camright.setVisible(seeme);
			logout.setVisible(seeme);
			leaderboard.setVisible(seeme);
			achievements.setVisible(seeme);
			cam3d.setVisible(false);
			cam2d.setVisible(false);
			left.setVisible(false);
			right.setVisible(false);
		}
		
		// In game mode the menu-only buttons hide and the controller returns to its remembered
		// state. Outside game mode every in-game control hides, whatever seeme was.
		if(gamemode){
			googleplay.setVisible(false);
			logout.setVisible(false);
			leaderboard.setVisible(false);
			achievements.setVisible(false);
			msettings.setVisible(false);
			menubuy.setVisible(false);
			shared.screengamecontroller.setVisible(showcontroller);
		}
		else{
			shared.screengamecontroller.setVisible(false);
			gamecontroller.setVisible(false);
			cam3d.setVisible(false);
			cam2d.setVisible(false);
			camerarotation.setVisible(false);
			home.setVisible(false);
			settings.setVisible(false);
			undo.setVisible(false);
			reset.setVisible(false);
			left.setVisible(false);
			right.setVisible(false);
			camleft.setVisible(false);
			camcenter.setVisible(false);
			camright.setVisible(false);
			solve.setVisible(false);
			buy.setVisible(false);
			pushcounter.setVisible(false);
			movecounter.setVisible(false);
			solvelabel.setVisible(false);
		}
		visible=seeme;
	}
}
