/* Stand-in for JetBrains MPS, the host program that loads this library: only what the ddg code calls. */
package jetbrains.mps.project;

import jetbrains.mps.smodel.Language;
import jetbrains.mps.smodel.adapter.structure.language.SLanguageAdapterById;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.mps.openapi.language.SLanguage;
import org.jetbrains.mps.openapi.module.SRepository;

/**
 * The getAll... methods follow the extended devkits transitively.
 */
public class DevKit extends AbstractModule {
	private final List<Language> exportedLanguages = new ArrayList<>();
	private final List<Solution> exportedSolutions = new ArrayList<>();
	private final List<DevKit> extendedDevKits = new ArrayList<>();

	public DevKit(SRepository repo, String name, String id) { super(repo, name, id); }

	public void addExportedLanguage(Language language) { exportedLanguages.add(language); }

	public void addExportedSolution(Solution solution) { exportedSolutions.add(solution); }

	public void addExtendedDevKit(DevKit devkit) { extendedDevKits.add(devkit); }

	public List<Language> getExportedLanguages() { return exportedLanguages; }

	public List<Solution> getExportedSolutions() { return exportedSolutions; }

	public List<DevKit> getExtendedDevKits() { return extendedDevKits; }

	public List<DevKit> getAllExtendedDevkits() {
		Set<DevKit> all = new LinkedHashSet<>();
		collectExtended(this, all);
		return new ArrayList<>(all);
	}

	private static void collectExtended(DevKit devkit, Set<DevKit> all) {
		for (DevKit extended : devkit.extendedDevKits) {
			if (all.add(extended)) collectExtended(extended, all);
		}
	}

	public Iterable<SLanguage> getAllExportedLanguageIds() {
		Set<SLanguage> ids = new LinkedHashSet<>();
		for (DevKit devkit : withAllExtended()) {
			for (Language language : devkit.exportedLanguages) {
				ids.add(new SLanguageAdapterById(language.getModuleName(), language.getModuleReference(), repo));
			}
		}
		return ids;
	}

	public List<Solution> getAllExportedSolutions() {
		Set<Solution> all = new LinkedHashSet<>();
		for (DevKit devkit : withAllExtended()) all.addAll(devkit.exportedSolutions);
		return new ArrayList<>(all);
	}

	private List<DevKit> withAllExtended() {
		List<DevKit> devkits = getAllExtendedDevkits();
		devkits.add(0, this);
		return devkits;
	}
}
