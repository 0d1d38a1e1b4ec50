/*
 * Builds a modal prompt that offers a rewarded video, with the same shade group, panel group and
 * fade behaviour as the rating prompt. The panel holds a wrapped message, a play button, a reward
 * caption and a RewardButton showing the solves text, with decline and show buttons below. In
 * check(), decline or the back flag closes the prompt. Show or play closes it, records whether any
 * audio volume is on, and then calls var.gameservices.showVideo(). Closing restores the input
 * setup for the game mode and zeroes the shared timers.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class RewardClass {

	public boolean onscreen = false;
	private SharedVariables var;
	private Group shadegroup;
	private Group group;
	
	private Image shade;
	private Image background;
	private TouchImage rewardplay;
	public TouchImage decline;
	private int bspacer;
	public TouchImage show;
	private MultiShadowLabel label;

	private ShadowLabel reward;
	private RewardButton solve;
	

	
	public RewardClass(SharedVariables mvar,Stage mstage) {
		var = mvar;
		
		shadegroup = new Group();
		mstage.addActor(shadegroup);
		group = new Group();
		mstage.addActor(group);
		
		shade = new Image(var.file.gameatlas.findRegion("shade"));
		shadegroup.addActor(shade);
		shade.setWidth(var.width);
		shade.setHeight(var.height);
		shade.setX(0);
		shade.setY(0);
		
		background = new Image(var.file.gameatlas.findRegion("nativelg"));
		group.addActor(background);
		// The panel is forced to 750 by 625, whatever the size of the atlas region.
		background.setWidth(150*5);
		background.setHeight(125*5);

		
		rewardplay = new TouchImage(var.file.gameatlas.findRegion("rewardplay"),var.file.gameatlas.findRegion("white"),group,var.cursor);
		decline = new TouchImage(var.file.gameatlas.findRegion("controllercenter"),var.file.gameatlas.findRegion("white"),group,var.cursor);
		// Must be set before getHeight() is used in the layout below.
		bspacer = decline.getHeight()/4;

		show = new TouchImage(var.file.gameatlas.findRegion("right"),var.file.gameatlas.findRegion("white"),group,var.cursor);
		
		// Centers the panel-plus-buttons block vertically, with the panel at the top and the
		// buttons at the bottom.
		background.setY(((var.height-getHeight())/2)+getHeight()-background.getHeight());
		background.setX((var.width-background.getWidth())/2);
		decline.setX((int)background.getX());
		decline.setY((var.height-getHeight())/2);
		show.setX((int)((int)background.getX()+background.getWidth()-show.getWidth()));
		show.setY(decline.getY());
		
		
		label = new MultiShadowLabel(var.lang.viewvideo,var.file.buttonfontatlas,group,(int)(background.getWidth()*0.85f));
		label.setX(background.getX()+(background.getWidth()-label.getWidth())/2);
		// The label's top is placed a language-specific number of line heights below the panel's
		// top edge.
		if(var.lang.lang.equals("ru"))	label.setY(background.getY()+background.getHeight()-label.getLineHeight()*1.65f);
		else if(var.lang.lang.equals("ko"))	label.setY(background.getY()+background.getHeight()-label.getLineHeight()*2.25f);
		else label.setY(background.getY()+background.getHeight()-label.getLineHeight()*1.95f);
		
		
		label.setColor(0.203921568627450980f,0.172549019607843137f,0.129411764705882353f,1);
		label.setShadowColor(0.847058823529411764f,0.819607843137254901f,0.745098039215686274f,1);
		background.setZIndex(0);
		label.setZIndex(20);
		
		
		// The play button sits near the panel's lower left, at 5% of its width and 2% of its
		// height.
		rewardplay.setX((int)(background.getX()+background.getWidth()*0.05f));
		rewardplay.setY((int)(background.getY()+background.getHeight()*0.02f));
		
		reward = new ShadowLabel(var.lang.reward,var.file.buttonfontatlas,group);
		if(var.lang.lang.equals("ru")) reward.setScale(0.95f,0.95f);
		// The caption's right edge is at 87.5% of the panel width, near the top of the play
		// button.
		reward.setX(background.getX()+background.getWidth()*0.875f-reward.getWidth());
		if(var.lang.lang.equals("ru")) reward.setY(rewardplay.getY()+rewardplay.getHeight()-reward.getHeight()*0.7f);
		else reward.setY(rewardplay.getY()+rewardplay.getHeight()-reward.getHeight()*0.85f);
		reward.setColor(0.203921568627450980f,0.172549019607843137f,0.129411764705882353f,1);
		reward.setShadowColor(0.847058823529411764f,0.819607843137254901f,0.745098039215686274f,1);
		
		solve = new RewardButton(var.file.gameatlas.findRegion("rewardreward"),var.lang.rewardsolves+"?",var.file.buttonfontatlas,group);
		// The solve button is placed right of the play button with a gap of 7.5% of the panel
		// width and centered on 47.5% of the play button's height.
		solve.setX((int)(rewardplay.getX()+rewardplay.getWidth()+background.getWidth()*0.075f));
		solve.setY((int)(rewardplay.getY()+rewardplay.getHeight()*0.475f-solve.getHeight()/2));
		// If the caption starts right of the solve button, it is centered over solve when narrower
		// and left-aligned with it otherwise: for solve at x 400 with width 200, a caption 120
		// wide moves to 440.
		if(reward.getX() > solve.getX()) {
			if(reward.getWidth() < solve.getWidth()) reward.setX(solve.getX()+(solve.getWidth()-reward.getWidth())/2f);
			else reward.setX(solve.getX());
		}
		
		
		// Draw order is background, play button, label, caption, then the solve button.
		background.setZIndex(0);
		
		rewardplay.setZIndex(5);
		label.setZIndex(20);
		reward.setZIndex(25);
		solve.setZIndex(30);
		
		setVisible(false);
		
	}
	
	private int getHeight() {
		return (int)(background.getHeight()+bspacer+decline.getHeight());
	}
	
	public boolean check() {
		boolean touched = false;
		
		
		if(decline.touched() || var.backbutton) {
			if(var.backbutton) var.backbutton = false;
			var.file.playSound("boxes");
			setVisible(false);
		}
		
		if(show.touched() || rewardplay.touched()) {
			var.file.playSound("boxes");
			setVisible(false);
			// The reward sound flag goes off only when both music and sound volume are zero.
			if(var.file.musicvolume == 0 && var.file.soundvolume == 0) var.lang.rewardsound = false;
			else var.lang.rewardsound = true;
			var.gameservices.showVideo();
		}
		
		
		
		return touched;
	}
	
	/**
	 * Unlike the rating prompt, there are no star arrays here, just eight actors toggled directly.
	 */
	public void setVisible(boolean seeme) {
		shade.setVisible(seeme);
		decline.setVisible(seeme);
		show.setVisible(seeme);
		background.setVisible(seeme);
		label.setVisible(seeme);
		reward.setVisible(seeme);
		solve.setVisible(seeme);
		rewardplay.setVisible(seeme);

		if(seeme && !onscreen) {
			group.setColor(1,1,1,0);
			group.addAction(Actions.fadeIn(0.35f));
			shadegroup.setColor(1,1,1,0);
			shadegroup.addAction(Actions.fadeIn(0.35f));
			Gdx.input.setInputProcessor(var.settingsstage);
		}
		if(!seeme && onscreen) {
			group.setColor(1,1,1,1);
			shadegroup.setColor(1,1,1,1);
			if(var.gamemode == SharedVariables.maingame) var.setMultiInput();
			else var.setMenuMultiInput();
			var.rewardtimer = 0;
			var.nativetimer = 0;
		}
		
		
		onscreen = seeme;
	}
	
	
	
}
