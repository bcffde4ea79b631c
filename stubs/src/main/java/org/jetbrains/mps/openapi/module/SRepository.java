/* Stand-in for JetBrains MPS, the host program that loads this library: only what the ddg code calls. */
package org.jetbrains.mps.openapi.module;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.mps.openapi.model.SModel;
import org.jetbrains.mps.openapi.model.SModelId;

/**
 * The modules known to the host; references resolve by looking their id up here.
 */
public class SRepository {
	private final Map<SModuleId, SModule> modules = new LinkedHashMap<>();

	public void register(SModule module) { modules.put(module.getModuleId(), module); }

	public SModule getModule(SModuleId id) { return modules.get(id); }

	public SModel getModel(SModelId id) {
		for (SModule module : modules.values()) {
			for (SModel model : module.getModels()) {
				if (model.getModelId().equals(id)) return model;
			}
		}
		return null;
	}
}
