package com.nornetra.sokoban;

import com.badlogic.gdx.audio.Sound;

/**
 * Holds a Sound together with a String. Callers fill the fields in directly.
 */
public class SoundEntry {

	Sound sample;
	String string;
	
	public SoundEntry() {
	}
}
