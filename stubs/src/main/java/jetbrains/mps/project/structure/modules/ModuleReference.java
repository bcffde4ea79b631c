/* Stand-in for JetBrains MPS, the host program that loads this library: only what the ddg code calls. */
package jetbrains.mps.project.structure.modules;

import org.jetbrains.mps.openapi.module.SModule;
import org.jetbrains.mps.openapi.module.SModuleId;
import org.jetbrains.mps.openapi.module.SModuleReference;
import org.jetbrains.mps.openapi.module.SRepository;

public class ModuleReference implements SModuleReference {
	private final String name;
	private final SModuleId id;

	public ModuleReference(String name, SModuleId id) {
		this.name = name;
		this.id = id;
	}

	public String getModuleName() { return name; }

	public SModuleId getModuleId() { return id; }

	public SModule resolve(SRepository repo) { return repo.getModule(id); }

	@Override
	public String toString() { return name; }
}
