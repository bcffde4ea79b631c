/* Stand-in for JetBrains MPS, the host program that loads this library: only what the ddg code calls. */
package jetbrains.mps.smodel;

import org.jetbrains.mps.openapi.model.SModel;
import org.jetbrains.mps.openapi.model.SModelId;
import org.jetbrains.mps.openapi.module.SModuleReference;
import org.jetbrains.mps.openapi.module.SRepository;

public class SModelReference implements org.jetbrains.mps.openapi.model.SModelReference {
	private final SModuleReference module;
	private final SModelId id;
	private final String modelName;

	public SModelReference(SModuleReference module, SModelId id, String modelName) {
		this.module = module;
		this.id = id;
		this.modelName = modelName;
	}

	public SModuleReference getModuleReference() { return module; }

	public SModelId getModelId() { return id; }

	public String getModelName() { return modelName; }

	/** the model with this id in the repository, or null */
	public SModel resolve(SRepository repo) { return repo.getModel(id); }

	@Override
	public String toString() { return modelName; }
}
