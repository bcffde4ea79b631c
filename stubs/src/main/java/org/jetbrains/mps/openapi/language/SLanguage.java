/* Stand-in for JetBrains MPS, the host program that loads this library: only what the ddg code calls. */
package org.jetbrains.mps.openapi.language;

import org.jetbrains.mps.openapi.module.SModule;
import org.jetbrains.mps.openapi.module.SModuleReference;

public interface SLanguage {
	String getQualifiedName();
	/** the language module, or null when it does not resolve */
	SModule getSourceModule();
	SModuleReference getSourceModuleReference();
}
