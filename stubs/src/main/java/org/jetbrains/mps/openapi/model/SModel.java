/* Stand-in for JetBrains MPS, the host program that loads this library: only what the ddg code calls. */
package org.jetbrains.mps.openapi.model;

import org.jetbrains.mps.openapi.module.SModule;

public interface SModel {
	SModelName getName();
	Iterable<SNode> getRootNodes();
	SModule getModule();
	SModelReference getReference();
	SModelId getModelId();
}
