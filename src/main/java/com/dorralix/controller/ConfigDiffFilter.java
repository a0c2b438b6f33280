package com.dorralix.controller;

import com.dorralix.config.Config;
import com.dorralix.config.settings.ConfigChecker;

import java.util.List;

/** A filter to determine if a given config change requires a restart.
 * It gets the current config associated with the controller, and uses 
 * it to obtain a difference (by invoking Config.getDifference).
 */
final class ConfigDiffFilter implements ConfigChecker
	{
	/** the controller to reference when obtaining the current config. */
	private final Controller controller;
	
	
	/** constructor.
	 * 
	 * @param c the controller to reference when obtaining the current config.
	 */
	ConfigDiffFilter( Controller c )
		{
		controller = c;
		}

	 @Override
	 public boolean requiresRestart( Config config )
		 {
		 // Only the settings that differ from the current config are checked; the result is
		 // whatever Services.requiresRestart reports for them.
		 List diff = controller.getConfig().getDifference( config );
		 return Services.requiresRestart( diff );
		 }
	 
	}
