/*
 * Wraps one sound already loaded into a shared SoundPool, playing it by its id and unloading it on
 * dispose; subclasses supply the rest of Sound.
 */
package com.badlogic.gdx.backends.android.livewallpaper;

import android.media.AudioManager;
import android.media.SoundPool;

import com.badlogic.gdx.audio.Sound;

abstract class AndroidSoundLW implements Sound {
	final SoundPool soundPool;
	final AudioManager manager;
	final int soundId;

	AndroidSoundLW (final SoundPool soundPool, final AudioManager manager, final int soundId) {
		this.soundPool = soundPool;
		this.manager = manager;
		this.soundId = soundId;
	}

	@Override
	public void dispose () {
		soundPool.unload(soundId);
	}

	public long play () {
		return play(1);
	}

	@Override
	public void stop () {
	}

	/**
	 * Same volume on both channels, priority 1, no loop, normal rate; SoundPool's stream id comes
	 * back, zero if playback failed.
	 */
	public long play (final float volume) {
		return soundPool.play(soundId, volume, volume, 1, 0, 1);
	}
}
