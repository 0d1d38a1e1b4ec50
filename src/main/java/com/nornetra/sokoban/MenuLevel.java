/*
 * Builds one level-select tile in its own scene2d group: an open or closed background image, a
 * number label, three empty-star slots with lit stars over them, and an invisible touch pad.
 * setLabel numbers the tile, reads saved preferences to decide whether it is open and how many
 * stars it earned, and colors the label green or red. setVisible then shows the pieces that fit
 * that state. setX and setY place the label and stars relative to the tile, and they, setLabel and
 * the constructor reapply the stacking order through setZ. touched is polled to shrink and dim the
 * tile while pressed and reports a tap only for open levels.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MenuLevel
 {
 private static final int numstars = 3;
 /**
  * Empty-star slots; the lit stars in the next array are centered over these and stacked above
  * them.
  */
 private Image[] nostars = new Image[numstars];
 private Image[] stars = new Image[numstars];
 /**
  * Loaded in setLabel as -1 when no saved entry exists; setVisible lights star v only while v <
  * starsearned, so -1 or 0 lights none.
  */
 public int starsearned;
 /**
  * Stays at its last value when setLabel runs with no preferences loaded.
  */
 public boolean isopen = false;
 private SharedVariables shared;
 private Image open, closed;
 private FixedShadowLabel label;
 private TouchPad touch;
 /**
  * mynum is the one-based level number from setLabel; label scale and position change once it
  * reaches 100.
  */
 private int x, y,mynum;
 private Group group;
 private Color redlabelcolor, greenlabelcolor;
 
 public MenuLevel(SharedVariables sharedVars,Group mgroup)
  {
  shared = sharedVars;
  group = new Group();
  mgroup.addActor(group);
  
  //create colors for labels
  redlabelcolor = new Color(0.83137255f,0.27450980f,0.27058824f,1.0f);
  greenlabelcolor = new Color(0.84705882f,0.87843137f,0.16862745f,1.0f);
  
  //open level graphic
  open = new Image(shared.file.gameatlas.findRegion("levelopen"));
  group.addActor(open);
  open.setVisible(false);  
  open.setOrigin(open.getWidth()/2,open.getHeight()/2);  
  //closed level graphic
  closed = new Image(shared.file.gameatlas.findRegion("levelclosed"));
  group.addActor(closed);
  closed.setVisible(false);  
  closed.setOrigin(closed.getWidth()/2,closed.getHeight()/2);  
  
  //invisible touchpad
  touch = new TouchPad(shared.file.gameatlas.findRegion("white"),group,shared.cursor,(int)closed.getWidth(),(int)closed.getHeight());
  touch.setVisible(false);
  
  //level auto-label
  label = new FixedShadowLabel(" ",shared.file.buttonfontatlas,group);
  label.setVisible(false);
  
  //create stars
  for (int n = 0; n < numstars; n++)
   {
   //make won star
   stars[n] = new Image(shared.file.gameatlas.findRegion("levelstar"));
   group.addActor(stars[n]);
   stars[n].setVisible(false);
   //make empty star
   nostars[n] = new Image(shared.file.gameatlas.findRegion("levelnostar"));
   group.addActor(nostars[n]);
   nostars[n].setVisible(false);   
   }
  
  //set zindex's to take care of order
  setZ();
  }

 /**
  * Indices rise from the tile images through the label and empty stars to the lit stars and pad,
  * so the pad sits on top to catch touches.
  */
 private void setZ()
  {
  closed.setZIndex(5);
  open.setZIndex(6);
  label.setZIndex(7);
  
  for (int zs = 0; zs < numstars; zs++) nostars[zs].setZIndex(25);
  for (int zn = 0; zn < numstars; zn++) stars[zn].setZIndex(50);
  touch.setZIndex(100);

  // Centering the group origin on the tile makes the 0.95 scale in touched shrink the tile toward
  // its middle.
  group.setOrigin(open.getX() + open.getWidth()/2,open.getY() + open.getHeight()/2);
  }
 
 public void setX(int mx)
  {
  x = mx;
  open.setX(x);
  closed.setX(x);
  touch.setX(x); 
  //set label x;
  if (shared.lang.standard == 2 || shared.lang.standard == 1)
   {
   if (mynum < 100) label.setX(x + (open.getWidth()* 0.9125f) - label.getWidth());   
   else label.setX(x + (open.getWidth()* 0.93f) - label.getWidth());   
   } 
  else 
   {
   if (mynum < 100) label.setX(x + (open.getWidth()* 0.9125f) - label.getWidth());   
   else label.setX(x + (open.getWidth()* 0.95f) - label.getWidth());   
   }
  //set stars position
  float xoff = 1.05f;
  // Middle slot is centered; outer slots sit 1.05 slot widths either side, e.g. width 100 and slot
  // 20 give 40, then 19 and 61.
  nostars[1].setX((int)(open.getX() + open.getWidth()/2 - nostars[1].getWidth()/2));
  nostars[0].setX((int)(nostars[1].getX() - (nostars[0].getWidth()*xoff)));
  nostars[2].setX((int)(nostars[1].getX() + (nostars[0].getWidth()*xoff)));
  
  // Lit stars may differ in size, so each is centered inside its slot.
  for (int s = 0; s < numstars; s++)
   {
   //center lit star to blank star
   stars[s].setX((nostars[s].getX() + ((nostars[s].getWidth() - stars[s].getWidth())/2)));
   }
  //setup zorder
  setZ();
  }

 /**
  * Returns true only when the pad reports a finished touch on an open level; while a press is held
  * the tile is shown at 95% size and 0.8 brightness.
  */
 public boolean touched()
  {
  //return touched and do visual indicator
  boolean beentouched = touch.touched();  
  if (beentouched)
   {
   group.setScale(1.0f,1.0f);
   setColor(1.0f);
   }
  else if (touch.touching()) 
   {
   group.setScale(0.95f,0.95f);
   setColor(0.8f);
   }

  //create sound for reaching locked level
  if (isopen == false && beentouched == true)
   {
   // A tap on a locked tile is swallowed here so callers never open it; only the sound plays.
   beentouched = false;
   shared.file.playSound("stardown");
   }
  return beentouched;
  }

 /**
  * The label's base color, alpha included, is multiplied by c, so at 0.8 the label also turns
  * partly transparent.
  */
 private void setColor(float c)
  {
  open.setColor(c, c, c, 1.0f);
  closed.setColor(c, c, c, 1.0f);
  for (int v = 0; v < numstars; v++)
   {     
   stars[v].setColor(c, c, c, 1.0f);
   nostars[v].setColor(c, c, c, 1.0f); 
   }
  if (isopen == true) label.setColor(greenlabelcolor.r * c,greenlabelcolor.g * c,greenlabelcolor.b * c,greenlabelcolor.a * c);
  else label.setColor(redlabelcolor.r * c,redlabelcolor.g * c,redlabelcolor.b * c,redlabelcolor.a * c);      
  }
 
 /**
  * Label drops from the tile's top edge by a multiple of its own height; the multiple depends on
  * the language standard and on whether the number has three digits.
  */
 public void setY(int my)
  {
  y = my;
  open.setY(y);
  closed.setY(y);
  touch.setY(y); 
  //set label y
  if (shared.lang.standard == 4)
   {
   if (mynum < 100) label.setY(y + open.getHeight() - label.getHeight()*1.48f);
   else label.setY(y + open.getHeight() - label.getHeight()*1.48f);
   }
  else if (shared.lang.standard != 2 && shared.lang.standard != 1)
   {
   if (mynum < 100) label.setY(y + open.getHeight() - label.getHeight()*1.33f);
   else label.setY(y + open.getHeight() - label.getHeight()*1.25f);
   }
  else 
   {
   if (mynum < 100) label.setY(y + open.getHeight() - label.getHeight()*1.18f);
   else label.setY(y + open.getHeight() - label.getHeight()*1.12f);
   }
  //set stars vertical position
  for (int s = 0; s < numstars; s++)
   {
   // Empty stars sit 6% of tile height above the tile's bottom edge.
   nostars[s].setY((int)(open.getY() + open.getHeight()*0.06f));
   //center lit star to blank star
   stars[s].setY((nostars[s].getY() + ((nostars[s].getHeight() - stars[s].getHeight())/2)));
   }  
  //setup zorder
  setZ();
  }

 /**
  * Open tiles show the open image, all three slots and the earned stars; closed tiles show only
  * the closed image and label; hiding also hides the pad.
  */
 public void setVisible(boolean seeme)
  {
  if (seeme)
   {
   touch.setVisible(true);  
   if (isopen)
    {
    label.setVisible(true);
    closed.setVisible(false);
    open.setVisible(true);
    for (int v = 0; v < numstars; v++)
     {
     nostars[v].setVisible(true);
     // Example: starsearned 2 lights stars 0 and 1 and leaves star 2 empty.
     if (v < starsearned) stars[v].setVisible(true);
     else stars[v].setVisible(false);
     }
    }
   else
    {
    label.setVisible(true);
    closed.setVisible(true);
    open.setVisible(false);
    for (int v = 0; v < numstars; v++)
     {
     nostars[v].setVisible(false);
     stars[v].setVisible(false);
     }
    }    
   }
  else
   {
   touch.setVisible(false);  
   closed.setVisible(false);
   open.setVisible(false);
   label.setVisible(false);
   for (int v = 0; v < numstars; v++)
    {
    nostars[v].setVisible(false);
    stars[v].setVisible(false);
    }
   }
  }

 /**
  * lnum is zero-based, so 0 displays as 1.
  */
 public void setLabel(int lnum)
  {
  mynum = lnum + 1;
  label.setText("" + mynum,shared.file.buttonfontatlas,group);
  
  //scale label properly
  if (mynum < 100) label.setScale(0.85f,0.85f);
  else label.setScale(0.675f,0.675f);
  label.setShadowColor(0.0f, 0.0f, 0.0f, 1.0f);  
  
  //label needs to keep centered
  setX(x);
  setY(y);
  setZ();
  
  //find out if level is open or closed
  if (shared.prefs != null)
   {
   // Key is box, difficulty and level number; the stored integer is the star count.
   String lvstring = "lv-" + shared.boxpick + "-" + shared.diffpick + "-" + mynum;
   starsearned = shared.prefs.getInteger(lvstring,-1);
   // Level 1 is always open; any other level opens when it has a saved entry or the one before it
   // does, e.g. level 5 opens if level 4 has a saved entry.
   if (starsearned > -1 || mynum == 1) isopen = true;
   else
    {
    //see if previous level has been solved, if so open this level
    lvstring = "lv-" + shared.boxpick + "-" + shared.diffpick + "-" + (mynum-1);
    if (shared.prefs.getInteger(lvstring,-1) != -1) isopen = true;
    else isopen = false;
    }
   }
  // Full-brightness color, matching setColor(1.0f).
  if (isopen) label.setColor(greenlabelcolor.r,greenlabelcolor.g,greenlabelcolor.b,greenlabelcolor.a);
  else label.setColor(redlabelcolor.r,redlabelcolor.g,redlabelcolor.b,redlabelcolor.a); 
  }

 /**
  * Tile size comes from the open image; MenuLevelBlock uses it for spacing.
  */
 public  int getWidth()
  {
  return (int)open.getWidth();
  }

 public int getHeight()
  {
  return (int)open.getHeight();
  }
 }
