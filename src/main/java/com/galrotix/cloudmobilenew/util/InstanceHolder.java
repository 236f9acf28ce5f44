/*
 * Holds one CloudApi, created when this class is first loaded.
 */
package com.galrotix.cloudmobilenew.util;

class InstanceHolder {
	static CloudApi instance = new CloudApi();
}
