/*
 * Drives ExtGdbMan's administration calls against the graph server at the base class's url and
 * checks each answer: a graph model is registered and read back from the data folder, modes are
 * switched, a graph is added and versioned, and after a project submission the id fixer reports
 * its counts.
 */
package ddg.util.external_graphdb_management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ddg.PipeTestBase;
import ddg.core.client_pipeline.DDGPipe;
import ddg.util.ioUtil.PrintDdg;

import java.nio.file.Files;

import javax.ws.rs.WebApplicationException;

import org.junit.Test;

public class ExtGdbManTest extends PipeTestBase {

	@Test
	public void administersGraphServer() throws Exception {
		StringBuilder model = new StringBuilder("<graph-model>");
		// Grows the model to at least 25000 characters, about 1500 nodes, since each node adds 14
		// to 17 characters as its id gains digits.
		for (int i = 0; model.length() < 25000; i++) model.append("<node id=\"").append(i).append("\"/>");
		PrintDdg.disableInfo();
		try {
			ExtGdbMan.develAdminRegisterGraphModelOnServer("gm1", model + "</graph-model>", url);
		} finally {
			PrintDdg.enableInfo();
		}
		assertEquals(model + "</graph-model>", Files.readString(data.resolve("graph-models/gm1.xml")));

		assertEquals("mode: release", ExtGdbMan.develAdminVmSetReleaseMode(url));
		assertEquals("mode: test", ExtGdbMan.develAdminVmSetTestMode(url));

		ExtGdbMan.develAdminAddNewGraphOnServer("g", url);
		// A new graph has no version yet, so no pipe can be requested until the first increment
		// returns "0".
		assertFalse(ExtGdbMan.requestPipeOnServer("g", "latest", url));
		assertEquals("0", ExtGdbMan.develAdminIncrementGraphVersionOnServer("g", url));
		assertTrue(ExtGdbMan.requestPipeOnServer("g", "LATEST", url));
		assertTrue(ExtGdbMan.requestPipeOnServer("g", "0", url));
		assertFalse(ExtGdbMan.requestPipeOnServer("g", "1", url));
		try {
			ExtGdbMan.runIdFixer("g", "1", url);
			fail("an unknown version is refused");
		} catch (WebApplicationException e) {
			assertEquals(404, e.getResponse().getStatus());
		}

		assertNull(DDGPipe.remote(repo, url).newVersion().setUseCases(new String[]{"---usecase-project-structure"}).submit(project, null));
		assertEquals("idfixer: graph: default_graph, version: 0: 6 chunks, 20 references, 18 resolved, 2 dangling",
				ExtGdbMan.runIdFixer("default_graph", "0", url));
	}
}
