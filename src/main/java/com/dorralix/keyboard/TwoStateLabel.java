package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** A label that switches between two sub-labels depending on the key state. */
public class TwoStateLabel extends Label {
    /** Label shown while no trigger modifier is active */
    private Label pressedLabel;

    /** Label shown while a trigger modifier is active */
    private Label releasedLabel;

    /** Show first - or second - state? */
    private boolean showFirst = true;

    /** Key state modifiers that trigger a switch to the second label */
    private int keyCodeTrigger = 0;
    
    /** Parse a label node */
    private Label parseLabel(Element labelNode) throws ParameterException {
        Label l = null;

        // A class attribute is required to pick the Label implementation.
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
            // Text, comment and other non-element children are skipped, when toElement yields
            // null.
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
                // The first label child fills pressedLabel. Every later one overwrites
                // releasedLabel, so only the last extra label is kept.
                if (pressedLabel == null)
                    pressedLabel = parseLabel(parameter);
                else
                    releasedLabel = parseLabel(parameter);
            } catch (ParameterException e) {
                throw new ParseException("Cannot instantiate sub-label", e);
            }
        } else if (nodeName.equalsIgnoreCase(KEY_CODE_TRIGGER_TAG)) {  // Parse a key state trigger
            // Unknown modifier names (-1) are ignored. Several trigger elements are ORed together.
            int modifierCode = KeyboardCanvas.nameToModifierCode(fetchString(parameter));
            if (modifierCode != -1) {
                keyCodeTrigger |= modifierCode;
            }
            
        }
    }

    /** Fetch a XML element string value */
    private String fetchString(Element e) throws ParseException {
        NodeList n = e.getChildNodes();
        // Exactly one child node is required. An empty element also throws here.
        if (n.getLength() == 1) {
            return n.item(0).getNodeValue();
        }

        throw new ParseException("Multiple child nodes not expected "
                                 + "for node " + e);
    }

    /** Draw this label */
    @Override
    public void drawLabel(Graphics2D g, Rectangle2D.Double bounds, Color foreground, Color background) {
        // Both sub-labels must have been parsed, or drawing the missing one dereferences null.
        if (showFirst) {
            pressedLabel.drawLabel(g, bounds, foreground, background);
        } else {
            releasedLabel.drawLabel(g, bounds, foreground, background);
        }
    }

    /** Get the label fill color */
    @Override
    public Color getFillColor() {
        if (showFirst)
            return pressedLabel.getFillColor();

        return releasedLabel.getFillColor();
    }

    /** Get the label border color */
    @Override
    public Color getBorderColor() {
        if (showFirst)
            return pressedLabel.getBorderColor();

        return releasedLabel.getBorderColor();
    }

    /** React on change in key state */
    @Override
    protected void newKeyState(int keyState) {
        super.newKeyState(keyState);

        int keyCodeTrig = keyCodeTrigger;

        // Compare key state with key state modifiers by trying to match 1 bits in both integers
        int lastBit = 32;
        int keysPressed = 1 << (lastBit - 1);
        boolean match = false;
        for (int i = 0; i <= lastBit; i++) {
            if ((keysPressed & keyState) != 0 && (keysPressed & keyCodeTrig) != 0) {
                match = true;
                break;
            } else {
                keyState = keyState << 1;
                keyCodeTrig = keyCodeTrig << 1;
            }
        }

        showFirst = !match;
    }

    // Two-state label tags
    private static final String KEY_CODE_TRIGGER_TAG = "key.code.trigger";
}
