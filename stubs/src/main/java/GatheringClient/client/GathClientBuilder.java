/* Replacement for the gathering client, written from its callers in ddg: reads the registered send files and sends each chunk to the graph server. */
package GatheringClient.client;

public class GathClientBuilder {
	public static GatheringClient_2 build(GathClientConfig config) {
		return new GatheringClient_2(config);
	}
}
