package sybevik.config;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helper class for working with INI files
 */
public final class IniFile {

	/**
	 * Insertion order is kept, so save writes sections in the order they were first read or
	 * created.
	 */
	private LinkedHashMap sections;
	private String path;


	/**
	 * Creates an IniFile based on the given path, and loads any contained nodes.
	 * <p>If the given file doesn't exist, then file is created in memory, only persisted on Save</p>
	 * @param path the filesystem path of the target ini file
	 */
	public IniFile(String path) {
		this.path = path;
		this.sections = new LinkedHashMap();
		this.load();
	}

	/**
	 * Gets or Creates a new Section
	 * @param key Section name
	 * @return Section object
	 */
	public final Section getOrCreateSection(String key) {
		if (!sections.containsKey(key)) {
			Section section = new Section(this, key);
			sections.put(key, section);
			return section;
		}
		else {
			return (Section) sections.get(key);
		}
	}

	/**
	 * Gets the target Section from the file
	 * @param key Section name
	 * @return Section object or null if not found
	 */
	public final Section getSection(String key) {
		return (Section) sections.get(key);
	}

	/**
	 * Loads the target INI file and loads the Section list
	 */
	private void load() {
	try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
		String line;
		Section s = null;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.length() == 0) continue;
			if (line.charAt(0) == '[') {
				// A header with no ']' throws here, which stops loading and leaves only the
				// sections read so far. A repeated header reuses the existing section.
				s = getOrCreateSection(line.substring(1, line.indexOf("]")));
			}
			else if (line.charAt(0) == ';') {
				continue;
			}
			else if (s != null) {
				// Splits on the first '=' only, so a value such as "a=b=c" keeps "b=c"; lines
				// without '=' are ignored.
				int i = line.indexOf("=");
				if (i >= 0) {
					s.put(line.substring(0, i).trim(), line.substring(i + 1, line.length()).trim());
				}
			}
		}
	}
	catch (FileNotFoundException ex) {
	}
	catch (Exception ex) {
		ex.printStackTrace();
	}
	}

	/**
	 * Persists the current INI as presented to the target file
	 */
	public final void save() {
	try {
		// Overwrites the file; ';' comment lines read by load are not written back.
		BufferedWriter writer = new BufferedWriter(new FileWriter(path, false));
		for(Object o : sections.values()) {
		Section s = (Section) o;
			writer.write("[" + s.getName() + "]");
			writer.newLine();
			for (Object item : s.getEntries()) {
			Map.Entry pair = (Map.Entry) item;
				writer.write(pair.getKey() + " = " + pair.getValue());
				writer.newLine();
			}
			writer.newLine();
		}
		writer.close();
	}
	catch (Exception ex) {
		ex.printStackTrace();
	}
	}

}
