/*
 * X509 trust manager that hands every certificate check to the platform's default
 * X509TrustManager, looked up once when the instance is created. If no default manager can be
 * found, both client and server checks throw CertificateException and no issuers are reported.
 */
package com.galrotix.cloudmobilenew.lib;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** X509 证书管理器，委托系统默认的证书校验 */
public class TrustAllManager implements X509TrustManager {

	/**
	 * Resolved once per instance at construction and reused for every check.
	 */
	private final X509TrustManager defaultTrustManager = findDefaultTrustManager();

	/** 获取系统默认的 X509 证书管理器，失败时返回 null */
	private static X509TrustManager findDefaultTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// Initialising with a null KeyStore makes the factory load the platform's default
			// trust store.
			factory.init((KeyStore) null);
			// Returns the first X509TrustManager the factory offers; managers of other types are
			// skipped.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			// 无可用的默认证书管理器
		}
		// Reached when the factory fails or offers no X509 manager, leaving the field null for the
		// checks below.
		return null;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		// With no default manager, the client chain is rejected rather than accepted.
		if (defaultTrustManager == null) {
			throw new CertificateException("No default trust manager available.");
		}
		defaultTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		// Same rule for server chains: a missing default manager means the check fails with
		// CertificateException.
		if (defaultTrustManager == null) {
			throw new CertificateException("No default trust manager available.");
		}
		defaultTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		if (defaultTrustManager == null) {
			// Reports an empty issuer array when no default manager exists, so callers never
			// receive null.
			return new X509Certificate[0];
		}
		return defaultTrustManager.getAcceptedIssuers();
	}

}
