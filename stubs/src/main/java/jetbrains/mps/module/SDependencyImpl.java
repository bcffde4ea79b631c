/* Stand-in for JetBrains MPS, the host program that loads this library: only what the ddg code calls. */
package jetbrains.mps.module;

import org.jetbrains.mps.openapi.module.SDependency;
import org.jetbrains.mps.openapi.module.SModule;
import org.jetbrains.mps.openapi.module.SModuleReference;
import org.jetbrains.mps.openapi.module.SRepository;

public class SDependencyImpl implements SDependency {
	private final SModuleReference target;
	private final SRepository repo;

	public SDependencyImpl(SModuleReference target, SRepository repo) {
		this.target = target;
		this.repo = repo;
	}

	public SModule getTarget() { return target.resolve(repo); }

	public SModuleReference getTargetModule() { return target; }

	@Override
	public String toString() { return "dependency on " + target; }
}
