package com.dorralix.config.settings;

import com.dorralix.config.Config;

/***************************************************************************************
 * Module   com.dorralix.config.settings.ConfigChecker
 *
 * Provides a comparison interface, to check whether applying a configuration
 * object needs a restart.
 ****************************************************************************************/

public interface ConfigChecker
{
    /**
     * Returns true when applying config needs a restart. ConfigDialog then offers a restart
     * instead of an apply and disables Apply.
     */
    public boolean requiresRestart(Config config);
}
