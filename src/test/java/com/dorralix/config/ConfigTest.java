package com.dorralix.config;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXParseException;

public class ConfigTest {

	static final String DOC = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><config>"
			+ "<window><left>true</left><width>640</width></window>"
			+ "<ink><alpha>0.5</alpha><color>#ff0000</color></ink></config>";

	static InputStream stream(String s) {
		return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
	}

	static InputStream properties() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLEncoder encoder = new XMLEncoder(out);
		encoder.writeObject(new PropertiesHeader(2));
		encoder.writeObject(new BooleanProperty("window", "left", "true", 0));
		encoder.writeObject(new StringProperty("ink", "color", "#ff0000", 0));
		encoder.close();
		return new ByteArrayInputStream(out.toByteArray());
	}

	static Config load(String doc) {
		return new Config(stream(doc), null, properties());
	}

	@Test
	void readsTypedValuesAndPropertyDescriptions() {
		Config config = load(DOC);
		assertTrue(config.getBoolean("window", "left"));
		assertEquals(640, config.getInt("window", "width"));
		assertEquals(0.5, config.getDouble("ink", "alpha"));
		assertEquals("#ff0000", config.getValue("ink", "color"));
		assertEquals(2, config.getView().size());
		assertEquals("left", ((Property) config.getView().get(0)).getName());
		assertThrows(IllegalArgumentException.class, () -> config.getValue("ink", "none"));
		assertThrows(IllegalArgumentException.class, () -> config.getValue("none", "left"));
		Config empty = load(DOC.replace("#ff0000", ""));
		assertEquals("", empty.getValue("ink", "color"));
		assertTrue(empty.setValue("ink", "color", "#00ff00"));
		assertEquals("#00ff00", empty.getValue("ink", "color"));
		assertInstanceOf(SAXParseException.class,
				assertThrows(IllegalArgumentException.class, () -> load("<config><window>")).getCause());
	}

	@Test
	void setValueIsWrittenAndReadsBackTheSame() throws Exception {
		Config config = load(DOC);
		assertTrue(config.setValue("window", "width", "800"));
		assertThrows(IllegalArgumentException.class, () -> config.setValue("window", "height", "1"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		config.writeConfig(out);
		Config again = load(out.toString(StandardCharsets.UTF_8));
		assertEquals(800, again.getInt("window", "width"));
		assertEquals("#ff0000", again.getValue("ink", "color"));
		assertTrue(again.getDifference(config).isEmpty());
	}

	@Test
	void differenceListsChangedPairs() {
		Config a = load(DOC);
		Config b = load(DOC.replace("640", "320"));
		List diff = a.getDifference(b);
		assertEquals(1, diff.size());
		Config.DiffEntry entry = (Config.DiffEntry) diff.get(0);
		assertEquals("window", entry.getSection());
		assertEquals("width", entry.getProperty());
		assertEquals("640", entry.getSourceValue());
		assertEquals("320", entry.getTargetValue());
		assertTrue(a.getDifference(null).isEmpty());
	}

	/** The config made from a specification's default settings, schema and properties. */
	public static Config config(Specification specification) throws Exception {
		ByteArrayOutputStream doc = new ByteArrayOutputStream();
		ByteArrayOutputStream schema = new ByteArrayOutputStream();
		ByteArrayOutputStream props = new ByteArrayOutputStream();
		specification.writeDefaultSettings(doc);
		specification.writeSpecification(schema);
		specification.writeProperties(props);
		return new Config(new ByteArrayInputStream(doc.toByteArray()),
				new ByteArrayInputStream(schema.toByteArray()),
				new ByteArrayInputStream(props.toByteArray()));
	}

	@Test
	void schemaRefusesAValueOutsideItsType() throws Exception {
		Specification specification = new Specification();
		specification.addProperty(new IntProperty("window", "width", "400", 8, 0, 10000));
		specification.addProperty(new BooleanProperty("window", "left", "false", 1));
		Config config = config(specification);
		assertTrue(config.setValue("window", "width", "800"));
		assertFalse(config.setValue("window", "width", "20000"));
		assertFalse(config.setValue("window", "left", "yes"));
		assertEquals(800, config.getInt("window", "width"));
		assertFalse(config.getBoolean("window", "left"));
	}
}
