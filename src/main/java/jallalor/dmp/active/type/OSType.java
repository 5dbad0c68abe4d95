/*
 * Enumerates the two operating system kinds, iOS and Android.
 */
package jallalor.dmp.active.type;

public enum OSType {
	IOS,
	ANDROID
}
