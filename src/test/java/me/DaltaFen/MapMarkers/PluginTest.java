package me.DaltaFen.MapMarkers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.craftbukkit.Console;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the stand-in server in a fresh folder with the plugin of the test classpath, loaded by its
 * plugin.yml, and drives it with console lines.
 */
public abstract class PluginTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private Console console;

	/**
	 * Returns what the start printed.
	 */
	protected String start() throws Exception {
		bytes.reset();
		console = new Console(folder.getRoot(), new PrintStream(bytes, true, "UTF-8"));
		console.getServer().loadPlugin(new URL(getClass().getClassLoader().getResource("plugin.yml"), "."));
		console.getServer().enablePlugins();
		return output();
	}

	/**
	 * Runs the lines; returns what they printed, without colour codes. Nothing may throw.
	 */
	protected String run(String... lines) {
		bytes.reset();
		for (String line : lines)
			console.run(line);
		return output();
	}

	protected String stop() {
		bytes.reset();
		console.getServer().disablePlugins();
		return output();
	}

	@After
	public void stopServer() {
		if (console != null)
			console.getServer().disablePlugins();
	}

	private String output() {
		String out = ChatColor.stripColor(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
		assertFalse(out, out.contains("Exception") || out.contains("internal error"));
		return out;
	}

	protected File file(String path) {
		return new File(folder.getRoot(), "plugins/MapMarkers/" + path);
	}

	protected String read(String path) throws IOException {
		return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Writes these config.yml lines before the start; the bundled file gives the other keys.
	 */
	protected void config(String... lines) throws IOException {
		file("").mkdirs();
		Files.write(file("config.yml").toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
	}

	protected static void has(String out, String... parts) {
		for (String part : parts)
			assertTrue("no '" + part + "' in:\n" + out, out.contains(part));
	}

	protected static void lacks(String out, String... parts) {
		for (String part : parts)
			assertFalse("'" + part + "' in:\n" + out, out.contains(part));
	}
}
