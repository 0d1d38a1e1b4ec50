/*
 * Wraps a ModelInstance whose placement is driven by two hidden scene2d images, so scene2d actions
 * can animate it. imagexy carries x, y and a rotation, and imagez's x carries height.
 * updateFromImage reads them, and updateXYZ rebuilds the transform from the starting transform,
 * Euler angles and a translation offset by the model's bounding box. updateFromGrid places the
 * model from gridx and gridy instead, and isMoving reports whether either image still has actions
 * running.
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

public class Model3D 
 {
 private BoundingBox bounds = new BoundingBox(); 
 /**
  * angles starts as the same object as oangle and is replaced by a new vector on each update.
  */
 private Vector3 dimensions = new Vector3(), center = new Vector3(), angles;
 public int gridx, gridy;
 private float x,y,z;
 public ModelInstance instance;
 public String name;
 public boolean ongoal = false;
 private float upsidedown = 0,sideways = 0;
 private Matrix4 otrans;
 private Vector3 oangle;
 public SharedVariables var;
 public Image imagexy, imagez;
 public float xoff, yoff;
 public static final float hidden = 10000;
 
 public Model3D(Model model,String mname,SharedVariables sharedVars)
  {
  var = sharedVars;
  name = mname;
  instance = new ModelInstance(model);
  // Kept so each rebuild starts from the starting transform instead of stacking changes.
  otrans = new Matrix4(instance.transform);
  oangle = new Vector3();
  angles = oangle;
  instance.calculateBoundingBox(bounds);
  bounds.getCenter(center);
  bounds.getDimensions(dimensions);  
  //use image to control motion
  imagexy = new Image(var.file.gameatlas.findRegion("white"));
  var.images3dgroup.addActor(imagexy);
  imagexy.setVisible(false);
  imagez = new Image(var.file.gameatlas.findRegion("white"));
  var.images3dgroup.addActor(imagez);
  imagez.setVisible(false);

  xoff = 0;
  yoff = 0;
  }
 
 public void updateFromImage()
  {
  //grab data from images
  x = imagexy.getX();
  y = imagexy.getY();
  z = imagez.getX();
  // upsideDown adds 180 degrees on the third angle and 15 on the second.
  angles = new Vector3(oangle.x + imagexy.getRotation(), oangle.y + sideways, oangle.z + upsidedown);
  updateXYZ();
  }
 public void setX(float mx)
  {
  x = mx;
  imagexy.setX(x);
  }
 public void setY(float my)
  {
  y = my;
  imagexy.setY(y);
  }
 public void setZ(float mz)
  {
  z = mz;
  imagez.setX(mz);
  }
 public void updateXYZ()
  {
  //rebuild model transform from position and angles
  instance.transform = new Matrix4(otrans);
  // libGDX reads these as yaw, pitch and roll in degrees.
  instance.transform.setFromEulerAngles(angles.x,angles.y,angles.z);
  // 2D y maps to the 3D z axis and the z value to the vertical 3D y axis; bounding-box center and
  // half sizes shift the model relative to its grid origin.
  instance.transform.trn(x + center.x + (dimensions.x/2) + xoff,z + center.y - (dimensions.y/2),y +  center.z + (dimensions.z/2) + yoff);
  }
 public void upsideDown(boolean upside)
  {
  if (upside)
   {
   upsidedown = 180;
   sideways = 15;   
   }
  else
   {
   upsidedown = 0;
   sideways = 0;   
   }
  }
 public void clearActions()
  {
  imagexy.clearActions();
  imagez.clearActions();
  }
 public void hideXY()
  {
  //move out of view and hide control images
  x = hidden;
  y = hidden;
  imagexy.setVisible(false);
  imagez.setVisible(false);
  ongoal = false;
  }
 public float getWidth()
  {
  return dimensions.x;
  }
 public float getDepth()
  {
  return dimensions.z;
  }
 public float getHeight()
  {
  return dimensions.y;
  }
 public void setTexture(String tstring)
  {
  // Replaces the diffuse texture on the first material; the asset manager must already hold
  // data/<tstring>.jpg.
  instance.materials.get(0).set(TextureAttribute.createDiffuse(var.file.assets.get("data/" + tstring + ".jpg",Texture.class))); 
  }
 
 /**
  * Example: gridx 3, floorsize 2, xoff 1 give x 5; image rotation is kept but the upside-down
  * offsets are dropped.
  */
 public void updateFromGrid(float floorsize,float xoff,float yoff)
  {
  //just update from grid entry, no rotations changed
  setX((gridx*floorsize) - xoff);
  setY((gridy*floorsize) - yoff);
  angles = new Vector3(oangle.x + imagexy.getRotation(),oangle.y,oangle.z);
  updateXYZ();
  }
 
 /**
  * Non-zero action counts on either image mean an animation is still running.
  */
 public boolean isMoving()
  {
  //find out if movement actions still leftover
  return imagexy.getActions().size != 0 || imagez.getActions().size != 0;
  }
 }
