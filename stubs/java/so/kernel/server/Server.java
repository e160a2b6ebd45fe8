// Stand-in for the host's server: answers the module's requests (GET_PROPERTIES from the settings,
// GET_DECLARATION_LIST and GETDETAILS from the stored declarations), gives the server's date and
// the reference tables and lookup formats of reftables.txt. The settings are host.properties, or
// the file named by the system property "host.settings".
package so.kernel.server;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import un.asyfmc.periodsad.C_Asyfmc;

public class Server {

	private static Properties settings;
	private static Map<String, List<String[]>> tables;
	private static Map<String, int[]> lookups;

	public static DataSet apply(KDocument document, int id, DataSet request) throws Exception {
		DataSet result = new DataSet("result");
		if (id == C_Asyfmc.GET_PROPERTIES) {
			for (String key : new String[] { "OWNER", "OFFICE", "DECLARANT" })
				result.add(key).tryToSetContent(settings().getProperty(key, ""));
		} else if (id == C_Asyfmc.GET_DECLARATION_LIST) {
			Declarations.find(request, result);
		} else if (id == C_Asyfmc.GETDETAILS) {
			Declarations.details(request, result);
		} else {
			throw new IllegalArgumentException("Unknown request " + id);
		}
		return result;
	}

	public static Date date() {
		return new Date();
	}

	public static synchronized Properties settings() {
		if (settings == null) {
			settings = new Properties();
			String file = System.getProperty("host.settings");
			try (InputStream in = file != null ? new FileInputStream(file) : open("host.properties")) {
				settings.load(in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return settings;
	}

	/** The rows of a reference table, columns split. */
	public static List<String[]> table(String name) {
		readTables();
		return tables.getOrDefault(name, new ArrayList<String[]>());
	}

	/** A lookup format: the typed code's length, then the shown columns' widths. */
	public static int[] lookup(String name) {
		readTables();
		return lookups.get(name);
	}

	private static synchronized void readTables() {
		if (tables != null)
			return;
		tables = new HashMap<String, List<String[]>>();
		lookups = new HashMap<String, int[]>();
		List<String[]> rows = null;
		for (String line : lines("reftables.txt")) {
			if (line.startsWith("@")) {
				String[] words = line.substring(1).split("\\s+");
				int[] format = new int[words.length - 1];
				for (int i = 1; i < words.length; i++)
					format[i - 1] = Integer.parseInt(words[i]);
				lookups.put(words[0], format);
			} else if (line.startsWith("[")) {
				rows = new ArrayList<String[]>();
				tables.put(line.substring(1, line.indexOf(']')), rows);
			} else {
				rows.add(line.split("\\|", -1));
			}
		}
	}

	/** The non-blank, non-comment lines of a resource. */
	static List<String> lines(String resource) {
		List<String> lines = new ArrayList<String>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(open(resource), StandardCharsets.UTF_8))) {
			for (String line = in.readLine(); line != null; line = in.readLine())
				if (!line.trim().isEmpty() && !line.startsWith("#"))
					lines.add(line.trim());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return lines;
	}

	private static InputStream open(String resource) {
		return Server.class.getClassLoader().getResourceAsStream(resource);
	}
}
