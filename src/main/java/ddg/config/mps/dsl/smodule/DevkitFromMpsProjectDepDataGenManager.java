/*
 * Collects the DevKit modules of an MPSProject as chunks for DevKitDepDataGenerator, which
 * receives the repository given to the constructor. Each devkit is filed under its project's name
 * and identified by its own module name.
 */
package ddg.config.mps.dsl.smodule;

import ddg.core.gxebToDdgXml.ContainerQuery;
import ddg.core.gxebToDdgXml.DepDataGenManager;
import ddg.util.ioUtil.DdgErrorLog;

import java.util.ArrayList;
import java.util.List;

import jetbrains.mps.project.DevKit;
import jetbrains.mps.project.MPSProject;

import org.jetbrains.mps.openapi.module.SModule;
import org.jetbrains.mps.openapi.module.SRepository;

public class DevkitFromMpsProjectDepDataGenManager extends DepDataGenManager<MPSProject, DevKit> {

	private SRepository repo = null;
	
	public DevkitFromMpsProjectDepDataGenManager(
			String targetRootTag, SRepository repo,
			DdgErrorLog errorLog ) {
		
		super(new DevKitDepDataGenerator(repo, errorLog), targetRootTag, errorLog);
		this.repo = repo;
	}
	
 	@Override
	public void addDepDataToGen(DevKit target) {
		addToHeadless(target);
	}

	@Override
	protected ContainerQuery<MPSProject, DevKit> defaultContainerQuery() {
		return new ContainerQuery<MPSProject, DevKit>() {

			@Override
			public List<DevKit> perform(MPSProject container) {
				// Only modules that are DevKit instances are kept, in the order getProjectModules
				// yields them; a project with no devkits gives an empty list.
				List<DevKit> temp = new ArrayList<DevKit>();
				for(SModule sm : container.getProjectModules()) {
					if(sm instanceof DevKit) {
						DevKit d = (DevKit) sm;
						temp.add(d);
					}
				}
				return temp;
			} };
	}

	@Override
	protected String containerPath(MPSProject container) {
		return container.getName();
	}

	@Override
	protected String chunkPath(DevKit target) {
		// Path and id are both the module name, so two devkits with the same name would map to the
		// same chunk path and id.
		return target.getModuleName();
	}

	@Override
	protected String chunkId(DevKit target) {
		return target.getModuleName();
	}


}
