package sybevik.config;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * A named section of an INI file, holding its key/value pairs in the order
 * they were put.
 */
public final class Section {

	private IniFile file;
	private String name;
	private LinkedHashMap entries;

	/**
	 * Creates an empty section of the given file.
	 * @param file the INI file this section belongs to
	 * @param name Section name
	 */
	public Section(IniFile file, String name) {
		this.file = file;
		this.name = name;
		this.entries = new LinkedHashMap();
	}

	/**
	 * Sets a value, replacing any value the key already had.
	 * @param key the key
	 * @param value the value
	 */
	public final void put(String key, String value) {
		entries.put(key, value);
	}

	/**
	 * Gets a value
	 * @param key the key
	 * @return the value, or null if the key is absent
	 */
	public final String get(String key) {
		return (String) entries.get(key);
	}

	/**
	 * Gets the section name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Gets the key/value pairs as a set of Map.Entry, in insertion order
	 */
	public final Set getEntries() {
		return entries.entrySet();
	}
}
