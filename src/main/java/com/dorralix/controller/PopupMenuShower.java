package com.dorralix.controller;

import com.dorralix.keyboard.model.CandidatePopup;

import java.awt.Color;
import java.awt.Component;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;

/**
 * Controls the display of the popup menu.
 */
public class PopupMenuShower {
    
    /** The labels of the items in the popup menu. */
    static String[] MENU_ITEMS = new String[4];
    static {
        // The order here is the order of the items in the popup.
        int i = 0;
        MENU_ITEMS[i++] = "Start Game";
        MENU_ITEMS[i++] = "Configuration...";
        MENU_ITEMS[i++] = "Help...";
        MENU_ITEMS[i++] = "Lock Window Size";
    }

    /** The background colors for the items. */
    private static Color[] MENU_BACKGROUNDS = new Color[MENU_ITEMS.length];
    static {
        // The colour arrays are sized from MENU_ITEMS, so a new item gets white background and
        // black text.
        Arrays.fill(MENU_BACKGROUNDS, Color.WHITE);
    }
    
    /** The foreground colors for the items. */
    private static Color[] MENU_FOREGROUNDS = new Color[MENU_ITEMS.length];
    static {
        Arrays.fill(MENU_FOREGROUNDS, Color.BLACK);
    }
    
    // Stop instantiation
    private PopupMenuShower() {}
    

    private static HotkeyActionHandler menu; // Handles the menu actions
    /**
     * Show the popup menu.
     * @param component The component the menu is shown on
     * @param x x-coord of the click
     * @param y y-coord of the click
     * @param caw Bounds passed to the popup
     */
    public static void showPopupMenu(Controller controller, Component component, int x, int y, Rectangle2D caw) {
        // Fast rendering is switched on before the popup appears and is not reset here.
        controller.getKeyboardEngine().setFastRender(true);

        // The handler is created once with the first controller and reused on later calls, even
        // with a different controller.
        if (menu == null)
            menu = new HotkeyActionHandler(controller);
        
        boolean leftHanded = controller.getConfig().getBoolean("handedness", "left.handed");
        // align is 4 when left.handed is set, otherwise 1.
        int align = leftHanded ? 4 : 1;

        // Create the menu
        CandidatePopup popup = CandidatePopup.show(menu, MENU_ITEMS,
                MENU_BACKGROUNDS, MENU_FOREGROUNDS, align, caw);
        popup.showAt(component, x, y);
    }	

}
