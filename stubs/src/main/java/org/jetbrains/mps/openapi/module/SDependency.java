/* Stand-in for JetBrains MPS, the host program that loads this library: only what the ddg code calls. */
package org.jetbrains.mps.openapi.module;

public interface SDependency {
	/** the target module, or null when it does not resolve */
	SModule getTarget();
	SModuleReference getTargetModule();
}
