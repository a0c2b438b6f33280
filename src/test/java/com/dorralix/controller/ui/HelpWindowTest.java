package com.dorralix.controller.ui;

import static com.dorralix.controller.ControllerTest.onEdt;
import static org.junit.jupiter.api.Assertions.*;

import com.dorralix.controller.config.ConfigDialogTest;
import com.dorralix.controller.resources.Resources;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;

class HelpWindowTest {

	static HelpFrame frame(boolean welcome, String topic) throws Exception {
		return new HelpFrame(welcome, null,
				new HelpParser(Resources.getResourceAsStream("help/help.cfg")), topic);
	}

	/** The text pane of the Help Contents tab: the one showing a page of the topic tree. */
	static JTextPane contentsPane(HelpFrame frame) {
		for (JTextPane pane : ConfigDialogTest.find(frame.getContentPane(), JTextPane.class, new ArrayList<>()))
			if (pane.getEditorKit() instanceof HelpEditorKit)
				return pane;
		throw new AssertionError("no help contents pane");
	}

	static String text(JTextPane pane) throws Exception {
		return pane.getDocument().getText(0, pane.getDocument().getLength());
	}

	@Test
	void welcomeWindowFromShippedHelpHasFiveTabs() throws Exception {
		onEdt(() -> {
			HelpFrame frame = frame(true, null);
			List<String> tabs = new ArrayList<>();
			for (JButton button : ConfigDialogTest.find(frame.getContentPane(), JButton.class, new ArrayList<>()))
				if (button.getUI() instanceof TabButtonUI)
					tabs.add(button.getText());
			assertEquals(List.of("Quick Start", "What's New", "FAQ", "Help Contents", "About"), tabs);
			assertTrue(frame.getTitle().startsWith("Welcome to "), frame.getTitle());
			frame.dispose();
			return null;
		});
	}

	@Test
	void clickOnLinkOpensItsPage() throws Exception {
		onEdt(() -> {
			HelpFrame frame = frame(false, "Writing");
			frame.validate();
			JTextPane pane = contentsPane(frame);
			assertTrue(text(pane).startsWith("Writing\n"));
			Rectangle link = pane.modelToView(text(pane).indexOf("Tracing a word") + 2);
			pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, 0, 0,
					link.x, link.y + link.height / 2, 1, false));
			assertTrue(text(pane).startsWith("Tracing a word\n"), text(pane));
			frame.dispose();
			return null;
		});
	}

	@Test
	void searchFindsPageAndOpensIt() throws Exception {
		onEdt(() -> {
			HelpFrame frame = frame(false, null);
			JTextField field = ConfigDialogTest.find(frame.getContentPane(), JTextField.class, new ArrayList<>()).get(0);
			field.setText("Six-sided");
			field.postActionEvent();
			JList results = ConfigDialogTest.find(frame.getContentPane(), JList.class, new ArrayList<>()).get(0);
			assertEquals(1, results.getModel().getSize());
			results.setSelectedIndex(0);
			assertTrue(text(contentsPane(frame)).startsWith("About different keyboard layouts\n"));
			frame.dispose();
			return null;
		});
	}

	@Test
	void keyWithoutValueIsLineParseException() {
		LineParseException e = assertThrows(LineParseException.class,
				() -> new HelpParser(new ByteArrayInputStream("[FAQ]\n<Main>\ntabTitle=\n".getBytes())));
		assertEquals(3, e.getLine());
	}
}
