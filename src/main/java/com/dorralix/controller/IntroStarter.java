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
		controller.canvas.register(new OwnerWordFilter(this));
		controller.canvas.register(new ResultIteratorSource(this));
		if (controller.config.getBoolean("keyboard", "intro.animation") 
				&& controller.config.getValue("keyboard", "filename").equalsIgnoreCase("atomik.xml"))
		{
			Color color = Color.decode(controller.config.getValue("intro", "color"));
			float alphaIntensity = controller.config.getInt("intro", "alpha.intensity") / 100f;
			int effectDuration = controller.config.getInt("intro", "trail");
			controller.keyboardEngine.playIntro(color, alphaIntensity, effectDuration, new FromAToZHint(this));
			controller.statistics.showMessage("From A to Z", Color.WHITE, false);
		}
		controller.setLogging(Controller.demoMode);
	}
}
