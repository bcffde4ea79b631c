/* Replacement for the gathering client, written from its callers in ddg: reads the registered send files and sends each chunk to the graph server. */
package GatheringClient.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One per JVM: the send-files root of each project.
 */
public class GathManagerRegistry {
	private static final GathManagerRegistry instance = new GathManagerRegistry();

	private final Map<String, String> sendFilesRoots = new ConcurrentHashMap<>();

	private GathManagerRegistry() {}

	public static GathManagerRegistry instance() { return instance; }

	/** registers the project's send root, or replaces the one it had */
	public void tryRegisterOrUpdateProject(String projectId, String sendFilesRoot) {
		sendFilesRoots.put(projectId, sendFilesRoot);
	}

	/** the registered send root, or null */
	public String sendFilesRoot(String projectId) { return sendFilesRoots.get(projectId); }
}
