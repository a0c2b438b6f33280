/*
 * Builds the intro animation settings page: a color picker and transparency and trail sliders,
 * each passed to registerListener, plus a preview button and a back link. loadConfig and
 * saveConfig move the three values to and from the "intro" section of Config as strings. The
 * nested PreviewWindow is one shared frame. showWindow creates it lazily under a class lock,
 * updatePreview adds a color layer to its keyboard canvas, and the static closeHandler hides the
 * frame when that layer's painter reports an update.
 */
package com.dorralix.controller.config;

import com.dorralix.config.Config;
import com.dorralix.config.settings.ColorChooserPanel;
import com.dorralix.config.settings.RangeSliderPanel;
import com.dorralix.keyboard.Callback;
import com.dorralix.keyboard.KeyboardCanvas;
import com.dorralix.keyboard.KeyboardLayout;
import com.dorralix.keyboard.render.TracePainter;
import com.dorralix.keyboard.render.event.TraceEvent;
import com.dorralix.keyboard.render.event.TraceListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

/**
 * Options for intro animation.
 */
public class IntroOptions extends Page {

   private ColorChooserPanel colorPicker;
   private RangeSliderPanel transparencySlider, trailSlider;
   
   /**
    * The controls must exist before registerControls runs, because it passes the fields that
    * createSpacer fills in; swapping the two calls would hand it nulls.
    */
   public IntroOptions() {
      createSpacer();
      registerControls();
   }

   /**
    * Lays the page out top to bottom: the heading, then the color, transparency and trail
    * sections, then the preview and back buttons. Each control sits in a left-aligned FlowLayout
    * panel, so it keeps its preferred width.
    */
   private void createSpacer() {
      addSpacer();
      addHeading(resources.getString("Intro.Title"));
      addSpacer();
      
      // Color
      JPanel colorSpacer = new JPanel();
      colorSpacer.setLayout(new FlowLayout(FlowLayout.LEFT));
      // Black is only the starting color; loadConfig replaces it with the stored value.
      colorPicker = new ColorChooserPanel(Color.BLACK);
      colorSpacer.add(colorPicker);
      addSection(resources.getString("Intro.ColorTitle"), colorSpacer);
      addSpacer();

      // Transparency
      JPanel transSpacer = new JPanel();
      transSpacer.setLayout(new FlowLayout(FlowLayout.LEFT));
      transparencySlider = new RangeSliderPanel(
            resources.getString("Intro.TransparencySliderLabel"), 0, 100, 0, 10, "0", "100", null);
      transSpacer.add(transparencySlider);
      addSection(resources.getString("Intro.TransparencyTitle"), transSpacer);      
      addSpacer();

      // Trail
      JPanel trailSpacer = new JPanel();
      trailSpacer.setLayout(new FlowLayout(FlowLayout.LEFT));
      trailSlider = new RangeSliderPanel(
            resources.getString("Intro.TrailSliderLabel"), 0, 25, 0, 5, "0", "25", null);
      trailSpacer.add(trailSlider);
      addSection(resources.getString("Intro.TrailTitle"), trailSpacer);      
      addSpacer();
      
      // This button does not open PreviewWindow itself; it only fires a saved notification tagged
      // "preview-animation".
      addButton(resources.getString("Intro.PreviewLink"), new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            fireSaved("preview-animation");
         }
      });
      addSpacer();
      
      addButton(
            "\u00AB " + resources.getString("Intro.OverviewLink"),
            new ActionListener() {
               public void actionPerformed(ActionEvent event) {
                  fireClosed(OverviewOptions.class.getName());
               }
            });
      addSpacer();
   }

   private void registerControls() {
      registerListener(colorPicker);
      registerListener(transparencySlider);
      registerListener(trailSlider);
   }
   
   @Override
   protected void loadConfig(Config config) {
      // Color.decode accepts decimal, hex or octal strings, so "#336699" yields RGB 51, 102, 153.
      // A malformed value throws NumberFormatException, and the alpha and trail loads that follow
      // never run.
      Color color = Color.decode(config.getValue("intro", "color"));
      colorPicker.setColor(color);
      
      int alpha = config.getInt("intro", "alpha.intensity");
      transparencySlider.setValue(alpha);
      
      int trail = config.getInt("intro", "trail");
      trailSlider.setValue(trail);
   }
   
   @Override
   protected void saveConfig(Config config) {
      // Each value is written back as a string; the sliders return a Number, and intValue drops
      // any fraction.
      config.setValue("intro", "color", Utilities.toHexString(colorPicker.getColor()));
      config.setValue("intro", "alpha.intensity",
            Integer.toString(transparencySlider.getValue().intValue()));
      config.setValue("intro", "trail", Integer.toString(trailSlider.getValue().intValue()));
   }

   /**
    * Modeless, always-on-top frame that previews the intro animation.
    */
   public static class PreviewWindow extends JFrame {

      /**
       * Shared by every caller and by closeHandler. showWindow creates it once and then only
       * reuses it, because closing just hides the frame.
       */
      static PreviewWindow instance = null;
      private KeyboardCanvas previewPanel;
      
      // Hides the shared preview once the trace has finished playing.
      private static final TraceListener closeHandler = new TraceListener() {
         // One static handler serves every layer, so it detaches itself from the painter that
         // fired before hiding the window. It reads instance, which showWindow must already have
         // set.
         public void traceUpdated(final TraceEvent event) {
            ((TracePainter) event.getSource()).removeTraceListener(this);
            instance.setVisible(false);         
         }
      };

      /**
       * The constructor already makes the frame visible, so a first showWindow call finds it
       * visible and only brings it forward.
       */
      public PreviewWindow(KeyboardLayout layout) {
         // The bundle name is built from this class's package, so it resolves to
         // com.dorralix.controller.config.Resources.
         final ResourceBundle resources = ResourceBundle.getBundle(
             getClass().getPackage().getName() + ".Resources");
         setTitle(resources.getString("Intro.PreviewWindowTitle"));
         Container this_ = getContentPane();
         this_.setLayout(new BorderLayout());

         previewPanel = new KeyboardCanvas(layout);
         layout.getAspectRatio();

         JPanel displayPanel = new JPanel();
         displayPanel.setLayout(new BorderLayout());
         displayPanel.add(previewPanel, BorderLayout.CENTER);
         
         // The canvas reports size changes as deltas: a 300x300 frame with dx = 20 and dy = -10
         // becomes 320x290, and is then laid out again and re-centered.
         previewPanel.setScroller(new Callback() {
            public void onChange(int dx, int dy) {
               setSize(new Dimension( getWidth() + dx, getHeight() + dy ));
               // Calling invalidate and then validate lays out the children at the new size right
               // away instead of waiting for a later layout pass.
               invalidate();
               validate();
               setLocationRelativeTo(null);
            }
         });
         this_.add(displayPanel, BorderLayout.CENTER);

         JPanel closePanel = new JPanel();
         closePanel.setBackground(Color.WHITE);
         closePanel.setBorder(new MatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
         JButton closeButton = new JButton(resources.getString("Intro.PreviewWindowCloseLink"));
         closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
               // Hiding rather than disposing keeps the shared instance usable for the next
               // showWindow.
               setVisible(false);
            }
         });
         closePanel.add(closeButton);
         displayPanel.add(closePanel, BorderLayout.SOUTH);

         // Starts at 300x300, centered on the screen because the location is relative to null.
         setSize(new Dimension(300, 300));
         setLocationRelativeTo(null);
         setAlwaysOnTop(true);
         setVisible(true);
      }
      
      /**
       * Locking on the class stops two callers from each creating a window. The layout argument is
       * used only on creation and ignored after that, and every call brings the window forward and
       * re-centers it.
       */
      public static PreviewWindow showWindow(KeyboardLayout layout) {
         synchronized (PreviewWindow.class) {
            if (instance == null) {
               instance = new PreviewWindow(layout);
            }
            if (!instance.isVisible()) {
               instance.setVisible(true);
            }
            instance.toFront();
            instance.setLocationRelativeTo(null);
            return instance;
         }
      }
      
      public void updatePreview(Color color, float alpha, int trail) {
         // Each call adds a new layer with closeHandler attached, which hides this shared window
         // once the layer's painter reports a trace update.
         previewPanel.addColorLayer(color, alpha, trail, closeHandler);
      }
   }
}
