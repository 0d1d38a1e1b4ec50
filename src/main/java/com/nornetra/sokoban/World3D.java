/*
 * Drives one 3D Sokoban board: it builds pooled floor, edge, box and player models from the
 * current puzzle, raises them in an intro animation, turns queued move characters into grid
 * changes with timed scene2d actions, and draws the scene each frame. Each Model3D keeps its
 * logical cell in gridx and gridy, which change as soon as a step starts, while its imagexy and
 * imagez actors carry the timed actions and updateFromImage is called on every frame a piece
 * animates. Touches, direction controls, the stored solution and undo all feed var.moves, which
 * render drains one step at a time while the player stands still. Call doOnCreate, init,
 * createCameraFX and loadModels before loadPuzzle or makePuzzle, since makePuzzle clears the
 * instance arrays, resets the camera helpers and places tiles using floorsize.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

/**
 * Puzzle data, controls, sounds and counters all come through var, which must be set before init.
 */
public class World3D {
  public static final boolean debug = false;
  public SharedVariables var;
  /**
   * One floor model per cell of the largest possible board; only cells where puzzle.floor is true
   * are added to instances and shown, and placeFloor hides the rest.
   */
  public Model3D[][] floor = new Model3D[PuzzleData.totalmaxx][PuzzleData.totalmaxy];
  public Model3D[] box = new Model3D[PuzzleData.totalmaxboxes];
  /**
   * Two larger per axis than the floor grid because edge index fx, fy sits at grid cell fx-1,
   * fy-1, which lets the ring reach one cell beyond column 0 and beyond the last column.
   */
  public Edge3D[][] edge = new Edge3D[PuzzleData.totalmaxx+2][PuzzleData.totalmaxy+2];
  
  /**
   * Sizes decormodel and the per-type counts in placeEdge; as loadModels fills it, slot 0 is the
   * floor model, 1 to 4 are plants and 5 to 8 are rocks and stones.
   */
  public static final int maxdecormodels = 9;
  public static final int maxfloortextures = 3;
  public Model[] decormodel = new Model[maxdecormodels];
  
  private Model playermodel;
  private Model boxmodel;
  private Model floormodel;
  private Model rock;
  private Model smallrock;
  private Model stone;
  private Model smallstone;
  private Model plant1model;
  private Model plant1smallmodel;
  private Model plant2model;
  private Model plant2smallmodel;
  /**
   * Width of a floor tile in world units, taken from the first floor model in loadModels; until
   * then it is zero and every grid coordinate maps to just the negative offset.
   */
  private float floorsize;
  
  private ModelBatch modelBatch;
  public PerspectiveCamera camera3d;
  
  private Vector3 campos;
  private Environment environment;
  private DirectionalLight dirlight;
  
  private Array<ModelInstance> instances; //boxes and floor tiles, pickable by touch
  public Array<ModelInstance> otherinstances; //player and edge tiles
  	
  public Model3D player;
  private AnimationController playeranimation;
  private boolean idleanim;
  /**
   * While false, render neither updates nor draws anything.
   */
  public boolean visible;
  
  /**
   * Passed as the field of view in degrees to every PerspectiveCamera built here.
   */
  public static final float cameraangle = 33.5f;
  
  /**
   * currentCameraScale follows the camera's field of view whenever no touch or pinch is active;
   * makePuzzle resets both to the new camera's value.
   */
  public float currentCameraScale;
  public float initialCameraScale;
  /**
   * Whole-unit offsets subtracted in gridToWorldX and gridToWorldY so the board sits around the
   * world origin; they are cut to int, so 7 columns of width 1 give 3.5, stored as 3.
   */
  private int xoff, yoff;
  
  public CameraRotator camrot;
  public Camera2D3D cam2d3d;
 
  /**
   * Length in seconds of each step's move and turn actions, for the player and a pushed box alike.
   */
  public static final float movetime = 0.35f;
  
  /**
   * Breadth-first step counts from the player, used by findPath and validPathMove; -1 marks a cell
   * not reached yet.
   */
  private int[][] pdata = new int[PuzzleData.totalmaxx][PuzzleData.totalmaxy];
  
  /**
   * Set by introEffect so that the first updateFromGrid after an intro also snaps floor and edge
   * tiles to their rest heights; cleared there.
   */
  private boolean introjustdone = false;
  
  /**
   * The player's counts for this attempt, shown against the puzzle's par values and compared in
   * calcStars.
   */
  public int moves, pushes;
  private float startz; //starting Z position for level intros, so that all geometry is off screen
  public boolean reset = false; //trigger to remake level
  public boolean solve = false; //trigger to solve level
  public boolean solveused = false; //did user just solve level - stars = 0
  private boolean movedone = false; //did floor positions update on move
  public CameraInputController cameraController;
  
  /**
   * Must run before makePuzzle, which clears these arrays; render stays idle until
   * setVisible(true).
   */
  public void doOnCreate() {
    instances = new Array<ModelInstance>();
    otherinstances = new Array<ModelInstance>();
    visible = false;
  }
  
  /**
   * Builds the batch, a first camera and the lighting; reads var.width and var.height, so var must
   * already be set.
   */
  public void init() {
   
    modelBatch = new ModelBatch();
    camera3d = new PerspectiveCamera(cameraangle, var.width, var.height);
    // A diagonal view from above, aimed at the origin where the offsets centre the board.
    campos = new Vector3(14, 18, 14);
    camera3d.position.set(campos);   
    camera3d.lookAt(0,0,0);
    camera3d.near = 1f;
    camera3d.far = 100f;
    camera3d.update();   
    // Both stored scales start at the camera's field of view, which here is cameraangle.
    initialCameraScale = camera3d.fieldOfView;
    currentCameraScale = camera3d.fieldOfView;
 
    environment = new Environment();
    environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.7f, 0.7f, 0.7f, 1f));
  
    // The direction is the negated camera position with z stretched by 1.5, giving (-14, -18,
    // -21), roughly along the camera's own view direction.
    dirlight = new DirectionalLight().set(0.9f, 0.9f, 0.9f, -campos.x, -campos.y, -campos.z * 1.5f);
    environment.add(dirlight);
   
    
  }
  
  /**
   * Hands the camera built in init to both helpers, so call it after init; makePuzzle later
   * rebinds them to each new camera.
   */
  public void createCameraFX() {
    camrot = new CameraRotator(var, camera3d);
    cam2d3d = new Camera2D3D(var, camera3d);
  }
  
  /**
   * Reports movement while a pinch is flagged or the screen is touched; only when idle does it
   * copy the field of view into currentCameraScale.
   */
  private boolean updateCameraZoomData() {
    boolean moving = true;
    
    if (!var.pinchzooming && !Gdx.input.isTouched() && !Gdx.input.justTouched()) {
      currentCameraScale = camera3d.fieldOfView;
      moving = false;
    }
    // Cleared on every call, so a pinch counts only for the frame in which it was flagged.
    var.pinchzooming = false;
    
    return moving;
  }
  
  /**
   * All three updaters run every frame with no short cut, so rotation, the 2D and 3D switch and
   * zoom tracking all advance together; the camera is re-aimed at the origin and updated only when
   * at least one reports change.
   */
  private void manageCamera() {
    boolean doupdate = false;
    boolean moved = camrot.update();
    if (moved) { doupdate = true; }
    moved = cam2d3d.update();
    if (moved) { doupdate = true; }
    moved = updateCameraZoomData();
    if (moved) { doupdate = true; }
    
    if (doupdate) {
      camera3d.lookAt(0, 0, 0);
      camera3d.update(); 
    }
  }
 
  /**
   * A pending reset waits over frames until the intro has stopped and the player is idle, emptying
   * the move queue on each of those frames so no new step begins meanwhile.
   */
  public void checkReset() {
    if (reset) {
      
      var.moves.reset();
    
      if (!introFX() && !player.isMoving()) {
        // The board is rebuilt unless a solve is pending with no undo history, in which case it is
        // still at its start position and only the flags and history are cleared.
        if (!solve || var.undo.haveMove()) {
          solveused = false;
          var.puzzle.make();
          makePuzzle();
        }
        
        reset = false;
        var.undo.reset();
     
      } 
    }
  }
  
  /**
   * Waits while reset is pending, so with both flags set the board is rebuilt first and the
   * solution is queued only after reset clears. Setting solveused makes calcStars return 0.
   */
  private void checkSolve() {
    if (solve && !reset) {
      solveused = true;
      //queue the solution moves
      var.moves.copy(var.puzzle.solution);
      solve = false;
      //clear undo history
      var.undo.reset();
     
    }
  }
  
  /**
   * Per frame, in this order: pending reset or solve, camera, goal textures and touch input, then
   * either the intro update or step handling, then animations and drawing. Nothing happens while
   * hidden, unfocused or while an ad shows.
   */
  public void render() {
    if (visible && var.lang.focus && !var.lang.showingad) {
      checkReset();
      checkSolve();
      
      manageCamera();
      checkBoxOnGoal();
       
      checkTouch();
      
      // While any edge tile still animates, queued moves wait and only the rising pieces are
      // updated.
      if (introFX()) {
        updateIntroFX();
      } else {
        
        if (var.tutorial.active) {
          var.tutorial.update();
        }
      
        if (!player.isMoving()) {
        
          // Idle is chosen only once the queue is empty, so Walk keeps playing through a
          // multi-step path.
          if (!idleanim && !var.moves.haveMove()) {
            idleanim = true;
            playeranimation.animate("Idle", -1, 1f, null, 0.5f);
          }
          
          // A step has just ended, so player and boxes are snapped to their cells before the next
          // step starts.
          if (movedone) { updateFromGrid(); }
          
          // Takes at most one queued move and records its undo entry.
          processMove(true);
          
          movedone = false;
         
        } else {
          
          // The player is mid-step: Walk starts if Idle was playing, and the moving pieces follow
          // their actors.
          if (idleanim) {
            idleanim = false;
            playeranimation.animate("Walk", -1, 1f, null, 0.5f);
          }
          
          player.updateFromImage();
        
          
          for (int b=0; b < var.puzzle.numboxes; b++) {
            if (box[b].isMoving()) {
              box[b].updateFromImage();
             
            } else {
              // Boxes that are not being pushed are held at their grid cells.
              box[b].updateFromGrid(floorsize, xoff, yoff);
             
          
            }
          }
          
          // Tells the first idle frame to run updateFromGrid.
          movedone = true;
        }
      } 
    
    
    
      updateAnimations();
      
   
    
      // Both lists are drawn with the same lights; only instances takes part in touch picking.
      modelBatch.begin(camera3d);
      modelBatch.render(instances, environment);
      modelBatch.render(otherinstances, environment);
      modelBatch.end();
    
    }
  }
  
  public void updateAnimations() {
    playeranimation.update(Gdx.graphics.getDeltaTime());
        
    // Scans the full-size edge grid and animates each cell the puzzle marks as edge.
    for (int fx=0; fx < PuzzleData.totalmaxx+2; fx++) {
      for (int fy=0; fy < PuzzleData.totalmaxy+2; fy++) {
        if (var.puzzle.edge[fx][fy]) {
          edge[fx][fy].animate();
        }
      }
    }
  }
  
  /**
   * The goal loop runs numboxes times, so the puzzle's goal array must hold one goal per box. The
   * texture is swapped only when the on-goal state changes, not on every frame.
   */
  private void checkBoxOnGoal() {
    
    //did a box move off a goal?
    for (int b=0; b < var.puzzle.numboxes; b++) {
      boolean ongoal = false;
      
      for (int g=0; g < var.puzzle.numboxes; g++) {
        if (box[b].gridx == var.puzzle.goal[g].x && box[b].gridy == var.puzzle.goal[g].y) {
          ongoal = true;
        }
      }
      
      if (!ongoal && box[b].ongoal) {
        box[b].ongoal = false;
        box[b].setTexture("boxdiffuse");
      }
      
      if (ongoal && !box[b].ongoal) {
        box[b].ongoal = true;
        box[b].setTexture("boxongoaldiffuse");
      }
    }
  }
  
  /**
   * The player's total of moves and pushes is compared with the par total. With par 10 pushes and
   * 30 moves the total is 40: below 50 gives 2 stars and below 44 gives 3, so 45 gets 2, 43 gets 3
   * and 50 gets 1; a used solve gives 0.
   */
  public int calcStars() {
    int numstars = 1;
        
    float s2 = 1.25f;
    float s3 = 1.1f;
    
    float total = var.puzzle.pushes + var.puzzle.moves;
    float mytotal = pushes + moves; 
    
    if (mytotal < total * s2) {
      numstars = 2;
    }
    
    if (mytotal < total * s3) {
      numstars = 3;
    }
    
    if (solveused) {
      numstars = 0;
    }
    
    return numstars;
  }
  
  /**
   * Takes one queued move, changes the grid cells of the player and any pushed box at once, then
   * starts actions that animate them over movetime. With setundo true it builds the inverse step
   * and counts the move; with false, as undoMove calls it, the undo text stays empty and the moves
   * counter is left alone.
   */
  private void processMove(boolean setundo) {
    String undostring = new String();
    
    float angle = 0f;
    // Nothing is taken once the puzzle is solved, so leftover queued moves stay in the queue.
    if (var.moves.haveMove() && !var.puzzle.isSolved()) {
      int numb = -1;
      
      char m = var.moves.getMove();
      switch (m) {
        case 'u': { 
          // The opposite direction, so replaying it walks the player back.
          if (setundo) {undostring = "d"; }
          // A box is pushed only when it sits in that direction with free floor beyond it; the
          // player's cell changes in every direction case whether or not a box moved.
          if (isValidBoxMove(player.gridx, player.gridy-1)) {
            int b = findBox(player.gridx, player.gridy-1);
            if (b != -1) { numb = b; box[b].gridy--; }
          } 
          
          // Facing angles are down 0, right 90, up 180 and left 270 degrees.
          angle = 180f;
          player.gridy--;
        } break;
        case 'd': {
          if (setundo) {undostring = "u"; }
          if (isValidBoxMove(player.gridx, player.gridy+1)) {
            int b = findBox(player.gridx, player.gridy+1);
            if (b != -1) { numb = b; box[b].gridy++; }
          }
          angle = 0f;
          player.gridy++;
        } break;
        case 'r': {
          if (setundo) {undostring = "l"; }
          if (isValidBoxMove(player.gridx+1, player.gridy)) {
            int b = findBox(player.gridx+1, player.gridy);
            if (b != -1) { numb = b; box[b].gridx++; }
          }
          angle = 90f;
          player.gridx++;
        } break;
        case 'l': {
          if (setundo) {undostring = "r"; }
          if (isValidBoxMove(player.gridx-1, player.gridy)) {
            int b = findBox(player.gridx-1, player.gridy);
            if (b != -1) { numb = b; box[b].gridx--; }
          }
          angle = 270f;
          player.gridx--;
        } break;
        default: { } break;
      }
      
      // Brings the current angle into 0 to 359 and picks an equal target so the turn is 90 degrees
      // rather than 270. Facing left at 270 and stepping down gives target 360, a +90 turn; facing
      // down at 0 and stepping left gives -90. The next step folds -90 back to 270 and 360 back to
      // 0.
      float rot = player.imagexy.getRotation();
      if (rot < 0 ) { player.imagexy.setRotation( 360f + rot); }
      
      if (rot == 360f) { player.imagexy.setRotation(0f); }
      rot = player.imagexy.getRotation();
      if (rot == 270f && angle == 0f) { angle = 360f; }
      if (rot == 0f && angle == 270f) { angle = -90f; }
      
      // Move and turn run together and both end after movetime.
      player.imagexy.addAction(Actions.parallel(Actions.moveTo(gridToWorldX(player.gridx), gridToWorldY(player.gridy), movetime), Actions.rotateTo(angle, movetime)));
        
      //check for box move
      if (numb != -1) {
        //update pushes counter
        if (pushes < 999) { pushes++; }
        // Language standard 4 puts the par value first with its own joining word; the others show
        // count/par.
        if (var.lang.standard == 4) {
          var.gamecontrols.pushcounter.updateLabel(var.puzzle.pushes + "분의" + pushes);
        } else {
          var.gamecontrols.pushcounter.updateLabel(pushes + "/" + var.puzzle.pushes);
        }
        
        // The box index is stored after the direction as the character with code 48 plus the
        // index, and undoMove subtracts 48 to get it back; pushing box 2 to the right records "l"
        // then '2'.
        if (setundo) { undostring += (char) (numb + 48); }
        box[numb].imagexy.addAction(Actions.moveTo(gridToWorldX(box[numb].gridx), gridToWorldY(box[numb].gridy), movetime));
    		
        
        // Picks the goal sound when the pushed box lands on any goal cell, otherwise the push
        // sound.
        boolean ongoal = false;
        for (int g=0; g < var.puzzle.numboxes; g++) {
          if (box[numb].gridx == var.puzzle.goal[g].x && box[numb].gridy == var.puzzle.goal[g].y) {
            ongoal = true;
          }
        }
        
        if (!ongoal) {
          var.file.playSound("boxmove");
        } else {
          var.file.playSound("goal");
          
        }
      } else {
        //update moves counter
        if (setundo) {
          if (moves < 999) { moves++; }
          if (var.lang.standard == 4) {
            var.gamecontrols.movecounter.updateLabel(var.puzzle.moves + "분의" + moves);
          } else {
            var.gamecontrols.movecounter.updateLabel(moves + "/" + var.puzzle.moves);
          }
        }
        // Plays for undo replays as well.
        var.file.playSound("player");
      }       
      
      
      var.undo.setUndo(undostring);
    }
    
    
    
  }
  
  /**
   * Reads the stored inverse direction and replays it through processMove without recording,
   * walking the player back. If the next stored character decodes to a box index, that box moves
   * one cell in the same direction, pulled after the player. Example: box 0 was pushed from (3,3)
   * to (4,3) with the player now on (3,3); undo replays 'l' to (2,3), then box 0 returns to (3,3).
   */
  public void undoMove() {
    boolean undobox = false;
    char m = var.undo.getMove();
    var.moves.set(m);
    processMove(false);
      
    //if there's fake box moving chars to undo too, then undo those
    if (var.undo.haveMove()) {
      char c = var.undo.peekAhead();
      int numb = c - 48;
      // A character that is not a valid box index stays in the history for the next undo.
      if (numb > -1 && numb < var.puzzle.numboxes) {
        c = var.undo.getMove();
       
        switch (m) {
          case 'u': { box[numb].gridy--;  } break;
          case 'd': { box[numb].gridy++;  } break;
          case 'r': { box[numb].gridx++;  } break;
          case 'l':  { box[numb].gridx--; } break;
          default: { } break;
          }
       
          box[numb].imagexy.addAction(Actions.moveTo(gridToWorldX(box[numb].gridx), gridToWorldY(box[numb].gridy), movetime));
          
          //one less push then
          pushes--;
          if (var.lang.standard == 4) {
            var.gamecontrols.pushcounter.updateLabel(var.puzzle.pushes + "분의" + pushes);
          } else {
            var.gamecontrols.pushcounter.updateLabel(pushes + "/" + var.puzzle.pushes);
          }
         
          undobox = true;  
      }
    }
     
    // Only a step that pulled no box lowers the moves count.
    if (!undobox) {
      moves--;
      if (var.lang.standard == 4) {
        var.gamecontrols.movecounter.updateLabel(var.puzzle.moves + "분의" + moves);
      } else {
        var.gamecontrols.movecounter.updateLabel(moves + "/" + var.puzzle.moves);
      }
    }
  }
  
  
  /**
   * Run after a step ends: sets player and boxes back to z 0 and refreshes them.
   */
  private void updateFromGrid() {
    player.setZ(0f);
    player.updateXYZ();
    player.updateFromImage();
    
    for (int b=0; b < var.puzzle.numboxes; b++) {
      box[b].setZ(0f);
      box[b].updateXYZ();
      box[b].updateFromImage();
    }
    
    // Only the first call after an intro also resets every floor tile to its cell at minus its own
    // height and every edge tile to the cell one place back at z 0, the same rest values the intro
    // aims for.
    if (introjustdone) {
      movedone = true;
      introjustdone = false;
     
      for (int fx=0; fx < PuzzleData.totalmaxx; fx++) {
        for (int fy=0; fy < PuzzleData.totalmaxy; fy++) {
          if (var.puzzle.floor[fx][fy]) {
     	      floor[fx][fy].setX(gridToWorldX(fx));
     	      floor[fx][fy].setY(gridToWorldY(fy));
     	      floor[fx][fy].setZ(-floor[fx][fy].getHeight());
     	      floor[fx][fy].updateXYZ();
     	      floor[fx][fy].updateFromImage();
     	    }
          
        }
      }
 
      for (int fx=0; fx < PuzzleData.totalmaxx+2; fx++) {
        for (int fy=0; fy < PuzzleData.totalmaxy+2; fy++) {
          if (var.puzzle.edge[fx][fy]) {
            edge[fx][fy].setX(gridToWorldX(fx-1));
            edge[fx][fy].setY(gridToWorldY(fy-1));
            edge[fx][fy].setZ(0f);
            edge[fx][fy].updateXYZ();
     	      edge[fx][fy].updateFromImage();
          }
        }
      }
    }
  }
  
  /**
   * Reads the puzzle file chosen by var.boxpick and var.diffpick, takes line number
   * var.levelnumber counting from 0, and builds the level from it.
   */
  public void loadPuzzle() {
    int findex = 0;
    
    FileHandle file =  Gdx.files.internal("data/data/" + var.boxpick + "/" + var.diffpick + ".txt");
    
    String filetext = file.readString();
    
    //skip to the wanted line, accepting any line break style
    for (int f=0; f < var.levelnumber; f++) {
      // Each pass skips one line's text and then the whole run of LF, CR or NUL characters after
      // it, so CRLF counts as one break and blank lines are not counted; "A\r\nB" with levelnumber
      // 1 lands on B. The file needs more lines than levelnumber and a break after the wanted
      // line, since the scans stop only at those characters.
      while (filetext.charAt(findex) != 10 && filetext.charAt(findex) != 13  && filetext.charAt(findex) != 0) {
        findex++;
      }
      while (filetext.charAt(findex) == 10 || filetext.charAt(findex) == 13  || filetext.charAt(findex) == 0) {
        findex++;
      }
    }
    
    // The characters up to the next break form the puzzle line.
    String s = new String(); 
    String text = new String();
    
    //fast parse line
    while (filetext.charAt(findex) != 10 && filetext.charAt(findex) != 13 && filetext.charAt(findex) != 0 ) {
      s = "" + filetext.charAt(findex);
      text += s;
      findex++;
    }
   
    //make puzzle from text line
    var.puzzle.puzzleline = text;
    var.puzzle.parsePuzzleLine();
    var.puzzle.make();
    
    makePuzzle();
  
  
  }
  
  /**
   * Rebuilds the scene for the current puzzle: fresh camera, offsets, intro start height, all
   * pieces, background and counters, then starts the intro.
   */
  public void makePuzzle() {
    
    camrot.zeroNow();
    
    cam2d3d.setIndex(var.puzzle.getRealY());
    
    //should setup at 3D view's center to work out Z position
    camera3d = new PerspectiveCamera(cameraangle, var.width, var.height);
    camrot.reset(camera3d);
    cam2d3d.reset(camera3d);
    
    int maxx = var.puzzle.getRealX();
    int maxy = var.puzzle.getRealY();
    
    // Half the board size in world units; 8 columns of width 2 give xoff 8, so column 0 maps to -8
    // and column 7 to 6.
    xoff = (int)(maxx * (floorsize/2f));
    yoff = (int)(maxy * (floorsize/2f));
      
    // In 2D mode findStartZ runs against this temporary camera placed at the 3D position; in 3D
    // mode it runs later against the final camera.
    if (cam2d3d.mode2d) {
    
      var.screengamecontroller.rotateTo(OnScreenController.rotation,0);
      camera3d.position.set(cam2d3d.get3D());
      camera3d.lookAt(0,0,0);
      camera3d.near = 1f;
      camera3d.far = 100f;
      camera3d.update();
      findStartZ();
    }
   
    // Replaces the temporary camera, so both helpers are rebound to it.
    camera3d = new PerspectiveCamera(cameraangle, var.width, var.height);
    
    camrot.reset(camera3d);
    cam2d3d.reset(camera3d);
   
    if (cam2d3d.mode2d) {
      var.screengamecontroller.rotateTo(0f, 0f);
    } else {
      var.screengamecontroller.rotateTo(OnScreenController.rotation, 0f);
    }
    
    camera3d.position.set(cam2d3d.getPosition());
    camera3d.lookAt(0,0,0);
    camera3d.near = 1f;
    camera3d.far = 100f;
    camera3d.update();
   
    if (!cam2d3d.mode2d) {
      findStartZ(); 
    }
    
    // The zoom baseline follows the new camera.
    initialCameraScale = camera3d.fieldOfView;
    currentCameraScale = camera3d.fieldOfView;
 
    // Leftover queued moves and undo history from the previous board are dropped.
    var.moves.reset();
    var.undo.reset();
    
    // Pieces are re-added for this board only. placeGoals must follow placeFloor, which gives
    // every floor cell a random texture that would overwrite the goal texture.
    instances.clear();
    otherinstances.clear();
    
    placePlayer();
    
    placeBoxes();
    
    placeFloor();
    
    placeGoals();
    
    placeEdge();
    
    doBackground();
    
    //push counter
    var.gamecontrols.pushcounter.setX(var.width - var.gamecontrols.pushcounter.getWidth() - var.gamecontrols.y);
    var.gamecontrols.pushcounter.setY((int)(var.height - var.gamecontrols.pushcounter.getHeight() * 1.25f));
    
    //moves counter
    var.gamecontrols.movecounter.setX((int)(var.gamecontrols.pushcounter.getX() - var.gamecontrols.movecounter.getWidth() * 1.5f));
    var.gamecontrols.movecounter.setY((int)(var.height - var.gamecontrols.movecounter.getHeight() * 1.25f));
   
    // Both counters restart at 0 against the par values.
    pushes = 0; 
    moves = 0;
    if (var.lang.standard == 4) {
      var.gamecontrols.pushcounter.updateLabel(var.puzzle.pushes + "분의 " + pushes);
    } else {
      var.gamecontrols.pushcounter.updateLabel(pushes + "/" + var.puzzle.pushes);
    }
    
    if (var.lang.standard == 4) {
      var.gamecontrols.movecounter.updateLabel(var.puzzle.moves + "분의 " + moves);
    } else {
      var.gamecontrols.movecounter.updateLabel(moves + "/" + var.puzzle.moves);
    }
    
    //intro anim
    introEffect();
    
    reset = false;
  }
  
  /**
   * Seeds a generator with the level number, so each level always gets the same background flip
   * and tint.
   */
  private void doBackground() {
    float c[] = new float[3];
    Random frand = new Random(var.levelnumber);
    int r = frand.nextInt(2);
    switch (r) {
        case 0: { var.BasicGame.back.setScale(-1f, 1f); } break;
        case 1: { var.BasicGame.back.setScale(1f, 1f); } break;
        case 2: { var.BasicGame.back.setScale(1f, -1f); } break;
        case 3: { var.BasicGame.back.setScale(-1f, -1f); } break;
    }
    
    // Each channel starts between 0.72 and 0.91, since nextInt(20)/100 gives 0.00 to 0.19.
    for (int l=0; l < 3; l++) {
      c[l] = frand.nextInt(20) / 100f + 0.72f;
    }
    //hint to one primary color
    int x = frand.nextInt(7);
    // x from 0 to 2 sets that one channel to full, 3 to 5 set two channels to full, and 6 redraws
    // all three between 0.80 and 0.99; x of 4 gives full red and blue with green left at its draw.
    if (x < 3) {
      c[x] = 1f;
    }
    if (x == 3) {
      c[0] = 1f;
      c[1] = 1f;
    }
    if (x == 4) {
      c[0] = 1f;
      c[2] = 1f;
    }
    if (x == 5) {
      c[1] = 1f;
      c[2] = 1f;
    }
    if (x == 6) {
      for (int l=0; l < 3; l++) {
        c[l] = frand.nextInt(20) / 100f + 0.80f;
      }
    }
    var.BasicGame.back.setColor(c[0], c[1], c[2], 1f);
  }
  
  /**
   * On a fresh touch not over any overlay or control, casts a pick ray and turns the hit into
   * either a box push or a walking path.
   */
  private void checkTouch() {
    boolean boxtouched = false;  
    
    if (Gdx.input.justTouched() && !var.screengamecontroller.touching() && !var.gamecontrols.touching() &&
        !var.settings.onscreen && !var.nativead.onscreen && !var.reward.onscreen){
       // Scratch objects reused for every instance in both passes.
       BoundingBox bounds = new BoundingBox();
       Vector3 dimensions = new Vector3();
       Vector3 center = new Vector3();
       Vector3 position = new Vector3();
       
       int screenX = Gdx.input.getX();
       int screenY = Gdx.input.getY();
       
       Ray ray = camera3d.getPickRay(screenX, screenY);
       Vector2 result = new Vector2(-1, -1);
       float distance = -1;
      
       if (result.x == -1) {
         for (int i = 0; i < instances.size; ++i) {
           final ModelInstance instance = instances.get(i);
          
           instance.calculateBoundingBox(bounds);
           bounds.getCenter(center);
           bounds.getDimensions(dimensions);
           // Each instance is treated as a sphere at its bounding box centre moved by its
           // translation, with a radius of 0.35 of the box diagonal.
           float radius = dimensions.len() * 0.35f;
           
           instance.transform.getTranslation(position);
           position.add(center);

           // Squared distance from the ray origin, used only for comparison.
           final float dist2 = ray.origin.dst2(position);
         
           // A candidate no nearer than the current best is skipped, so the last accepted hit is
           // the nearest one.
           if (distance >= 0.0f && dist2 >= distance) 
             continue;

           if (camera3d.frustum.sphereInFrustum(position, radius)) {
   	        if (Intersector.intersectRaySphere(ray, position, radius, null)) {
   	          distance = dist2;
   	         
   	          // This pass scans boxes and floor tiles together; if the nearest hit is a floor
   	          // tile, findBoxModel gives null and the box result is cleared.
   	          Model3D mymodel = findBoxModel(instance);
   	          if (mymodel != null) { 
   	            result.x = mymodel.gridx;
   	            result.y = mymodel.gridy;
   	           
              boxtouched = true;
   	       } else {
   	          result.x = -1;
   	          result.y = -1;
              boxtouched = false;
   	       }
   	     }
     	 }
       }  
     }
      
     // With no box as the nearest hit, the same search runs again and keeps the nearest hit only
     // if it is a floor tile; tapping the player's own cell yields nothing.
     if (result.x == -1) {
       distance = -1;
       for (int i = 0; i < instances.size; ++i) {
    	   final ModelInstance instance = instances.get(i);
    	  
    	   instance.calculateBoundingBox(bounds);
         bounds.getCenter(center);
         bounds.getDimensions(dimensions);
         float radius = dimensions.len() * 0.35f;
         
         
         instance.transform.getTranslation(position);
         position.add(center);
        
    	   final float dist2 = ray.origin.dst2(position);
    	   
         if (distance >= 0.0f && dist2 >= distance) 
           continue;

         if (camera3d.frustum.sphereInFrustum(position, radius)) {
        	 if (Intersector.intersectRaySphere(ray, position, radius, null)) {
        	   boxtouched = false;
   		   distance = dist2;
   		   
   		   //is this a floor tile?
   		   Model3D mymodel = findFloorModel(instance);
   		   if (mymodel != null) { 
   		     result.x = mymodel.gridx;
   		     result.y = mymodel.gridy;
   		   } else {
   		     result.x = -1;
   		     result.y = -1;
   		   }
        	 }
         }
       }
     
       //clicking on the player shouldn't move character
       if (result.x == player.gridx && result.y == player.gridy) {
         result.x = -1;
         result.y = -1;
       }
       
     }
      
     // A box hit with a valid push queues one step toward it, and a box that is not beside the
     // player queues nothing; a floor hit queues a whole path from findPath.
     if (result.x != player.gridx || result.y != player.gridy) {
      
       if (result.x != -1 && result.y != -1) {
       if (boxtouched) {
        if (isValidBoxMove((int)result.x, (int)result.y) ) {
          if (!var.tutorial.active) {
            if (player.gridx == result.x) {
              if (player.gridy < result.y) { var.moves.set('d'); }
              if (player.gridy > result.y) { var.moves.set('u'); }
            }
          
            if (player.gridy == result.y) {
              if (player.gridx < result.x) { var.moves.set('r'); }
              if (player.gridx > result.x) { var.moves.set('l'); }
            }
          } else {
            // In the tutorial only a rightward push on the box1 step is allowed.
            if (var.tutorial.step == Tutorial.box1 && player.gridy == result.y && player.gridx < result.x) {
              var.moves.set('r');
            }
          }
          
        } 
        } else {
    	   
          findPath((int)result.x,(int) result.y);
          
          // In the tutorial the path is kept only on the pointonboard step when
          // moves.compare("rr") holds; any other path is dropped.
          if (var.tutorial.active ) {
            if (var.tutorial.step != Tutorial.pointonboard || !var.moves.compare("rr")) {
              var.moves.reset();
            }
          }
       }
       }
    
     }
   
    }
    
  }
  
  /**
   * Queues a single step from a direction control: toward a box only if the push is valid,
   * otherwise only onto free floor. A blocked box queues nothing and skips the floor check.
   */
  public void tryMove(char mmove) { 
  
   
    boolean boxmv = false;
    if (mmove == 'r') {
   
  	 if (boxAt(player.gridx+1, player.gridy)) {
  	   if (isValidBoxMove(player.gridx+1, player.gridy)) { var.moves.set(mmove); }
  	   boxmv = true;
   	}
    }
   
    if (mmove == 'l') {
  	 if (boxAt(player.gridx-1, player.gridy)) {
  	   if (isValidBoxMove(player.gridx-1, player.gridy)) { var.moves.set(mmove); }
  	   boxmv = true;
  	 }
    }
   
    if (mmove == 'u') {
  	 if (boxAt(player.gridx, player.gridy-1)) {
   	  if (isValidBoxMove(player.gridx, player.gridy-1)) { var.moves.set(mmove); }
  	   boxmv = true;
   	}
    }
   
    if (mmove == 'd') {
   	 if (boxAt(player.gridx, player.gridy+1)) {
   	   if (isValidBoxMove(player.gridx, player.gridy+1)) { var.moves.set(mmove); }
  	   boxmv = true;
  	 }
    }
  
    if (!boxmv) {
      // validPathMove also needs the target unvisited in pdata, so the step counts are cleared
      // first.
      clearPData();
       
      if (validPathMove(player.gridx, player.gridy, mmove)) {
        var.moves.set(mmove);
      }
    }
  }
  
  /**
   * Resets only the current puzzle's maxx by maxy area.
   */
  private void clearPData() {
    for (int px=0; px  < var.puzzle.maxx; px++) {
      for (int py=0; py  < var.puzzle.maxy; py++) {
        pdata[px][py] = -1;
      }
    }
  }
  
  /**
   * Runs a breadth-first search over the grid, then traces back from the target, queueing the
   * shortest walk that avoids walls and boxes. An unreachable target, a wall or a box cell ends
   * the search with nothing queued.
   */
  private void findPath(int dx, int dy) {
    boolean stuck = false;
    boolean found = false;
    String reversepath = new String();
    
    
    clearPData();
    
    // The player's cell is step 0.
    pdata[player.gridx][player.gridy] = 0;
     
    //flood fill step counts out from the player
    int f = 0;
    // Each pass marks every free, unvisited neighbour of a step-f cell as f+1. Cells marked during
    // a pass hold f+1 and so wait for the next pass, and a cell keeps the first, lowest count it
    // gets. The search stops when the target gets a count or a pass marks nothing.
    while (!found && !stuck) {
      //assume stuck detects stalled search
      stuck = true;
      
      for (int px=0; px  < var.puzzle.maxx; px++) {
        for (int py=0; py  < var.puzzle.maxy; py++) {
          if (pdata[px][py] == f) {
            if (validPathMove(px,py,'l')) {
              pdata[px-1][py] = f+1;
              stuck = false;
            }
            if (validPathMove(px,py,'r')) {
              pdata[px+1][py] = f+1;
              stuck = false;
            }
            
            if (validPathMove(px,py,'u')) {
              pdata[px][py-1] = f+1;
              stuck = false;
            }
            if (validPathMove(px,py,'d')) {
              pdata[px][py+1] = f+1;
              stuck = false;
            }
          }
        }
      }
      
      if (pdata[dx][dy] != -1) { found = true; }
      
      // Once the target is reached, f ends one above the target's count.
      f++;
    }
    
    if (found) {
      //trace back reverse path
      int cx = dx;
      int cy = dy;
     
      found = false;
      
      // The first pass finds no neighbour holding f, because reached grid neighbours differ by
      // exactly one step, and only lowers f. Each later pass moves to a neighbour holding f and
      // records the direction from that neighbour into the current cell, until the player's cell
      // is reached. Player (1,1) and target (3,1) give the target count 2, and the trace goes to
      // (2,1) then (1,1), recording "rr".
      while (!found && f > -1) {
        boolean moved = false;
         
        if (cx > 0 && !moved) {
          if (pdata[cx-1][cy] == f) { cx--; reversepath += "r"; moved = true; }
        }
        if (cx < var.puzzle.maxx-1 && !moved) {
          if (pdata[cx+1][cy] == f) { cx++; reversepath += "l"; moved = true; }
        }
      
        if (cy > 0 && !moved) {
          if (pdata[cx][cy-1] == f) { cy--; reversepath += "d"; moved = true; }
        }
        if (cy < var.puzzle.maxy-1 && !moved) {
          if (pdata[cx][cy+1] == f) { cy++; reversepath += "u"; }
        }
        
        if (cx == player.gridx && cy == player.gridy) {
          found = true;
        } else {
          f--;
        }
      }
      
      // Reversed, the trace becomes the forward path from the player.
      var.moves.copy(new StringBuilder(reversepath).reverse().toString());
     
    }
  }
  
  /**
   * A step is allowed onto an in-bounds floor cell with no box that pdata still marks -1, so any
   * caller outside findPath must clear pdata first.
   */
  private boolean validPathMove(int vx, int vy, char m) {
    boolean vmove = false;
    switch (m) {
      case 'd': { if (vy < var.puzzle.maxy-1 && var.puzzle.floor[vx][vy+1] && findBox(vx,vy+1) == -1 && pdata[vx][vy+1] == -1) { vmove = true; } }break;
      case 'u': { if (vy > 0 && var.puzzle.floor[vx][vy-1] && findBox(vx,vy-1) == -1 && pdata[vx][vy-1] == -1) { vmove = true; } } break;
      case 'r': { if (vx < var.puzzle.maxx-1 && var.puzzle.floor[vx+1][vy] && findBox(vx+1,vy) == -1 && pdata[vx+1][vy] == -1) { vmove = true; } } break;
      case 'l':  { if (vx > 0 && var.puzzle.floor[vx-1][vy] && findBox(vx-1,vy) == -1 && pdata[vx-1][vy] == -1) { vmove = true; } } break;
      default: { } break;
    }
    
    return vmove;
  }
  
  /**
   * True when a box sits at (dx, dy), the player is directly beside it in the same row or column,
   * and the cell on the far side is inside the board, floor and free of boxes. With the player at
   * (2,3) and a box at (3,3), (4,3) must be box-free floor and 3 must be below maxx-1.
   */
  private boolean isValidBoxMove(int dx, int dy) {
    //clicked on valid spot?
    boolean validb = false;
    
    //box there?
    if (boxAt(dx, dy)) {
  	 //following up/down or left/right?
  	 if (player.gridx == dx && Math.abs(player.gridy - dy) == 1) {
  	   //other side of box, is it valid to move? (not a wall or wrong side of wall, or no line of sight)
  	   if (player.gridy > dy && dy > 0) { if (var.puzzle.floor[dx][dy-1] && !boxAt(dx, dy-1)){validb = true;} }
  	   if (player.gridy < dy && dy < var.puzzle.maxy-1) { if (var.puzzle.floor[dx][dy+1] && !boxAt(dx, dy+1)){validb = true;} }
  	 }
  	 //following up/down or left/right?
  	 if (player.gridy == dy && Math.abs(player.gridx - dx) == 1) {
  	   //other side of box, is it valid to move? (not a wall or wrong side of wall, or no line of sight)
  	   if (player.gridx > dx && dx > 0) { if (var.puzzle.floor[dx-1][dy] && !boxAt(dx-1, dy)) {validb = true;}  }
  	   if (player.gridx < dx && dx < var.puzzle.maxx-1) { if (var.puzzle.floor[dx+1][dy] && !boxAt(dx+1, dy)) { validb = true;} }
  	 }
    }
    
    return validb;
  }
  
  /**
   * Linear scan of the active boxes only.
   */
  private boolean boxAt(int bx, int by) {
    boolean boxv = false;
    
    for (int b=0; b < var.puzzle.numboxes; b++) {
      if (box[b].gridx == bx && box[b].gridy == by) {
  	   boxv = true;
  	}
    }
    
    return boxv;
  }
  
  /**
   * Returns the highest box index at that cell, or -1 if there is none.
   */
  private int findBox(int bx, int by) {
    int rb = -1;
    
    for (int b=0; b < var.puzzle.numboxes; b++) {
      if (box[b].gridx == bx && box[b].gridy == by) {
  	   rb = b;
  	}
    }
    
    return rb;
  }
  
  /**
   * Matches by reference within the puzzle's area only, giving null when nothing matches, such as
   * for a box instance.
   */
  private Model3D findFloorModel(ModelInstance mi) {
    Model3D rm = null;
    for (int tx=0; tx < var.puzzle.maxx; tx++) {
      for (int ty=0; ty < var.puzzle.maxy; ty++) {
        if (floor[tx][ty].instance == mi) {
          rm = floor[tx][ty];
        }
      }
    }
    
    return rm;
  }
  
  /**
   * Matches by reference among the active boxes; null for floor tiles.
   */
  private Model3D findBoxModel(ModelInstance mi) {
    Model3D rm = null;
    for (int b=0; b < var.puzzle.numboxes; b++) {
      if (box[b].instance == mi) {
        rm = box[b];
      }
    }
    
    return rm;	
  }
  
  /**
   * Fetches the models from var.file.assets and builds every pooled piece once: the full-size
   * floor and edge grids, the player with its animation controller, and every box.
   */
  public void loadModels() {
    playermodel = var.file.assets.get("data/player.g3db", Model.class);
    boxmodel = var.file.assets.get("data/box.g3db", Model.class);
    floormodel = var.file.assets.get("data/floor.g3db", Model.class);
    plant1model = var.file.assets.get("data/plant1wobble.g3db", Model.class);
    plant1smallmodel = var.file.assets.get("data/plant1small.g3db", Model.class);
    plant2model = var.file.assets.get("data/plant2open.g3db", Model.class);
    plant2smallmodel = var.file.assets.get("data/plant2small.g3db", Model.class);
    rock = var.file.assets.get("data/rock.g3db", Model.class);
    smallrock = var.file.assets.get("data/smallrock.g3db", Model.class);
    stone = var.file.assets.get("data/flatstone.g3db", Model.class);
    smallstone = var.file.assets.get("data/smallstone.g3db", Model.class);
    
    // placeEdge relies on this order: 1 and 3 are the first plant at both sizes, 2 and 4 the
    // second.
    decormodel[0]=floormodel;
    decormodel[1]=plant1model;
    decormodel[3]=plant1smallmodel;
    decormodel[2]=plant2model;
    decormodel[4]=plant2smallmodel;
    decormodel[5]=rock;
    decormodel[6]=stone;
    decormodel[7]=smallrock;
    decormodel[8]=smallstone;
    
    for (int fx=0; fx < PuzzleData.totalmaxx; fx++) {
      for (int fy=0; fy < PuzzleData.totalmaxy; fy++) {
   	  floor[fx][fy] = new Model3D(floormodel, "floor-" + fx + "-" + fy, var);
   	  // floorsize comes from the first tile and is then fixed.
   	  if (floorsize == 0) { floorsize = floor[fx][fy].getWidth(); }
   	  floor[fx][fy].gridx = fx;
   	  floor[fx][fy].gridy = fy;
   	  floor[fx][fy].hideXY();
        // Floor tiles rest at minus their own height, the value the intro and updateFromGrid
        // return them to.
        floor[fx][fy].setZ(-floor[fx][fy].getHeight());
        floor[fx][fy].updateXYZ();
      }
    }
    
    for (int fx=0; fx < PuzzleData.totalmaxx+2; fx++) {
      for (int fy=0; fy < PuzzleData.totalmaxy+2; fy++) {
   	  edge[fx][fy] = new Edge3D(floormodel, "edge-" + fx + "-" + fy, var, fx, fy);
   	  edge[fx][fy].setZ(0f);
      }
    }
    
    //player
    xoff = (int)(var.puzzle.maxx * (floorsize/2));
    // Provisional offsets for the first player placement; makePuzzle recomputes both, without the
    // half-tile shift, before anything else is placed.
    yoff = (int)(var.puzzle.maxy * (floorsize/2) - floorsize/2f);
        
    player = new Model3D(playermodel, "player", var);
    player.setZ(0f);
    player.xoff = player.getWidth() * 0.0325f;
    player.yoff = player.getWidth() * 0.0325f;
    player.setX(0 - xoff);
    player.setY(0 - yoff);
    player.updateXYZ();
    
    playeranimation = new AnimationController(player.instance);
    idleanim = true;
    // Idle plays once; when it ends, the listener queues Walk or Idle on an endless loop depending
    // on whether the player is moving.
    playeranimation.setAnimation("Idle", 1, new AnimationController.AnimationListener() {
       
        @Override
        public void onEnd(AnimationController.AnimationDesc animation) {
          if (player.isMoving() ) {
            playeranimation.queue("Walk", -1, 1f, null, 0f);
          } else {
            playeranimation.queue("Idle", -1, 1f, null, 0f);
          }
          
        }

        @Override
        public void onLoop(AnimationController.AnimationDesc animation) { }
    });
    
    //boxes
    for (int fx=0; fx < PuzzleData.totalmaxboxes; fx++) {
      // One box per possible slot; placeBoxes hides those past numboxes.
      box[fx] = new Model3D(boxmodel, "box-" + fx, var);
      box[fx].setZ(0f);//do not want boxes sunk into floor
    } 
  }
  
  /**
   * With floorsize 2 and xoff 8, column 0 gives -8 and column 7 gives 6.
   */
  private float gridToWorldX(float v) {
    return (floorsize * v) - xoff;
  }
  
  private float gridToWorldY(float v) {
    return (floorsize * v) - yoff;
  }
  
  /**
   * The player goes into otherinstances, so touch picking never hits it, and faces angle 0, the
   * down direction.
   */
  private void placePlayer() {
    otherinstances.add(player.instance);
    player.imagexy.setRotation(0f);
     
    player.setX(gridToWorldX(var.puzzle.player.x));
    player.setY(gridToWorldY(var.puzzle.player.y));
    player.gridx = (int)var.puzzle.player.x;
    player.gridy = (int)var.puzzle.player.y;
    player.updateXYZ();
    player.updateFromImage();
    player.updateFromGrid(floorsize, xoff, yoff);
  }
  
  private void placeGoals() {
    // Seeded by the level number, so goal turns repeat per level; nextInt(5) gives 0 to 360 in
    // steps of 90.
    Random brand = new Random(var.levelnumber);
    for (int g=0; g < var.puzzle.numboxes; g++) {
      // Goal cells keep their floor instance and only get a new texture and turn.
      floor[(int)var.puzzle.goal[g].x][(int)var.puzzle.goal[g].y].imagexy.setRotation(brand.nextInt(5) * 90);
      floor[(int)var.puzzle.goal[g].x][(int)var.puzzle.goal[g].y].setTexture("goaldiffusemap");
    }
  }
  
  /**
   * Clearing ongoal lets checkBoxOnGoal re-texture any box that starts on a goal on the first
   * frame.
   */
  private void placeBoxes() {
    Random brand = new Random(var.levelnumber);
    for (int b=0; b < PuzzleData.totalmaxboxes; b++) {
      box[b].ongoal = false;
      if (b < var.puzzle.numboxes) {
        instances.add(box[b].instance);
      
        box[b].setTexture("boxdiffuse");
      
        box[b].imagexy.setRotation(brand.nextInt(5) * 90);
        box[b].setX(gridToWorldX(var.puzzle.box[b].x));
        box[b].setY(gridToWorldY(var.puzzle.box[b].y));
        box[b].gridx = (int)var.puzzle.box[b].x;
        box[b].gridy = (int)var.puzzle.box[b].y;
        box[b].updateXYZ();
        box[b].updateFromImage();
      } else {
        // Unused pool boxes are hidden and left out of instances.
        box[b].hideXY();
        box[b].updateXYZ();
      }
    }
  }
  
  private void placeFloor() {
    Random frand = new Random(var.levelnumber);
    for (int fx=0; fx < PuzzleData.totalmaxx; fx++) {
      for (int fy=0; fy < PuzzleData.totalmaxy; fy++) {
        if (var.puzzle.floor[fx][fy]) {
          instances.add(floor[fx][fy].instance);
          
          // One of three floor textures and a random quarter turn, repeatable per level through
          // the seed.
          floor[fx][fy].setTexture("floordiffusemap" + frand.nextInt(3) );
          floor[fx][fy].imagexy.setRotation(frand.nextInt(5) * 90);
          floor[fx][fy].setX(gridToWorldX(fx));
          floor[fx][fy].setY(gridToWorldY(fy));
      
          floor[fx][fy].updateXYZ();
          floor[fx][fy].updateFromImage();
        } else {
          // Cells outside the board are hidden and left out of picking.
          floor[fx][fy].hideXY();
          floor[fx][fy].updateXYZ();
        }
      }
    }
  }
 
  /**
   * Places the edge tiles around the board and scatters decorations with a generator seeded by the
   * level number, so a level always looks the same. In the first pass only edge tiles in column 0
   * or row 0 get decorations; the second pass decorates bare edge tiles.
   */
  private void placeEdge() {
    int[] decorcount = new int[maxdecormodels];
    int plant1count = 0;
    int plant2count = 0;
    
    Random frand = new Random(var.levelnumber);
    
    for (int fx=0; fx < PuzzleData.totalmaxx+2; fx++) {
      for (int fy=0; fy < PuzzleData.totalmaxy+2; fy++) {
        edge[fx][fy].clearDecorations();
        
        if (var.puzzle.edge[fx][fy]) {
          otherinstances.add(edge[fx][fy].instance);
          
          edge[fx][fy].imagexy.setRotation(frand.nextInt(5) * 90);
      
          edge[fx][fy].setX(gridToWorldX(fx-1));
          edge[fx][fy].setY(gridToWorldY(fy-1));
          edge[fx][fy].setTexture("edgediffusemap");
          edge[fx][fy].updateXYZ();
          edge[fx][fy].updateFromImage();
          
          // A 1 in 3 draw adds a floor-model decoration and then either a second one or a model
          // from 2 to 7.
          if (fx == 0 || fy == 0) {
            if (frand.nextInt(3) == 1) {
              edge[fx][fy].addDecoration(0, frand);
              decorcount[0]++;
              
              if (frand.nextInt(3) == 1) {
                edge[fx][fy].addDecoration(0, frand);
              } else {
                int t = frand.nextInt(6)+2;
                edge[fx][fy].addDecoration(t, frand);
                decorcount[t]++;
              
                if (t ==1 || t == 3) { plant1count++; }
                if (t == 2 || t == 4) { plant2count++; }
              }
            
            } else { 
              //maybe add plants
              if (frand.nextInt(100) > 75 && (plant1count <=2 || plant2count <=2)) {
                // Otherwise, at 24 in 100 odds, a plant is tried. An existing first plant forces
                // the second kind and an existing second plant forces the first, the latter
                // winning when both exist.
                int pl = frand.nextInt(100);
                if (plant1count > 0) { pl = 100; }
                if (plant2count > 0) { pl = 0; }
                    
                // The first plant of a kind uses the large model, later ones the small.
                if (pl < 50 ) {
                  if (plant1count == 0) {
                    edge[fx][fy].addDecoration(1, frand);  
                    decorcount[1]++;
                  } else {
                    edge[fx][fy].addDecoration(3, frand);
                    decorcount[3]++;
                  }
                  plant1count++;
                } else {
                  // The second plant is added only on a 49 in 100 draw, though its count rises
                  // either way.
                  if (frand.nextInt(100) > 50) {
                    if (plant2count == 0) {
                      edge[fx][fy].addDecoration(2, frand);
                      decorcount[2]++;
                    } else {
                      edge[fx][fy].addDecoration(4, frand);
                      decorcount[4]++; 
                    }
                  }
                  plant2count++;
                }
              }
            }
          } 
        } else {
          edge[fx][fy].hideXY();
          edge[fx][fy].updateXYZ();
          
          
        }
        
      }
    }
    
    // Count above which small plants are redrawn in the second pass.
    int maxplants = 2;
    
    //give every undecorated edge tile a decoration
    for (int fx=0; fx < PuzzleData.totalmaxx+2; fx++) {
      for (int fy=0; fy < PuzzleData.totalmaxy+2; fy++) {
        if (var.puzzle.edge[fx][fy] ) {
          if (edge[fx][fy].numdecorations == 0) {
            // Draws 3 to 9; a small plant over the limit is redrawn until the draw reaches 5 or
            // more. A draw of 9 lies past the decoration table and leaves the tile bare.
            int r = (frand.nextInt(7)+3);
          
            //no more plants
            if ((r == 3 && plant1count > maxplants) || (r == 4 && plant2count > maxplants)) {
              while (r < 5) { r = (frand.nextInt(7)+3); }
            }
            if (r == 3 || r == 1) { plant1count++; }
            if (r == 4 || r == 2) { plant2count++; }
          
            if (r < maxdecormodels) {
              edge[fx][fy].addDecoration(r, frand);
              decorcount[r]++;
            }
          }
        }
      }
    }
  }
  
  /**
   * Finds a height low enough that the start point of the intro is off the bottom of the screen
   * and stores it in startz for introEffect.
   */
  public void findStartZ() {
    float t = 0f;
    
    Vector3 t3 = new Vector3(gridToWorldX(0),t, gridToWorldX(0));
    var.world.camera3d.project(t3); 
    // Camera.project gives screen coordinates with y rising from the bottom edge, so t drops in
    // 0.1 steps until the projected y is 0 or below. Probes after the first add twice a floor
    // tile's width to t.
    while (t3.y > 0) {
      t-=0.1f;
      t3 = new Vector3(gridToWorldX(0),floor[0][0].getWidth()*2f + t, gridToWorldX(0));
      var.world.camera3d.project(t3); 
    }
    
    startz = t;
  }
  
  /**
   * Starts the level intro: every edge and floor tile starts at startz and moves to rest with a
   * staggered delay, and the player and boxes ride with the tile under them.
   */
  public void introEffect() {
    float uptime = 1f;
    float wobbletime = 1.125f;
    float blocktime = 0.004f;
    
    // Lets the first updateFromGrid after the intro snap floor and edge tiles.
    introjustdone = true;
    
    // The push counter's actor serves only as a timer, playing the intro sound at half of uptime.
    var.gamecontrols.pushcounter.image.addAction(Actions.sequence(Actions.delay(uptime/2f),
                                                       Actions.run(new Runnable() {
  			             public void run() { 
  			               var.file.playSound("intro"); }
  			               })));

     for (int fx=0; fx < var.puzzle.maxx+2; fx++) {
       for (int fy=0; fy < var.puzzle.maxy+2; fy++) {
         if (var.puzzle.edge[fx][fy]) {
           
      	   // startz goes into each imagez actor's x; edge tiles then move to -3 with pow5In over
      	   // uptime plus a delay and spring to 0 with elasticOut over wobbletime. The delay is
      	   // (maxx·fx + fy)·0.004 s, so tiles arrive column by column; with maxx 10, tile (2,3)
      	   // waits (20+3)·0.004 = 0.092 s and lands near 1.092 s.
      	   edge[fx][fy].imagez.setX(startz);
      	   //target = 0
           float delay = ((var.puzzle.maxx * fx) * blocktime) + (fy * blocktime);
      	   
      	   edge[fx][fy].imagez.addAction(Actions.sequence(Actions.moveTo(-3f, 0f, uptime + delay, Interpolation.pow5In),
      	Actions.moveTo(0f, 0f, wobbletime, Interpolation.elasticOut)));
      	  
         }
       }
     }
     
     //floor tiles rise in one after another, carrying player and boxes
     for (int fx=0; fx < var.puzzle.maxx; fx++) {
       for (int fy=0; fy < var.puzzle.maxy; fy++) {
         if (var.puzzle.floor[fx][fy]) {
      	   floor[fx][fy].imagez.setX(startz);
      	   //target = -height
           float delay = ((var.puzzle.maxx * fx) * blocktime) + (fy * blocktime);
      	   
      	   // Floor tiles use the same timing but aim 3 below their rest and then settle at minus
      	   // their own height.
      	   floor[fx][fy].imagez.addAction(Actions.sequence(Actions.moveTo(-floor[fx][fy].getHeight()-3f, 0f, uptime + delay, Interpolation.pow5In),
                          		Actions.moveTo(-floor[fx][fy].getHeight(), 0f, wobbletime, Interpolation.elasticOut)));
      	   
               // The player and any box on this cell start one own height above startz and share
               // the cell's delay, so they ride up with it to rest at 0.
               if (player.gridx == fx && player.gridy == fy) {
                 player.imagez.setX(startz+player.getHeight());
                 player.imagez.addAction(Actions.sequence(Actions.moveTo(-3f, 0f, uptime + delay, Interpolation.pow5In),
      	Actions.moveTo(0f, 0f, wobbletime, Interpolation.elasticOut)));
      	    
               }
               for (int b=0; b < var.puzzle.numboxes; b++) {
                 if (box[b].gridx == fx && box[b].gridy == fy) {
                   box[b].imagez.setX(startz+box[b].getHeight());
                   box[b].imagez.addAction(Actions.sequence(Actions.moveTo(-3f, 0f, uptime + delay, Interpolation.pow5In),
      	      Actions.moveTo(0f, 0f, wobbletime, Interpolation.elasticOut)));
      	   
                 }
               }
      	 }
       }
     }
     
     playeranimation.animate("Idle", -1, 1f, null, 0.5f);
      
  }
  
  /**
   * True while any edge tile still moves; only edge tiles are checked. Setting both indices past
   * their bounds ends both loops at the first hit.
   */
  public boolean introFX() {
    boolean myfx = false;
    
    for (int fx=0; fx < var.puzzle.maxx+2; fx++) {
      for (int fy=0; fy < var.puzzle.maxy+2; fy++) {
        if (var.puzzle.edge[fx][fy]) {
          if (edge[fx][fy].isMoving()) {
            myfx = true;
            fx = var.puzzle.maxx+2;
            fy = var.puzzle.maxy+2;
          }
        } 
      }
    }
    
    return myfx;
  }
  
  /**
   * Runs on each intro frame so every floor, edge, box and player model follows its animating
   * actors.
   */
  public void updateIntroFX() {
    for (int fx=0; fx < var.puzzle.maxx; fx++) {
      for (int fy=0; fy < var.puzzle.maxy; fy++) {
        if (var.puzzle.floor[fx][fy]) {
          floor[fx][fy].updateFromImage();
        }
      }
    }
    
    for (int fx=0; fx < var.puzzle.maxx+2; fx++) {
      for (int fy=0; fy < var.puzzle.maxy+2; fy++) {
        if (var.puzzle.edge[fx][fy]) {
          edge[fx][fy].updateFromImage();
        }
      }
    }
    
    for (int b=0; b < var.puzzle.numboxes; b++) {
      box[b].updateFromImage();
    }
    
    player.updateFromImage();
  }
  
  public void setVisible(boolean seeme) {
    visible = seeme;
  }
  
  /**
   * Calls clearActions across the full-size floor and edge grids, not just the current board, but
   * on the active boxes only.
   */
  public void hidePlatform() {
    
    player.clearActions();
    for (int b=0; b < var.puzzle.numboxes; b++) {
      box[b].clearActions();
    }
    
    for (int fx=0; fx < PuzzleData.totalmaxx+2; fx++) {
      for (int fy=0; fy < PuzzleData.totalmaxy+2; fy++) {
        edge[fx][fy].clearActions();
      }
    }
    
    for (int fx=0; fx < PuzzleData.totalmaxx; fx++) {
      for (int fy=0; fy < PuzzleData.totalmaxy; fy++) {
        floor[fx][fy].clearActions();
      }
    }
  }
  
  /**
   * Only the batch is disposed here; the models come from var.file.assets.
   */
  public void cleanup() {
    modelBatch.dispose();
  }
}
