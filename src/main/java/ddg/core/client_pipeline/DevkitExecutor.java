/*
 * Executor that generates devkit dependency data from an MPS project, using the project's name as
 * the project id on the server. The static factories create an instance, store the repository and
 * set either the localhost URL, the remote default URL or a given URL.
 */
package ddg.core.client_pipeline;

import ddg.config.mps.dsl.smodule.DevkitFromMpsProjectDepDataGenManager;
import ddg.core.gxebToDdgXml.DepDataGenManager;

import jetbrains.mps.project.DevKit;
import jetbrains.mps.project.MPSProject;

import org.jetbrains.mps.openapi.module.SRepository;

public class DevkitExecutor extends ClientPipeExecutor<MPSProject,DevKit> {
	
	static final String localHost = "http://localhost:4434";
	static final String remote = "http://203.0.113.10:80";
	
	private SRepository repo = null;
	
	/**
	 * Instances come only from the factories; the check confirms that the base constructor created
	 * the error log.
	 */
	private DevkitExecutor() {
		super();
		if ( this.errorLog == null ) {
			throw new RuntimeException();
		}
	}
	
	@Override
	protected DepDataGenManager<MPSProject, DevKit> getDepDataGenManager() {
		// Each exec() gets a new manager that shares this executor's error log, so errors it
		// records are exported at the end of exec().
		return new DevkitFromMpsProjectDepDataGenManager("devkit",this.repo, this.errorLog);
	}

	@Override
	protected ContainerIdProvider<MPSProject> getContIdProv() {
		return new ContainerIdProvider<MPSProject>() {
			@Override
			public String getId( MPSProject container ) {
				return container.getName();
			}
		};
	}
	
	public static DevkitExecutor localHostWithRepo( SRepository repo ) {
		DevkitExecutor instance = new DevkitExecutor();
		instance.setRepo(repo);
		instance.serverUrl( DevkitExecutor.localHost );
		return instance;
	}
	
	public static DevkitExecutor remoteWithRepo( SRepository repo ) {
		DevkitExecutor instance = new DevkitExecutor();
		instance.setRepo(repo);
		instance.serverUrl( DevkitExecutor.remote );
		return instance;
	}
	
	/**
	 * Same as the one-argument overload, but with the caller's server URL in place of the remote
	 * default.
	 */
	public static DevkitExecutor remoteWithRepo( SRepository repo, String serverurl) {
		DevkitExecutor instance = new DevkitExecutor();
		instance.setRepo(repo);
		instance.serverUrl( serverurl );
		return instance;
	}
	
	private void setRepo( SRepository repo ) {
		this.repo=repo;
	}

}
