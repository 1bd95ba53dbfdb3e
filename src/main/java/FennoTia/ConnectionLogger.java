package FennoTia;

import java.util.ArrayList;
import java.util.List;

/**
 * The log of a connection: keeps its lines in memory, each tagged with level and origin.
 */
public class ConnectionLogger {
	private final List<String> lines = new ArrayList<String>();

	public synchronized void report(String sessionId, String level, String message) {
		lines.add("[" + level + "] " + sessionId + ": " + message);
	}

	public synchronized void log(int level, LogSource source, String message) {
		lines.add("[" + level + "] " + source + ": " + message);
	}

	public synchronized List<String> getLines() {
		return new ArrayList<String>(lines);
	}
}
