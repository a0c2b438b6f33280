package com.dorralix.config.settings;

import com.dorralix.config.Config;

/***************************************************************************************
 * Module   com.dorralix.config.settings.ConfigChecker
 *
 * Provides a comparison interface, to check whether a configuration object has
 * changed.
 ****************************************************************************************/

public interface ConfigChecker
{
    /**
     * Returns true when config has not changed. ConfigDialog then offers a restart instead of an
     * apply and disables Apply.
     */
    public boolean isUnchanged(Config config);
}
