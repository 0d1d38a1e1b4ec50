/*
 * Sets up the in-game screen and runs its logic each frame while the game mode is active. The
 * constructor stacks five scene2d groups on the shared game stage and creates fresh move and undo
 * records. setBackGround swaps in a background image scaled to cover the screen. Logic shows that
 * image, routes input either to the popups and controls or to the tutorial, and raises the
 * game-over panel once the puzzle is solved. HideAll and reset are called around mode changes.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MainGame {

	public SharedVariables var;
	private ShadowLabel fpslabel;
	
	public Image back;
	private Group group;
	private Group backgroup;
	private Group wingroup;
	private Group spotgroup;
	private Group sotgroup;

	private static final boolean debug = false;
	public static final int maxplayers = 4;

	public static final float aibasedelay = 0.80f;
	public static final float aidicedelay = 0.25f;

	public MainGame(SharedVariables sh) {
		var = sh;
		// Groups draw in the order they are added to the stage, so backgroup sits beneath the
		// other four and wingroup is drawn on top.
		backgroup=new Group();
		var.gamestage.addActor(backgroup);
		group = new Group();
		var.gamestage.addActor(group);
		spotgroup = new Group();
		var.gamestage.addActor(spotgroup);
		sotgroup = new Group();
		var.gamestage.addActor(sotgroup);
		wingroup = new Group();
		var.gamestage.addActor(wingroup);

		var.moves = new MoveData();
		var.undo = new MoveData();
	}

	public void setBackGround() {
		// The old image is removed first so that repeated calls do not stack backgrounds.
		if (back != null)
			back.remove();
		back = new Image(var.file.gameatlas.findRegion("back" + var.backindex));
		backgroup.addActor(back);
		// The image stays hidden until Logic runs and shows it.
		back.setVisible(false);
		back.setZIndex(1);
		// Scale the background to cover the screen while keeping its aspect ratio
		float myratio = (float) var.width / (float) var.height;
		float ratio = back.getWidth() / back.getHeight();
		if (myratio == ratio) {
			back.setWidth(var.width);
			back.setHeight(var.height);
		}
		// Example: on a 1280x720 screen (ratio 1.78) with a 2.0 image, the height becomes 720 and
		// the width 1440, so the sides overflow.
		if (myratio < ratio) {
			back.setWidth(var.height * ratio);
			back.setHeight(var.height);
		}
		if (myratio > ratio) {
			back.setWidth(var.width);
			back.setHeight(var.width / ratio);
		}
		// Centring gives a negative offset on the overflowing axis (-80 in the example above),
		// which crops equal amounts from both edges.
		back.setX((var.width - back.getWidth()) / 2);
		back.setY((var.height - back.getHeight()) / 2);
		back.setOrigin(back.getWidth() / 2, back.getHeight() / 2);
	}

	public void Logic() {
		back.setVisible(true);

	
		if (!var.tutorial.active) {
			if (var.reward.onscreen)
				var.reward.check();
			if (var.nativead.onscreen)
				var.nativead.check();
			if (var.rate.onscreen)
				var.rate.check();
			var.gamecontrols.update(true);
		} else
			var.gamecontrols.tutorial();
		if (var.puzzle.isSolved()) {
			// The stars are set only on the first solved frame; on later frames the visible panel
			// is just polled.
			if (!var.gameover.onscreen) {
		
				if (!var.tutorial.active) {				
					// Language index 4 swaps the order, putting the puzzle's target first with a
					// fixed joining word.
					if (var.lang.standard != 4)
						var.gameover.setStars(var.world.calcStars(), var.world.solveused, var.world.moves + "/" + var.puzzle.moves, var.world.pushes + "/" + var.puzzle.pushes);
					else
						var.gameover.setStars(var.world.calcStars(), var.world.solveused, var.puzzle.moves + "분의" + var.world.moves,var.puzzle.pushes + "분의" + var.world.pushes);
					var.gameover.setVisible(true);
				}
			}else
				var.gameover.check();
			// The flag is consumed after one load, so the tutorial triggers only a single new
			// puzzle.
			if(var.tutorial.loadnewpuzzle){
				var.world.loadPuzzle();
				var.tutorial.loadnewpuzzle=false;
			}
		}
	

	}

	public void HideAll() {
		back.setVisible(false);
		var.shownative = false;
		var.screengamecontroller.setVisible(false);
		var.gamecontrols.setVisible(false);
	}

	public void reset() {
		var.world.setVisible(true);
	}
}
