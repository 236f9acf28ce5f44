/*
 * Builds a TLS SSLContext from the platform's default trust managers and installs it, with
 * HostMatchVerifier, as the process-wide default for HttpsURLConnection. create and then enableTls
 * must run before any connection that should use it is opened.
 */
package com.galrotix.cloudmobilenew.util;

import android.annotation.SuppressLint;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslHelper {
	private TrustManager[] trustManagers;
	private HostnameVerifier hostnameVerifier;

	private SslHelper() {
		this.hostnameVerifier = new HostMatchVerifier(this);
		this.trustManagers = defaultTrustManagers();
	}

	private static TrustManager[] defaultTrustManagers() {
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the system's default trusted certificates.
			factory.init((KeyStore) null);
			return factory.getTrustManagers();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static SslHelper create() {
		return new SslHelper();
	}

	@SuppressLint("TrulyRandom")
	public void enableTls() {
		try {
			// The verifier is installed first, so if building the context throws, the error is
			// only printed and the earlier socket factory stays in place.
			HttpsURLConnection.setDefaultHostnameVerifier(this.hostnameVerifier);

			SSLContext context = SSLContext.getInstance("TLS");

			// A null trust-manager array, as returned after a failure above, makes SSLContext fall
			// back to the highest-priority installed trust manager.
			context.init(null, this.trustManagers, new SecureRandom());

			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
