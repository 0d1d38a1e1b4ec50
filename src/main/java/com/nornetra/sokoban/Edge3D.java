/*
 * Shows one edge block of the board as a 3D model with up to two stacked decorations, driven by
 * two hidden scene2d Images that hold its animated position. setX, setY and setZ write both the
 * float fields and the images. updateFromImage or updateFromGrid then read those values back and
 * call updateXYZ, which rebuilds the model transform and passes the block's top-surface point to
 * every decoration. addDecoration picks a placement for each decoration type and skips rock and
 * flat types that match a neighbouring edge tile. Actions on the images move the block, and
 * isMoving reports whether any action is still running.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Random;

public class Edge3D {

	public ModelInstance instance; 
	/**
	 * Holds numdecorations entries; slots past that count may keep stale objects until
	 * addDecoration overwrites them.
	 */
	private Decoration3D[] decoration;
	public int numdecorations,gridx,gridy;
	public String name;
	private float x,y,z; 
	public Image imagexy,imagez;
	/**
	 * Grid cell of this edge, used only to find the four neighbours in isNextToDupe.
	 */
	private int ex,ey;
	/**
	 * Copy of the instance's transform taken at construction; updateXYZ starts each rebuild from a
	 * fresh copy of it.
	 */
	private Matrix4 otrans;
	private BoundingBox bounds;
	private Vector3 dimensions;
	private Vector3 center;
	/**
	 * oangle is the base rotation, and angles is what updateXYZ applies; angles is replaced by a
	 * new vector rather than edited, so oangle stays unchanged.
	 */
	private Vector3 oangle,angles;
	public boolean ongoal;
	public static final int maxdecorations = 2;
	/**
	 * Coordinate that hideXY uses to move the block out of view.
	 */
	public static final float hidden = 10000;
	/**
	 * Type codes index var.world.decormodel and match Decoration3D.type; decorationcount is how
	 * many codes there are.
	 */
	public static final int edge = 0,
			                largeplant1 = 1,
		                       largeplant2 = 2,
		                       smallplant1 = 3,
		                        smallplant2 = 4,
		                        largerock = 5,
		                        largeflat = 6,
		                        smallrock = 7,
		                        smallflat = 8,
			                        decorationcount = 9;
	public SharedVariables var;

	public Edge3D(Model model,String mname,SharedVariables mvar,int mx, int my) {
		bounds = new BoundingBox();
		dimensions = new Vector3();
		center = new Vector3();
		decoration = new Decoration3D[maxdecorations];
		ongoal = false;
		numdecorations = 0;
		var = mvar;
		name = mname;
		ex = mx;
		ey = my;
		instance = new ModelInstance(model);
		otrans = new Matrix4(instance.transform);
		oangle = new Vector3();
		angles = oangle;	
		// The bounds come from the model before any move, so center and dimensions describe the
		// mesh itself and are reused as offsets by updateXYZ.
		instance.calculateBoundingBox(bounds);
		bounds.getCenter(center);
		bounds.getDimensions(dimensions);
		
		// Both images stay invisible: imagexy carries board x, y and rotation, and imagez carries
		// height in its x.
		imagexy = new Image(var.file.gameatlas.findRegion("white"));
		var.images3dgroup.addActor(imagexy);	
		imagexy.setVisible(false);
		
		imagez = new Image(var.file.gameatlas.findRegion("white"));
		var.images3dgroup.addActor(imagez);
		imagez.setVisible(false);
		}
	
	public void clearDecorations() {
		for (int d=0; d<numdecorations; d++) {
			decoration[d].reset();
		}
		numdecorations = 0;
	}
	
	public void animate() {
		for (int d=0; d<numdecorations; d++) {
			decoration[d].animate();
		}
	}
	
	/**
	 * Copies the animated image state into the fields, adding the imagexy rotation to the base
	 * yaw, then redraws.
	 */
	public void updateFromImage() {
		x = imagexy.getX();
		y = imagexy.getY();
		z = imagez.getX();
		angles = new Vector3(oangle.x+imagexy.getRotation(),oangle.y,oangle.z);
		updateXYZ();
    }	
	
	
	public void setX(float mx) {
		x = mx;
		imagexy.setX(x);
	}

	public void setY(float my) {
		y = my;
		imagexy.setY(y);
	}
	
	public void setZ(float mz) {
		z = mz;
		imagez.setX(mz);
	}
		
	/**
	 * Board y becomes 3D z and height becomes 3D y. For example, x=2 with center.x=0.5 and
	 * dimensions.x=1 gives a 3D x of 3.5. Because the transform is rebuilt on every call, rotation
	 * and translation never add up across frames.
	 */
	public void updateXYZ() {
		instance.transform = new Matrix4(otrans);	
		instance.transform.setFromEulerAngles(angles.x,angles.y,angles.z);
		instance.transform.trn(x+center.x+dimensions.x/2, z+center.y-dimensions.y/2, y+center.z+dimensions.z/2);
		// The y of this point is z plus the block height, so every decoration is placed on the
		// block's top face.
		Vector3 newpos = new Vector3(x+center.x,z+dimensions.y,y+center.z);
		for (int d=0; d<numdecorations; d++) {
			decoration[d].updateXYZ(newpos);
		}
	}
	
	/**
	 * Adds nothing if isNextToDupe rejects the type. Otherwise it builds the decoration from its
	 * model, gives it a random yaw and an x/y offset taken from its own size, and sets its height.
	 * The first decoration usually sits at zero; a second one is stacked using the first one's or
	 * the floor's height.
	 */
	public void addDecoration(int d,Random frand) {
		if (!isNextToDupe(d)) {
			int rr;
			switch (d) {
			case edge: 
				decoration[numdecorations] = new Decoration3D(var.world.decormodel[d],var,frand,d);
			    // nextInt(4)*90 yields only quarter turns: 0, 90, 180 or 270.
			    decoration[numdecorations].setAngles (frand.nextInt(4)*90,0,0);
			    decoration[numdecorations].setX(0); // last for x,y
			    decoration[numdecorations].setY(0);
			    if (numdecorations == 0) {
			    		decoration[numdecorations].setZ (0);
			    }
			    else 
			    	decoration[numdecorations].setZ (decoration[numdecorations-1].getHeight());
			    decoration[numdecorations].setTexture("edgediffusemap");
	    	  	break;
			case largeplant1: 
				decoration[numdecorations] = new Decoration3D(var.world.decormodel[d],var,frand,d);
				decoration[numdecorations].setAngles (frand.nextInt(4)*90,0,0);
				decoration[numdecorations].setX(0); // last for x,y
				decoration[numdecorations].setY(0);
				 if (numdecorations == 0) {
				    	decoration[numdecorations].setZ (0);
				    }
				    else 
				    	decoration[numdecorations].setZ (decoration[numdecorations-1].getHeight());
				break;
			case largeplant2: 
				decoration[numdecorations] = new Decoration3D(var.world.decormodel[d],var,frand,d);
				// Yields any whole yaw from 90 to 359, so 0 is never picked.
				int a = frand.nextInt(270)+90;
				decoration[numdecorations].setAngles (a,0,0);
			    decoration[numdecorations].setX(decoration[numdecorations].getWidth()/8); // last for x,y
			    decoration[numdecorations].setY(decoration[numdecorations].getHeight()/8);	
			   
				if (numdecorations == 0) {
			    	decoration[numdecorations].setZ (0);
			    }
			    else 
			    	decoration[numdecorations].setZ (decoration[numdecorations-1].getHeight());
				break;
			case smallplant1: 
				decoration[numdecorations] = new Decoration3D(var.world.decormodel[d],var,frand,d);
				 a = frand.nextInt(270)+90;
				decoration[numdecorations].setAngles (a,0,0);
			    decoration[numdecorations].setX(decoration[numdecorations].getWidth()/3); // last for x,y
			    decoration[numdecorations].setY(decoration[numdecorations].getHeight()/3);
			    if (numdecorations == 0) {
			    	decoration[numdecorations].setZ (0);
			    }
			    else 
			    	decoration[numdecorations].setZ (var.world.floor[0][0].getHeight());
				break;
			case smallplant2: 
				decoration[numdecorations] = new Decoration3D(var.world.decormodel[d],var,frand,d);
				 a = frand.nextInt(270)+90;
				decoration[numdecorations].setAngles (a,0,0);
			    decoration[numdecorations].setX(decoration[numdecorations].getWidth()/3); // last for x,y
			    decoration[numdecorations].setY(decoration[numdecorations].getHeight()/3);
			    if (numdecorations == 0) {
			    	decoration[numdecorations].setZ (0);
			    }
			    else 
			    	decoration[numdecorations].setZ (var.world.floor[0][0].getHeight());				
				break;
			case largerock:  
				// Each quarter turn of the large rock gets its own offset; at rr=90, for example,
				// it shifts by 0.6 of its width and 0.75 of its height.
				rr = frand.nextInt(4)*90;
				decoration[numdecorations] = new Decoration3D(var.world.decormodel[d],var,frand,d);
				decoration[numdecorations].setAngles (rr,0,0);
				if (rr == 270) {
					decoration[numdecorations].setX(-decoration[numdecorations].getWidth()*0.15f); // last for x,y
				    decoration[numdecorations].setY(decoration[numdecorations].getHeight()*0.6f);
				}
				if (rr == 180) {
					decoration[numdecorations].setX(decoration[numdecorations].getWidth()*0.3f); // last for x,y
				    decoration[numdecorations].setY(decoration[numdecorations].getHeight()*0.25f);
				}
				if (rr == 90) {
					decoration[numdecorations].setX(decoration[numdecorations].getWidth()*0.6f); // last for x,y
				    decoration[numdecorations].setY(decoration[numdecorations].getHeight()*0.75f);
				}
				if (rr == 0) {
					decoration[numdecorations].setX(decoration[numdecorations].getWidth()*0.125f); // last for x,y
				    decoration[numdecorations].setY(decoration[numdecorations].getHeight()*1.2f);
				}
				if (numdecorations == 0) {
			    	// A first large rock is lifted to twice the floor height, and a second one to
			    	// three times the height of the decoration below it.
			    	decoration[numdecorations].setZ (var.world.floor[0][0].getHeight()*2);
			    }
			    else 
			    	decoration[numdecorations].setZ (decoration[numdecorations-1].getHeight()*3);
				break;
			case largeflat: 
				 // Flat stones take any whole yaw from 0 to 359 and use width alone for both
				 // offsets.
				 rr = frand.nextInt(360);
				decoration[numdecorations] = new Decoration3D(var.world.decormodel[d],var,frand,d);
				decoration[numdecorations].setAngles (rr,0,0);
				decoration[numdecorations].setX(decoration[numdecorations].getWidth()*0.2f); // last for x,y
			    decoration[numdecorations].setY(decoration[numdecorations].getWidth()*0.2f);
			    if (numdecorations == 0) {
			    	decoration[numdecorations].setZ (0);
			    }
			    else 
			    	decoration[numdecorations].setZ (var.world.floor[0][0].getHeight());
				break;
			case smallrock: 
					rr = frand.nextInt(4)*90;
					decoration[numdecorations] = new Decoration3D(var.world.decormodel[d],var,frand,d);
					decoration[numdecorations].setAngles (rr,0,0);
					if (rr == 270) {
						decoration[numdecorations].setX(decoration[numdecorations].getWidth()*0.25f); // last for x,y
					    decoration[numdecorations].setY(decoration[numdecorations].getHeight()*1.2f);
					}
					if (rr == 180) {
						decoration[numdecorations].setX(decoration[numdecorations].getWidth()*0.7f); // last for x,y
					    decoration[numdecorations].setY(decoration[numdecorations].getHeight()*0.8f);
					}
					if (rr == 90) {
						decoration[numdecorations].setX(decoration[numdecorations].getWidth()*1f); // last for x,y
					    decoration[numdecorations].setY(decoration[numdecorations].getHeight()*1.3f);
					}
					if (rr == 0) {
						decoration[numdecorations].setX(decoration[numdecorations].getWidth()*0.6f); // last for x,y
					    decoration[numdecorations].setY(decoration[numdecorations].getHeight()*1.9f);
					}
					if (numdecorations == 0) {
				    	decoration[numdecorations].setZ (var.world.floor[0][0].getHeight()*2);
				    }
				    else 
				    	decoration[numdecorations].setZ (var.world.floor[0][0].getHeight() + var.world.floor[0][0].getHeight()*2);
					break;
			case smallflat: 
				 rr = frand.nextInt(360);
				decoration[numdecorations] = new Decoration3D(var.world.decormodel[d],var,frand,d);
				decoration[numdecorations].setAngles (rr,0,0);
				decoration[numdecorations].setX(decoration[numdecorations].getWidth()*0.6f); // last for x,y
			    decoration[numdecorations].setY(decoration[numdecorations].getWidth()*0.6f);
			    if (numdecorations == 0) {
			    	decoration[numdecorations].setZ (0);
			    }
			    else 
			    	decoration[numdecorations].setZ (var.world.floor[0][0].getHeight());
				break;
			
			}
			// Registers the decoration in the world's instance list so it is drawn with the rest
			// of the scene.
			var.world.otherinstances.add(decoration[numdecorations].instance);
			numdecorations++;

		}
	}
	
	/**
	 * Never rejects the plain edge type. For other types it checks the four orthogonal neighbours
	 * and stops at the first match.
	 */
	private boolean isNextToDupe(int dtype) {
		boolean dupe = false;
		if (dtype != edge) {
			if (!dupe)  dupe = checkDupe(ex,ey-1,dtype);
			if (!dupe)  dupe = checkDupe(ex,ey+1,dtype);
			if (!dupe) dupe = checkDupe(ex-1,ey,dtype);
			if (!dupe) dupe = checkDupe(ex+1,ey,dtype);
		}
		return dupe;
	}
	
	private boolean checkDupe(int dx, int dy,int dtype) { 
		int dtype2 = 99;
		boolean dupe = false;
		// Large and small flats count as the same kind, and so do large and small rocks; 99
		// matches no type code.
		if (dtype == largeflat) dtype2 = smallflat;
		if (dtype == smallflat) dtype2 = largeflat;
		if (dtype == largerock) dtype2 = smallrock;
		if (dtype == smallrock) dtype2 = largerock;
		
		
		// Cells outside 0..12 count as duplicates, so rocks and flats are never placed next to the
		// board border.
		if (dx < 0 || dy < 0 || dx > 12 || dy > 12) dupe = true; else {	
			// Only cells the puzzle marks as edges are inspected.
			if (var.puzzle.edge[dx][dy]) { 
				if (var.world.edge[dx][dy].numdecorations != 0) {
					for (int e=0; e<var.world.edge[dx][dy].numdecorations; e++) {
						// Once a plain edge decoration is seen, the loop stops with no duplicate,
						// and any later decorations on that neighbour are not checked.
						if (var.world.edge[dx][dy].decoration[e].type == edge) { // loop fail if just edge
							// Setting e to maxdecorations ends the loop, since a tile holds no more.
							e = maxdecorations;
							dupe = false;
						} else {
							if ((var.world.edge[dx][dy].decoration[e].type == dtype 
								|| var.world.edge[dx][dy].decoration[e].type == dtype2) && dtype != edge) {
			   		 		dupe = true;
			   		 	e = maxdecorations;
			   		 }
		   		 }
				 }
			}
		}
		}
		// Plants are never treated as duplicates, even at the board border.
		if (dtype == largeplant1 || dtype == largeplant2 || dtype == smallplant1 || dtype == smallplant2) dupe = false; 
		return dupe;
	}

	/**
	 * Only moves the fields and hides the images; the model does not move until updateXYZ runs
	 * again.
	 */
	public void hideXY() {
		x = hidden;
		y = hidden;
		imagexy.setVisible(false);
		imagez.setVisible(false);
		ongoal = false;
	}
	
	public float getWidth() { // x and y switch from 2d to 3d
		return dimensions.x;
	}
	public float getDepth() {
		return dimensions.z;
	}
	public float getHeight() {
		return dimensions.y;
	}


	
	/**
	 * Replaces the diffuse texture on the first material with the asset at data/<name>.jpg.
	 */
	public void setTexture(String tstring) {
		instance.materials.get(0).set(TextureAttribute.createDiffuse(var.file.assets.get("data/"+tstring+".jpg", Texture.class)));
	}
	
	/**
	 * Converts the grid cell into board coordinates; gridx=3, floorsize=2 and xoff=1 give x=5.
	 * Height is left as it was.
	 */
	public void updateFromGrid(float floorsize,float xoff,float yoff) {
		setX(gridx*floorsize-xoff);
		setY(gridy*floorsize-yoff);
		angles = new Vector3(oangle.x+imagexy.getRotation(),oangle.y,oangle.z);
		updateXYZ();  
	}
	
	public void clearActions() {
		imagexy.clearActions();
		imagez.clearActions();
	}
	
	/**
	 * True while either proxy image still has queued actions; clearActions ends them at once.
	 */
	public boolean isMoving() {
		return imagexy.getActions().size != 0 || imagez.getActions().size != 0;
	}

}
