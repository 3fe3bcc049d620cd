package com.game.core.sprite;

/** One animation: the frames it plays in order and their durations. */
public final class AnimFrame
{
	/** Indices into SpriteData.frames, in play order. */
	public int[] frameIds;
	/** 1: frame i waits durations[i] ms on top of the sprite's frameDelay; any other value: frameDelay only. */
	public int timingMode;
	/** Same length as frameIds. */
	public int[] durations;
}
