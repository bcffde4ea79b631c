/* Stand-in for JetBrains MPS, the host program that loads this library: only what the ddg code calls. */
package org.jetbrains.mps.openapi.module;

import java.util.Set;

import org.jetbrains.mps.openapi.language.SLanguage;
import org.jetbrains.mps.openapi.model.SModel;

public interface SModule {
	String getModuleName();
	SModuleId getModuleId();
	Iterable<SModel> getModels();
	Set<SLanguage> getUsedLanguages();
	Iterable<SDependency> getDeclaredDependencies();
}
