/*
 * Shows one line of shadowed text that slides in from the right edge, pauses and slides out past
 * the left, all inside its own group added to the caller's group. show ignores new text while an
 * earlier slide is still running but still sets shown; hideAll cancels the slide and hides
 * everything.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class BounceMessage {
	public float scale=1f;		//1==normal
	private Group group;

	public boolean shown;
	private SharedVariables var;
	private ShadowLabel text;

	public BounceMessage(SharedVariables mvar,Group mgroup){
		var=mvar;
		group=new Group();
		mgroup.addActor(group);
		shown=false;
		text=new ShadowLabel(" ",var.file.buttonfontatlas,group);			
		text.setVisible(false);
		group.setVisible(false);
	}

	public void show(String mtextstring, 
		float mdelay, float mtime,float mpause) {
		shown=true;
		if (group.getActions().size==0)
		{		
System.out.println(mtextstring);			
			text.setText(mtextstring, var.file.buttonfontatlas,group);
			text.setScale(scale, scale);
			text.setZIndex(5);
			text.setColor(1,1,1,0.75f);
			text.setShadowColor(0,0,0,0.25f);
			text.setVisible(true);
			text.setX((var.width/2)-(text.getWidth()/2f));
			// Puts the text directly below the game-over home button.
			text.setY(var.gameover.home.getY()-text.getHeight());
			group.setX(var.width);
			group.setY(0);
			group.setVisible(true);
			// Total run time is mdelay + 2*mtime + mpause; e.g. 0.5, 0.75 and 1 give 3 s before
			// the group hides itself.
			group.addAction(Actions.sequence(
				Actions.delay(mdelay),
				Actions.moveTo(0,0,mtime,Interpolation.swingOut),
				Actions.delay(mpause),
				Actions.moveTo(-var.width,0,mtime,Interpolation.pow5In),
				Actions.visible(false)				
			)); 
		}
	}
	public void hideAll() {
		if (text!=null)				
		{		
			group.clearActions(); 
			group.setVisible(false);
			text.setVisible(false);
		}
		shown=false;
	}
		
}
