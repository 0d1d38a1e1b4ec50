/*
 * Builds a level-solved overlay on the given stage and drives it frame by frame. The shade group
 * is added before the panel group, so it draws beneath it. setStars stores the result and fills
 * the labels. setVisible then reads the stored star count, so it must run after setStars to show
 * the new stars. While the overlay is shown, input goes to var.settingsstage, and check polls the
 * home/back, replay and next buttons.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Level-solved panel: a dimmed backdrop, a panel with three stars and the move and push counts, and
 * home, replay and next-level buttons under it. Showing it stores the level's stars.
 */
public class GameOver {

	/**
	 * Star x positions use (s-1), which centres exactly three stars on the panel's middle.
	 */
	private static final int numstars = 3;
	
	/**
	 * Each star is added after its empty star at the same spot, so it draws over it.
	 */
	private Image[] star = new Image[numstars];
	private Image[] nostar = new Image[numstars];
	
	/**
	 * Holds the last state passed to setVisible; fades and input switches happen only when it
	 * changes.
	 */
	public boolean onscreen = false;
	private SharedVariables var;
	private Group shadegroup;
	private Group group;
	
	private Image shade;
	private Image background;
	public TouchImage home;
	public TouchImage replay;
	public TouchImage next;
	private int bspacer;
	/**
	 * Stays 0 until setStars runs, so the constructor's hide leaves every star hidden.
	 */
	private int stars;

	private ShadowLabel moves;
	private ShadowLabel pushes;
	private BounceMessage message;
	
	public GameOver(SharedVariables mvar,Stage mstage) {
		var = mvar;
		
		shadegroup = new Group();
		mstage.addActor(shadegroup);
		group = new Group();
		mstage.addActor(group);
		
		shade = new Image(var.file.gameatlas.findRegion("shade"));
		shadegroup.addActor(shade);
		shade.setWidth(var.width);
		shade.setHeight(var.height);
		
		background = new Image(var.file.gameatlas.findRegion("gameoverbg"));
		group.addActor(background);
		
		home = new TouchImage(var.file.gameatlas.findRegion("home"),var.file.gameatlas.findRegion("white"),group,var.cursor);
		bspacer = home.getHeight()/4;
		replay = new TouchImage(var.file.gameatlas.findRegion("restart"),var.file.gameatlas.findRegion("white"),group,var.cursor);
		next = new TouchImage(var.file.gameatlas.findRegion("right"),var.file.gameatlas.findRegion("white"),group,var.cursor);
		
		// The panel on top and the buttons under its left edge, centre and right edge, as in
		// RateClass.
		background.setY(((var.height-getHeight())/2)+getHeight()-background.getHeight());
		background.setX((var.width-background.getWidth())/2);
		home.setX((int)background.getX());
		// The whole block (panel, gap, buttons) is centred vertically, with the buttons at its
		// bottom. For example, 720 high with a 400 block puts the buttons at y 160.
		home.setY((var.height-getHeight())/2);
		replay.setX((int)(background.getX()+(background.getWidth()-replay.getWidth())/2));
		replay.setY(home.getY());
		next.setX((int)(background.getX()+background.getWidth()-next.getWidth()));
		next.setY(home.getY());
		
		for(int s=0;s<numstars;s++) {
			nostar[s] = new Image(var.file.gameatlas.findRegion("gameovernostar"));
			group.addActor(nostar[s]);
			star[s] = new Image(var.file.gameatlas.findRegion("gameoverstar"));
			group.addActor(star[s]);
			star[s].setOrigin(star[s].getWidth()/2, star[s].getHeight()/2);
			nostar[s].setY(background.getY()+(background.getHeight()*0.875f)-nostar[s].getHeight());
			// The middle star is centred; the others sit 1.1 star widths left and right, leaving a
			// gap of one tenth of a star.
			nostar[s].setX(background.getX()+(background.getWidth()*0.5f)+(s-1)*nostar[s].getWidth()*1.1f-nostar[s].getWidth()/2);
			star[s].setX(nostar[s].getX());
			star[s].setY(nostar[s].getY());
		}
		
		moves = new ShadowLabel(" ",var.file.buttonfontatlas,group);
		pushes = new ShadowLabel(" ",var.file.buttonfontatlas,group);
		
		// On the stage root rather than the panel group, so the panel fade leaves it alone;
		// setVisible(false) hides it.
		message = new BounceMessage(var,mstage.getRoot());
		
		// onscreen is still false here, so hiding skips the input restore.
		setVisible(false);
	}
	
	/**
	 * Combined height of the panel, the quarter-button gap and the button row.
	 */
	private int getHeight() {
		return (int)(background.getHeight()+bspacer+home.getHeight());
	}
	
	/**
	 * Shows the result and stores it: the best stars so far under the level's key, and the stars
	 * gained over that best added to the leaderboard score.
	 */
	public void setStars(int mstars,boolean solveused,String movestext,String pushestext) {
		stars = mstars;
		
		setLabel(moves,movestext,0.45f);
		setLabel(pushes,pushestext,0.25f);
		
		// The stored level number is one-based. Boxes 2, difficulty 0, level index 0 gives
		// "lv-2-0-1".
		String lvstring = "lv-" + var.boxpick + "-" + var.diffpick + "-" + (var.levelnumber + 1);
		// -1 when nothing is stored, so even 0 stars is saved on the first solve.
		int best = var.prefs.getInteger(lvstring,-1);
		if (stars > best) {
			var.prefs.putInteger(lvstring,stars);
			var.prefs.flush();
			// max keeps the -1 default from adding a point. With best 1 and 3 stars, gain is 2; a
			// first 0-star solve gains 0.
			int gain = stars-Math.max(best,0);
			if (gain > 0) {
				var.leaderboardscore += gain;
				var.gameservices.submitScoreGPGS(var.leaderboardscore);
				message.show("+" + gain + " " + var.lang.leaderboardpoints,0.5f,0.5f,1.5f);
			}
		}
		if (stars > 0) var.file.playSound("starfly");
	}
	
	private void setLabel(ShadowLabel label,String text,float y) {
		label.setText(text,var.file.buttonfontatlas,group);
		label.setColor(1,1,1,1);
		label.setShadowColor(0,0,0,1);
		label.setX(background.getX()+(background.getWidth()-label.getWidth())/2);
		label.setY(background.getY()+background.getHeight()*y);
		// A high z-index draws the label above the panel and star images.
		label.setZIndex(100);
	}
	
	public boolean check() {
		boolean touched = false;
		
		// The same leave as GameControls' home; the back press is consumed there first when it
		// runs in the same frame, and the panel then follows the leave.
		if (home.touched() || var.backbutton) {
			// Cleared so the same back press is not acted on again.
			var.backbutton = false;
			var.file.playSound("button");
			var.leaving = true;
			var.world.solveused = false;
			var.destinationmode = SharedVariables.mainmenu;
			var.GameMenu.setAllLevelScreens();
		}
		// Any leave, from this panel or elsewhere, hides the panel and reports the frame as
		// handled.
		if (var.leaving) {
			touched = true;
			setVisible(false);
		}
		
		if (replay.touched()) {
			var.file.playSound("button");
			touched = true;
			setVisible(false);
			var.world.reset = true;
			var.handleInGameAd();
		}
		
		// Levels are zero-based, so this skips the last level, the same test that hides the
		// button.
		if (next.touched() && var.levelnumber + 1 < SharedVariables.maxpuzzles) {
			var.file.playSound("button");
			touched = true;
			setVisible(false);
			var.levelnumber++;
			var.world.solveused = false;
			var.world.loadPuzzle();
			var.handleInGameAd();
		}
		
		return touched;
	}
	
	public void setVisible(boolean seeme) {
		shade.setVisible(seeme);
		background.setVisible(seeme);
		home.setVisible(seeme);
		replay.setVisible(seeme);
		next.setVisible(seeme && var.levelnumber + 1 < SharedVariables.maxpuzzles);
		moves.setVisible(seeme);
		pushes.setVisible(seeme);
		for(int s=0;s<numstars;s++) {
			nostar[s].setVisible(seeme);
			star[s].setVisible(seeme && s < stars);
		}
		if(seeme && !onscreen) {
			group.setColor(1,1,1,0);
			group.addAction(Actions.fadeIn(0.35f));
			shadegroup.setColor(1,1,1,0);
			shadegroup.addAction(Actions.fadeIn(0.35f));
			for(int s=0;s<stars;s++) {
				// Stars pop in one at a time after the 0.35 s fade: star s starts at 0.35+0.25·s,
				// so the third starts at 0.85 s.
				star[s].setScale(0.1f);
				star[s].addAction(Actions.sequence(Actions.delay(0.35f+s*0.25f),Actions.scaleTo(1,1,0.25f)));
			}
			Gdx.input.setInputProcessor(var.settingsstage);
		}
		if(!seeme && onscreen) {
			// Alpha is reset so a hide during a fade does not leave the next show starting partly
			// faded.
			group.setColor(1,1,1,1);
			shadegroup.setColor(1,1,1,1);
			message.hideAll();
			if(var.gamemode == SharedVariables.maingame) var.setMultiInput();
			else var.setMenuMultiInput();
		}
		
		onscreen = seeme;
	}
}
