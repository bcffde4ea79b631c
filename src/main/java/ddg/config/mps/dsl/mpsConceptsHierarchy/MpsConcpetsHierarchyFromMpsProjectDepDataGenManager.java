/*
 * Drives concepts-hierarchy generation over an MPS project. The default container query selects
 * the project's Language modules, and each one is processed by the
 * MpsConceptsHierachyDepDataGenerator built in the constructor. The container path is the project
 * name, and each chunk's path and id are both the language's module name.
 */
package ddg.config.mps.dsl.mpsConceptsHierarchy;

import ddg.core.gxebToDdgXml.ContainerQuery;
import ddg.core.gxebToDdgXml.DepDataGenManager;
import ddg.util.ioUtil.DdgErrorLog;

import java.util.ArrayList;
import java.util.List;

import jetbrains.mps.project.MPSProject;
import jetbrains.mps.smodel.Language;

import org.jetbrains.mps.openapi.module.SModule;
import org.jetbrains.mps.openapi.module.SRepository;

public class MpsConcpetsHierarchyFromMpsProjectDepDataGenManager extends DepDataGenManager<MPSProject, Language> {

	// has optional access to the model repo
	private SRepository repo = null; 
	
	public MpsConcpetsHierarchyFromMpsProjectDepDataGenManager(String targetRootTag, SRepository repo, DdgErrorLog errorLog) {
		super(new MpsConceptsHierachyDepDataGenerator(repo, errorLog), 
				targetRootTag, 
				errorLog);
		this.repo = repo; 
	}

	@Override
	public void addDepDataToGen(Language target) {
		// Every language added here is routed through addToHeadless.
		addToHeadless(target);
	}

	@Override
	protected ContainerQuery<MPSProject, Language> defaultContainerQuery() {
		return new ContainerQuery<MPSProject, Language>() {
			@Override
			public List<Language> perform(MPSProject container) {
				// only language modules of the project are taken into account
				List<Language> temp = new ArrayList<>();
				// Modules that are not Language instances are skipped, so a project without
				// language modules yields an empty list.
				for (SModule sm : container.getProjectModules()) {
					if (sm instanceof Language) {
						Language l = (Language) sm;
						temp.add(l);
					}
				}
				return temp;
			}
		};
	}

	@Override
	protected String containerPath(MPSProject container) {
		return container.getName();
	}

	@Override
	protected String chunkPath(Language target) {
		return target.getModuleName();
	}

	@Override
	protected String chunkId(Language target) {
		return target.getModuleName();
	}

}
