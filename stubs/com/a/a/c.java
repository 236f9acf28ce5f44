/*
 * Stand-in for the obfuscated outside library interface com.a.a.c, the listener of the auth-mode
 * panel com.a.a.a. No registry serves that library. It declares the three callbacks that
 * LoginActivity implements.
 */
package com.a.a;

public interface c {

	void a(int key);

	void b(int key);

	void c(int key);
}
