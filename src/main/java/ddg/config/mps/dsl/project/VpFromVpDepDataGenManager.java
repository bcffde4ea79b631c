/*
 * Manages dependency-data generation where the container and its single chunk are the same
 * VirtualProject: the container query wraps it in a one-element list, and container path, chunk
 * path and chunk id all come from its project id. Targets go straight to addToHeadless.
 */
package ddg.config.mps.dsl.project;

import ddg.core.gxebToDdgXml.ContainerQuery;
import ddg.core.gxebToDdgXml.DepDataGenManager;
import ddg.util.ioUtil.DdgErrorLog;

import java.util.ArrayList;
import java.util.List;

/** 
 * this is somewhat of a trivial depdatagenmanager since the container
 * query simply yields the container itself as its only chunk
 */

public class VpFromVpDepDataGenManager extends DepDataGenManager<VirtualProject, VirtualProject> {
	
	public VpFromVpDepDataGenManager(
			String targetRootTag,
			DdgErrorLog errorLog) {
		super(new VirtualProjectDepDataGenerator(errorLog), targetRootTag, errorLog);
	}

	@Override
 	public void addDepDataToGen(VirtualProject target) {
		addToHeadless(target); 		
	}
 
	@Override
	protected ContainerQuery<VirtualProject, VirtualProject> defaultContainerQuery() {
		return new ContainerQuery<VirtualProject,VirtualProject>() {

			@Override
			public List<VirtualProject> perform(VirtualProject container) {
				// A fresh list on each call; for a project with id DEFAULT the single chunk is
				// stored under path DEFAULT with id DEFAULT.
				List<VirtualProject> vps = new ArrayList<VirtualProject>();
				vps.add(container);
				return vps;
			} };
	}
	
	@Override
	protected String containerPath(VirtualProject container) {
		return container.getProjectId();
	}

	@Override
	protected String chunkPath(VirtualProject target) {
		return target.getProjectId();
	}

	@Override
	protected String chunkId(VirtualProject target) {
		return target.getProjectId();
	}
	
	
	

}
