/*
 * Executor that generates module dependency data from an MPS project, using the project's name as
 * the project id. Its factories cover localhost, the remote default and a given URL, each with or
 * without a repository; the ones without leave repo null, and that null reaches the manager.
 * DDGPipe uses one instance twice per submit, with separate queries for languages and solutions.
 */
package ddg.core.client_pipeline;

import ddg.config.mps.dsl.smodule.SmoduleFromMpsProjectDepDataGenManager;
import ddg.core.gxebToDdgXml.ContainerQuery;
import ddg.core.gxebToDdgXml.DepDataGenManager;
import ddg.util.ioUtil.PrintDdg;

import java.util.ArrayList;
import java.util.List;

import jetbrains.mps.extapi.model.SModelBase;
import jetbrains.mps.project.MPSProject;

import org.jetbrains.mps.openapi.model.SModel;
import org.jetbrains.mps.openapi.module.SModule;
import org.jetbrains.mps.openapi.module.SModuleReference;
import org.jetbrains.mps.openapi.module.SRepository;

public class SModuleExecutor extends ClientPipeExecutor<MPSProject,SModule> {
	
	static final String localHost = "http://localhost:4434";
	static final String remote = "http://203.0.113.10:80";
	
	private SRepository repo = null;
	
	/**
	 * Instances come only from the factories; the check confirms that the base constructor created
	 * the error log.
	 */
	private SModuleExecutor() {
		super();
		if ( this.errorLog == null ) {
			throw new RuntimeException();
		}
	}
	
	@Override
	protected DepDataGenManager<MPSProject, SModule> getDepDataGenManager() {
		// A new manager is made per exec() and shares the error log that exec() exports.
		return new SmoduleFromMpsProjectDepDataGenManager("smodule",this.repo, this.errorLog);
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
	
	public static SModuleExecutor remote() {
		SModuleExecutor instance = new SModuleExecutor();
		instance.serverUrl( SModuleExecutor.remote );
		return instance;
	}
	
	public static SModuleExecutor remoteWithRepo( SRepository repo ) {
		SModuleExecutor instance = new SModuleExecutor();
		instance.serverUrl( SModuleExecutor.remote );
		instance.setRepo(repo);
		return instance;
	}
	
	public static SModuleExecutor remote( String serverUrl ) {
		SModuleExecutor instance = new SModuleExecutor();
		instance.serverUrl( serverUrl );
		return instance;
	}
	
	/**
	 * The argument order is the reverse of the other remoteWithRepo overload.
	 */
	public static SModuleExecutor remoteWithRepo( String serverUrl, SRepository repo ) {
		SModuleExecutor instance = new SModuleExecutor();
		instance.serverUrl( serverUrl );
		instance.setRepo(repo);
		return instance;
	}
	
	public static SModuleExecutor localHost() {
		SModuleExecutor instance = new SModuleExecutor();
		instance.serverUrl( SModuleExecutor.localHost );
		return instance;
	}
	
	public static SModuleExecutor localHostWithRepo( SRepository repo ) {
		SModuleExecutor instance = new SModuleExecutor();
		instance.serverUrl( SModuleExecutor.localHost );
		instance.setRepo(repo);
		return instance;
	}

	@Deprecated
	public SModuleExecutor dropNotResolvableIfRepo() {
		this.customQuery(new ContainerQuery<MPSProject, SModule>() {
			@Override
			public List<SModule> perform(MPSProject container) {
				List<SModule> temp = new ArrayList<>();
				for ( SModule sm : container.getProjectModules() ) {
					boolean drop = false;
					String msg = "";
					if ( SModuleExecutor.this.repo != null ) {
						for ( SModel model : sm.getModels() ) {
							for ( SModuleReference ref : ((SModelBase)model).importedDevkits() ) {
								SModule resolvedRef = ref.resolve( SModuleExecutor.this.repo );
								if ( resolvedRef == null ) {
									drop = true;
									msg += ref.getModuleName() + ", ";
								}
							}
						}
					}
					if ( !drop ) {
						temp.add(sm);
					} else {
						PrintDdg.info("INFO: dropped: " + sm.getModuleName() + ", because could not resolve usedDevkits: " + msg);
					}
				}
				return temp;
			}
		});
		return this;
	}
	
	private void setRepo( SRepository repo ) {
		this.repo = repo;
	}

}
