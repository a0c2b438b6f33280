/*
 * Builds a centered dialog with a prompt, a bracketed name display, and Send and Cancel buttons,
 * then edits the name one keyboard token at a time through onKey. Each key replaces the display
 * label with a fresh one at the position saved during layout. The buttons act through
 * SubmitNameAction and ResumeAction. release fades the layer out and unhooks both buttons from
 * mouse input.
 */
package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Refreshable;
import com.dorralix.listeners.Renamable;
import com.dorralix.keyboard.KeyboardLayout;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

//Allow the user to enter their name
class NameEntryPanel extends ScreenLayer {
    /**
     * Buffer length plus token length must stay below this, so a name holds at most 14 characters.
     */
    private static int maxLength = 15;
    private static Color textColor = new Color(80, 80, 220);
    /**
     * Package-private, like nameBuffer; clearListener sets it to null whatever listener is passed.
     */
    Renamable listener = null;
    private MenuButton nameLabel;
    private MenuButton sendButton;
    private MenuButton cancelButton;
    StringBuffer nameBuffer = new StringBuffer();
    private double labelX = 0;
    private double labelY = 0;

    private Refreshable sendAction = new SubmitNameAction(this);
    private Refreshable cancelAction = new ResumeAction(this);

    NameEntryPanel(Rectangle2D bounds, GameHost host) {
        super(bounds, host);
        layout();
        startFadeIn();
    }

    final void release() {
        startFadeOut();
        removeMouseListener(sendButton);
        removeMouseMotionListener(sendButton);
        removeMouseListener(cancelButton);
        removeMouseMotionListener(cancelButton);
    }

    void setListener(Renamable listener) {
        this.listener = listener;
    }

    void clearListener(Renamable listener) {
        this.listener = null;
    }

    void onKey(String token) {
        // The old label is dropped first and a new one is added at the end, even when the key
        // changes nothing.
        removeDrawable(nameLabel);

        if (token.equals("##KEYCODE:BACKSPACE")) {// delete char
            if (nameBuffer.length() > 0) {
                nameBuffer.deleteCharAt(nameBuffer.length() - 1);
            }
        } else {
            if (token.equals("##KEYCODE:SPACE")) {
                token = " ";
            }
            // Any other key code becomes empty and adds nothing; SPACE was already turned into a
            // plain space above.
            if (KeyboardLayout.isKeyCode(token)) {
                token = "";
            }
            // Trace: with 14 characters stored, a one-character token gives 15, which is not below
            // 15, so it is dropped. Multi-character tokens are added whole or not at all.
            if ((token.length() + nameBuffer.length()) < maxLength) {
                nameBuffer.append(token);
            }
        }

        // Show the new text
        nameLabel = new MenuButton("[" + nameBuffer.toString() + "]", labelX, labelY, textColor, true, true);
        addDrawable(nameLabel);
    }

    private void layout() {
        // The dialog is inset by 10% on each side, and rows sit a quarter of the inner height
        // apart, the first one half a row down. With a bounds height of 500, the inner height is
        // 400 and the spacing 100, so rows land at dy plus 50, 150, 250 and 350.
        double dx = bounds.getX() + (bounds.getWidth() * 0.1);
        double dy = bounds.getY() + (bounds.getHeight() * 0.1);
        double width = bounds.getWidth() * 0.8;
        double height = bounds.getHeight() * 0.8;
        addDrawable(new RoundedBackdrop(bounds, width, height));

        MenuButton label;
        double posX = dx + (width * 0.5);
        double verticalSpacing = height * 0.25;
        double posY = dy + (verticalSpacing * 0.5);

        label = new MenuButton("Enter name:", posX, posY, Color.WHITE, true, true);
        posY += verticalSpacing;
        label.setEnabled(false);
        addDrawable(label);

        nameLabel = new MenuButton("[" + nameBuffer.toString() + "]", posX, posY, textColor, true, true);
        // Saved so that onKey can rebuild the label in the same place.
        labelX = posX;
        labelY = posY;
        posY += verticalSpacing;
        addDrawable(nameLabel);

        sendButton = new MenuButton("Send", posX, posY, Color.WHITE, true, true);
        sendButton.setEnabled(true);
        addDrawable(sendButton);
        // Registered on the layer so that its mouse events reach the button; release removes
        // exactly these registrations.
        addMouseListener(sendButton);
        addMouseMotionListener(sendButton);
        Refreshable handler = sendAction;
        sendButton.addListener(handler);
        posY += verticalSpacing;

        cancelButton = new MenuButton("Cancel", posX, posY, Color.WHITE, true, true);
        cancelButton.setEnabled(true);
        addDrawable(cancelButton);
        addMouseListener(cancelButton);
        addMouseMotionListener(cancelButton);
        handler = cancelAction;
        cancelButton.addListener(handler);
        posY += verticalSpacing;
    }
}
