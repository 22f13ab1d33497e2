// Stand-in for the Bukkit API's FileConfiguration: top-level YAML keys, with defaults for keys that
// are missing or of another type, saved through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	protected final Map<String, Object> values = new LinkedHashMap<>();
	private FileConfiguration defaults;

	/**
	 * A path is one whole top-level key here, so "a.b" names a single key and not a nested section
	 * as in Bukkit.
	 */
	private Object get(String path, Class<?> type) {
		Object value = values.get(path);
		if (type.isInstance(value))
			return value;
		return defaults == null ? null : defaults.get(path, type);
	}

	public Object get(String path) {
		return get(path, Object.class);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Number value = (Number) get(path, Number.class);
		return value == null ? 0 : value.intValue();
	}

	public double getDouble(String path) {
		Number value = (Number) get(path, Number.class);
		return value == null ? 0 : value.doubleValue();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path, Boolean.class));
	}

	/**
	 * Any non-null element becomes its toString here, while Bukkit keeps only strings and
	 * primitive wrappers.
	 */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		List<?> value = (List<?>) get(path, List.class);
		if (value != null)
			for (Object o : value)
				if (o != null)
					list.add(o.toString());
		return list;
	}

	/**
	 * A null value removes the key.
	 */
	public void set(String path, Object value) {
		if (value == null)
			values.remove(path);
		else
			values.put(path, value);
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(values, writer);
		}
	}
}
