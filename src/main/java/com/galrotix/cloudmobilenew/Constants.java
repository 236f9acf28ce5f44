/*
 * Declares a final class with no fields or methods.
 */
package com.galrotix.cloudmobilenew;

public final class Constants {
}
