/* Stand-in for JetBrains MPS, the host program that loads this library: only what the ddg code calls. */
package jetbrains.mps.smodel.adapter.structure.language;

import org.jetbrains.mps.openapi.language.SLanguage;
import org.jetbrains.mps.openapi.module.SModule;
import org.jetbrains.mps.openapi.module.SModuleReference;
import org.jetbrains.mps.openapi.module.SRepository;

/**
 * A language by name and module reference; its source module is looked up in the repository.
 */
public class SLanguageAdapterById implements SLanguage {
	private final String qualifiedName;
	private final SModuleReference sourceModule;
	private final SRepository repo;

	public SLanguageAdapterById(String qualifiedName, SModuleReference sourceModule, SRepository repo) {
		this.qualifiedName = qualifiedName;
		this.sourceModule = sourceModule;
		this.repo = repo;
	}

	public String getQualifiedName() { return qualifiedName; }

	public SModule getSourceModule() { return sourceModule.resolve(repo); }

	public SModuleReference getSourceModuleReference() { return sourceModule; }

	@Override
	public boolean equals(Object o) { return o instanceof SLanguage && ((SLanguage) o).getQualifiedName().equals(qualifiedName); }

	@Override
	public int hashCode() { return qualifiedName.hashCode(); }

	@Override
	public String toString() { return qualifiedName; }
}
