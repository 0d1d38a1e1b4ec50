/*
 * Mutable holder for an integer x,y pair and a touched flag.
 */
package com.nornetra.sokoban;

public class Vector2Minimal {
	
	public int x;
	public int y;
	public boolean touched = false;
	
	public Vector2Minimal() {
	}

}
