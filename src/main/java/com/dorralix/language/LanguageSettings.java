package com.dorralix.language;

import java.awt.Font;

/**
 * Globally defined constants and settings for languages.
 */
public class LanguageSettings {
  /*
   * Languages currently supported.
   */
  public static final int LANGUAGE_US = 100;
  public static final int LANGUAGE_GERMAN = 110;
  public static final int LANGUAGE_KOREAN = 210;

  /**
   * Current language.
   */
  private static final int currentLanguage = LANGUAGE_US;
  
  /**
   * Fonts.
   */
  private static final Font latinFont = new Font ("SansSerif", Font.PLAIN, 18);
  /**
   * If no font with this name is installed, AWT substitutes a default font rather than failing.
   */
  private static final Font koreanFont = new Font ("Dotum", Font.PLAIN, 25);
  
  /**
   * Returns the current language that is set.
   *
   * @return current language value
   */
  public static final int getCurrentLanguage () {
    return (currentLanguage);
  }

  /**
   * Returns the language name for the current language
   *
   * @return current language name
   * @throws IllegalStateException if an invalid language state is set
   */
  public static final String getLanguageName () {
    switch (getCurrentLanguage ()) {
    case LANGUAGE_US:
      return ("U.S. English");
    case LANGUAGE_GERMAN:
      return ("Deutsch");
    case LANGUAGE_KOREAN:
      return ("Korean");
    default:
      throw new IllegalStateException ("Invalid language state");
    }
  }

  /**
   * Returns the appropriate font.
   *
   * @return current font
   * @throws IllegalStateException if an invalid language state is set
   */
  public static final Font getFont() {
    switch (getCurrentLanguage ()) {
    case LANGUAGE_US:
      return (latinFont);
    case LANGUAGE_GERMAN:
      // German shares the Latin font with U.S. English.
      return (latinFont);
    case LANGUAGE_KOREAN:
      return (koreanFont);
    default:
      throw new IllegalStateException ("Invalid language state");
    }
  }
}
