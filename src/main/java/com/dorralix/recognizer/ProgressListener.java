package com.dorralix.recognizer;

/**
 * Interface for receiving progress bar events.
 */
public interface ProgressListener
{
  /**
   * Both loaders finish by reporting current equal to max.
   */
  void onProgress(int current, int max);
}
