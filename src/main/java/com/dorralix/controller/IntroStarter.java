/*
 * When released, swaps the canvas painter and lexicon for objects built around this starter,
 * optionally adds a coloured trail layer and an "A to Z" message, then sets logging from the
 * demo-mode flag.
 */
package com.dorralix.controller;

import java.awt.Color;

import com.dorralix.canvas.Releasable;

/**
 * Starts the intro when released.
 */
final class IntroStarter implements Releasable
{
	final Controller controller;
	/**
	 * Constructor
	 * @param controller the controller
	 */
	IntroStarter(Controller controller)
	{
		this.controller = controller;
	}
	



	/**
	 * Start the intro.
	 */
	@Override
	public void release()
	{
		controller.canvas.setPainter(new OwnerWordFilter(this));
		controller.canvas.setLexicon(new ResultIteratorSource(this));
		// The layer is added only if the intro animation is enabled and the keyboard file is
		// atomik.xml, compared ignoring case.
		if (controller.config.getBoolean("keyboard", "intro.animation") 
				&& controller.config.getValue("keyboard", "filename").equalsIgnoreCase("atomik.xml"))
		{
			Color color = Color.decode(controller.config.getValue("intro", "color"));
			// Turns a percentage into a fraction, so 40 becomes 0.4f.
			float alphaIntensity = controller.config.getInt("intro", "alpha.intensity") / 100f;
			int effectDuration = controller.config.getInt("intro", "trail");
			controller.keyboardEngine.addColorLayer(color, alphaIntensity, effectDuration, new FromAToZHint(this));
			controller.statistics.setMessage("From A to Z", Color.WHITE, false);
		}
		// This runs whether or not the animation layer was added.
		controller.setLogging(Controller.demoMode);
	}
}
