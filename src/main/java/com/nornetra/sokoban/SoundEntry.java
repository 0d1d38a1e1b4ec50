package com.nornetra.sokoban;

import com.badlogic.gdx.audio.Sound;

/**
 * Holds a Sound together with its name. Callers fill the fields in directly.
 */
public class SoundEntry {

	Sound sample;
	String name;
	
	public SoundEntry() {
	}
}
