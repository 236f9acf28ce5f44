/*
 * Stand-in for com.qcloud.player.VideoInfo of the Tencent QCloud player SDK, which no registry
 * serves. The app only passes it through CallBack.onEvent, so it carries no members.
 */
package com.qcloud.player;

public class VideoInfo {
}
