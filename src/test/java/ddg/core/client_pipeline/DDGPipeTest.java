/*
 * Submits the sample project through DDGPipe with one use case per test, and reads back the XML
 * chunks the server stored, each under a graph model named after the wrapper type, e.g.
 * graph_model_Solution_. It also checks how use-case arguments are validated before a run.
 */
package ddg.core.client_pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ddg.PipeTestBase;

import java.nio.file.Files;

import org.junit.Test;

public class DDGPipeTest extends PipeTestBase {

	@Test
	public void submitsProjectStructure() throws Exception {
		DDGPipe pipe = DDGPipe.remote(repo, url).newVersion().setUseCases(new String[]{"---usecase-project-structure"});
		// submit returns null on success; "vp1" becomes the virtual project id.
		assertNull(pipe.submit(project, "vp1"));

		String lang = chunk(0, "graph_model_Language_", "sample-project", "sample.lang.ext.xml");
		assertEquals("c1a55e01-0000-4000-8000-000000000002", xpath(lang, "/dependencies/smodule/moduleId"));
		assertEquals("sample.lang.base", xpath(lang, "//module_declaredDependency/moduleName"));
		assertEquals("sample.lang.ext/sample.lang.ext.structure", xpath(lang, "//models/modelName"));
		String sol = chunk(0, "graph_model_Solution_", "sample-project", "sample.solution.xml");
		String main = "//models[modelName='sample.solution/sample.solution.main']";
		// sample.missing appears as a used language with RESOLVED false, next to resolved ones.
		assertEquals("false", xpath(sol, main + "/model_usedLanguage[moduleName='sample.missing']/RESOLVED"));
		assertEquals("true", xpath(sol, main + "/model_usedLanguage[moduleName='sample.lang.ext']/RESOLVED"));
		assertEquals("sample.devkit", xpath(sol, main + "/model_usedDevkit/moduleName"));
		assertEquals("c1a55e01-0000-4000-8000-000000000005::r:solution-util", xpath(sol, main + "/model_modelImport/modelId"));
		// Link attributes are written as "key,value;" pairs; here the model's virtual package is
		// the namespace of its name.
		assertEquals("virtualPackage,sample.solution;", xpath(sol, main + "/@linkAttributes"));
		String kit = chunk(0, "graph_model_Devkit_", "sample-project", "sample.devkit.xml");
		assertEquals("2", xpath(kit, "count(//devkit_all_exportedLanguages)"));
		assertEquals("sample.devkit.base", xpath(kit, "//devkit_extendedDevkits/moduleName"));
		String vp = chunk(0, "graph_model_VirtualProject_", "vp1", "vp1.xml");
		assertEquals("sample-project", xpath(vp, "//projects/MPID"));
		assertEquals("virtualPackage,languages;", xpath(vp, "//modules[name='sample.lang.base']/@linkAttributes"));
		// A module with no virtual package carries the EdgeProp placeholder.
		assertEquals("virtualPackage,ARTIFICIAL_VirtualProject_NotSet;", xpath(vp, "//modules[name='sample.devkit']/@linkAttributes"));
		// This use case writes no concept hierarchy chunks.
		assertFalse(Files.exists(data.resolve("default_graph/0/graph_model_concepts_hierarchy_Language_")));

		// Without a virtual project id, "DEFAULT" is used for both the project folder and the file
		// name.
		assertNull(DDGPipe.remote(repo, url).newVersion().setUseCases(new String[]{"---usecase-project-structure"}).submit(project, null));
		assertTrue(chunk(1, "graph_model_VirtualProject_", "DEFAULT", "DEFAULT.xml") != null);
	}

	@Test
	public void submitsConceptsHierarchy() throws Exception {
		DDGPipe pipe = DDGPipe.remote(repo, url).newVersion().setUseCases(new String[]{"---usecase-concepts-hierarchy"});
		assertNull(pipe.submit(project, null));

		String base = chunk(0, "graph_model_concepts_hierarchy_Language_", "sample-project", "sample.lang.base.xml");
		String item = "//concepts[name='BaseItem']";
		assertEquals("a named item", xpath(base, item + "/shortDescription"));
		assertEquals("The base of all items.", xpath(base, item + "/doc"));
		assertEquals("INamed", xpath(base, item + "/concept_implements/name"));
		assertEquals("virtualPackage,core;", xpath(base, item + "/@linkAttributes"));
		String ext = chunk(0, "graph_model_concepts_hierarchy_Language_", "sample-project", "sample.lang.ext.xml");
		String old = "//concepts[name='OldItem']";
		// OldItem's supertype is referenced by its concept id, and OldItem carries deprecation
		// data.
		assertEquals("1002", xpath(ext, old + "/concept_extends/conceptId"));
		assertEquals("true", xpath(ext, old + "/deprecated"));
		assertEquals("2024.1", xpath(ext, old + "/depr_since"));
		assertEquals("OldItem", xpath(ext, "//concepts[name='NewItem']/concept_extends/name"));
		assertEquals("INamed", xpath(ext, "//interfaces[name='IExtNamed']/interface_extends/name"));
		// Conversely, the hierarchy use case writes no project-structure chunks.
		assertFalse(Files.exists(data.resolve("default_graph/0/graph_model_Language_")));
	}

	@Test
	public void checksUseCases() {
		// "-x" is not a use case, and the unknown "bogus" leaves no valid use case, so the pipe
		// cannot continue.
		DDGPipe none = DDGPipe.remote(repo, url).setUseCases(new String[]{"---usecase-bogus", "-x"});
		assertFalse(none.canContinueAfterUseCasesError());
		assertTrue(none.checkUseCases().startsWith("unknown use-case: bogus"));
		assertTrue(none.checkUseCases().contains("CANNOT CONTINUE"));

		// One known use case is enough to continue, though bogus is still reported.
		DDGPipe some = DDGPipe.remote(repo, url).setUseCases(new String[]{"---usecase-bogus", "---usecase-concepts-hierarchy"});
		assertTrue(some.canContinueAfterUseCasesError());
		assertTrue(some.checkUseCases().endsWith("Can Continue!"));

		// With only known use cases checkUseCases returns null, and "-x" adds no error.
		assertNull(DDGPipe.remote(repo, url).setUseCases(new String[]{"---usecase-project-structure", "-x"}).checkUseCases());
	}
}
