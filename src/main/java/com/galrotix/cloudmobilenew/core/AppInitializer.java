/*
 * Startup setup for the process. It passes the application context to the preferences singleton
 * and builds the download database helper into DatabaseManager, so those singletons are created
 * before any screen uses them.
 */
package com.galrotix.cloudmobilenew.core;

import android.content.Context;

import com.galrotix.cloudmobilenew.download.DatabaseManager;
import com.galrotix.cloudmobilenew.download.DownloadDbHelper;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

/**
 * 应用启动时的初始化（CloudMobileApplication.initServices 调用）。
 * PrefsHelper 和 DatabaseManager 都只保留第一次拿到的 Context，这里先用应用的 Context
 * 初始化它们，之后各界面再取时不会把某个 Activity 留在单例里。
 */
public class AppInitializer {

	/**
	 * Created eagerly when the class loads, with no lazy-initialisation race.
	 */
	private static final AppInitializer instance = new AppInitializer();

	private AppInitializer() {
	}

	public static AppInitializer getInstance() {
		return instance;
	}

	public void init(Context context) {
		// Even if an Activity is passed in, only its application context is handed on.
		Context appContext = context.getApplicationContext();
		// 偏好设置文件 "galrotix"
		PrefsHelper.getInstance(appContext);
		// 数据库 galrotix.db
		DatabaseManager.initializeInstance(new DownloadDbHelper(appContext));
	}
}
