/*
 * Plays a purchase celebration: a sound, a shadowed "+amount?" label that fades in, grows and
 * rises over five seconds, and six SolveFX effects spread evenly near the bottom of the screen.
 * start resets and launches all of it. update must be called each frame and hides both groups once
 * the label's tween and every SolveFX have finished.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class BuyFX {
	public static final float time=5f;
	private static int numsolvefx=6;
	private SolveFX[] solveFX=new SolveFX[numsolvefx];
	public boolean onscreen=false;

	private SharedVariables var;
	private Group solvegroup,group;
	private ShadowLabel label;

	public BuyFX(SharedVariables mvar,Stage gamestage){
		var=mvar;
		solvegroup=new Group();
		gamestage.addActor(solvegroup);
			
		group=new Group();
		gamestage.addActor(group);
		label=new ShadowLabel(" ",var.file.buttonfontatlas,group);
						
		for (int s=0;s<numsolvefx;s++)
			solveFX[s]=new SolveFX(var,solvegroup);
			
		setVisible(false);
	}
	
	//show the buy fx on screen
	public void start(int amount){
		
		//first restart everything (in case it is on screen)
		group.clearActions();
		var.file.playSound("buy");
		
		//setup label		
		float scale=3f;
		label.setText("+"+amount+"?",var.file.buttonfontatlas,group);
		label.setZIndex(1);
		label.setColor(1,1,1,1);
		label.setShadowColor(0,0,0,1);
		label.setY((var.height/scale)-label.getHeight());
		int lx=(int)((var.width-label.getWidth())/2f);
		label.setX(lx);
		
		//setup label group
		group.setX(0f);
		group.setY(0f);
		group.setOrigin(var.width/2,var.height/2);
		group.setScale(scale);
		group.setColor(1,1,1,0);		//just to be sure..
		
		group.addAction(Actions.parallel(
			Actions.scaleTo(scale*1.5f, scale*1.5f,5),
			Actions.sequence(
				Actions.fadeIn(0.5f),
				Actions.delay(3f),	
				Actions.fadeOut(1.5f)
			),
			Actions.moveBy(0, var.height*1.25f, 5,Interpolation.circleOut)
		));
	
		//solvefx
		for (int s=0;s<numsolvefx;s++)
			solveFX[s].start(((var.width/(numsolvefx+1)*(s+1))),(var.height/12));
		
		setVisible(true);
	}
	
	public void update(){
		boolean active=false;
		// The SolveFX are checked only after the label's five-second tween ends, so the groups
		// stay visible while either part is still running.
		if (group.getActions().size==0)
		{
			for (int s=0;s<numsolvefx;s++)
				if (solveFX[s].isActive()) active=true;			
			
			if (!active) this.setVisible(false);
		}
	}
	
	public void setVisible(boolean seeme){
		onscreen=seeme;
		group.setVisible(seeme);
		solvegroup.setVisible(seeme);				
	}
}
