// Stand-in for the shell library the app uses (shell.command.exec), not the real one: only the
// member the app calls, running the command through the root shell.
package shell.command.exec;

import java.util.List;

public class FallbackShell {

	/**
	 * Runs the command through {@code su -c} (root shell) and returns its standard output lines;
	 * an empty list when su is missing or fails.
	 */
	public static List<String> run(String command) {
		return PrimaryShell.exec(new String[]{"su", "-c", command}, true);
	}
}
