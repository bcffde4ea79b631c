/*
 * Drives SModuleExecutor against the per-test graph server: version selection and its refusals, a
 * custom container query, dropping modules that cannot be resolved, and the error log written
 * after a run. Chunks are read back from the server's data folder to see under which version and
 * graph model a run stored them.
 */
package ddg.core.client_pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ddg.PipeTestBase;
import ddg.core.gxebToDdgXml.ContainerQuery;
import ddg.util.external_graphdb_management.ExtGdbMan;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import jetbrains.mps.extapi.model.SModelBase;
import jetbrains.mps.project.MPSProject;
import jetbrains.mps.project.Solution;
import jetbrains.mps.project.structure.modules.ModuleReference;

import org.jetbrains.mps.openapi.module.SModule;
import org.jetbrains.mps.openapi.module.SModuleId;
import org.junit.Test;

public class ClientPipeExecutorTest extends PipeTestBase {

	/**
	 * The graph model id under which chunks land when graphModelId is not given.
	 */
	static final String defaultModel = "SModelBase_DefaultSModelDescriptor";

	/**
	 * Passes only if the action throws a RuntimeException whose message contains msgPart; the
	 * message doubles as the assertion text.
	 */
	private static void assertRefused(Runnable r, String msgPart) {
		try {
			r.run();
			fail("no exception");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(msgPart));
		}
	}

	@Test
	public void choosesVersion() throws Exception {
		SModuleExecutor ex = SModuleExecutor.remoteWithRepo(url, repo);
		assertRefused(() -> ex.graphId("unknown").version("0"), "ERROR");
		assertRefused(() -> ex.graphId("default_graph").exec(project), "not initalized");

		// Each newVersion call creates the next version on the server, starting at "0".
		assertEquals("0", ex.newVersion().exec(project));
		assertEquals("1", ex.newVersion().exec(project));
		assertRefused(() -> ex.version("one"), "not an integer");
		// Only versions 0 and 1 exist now, so "2" is rejected.
		assertRefused(() -> ex.version("2"), "too high");

		// With version 0 chosen, the chunk is stored under 0, while exec returns "1".
		assertEquals("1", ex.version("0").graphModelId("given").exec(project));
		assertNotNull(chunk(0, "given", "sample-project", "sample.solution.xml"));
		// "LATEST" resolves to 1, and nothing is written for that graph model under 0.
		assertEquals("1", ex.version("LATEST").graphModelId("latest").exec(project));
		assertNotNull(chunk(1, "latest", "sample-project", "sample.solution.xml"));
		assertNull(chunk(0, "latest", "sample-project", "sample.solution.xml"));
	}

	@Test
	public void runsCustomQueryAndDropsUnresolvableModules() throws Exception {
		SModuleExecutor ex = SModuleExecutor.remoteWithRepo(url, repo);
		ex.customQuery(new ContainerQuery<MPSProject, SModule>() {
			@Override
			public List<SModule> perform(MPSProject container) {
				return new ArrayList<>();
			}
		});
		// With an empty query and no version created, exec returns "-1" and the server still has
		// no version for default_graph.
		assertEquals("-1", ex.exec(project));
		assertTrue(ExtGdbMan.latestVersionFromServer("default_graph", url).startsWith("ERROR"));

		Solution broken = new Solution(repo, "sample.broken", "broken-id");
		// A model of the new solution imports a devkit that is absent from the repository.
		new SModelBase(broken, "sample.broken.main", "r:broken").addDevKit(new ModuleReference("gone.devkit", new SModuleId("gone-id")));
		project.addModule(broken, null);
		// dropNotResolvableIfRepo leaves the broken solution out, while the other modules are
		// still stored.
		assertEquals("0", ex.dropNotResolvableIfRepo().newVersion().exec(project));
		assertNotNull(chunk(0, defaultModel, "sample-project", "sample.solution.xml"));
		assertNotNull(chunk(0, defaultModel, "sample-project", "sample.lang.base.xml"));
		assertNull(chunk(0, defaultModel, "sample-project", "sample.broken.xml"));
	}

	@Test
	public void exportsErrorLogAfterEachRun() throws Exception {
		SModuleExecutor ex = SModuleExecutor.remoteWithRepo(url, repo);
		ex.logStorage = tmp.newFolder("log").getPath();
		ex.newVersion().exec(project);
		// The log file name joins container, graph, version and graph model id.
		List<String> log = Files.readAllLines(Paths.get(ex.logStorage, "ddg-error-log_sample-project_default_graph_0_" + defaultModel + ".txt"));
		assertEquals("container: sample-project, graph: default_graph, version: 0, graph-model: " + defaultModel, log.get(0));
		// Entries start with the trace path, e.g. "sample-project :: sample.solution :: ", and end
		// with the message naming the missing language.
		assertTrue(log.stream().anyMatch(l -> l.startsWith("sample-project :: sample.solution :: ") && l.endsWith("could not resolve: sample.missing[SLanguageAdapterById]")));
	}
}
