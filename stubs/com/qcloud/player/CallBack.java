/*
 * Stand-in for com.qcloud.player.CallBack of the Tencent QCloud player SDK, which no registry
 * serves. Only the members the app uses (base/PlayerCallback): the event callback and the
 * play-error event id.
 */
package com.qcloud.player;

public abstract class CallBack {

	/** Event id the player reports when playback fails. */
	public static final int EVENT_PLAY_ERROR = -1;

	/** Called by the player for each event; msg describes it, info is the video it concerns. */
	public abstract void onEvent(int eventID, String msg, VideoInfo info);
}
