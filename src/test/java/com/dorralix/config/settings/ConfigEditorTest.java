package com.dorralix.config.settings;

import static org.junit.jupiter.api.Assertions.*;

import com.dorralix.config.Config;
import com.dorralix.config.ConfigTest;
import com.dorralix.config.FontProperty;
import com.dorralix.config.IntProperty;
import com.dorralix.config.Specification;
import com.dorralix.controller.config.ConfigDialogTest;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class ConfigEditorTest {

	static Config config() throws Exception {
		Specification specification = new Specification();
		specification.addProperty(new IntProperty("keyboard", "opacity", "100", 2, 0, 100, true));
		specification.addProperty(new FontProperty("feedback", "font", "Arial-PLAIN-12", 2));
		return ConfigTest.config(specification);
	}

	// Selects the property in the editor's tree, as a click does, and returns its editor.
	static Component select(ConfigEditor editor, String name, Class type) {
		JTree tree = editor.tree;
		for (int row = 0; row < tree.getRowCount(); row++) {
			TreePath path = tree.getPathForRow(row);
			if (path.getLastPathComponent().toString().equals(name)) {
				tree.setSelectionPath(path);
				return (Component) ConfigDialogTest.find(editor.getSplitPane(), type, new ArrayList<>()).get(0);
			}
		}
		return null;
	}

	@Test
	void rangeSliderChangeReachesTheConfig() throws Exception {
		ConfigEditor editor = new ConfigEditor(config(), ConfigEditor.LEVEL_ADVANCED);
		RangeSliderPanel slider = (RangeSliderPanel) select(editor, "opacity", RangeSliderPanel.class);
		slider.setValue(40);
		assertEquals(40, editor.getConfig().getInt("keyboard", "opacity"));
	}

	@Test
	void valueThePropertyRefusesIsNotStored() throws Exception {
		ConfigEditor editor = new ConfigEditor(config(), ConfigEditor.LEVEL_ADVANCED);
		JTextField field = (JTextField) select(editor, "font", JTextField.class);
		field.setText("Arial-HEAVY-12");
		field.postActionEvent();
		assertEquals("Arial-PLAIN-12", editor.getConfig().getValue("feedback", "font"));
		field.setText("Arial-BOLD-14");
		field.postActionEvent();
		assertEquals("Arial-BOLD-14", editor.getConfig().getValue("feedback", "font"));
	}
}
