/* Stand-in for JetBrains MPS, the host program that loads this library: only what the ddg code calls. */
package jetbrains.mps.smodel;

import jetbrains.mps.project.AbstractModule;

import org.jetbrains.mps.openapi.module.SRepository;

public class Language extends AbstractModule {
	public Language(SRepository repo, String name, String id) { super(repo, name, id); }
}
