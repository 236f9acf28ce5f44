/*
 * Background task running the fragment's attachItemInfo, started on a successful what 3 result.
 */
package com.galrotix.cloudmobilenew.share;

class ProjectFileReloader implements Runnable {
	final ProjectFileHandler handler;

	ProjectFileReloader(ProjectFileHandler h) {
		handler = h;
	}

	@Override
	public void run() {
		handler.fragment.attachItemInfo();
	}

}
