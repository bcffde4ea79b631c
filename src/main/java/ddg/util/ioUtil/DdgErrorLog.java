package ddg.util.ioUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps what could not be resolved, each entry with the trace path that led to it, and writes
 * the entries kept since the last export to disk.
 */
public class DdgErrorLog {
	
	private LinkedList<String> tracePath = new LinkedList<>();
	private List<String> entries = new ArrayList<>();
	
	public void trace(String part) {
		tracePath.addLast(part);
	}
	
	/**
	 * Does nothing when there is no part left, since some paths untrace more often than they
	 * trace.
	 */
	public void untrace() {
		if (!tracePath.isEmpty()) {
			tracePath.removeLast();
		}
	}
	
	public void logAndPrint(RuntimeException re) {
		String entry = String.join("", tracePath) + re.getClass().getSimpleName() + ": " + re.getMessage();
		entries.add(entry);
		PrintDdg.error(entry);
	}
	
	/**
	 * The file name carries the four ids, e.g. "ddg-error-log_p1_default_graph_3_gm.txt". An
	 * IOException is printed, not thrown.
	 */
	public void exportToDisk(String folder, String containerId, String graphId, String version, String graphModelId) {
		Path file = Paths.get(folder, "ddg-error-log_" + containerId + "_" + graphId + "_" + version + "_" + graphModelId + ".txt");
		List<String> lines = new ArrayList<>();
		lines.add("container: " + containerId + ", graph: " + graphId + ", version: " + version + ", graph-model: " + graphModelId);
		lines.addAll(entries);
		try {
			Files.createDirectories(file.getParent());
			Files.write(file, lines);
		} catch (IOException e) {
			PrintDdg.error(e.getMessage() + " from exportToDisk");
		}
		entries = new ArrayList<>();
	}
}
