/*
 * Six copies of the atlas region "solvefx" are created once and kept in the given group. Each call
 * to start resets all six and launches a randomized tinted burst that rises from below horizontal
 * position x and drifts sideways. isActive reports whether any burst is still animating.
 */
package com.nornetra.sokoban;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Random;

public class SolveFX {

	// Variables
	private static final int max = 6; // no more than 6 
	private Image[] solve = new Image[max];
	private SharedVariables var;
	private Group group;

	public SolveFX (SharedVariables mvar, Group mgroup) {

		var = mvar;
		group = mgroup;

		for (int s=0; s<max; s++) {
			solve[s] = new Image(var.file.gameatlas.findRegion("solvefx"));
			group.addActor(solve[s]);
		}
	}

	public void start(int x, int w) {

		float time = 4.0f;
		Random rand = new Random();
		for (int s=0; s<max; s++) {
			// Each channel gets a random tint of 0 to 0.24, added on top of the base colour
			// multiplied by c (0.6 to 0.84); alpha starts at 0 so the later fadeIn reveals it.
			float cr = rand.nextInt(25)/100.0f;
			float cg = rand.nextInt(25)/100.0f;
			float cb = rand.nextInt(25)/100.0f;
			float c = 0.6f + (rand.nextInt(25)/100.0f);
			solve[s].setColor(0.73333335f*c+cr,0.7607843f*c+cg,0.2509804f*c+cb, 0);
			solve[s].clearActions();
			// Starts one to three widths below zero; for a width of 64, y falls between -64 and
			// -191.
			solve[s].setY((-solve[s].getWidth()-rand.nextInt((int)(solve[s].getWidth()*2))));
			solve[s].setScale(0.25f,0.25f);
			solve[s].setRotation(0);
			solve[s].setX(x);

			float d = rand.nextInt(100)/100.0f;
			float r;
			int myw;
			// Even-indexed images turn positive and drift left, odd ones turn negative and drift
			// right. w must be positive or nextInt throws.
			if (s%2==0) {
				r = rand.nextInt(90);
				myw = -rand.nextInt(w);
			}
			else {
				r = -rand.nextInt(90);
				myw = rand.nextInt(w);
			}

			// After up to 0.99s delay, over four seconds it fades in 0.4s, holds 2.4s and fades
			// out 1.2s. It rises 0.75 of the screen height in 2.8s, then sinks 0.125 in 1.6s.
			solve[s].addAction(sequence(delay(d), parallel(rotateBy(r, time), scaleTo(1.5f,1.5f,time), sequence(fadeIn(0.1f*time), delay(0.6f*time), fadeOut(0.3f*time)), sequence(moveBy(0,var.height*0.75f,0.7f*time, Interpolation.circleOut),moveBy(0,-var.height*0.125f,0.4f*time, Interpolation.circleIn)), moveBy(myw, 0,time, Interpolation.sineOut))));

		}
	}

	public boolean isActive() {

		boolean active = false;
		
		for (int s=0; s<max; s++) {
			if (solve[s].getActions().size !=0)
				active = true;
		}

		return active;
	}
}
