package com.dorralix.controller;

/**
 * A command handler that ignores its value and reapplies the large-selection setting from the
 * controller's configuration.
 */
final class ConfigApplier implements CommandHandler {

	@Override
	public void handleCommand(Controller controller, String value) {
		ConfigurationHelper.applyLargeSelectionSetting(controller.getConfig());
	}

}
