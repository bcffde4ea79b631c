/* Stand-in for JetBrains MPS, the host program that loads this library: only what the ddg code calls. */
package jetbrains.mps.extapi.model;

import jetbrains.mps.project.AbstractModule;
import jetbrains.mps.smodel.SModelReference;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.mps.openapi.language.SLanguage;
import org.jetbrains.mps.openapi.model.SModel;
import org.jetbrains.mps.openapi.model.SModelId;
import org.jetbrains.mps.openapi.model.SModelName;
import org.jetbrains.mps.openapi.model.SNode;
import org.jetbrains.mps.openapi.module.SModule;
import org.jetbrains.mps.openapi.module.SModuleReference;

/**
 * A model adds itself to its module when it is made.
 */
public class SModelBase implements SModel {
	private final AbstractModule module;
	private final SModelName name;
	private final SModelId id;
	private final List<SNode> roots = new ArrayList<>();
	private final List<SLanguage> importedLanguages = new ArrayList<>();
	private final List<SModuleReference> importedDevkits = new ArrayList<>();
	private final List<SLanguage> engagedOnGeneration = new ArrayList<>();
	private final List<SModelReference> imports = new ArrayList<>();

	/**
	 * In MPS, SModelBase is abstract and is built from an SModelReference and a DataSource; this
	 * stub takes a module, a long name and an id string instead.
	 */
	public SModelBase(AbstractModule module, String longName, String id) {
		this.module = module;
		this.name = new SModelName(longName);
		this.id = new SModelId(id);
		module.addModel(this);
	}

	public SModelName getName() { return name; }

	public SModelId getModelId() { return id; }

	public SModule getModule() { return module; }

	public SModelReference getReference() { return new SModelReference(module.getModuleReference(), id, name.getLongName()); }

	public Iterable<SNode> getRootNodes() { return roots; }

	public List<SLanguage> importedLanguageIds() { return importedLanguages; }

	public List<SModuleReference> importedDevkits() { return importedDevkits; }

	public List<SLanguage> getLanguagesEngagedOnGeneration() { return engagedOnGeneration; }

	public List<SModelReference> getModelImports() { return imports; }

	public void addRootNode(SNode root) { roots.add(root); }

	public void addLanguage(SLanguage language) { importedLanguages.add(language); }

	public void addDevKit(SModuleReference devkit) { importedDevkits.add(devkit); }

	public void addEngagedOnGenerationLanguage(SLanguage language) { engagedOnGeneration.add(language); }

	public void addModelImport(SModelReference model) { imports.add(model); }

	@Override
	public String toString() { return name.getLongName(); }
}
