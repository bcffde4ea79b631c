/* Replacement for the gathering client, written from its callers in ddg: reads the registered send files and sends each chunk to the graph server. */
package GatheringClient.client;

import ddg.util.ioUtil.PrintDdg;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.MediaType;

/**
 * Sends every chunk named by a send file under the project's registered send root. A send file
 * holds a send id on line 1 and the chunk document's pool path on line 2. A refusal of the server
 * is thrown.
 */
public class GatheringClient_2 {
	/** followed by /{graph}/{version}/{graph model id}/{project}/{chunk file name} */
	public static final String sendPath = "dm/gath/gathering-client/send-chunk";
	public static final String companyHeader = "X-Gath-Company";
	public static final String userHeader = "X-Gath-User";
	public static final String passwordHeader = "X-Gath-Password";
	public static final String sendIdHeader = "X-Gath-Send-Id";

	private final GathClientConfig config;

	GatheringClient_2(GathClientConfig config) { this.config = config; }

	public void run() {
		String root = GathManagerRegistry.instance().sendFilesRoot(config.projectId());
		if (root == null) {
			PrintDdg.warning("gathering client: nothing registered for project: " + config.projectId() + " --> NOTHING SENT");
			return;
		}
		List<Path> sendFiles;
		try (Stream<Path> files = Files.walk(Paths.get(root))) {
			sendFiles = files.filter(p -> p.getFileName().toString().startsWith("send_public-")).sorted().collect(Collectors.toList());
			for (Path sendFile : sendFiles) {
				send(Files.readAllLines(sendFile));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		PrintDdg.info("gathering client: sent " + sendFiles.size() + " chunks of project: " + config.projectId());
	}

	private void send(List<String> sendFile) throws IOException {
		Path chunk = Paths.get(sendFile.get(1));
		String msg = ClientBuilder.newClient().target(config.serverUrl())
				.path(sendPath)
				.path(config.graphId())
				.path(config.graphVersion())
				.path(config.graphModelId())
				.path(config.projectId())
				.path(chunk.getFileName().toString())
				.request(MediaType.TEXT_PLAIN)
				.header(companyHeader, config.configLogin().company())
				.header(userHeader, config.configLogin().user())
				.header(passwordHeader, config.configLogin().password())
				.header(sendIdHeader, sendFile.get(0))
				.post(Entity.entity(Files.readString(chunk), MediaType.APPLICATION_XML), String.class);
		PrintDdg.info(msg);
	}
}
