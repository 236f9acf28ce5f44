/*
 * HostnameVerifier that logs the requested host next to the session's peer host and then returns
 * whatever the platform's default verifier decides.
 */
package com.galrotix.cloudmobilenew.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class HostMatchVerifier implements HostnameVerifier {

	HostMatchVerifier(SslHelper owner) {
		this.owner = owner;
		// Captured at construction, before SslHelper.enableTls installs this object as the
		// default, so verify delegates to the platform verifier and not back to itself.
		this.platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
	}

	final SslHelper owner;

	private final HostnameVerifier platformVerifier;

	public boolean verify(String host, SSLSession session) {
		AppLog.log("Warning: URL Host: " + host + " vs. "
				+ session.getPeerHost());
		return platformVerifier.verify(host, session);
	}
}
