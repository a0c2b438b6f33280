/*
 * Handles a command whose value is an image resource path: loads that image and makes it the
 * keyboard engine's tile background.
 */
package com.dorralix.controller;

import com.dorralix.controller.resources.Resources;

import java.awt.image.BufferedImage;

final class BackgroundSetter implements CommandHandler {
	@Override
	public void handleCommand(Controller controller, String value) {
		BufferedImage img = Resources.loadImage(value);
		controller.getKeyboardEngine().setTileImage(img);
	}
}
