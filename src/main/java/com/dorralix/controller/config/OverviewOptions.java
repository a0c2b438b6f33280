/*
 * Builds the main settings page: handedness and intro-animation radio pairs, and a layout combo
 * with five built-in layouts plus a browse entry. It also adds a help link and buttons that switch
 * to the graphics, intro and accessibility pages by firing their class names. loadConfig turns the
 * stored keyboard filename into a combo index, and saveConfig turns the index back into built.in,
 * filename and a fixed window size. Picking the browse entry runs comboListener, which opens a
 * file chooser and keeps the chosen path in customLayoutFile. That field links the listener, the
 * loader and the saver.
 */
package com.dorralix.controller.config;

import com.dorralix.config.Config;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;
import javax.swing.filechooser.FileFilter;

/**
 * An overview page that shows some basic options. Not everything is customizable from this page.
 */
public class OverviewOptions extends Page {

   private AbstractButton leftHandedButton, rightHandedButton;
   private AbstractButton animationOnButton, animationOffButton;
   /**
    * The combo's index order comes from the array built in createSpacer: 0 default, 1 qwerty, 2
    * atomik, 3 hexatomik, 4 alphabetical, 5 browse. loadConfig, saveConfig and comboListener all
    * depend on those numbers, so reordering the labels breaks the mapping.
    */
   JComboBox layoutCombo = null;
   JLabel fileLabel;
   /**
    * loadConfig compares these case-insensitively against the stored filename, and saveConfig
    * writes them back unchanged.
    */
   private String
   defaultLayoutFile      = "default.xml",
   qwertyLayoutFile       = "qwerty.xml",
   atomikLayoutFile       = "atomik.xml",
   hexAtomikLayoutFile    = "hexatomik.xml",
   alphabeticalLayoutFile = "alphabetical.xml";
   /**
    * The absolute path of the chosen layout file. It stays null until the chooser is approved or
    * loadConfig finds a stored file, and saveConfig only stores the custom choice when it is set.
    */
   String customLayoutFile;

   /**
    * Controls are built first so that registerControls receives created components, not nulls.
    */
   public OverviewOptions() {
      createSpacer();
      registerControls();
   }

   /**
    * Builds the controls for the options.
    */
   private void createSpacer() {
      addSpacer();
      addHeading(resources.getString("Overview.Title"));
      addSpacer();
      
      // Handedness
      leftHandedButton = new JRadioButton(resources.getString("Overview.LeftHanded"));
      rightHandedButton = new JRadioButton(resources.getString("Overview.RightHanded"));
      addButtonGroup(
            resources.getString("Overview.HandednessTitle"),
            new AbstractButton[] { leftHandedButton, rightHandedButton });
      addSpacer();

      // Keyboard
      JPanel keyboardPanel = new JPanel();
      keyboardPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      String[] layoutOptions =
        { resources.getString("Overview.DefaultKeyboardLayoutLabel"),
          resources.getString("Overview.QwertyKeyboardLayoutLabel"),
          resources.getString("Overview.AtomikKeyboardLayoutLabel"),
          resources.getString("Overview.HexAtomikKeyboardLayoutLabel"),
          resources.getString("Overview.AlphabeticalKeyboardLayoutLabel"),
          resources.getString("Overview.BrowseLink")};
      layoutCombo = new JComboBox(layoutOptions);
      keyboardPanel.add(layoutCombo);
      // Shows the layout file chosen with the browse entry.
      fileLabel = new JLabel();
      keyboardPanel.add(fileLabel);
      
      JPanel supportPanel = new JPanel();
      supportPanel.setLayout(new BoxLayout(supportPanel, BoxLayout.Y_AXIS));
      supportPanel.add(keyboardPanel);

      JTextPane label = Utilities.createHyperlink(
            resources.getString("Overview.KeyboardLayoutHyperlink"),
            "file://" + "help",
            new ActionListener() { 
               public void actionPerformed(ActionEvent event) {
                  fireOpened("About different keyboard layouts");
               }
            });
      JPanel labelPanel = new JPanel();
      labelPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      labelPanel.add(label);
      supportPanel.add(labelPanel);

      addSection(resources.getString("Overview.KeyboardLayoutTitle"), supportPanel);
      addSpacer();

      // Graphics
      JButton button = new JButton("" +
            resources.getString("Overview.ChangeEffectsLink") + " \u00BB");
      button.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            fireClosed(GraphicsOptions.class.getName());
         }
      });
      addButtonGroup(
            resources.getString("Overview.GraphicsTitle"),
            new AbstractButton[] { button });
      addSpacer();

      // Intro Animation
      animationOnButton = new JRadioButton(resources.getString("Overview.AnimationEnabled"));
      animationOffButton = new JRadioButton(resources.getString("Overview.AnimationDisabled"));
      JButton animationButton = new JButton(
            resources.getString("Overview.ChangeAnimationLink") + " \u00BB");
      animationButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            fireClosed(IntroOptions.class.getName());
         }
      });
      // The animation group holds both radio buttons and the link button that opens IntroOptions.
      addButtonGroup(
            resources.getString("Overview.AnimationTitle"),
            new AbstractButton[] { animationOnButton, animationOffButton, animationButton });
      addSpacer();

      // Accessibility
      JButton accessibilityButton = new JButton(
            resources.getString("Overview.AccessibilityLink") + " \u00BB");
      accessibilityButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            fireClosed(AccessibilityOptions.class.getName());
         }
      });
      addButtonGroup(
            resources.getString("Overview.AccessibilityTitle"),
            new AbstractButton[] { accessibilityButton });
      addSpacer();

   }
   
   /**
    * Reacts only to SELECTED, because a selection change also produces a DESELECTED event for the
    * old item. Entries 0 to 4 need no action here, since saveConfig maps their index directly.
    */
   private ItemListener comboListener = new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
         if (event.getStateChange() == ItemEvent.SELECTED) {
            JComboBox cb = (JComboBox)event.getSource();
            switch (cb.getSelectedIndex()){
            case (5):
               // The chooser starts in a res folder relative to the working directory.
               JFileChooser chooser = new JFileChooser(new File("./res"));
               chooser.setMultiSelectionEnabled(false);

               chooser.setFileFilter(new FileFilter() {
                  public boolean accept(File f) {
                     // Directories stay visible so the user can navigate. The suffix check is
                     // case-sensitive, so a file named LAYOUT.XML is not listed.
                     return f.isDirectory() || f.getAbsolutePath().endsWith(".xml");
                  }
                  public String getDescription() {
                     return resources.getString("Overview.KeyboardLayoutFileFilterDescription");
                  }
               });

               // showOpenDialog is modal and returns only after the user approves or cancels.
               int returnVal = chooser.showOpenDialog((JComponent) event.getSource());
               if (returnVal == JFileChooser.APPROVE_OPTION) {
                  customLayoutFile = chooser.getSelectedFile().getAbsolutePath();
                  fileLabel.setText(customLayoutFile);
               } else {
                  // Cancelling falls back to the default entry. That selection fires another
                  // SELECTED event, which reaches the empty default case, and any earlier
                  // customLayoutFile value stays in place.
                  layoutCombo.setSelectedIndex(0);
               }
               break;
            default:
            }
         }
      }
   };

   private void registerControls() {
      registerListener(leftHandedButton);
      registerListener(rightHandedButton);
      registerListener(animationOnButton);
      registerListener(animationOffButton);
      registerListener(layoutCombo);
      // Added after the page's own listener, so it is told first: a file chosen with the browse
      // entry is known before the page saves its values.
      layoutCombo.addItemListener(comboListener);
   }

   /**
    * Loads configuration values for the options.
    * 
    * @param config the currently active configuration
    */
   @Override
   protected void loadConfig(Config config) {
      // One button of each pair is selected on every load, so saveConfig then finds one of them
      // set.
      if (config.getBoolean("handedness", "left.handed")) {
         leftHandedButton.setSelected(true);
      } else {
         rightHandedButton.setSelected(true);
      }
      if (config.getBoolean("keyboard", "intro.animation")) {
         animationOnButton.setSelected(true);
      } else {
         animationOffButton.setSelected(true);
      }
      // A built.in of "none" maps to the browse entry and shows the stored file. A name matching
      // no entry leaves the combo selection unchanged.
      String filename = config.getValue("keyboard", "filename");
      if (filename.equalsIgnoreCase(defaultLayoutFile)) {
         layoutCombo.setSelectedIndex(0);
      } else if (filename.equalsIgnoreCase(qwertyLayoutFile)) {
         layoutCombo.setSelectedIndex(1);
      } else if (filename.equalsIgnoreCase(atomikLayoutFile)) {
         layoutCombo.setSelectedIndex(2);
      } else if (filename.equalsIgnoreCase(hexAtomikLayoutFile)) {
         layoutCombo.setSelectedIndex(3);         
      } else if (filename.equalsIgnoreCase(alphabeticalLayoutFile)) {
         layoutCombo.setSelectedIndex(4);
      } else if (config.getValue("keyboard", "built.in").equalsIgnoreCase("none")) {
         customLayoutFile = filename;
         fileLabel.setText(filename);
         // The file chooser is not opened for a file that is already chosen.
         layoutCombo.removeItemListener(comboListener);
         layoutCombo.setSelectedIndex(5);
         // Adding the listener back right away means a later user pick of the browse entry still
         // opens the chooser.
         layoutCombo.addItemListener(comboListener);
      }
   }

   /**
    * Saves configuration for the options.
    * 
    * @param config the currently active configuration
    */
   @Override
   protected void saveConfig(Config config) {
      // If neither button is selected, as before any load, the stored value is left as it was.
      if (leftHandedButton.isSelected()) {
          config.setValue("handedness", "left.handed", "true");
      } else if (rightHandedButton.isSelected()) {
          config.setValue("handedness", "left.handed", "false");
      }
      if (animationOnButton.isSelected()) {
         config.setValue("keyboard", "intro.animation", "true");
      } else if (animationOffButton.isSelected()) {
         config.setValue("keyboard", "intro.animation", "false");
      }
      // Every layout branch writes the same 400x300 window size along with the layout keys.
      int choice = layoutCombo.getSelectedIndex();
      // The browse entry is saved only once a file is known. Index 5 without a file falls into the
      // switch, where the default case writes no keyboard or window keys.
      if (choice == 5 && customLayoutFile != null){
         config.setValue("keyboard", "built.in", "none");
         config.setValue("keyboard", "filename", customLayoutFile);
         config.setValue("window", "width", Integer.toString(400));
         config.setValue("window", "height", Integer.toString(300));
      } else {
         // Each built-in index writes its built.in name and file name; index 2, for example,
         // stores "atomik" and "atomik.xml", which loadConfig later matches to select index 2
         // again.
         switch(choice){
         case(0):
            config.setValue("keyboard", "built.in", "default");
            config.setValue("keyboard", "filename", defaultLayoutFile);
            config.setValue("window", "width", Integer.toString(400));
            config.setValue("window", "height", Integer.toString(300));
            break;
         case(1):
            config.setValue("keyboard", "built.in", "qwerty");
            config.setValue("keyboard", "filename", qwertyLayoutFile);
            config.setValue("window", "width", Integer.toString(400));
            config.setValue("window", "height", Integer.toString(300));
            break;
         case(2):
            config.setValue("keyboard", "built.in", "atomik");
            config.setValue("keyboard", "filename", atomikLayoutFile);
            config.setValue("window", "width", Integer.toString(400));
            config.setValue("window", "height", Integer.toString(300));
            break;
         case (3):
            config.setValue("keyboard", "built.in", "hexatomik");
            config.setValue("keyboard", "filename", hexAtomikLayoutFile);
            config.setValue("window", "width", Integer.toString(400));
            config.setValue("window", "height", Integer.toString(300));
            break;
         case(4):
            config.setValue("keyboard", "built.in", "alphabetical");
            config.setValue("keyboard", "filename", alphabeticalLayoutFile);
            config.setValue("window", "width", Integer.toString(400));
            config.setValue("window", "height", Integer.toString(300));
            break;
         // Index -1, meaning no selection, also ends here and writes nothing.
         default:
         }
      }
   }
}
