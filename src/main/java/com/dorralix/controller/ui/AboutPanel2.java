/*
 * Builds a white about panel with an image in the centre and, below it, a column of centred
 * one-line labels, one per entry of a fixed text array that mixes product lines with Java VM,
 * runtime and operating system details read from system properties. A two-letter prefix on an
 * entry picks its label kind in createLabel. "bb" gives bold text, "hh" gives a blue hand-cursor
 * LinkLabel with a click listener, and anything else gives plain text. The prefix is stripped
 * before display.
 */
package com.dorralix.controller.ui;

import com.dorralix.controller.Controller;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The AboutPanel2 simply displays a custom logo and about information.
 */
class AboutPanel2 extends JPanel {
   AboutPanel2(BufferedImage image) {
      setLayout(new BorderLayout());

      JLabel imageLabel = new JLabel(new ImageIcon(image));

      setBackground(Color.WHITE);

      add(imageLabel, BorderLayout.CENTER);

      JPanel southPanel = new JPanel();

      add(southPanel, BorderLayout.SOUTH);
      
      // lines prefixed with "bb" are bold, lines prefixed with "hh" are links
      String[] text = {
            " ",
            " ",
            "Glyphpad Tablet Edition 1.0.1",
            Controller.trialMode ? "Registered version." : "Trial mode.",
            " ",
            "Copyright \u00a9 2007, 20008 Glyphpad Inc. All rights reserved.",
            "Patents pending.",
            " ",
            "hhhttp://www.glyphpad.example",
            " ",
            "bbSupport information",
            "Java VM: " + System.getProperty("java.vm.name") + " " +
            System.getProperty("java.vm.version") + " (" +
            System.getProperty("java.vm.vendor") +  ")",
            "JRE Version " + System.getProperty("java.version") + " (" +
            System.getProperty("java.vendor") +  ")",
            "Operating System: " + System.getProperty("os.name") + " " +
            System.getProperty("os.version") + " (" +
            System.getProperty("os.arch") +  ")",
            " ",
            " ",
            " ",
            " ",
            " "
      };

      // One grid row per entry gives every line the same height, and the " " entries serve as
      // blank spacer rows above and below the text.
      southPanel.setLayout(new GridLayout(text.length, 1));
      southPanel.setBackground(Color.WHITE);

      for (int i = 0; i < text.length; ++i) {
         JComponent text1 = createLabel(text[i]);

         southPanel.add(text1);
      }
   }

   /**
    * Checks "bb" before "hh", so only the first two characters decide the kind: an entry such as
    * "bbhhx" is shown bold as "hhx". Any entry shorter than two characters, like the spacers, is
    * plain.
    */
   private JComponent createLabel(String text) {
      if (text.startsWith("bb")) {
         String t = text.substring(2);
         JLabel label = new JLabel(t);

         label.setFont(label.getFont().deriveFont(Font.BOLD));
         label.setHorizontalAlignment(SwingConstants.CENTER);

         return label;
      }
      else if (text.startsWith("hh") ) {
         String t = text.substring(2);
         JLabel label = new LinkLabel(this, t);

         label.addMouseListener(new LinkClickListener(this));
         label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
         label.setForeground(Color.BLUE);
         label.setHorizontalAlignment(SwingConstants.CENTER);

         return label;

      } else {
         JLabel label = new JLabel(text);

         label.setHorizontalAlignment(SwingConstants.CENTER);

         return label;
      }
   }
}
