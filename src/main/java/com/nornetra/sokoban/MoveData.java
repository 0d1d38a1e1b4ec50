package com.nornetra.sokoban;

/**
 * A queue of move characters kept as a string. add lowercases, while copy and setUndo store
 * characters as given.
 */
public class MoveData
 {
 public final static boolean debug = false;
 private String moves;

 public MoveData()
  {
  moves = new String();
  }

 /**
  * On an empty queue this leaves it empty.
  */
 public void consume()
  {
  //drop the first move
  String backup = new String(moves);
  reset();
  for (int i = 1; i < backup.length(); i++) moves += backup.charAt(i);
  }

 public boolean compare(String cstring)
  {
  //return true if the contents of the move data match
  //has no effect on the objects data
  return moves.equals(cstring);
  }

 public void reset()
  {
  moves = new String();
  }

 public void add(char m)
  {
  //add new data onto string
  moves = moves + Character.toLowerCase(m);
  }

 public void set(char m)
  {
  //replace all moves with a single move
  reset();
  add(m);
  }

 public void copy(String m)
  {
  //use existing move buffer for ours
  reset();
  for (int i = 0; i < m.length(); i++)
   {
   moves = moves + m.charAt(i);
   }
  }

 /**
  * A space means no move, so a space cannot be queued as a real move.
  */
 public char getMove()
  {
  //get first move from string and delete it from string
  char c;
  if (moves.length() != 0)
   {
   c = moves.charAt(0);
   consume();
   }
  else c = ' ';
  return c;
  }

 public char peekAhead()
  {
  //just get the next move without consuming it
  if (moves.length() != 0) return moves.charAt(0);
  else return ' ';
  }

 public boolean haveMove()
  {
  //see if there's any more moves left
  return moves.length() != 0;
  }

 /**
  * Undo moves are played before anything still queued.
  */
 public void setUndo(String undostring)
  {
  //put undo moves in front of the remaining moves
  moves = undostring + moves;
  }
 
 public void show()
  {
  }
 }
