/*
 * Runs the smodel data generation manager over the sample project with a query that picks the
 * models of solutions. It then checks the files that build leaves under a temporary base folder:
 * one XML per model in dep-data-pool, plus a send list in dep-data that points back at the pool
 * file.
 */
package ddg.config.mps.dsl.smodule;

import static ddg.PipeTestBase.xpath;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import GatheringClient.client.GathManagerRegistry;

import ddg.util.container_queries.ModelsFromSolutionContainerQuery;
import ddg.util.ioUtil.DdgErrorLog;

import example.SubmitSampleProject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.UUID;

import org.jetbrains.mps.openapi.module.SRepository;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SmodelFromMpsProjectDepDataGenManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void buildsModelDataIntoPoolAndSendTrees() throws Exception {
		SRepository repo = new SRepository();
		SmodelFromMpsProjectDepDataGenManager manager = new SmodelFromMpsProjectDepDataGenManager("smodel", repo, new DdgErrorLog());
		manager.setContainerQuery(new ModelsFromSolutionContainerQuery());
		manager.addDepDataToGenFrom(SubmitSampleProject.sampleProject(repo));
		String base = tmp.getRoot().getPath();
		assertTrue(manager.build(base));

		// The pool path is base/dep-data-pool/<project>/<module>/ plus a file per model; here
		// sample.solution.main lands in main.xml.
		Path pool = Paths.get(base, "dep-data-pool", "sample-project", "sample.solution", "main.xml");
		String doc = Files.readString(pool);
		assertEquals("sample.solution/sample.solution.main", xpath(doc, "/dependencies/smodel/modelName"));
		assertEquals("sample.solution/sample.solution.util", xpath(doc, "/dependencies/smodel/model_modelImport/modelName"));
		assertTrue(Files.exists(pool.resolveSibling("util.xml")));
		List<String> send = Files.readAllLines(Paths.get(base, "dep-data", "sample-project", "sample.solution", "send_public-main.xml"));
		// Throws and fails the test unless the first line is a UUID; the second line is the pool
		// file it refers to.
		UUID.fromString(send.get(0));
		assertEquals(pool.toString(), send.get(1));
		// The registry now knows the send root for the project, ending in a slash.
		assertEquals(base + "/dep-data/sample-project/", GathManagerRegistry.instance().sendFilesRoot("sample-project"));
		// The language module sample.lang.base must get no pool folder with this query.
		assertFalse(Files.exists(Paths.get(base, "dep-data-pool", "sample-project", "sample.lang.base")));
	}
}
