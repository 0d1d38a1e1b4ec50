/*
 * Lays out a 4 by 3 grid of MenuLevel tiles over a scaled background image inside their own group.
 * The constructor derives column and row spacing from screen height and tile height. setX and setY
 * put the background on page mval and the tiles at the given origin, and setLevelLabels numbers
 * the tiles row by row from a start index. check polls every tile and returns the grid cell that
 * was tapped.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MenuLevelBlock
 {
 public final static int levelsx = 4;
 public final static int levelsy = 3;
 /**
  * Indexed [column][row].
  */
 private MenuLevel level[][] = new MenuLevel[levelsx][levelsy];
 private SharedVariables shared;
 public Group group;
 private Image menubg;
 private int xpos,spacery,spacerx;
 
 public MenuLevelBlock(SharedVariables sharedVars,Group mgroup)
  {
  shared = sharedVars;
  group = new Group();
  mgroup.addActor(group);
  
  //draw background that transitions
  menubg = new Image(shared.file.gameatlas.findRegion("menubg"));
  group.addActor(menubg);
  //move image to center
  menubg.setOrigin(menubg.getWidth()/2,menubg.getHeight()/2);
  // Origin was set to the center first, so the scale grows the image around its middle.
  menubg.setScale(2.25f,2.0f);
  menubg.setX((shared.width/2) - (menubg.getWidth()/2));
  menubg.setY((shared.height - menubg.getHeight())/2);
  menubg.setZIndex(0);
  
  //build levels
  for (int x = 0; x < levelsx; x ++)
   {
   for (int y = 0; y < levelsy; y ++)
    {
    level[x][y] = new MenuLevel(shared,group);
    }
   }
  
  //find spacer bases on size of graphic
  spacery = shared.height/4 - level[0][0].getHeight();
  spacerx = (int)(spacery * 4.5f);
  spacery = (int)(spacery * 1.5f);
  }

 /**
  * mval shifts the background by whole screen widths, one per page.
  */
 public void setX(int xval, int mval)
  {
  //move menubg to proper position
  menubg.setX((shared.width*mval) + (shared.width/2) - (menubg.getWidth()/2));
  menubg.setZIndex(0);
  //set levels properly
  xpos = xval;
  for (int x = 0; x < levelsx; x ++)
   {
   for (int y = 0; y < levelsy; y ++)
    {
    // Example: spacerx 90, tile width 100, xval 0 put column 0 at 22 and column 1 at 212.
    level[x][y].setX((spacerx/4) + xval + ((level[x][y].getWidth()+spacerx)*x));
    }
   }
  }

 /**
  * Every tile is polled even after a hit, because touched also updates the pressed look; when
  * several report, the last in the scan wins.
  */
 public Vector2Minimal check()
  {
  int x,y;
  Vector2Minimal v2 = new Vector2Minimal();
  for (x = 0; x < levelsx; x ++)
   {
   for (y = 0; y < levelsy; y ++)
    {
    if (level[x][y].touched())
     { 
     v2.touched = true;
     v2.x = x;
     v2.y = y;
     }
    }
   }
  return v2;
  }
 
 public int getX()
  {
  return xpos;
  }
 
 public void setLevelLabels(int lnum)
  {
  //keep background behind the levels
  menubg.setZIndex(0);

  //set each level label
  for (int x = 0; x < levelsx; x ++)
   for (int y = 0; y < levelsy; y++)
   { level[x][y].setLabel((y*levelsx) + lnum + x); }
  }

 public void setY(int yval, int mval)
  {
  //move menubg to proper position
  int i = mval * shared.height;
  menubg.setZIndex(0);
  menubg.setY(i + (shared.height - menubg.getHeight())/2);
  for (int x = 0; x < levelsx; x ++)
   {
   for (int y = 0; y < levelsy; y ++)
    {
    // Rows stack downward from yval: row 0's top edge is at yval + spacery/2, each later row one
    // tile height plus spacery lower.
    level[x][y].setY((spacery/2) + yval - ((y+1)*level[x][y].getHeight()) - (spacery*y));
    }
   }
  }

 public void setVisible(boolean seeme)
  {
  //set each level image to visible
  for (int x = 0; x < levelsx; x ++)
   for (int y = 0; y < levelsy; y++)
   { level[x][y].setVisible(seeme); }
  menubg.setVisible(seeme);
  }

 public int getWidth()
  {
  // Four tile widths plus three gaps.
  return (level[0][0].getWidth()*levelsx) + (spacerx*(levelsx-1));
  }
 
 public int getHeight()
  {
  float h = (level[0][0].getHeight()*levelsy);
  return (int)(h + (spacery*(levelsy-1)));
  }

 public int getSize()
  {
  return levelsx * levelsy;
  }
 }
