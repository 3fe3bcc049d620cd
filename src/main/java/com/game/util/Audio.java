/*
 * Wraps libGDX sound and music in static state: one volume, one enabled flag, and at most one
 * Music loaded at a time with its file name remembered. playMusic(String) replaces the track only
 * when the name differs, stopping and disposing the old one first, so music is both the cache and
 * the owner of that resource.
 */
package com.game.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.game.shooter.GameData;

/**
 * Sound effects and the one music track. Effects are loaded from GameData.sfxPath (loadSound) or
 * taken from GameData.soundCache (play(String)); music files are read from GameData.musicPath.
 * Every effect and the music play at {@link #volume}. setEnabled(false) silences effects started
 * afterwards; music is started and stopped only by the music calls.
 */
public final class Audio {
	/** 音量 0..1, saved and restored by HighScore. */
	public static float volume = 1.0f;

	private static boolean enabled = true;
	/**
	 * Reset to true whenever a new track loads, so a looping choice made before a track change
	 * does not carry over.
	 */
	private static boolean musicLooping = true;
	private static Music music;
	private static String musicFile;

	private Audio() {
	}

	public static Sound loadSound(String fileName) {
		return Gdx.audio.newSound(Gdx.files.internal(GameData.sfxPath + fileName));
	}

	public static void play(Sound sound) {
		// While disabled the call does nothing, and the sound does not start later on its own.
		if (enabled)
			sound.play(volume);
	}

	public static void playSound(Sound sound) {
		play(sound);
	}

	/** Plays at the given share of the current volume. */
	public static void play(Sound sound, float soundVolume) {
		// A share of 0.5 at volume 0.8 plays at 0.4.
		if (enabled)
			sound.play(soundVolume * volume);
	}

	/** Plays a sound of GameData.soundCache by its file name. */
	public static void play(String name) {
		// The cache is looked up by exact file name.
		play(GameData.soundCache.get(name));
	}

	public static void loop(Sound sound) {
		if (enabled)
			sound.loop(volume);
	}

	public static void stop(Sound sound) {
		sound.stop();
	}

	/**
	 * Makes the file under GameData.musicPath the current track (looping) and plays it. Asking
	 * again for the current track keeps it going instead of loading it anew.
	 */
	public static void playMusic(String fileName) {
		// The same name skips loading: only looping and volume are applied again before play.
		if (music == null || !fileName.equals(musicFile)) {
			if (music != null) {
				// Stopped before dispose so the old track does not keep sounding while its
				// resource is freed.
				music.stop();
				music.dispose();
			}
			music = Gdx.audio.newMusic(Gdx.files.internal(GameData.musicPath + fileName));
			musicFile = fileName;
			musicLooping = true;
		}
		music.setLooping(musicLooping);
		music.setVolume(volume);
		music.play();
	}

	/** Plays the current track again from where it stopped. */
	public static void playMusic() {
		if (music != null) {
			music.setVolume(volume);
			music.play();
		}
	}

	/** Plays the title track (GameData.titleMusicFile), looping or not. */
	public static void playMusic(boolean looping) {
		playMusic(GameData.titleMusicFile);
		// playMusic first sets looping to true, then this call overrides it, so with false the
		// title track plays once.
		setMusicLooping(looping);
	}

	public static void stopMusic() {
		if (music != null)
			music.stop();
	}

	public static void setLooping(boolean looping) {
		setMusicLooping(looping);
	}

	public static void setMusicLooping(boolean looping) {
		musicLooping = looping;
		if (music != null)
			music.setLooping(looping);
	}

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	/** Stops the music and every sound of GameData.soundCache. */
	public static void stopAll() {
		stopMusic();
		for (Sound sound : GameData.soundCache.values())
			sound.stop();
	}

	public static void setVolume(float newVolume) {
		volume = newVolume;
		// The current track changes at once; sounds already playing keep the volume they started
		// with.
		if (music != null)
			music.setVolume(newVolume);
	}
}
