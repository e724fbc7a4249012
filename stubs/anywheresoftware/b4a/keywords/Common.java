/*
 * Stand-in for the B4J runtime's Common keywords. File maps '\' to '/', so that Windows folders
 * such as C:\ACME_APPS become relative folders (C:/ACME_APPS) on other systems.
 */
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

public class Common {
	public static final boolean True = true, False = false;
	public static final Regex Regex = new Regex();
	public static final File File = new File();

	public static void setDensity(double dpi) { }

	public static void LogDebug(String text) { System.out.println(text); }

	public static List ArrayToList(Object[] items) { return new List(Arrays.asList(items)); }

	public static class File {
		private static Path path(String dir, String name) {
			return Path.of(dir.replace('\\', '/'), name.replace('\\', '/'));
		}

		public boolean Exists(String dir, String name) { return Files.exists(path(dir, name)); }

		public void MakeDir(String parent, String dir) throws IOException { Files.createDirectories(path(parent, dir)); }

		public void WriteString(String dir, String name, String text) throws IOException { Files.writeString(path(dir, name), text); }

		public String ReadString(String dir, String name) throws IOException { return Files.readString(path(dir, name)); }

		public void WriteList(String dir, String name, List lines) throws IOException {
			StringBuilder text = new StringBuilder();
			for (Object line : lines.list) text.append(line).append('\n');
			WriteString(dir, name, text.toString());
		}

		/** key=value lines, split at the first '='; lines without one are skipped. */
		public Map ReadMap(String dir, String name) throws IOException {
			Map m = new Map();
			// Each line is split at its first '=' as it stands, with no trimming or unescaping,
			// and a '#' line holding an '=' becomes an entry; B4J's ReadMap reads the
			// java.util.Properties format instead.
			for (String line : Files.readAllLines(path(dir, name))) {
				int i = line.indexOf('=');
				if (i >= 0) m.map.put(line.substring(0, i), line.substring(i + 1));
			}
			return m;
		}

		/** The working directory. */
		public String getDirApp() { return System.getProperty("user.dir"); }
	}
}
