/* Stand-in for JetBrains MPS, the host program that loads this library: only what the ddg code calls. */
package jetbrains.mps.project;

import org.jetbrains.mps.openapi.module.SRepository;

public class Solution extends AbstractModule {
	public Solution(SRepository repo, String name, String id) { super(repo, name, id); }
}
