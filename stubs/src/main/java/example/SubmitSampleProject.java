/* The example that plays MPS's part: it builds a small sample project in the MPS stand-in and submits it through DDGPipe, as an action on the open project would. */
package example;

import ddg.core.client_pipeline.DDGPipe;

import jetbrains.mps.extapi.model.SModelBase;
import jetbrains.mps.project.DevKit;
import jetbrains.mps.project.MPSProject;
import jetbrains.mps.project.Solution;
import jetbrains.mps.project.structure.modules.ModuleReference;
import jetbrains.mps.smodel.Language;
import jetbrains.mps.smodel.SNode;
import jetbrains.mps.smodel.adapter.structure.language.SLanguageAdapterById;

import org.jetbrains.mps.openapi.module.SModuleId;
import org.jetbrains.mps.openapi.module.SRepository;

/**
 * Arguments: the use cases (---usecase-project-structure, ---usecase-concepts-hierarchy), and
 * optionally --server=URL (default: localhost) and --virtual-project=NAME.
 */
public class SubmitSampleProject {
	static final String structure = "jetbrains.mps.lang.structure.structure.";

	public static void main(String[] args) {
		String server = null;
		String virtualProject = null;
		for (String arg : args) {
			if (arg.startsWith("--server=")) server = arg.substring("--server=".length());
			if (arg.startsWith("--virtual-project=")) virtualProject = arg.substring("--virtual-project=".length());
		}
		// SRepository is instantiated directly in this stub; in MPS,
		// org.jetbrains.mps.openapi.module.SRepository is an interface and cannot be instantiated.
		SRepository repo = new SRepository();
		MPSProject project = sampleProject(repo);
		DDGPipe pipe = (server == null) ? DDGPipe.localHost(repo) : DDGPipe.remote(repo, server);
		pipe.newVersion().setUseCases(args);
		if (pipe.checkUseCases() != null) System.out.println(pipe.checkUseCases());
		if (!pipe.canContinueAfterUseCasesError()) return;
		System.out.println("submit returned: " + pipe.submit(project, virtualProject));
	}

	/**
	 * Two languages whose concepts extend one another and implement an interface concept, a
	 * solution with two models, two devkits; the language "sample.missing" does not resolve.
	 */
	public static MPSProject sampleProject(SRepository repo) {
		MPSProject project = new MPSProject("sample-project", repo);

		Language base = new Language(repo, "sample.lang.base", "c1a55e01-0000-4000-8000-000000000001");
		SModelBase baseStructure = new SModelBase(base, "sample.lang.base.structure", "r:base-structure");
		SNode named = node("InterfaceConceptDeclaration", "INamed", "1001");
		SNode baseConcept = node("ConceptDeclaration", "BaseItem", "1002")
				.setProperty("conceptAlias", "item")
				.setProperty("conceptShortDescription", "a named item")
				.setProperty("rootable", "true")
				.setProperty("virtualPackage", "core")
				.addChild("implements", implementsRef(named))
				.addChild("smodelAttribute", new SNode(structure + "DocumentedNodeAnnotation").setProperty("text", "The base of all items."));
		baseStructure.addRootNode(named);
		baseStructure.addRootNode(baseConcept);

		Language ext = new Language(repo, "sample.lang.ext", "c1a55e01-0000-4000-8000-000000000002");
		SModelBase extStructure = new SModelBase(ext, "sample.lang.ext.structure", "r:ext-structure");
		SNode extNamed = node("InterfaceConceptDeclaration", "IExtNamed", "2001").addChild("extends", implementsRef(named));
		SNode oldItem = node("ConceptDeclaration", "OldItem", "2002")
				.setReference("extends", baseConcept)
				.addChild("implements", implementsRef(extNamed))
				.addChild("smodelAttribute", new SNode(structure + "DeprecatedNodeAnnotation").setProperty("build", "2024.1").setProperty("comment", "use NewItem"));
		SNode newItem = node("ConceptDeclaration", "NewItem", "2003").setProperty("final", "true").setReference("extends", oldItem);
		extStructure.addRootNode(extNamed);
		extStructure.addRootNode(oldItem);
		extStructure.addRootNode(newItem);
		ext.addDependency(base.getModuleReference());

		DevKit baseKit = new DevKit(repo, "sample.devkit.base", "c1a55e01-0000-4000-8000-000000000003");
		baseKit.addExportedLanguage(base);
		DevKit kit = new DevKit(repo, "sample.devkit", "c1a55e01-0000-4000-8000-000000000004");
		kit.addExportedLanguage(ext);
		kit.addExtendedDevKit(baseKit);

		Solution solution = new Solution(repo, "sample.solution", "c1a55e01-0000-4000-8000-000000000005");
		SModelBase util = new SModelBase(solution, "sample.solution.util", "r:solution-util");
		SModelBase main = new SModelBase(solution, "sample.solution.main", "r:solution-main");
		util.addLanguage(language(repo, base.getModuleName(), base.getModuleId().toString()));
		main.addLanguage(language(repo, ext.getModuleName(), ext.getModuleId().toString()));
		main.addLanguage(language(repo, "sample.missing", "c1a55e01-0000-4000-8000-0000000000ff"));
		main.addDevKit(kit.getModuleReference());
		main.addEngagedOnGenerationLanguage(language(repo, base.getModuleName(), base.getModuleId().toString()));
		main.addModelImport(util.getReference());
		solution.addDependency(ext.getModuleReference());
		kit.addExportedSolution(solution);

		project.addModule(base, "languages");
		project.addModule(ext, "languages");
		project.addModule(solution, "solutions");
		project.addModule(kit, null);
		project.addModule(baseKit, "devkits");
		return project;
	}

	static SNode node(String concept, String name, String conceptId) {
		return new SNode(structure + concept).setProperty("name", name).setProperty("conceptId", conceptId);
	}

	static SNode implementsRef(SNode interfaceConcept) {
		return new SNode(structure + "InterfaceConceptReference").setReference("intfc", interfaceConcept);
	}

	static SLanguageAdapterById language(SRepository repo, String name, String moduleId) {
		return new SLanguageAdapterById(name, new ModuleReference(name, new SModuleId(moduleId)), repo);
	}
}
