/*
 * Runs an on-screen tutorial as a state machine that moves forward one step at a time, driven by
 * update being called repeatedly. Each step checks shared game state (player grid cell, solved
 * flag, camera mode, control visibility) or a timer. When the condition holds, the step moves an
 * arrow or swipe image and increments step. Both images sit in one group on the top stage and are
 * animated with scene2d actions. setPuzzle swaps the player's selections for the tutorial levels,
 * and restorePuzzle puts them back before the last load. loadnewpuzzle is only ever set true here.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Tutorial {
	/**
	 * Selections saved by setPuzzle and written back by restorePuzzle; they stay 0 if
	 * restorePuzzle runs first.
	 */
	private int boxpickbackup;
	private int diffpickbackup;
	private int levelnumberbackup;

	/**
	 * Step values are consecutive from 0 to 26, because every case advances with step++; inserting
	 * a step means renumbering all the ones after it.
	 */
	public static final int begin = 0;
	public static final int pointonboard = 1;
	public static final int box1 = 2;
	public static final int wait1 = 3;
	public static final int doopen = 4;
	public static final int waitopen = 5;
	public static final int timeopen = 6;
	public static final int wait2d = 7;
	public static final int waitarrow = 8;
	public static final int afterswipe = 9;
	public static final int showcontrols = 10;
	public static final int waitcontrols = 11;
	public static final int waitcontrols2 = 12;
	public static final int control1 = 13;
	public static final int control2 = 14;
	public static final int control3 = 15;
	public static final int control4 = 16;
	public static final int control5 = 17;
	public static final int control6 = 18;
	public static final int wait3d = 19;
	public static final int lastmove = 20;
	public static final int lastsolved1 = 21;
	public static final int lastsolved2 = 22;
	public static final int finalstart = 23;
	public static final int finalsolvetouch = 24;
	public static final int finalsolvewait = 25;
	public static final int end = 26;
	/**
	 * Seconds to wait after a solved tutorial puzzle before requesting the next level.
	 */
	public static final float waittime = 1.25f;
	/**
	 * Seconds between one hint fading out and the next one appearing.
	 */
	public static final float waittime2 = 0.75f;

	/**
	 * Seconds added up from frame deltas, reset to 0 by whichever step starts a timed wait.
	 */
	private float time;

	public int step = 0;
	public boolean active = true;
	/**
	 * Level number the tutorial starts on; the wait steps increment var.levelnumber from here.
	 */
	private int tutorialpuzzle = 0;
	public boolean loadnewpuzzle = false;

	private SharedVariables var;
	private Group group;
	private Image arrow;
	private Image swipe;

	public Tutorial(SharedVariables mvar) {
		var = mvar;

		group = new Group();
		var.topstage.addActor(group);

		step = 0;
		// The origin uses the width on both axes, so the 90, 180 and 270 degree rotations below
		// pivot on a point width/2 above the bottom-left corner.
		arrow = new Image(var.file.gameatlas.findRegion("arrow"));
		arrow.setOrigin(arrow.getWidth()/2, arrow.getWidth()/2);
		group.addActor(arrow);
		arrow.setVisible(false);

		swipe = new Image(var.file.gameatlas.findRegion("swipe"));
		group.addActor(swipe);
		swipe.setColor(1f,1f,1f,0.85f);
		swipe.setOrigin(swipe.getWidth()/2, swipe.getWidth()/2);
		swipe.setVisible(false);
	}
	
	/**
	 * b and d are taken from the caller, but the level number is read from var before being
	 * overwritten.
	 */
	public void setPuzzle(int b, int d) {
		boxpickbackup = b;
		diffpickbackup = d;
		levelnumberbackup = var.levelnumber;
		var.boxpick = 0;
		var.diffpick = 0;
		var.levelnumber = tutorialpuzzle;
	}
	
	public void restorePuzzle() {
		var.boxpick = boxpickbackup;
		var.diffpick = diffpickbackup;
		var.levelnumber = levelnumberbackup;
		// Cleared because the final tutorial step has the player use solve.
		var.world.solveused = false;
	}

	// convert 3d world space to 2d screen space for stage stuff
	private Vector2 getCoords(Model3D model) {
		// The model's imagexy maps to world x and z with imagez as height. Projecting by the 3D
		// camera's combined matrix gives normalized device coordinates, and the stage camera's
		// inverse projection-view turns them into stage coordinates for placing actors.
		Vector3 t3 = new Vector3(model.imagexy.getX(), model.imagez.getX(), model.imagexy.getY());
		t3 = t3.prj(var.world.camera3d.combined).prj(var.camera.invProjectionView);
		return new Vector2(t3.x, t3.y);
	}
	/**
	 * Same projection as the Model3D overload, applied to an edge.
	 */
	private Vector2 getCoords(Edge3D model) {
		Vector3 t3 = new Vector3(model.imagexy.getX(), model.imagez.getX(), model.imagexy.getY());
		t3 = t3.prj(var.world.camera3d.combined).prj(var.camera.invProjectionView);
		return new Vector2(t3.x, t3.y);
	}

	/**
	 * Called once per frame, and each case advances step by at most one. Steps that position an
	 * image without a condition take exactly one call.
	 */
	public void update() {
		switch(step) {
		case begin:
			Vector2 v2 = getCoords(var.world.floor[2][0]);
			// The arrow's horizontal centre is set on the projected floor cell, and its bottom is
			// set at the cell's projected point.
			arrow.setX(v2.x - arrow.getWidth()*0.485f);
			arrow.setY(v2.y);
			arrowmove(0f);
			step++;
			break;
		case pointonboard:
			if (var.world.player.gridx == 0 && var.world.player.gridy == 0 && var.moves.compare("rr")) {
				arrowhide(0.5f);
			}
			// When the player reaches cell 2,0, the arrow jumps to floor cell 3,0. It only bounces
			// if the puzzle isn't already solved, and box1 then sees the solve on the next call.
			if (var.world.player.gridx == 2 && var.world.player.gridy == 0) {
				Vector2 v2a = getCoords(var.world.floor[3][0]);
				arrow.setX(v2a.x - arrow.getWidth()*0.425f);
				arrow.setY(v2a.y + arrow.getWidth()*0.125f);
				if (!var.puzzle.isSolved()) arrowmove(0.5f);
				step++;
			}
			break;
		case box1:
			if (var.puzzle.isSolved()) {
				time = 0;
				step++;
			}
			break;
		case wait1:
			time += Gdx.graphics.getDeltaTime();
			// Replaces any leftover bounce with a zero-length fade, so the arrow vanishes at once.
			if (arrow.getActions().size != 0) {
				arrow.clearActions();
				arrowhide(0f);
			}
			if (time > waittime) {
				// Moves to the next tutorial level and raises the load flag; doopen runs on the
				// next call without waiting for the load.
				var.levelnumber++;
				loadnewpuzzle = true;
				step++;
			}
			break;
		case doopen:
			// Centres the arrow over the reset button, with its bottom 1.125 button heights above
			// the button's bottom, leaving a gap of an eighth of a height.
			arrow.setX(var.gamecontrols.reset.getX() + (var.gamecontrols.reset.getWidth() - arrow.getWidth())/2);
			arrow.setY(var.gamecontrols.reset.getY() + var.gamecontrols.reset.getHeight() * 1.125f);
			arrowmove(0f);
			step++;
			break;
		case waitopen:
			// Continues once the controls panel is no longer hidden.
			if (!var.gamecontrols.hidden) {
				arrowhide(0.45f);
				time = 0;
				step++;
			}
			break;
		case timeopen:
			time += Gdx.graphics.getDeltaTime();
			if (time > waittime2) {
				arrow.setX(var.gamecontrols.cam3d.getX() + (var.gamecontrols.cam3d.getWidth() - arrow.getWidth())/2);
				arrow.setY(var.gamecontrols.cam3d.getY() + var.gamecontrols.cam3d.getHeight() * 1.125f);
				arrowmove(0f);
				step++;
			}
			break;
		case wait2d:
			// Once 2D mode is on, the swipe's right edge is set on projected edge 1,0. Vertically
			// it sits one swipe height below its centred spot beside the solve button, and it
			// fades in over 1.5 s after 0.45 s.
			if (var.world.cam2d3d.mode2d) {
				arrowhide(0.45f);
				Vector2 end = getCoords(var.world.edge[1][0]);
				swipe.setX(end.x - swipe.getWidth());
				swipe.setY(var.gamecontrols.solve.getY() + (var.gamecontrols.solve.getHeight() - swipe.getHeight())/2 - swipe.getHeight());
				swipe.setVisible(true);
				swipe.setColor(1f, 1f, 1f, 0f);
				swipe.addAction(Actions.sequence(Actions.delay(0.45f),Actions.fadeIn(1.5f)));
				time = 0;
				step++;
			}
			break;
		case waitarrow:
			time += Gdx.graphics.getDeltaTime();
			// After 1 s, the arrow is flipped 180 degrees under the swipe's left end and loops
			// forever. Each loop snaps back to the start, fades in over 0.7 s, and slides to the
			// swipe's right end in 1 s, fading out over the last 0.25 s.
			if (time > 1.0f) {
				arrow.clearActions();
				arrow.setRotation(180);
				arrow.setVisible(true);
				arrow.setColor(1f, 1f, 1f, 0f);
				arrow.setX(swipe.getX() - arrow.getWidth()/2);
				arrow.setY(swipe.getY() - arrow.getHeight()*1.125f);
				// The start is truncated to ints once, so every loop restarts from the same point.
				int mx = (int)arrow.getX();
				int my = (int)arrow.getY();
				float swtime = 1.0f;
				arrow.addAction(Actions.forever(
						Actions.sequence(
								Actions.moveTo(mx, my, 0),
								Actions.fadeIn(0.7f),
								Actions.parallel(
										Actions.moveTo(swipe.getX() + swipe.getWidth() - arrow.getWidth()/2, arrow.getY(), swtime, Interpolation.sine),
										Actions.sequence(Actions.delay(swtime*0.75f), Actions.fadeOut(swtime*0.25f))))));
				step++;
			}
			break;
		case afterswipe:
			// Reaching cell 1,2 ends the swipe lesson, and both images fade out.
			if (var.world.player.gridx == 1 && var.world.player.gridy == 2) {
				arrow.clearActions();
				arrow.addAction(Actions.fadeOut(0.45f));
				swipe.addAction(Actions.fadeOut(0.45f));
				step++;
			}
			break;
		case showcontrols:
			// The fadeOut action is removed from the arrow when it finishes, so an empty action
			// list means the arrow can be reused.
			if (arrow.getActions().size == 0) {
				arrow.setX(var.gamecontrols.gamecontroller.getX() + (var.gamecontrols.gamecontroller.getWidth()-arrow.getWidth())/2);
				arrow.setY(var.gamecontrols.gamecontroller.getY() + var.gamecontrols.gamecontroller.getHeight()*1.125f);
				arrow.setRotation(0);
				arrowmove(0.25f);
				step++;
			}
			break;
		case waitcontrols:
			// Continues once the on-screen game controller is showing.
			if (var.screengamecontroller.onscreen) {
				arrowhide(0.45f);
				time = 0;
				step++;
			}
			break;
		case waitcontrols2:
			time += Gdx.graphics.getDeltaTime();
			if (time > waittime2) {
				// The controller's button coordinates are relative to its group, so groupx and
				// groupy are added to get stage coordinates.
				arrow.setX(var.screengamecontroller.right.getX() + (var.screengamecontroller.right.getWidth() - arrow.getWidth())/2 + var.screengamecontroller.groupx);
				arrow.setY(var.screengamecontroller.right.getY() + var.screengamecontroller.right.getHeight()*1.25f + var.screengamecontroller.groupy);
				arrowmove(0f);
				step++;
			}
			break;
		case control1:
			// Cell 2,2 means the player has pressed right.
			if (var.world.player.gridx == 2 && var.world.player.gridy == 2) {
				arrowhide(0.45f);
				time = 0;
				step++;
			}
			break;
		case control2:
			time += Gdx.graphics.getDeltaTime();
			if (time > waittime2) {
				arrow.setX(var.screengamecontroller.up.getX() + (var.screengamecontroller.up.getWidth() - arrow.getWidth())/2 + var.screengamecontroller.groupx);
				arrow.setY(var.screengamecontroller.up.getY() + var.screengamecontroller.up.getHeight()*1.25f + var.screengamecontroller.groupy);
				arrowmove(0f);
				step++;
			}
			break;
		case control3:
			// Cell 2,1 means the player has pressed up.
			if (var.world.player.gridx == 2 && var.world.player.gridy == 1) {
				arrowhide(0.45f);
				time = 0;
				step++;
			}
			break;
		case control4:
			time += Gdx.graphics.getDeltaTime();
			if (time > waittime2) {
				// Places the arrow to the right of the down button, rotated 270 degrees, and
				// bounces it sideways instead of vertically.
				arrow.setX(var.screengamecontroller.down.getX() + var.screengamecontroller.down.getWidth()*1.25f + var.screengamecontroller.groupx);
				arrow.setY(var.screengamecontroller.down.getY() + (var.screengamecontroller.down.getHeight() - arrow.getHeight())/2 + var.screengamecontroller.groupy);
				arrow.setRotation(270);
				horizontalarrowmove(0f);
				step++;
			}
			break;
		case control5:
			// Back at cell 2,2 after pressing down.
			if (var.world.player.gridx == 2 && var.world.player.gridy == 2) {
				arrowhide(0.45f);
				time = 0;
				step++;
			}
			break;
		case control6:
			time += Gdx.graphics.getDeltaTime();
			if (time > waittime2) {
				// Clears the 270 degree rotation and points at the camera button again.
				arrow.setRotation(0);
				arrow.setX(var.gamecontrols.cam3d.getX() + (var.gamecontrols.cam3d.getWidth() - arrow.getWidth())/2);
				arrow.setY(var.gamecontrols.cam3d.getY() + var.gamecontrols.cam3d.getHeight()*1.125f);
				arrowmove(0f);
				step++;
			}
			break;
		case wait3d:
			// Continues once the camera has left 2D mode.
			if (!var.world.cam2d3d.mode2d) {
				arrowhide(0.45f);
				step++;
				time = 0;
			}
			break;
		case lastmove:
			time += Gdx.graphics.getDeltaTime();
			if (time > waittime2) {
				// Places the arrow left of the left button and 0.9 of its height lower, rotated 90
				// degrees, bouncing leftward first.
				arrow.setX(var.screengamecontroller.left.getX() - 0.8f * var.screengamecontroller.left.getWidth() + var.screengamecontroller.groupx);
				arrow.setY(var.screengamecontroller.left.getY() + (var.screengamecontroller.left.getHeight() - arrow.getHeight())/2 + var.screengamecontroller.groupy - 0.9f * (var.screengamecontroller.left.getHeight()));
				arrow.setRotation(90);
				horizontalarrowmove2(0f);
				step++;
			}
			break;
		case lastsolved1:
			if (var.puzzle.isSolved()) {
				time = 0;
				arrow.clearActions();
				arrow.addAction(Actions.fadeOut(0.45f));
				step++;
			}
			break;
		case lastsolved2:
			time += Gdx.graphics.getDeltaTime();
			if (time > waittime) {
				var.levelnumber++;
				loadnewpuzzle = true;
				step++;
			}
			break;
		case finalstart:
			arrow.setRotation(270);
			// Places the arrow right of the solve button, with its bottom a quarter width past the
			// button's right edge.
			arrow.setX(var.gamecontrols.solve.getX() + var.gamecontrols.solve.getWidth() * 1.250f);
			arrow.setY(var.gamecontrols.solve.getY() + (var.gamecontrols.solve.getHeight() - arrow.getHeight())/2);
			horizontalarrowmove(0f);
			step++;
			break;
		case finalsolvetouch:
			// Player movement is taken as the sign that solve was pressed.
			if (var.world.player.isMoving()) {
				time = 0;
				arrowhide(0.45f);
				step++;
			}
			break;
		case finalsolvewait:
			// The timer only counts while the puzzle is solved and the player is standing still.
			// After 1.25 s the saved selections return and their level is flagged for loading.
			if (var.puzzle.isSolved() && !var.world.player.isMoving()) {
				time += Gdx.graphics.getDeltaTime();
				if (time > waittime) {
					restorePuzzle();
					loadnewpuzzle = true;
					step++;
				}
			}
			break;
		case end:
			// step stays at end, and active only drops once the player has stopped.
			if (!var.world.player.isMoving()) {
				active = false;
			}
			break;
		}
	}

	/**
	 * Adds a fade rather than replacing the existing actions, so a bounce keeps running while the
	 * arrow fades. The argument is the fade's duration in seconds.
	 */
	public void arrowhide(float delay) {
		arrow.addAction(Actions.fadeOut(delay));
	}

	/**
	 * The arrow must be positioned first, because the bounce is relative to where it stands. It
	 * starts at alpha 0, waits for the delay, and fades in over 0.75 s. Then it loops forever: a
	 * 0.15 s pause, a rise of a third of its height in 0.5 s, and a fall back. For example, a 60
	 * px arrow rises 20 px.
	 */
	public void arrowmove(float delay) {
		arrow.setVisible(true);
		arrow.setColor(1f,1f,1f,0f);
		arrow.clearActions();
		arrow.addAction(Actions.sequence( 
				Actions.delay(delay),
				Actions.fadeIn(0.75f),
				Actions.forever(
						Actions.sequence(
								Actions.delay(0.15f),
								Actions.moveBy(0f, arrow.getHeight()/3, 0.5f, Interpolation.sine),
								Actions.moveBy(0f, -arrow.getHeight()/3, 0.5f, Interpolation.sine)))));
	}

	/**
	 * Same timing as arrowmove but sideways, right first; the distance is still a third of the
	 * height.
	 */
	public void horizontalarrowmove(float delay) {
		arrow.setVisible(true);
		arrow.setColor(1f,1f,1f,0f);
		arrow.clearActions();
		arrow.addAction(Actions.sequence( 
				Actions.delay(delay),
				Actions.fadeIn(0.75f),
				Actions.forever(
						Actions.sequence(
								Actions.delay(0.15f),
								Actions.moveBy(arrow.getHeight()/3, 0f, 0.5f, Interpolation.sine),
								Actions.moveBy(-arrow.getHeight()/3, 0f, 0.5f, Interpolation.sine)))));
	}

	/**
	 * Mirror of horizontalarrowmove, moving left first.
	 */
	public void horizontalarrowmove2(float delay) {
		arrow.setVisible(true);
		arrow.setColor(1f,1f,1f,0f);
		arrow.clearActions();
		arrow.addAction(Actions.sequence( 
				Actions.delay(delay),
				Actions.fadeIn(0.75f),
				Actions.forever(
						Actions.sequence(
								Actions.delay(0.15f),
								Actions.moveBy(-arrow.getHeight()/3, 0f, 0.5f, Interpolation.sine),
								Actions.moveBy(arrow.getHeight()/3, 0f, 0.5f, Interpolation.sine)))));
	}
	
	/**
	 * Stops the arrow's actions and hides both images, leaving step and active unchanged.
	 */
	public void hideAll() {
		arrow.clearActions();
		arrow.setVisible(false);
		swipe.setVisible(false);
	}
}
