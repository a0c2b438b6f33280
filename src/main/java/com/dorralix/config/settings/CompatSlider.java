/*
 * Makes a JSlider that Swing draws with TickSliderUI instead of the look and feel's own slider UI.
 * A static block maps a private UI key to that class name in UIManager, and getUIClassID returns
 * that key.
 */
package com.dorralix.config.settings;

import javax.swing.BoundedRangeModel;
import javax.swing.JSlider;
import javax.swing.UIManager;

/********************************************************************************
 * Module   com.dorralix.config.settings.CompatSlider
 *
 * Creates a slider, and automatically substitutes a custom slider UI.
 *******************************************************************************/

public class CompatSlider extends JSlider
{
    private static final String uiClassKey = "BugFix4789187SliderUI";

    static
    {
        UIManager.put(uiClassKey, TickSliderUI.class.getName());
    }

    public CompatSlider()
    {
    }

    public CompatSlider(BoundedRangeModel brm)
    {
        super(brm);
    }

    public CompatSlider(int orientation, int min, int max, int value)
    {
        super(orientation, min, max, value);
    }

    public CompatSlider(int min, int max)
    {
        super(min, max);
    }

    public CompatSlider(int min, int max, int value)
    {
        super(min, max, value);
    }

    public CompatSlider(int orientation)
    {
        super(orientation);
    }

    /**
     * JSlider's constructors call updateUI, which asks for this ID. The key is a static constant,
     * so it is ready even while the superclass constructor runs.
     */
    @Override
    public String getUIClassID()
    {
        return uiClassKey;
    }
}
