/*
 * Builds a modal rating prompt on the given stage and hides it until it is needed. A full-screen
 * shade sits in its own group, and above it a panel group holds a background, a text label, five
 * filled stars over five empty stars, and two touch buttons in a row below the panel.
 * setVisible(true) fades both groups in and routes input to var.settingsstage. check() reads the
 * two buttons and the shared back flag. Decline or back just closes the prompt, while the other
 * button sets var.rated and opens var.lang.gameurl. Closing restores the input setup that matches
 * the game mode and zeroes two shared timers.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class RateClass {

	/**
	 * Sizes both star arrays and bounds every star loop, but the layout below indexes slots 0 to 4
	 * directly, so it relies on there being five.
	 */
	private static final int numstars = 5;
	
	/**
	 * Filled stars are later moved onto the exact positions of the empty ones and drawn above
	 * them.
	 */
	private Image[] star = new Image[numstars];
	private Image[] nostar = new Image[numstars];
	
	/**
	 * setVisible compares the requested state with this flag, so the fade and the input switch run
	 * only on a real show or hide transition.
	 */
	public boolean onscreen = false;
	private SharedVariables var;
	/**
	 * The shade group is added to the stage before the panel group, so the shade is drawn beneath
	 * the panel.
	 */
	private Group shadegroup;
	private Group group;
	
	private Image shade;
	private Image background;
	public TouchImage decline;
	/**
	 * Gap between the panel and the button row, equal to a quarter of the decline button's height.
	 */
	private int bspacer;
	public TouchImage show;

	private MultiShadowLabel label;
	
	public RateClass(SharedVariables mvar,Stage mstage) {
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
		
		background = new Image(var.file.gameatlas.findRegion("gameoverbg"));
		group.addActor(background);
		
		decline = new TouchImage(var.file.gameatlas.findRegion("controllercenter"),var.file.gameatlas.findRegion("white"),group,var.cursor);
		// getHeight() reads bspacer and decline, so both must exist before the layout lines that
		// call it.
		bspacer = decline.getHeight()/4;

		show = new TouchImage(var.file.gameatlas.findRegion("right"),var.file.gameatlas.findRegion("white"),group,var.cursor);
		
		// Centers the whole block of panel, gap and buttons vertically and puts the panel at its
		// top: with height 720 and a block of 400+20+80=500, the block bottom is 110 and the panel
		// sits at 110+500-400=210.
		background.setY(((var.height-getHeight())/2)+getHeight()-background.getHeight());
		background.setX((var.width-background.getWidth())/2);
		decline.setX((int)background.getX());
		decline.setY((var.height-getHeight())/2);
		// Right-aligns the show button with the panel's right edge, on the same row as decline.
		show.setX((int)((int)background.getX()+background.getWidth()-show.getWidth()));
		show.setY(decline.getY());
		
		
		label = new MultiShadowLabel("?",var.file.buttonfontatlas,group,(int)(background.getWidth()*0.9f));
		// Japanese text gets a smaller scale than the other languages.
		if(var.lang.lang.equals("ja")) label.setScale(0.65f, 0.65f);
		else label.setScale(0.95f, 0.95f);
		label.setText(var.lang.rate,var.file.buttonfontatlas,group,(int)(background.getWidth()*0.9f));
		label.setX(background.getX()+(background.getWidth()-label.getWidth())/2);
		label.setColor(0.203921568627450980f,0.172549019607843137f,0.129411764705882353f,1);
		label.setShadowColor(0.847058823529411764f,0.819607843137254901f,0.745098039215686274f,1);
		
		background.setZIndex(0);
		
		label.setZIndex(20);
		
		
		for(int s=0;s<numstars;s++) {
			star[s] = new Image(var.file.gameatlas.findRegion("gameoverstar"));
			group.addActor(star[s]);
			// Each star is shrunk to 95% and given a centered origin, so any scaling or rotation
			// happens about its middle.
			star[s].setWidth(star[s].getWidth()*0.95f);
			star[s].setHeight(star[s].getHeight()*0.95f);
			star[s].setOrigin(star[s].getWidth()/2, star[s].getHeight()/2);
			
			nostar[s] = new Image(var.file.gameatlas.findRegion("gameovernostar"));
			group.addActor(nostar[s]);
			nostar[s].setWidth(star[s].getWidth()*0.95f);
			nostar[s].setHeight(star[s].getHeight()*0.95f);
			
		}
		
		for(int s=0;s<numstars;s++) {
			// Every empty star shares one row whose top is at 87.5% of the panel's height.
			nostar[s].setY(background.getY()+(background.getHeight()*0.875f)-nostar[s].getHeight());
		}
		// The middle star is centered near 49% of the panel width, and each neighbour is placed
		// 1.03 star widths further out.
		nostar[2].setX(background.getX()+(background.getWidth()*0.49f)-(nostar[1].getWidth()/2));
		nostar[3].setX(nostar[2].getX()+nostar[3].getWidth()*1.03f);
		nostar[4].setX(nostar[3].getX()+nostar[4].getWidth()*1.03f);
		nostar[1].setX(nostar[2].getX()-nostar[1].getWidth()*1.03f);
		nostar[0].setX(nostar[1].getX()-nostar[0].getWidth()*1.03f);
		
		for(int s=0;s<numstars;s++) {
			star[s].setX(nostar[s].getX());
			star[s].setY(nostar[s].getY());
		}
		
		// Centers the label vertically between the panel bottom and the star row, with a different
		// offset when the text wraps to three lines.
		label.setY(background.getY()+(nostar[0].getY()-background.getY())/2+label.getLineHeight()/2);
		if(label.getNumLines() == 3) label.setY(background.getY()+(nostar[0].getY()-background.getY())/2+label.getLineHeight()*0.85f);
		
		// Draw order from bottom to top is background, empty stars, filled stars, then the label.
		background.setZIndex(0);
		for(int s=0;s<numstars;s++) nostar[s].setZIndex(s+5);
		for(int s=0;s<numstars;s++) star[s].setZIndex(s+50);
		label.setZIndex(100);
		
		// onscreen is still false here, so this only hides the actors, with no fade and no input
		// change.
		setVisible(false);
		
	}
	
	/**
	 * Total height of the panel, the gap and the button row.
	 */
	private int getHeight() {
		return (int)(background.getHeight()+bspacer+decline.getHeight());
	}
	
	public boolean check() {
		boolean touched = false;
		
		if(decline.touched() || var.backbutton) {
			// Clearing the shared flag consumes the back press.
			if(var.backbutton) var.backbutton = false;
			var.file.playSound("boxes");
			setVisible(false);
		}
		
		if(show.touched()) {
			var.rated = true;
			Gdx.net.openURI(var.lang.gameurl);
			setVisible(false);
		}
		
		return touched;
	}
	
	public void setVisible(boolean seeme) {
		shade.setVisible(seeme);
		decline.setVisible(seeme);
		show.setVisible(seeme);
		background.setVisible(seeme);
		label.setVisible(seeme);
		for(int s=0;s<numstars;s++) {
			star[s].setVisible(seeme);
			nostar[s].setVisible(seeme);
		}
		// On showing, both groups start fully transparent and fade in over 0.35 seconds.
		if(seeme && !onscreen) {
			group.setColor(1,1,1,0);
			group.addAction(Actions.fadeIn(0.35f));
			shadegroup.setColor(1,1,1,0);
			shadegroup.addAction(Actions.fadeIn(0.35f));
			Gdx.input.setInputProcessor(var.settingsstage);
		}
		if(!seeme && onscreen) {
			// Alpha is set back to opaque, so the next show starts from a known state.
			group.setColor(1,1,1,1);
			shadegroup.setColor(1,1,1,1);
			if(var.gamemode == SharedVariables.maingame) var.setMultiInput();
			else var.setMenuMultiInput();
			// Both shared timers restart from zero whenever the prompt closes.
			var.rewardtimer = 0;
			var.nativetimer = 0;
		}
		
		
		onscreen = seeme;
	}
	
	
	
}
