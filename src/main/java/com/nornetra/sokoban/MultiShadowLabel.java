package com.nornetra.sokoban;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Wraps text into at most 8 ShadowLabel lines no wider than maxwidth. A '|' forces a line break.
 */
public class MultiShadowLabel
 {
 public final static int maxlines = 8;
 public int maxwidth;
 private int charw;
 private ShadowLabel line[] = new ShadowLabel[maxlines];
 private ShadowLabel testlabel = null;
 private Image testchar;
 private String text[] = new String[maxlines];
 private float scalex = 1.0f;
 private float scaley = 1.0f;
 private int maxlen[] = new int[maxlines];
 
 public MultiShadowLabel(String mtext,TextureAtlas fontatlas,Group group,int mmaxwidth)
  {
  maxwidth = mmaxwidth;
  // The width of region "2E" is used as the per-character width estimate.
  testchar = new Image(fontatlas.findRegion("2E"));
  charw = (int)(testchar.getWidth());
  testlabel = new ShadowLabel(" ",fontatlas,group);
  findFit(mtext,fontatlas,group);
  //set scale
  scalex = 1.0f;
  scaley = 1.0f;
  }

 public void setText(String mtext,TextureAtlas fontatlas,Group group,int mmaxwidth)
  {
  //reapply current scale for calcs
  setScale(scalex,scaley);
  //set new dimen and build again
  maxwidth = mmaxwidth;
  findFit(mtext,fontatlas,group);
  //reapply current scale to the rebuilt lines
  setScale(scalex,scaley);
  }
 
 private void findFit(String mtext,TextureAtlas fontatlas,Group group)
  {
  int l,textindex,lineindex,mw,ax;
  l= 0;
  textindex = 0;
  boolean alldone = false;
  lineindex = 0;
  //set max for each line
  for (l = 0; l < maxlines; l ++)
   {
   // Characters per line are capped at 163 and at maxwidth/charw, e.g. 300/12 gives 25. charw must
   // not be 0.
   maxlen[l] = 163;
   if ((maxwidth/charw) < maxlen[l]) maxlen[l] = maxwidth/charw;
   text[l] = null;   
   }
  //do first and following lines
  while (alldone == false)
   {
   //set maxlen based on max with charw
   text[lineindex] = "";
   for (l = 0; l < maxlen[lineindex]; l++)
    {
    //stop text if newline given
    if (textindex+l < mtext.length())
     {
     if (mtext.charAt(textindex+l) != '|') text[lineindex] += mtext.charAt(textindex+l);
     else
      {
      //add a space so there is a blank line
      // The space is not in mtext, so the index steps back one and only the '|' is taken.
      if (text[lineindex].length() == 0) { text[lineindex] = " "; textindex--; }
      // A blank line gets a space so getNumLines does not stop at it.
      l = maxlen[lineindex];
      }
     }
    }
   //test text for width
   testlabel.setText(text[lineindex],fontatlas,group);
   if (testlabel.getWidth() < maxwidth)
    {
    //not too big, send into line
    if (line[lineindex] == null) line[lineindex] = new ShadowLabel(text[lineindex],fontatlas,group);
    else line[lineindex].setText(text[lineindex],fontatlas,group);
    //calc movement of text index
    textindex += text[lineindex].length()+1;
    }
   else
    {
    //too wide, find the last space that still fits
    mw = 0;
    int spindex = 0;
    //add up character widths until max width is reached
    for (ax = 0; mw < maxwidth && testlabel.actor[ax] != null; ax++)
     {
     mw += testlabel.actor[ax].getWidth()*scalex;
     //detect last space before end
     if (mtext.charAt(textindex+ax) == ' ') spindex = ax;
     }
    //a word with no space in it is cut after the last character that fits
    if (spindex == 0) spindex = Math.max(ax-1,1);
    //now split string at best safe spindex
    text[lineindex] = "";
    for (l = 0; l < spindex; l++)
     {
     if (textindex+l < mtext.length()) text[lineindex] += mtext.charAt(textindex+l);
     }
    //send newest into a label and skip over space character to start text
    if (line[lineindex] == null) line[lineindex] = new ShadowLabel(text[lineindex],fontatlas,group);
    else line[lineindex].setText(text[lineindex],fontatlas,group);
    textindex += text[lineindex].length();
    // Skips the space at the cut so the next line does not start with it.
    if (textindex+1 < mtext.length() && mtext.charAt(textindex) == ' ') { textindex += 1; }
    }
   //if text index is larger than orig string
   if (textindex >= mtext.length()) alldone = true;
   lineindex ++;
   }
  //drop labels of lines no longer used
  for (l = 0; l < maxlines; l++)
   {
   // Unused lines leave the group but stay in the array, so later setters still reach them.
   if (text[l] == null && line[l] != null)
    {
    //remove from group so it cannot be seen
    line[l].remove();
    }
   }
  //remove testlabel from group
  testlabel.remove();
  }

 public void setVisible(boolean visible)
  {
  for (int vi = 0; vi < maxlines; vi++) if (line[vi] != null) line[vi].setVisible(visible);
  }

 public void setZIndex(int zindex)
  {
  for (int zi = 0; zi < maxlines; zi++) if (line[zi] != null) line[zi].setZIndex(zindex);
  }

 public void setScale(float mscalex,float mscaley)
  {
  scalex = mscalex;
  scaley = mscaley;
  charw = (int)(testchar.getWidth()*scalex);
  //set scale for every line
  for (int zi = 0; zi < maxlines; zi++) if (line[zi] != null) line[zi].setScale(scalex,scaley);
  //set scale for testlabel
  testlabel.setScale(scalex,scaley);
  }
  
 public void setX(float sx)
  {
  for (int x = 0; x < maxlines; x ++) if (line[x] != null) line[x].setX(sx);
  }

 public void setColor(float mr, float mg, float mb, float ma)
  {
  for (int sc = 0; sc < maxlines; sc ++) if (line[sc] != null) line[sc].setColor(mr, mg, mb, ma);
  }

 public void setShadowColor(float mr, float mg, float mb, float ma)
  {
  for (int sc = 0; sc < maxlines; sc ++) if (line[sc] != null) line[sc].setShadowColor(mr, mg, mb, ma);
  }

 public void setY(float sy) 
  {
  int yoff = 0;
  for (int y = 0; y < maxlines; y ++) 
   {
   if (line[y] != null)
    { 
    line[y].setY(sy - yoff); 
    // Lines are spaced at 1.1 times their height.
    yoff += line[y].getHeight()* 1.1;
    }
   }
  }

 public int getLineHeight()
  {
  if (line[0] != null) return (int)line[0].getHeight();
  return 0;
  }
 
 public int getWidth()
  {
  int mw = 0;
  for (int sw = 0; sw < maxlines; sw ++)
   {
   if (line[sw] != null) if (mw < line[sw].getWidth()) mw = (int)line[sw].getWidth();
   }
  return mw;
  }
 
 /**
  * Lays the lines out again from the first line's y. Measures from the top of the first line to
  * the last line longer than one character.
  */
 public int getHeight()
  {
  int mh = 0;
  if (line[0] != null)
   {
   setY(line[0].getY());
   mh = (int)(line[0].getY() + line[0].getHeight());
   }
  int mx = 0;
  for (int sw = 0; sw < maxlines; sw ++)
   {
   if (text[sw] != null) if (text[sw].length() > 1)
    if (line[sw] != null) mx = (int)line[sw].getY();
   }
  return mh-mx;
  }
 
 public int getY()
  {
  return (int)line[0].getY();
  }
 
 public int getX()
  {
  return (int)line[0].getX();
  }
 
 public int getNumLines()
  {
  //count lines until the first null or empty one
  int n;
  for (n = 0; n < maxlines && text[n] != null && text[n].length() > 0; n++) {}
  return n;
  }
 }
