/*
 * Holds a help page's styled text and optional side image, both read by showPage.
 */
package com.dorralix.controller.ui;

import javax.swing.ImageIcon;
import javax.swing.text.StyledDocument;

class HelpPage {
   StyledDocument document;
   ImageIcon icon;

   HelpPage(StyledDocument d, ImageIcon i) {
      document = d;
      icon = i;
   }
}
