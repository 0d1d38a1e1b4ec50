/*
 * Runs the main menu as three side-by-side screens on one horizontally sliding group: box-count
 * choice at x 0, difficulty choice at x width and a paged level grid at x 2·width. Logic is called
 * every frame; it re-shows the widgets, then hands input to the checker for the current menumode.
 * Each checker slides the group with moveMenu before changing menumode, since moveMenu reads the
 * old mode. The level screen also slides three MenuLevelBlock pages vertically. The chosen box
 * count, difficulty, level number and page memory are stored in the shared SharedVariables object.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Menu {
	private Image back;

	/**
	 * Index of the screen in view: 0 is box choice, 1 is difficulty, 2 is levels; it also decides
	 * how far moveMenu must slide.
	 */
	public int menumode = 0;
	private NumBoxImage menubox[] = new NumBoxImage[4];
	private DiffSelect menudiff[] = new DiffSelect[3];
	private Image lvdiff;
	private static final int maxmenubg = 2;
	private Image menubg[] = new Image[maxmenubg];
	/**
	 * Set when a vertical page slide starts and cleared once all three level blocks have no
	 * actions left, which triggers relabelling.
	 */
	private boolean slidescreen;
	public boolean visible = true;

	public static final int boxoptions = 4;
	public static final int diffoptions = 3;
	/**
	 * Last page viewed for each box count (boxpick minus 2) and difficulty, so returning to a
	 * combination reopens that page.
	 */
	public int localpage[][] = new int[boxoptions][diffoptions];

	public SharedVariables var;

	private Group backgroup;
	private Group menugroup;
	private MenuLevelBlock levels;
	private MenuLevelBlock levelsup;
	private MenuLevelBlock levelsdown;

	private TouchImage diffhome;
	private TouchImage home;
	private TouchImage up;
	private TouchImage down;
	private NumBoxImage diffboxes;
	private NumBoxImage lvboxes;
	private TouchImage privacy;

	public Menu(SharedVariables sharedvar) {
		var = sharedvar;
		backgroup = new Group();
		var.menustage.addActor(backgroup);
		menugroup = new Group();
		var.menustage.addActor(menugroup);

		// Places each background one screen width further right, centred on its own screen.
		for (int i = 0; i < maxmenubg; i++) {
			menubg[i] = new Image(var.file.gameatlas.findRegion("menubg"));
			menugroup.addActor(menubg[i]);
			menubg[i].setOrigin(menubg[i].getWidth() / 2,
					menubg[i].getHeight() / 2);
			if (i == 2) {
				menubg[i].setScale(2.25f, 2);
			} else
				menubg[i].setScale(2, 2);
			menubg[i].setX(var.width * i + var.width / 2
					- menubg[i].getWidth() / 2);
			menubg[i].setY((var.height - menubg[i].getHeight()) / 2);
		}

		levels = new MenuLevelBlock(var, menugroup);
		// The level blocks sit on the third screen; levelsup starts one screen height below the
		// centre block and levelsdown one height above, ready to slide into view.
		levels.setX((var.width - levels.getWidth()) / 2 + var.width * 2, 2);
		levelsup = new MenuLevelBlock(var, menugroup);
		levelsup.setX(levels.getX(), 2);
		levelsdown = new MenuLevelBlock(var, menugroup);
		levelsdown.setX(levels.getX(), 2);
		levels.setY(var.height / 2 + levels.getHeight() / 2, 0);
		levelsup.setY(var.height / 2 + levels.getHeight() / 2 - var.height, -1);
		levelsdown
				.setY(var.height / 2 + levels.getHeight() / 2 + var.height, 1);
		setAllLevelScreens();

		setBackGround();

		for (int i = 0; i < boxoptions; i++) {
			menubox[i] = new NumBoxImage(var, menugroup);
			menubox[i].setNum(i + 2);
		}

		for (int i = 0; i < diffoptions; i++) {
			menudiff[i] = new DiffSelect(var, menugroup, i,
					var.lang.diffstring[i]);
		}

		diffhome = new TouchImage(var.file.gameatlas.findRegion("home"),
				var.file.gameatlas.findRegion("white"), menugroup, var.cursor);
		diffhome.background.setColor(GameControls.controlcolor);
		home = new TouchImage(var.file.gameatlas.findRegion("home"),
				var.file.gameatlas.findRegion("white"), menugroup, var.cursor);
		home.background.setColor(GameControls.controlcolor);

		// ------------------------SIZE AND PLACE
		// OBJECTS------------------------------------//
		int w = menubox[0].getWidth();
		int h = menubox[0].getHeight();
		// The 2x2 box grid is centred on screen 0 with a gap of w/16; for w = 160 on an 800-wide
		// screen, the left column is at x 230 and the right column at x 410.
		float spacer = w * 0.0625f;
		menubox[0].setX((int) (var.width / 2 - w - spacer));
		menubox[1].setX((int) (var.width / 2 + spacer));
		menubox[2].setX((int) (var.width / 2 - w - spacer));
		menubox[3].setX((int) (var.width / 2 + spacer));
		menubox[0].setY((int) (var.height / 2 + spacer));
		menubox[1].setY((int) (var.height / 2 + spacer));
		menubox[2].setY((int) (var.height / 2 - h - spacer));
		menubox[3].setY((int) (var.height / 2 - h - spacer));

		w = menudiff[2].getWidth();
		h = menudiff[2].getHeight();
		// Rows step by 0.9h, so the difficulty buttons overlap slightly; with height 480 and h
		// 100, starty becomes 90 and then 302, giving rows at 302, 212 and 122.
		spacer = (int) (h * 0.9f);
		int starty = (var.height - h * diffoptions) / 2;
		starty = (int) (var.height - starty - h * 0.875f);
		for (int i = 0; i < diffoptions; i++) {
			menudiff[i].setX((int) (var.width + var.width / 2 - w * 0.37f));
			menudiff[i].setY((int) (starty - spacer * i));
		}

		// Home sits in the top-left corner of screen 2, inset by a quarter of its height; diffhome
		// copies that spot one screen to the left.
		home.setX((int) (var.width * 2 + home.getHeight() * 0.25f));
		home.setY((int) (var.height - home.getHeight() * 0.25f) - home.getHeight());
		diffhome.setX(home.getX() - var.width);
		diffhome.setY(home.getY());

		up = new TouchImage(var.file.gameatlas.findRegion("up"),
				var.file.gameatlas.findRegion("white"), menugroup, var.cursor);
		up.background.setColor(GameControls.controlcolor);
		down = new TouchImage(var.file.gameatlas.findRegion("down"),
				var.file.gameatlas.findRegion("white"), menugroup, var.cursor);
		down.background.setColor(GameControls.controlcolor);

		up.setX(var.width / 2 + var.width * 2 - up.getWidth() / 2);
		down.setX(var.width / 2 + var.width * 2 - down.getWidth() / 2);
		up.setY(diffhome.getY());

		down.setY((int) (down.getHeight() * 0.25f));

		// These two number boxes only label the later screens with the chosen box count, so touch
		// is switched off on them.
		diffboxes = new NumBoxImage(var, menugroup);
		diffboxes.touch.changeTouch(false);
		lvboxes = new NumBoxImage(var, menugroup);
		lvboxes.touch.changeTouch(false);

		privacy = new TouchImage(
				var.file.gameatlas.findRegion("privacy"),
				var.file.gameatlas.findRegion("white"), menugroup, var.cursor);
		// Privacy is placed at the top right of screen 0, so it slides away with the first screen.
		privacy.setX((int) (var.width - privacy.getHeight() * 0.75f)
				- privacy.getWidth());
		privacy.setY((int) (var.height - privacy.getHeight() * 1.75f));
		// ------------------------END OF SIZE AND PLACE
		// OBJECTS------------------------------------/

		menumode = 0;
	}

	/**
	 * Replaces the backdrop with the atlas region for var.backindex and scales it to cover the
	 * whole screen without distortion, centring the overflow.
	 */
	public void setBackGround() {
		if (back != null)
			back.remove();
		back = new Image(var.file.gameatlas.findRegion("back" + var.backindex));
		backgroup.addActor(back);
		back.setVisible(false);
		back.setZIndex(1);
		// Compares aspect ratios to pick the side to match: for an 800x480 screen (1.667) and a
		// 1024x512 image (2.0), the height is set to 480 and the width to 960, then x = -80
		// centres it.
		float myratio = (float) var.width / (float) var.height;
		float ratio = back.getWidth() / back.getHeight();
		if (myratio == ratio) {
			back.setWidth(var.width);
			back.setHeight(var.height);
		}
		if (myratio < ratio) // back is relatively shorter
		{
			back.setWidth(var.height * ratio);
			back.setHeight(var.height);
		}
		if (myratio > ratio) // back is relatively narrower
		{
			back.setWidth(var.width);
			back.setHeight(var.width / ratio);
		}
		back.setX((var.width - back.getWidth()) / 2);
		back.setY((var.height - back.getHeight()) / 2);
	}

	/**
	 * Called each frame while the menu is active.
	 */
	public void Logic() {
		back.setVisible(true);

		var.gamecontrols.update(false);
		visible = true;

		drawMenu();

		// The checkers clear var.backbutton when they use it to step back a screen, so the exit
		// check below only fires for a back press on screen 0.
		switch (menumode) {
		case 0:
			checkMenuBoxes();
			break;
		case 1:
			checkMenuDiff();
			break;
		case 2:
			checkMenuLevels();
			break;
		}

		var.alien.setVisible(true);
		if (!var.alien.isMoving()) {
			var.alien.startAnimation();
		}

		if (privacy.touched()) {
			Gdx.net.openURI(var.lang.privurl);
		}
		
		if (var.backbutton)
			Gdx.app.exit();

	}

	/**
	 * Each box sets boxpick to its label, 2 to 5; a touch slides one screen left to the difficulty
	 * choice.
	 */
	private void checkMenuBoxes() {

		boolean touched = false;
		if (!var.settings.onscreen)
		{
			for (int i = 0; i < boxoptions; i++)
				if (menubox[i].touched()) {
					touched = true;
					var.boxpick = i + 2;
				}
			if (touched) {
				var.file.playSound("boxes");
				moveMenu(true, 1);
				menumode++;
			}
		}
		else //Settings are on, so buttons can not be touched, but still must be checked
		{
			// With settings open, touched() is still polled on each box, but the result is
			// ignored, so nothing reacts.
			for (int i = 0; i < boxoptions; i++)
				menubox[i].touched();
		}
	}

	private void checkMenuDiff() {
		if (!var.settings.onscreen) {
			// Going back also polls each difficulty button, discarding the result, before sliding
			// one screen right.
			if (diffhome.touched() || var.backbutton) {
				if (var.backbutton)
					var.backbutton = false;
				var.file.playSound("button");
				for (int i = 0; i < diffoptions; i++)
					menudiff[i].touched();

				moveMenu(false, 1);
				menumode--;
			} else {
				boolean touched = false;
				for (int i = 0; i < diffoptions; i++)
					if (menudiff[i].touched()) {
						touched = true;
						var.diffpick = i;
					}

				if (touched) {
					// Restores the remembered page for this box count and difficulty; with a page
					// size of 20 and a stored page 3, levelnumber becomes 60.
					var.levelnumber = localpage[var.boxpick - 2][var.diffpick]
							* levels.getSize();
					setAllLevelScreens();

					var.file.playSound("boxes");
					moveMenu(true, 1);
					menumode++;
				}
			}
		}
		else //buttons cannot be touched right now, since settings are up
		{
			for (int i = 0; i < diffoptions; i++)
				menudiff[i].touched();
		}

		diffboxes.setVisible(true);

	}

	/**
	 * Rounds levelnumber down to the start of its page, labels the centre block with that page,
	 * levelsup with the next and levelsdown with the previous, and resets the slid group offsets
	 * to 0.
	 */
	public void setAllLevelScreens() {
		int page = var.levelnumber / levels.getSize();
		var.levelnumber = levels.getSize() * page;

		// On page 0 there is no previous page, so levelsdown keeps its old labels.
		if (page != 0)
			levelsdown.setLevelLabels((page - 1) * levels.getSize());
		levels.setLevelLabels(levels.getSize() * page);
		levelsup.setLevelLabels((page + 1) * levels.getSize());

		levels.group.setY(0);
		levelsup.group.setY(0);
		levelsdown.group.setY(0);

		// The blocks are shown only in main-menu mode; any other mode hides the whole menu.
		if (var.gamemode == SharedVariables.mainmenu) {
			levelsup.setVisible(true);
			levels.setVisible(true);
			levelsdown.setVisible(true);
		} else
			HideAll();
	}

	/**
	 * Handles the level screen: home or back slides two screens right, up/down page through
	 * levels, and a grid touch starts a puzzle.
	 */
	private void checkMenuLevels() {
		boolean touched = false;
		float movetime = .75f;

		// Once every vertical slide has finished, relabelling and resetting the offsets puts the
		// new page back into the centre block at its rest position.
		if (slidescreen && levels.group.getActions().size == 0
				&& levelsup.group.getActions().size == 0
				&& levelsdown.group.getActions().size == 0) {
			slidescreen = false;
			setAllLevelScreens();
		}

		
		if (!var.settings.onscreen && !var.iap.onscreen)
		{
			if (home.touched() || var.backbutton) {
				if (var.backbutton)
					var.backbutton = false;
				var.file.playSound("button");
				levels.check();
				moveMenu(false, 2);
				menumode -= 2;
			} else {
				// Paging is allowed only while levelsup and levelsdown are still; during a slide
				// the arrows are polled, then disabled and darkened.
				if (levelsup.group.getActions().size == 0
						&& levelsdown.group.getActions().size == 0) {
					up.changeTouch(true);
					up.resetColor();
					down.changeTouch(true);
					down.resetColor();
					// Up moves all three blocks down one screen height in two half-height steps,
					// bringing levelsdown's previous-page labels into view.
					if (up.touched() && var.levelnumber / levels.getSize() != 0) {
						if (levels.group.getActions().size == 0) {
							var.file.playSound("button");
							setAllLevelScreens();
							levels.group.addAction(Actions.sequence(Actions
									.moveBy(0, -var.height / 2, movetime,
											Interpolation.pow5In),
									Actions.moveBy(0, -var.height / 2, movetime,
											Interpolation.elasticOut)));
							levelsup.group.addAction(Actions.sequence(Actions
									.moveBy(0, -var.height / 2, movetime,
											Interpolation.pow5In),
									Actions.moveBy(0, -var.height / 2, movetime,
											Interpolation.elasticOut)));
							levelsdown.group.addAction(Actions.sequence(Actions
									.moveBy(0, -var.height / 2, movetime,
											Interpolation.pow5In),
									Actions.moveBy(0, -var.height / 2, movetime,
											Interpolation.elasticOut)));
							touched = true;
							slidescreen = true;
							var.levelnumber -= levels.getSize();
							localpage[var.boxpick - 2][var.diffpick] = var.levelnumber / levels.getSize();
						}
					}

					// Down is allowed while the page is below the last full page; with 100 puzzles
					// and a page size of 20, it works up to page 3, which leads to page 4.
					if (down.touched()
							&& var.levelnumber / levels.getSize() < SharedVariables.maxpuzzles
									/ levels.getSize() - 1) {
						if (menugroup.getActions().size == 0) {
							var.file.playSound("button");
							setAllLevelScreens();
							levels.group.addAction(Actions.sequence(Actions
									.moveBy(0, var.height / 2, movetime,
											Interpolation.pow5In),
									Actions.moveBy(0, var.height / 2, movetime,
											Interpolation.elasticOut)));
							levelsup.group.addAction(Actions.sequence(Actions
									.moveBy(0, var.height / 2, movetime,
											Interpolation.pow5In),
									Actions.moveBy(0, var.height / 2, movetime,
											Interpolation.elasticOut)));
							levelsdown.group.addAction(Actions.sequence(Actions
									.moveBy(0, var.height / 2, movetime,
											Interpolation.pow5In),
									Actions.moveBy(0, var.height / 2, movetime,
											Interpolation.elasticOut)));
							touched = true;
							slidescreen = true;
							var.levelnumber += levels.getSize();
							localpage[var.boxpick - 2][var.diffpick] = var.levelnumber / levels.getSize();
						}
					}
				} else {
					up.touched();
					down.touched();
					up.changeTouch(false);
					up.setDark();
					down.changeTouch(false);
					down.setDark();
				}
				int page = var.levelnumber / levels.getSize();
				if (!touched) {
					Vector2Minimal level = levels.check();
					if (level.touched) {
						// The grid cell becomes an absolute level: if levelsx were 4, row 1,
						// column 2 on page 3 with size 20 gives 1·4+2+60 = 66.
						var.levelnumber = level.y * MenuLevelBlock.levelsx + level.x
								+ levels.getSize() * page;
						touched = true;
					}
					if (touched) {
						var.file.playSound("boxes");
						// Leaving is only requested here; the game mode switch to the main game
						// happens elsewhere through var.destinationmode.
						var.leaving = true;
						var.destinationmode = SharedVariables.maingame;
						if (var.tutorial.active)
							var.tutorial.setPuzzle(var.boxpick, var.diffpick);
					}
				}
			}
		}
		else //buttons can't be touched or checked at this moment, since the settings or iap screen is up
		{
			up.touched();
			down.touched();
			home.touched();
			levels.check();
		}

		lvboxes.setVisible(true);
		lvdiff.setVisible(true);

	}

	/**
	 * Slides menugroup by movement screen widths, left when left is true, in two parts: 80% with
	 * pow5In and 20% with elasticOut. When sliding left, it first builds the header for the screen
	 * being entered.
	 */
	private void moveMenu(boolean left, int movement) {
		float movetime = .75f;

		float dest1 = var.width * movement * .8f;
		float dest2 = var.width * movement * .2f;
		float ratio;
		if (left) {
			if (menumode == 0) {
				diffboxes.setNum(var.boxpick);
				diffboxes.setVisible(true);
				// The header number box is scaled to the home button height and right-aligned on
				// the difficulty screen, with the same inset as home.
				ratio = diffhome.getHeight() / diffboxes.oriheight;
				diffboxes.setScale(ratio,ratio);
				diffboxes.setX((int) (var.width + (var.width - home
						.getHeight() * 0.25f - diffboxes.getWidth())));
				diffboxes.setY(home.getY());
			}
			if (menumode == 1) {
				lvboxes.setNum(var.boxpick);
				lvboxes.setVisible(true);
				ratio = diffhome.getHeight() / lvboxes.oriheight;
				lvboxes.setScale(ratio,ratio);
				lvboxes.setX((int) (var.width * 2 + (var.width - home
						.getHeight() * 0.25f - lvboxes.getWidth())));
				lvboxes.setY(home.getY());

				// The difficulty header image is rebuilt on each entry to the level screen,
				// because diffpick may have changed; it keeps its aspect ratio at the home button
				// height.
				if (lvdiff != null)
					lvdiff.remove();
				lvdiff = new Image(var.file.gameatlas.findRegion("diff"
						+ var.diffpick));
				menugroup.addActor(lvdiff);
				lvdiff.setVisible(true);
				ratio = lvdiff.getWidth() / lvdiff.getHeight();
				lvdiff.setHeight(diffhome.getHeight());
				lvdiff.setWidth(diffhome.getHeight() * ratio);

				lvdiff.setX(lvboxes.getX() - lvdiff.getWidth() - home.getHeight()
						* 0.25f);
				lvdiff.setY(home.getY());
			}
		}

		// diff is how far the group is from the rest position of the current screen
		// (-width·menumode). Taking it from the first step makes the slide end exactly on the
		// target screen, even if an earlier slide was cut short by clearActions.
		float diff = menugroup.getX() + var.width * menumode;
		if (left) {
			dest1 = -dest1;
			dest2 = -dest2;
		}
		dest1 -= diff;

		menugroup.clearActions();
		menugroup.addAction(Actions.sequence(Actions.moveBy(dest1, 0, movetime,
				Interpolation.pow5In), Actions.moveBy(dest2, 0, movetime,
				Interpolation.elasticOut)));

	}

	/**
	 * Shows every menu widget each frame, across all three screens, because HideAll may have
	 * hidden them. It then hides the up arrow on the first page and the down arrow on the last
	 * page.
	 */
	private void drawMenu() {
		{
			for (int i = 0; i < boxoptions; i++)
				menubox[i].setVisible(true);
		}

		{
			diffhome.setVisible(true);
			for (int i = 0; i < diffoptions; i++)
				menudiff[i].setVisible(true);

		}

		{
			for (int i = 0; i < maxmenubg; i++)
				menubg[i].setVisible(true);

			privacy.setVisible(true);
			home.setVisible(true);
			levelsup.setVisible(true);
			levels.setVisible(true);
			levelsdown.setVisible(true);
			up.setVisible(true);
			down.setVisible(true);

			if (var.levelnumber / levels.getSize() == 0) // At first page
			{
				up.setVisible(false);
			}
			if (var.levelnumber / levels.getSize() >= SharedVariables.maxpuzzles / levels.getSize() - 1) {
				down.setVisible(false);
			}
		}

	}

	/**
	 * Hides the menu widgets and also the shared alien and game controls. It clears shownative and
	 * sets visible to false, so the next Logic call must show everything again.
	 */
	public void HideAll()// Hide all the buddies
	{
		up.setVisible(false);
		down.setVisible(false);
		back.setVisible(false);
		levelsup.setVisible(false);
		levels.setVisible(false);
		levelsdown.setVisible(false);
		for (int i = 0; i < boxoptions; i++) {
			menubox[i].setVisible(false);
		}
		for (int i = 0; i < diffoptions; i++) {
			menudiff[i].setVisible(false);
		}

		diffhome.setVisible(false);
		home.setVisible(false);
		var.shownative = false;

		var.alien.hideAll();
		var.gamecontrols.setVisible(false);
		if (diffboxes != null)
			diffboxes.setVisible(false);
		if (lvdiff != null)
			lvdiff.setVisible(false);
		if (lvboxes != null)
			lvboxes.setVisible(false);

		for (int i = 0; i < maxmenubg; i++)
			menubg[i].setVisible(false);

		visible = false;
	}

}
