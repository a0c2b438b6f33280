package com.dorralix.controller;

/**
 * A minimum wrapper around the native implementation of a function to check
 * for the active window.
 */
public class ActiveWindowChecker {
	private static boolean libraryFailed;
	
	static {
		try {
			System.loadLibrary("data/active");
			libraryFailed = false;
		}
		catch(Exception | UnsatisfiedLinkError ex) {
			// When the native library cannot be loaded, isActive reports false instead of
			// throwing.
			libraryFailed = true;
		}
	}
	
	private ActiveWindowChecker() { }
	
	public static boolean isActive() {
		if(libraryFailed)
			return false;		
		return hasActiveWindow();
	}
	
	private static native boolean hasActiveWindow();
}
