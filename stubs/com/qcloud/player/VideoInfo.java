/*
 * Stand-in for com.qcloud.player.VideoInfo of the Tencent QCloud player SDK, which no registry
 * serves. The app passes it through CallBack.onEvent and hands it to VideoViewActivity as the
 * Parcelable extra "key_video_info", which the player (ui.QCloudVideoView) plays: a title and
 * the video's streams (one address per definition, e.g. "标清", "高清").
 */
package com.qcloud.player;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VideoInfo implements Parcelable {

	private final String title;
	private final ArrayList<String> streamNames = new ArrayList<String>();
	private final ArrayList<String> streamUrls = new ArrayList<String>();

	public VideoInfo(String title) {
		this.title = title;
	}

	/** Adds a stream: its definition name and the address it plays from. */
	public VideoInfo addStream(String name, String url) {
		streamNames.add(name);
		streamUrls.add(url);
		return this;
	}

	public String getTitle() {
		return title;
	}

	public int getStreamCount() {
		return streamUrls.size();
	}

	public String getStreamName(int index) {
		return streamNames.get(index);
	}

	public String getStreamUrl(int index) {
		return streamUrls.get(index);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(title);
		out.writeStringList(streamNames);
		out.writeStringList(streamUrls);
	}

	public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
		@Override
		public VideoInfo createFromParcel(Parcel in) {
			VideoInfo info = new VideoInfo(in.readString());
			in.readStringList(info.streamNames);
			in.readStringList(info.streamUrls);
			return info;
		}

		@Override
		public VideoInfo[] newArray(int size) {
			return new VideoInfo[size];
		}
	};
}
