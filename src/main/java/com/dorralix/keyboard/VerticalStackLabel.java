package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** A label that is composed of other labels stacked vertically. */
public class VerticalStackLabel extends Label {    
    /** List of sub-labels */
    private List labels = Collections.synchronizedList(new ArrayList());
    
    /** Parse a sub-label XML node */
    private Label parseLabel(Element labelNode) throws ParameterException {
        Label l = null;
        
        Attr classAttribute = labelNode.getAttributeNode("class");
        if (classAttribute == null)
            throw new ParameterException("Label node " + labelNode + " does not contain the required "
                                         + "class \"" + "class" + "\" attribute");
        
        String className = classAttribute.getValue();
        
        try {
            l = (Label) KeyboardLayout.instantiate(className, Label.class);
        } catch (LayoutException r) {
            throw new ParameterException("Instantiation failed - " + r.getMessage(), r);
        }
        
        /* Label properties are encoded as XML children of the label
         * XML node */
        NodeList parameters = labelNode.getChildNodes();
        int size = parameters.getLength();
        for (int i = 0; i < size; i++) {
            Element e = KeyboardLayout.toElement(parameters.item(i));
            if (e != null) {
                try {
                    l.setParameter(e);
                } catch (ParseException r) {
                    throw new ParameterException("Error setting parameter "
                                                 + "node " + e, r);
                }
            }
        }
        
        return l;
    }
    
    /** Set a parameter in this key */
    @Override
    protected void setNonStandardParameter(Element parameter) throws ParseException {
        String nodeName = parameter.getNodeName();
        if (nodeName.equalsIgnoreCase("label")) {   // Parse a sub-label parameter
            try {
                Label l = parseLabel(parameter);
                // Sub-labels are stacked in the order they appear in the XML.
                labels.add(l);
            } catch (ParameterException e) {
                throw new ParseException("Cannot instantiate sub-label", e);
            }
        }
    }
    
    /** Draw this label */
    @Override
    public void drawLabel(Graphics2D g, Rectangle2D.Double bounds, Color foreground, Color background) {
        double x = bounds.x;
        double y = bounds.y;
        // A synchronizedList does not lock its iterator, so iterating must hold the list's own
        // lock.
        synchronized (labels) {
            int size = labels.size();
            // Every cell takes the full width and 1/n of the height, and cells stack vertically. Three
            // labels in 90x60 give 90x20 cells at (0,0), (0,20) and (0,40). With no labels the
            // division yields infinity, but nothing is drawn.
            double cellHeight = bounds.height / size;
            double cellWidth = bounds.width;
            int i = 0;
            Iterator iter = labels.iterator();
            while (iter.hasNext()) {
                Rectangle2D.Double cellBounds =
                    new Rectangle2D.Double(x, y + i * cellHeight, cellWidth, cellHeight);

                Label l = (Label) iter.next();
                l.drawLabel(g, cellBounds, foreground, background);
                i++;
            }
        }
    }
}
