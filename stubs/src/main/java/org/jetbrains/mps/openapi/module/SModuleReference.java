/* Stand-in for JetBrains MPS, the host program that loads this library: only what the ddg code calls. */
package org.jetbrains.mps.openapi.module;

public interface SModuleReference {
	String getModuleName();
	SModuleId getModuleId();
	/** the module with this id in the repository, or null */
	SModule resolve(SRepository repo);
}
