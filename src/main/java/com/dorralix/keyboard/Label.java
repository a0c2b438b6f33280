package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
* Draws the label on a key.
*/
public class Label implements Cloneable
{
  private static final String FONT_TAG = "font";
  private static final String COLOR_TAG = "color";
  private static final String TEXT_TAG = "text";
  private static final String NAME_TAG = "name";
  private static final String STYLE_TAG = "style";
  private static final String SIZE_TAG = "size";
  private static final String FILL_TAG = "fill";
  private static final String BORDER_TAG = "border";
  private static final Color DEFAULT_FILL = Color.BLACK;
  private static final Color DEFAULT_BORDER = Color.BLACK;
  private static final String DEFAULT_TEXT = "?";
  private static final String DEFAULT_FONT_NAME = "Serif";
  private static final int DEFAULT_STYLE = Font.PLAIN;
  private static final int DEFAULT_SIZE = 18;
  private Font font = new Font(DEFAULT_FONT_NAME, DEFAULT_STYLE, DEFAULT_SIZE);
  private Color fillColor = DEFAULT_FILL;
  private Color borderColor = DEFAULT_BORDER;
  private String text = DEFAULT_TEXT;

  /**
  * Sets a parameter from the specified XML element.
  * @param e Element to extract the parameter information from.
  * @throws ParseException if an XML parsing error occurs.
  */
  protected final void setParameter(Element e)
    throws ParseException
  {
    // Tag names match case-insensitively, so "Font" and "FONT" both select the font branch. Any
    // other tag goes to setNonStandardParameter, which ignores it unless a subclass overrides it.
    String tagName = e.getTagName();
    if (tagName.equalsIgnoreCase(FONT_TAG)) {
      parseFont(e);
    }
    else if (tagName.equalsIgnoreCase(COLOR_TAG)) {
      parseColor(e);
    }
    else if (tagName.equalsIgnoreCase(TEXT_TAG)) {
      parseText(e);
    }
    else {
      setNonStandardParameter(e);
    }
  }

  /**
  * Parses a font element.
  */
  private void parseFont(Element elem)
    throws ParseException
  {
    // -1 means "not given". An explicit style or size of -1 in the XML therefore also falls back
    // to the default. If a child tag repeats, the last one wins.
    String fontName = null;
    int fontStyle = -1;
    int fontSize = -1;
    NodeList nodeList = elem.getChildNodes();
    int length = nodeList.getLength();
    for (int i = 0; i < length; i++) {
      // Children for which toElement yields null, such as text between tags, are skipped.
      Element e = KeyboardLayout.toElement(nodeList.item(i));
      if (e != null) {
        String tagName = e.getTagName();
        if (tagName.equalsIgnoreCase(NAME_TAG)) {
          fontName = fetchString(e);
        }
        else if (tagName.equalsIgnoreCase(STYLE_TAG)) {
          fontStyle = fetchInt(e);
        }
        else if (tagName.equalsIgnoreCase(SIZE_TAG)) {
          fontSize = fetchInt(e);
        }
      }
    }
    if (fontName == null) {
      fontName = DEFAULT_FONT_NAME;
    }
    if (fontStyle == -1) {
      fontStyle = DEFAULT_STYLE;
    }
    if (fontSize == -1) {
      fontSize = DEFAULT_SIZE;
    }
    // Each font element replaces the whole font. Parts it leaves out revert to the defaults, not
    // to the previous font's values.
    setFont(new Font(fontName, fontStyle, fontSize));
  }

  /**
  * Parses a color element.
  */
  private void parseColor(Element elem)
    throws ParseException
  {
    // These locals shadow the fields. A color element that omits fill or border resets that color
    // to black instead of keeping the current one.
    Color fillColor = null;
    Color borderColor = null;
    NodeList nodeList = elem.getChildNodes();
    int length = nodeList.getLength();
    for (int i = 0; i < length; i++) {
      Element e = KeyboardLayout.toElement(nodeList.item(i));
      if (e != null) {
        String nodeName = e.getTagName();
        if (nodeName.equalsIgnoreCase(FILL_TAG)) {
          fillColor = fetchColor(e);
        }
        else if (nodeName.equalsIgnoreCase(BORDER_TAG)) {
          borderColor = fetchColor(e);
        }
      }
    }
    if (fillColor == null) {
      fillColor = DEFAULT_FILL;
    }
    if (borderColor == null) {
      borderColor = DEFAULT_BORDER;
    }
    setFillColor(fillColor);
    setBorderColor(borderColor);
  }

  /**
  * Parses a text element.
  */
  private void parseText(Element elem)
    throws ParseException
  {
    // A null node value, as DOM gives for a single non-text child, falls back to "?".
    String text = fetchString(elem);
    if (text == null) {
      text = DEFAULT_TEXT;
    }
    setText(text);
  }

  /**
  * Fetches a string.
  */
  private String fetchString(Element e)
    throws ParseException
  {
    NodeList nodeList = e.getChildNodes();
    // Exactly one child node is required. An empty element has zero children and also throws, with
    // the same "multiple" message.
    if (nodeList.getLength() == 1) {
      return nodeList.item(0).getNodeValue();
    }
    else {
      throw new ParseException(
        "Multiple child nodes not expected for node " + e);
    }
  }

  /**
  * Fetches an int.
  */
  private int fetchInt(Element e)
    throws ParseException
  {
    NodeList nodeList = e.getChildNodes();
    if (nodeList.getLength() == 1) {
      int value = -1;
      try {
        // Integer.parseInt rejects surrounding whitespace, so " 12" fails while "12" gives 12.
        value = Integer.parseInt(nodeList.item(0).getNodeValue());
      }
      catch (NumberFormatException nfe) {
        throw new ParseException(
          "Invalid number format specified for node " + nodeList.item(0),
          nfe);
      }
      return value;
    }
    else {
      throw new ParseException(
        "Multiple child nodes not expected for node " + e);
    }
  }

  /**
  * Fetches a color.
  */
  private Color fetchColor(Element e)
    throws ParseException
  {
    NodeList nodeList = e.getChildNodes();
    if (nodeList.getLength() == 1) {
      Color color = null;
      try {
        // Color.decode accepts decimal, "0x"/"#" hex and leading-zero octal, for example "#FF0000"
        // gives pure red.
        color = Color.decode(nodeList.item(0).getNodeValue());
      }
      catch (NumberFormatException nfe) {
        throw new ParseException(
          "Invalid color format specified for node " + nodeList.item(0),
          nfe);
      }
      return color;
    }
    else {
      throw new ParseException(
        "Multiple child nodes not expected for node " + e);
    }
  }

  /**
  * Method invoked when a non-standard parameter is encountered.
  * This method can be overridden to add support for non-standard parameters.
  * @param e Element to extract the parameter information from.
  * @throws ParseException if an XML parsing error occurs.
  */
  protected void setNonStandardParameter(Element e)
    throws ParseException
  {
  }

  /**
  * Draws the regular (unselected) label.
  * @param g1d Graphics context.
  * @param bounds Label bounds in keyboard coordinates.
  */
  public void drawLabel(Graphics2D g1d, Rectangle2D.Double bounds)
  {
    drawLabel(g1d, bounds, getFillColor(), getBorderColor());
  }

  /**
  * Draws the label using the specified colors.
  * @param g1d Graphics context.
  * @param bounds Label bounds in keyboard coordinates.
  */
  public void drawLabel(Graphics2D g1d, Rectangle2D.Double bounds,
    Color fillColor, Color borderColor)
  {
    drawLabelStr(g1d, bounds, fillColor, borderColor, text);
  }

  /**
  * Draws the label string.
  * @param g1d Graphics context.
  * @param bounds Label bounds in keyboard coordinates.
  * @param text Label text.
  */
  protected void drawLabelStr(Graphics2D g1d, Rectangle2D.Double bounds,
    Color fillColor, Color borderColor, String text)
  {
    g1d.setColor(fillColor);
    g1d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
      RenderingHints.VALUE_ANTIALIAS_ON);
    GlyphRenderer.drawFittedText(g1d, font, text, bounds);
  }

  /**
  * Gets the font to use for the label.
  * @return Font used for the label.
  */
  public Font getFont()
  {
    return this.font;
  }

  /**
  * Gets the interior fill color of the label.
  * @return Selected interior fill color.
  */
  public Color getSelectedFillColor()
  {
    // No separate selected color is stored; this returns the same value as getFillColor.
    return this.fillColor;
  }

  /**
  * Gets the interior fill color of the label.
  * @return Interior fill color.
  */
  public Color getFillColor()
  {
    return this.fillColor;
  }

  /**
  * Gets the border color around the label.
  * @return Selected border color.
  */
  public Color getSelectedBorderColor()
  {
    return this.borderColor;
  }

  /**
  * Gets the border color around the label.
  * @return Border color.
  */
  public Color getBorderColor()
  {
    return this.borderColor;
  }

  /**
  * Gets the label text.
  * @return Label text.
  */
  public String getText()
  {
    return this.text;
  }

  /**
  * Sets the font used to draw the key's text label.
  * @param font Text label font.
  */
  public void setFont(Font font)
  {
    this.font = font;
  }

  /**
  * Sets the interior fill color.
  * @param fillColor Key's interior fill color.
  */
  public void setFillColor(Color fillColor)
  {
    this.fillColor = fillColor;
  }

  /**
  * Sets the border color.
  * @param borderColor Key's border color.
  */
  public void setBorderColor(Color borderColor)
  {
    this.borderColor = borderColor;
  }

  /**
  * Sets the label text.
  * @param text Label text.
  */
  public void setText(String text)
  {
    this.text = text;
  }

  /**
  * Extension point to update the label when the key state changes.
  * @param newState New key state.
  */
  protected void newKeyState(int newState)
  {
  }

  /**
  * Cleans up the resources used by this label.
  */
  public void dispose()
  {
    // After dispose, drawLabel passes null colors and text onward.
    this.font = null;
    this.fillColor = null;
    this.borderColor = null;
    this.text = null;
  }

  /**
  * Clones this label.
  * @return Clone of this label.
  */
  @Override
  public Object clone()
  {
    Label clone = null;
    try {
      // The copy shares font, colors and text. Font, Color and String expose no mutators, so the
      // shared values cannot change through either label.
      clone = (Label)super.clone();
    }
    catch (CloneNotSupportedException e) {
      // Label implements Cloneable, so this branch is unreachable for Label and its subclasses.
      throw new InternalError("Clone failed");
    }
    return clone;
  }
}
