package com.dorralix.gamecanvas;

import com.dorralix.keyboard.KeyboardCanvas;

import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.swing.JPanel;

public abstract class GameScreen extends JPanel {
  /**
   * setSource must be called before openStream or repaintView, because both use this field without
   * a null check.
   */
  private ResourceSource source;

  public GameScreen() {
    // Declares that the panel paints every pixel it covers.
    setOpaque(true);
  }

  public abstract void show(Payload payload);

  public abstract void paintFrame(KeyboardCanvas canvas, BufferedImage frame, boolean greyFlag);

  public abstract void init();

  public InputStream openStream() {
    return source.openStream();
  }

  /** Sets the source from which this view pulls its resources. */
  public final void setSource(ResourceSource source) {
    this.source = source;
  }

  /** Asks the resource source to update. */
  public final void repaintView() {
    source.update();
  }
}
