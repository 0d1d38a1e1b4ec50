/*
 * Holds a custom permission name as a string constant.
 */
package com.nornetra.sokoban;

public final class Manifest {
	public static final class permission{
		public static final String C2D_MESSAGE = "com.nornetra.sokoban.permission.C2D_MESSAGE";
	}
}
