package com.dorralix.canvas2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorralix.editor.event.DictionaryEvent;
import com.dorralix.editor.event.TextEvent;
import com.dorralix.editor.event.TextListener;
import com.dorralix.editor.event.ValuesEvent;
import com.dorralix.editor.event.ViewEvent;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The edit buffer as Services.createMainPanel builds it, fed the way the engine's bridge feeds it.
 */
class WritingCanvasTest {

    /** Hands results to the buffer as the engine's bridge does. */
    static class Bridge extends Notifier {
        void word(String... texts) {
            List choices = new ArrayList();
            for (String text : texts) {
                choices.add(new Choice(text, text));
            }
            processItem(new CandidateList(choices, 4, false));
        }

        void tap(String text, int pageSize) {
            processChoice(new Choice(text, text), pageSize);
        }

        void command(String text, String... held) {
            submitEdit(new KeySequence(text, held));
        }
    }

    /** The command keys as controller.SpecialKeyMapper maps them. */
    static class Keys extends Vocabulary {
        @Override
        public Constants lookup(String code) {
            if (code.equals("##KEYCODE:BACKSPACE")) return DELETE_LAST;
            if (code.equals("##KEYCODE:CAPS_CYCLE")) return CHANGE_CASE;
            if (code.equals("##KEYCODE:UNDO")) return UNDO_CROSS_OUT;
            if (code.equals("##KEYCODE:SPACE")) return APPEND;
            return WORD;
        }
    }

    /** Records what leaves the buffer. */
    static class Output implements TextListener {
        List<String> sent = new ArrayList<>();
        List<DictionaryEvent> keys = new ArrayList<>();
        int views;

        public void valuesChanged(ValuesEvent event) { sent.add(String.join("", event.getValues())); }
        public void textChanged(TextEvent event) { }
        public void textCommitted(TextEvent event) { }
        public void viewChanged(ViewEvent event) { views++; }
        public void dictionaryChanged(DictionaryEvent event) { keys.add(event); }
    }

    JFrame frame;
    WritingCanvas canvas;
    Bridge bridge = new Bridge();
    Output output = new Output();

    @BeforeEach
    void setUp() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            canvas = new WritingCanvas();
            bridge.setSink(canvas);
            canvas.setExtendedMenu(false);
            canvas.setPreferredSize(new java.awt.Dimension(400, 70));
            canvas.addDocumentListener(output);
            canvas.setCommandResolver(new Keys());
            canvas.setAutoCorrect(true);
            canvas.setDeleteMode(true);
            frame = new JFrame();
            frame.add(canvas);
            frame.pack();
        });
    }

    @AfterEach
    void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    String text() {
        return String.join("", canvas.getWords());
    }

    void stroke(int... xy) {
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, xy[0], xy[1], 1, false));
        for (int i = 2; i < xy.length; i += 2) {
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, 0, xy[i], xy[i + 1], 1, false));
        }
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0,
            xy[xy.length - 2], xy[xy.length - 1], 1, false));
    }

    @Test
    void wordsAndATapLeaveFormattedInOrderAsOneValuesEvent() throws Exception {
        onEdt(() -> {
            bridge.word("hello", "hell");
            bridge.word("world");
            bridge.tap(".", 0x22);
            bridge.word("again");
            canvas.clearAll();
        });
        assertEquals(List.of("Hello world. Again"), output.sent);
        assertEquals(0, canvas.getItemCount());
    }

    @Test
    void tappedLettersJoinIntoOneWord() throws Exception {
        onEdt(() -> {
            bridge.tap("h", 2);
            bridge.tap("i", 2);
            bridge.word("world");
        });
        assertEquals("Hi world", text());
    }

    @Test
    void commandKeysGoToTheTextOutput() throws Exception {
        onEdt(() -> bridge.command("c", "##KEYCODE:LEFT_CTRL"));
        assertEquals("c", output.keys.get(0).getDictionary().getText());
        assertEquals("##KEYCODE:LEFT_CTRL", output.keys.get(0).getDictionary().getExtendedKeys()[0]);
    }

    @Test
    void deleteLastAndChangeCase() throws Exception {
        onEdt(() -> {
            bridge.word("hello");
            bridge.word("world");
            bridge.tap("##KEYCODE:CAPS_CYCLE", 2);
        });
        assertEquals("Hello World", text());
        onEdt(() -> bridge.tap("##KEYCODE:CAPS_CYCLE", 2));
        assertEquals("Hello WORLD", text());
        onEdt(() -> bridge.tap("##KEYCODE:BACKSPACE", 2));
        assertEquals("Hello ", text());
        onEdt(() -> {
            bridge.word("a");
            bridge.tap("##KEYCODE:CAPS_CYCLE", 2);
            bridge.tap("##KEYCODE:CAPS_CYCLE", 2);
        });
        assertEquals("Hello a", text());
    }

    @Test
    void aTappedSuffixJoinsTheWordTwoItemsBeforeIt() throws Exception {
        onEdt(() -> {
            bridge.word("use");
            bridge.tap(" ", 10);
            bridge.tap("d", 2);
            bridge.tap(" ", 10);
        });
        assertEquals("Used ", text());
        assertEquals("d", ((Record) canvas.document.getEntityAt(0).getSelected().getValue()).getValue());
        onEdt(() -> {
            canvas.clearAll();
            bridge.tap(" ", 10);
            bridge.tap("s", 2);
            bridge.tap(" ", 10);
        });
        assertEquals(3, canvas.getItemCount());
        onEdt(() -> {
            canvas.clearAll();
            bridge.tap(" ", 10);
            bridge.tap("'", 2);
            bridge.tap("s", 2);
            bridge.tap(" ", 10);
        });
        assertEquals(4, canvas.getItemCount());
    }

    @Test
    void aDownStrokeBeforeTheSecondItemPutsTheNextWordAfterTheFirst() throws Exception {
        onEdt(() -> {
            bridge.word("hello");
            bridge.word("world");
        });
        onEdt(() -> {
            int y = canvas.getHeight() / 2;
            int x = 0;
            for (Selection hit; x < canvas.getWidth(); x++) {
                hit = canvas.document.findEntityBoundsAt(x, y);
                if (hit != null && canvas.document.indexOfEntity(hit.getCandidates()) == 1) break;
            }
            stroke(x, 5, x + 1, y, x + 2, canvas.getHeight() - 5);
            bridge.word("big");
        });
        assertEquals("Hello big world", text());
    }

    @Test
    void crossOutThenUndo() throws Exception {
        onEdt(() -> {
            bridge.word("hello");
            bridge.word("world");
            int y = canvas.getHeight() / 2;
            stroke(5, y - 3, 200, y, 395, y + 3);
        });
        assertEquals("", text());
        onEdt(() -> bridge.tap("##KEYCODE:UNDO", 2));
        assertEquals("Hello world", text());
    }

    @Test
    void wordsPastTheLeftEdgeAreSentOnAndALeftStrokeOutHidesTheBuffer() throws Exception {
        onEdt(() -> {
            for (int i = 0; i < 12; i++) {
                bridge.word("word" + i);
            }
        });
        assertTrue(output.sent.size() > 0 && canvas.getItemCount() > 0);
        assertEquals("Word0 word1 word2 word3 word4 word5 word6 word7 word8 word9 word10 word11",
            String.join("", output.sent) + text());

        onEdt(() -> {
            int y = canvas.getHeight() - 5;
            stroke(100, y, 50, y, -20, y);
        });
        assertEquals(1, output.views);
    }

    @Test
    void aSuffixWordJoinsOnlyAWordThatEndsInIt() throws Exception {
        onEdt(() -> {
            canvas.setLexicon(() -> List.of("needle", "walked").iterator());
            bridge.word("need");
            bridge.word("ed");
            bridge.word("a");
            bridge.word("ed");
            bridge.word("walk");
            bridge.word("ed");
        });
        assertEquals("Need ed a ed walked", text());
    }
}
