/* Replacement for the gathering client, written from its callers in ddg: reads the registered send files and sends each chunk to the graph server. */
package GatheringClient.client;

/**
 * Where a client sends: server, graph, version, graph model and project, with the login.
 */
public class GathClientConfig {
	private final ConfigLogin configLogin;
	private String graphId = null;
	private String graphVersion = null;
	private String projectId = null;
	private String serverUrl = null;
	private String graphModelId = null;

	public GathClientConfig(ConfigLogin configLogin) { this.configLogin = configLogin; }

	public GathClientConfig graphId(String graphId) { this.graphId = graphId; return this; }

	public GathClientConfig graphVersion(String graphVersion) { this.graphVersion = graphVersion; return this; }

	public GathClientConfig projectId(String projectId) { this.projectId = projectId; return this; }

	public GathClientConfig serverUrl(String serverUrl) { this.serverUrl = serverUrl; return this; }

	public GathClientConfig graphModelId(String graphModelId) { this.graphModelId = graphModelId; return this; }

	public ConfigLogin configLogin() { return configLogin; }

	public String graphId() { return graphId; }

	public String graphVersion() { return graphVersion; }

	public String projectId() { return projectId; }

	public String serverUrl() { return serverUrl; }

	public String graphModelId() { return graphModelId; }
}
