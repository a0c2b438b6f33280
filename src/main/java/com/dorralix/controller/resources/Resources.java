/*
 * Looks up classpath resources relative to this class's own package directory through the system
 * class loader, and returns them as URLs, streams or decoded images.
 */
package com.dorralix.controller.resources;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

public class Resources {
	
	/**
	 * Package name with dots turned into slashes, so com.dorralix.controller.resources becomes
	 * com/dorralix/controller/resources, used as the prefix for every lookup.
	 */
	private static final String basePath = Resources.class.getPackage().getName().replace('.','/');
	
	private static String resolvePath(String resource) {
		
	    StringBuffer path = new StringBuffer(basePath.length() + resource.length() + 1);
	    
	    path.append(basePath);
	    path.append('/');
	    path.append(resource);
	    return path.toString();
	    
	}
	
	private Resources() {
	}
	
	public static URL getResource(String resource) {
		return ClassLoader.getSystemResource(resolvePath(resource));
	}
	
	public static BufferedImage loadImage(String resource) {
		String path = resolvePath(resource);
		BufferedImage bi = null;
		// A read failure reported as IOException yields null instead of propagating.
		try {
			bi =ImageIO.read(ClassLoader.getSystemResource(path));
		} catch (IOException e) {
			bi = null;
		}
		return bi;
	}
	
	public static InputStream getResourceAsStream(String resource) {
	    return ClassLoader.getSystemResourceAsStream(resolvePath(resource));
	}

}
