package com.dorralix.controller.config;

import static org.junit.jupiter.api.Assertions.*;

import com.dorralix.config.settings.ConfigDialog;
import com.dorralix.config.settings.RangeSliderPanel;
import com.dorralix.controller.Controller;
import com.dorralix.controller.ControllerWindows;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class ConfigDialogTest {

	/** Every component of the type in the tree under c, depth first. */
	public static <T> List<T> find(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				find((Container) child, type, found);
		}
		return found;
	}

	static AbstractButton button(Container c, String text) {
		for (AbstractButton button : find(c, AbstractButton.class, new ArrayList<>()))
			if (button.getText().equals(text))
				return button;
		return null;
	}

	static String saved() {
		try {
			return new String(Files.readAllBytes(Paths.get("data/cache/config.xml")), "UTF-8");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static Page shownPage(ConfigPanel panel) {
		for (Component page : panel.getComponents())
			if (page.isVisible())
				return (Page) page;
		return null;
	}

	@Test
	void dialogFromThePopupMenuShowsThePagesAndAppliesTheirChanges() throws Exception {
		SwingUtilities.invokeAndWait(ConfigDialogTest::openPagesAndApply);
	}

	static void openPagesAndApply() {
		Controller controller = Controller.create(null, new String[] { "help", "on.startup", "false" });
		controller.getConfig().setValue("handedness", "left.handed", "false");
		ConfigDialog dialog = ControllerWindows.getConfigDialog(controller, 8);
		ConfigPanel panel = find(dialog.getContentPane(), ConfigPanel.class, new ArrayList<>()).get(0);
		Page overview = (Page) panel.getComponent(0);

		// Every link of the overview opens its page, and the page's back link returns.
		List<String> opened = new ArrayList<>();
		for (AbstractButton link : find(overview, AbstractButton.class, new ArrayList<>())) {
			if (link.getText().endsWith("\u00BB")) {
				link.doClick();
				Page page = shownPage(panel);
				opened.add(page.getClass().getSimpleName());
				button(page, "\u00AB Back to overview").doClick();
				assertSame(overview, shownPage(panel));
			}
		}
		assertEquals(List.of("GraphicsOptions", "IntroOptions", "AccessibilityOptions"), opened);
		assertEquals(1, find((Container) panel.getComponent(2), RangeSliderPanel.class, new ArrayList<>()).size());

		// A runtime setting is applied to the running keyboard.
		button(overview, "Left-handed").doClick();
		assertNotNull(button(dialog.getContentPane(), "Apply and close"));
		button(dialog.getContentPane(), "Apply").doClick();
		assertTrue(controller.getConfig().getBoolean("handedness", "left.handed"));
		assertTrue(saved().contains("<left.handed>true</left.handed>"));

		// Another layout needs a restart.
		JComboBox layouts = find(overview, JComboBox.class, new ArrayList<>()).get(0);
		layouts.setSelectedIndex(1);
		assertNotNull(button(dialog.getContentPane(), "Restart and close"));
		layouts.setSelectedIndex(0);
		dialog.setConfig(controller.getConfig());
		dialog.dispose();
	}
}
