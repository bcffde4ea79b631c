/* Stand-in for JetBrains MPS, the host program that loads this library: only what the ddg code calls. */
package jetbrains.mps.project;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.mps.openapi.module.SModule;
import org.jetbrains.mps.openapi.module.SRepository;

/**
 * An open project: its modules, each in an optional virtual folder.
 */
public class MPSProject {
	private final String name;
	private final SRepository repo;
	private final List<SModule> modules = new ArrayList<>();
	private final Map<SModule, String> folders = new HashMap<>();

	public MPSProject(String name, SRepository repo) {
		this.name = name;
		this.repo = repo;
	}

	/** folder may be null: the module then lies in no virtual folder */
	public void addModule(SModule module, String folder) {
		modules.add(module);
		if (folder != null) folders.put(module, folder);
	}

	public String getName() { return name; }

	public List<SModule> getProjectModules() { return modules; }

	/** the module's virtual folder, or null */
	public String getFolderFor(SModule module) { return folders.get(module); }

	public SRepository getRepository() { return repo; }

	@Override
	public String toString() { return name; }
}
