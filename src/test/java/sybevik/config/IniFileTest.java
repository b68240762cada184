/*
 * Round-trips IniFile: load a file, read and edit its sections, save, then load it again. The
 * checks are that values keep everything after the first equals sign and that keys and sections
 * keep their order. A missing file reads as empty and is only created by save.
 */
package sybevik.config;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IniFileTest {

	@TempDir
	Path dir;

	/**
	 * Collects the keys in getEntries order, so the tests can compare order as well as content.
	 */
	static List<String> keys(Section section) {
		List<String> keys = new ArrayList<>();
		for (Object o : section.getEntries()) {
			keys.add((String) ((Map.Entry) o).getKey());
		}
		return keys;
	}

	@Test
	void loadsEditsAndSavesInOrder() throws Exception {
		Path file = dir.resolve("a.ini");
		// A comment line, spaces around the equals sign, a value containing equals signs, and a
		// blank line between sections.
		Files.writeString(file, "; settings\n[first]\nb = 2\na=x=y\n\n[second]\nkey = value\n");
		IniFile ini = new IniFile(file.toString());
		// Only the first equals sign separates, so "a=x=y" gives key a the value "x=y".
		assertEquals("x=y", ini.getSection("first").get("a"));
		// Keys keep file order, not sorted order.
		assertEquals(List.of("b", "a"), keys(ini.getSection("first")));
		assertNull(ini.getSection("first").get("missing"));
		assertNull(ini.getSection("third"));

		// Replacing b keeps its position before a, as the reload checks.
		ini.getSection("first").put("b", "3");
		ini.getOrCreateSection("third").put("z", "1");
		ini.save();

		IniFile back = new IniFile(file.toString());
		assertEquals("3", back.getSection("first").get("b"));
		assertEquals(List.of("b", "a"), keys(back.getSection("first")));
		assertEquals("value", back.getSection("second").get("key"));
		assertEquals("1", back.getSection("third").get("z"));
		// A created section is written after the ones that were loaded.
		assertTrue(Files.readString(file).indexOf("[second]") < Files.readString(file).indexOf("[third]"));
	}

	@Test
	void missingFileIsEmptyUntilSaved() throws Exception {
		Path file = dir.resolve("new.ini");
		IniFile ini = new IniFile(file.toString());
		assertNull(ini.getSection("any"));
		// Reading a missing file neither fails nor creates it.
		assertFalse(Files.exists(file));
		ini.getOrCreateSection("s").put("k", "v");
		ini.save();
		// Save writes "key = value" lines and a blank line after each section.
		assertEquals("[s]\nk = v\n\n", Files.readString(file));
	}
}
