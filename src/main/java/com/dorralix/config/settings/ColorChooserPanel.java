/*
 * Shows a single button whose icon is a swatch object built from this panel, and holds the current
 * color that getColor returns. Listeners added through addColorListener receive one shared
 * NotifyEvent each time fireColorChanged runs. setColor only stores the value and repaints the
 * button; it does not notify listeners.
 */
package com.dorralix.config.settings;

import com.dorralix.config.events.NotifyEvent;
import com.dorralix.config.events.NotifyListener;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/*************************************************************************
 * Module   com.dorralix.config.settings.ColorChooserPanel
 *
 * This class displays a panel with a color button.
 *************************************************************************/

// A color chooser pattern, consisting of a button with a color on it.

public class ColorChooserPanel extends JPanel
{
    protected int swatchWidth = 20;
    protected int swatchHeight = 10;
    protected String buttonLabel = "Choose color";
    private NotifyEvent colorChangeEvent;
    Color color;

    private EventListenerList listeners = new EventListenerList();
    private JButton button;
    /**
     * Field initializers run before the constructor body, so this listener and the swatch icon
     * already exist when the button is built from them.
     */
    private ActionListener buttonListener = new ColorButtonListener(this);
    Icon swatchIcon = new ColorSwatchIcon(this);

    public ColorChooserPanel(Color color)
    {
        this.color = color;
        button = new JButton(swatchIcon);
        button.addActionListener(buttonListener);
        add(button);
    }

    public Color getColor()
    {
        return color;
    }

    public void setColor(Color color)
    {
        this.color = color;
        // Repainting the button makes it draw its icon again after the stored color changes.
        button.repaint();
    }

    protected void fireColorChanged()
    {
        Object[] listeners = this.listeners.getListenerList();

        // EventListenerList stores class and listener pairs, so the loop steps by two from the
        // last pair and notifies listeners in reverse order of registration.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == NotifyListener.class)
            {
                // The event is created on first use and then reused for every listener and every
                // later call.
                if (colorChangeEvent == null)
                    colorChangeEvent = new NotifyEvent(this);

                ((NotifyListener)listeners[i + 1]).onNotify(colorChangeEvent);
            }
    }

    public void addColorListener(NotifyListener listener)
    {
        listeners.add(NotifyListener.class, listener);
    }

    public void removeColorListener(NotifyListener listener)
    {
        listeners.remove(NotifyListener.class, listener);
    }

    @Override
    public void setEnabled(boolean able)
    {
        super.setEnabled(able);
        button.setEnabled(able);
    }
}
