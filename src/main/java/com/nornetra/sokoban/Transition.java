/*
 * Covers the screen with a near-black image on the transition stage and fades it in or out over
 * transtime seconds. Init must run first. LogicIn and LogicOut are polled each frame: the first
 * call starts the fade and sets active. Later calls wait until the image has no actions, then set
 * var.leaving and clear active.
 */
package com.nornetra.sokoban;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Transition  {

	private Image dark;
	public static final float transtime = 0.2f;
	private Group group;
	private boolean active;
	private SharedVariables var;
	private Color fadecolor;

	//Preps Transition class
	public void Init(SharedVariables lvar) {

		var = lvar;

		active = false;

		group = new Group();
		var.transitionstage.addActor(group);

		fadecolor = new Color(8.0f/255.0f,8.0f/255.0f,8.0f/255.0f,1);

		dark = new Image(var.file.gameatlas.findRegion("white"));
		dark.setWidth(var.width);
		dark.setHeight(var.height);
		dark.setColor(fadecolor.r,fadecolor.g,fadecolor.b,1);

		dark.setX(0);
		dark.setY(0);
		dark.setZIndex(0);
		dark.setVisible(false);
		group.addActor(dark);
	}

	public void LogicIn() {

		if (!active) {
			active = true;
			dark.setColor(fadecolor.r,fadecolor.g,fadecolor.b,0);
			dark.setVisible(true);
			dark.addAction(fadeIn(transtime, Interpolation.sineIn));
		}
		else
		{
			if (dark.getActions().size==0) {
				var.leaving = true;
				active = false;
				// Only when heading to the main menu, after the screen is fully dark.
				if (var.destinationmode == SharedVariables.mainmenu)
					var.handleInterstitial();
			}
		}
	}


	public void LogicOut() {

		// While an ad is showing, the fade-out is neither started nor finished.
		if (!var.lang.showingad) {
			if (!active) {
				active = true;
				dark.setVisible(true);
				dark.setColor(fadecolor.r,fadecolor.g,fadecolor.b,1);
				dark.addAction(fadeOut(transtime, Interpolation.sineOut));
			}
			else
			{
				if (dark.getActions().size==0) {
					dark.setVisible(false);
					active = false;
					var.leaving = true;
				}
			}
		}

		// Runs on every call, even during an ad, so these timers stay at zero while the
		// destination is the main game.
		if (var.destinationmode == SharedVariables.maingame) {
			var.world.setVisible(true);
			var.interstitialtimer = 0;
			var.nativetimer = 0;
			var.rewardtimer = 0;

		}
	}
}
