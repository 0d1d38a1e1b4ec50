/*
 * Central shared state and glue for a libGDX Sokoban-style game. It sizes a virtual screen and
 * maps raw pointer or keyboard-cursor input onto it. It builds the five stages and routes input
 * through them and a gesture detector, turning swipes into moves and pinches into camera zoom. It
 * saves and loads settings and progress through libGDX Preferences and decides when to show rating
 * prompts, rewarded, native or interstitial ads. Calls must run in order: the constructor, then
 * setupKeys to create the stages, then continueSetupCommon to build components on them, then
 * loadPrefs, which reads into those components.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.Random;

public class SharedVariables implements GestureDetector.GestureListener {
public Boolean screenresize;
public boolean ingamead,landscape;
private Boolean alwaysresize=true;
public int screensize,width,height,backindex=0,destinationmode,sourcemode,gamemode;
/**
 * Values meant for the mode fields above (gamemode, sourcemode, destinationmode).
 */
public static final int mainmenu=0, maingame=1,transitionin=2,transitionout=3 ;
public Preferences prefs;
public static final float leftsound=-1.0f,rightsound=1.0f,popupscaleinitial=0.55f,popuptime=0.8f;
private String prefName;
public long leaderboardscore;
public boolean settingsloaded=false,leaving=false,paused=false,firsttimenoads,firstscreen=true,shownative=false,pinchzooming=false;
public BuyFX buyfx;
public Tutorial tutorial;
public RewardClass reward;
public RateClass rate;
public NativeClass nativead;
public IAPClass iap;
public SharedFiles file;
public MasterClass master;
public ActionResolver gameservices;
public float wratio,nativetimer;
private int sessions;
private boolean rate30=false,rate50=false;
public boolean rated=false;
/**
 * Returns the keyboard cursor's X while it is active, otherwise the pointer converted into
 * gamestage coordinates, so gamestage must exist first.
 */
public int getTouchX(){int x;
if (cursor.active)x=cursor.x;else{Vector2 coords=gamestage.screenToStageCoordinates(new Vector2( Gdx.input.getX(), Gdx.input.getY()));x=(int) coords.x;}	
return x;}
public int getTouchY(){int y;
	if (cursor.active)y=cursor.y;else{Vector2 coords=gamestage.screenToStageCoordinates(new Vector2( Gdx.input.getX(), Gdx.input.getY()));y=(int) coords.y;}	
	return y;}
/**
 * A cursor click counts only once both its down and up flags are set; clearing both makes each
 * click report true just once.
 */
public boolean justTouched(){boolean down=false;
if (Gdx.input.justTouched())down=true;else{
		if (cursor.touchd && cursor.touchu){down=true;cursor.touchd=false;cursor.touchu=false;}}
		return down;}
/**
 * Unlike justTouched, a cursor press counts here while still held, without waiting for release.
 */
public boolean isTouched(){boolean down=false;
if (cursor.touchd)down=true;else{
if (Gdx.input.isTouched())down=true;}
return down;}
/**
 * Only records the press; this method does no navigation itself.
 */
public void handleBackButton(){backbutton=true;}
private GestureDetector gesture;
private SaveVars savedata;
public GameControls gamecontrols;
public OnScreenController screengamecontroller;
/**
 * topstage is added before the gesture detector, so its actors see each event first and can
 * consume it. The detector is created once and reused on later calls.
 */
public void setMultiInput(){InputMultiplexer gmplexer = new InputMultiplexer();
	if (gesture==null)gesture= new GestureDetector(this);
	gmplexer.addProcessor(topstage);gmplexer.addProcessor(gesture);
	Gdx.input.setInputProcessor(gmplexer);}
/**
 * Menu input has no gesture detector, so swipes and pinch zoom are ignored while this multiplexer
 * is installed.
 */
public void setMenuMultiInput(){InputMultiplexer gmplexer = new InputMultiplexer();
gmplexer.addProcessor(topstage);gmplexer.addProcessor(menustage);
Gdx.input.setInputProcessor(gmplexer);}
private int resizevalue=1200;
/**
 * Picks a size bucket from the short side. alwaysresize is private and never changed in this
 * class, so the resize branch always runs: the short side becomes 1200 and the long side scales
 * with it. Portrait 720x1280 gives 1200 by 2133 (1280*1200/720). Landscape 1920x1080 gives 2133 by
 * 1200.
 */
public void screenSetUp(){float w,h;
	w=Gdx.graphics.getWidth();h=Gdx.graphics.getHeight();
	if (h>w){landscape=false;screensize=240;
	if (w>192f*1.5f)screensize=320;
	if (w>440f)screensize=480;
	if (w>550f)screensize=600;
	if (w>660f)screensize=720;
	if (w>740f)screensize=800;
	if (w>924f)screensize=1024;
	if (w>1084f)screensize=1200;
	if(w>resizevalue*1.25f || alwaysresize){screenresize=true;screensize=resizevalue;height=(int) (Gdx.graphics.getHeight()*((float)screensize/(float)Gdx.graphics.getWidth()));width=screensize;}else{
			screenresize=false;width=Gdx.graphics.getWidth();height=Gdx.graphics.getHeight();
		}
	}else{landscape=true;screensize=240;
	if (h>192f*1.5f)screensize=320;
	if (h>440f)screensize=480;
	if (h>550f)screensize=600;
	if (h>660f)screensize=720;
	if (h>740f)screensize=800;
	if (h>924f)screensize=1024;
	if (h>1084f)screensize=1200;
		if(h>resizevalue*1.25f || alwaysresize){screenresize=true;screensize=resizevalue;width=(int) (Gdx.graphics.getWidth()*((float)screensize/(float)Gdx.graphics.getHeight()));height=screensize;}else{
		screenresize=false;width=Gdx.graphics.getWidth();height=Gdx.graphics.getHeight();
	}
	}
	// The cursor is limited to the virtual size and starts at about 79% of the width and a third
	// of the height, for example (945, 711) on 1200x2133.
	cursor.setMax(width,height);
	cursor.setCoords((int)(width/4f *3.15f),(int)(height/3f ));
// Overscan margin is 3.5% of the virtual width, for example 42 on a 1200 width.
if (build.overscan)overscanx=(int)(width*0.035f);
	else overscanx=0;
}
/**
 * Scales a physical pixel coordinate to the virtual size without flipping Y. For example, x 360 on
 * a 720-wide display maps to 600 of 1200.
 */
public int realToScreenX(final int ix){int px;
px=(int)(((float)ix/(float)Gdx.graphics.getWidth())*width);return px;}
public int realToScreenY(final int iy){int py;
py=(int)(((float)iy/(float)Gdx.graphics.getHeight())*height);return py;}
public GameBuild build;
public boolean firstad=true;
public int overscanx;
public GameOver gameover;
public AlienEffect alien;
public GameLang lang;
public boolean backbutton;
/**
 * fixedrandom is seeded with 0, so it gives the same sequence every run. truerandom is seeded from
 * the clock.
 */
public SharedVariables(int mdevice){fixedrandom=new Random(0);
truerandom=new Random(System.currentTimeMillis());build=new GameBuild(mdevice);
cursor=new GameCursor(build.forcecursor);ingamead=false;prefName=build.preferencesname;
puzzle=new PuzzleData(this);
}
/**
 * Width over height below 1.44. For example, 1200x2133 (0.56) and 1600x1200 (1.33) are narrow,
 * while 2133x1200 (1.78) is not.
 */
public boolean isNarrow(){
return (float)width/(float)height<1.44f;	
}
public OrthographicCamera camera;
public OrthographicCamera topcamera;
public SettingsClass settings;
public GameCursor cursor;
public boolean enablesound;
/**
 * Does nothing until loadPrefs has created prefs. firsttimenoads is always stored as false, so
 * after the first save every later load sees false.
 */
public void savePrefs(boolean sendtocloud){if (prefs!=null){
	prefs.putBoolean("showads", showads);
	prefs.putBoolean("enablesound", enablesound);
	prefs.putBoolean("firsttimenoads", false);
	prefs.putBoolean("firstad", firstad);
	prefs.putBoolean("tutorial", tutorial.active);
	prefs.putFloat("musicvolume", file.musicvolume);	
	prefs.putFloat("soundvolume", file.soundvolume);
	prefs.putBoolean("hidden", gamecontrols.hidden);	
	prefs.putInteger("controllerx", screengamecontroller.groupx);
	prefs.putInteger("controllery", screengamecontroller.groupy);
	prefs.putBoolean("onscreencontroller", gamecontrols.showcontroller);
	prefs.putInteger("numsolves", numsolves);	
	prefs.putLong("leaderboardscore", leaderboardscore);
	// The loop bounds 6 and 3 must match the sizes of boxwon and wondiff.
	for (int w=0;w<6;w++)prefs.putInteger("boxwon"+w, boxwon[w]);
	for (int w=0;w<3;w++)prefs.putInteger("wondiff"+w, wondiff[w]);
	
	// Keys take the form "lp-<box> <difficulty>", for example "lp-1 2". loadPrefs must build the
	// same strings.
	String localpage;for (int b=0;b<Menu.boxoptions;b++){for (int d=0;d<Menu.diffoptions;d++){ localpage="lp-"+b+" "+d;prefs.putInteger(localpage, GameMenu.localpage[b][d]);}}

	prefs.putInteger("sessions", sessions);
	prefs.putBoolean("rate30", rate30);
	prefs.putBoolean("rated", rated);
	prefs.putBoolean("rate50", rate50);
	
	prefs.flush();
	// The local flush happens first, so the cloud push is attempted only after settings are on
	// disk.
	if (sendtocloud)sendToCloud();
	}}
/**
 * Copies only showads into the cloud save; nothing else here travels to the cloud.
 */
private void sendToCloud(){
	savedata=new SaveVars();
	savedata.showads=showads;
	gameservices.saveGame(savedata);}
public boolean showads;
/**
 * Needs file, settings, gamecontrols, tutorial, screengamecontroller, BasicGame and GameMenu to be
 * set beforehand. Each read falls back to its default when the key is absent, which is what a
 * first run sees.
 */
public void loadPrefs(){
	if (prefs==null)prefs=Gdx.app.getPreferences(prefName);
			firsttimenoads	=prefs.getBoolean("firsttimenoads",true);
			
			firstad=prefs.getBoolean("firstad", true);
			enablesound=prefs.getBoolean("enablesound", true);
			// When nothing is saved, the build's ads setting decides.
			showads=prefs.getBoolean("showads", build.ads);
			file.musicvolume=prefs.getFloat("musicvolume", 0.9f);								
			settings.music.setVolume(file.musicvolume);	
			file.soundvolume=prefs.getFloat("soundvolume", 0.75f);		
			settings.sound.setVolume(file.soundvolume);
			
			gamecontrols.hidden	=prefs.getBoolean("hidden", true);
			gamecontrols.showcontroller=prefs.getBoolean("onscreencontroller", false);
			leaderboardscore=prefs.getLong("leaderboardscore", 0);
			// A new player starts with 10 solves.
			numsolves=prefs.getInteger("numsolves", 10);gamecontrols.setSolveLabel();
			for (int w=0;w<6;w++)boxwon[w]=prefs.getInteger("boxwon"+w,0);
			for (int w=0;w<3;w++)wondiff[w]=prefs.getInteger("wondiff"+w,0);
			
			
			String localpage;
			tutorial.active=prefs.getBoolean("tutorial",true);
			// -1 marks a position never saved. Y is restored only when X was stored.
			int t=prefs.getInteger("controllerx", -1);if (t!=-1){screengamecontroller.setX(t);
			t=prefs.getInteger("controllery", -1);if (t!=-1){screengamecontroller.setY(t);
			}}
			for (int b=0;b<Menu.boxoptions;b++){
				for (int d=0;d<Menu.diffoptions;d++){ 
					localpage="lp-"+b+" "+d;
					GameMenu.localpage[b][d]=prefs.getInteger(localpage,0);}}
			
			// The incremented count is written back only on the next savePrefs.
			sessions=prefs.getInteger("sessions",0);sessions++;
			rate30=prefs.getBoolean("rate30", false);
			rated=prefs.getBoolean("rated", false);
			rate50=prefs.getBoolean("rate50", false);
			BasicGame.setBackGround();GameMenu.setBackGround();
			settingsloaded=true;		
	}
public Random fixedrandom,truerandom;
public Stage topstage,gamestage ,menustage,transitionstage,settingsstage;
public Group images3dgroup,cursorlayer,exitapplayer;
public int trackindex=0;
public Music gametrack[]=new Music[SharedFiles.maxtracks];
public float interstitialtimer=0,rewardtimer=0;
/**
 * Requires topstage and settingsstage from setupKeys. images3dgroup is added to topstage before
 * anything built here can add actors to it, so it draws beneath them.
 */
void continueSetupCommon(){
	images3dgroup=new Group();topstage.addActor(images3dgroup);	
	gamecontrols=new GameControls(this);
	tutorial=new Tutorial(this);
	screengamecontroller=new OnScreenController(this, topstage);
	iap=new IAPClass(this,settingsstage);
	settings=new SettingsClass(this,settingsstage);
	gameover=new GameOver(this,settingsstage);
	reward=new RewardClass(this,settingsstage);
	nativead=new NativeClass(this, settingsstage);	
	rate=new RateClass(this, settingsstage);
	buyfx=new BuyFX(this, settingsstage);
}
public void setupCommon(){
	
	
	
}
/**
 * Each of the six products reported as purchased adds its solves, turns ads off and saves with a
 * cloud push. solvesbought keeps the last product's amount.
 */
public void checkPurchases(){	for (int p=0;p<6;p++){
	if( gameservices.hasPurchased(p)){	
	numsolves+=lang.solves[p];gamecontrols.setSolveLabel();gamecontrols.setVisible(true);showads=false;
		savePrefs(true);solvesbought=lang.solves[p];}
}		
	// A reward is applied only when no purchase is waiting to be shown. rewardearned is cleared,
	// so the same reward is not added twice.
	if (lang.rewardearned && solvesbought==0){lang.rewardearned=false;solvesbought=lang.rewardsolves;numsolves+=lang.rewardsolves;gamecontrols.setSolveLabel();}
	 
	// The bought-solves effect waits until lang.focus is true. Until then solvesbought stays
	// non-zero, which also keeps a reward from being applied.
	if (solvesbought!=0 && lang.focus){buyfx.start(solvesbought);solvesbought=0;}
    if (buyfx.onscreen)buyfx.update();
}
public World3D world;
public PuzzleData puzzle;
public MoveData moves,undo;
public Menu GameMenu;
public MainGame BasicGame;
/**
 * Creates all five stages. Only gamestage adds game key shortcuts, and only the game and top
 * stages move the keyboard cursor.
 */
public void setupKeys(){
	  gamestage = new Stage() {	@Override
	public boolean keyDown(int keyCode) {
		  if (keyCode == Keys.BACK | keyCode==Keys.ESCAPE )handleBackButton();   
	
	if (keyCode==Keys.U)world.undoMove();	
	if (keyCode==Keys.S)moves.copy(puzzle.solution);
	// Toggles the on-screen controller. When shown, it is placed half its width plus 64 in from
	// the right edge and the same distance from the bottom.
	if (keyCode==Keys.O ){if (screengamecontroller.onscreen)screengamecontroller.setVisible(false);else{
		screengamecontroller.setX(width-screengamecontroller.getWidth()/2-64);
		screengamecontroller.setY(screengamecontroller.getWidth()/2+64);
	screengamecontroller.setVisible(true);}}
	
		// Rotation, reset and 2D/3D switching are refused while either camera animation is still
		// moving, so two animations never overlap.
		if (keyCode==Keys.Z && !world.camrot.isMoving() && !world.cam2d3d.isMoving())world.camrot.changeByAngle(90);	
		if (keyCode==Keys.C && !world.camrot.isMoving() && !world.cam2d3d.isMoving())world.camrot.changeByAngle(-90);
		if (keyCode==Keys.X  && !world.camrot.isMoving() && !world.cam2d3d.isMoving())world.camrot.setToZero();
	
		if (keyCode==Keys.I  && !world.introFX())world.introEffect();
		if (keyCode==Keys.P && !world.cam2d3d.isMoving() && !world.camrot.isMoving())world.cam2d3d.set2D(!world.cam2d3d.mode2d);
		if (keyCode==Keys.T)world.camrot.zeroNow();
		if (keyCode==Keys.A)alien.startAnimation();
	     // Loads a fixed puzzle line. parsePuzzleLine, make and makePuzzle must run in this order
	     // to rebuild the data and then the 3D scene.
	     if (keyCode==Keys.R){puzzle.puzzleline="7.00|2|7|4|#.   #@#|#    $ #|###.$  #|dLLLdRluulldRurrddlUrrrdLLuuLL|";puzzle.parsePuzzleLine();puzzle.make();world.makePuzzle();}
		
		switch(keyCode){
		// Arrow keys switch input to the keyboard cursor and hold direction flags until keyUp
		// clears them.
		case Keys.LEFT:cursor.active=true;cursor.left=true;break;
		case Keys.RIGHT:cursor.active=true;cursor.right=true;break;
		case Keys.UP:cursor.active=true;cursor.up=true;break;
		case Keys.DOWN:cursor.active=true;cursor.down=true;break;
		case Keys.CENTER:cursor.centerDown();break;
		case Keys.ENTER:cursor.centerDown();break;
		}
		 // Passing the event to super lets the stage still deliver it to the actor with keyboard
		 // focus.
		 return super.keyDown(keyCode);}
	  
@Override
public boolean keyUp(int keyCode) { switch(keyCode){
case Keys.LEFT:cursor.left=false;break;
case Keys.RIGHT:cursor.right=false;break;
case Keys.UP:cursor.up=false;break;
case Keys.DOWN:cursor.down=false;break;
case Keys.CENTER:cursor.centerUp();break;
case Keys.ENTER:cursor.centerUp();break;
}
		// Returning false leaves key releases unconsumed, so later processors in the multiplexer
		// also receive them.
		return false;}
	  };
		  	  topstage = new Stage() {	@Override
			public boolean keyDown(int keyCode) {
				  if (keyCode == Keys.BACK | keyCode==Keys.ESCAPE )handleBackButton();   
			
			switch(keyCode){
			case Keys.LEFT:cursor.active=true;cursor.left=true;break;
			case Keys.RIGHT:cursor.active=true;cursor.right=true;break;
			case Keys.UP:cursor.active=true;cursor.up=true;break;
			case Keys.DOWN:cursor.active=true;cursor.down=true;break;
			case Keys.CENTER:cursor.centerDown();break;
			case Keys.ENTER:cursor.centerDown();break;
			}
				 return super.keyDown(keyCode);}
			  
		@Override
		public boolean keyUp(int keyCode) {
		switch(keyCode){
		case Keys.LEFT:cursor.left=false;break;
		case Keys.RIGHT:cursor.right=false;break;
		case Keys.UP:cursor.up=false;break;
		case Keys.DOWN:cursor.down=false;break;
		case Keys.CENTER:cursor.centerUp();break;
		case Keys.ENTER:cursor.centerUp();break;
		}
				return false;}
			  };		  
		  		 // This override never calls super, so focused actors on the settings stage
		  		 // receive no keyDown. Only back and escape are consumed.
		  		 settingsstage = new Stage() {
					 
		        	       	@Override
		        	public boolean keyDown(int keyCode) {boolean handled=false;
		        	if (keyCode == Keys.BACK | keyCode==Keys.ESCAPE ){  handleBackButton ();handled=true;}	    
		        	return handled;
		        	}	 };
		        	// Same handling as the settings stage: only back and escape are consumed.
		        	menustage = new Stage() {
		        		
		        	      	@Override
		        	public boolean keyDown(int keyCode) {boolean handled=false;
		        	if (keyCode == Keys.BACK | keyCode==Keys.ESCAPE ){ handleBackButton ();handled=true;}
		        	return handled;
		        	}	 };		        	
		  		 transitionstage = new Stage();
}

public int boxpick=2,diffpick=0;
/**
 * Cloud data can only switch ads off, never on. The result is saved locally without pushing back
 * to the cloud.
 */
public void checkLoadData(){
	SaveVars other=gameservices.loadGamedata();
	if (other!=null){
		if (other.showads==false) showads=false;		
		savePrefs(false);
	}
}

public int numsolves,levelnumber=0,levelpage[]=new int[3],boxwon[]=new int[6],wondiff[]=new int[3];
public static final int maxpuzzles=996;

/**
 * Only raises ingamead and resets the timer, leaving display to other code. adcount is not saved,
 * so the cap applies per run.
 */
public void handleInterstitial(){if (adcount<lang.maxinterstitials && showads  && interstitialtimer>lang.interstitialdelaysecs && gameservices.interStitialReady()  &&  firsttimenoads==false){ingamead=true;interstitialtimer=0;adcount++;}}
/**
 * A rating prompt replaces any ad, once after more than 30 sessions and once after more than 50,
 * unless the player has already rated.
 */
public void handleInGameAd(){
	if ((sessions>30  && rated==false && rate30==false) || (sessions>50  && rate50==false && rated==false)){
		if (rate30==false)rate30=true;else rate50=true;
		rate.setVisible(true);return;
	}
	
	boolean usereward=false;
	// r is drawn from 0 to 99. With few solves left the threshold widens. For a percentage of 20,
	// the reward is chosen when r is below 20, below 24 with under 16 solves, and below 35 with
	// under 6 solves.
	float r=truerandom.nextInt(100);
	float percentage=lang.rewardpercentage;
	if (showads==false)percentage/=2;
	// players with few solves left get a higher chance of a rewarded ad
	if (r<percentage)usereward=true;else{
		if (numsolves<16 && (r*100/120f)<percentage)usereward=true;
		if (numsolves<6 && (r*100/175f)<percentage)usereward=true;}
			
		
	// The first ad is always steered toward a reward.
	if (firstad)usereward=true;
	// The reward path prefers a rewarded ad and falls back to native; the other path prefers
	// native. Its reward fallback also requires showads. If nothing is ready, nothing is shown and
	// firstad stays set.
	if (usereward){
	if (gameservices.rewardReady() && rewardtimer>lang.rewarddelaysecs)	{firstad=false;reward.setVisible(true);}	
	else if (gameservices.nativeReady() && nativead.possible  && showads && nativetimer>lang.nativedelaysecs){firstad=false;nativead.setVisible(true);}}else{
		if (gameservices.nativeReady() && nativead.possible  && showads && nativetimer>lang.nativedelaysecs){firstad=false;nativead.setVisible(true);}
		else if (gameservices.rewardReady() && rewardtimer>lang.rewarddelaysecs && showads){firstad=false;reward.setVisible(true);}
	}
	
	
}
public int adcount=0,solvesbought=0;

/**
 * Returning false from the unused gesture callbacks lets the events pass through.
 */
@Override
public boolean touchDown(float x, float y, int pointer, int button) {
	return false;
}

@Override
public boolean tap(float x, float y, int count, int button) {
	return false;
}

@Override
public boolean longPress(float x, float y) {
	return false;
}

/**
 * Turns a swipe into a move letter and always consumes the fling. During the tutorial, only a
 * mostly rightward swipe at the afterswipe step moves, and it always moves right.
 */
@Override
public boolean fling(float velocityX, float velocityY, int button) {	
	if (tutorial.active==false){
	char move= (char) 0;
	// swipe direction is adjusted for the current camera rotation
	int c=((int)world.camrot.activeangle%360+360)%360;
		if (world.cam2d3d.mode2d){	
	// In 2D the dominant axis wins, and a positive Y velocity is a downward swipe. For example, a
	// rightward swipe with the camera at 90 becomes 'd'.
	if (Math.abs(velocityX)>Math.abs(velocityY)){if (velocityX>0){move='r';
	switch (c){case 0:break;case 90:move='d';break;case 180:move='l';break;case 270:move='u';break;}
		
	 }else{move='l';
		 switch (c){case 0:break;case 90:move='u';break;case 180:move='r';break;case 270:move='d';break;}
		 
	 }}else{if (velocityY>0){move='d';
	 switch (c){case 0:break;case 90:move='l';break;case 180:move='u';break;case 270:move='r';break;}	 
	 }else{move='u';
	 switch (c){case 0:break;case 90:move='r';break;case 180:move='d';break;case 270:move='l';break;}
	
	 }}
	world.tryMove(move);}
	
		// In 3D only diagonal swipes move: down-right gives r, up-left gives l, up-right gives u
		// and down-left gives d. A swipe with either velocity exactly zero does nothing.
		if (world.cam2d3d.mode2d==false){
			if (velocityX>0 && velocityY>0){move='r';
			switch (c){case 0:break;case 90:move='d';break;case 180:move='l';break;case 270:move='u';break;}
				world.tryMove(move);}
			if (velocityX<0 && velocityY<0){move='l';
			switch (c){case 0:break;case 90:move='u';break;case 180:move='r';break;case 270:move='d';break;}
				world.tryMove(move);}
			if (velocityX>0 && velocityY<0){move='u';
			switch (c){case 0:break;case 90:move='r';break;case 180:move='d';break;case 270:move='l';break;}
				world.tryMove(move);}
			if (velocityX<0 && velocityY>0){move='d';
			switch (c){case 0:break;case 90:move='l';break;case 180:move='u';break;case 270:move='r';break;}
				world.tryMove(move);}
			
				}
	}else if (Math.abs(velocityX)>Math.abs(velocityY) && tutorial.step==Tutorial.afterswipe && velocityX>0){
		char move='r';
		world.tryMove(move);
		}
	return true;}

@Override
public boolean pan(float x, float y, float deltaX, float deltaY) {
	return false;
}

@Override
public boolean panStop(float x, float y, int pointer, int button) {
	return false;
}


/**
 * Spreading the fingers makes the ratio below 1 and narrows the field of view. The result is
 * applied only between 0.65 and 2 times the initial scale. It is computed from currentCameraScale,
 * which this method does not change, so calls do not compound: with scale 60 and ratio 0.8 the
 * view becomes 48, within the bounds 39 to 120.
 */
@Override
public boolean zoom(float initialDistance, float distance) {
	float ratio=initialDistance/distance;
	float newscale=world.currentCameraScale*ratio;
	if (newscale>world.initialCameraScale*0.65f && newscale<world.initialCameraScale*2.0f)
	{
		world.camera3d.fieldOfView=world.currentCameraScale*ratio;
		world.camera3d.update();
		// Set here and never cleared in this class.
		pinchzooming=true;
	}
	return true;
}

@Override
public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
	return false;
}

@Override
public void pinchStop() {
}
}
