/*
 * Background task that runs the fragment's attachItemInfo, started from ProjectFileHandler's what
 * 1 branch.
 */
package com.galrotix.cloudmobilenew.share;

class ProjectFileRefresher implements Runnable {
	final ProjectFileHandler handler;

	ProjectFileRefresher(ProjectFileHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.fragment.attachItemInfo();
	}

}
