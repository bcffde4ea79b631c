/* Stand-in for JetBrains MPS, the host program that loads this library: only what the ddg code calls. */
package jetbrains.mps.project;

import jetbrains.mps.extapi.model.SModelBase;
import jetbrains.mps.module.SDependencyImpl;
import jetbrains.mps.project.structure.modules.ModuleReference;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.mps.openapi.language.SLanguage;
import org.jetbrains.mps.openapi.model.SModel;
import org.jetbrains.mps.openapi.module.SDependency;
import org.jetbrains.mps.openapi.module.SModule;
import org.jetbrains.mps.openapi.module.SModuleId;
import org.jetbrains.mps.openapi.module.SModuleReference;
import org.jetbrains.mps.openapi.module.SRepository;

/**
 * A module registers itself in its repository when it is made; its models add themselves to it.
 */
public abstract class AbstractModule implements SModule {
	protected final SRepository repo;
	private final String name;
	private final SModuleId id;
	private final List<SModel> models = new ArrayList<>();
	private final List<SDependency> dependencies = new ArrayList<>();

	protected AbstractModule(SRepository repo, String name, String id) {
		this.repo = repo;
		this.name = name;
		this.id = new SModuleId(id);
		repo.register(this);
	}

	public String getModuleName() { return name; }

	public SModuleId getModuleId() { return id; }

	public ModuleReference getModuleReference() { return new ModuleReference(name, id); }

	public List<SModel> getModels() { return models; }

	public void addModel(SModel model) { models.add(model); }

	/** the languages that the module's models import */
	public Set<SLanguage> getUsedLanguages() {
		Set<SLanguage> used = new LinkedHashSet<>();
		for (SModel model : models) used.addAll(((SModelBase) model).importedLanguageIds());
		return used;
	}

	public Iterable<SDependency> getDeclaredDependencies() { return dependencies; }

	public void addDependency(SModuleReference target) { dependencies.add(new SDependencyImpl(target, repo)); }

	@Override
	public String toString() { return name; }
}
