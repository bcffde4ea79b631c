/*
 * Base for pipeline tests that talk to a real GraphServer over HTTP. JUnit runs startServer before
 * each test and stopServer after it, so each test sees an empty data folder and an unused version
 * history, and chunk reads back what the server stored.
 */
package ddg;

import example.SubmitSampleProject;
import graphserver.GraphServer;

import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.xpath.XPathFactory;

import jetbrains.mps.project.MPSProject;

import org.jetbrains.mps.openapi.module.SRepository;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

/**
 * Starts the graph server stand-in on a free port of localhost for each test, and gives the
 * example's sample project.
 */
public abstract class PipeTestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected GraphServer server;
	protected String url;
	protected Path data;
	/**
	 * JUnit creates a new instance per test, so each test gets its own repository and a sample
	 * project registered in it.
	 */
	protected SRepository repo = new SRepository();
	protected MPSProject project = SubmitSampleProject.sampleProject(repo);

	@Before
	public void startServer() throws IOException {
		data = tmp.newFolder("server-data").toPath();
		// Port 0 lets the system pick a free port; server.port() then reports the one actually
		// bound.
		server = new GraphServer(0, data);
		server.start();
		url = "http://localhost:" + server.port();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** the chunk the server stored for default_graph, or null */
	protected String chunk(int version, String graphModel, String projectId, String file) throws IOException {
		// The server's layout is graph/version/graph-model/project/file, e.g.
		// default_graph/0/given/sample-project/sample.solution.xml.
		Path p = data.resolve("default_graph/" + version + "/" + graphModel + "/" + projectId + "/" + file);
		return Files.exists(p) ? Files.readString(p) : null;
	}

	public static String xpath(String xml, String expr) throws Exception {
		// Yields the string value of the expression: an empty string when no node matches, and a
		// number such as "2" for count().
		return XPathFactory.newInstance().newXPath().evaluate(expr, new InputSource(new StringReader(xml)));
	}
}
