package com.dorralix.gamecanvas;

import java.io.InputStream;

/**
 * Supplies the stream and the update hook that a GameScreen delegates to.
 */
public interface ResourceSource {

  /** Requests an update from this source. */
  public void update();

  /** Returns an InputStream representing the contents of this resource. */
  public InputStream openStream();
}
