package com.badlogic.gdx.backends.android.livewallpaper;

import android.media.AudioManager;
import android.media.SoundPool;

import com.badlogic.gdx.audio.Sound;

final class AndroidSoundLW implements Sound {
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

	public void play () {
		play(1);
	}

	@Override
	public void stop () {
	}

	public void play (final float volume) {
		final float v = volume;
		soundPool.play(soundId, v, v, 1, 0, 1);
	}
}
