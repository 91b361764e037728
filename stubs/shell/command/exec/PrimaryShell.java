// Stand-in for the shell library the app uses (shell.command.exec), not the real one: only the
// member the app calls, running the command through the plain shell.
package shell.command.exec;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PrimaryShell {

	/**
	 * Runs the command with {@code sh -c} and returns its standard output lines; an empty list
	 * when it cannot run.
	 */
	public static List<String> run(String command) {
		return exec(new String[]{"sh", "-c", command}, false);
	}

	/**
	 * Collects stdout (stderr is dropped); with mustSucceed, a non-zero exit gives an empty list.
	 */
	static List<String> exec(String[] argv, boolean mustSucceed) {
		List<String> lines = new ArrayList<>();
		try {
			ProcessBuilder pb = new ProcessBuilder(argv);
			pb.redirectError(new File("/dev/null"));
			Process p = pb.start();
			BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				lines.add(line);
			}
			r.close();
			if (p.waitFor() != 0 && mustSucceed) {
				lines.clear();
			}
		} catch (Exception e) {
			lines.clear();
		}
		return lines;
	}
}
