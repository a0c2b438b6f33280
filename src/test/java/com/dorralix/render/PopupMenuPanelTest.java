package com.dorralix.render;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dorralix.canvas2.CandidateList;
import com.dorralix.canvas2.Choice;
import com.dorralix.canvas2.Notifier;
import com.dorralix.canvas2.WritingCanvas;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The suggestion strip beside the edit buffer, joined as the Controller joins them.
 */
class PopupMenuPanelTest {

    /** Hands a traced word to the buffer as the engine's bridge does. */
    static class Bridge extends Notifier {
        void word(String... texts) {
            List choices = new java.util.ArrayList();
            for (String text : texts) {
                choices.add(new Choice(text, text));
            }
            processItem(new CandidateList(choices, 4, false));
        }
    }

    @Test
    void choosingAnAlternativeOnTheStripReplacesTheWord() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Bridge bridge = new Bridge();
            WritingCanvas canvas = new WritingCanvas();
            bridge.setSink(canvas);
            canvas.setPreferredSize(new Dimension(300, 70));
            canvas.setDeleteMode(true);
            PopupMenuPanel strip = new PopupMenuPanel();
            strip.setModel(canvas);
            strip.setPreferredSize(new Dimension(300, 35));
            JFrame frame = new JFrame();
            frame.add(canvas, BorderLayout.NORTH);
            frame.add(strip, BorderLayout.SOUTH);
            frame.pack();
            try {
                bridge.word("hello", "hallo");
                // Lay out the strip's items: "Hello", "Hallo" and the dropdown.
                strip.paint(new BufferedImage(300, 35, BufferedImage.TYPE_INT_RGB).createGraphics());
                strip.dispatchEvent(new MouseEvent(strip, MouseEvent.MOUSE_PRESSED, 0, 0, 180, 17, 1, false));
                strip.dispatchEvent(new MouseEvent(strip, MouseEvent.MOUSE_RELEASED, 0, 0, 180, 17, 1, false));
                assertEquals(List.of("Hallo"), canvas.getWords());
            } finally {
                frame.dispose();
            }
        });
    }

    @Test
    void clickingTheStartupMessageSelectsNothing() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PopupMenuPanel strip = new PopupMenuPanel();
            strip.setModel(new WritingCanvas());
            strip.setSize(300, 35);
            strip.setMessage("From A to Z", Color.WHITE, false);
            strip.paint(new BufferedImage(300, 35, BufferedImage.TYPE_INT_RGB).createGraphics());
            strip.dispatchEvent(new MouseEvent(strip, MouseEvent.MOUSE_PRESSED, 0, 0, 150, 17, 1, false));
            strip.dispatchEvent(new MouseEvent(strip, MouseEvent.MOUSE_RELEASED, 0, 0, 150, 17, 1, false));
        });
    }
}
