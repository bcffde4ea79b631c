/*
 * Executor that generates the concept-hierarchy data of the languages in an MPS project, using the
 * project's name as the project id. The static factories create an instance, store the repository
 * and set the localhost URL, the remote default URL or a given URL; DDGPipe uses it for the
 * "concepts-hierarchy" use case.
 */
package ddg.core.client_pipeline;

import ddg.config.mps.dsl.mpsConceptsHierarchy.MpsConcpetsHierarchyFromMpsProjectDepDataGenManager;
import ddg.core.gxebToDdgXml.DepDataGenManager;

import jetbrains.mps.project.MPSProject;
import jetbrains.mps.smodel.Language;

import org.jetbrains.mps.openapi.module.SRepository;

public class LanguageStructureExecutor extends ClientPipeExecutor<MPSProject,Language> {
	
	static final String localHost = "http://localhost:4434";
	static final String remote = "http://203.0.113.10:80";
	
	private SRepository repo = null;
	
	/**
	 * Instances come only from the factories; the check confirms that the base constructor created
	 * the error log.
	 */
	private LanguageStructureExecutor() {
		super();
		if ( this.errorLog == null ) {
			throw new RuntimeException();
		}
	}
	
	@Override
	protected DepDataGenManager<MPSProject, Language> getDepDataGenManager() {
		// Each exec() gets a new manager sharing this executor's error log, which exec() exports
		// after the build.
		return new MpsConcpetsHierarchyFromMpsProjectDepDataGenManager("languageStructure",this.repo, this.errorLog);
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
	
	public static LanguageStructureExecutor localHostWithRepo( SRepository repo ) {
		LanguageStructureExecutor instance = new LanguageStructureExecutor();
		instance.setRepo(repo);
		instance.serverUrl( LanguageStructureExecutor.localHost );
		return instance;
	}
	
	public static LanguageStructureExecutor remoteWithRepo( SRepository repo ) {
		LanguageStructureExecutor instance = new LanguageStructureExecutor();
		instance.setRepo(repo);
		instance.serverUrl( LanguageStructureExecutor.remote );
		return instance;
	}
	
	/**
	 * Same as the one-argument overload, but with the caller's server URL instead of the remote
	 * default.
	 */
	public static LanguageStructureExecutor remoteWithRepo( SRepository repo, String serverurl) {
		LanguageStructureExecutor instance = new LanguageStructureExecutor();
		instance.setRepo(repo);
		instance.serverUrl( serverurl );
		return instance;
	}
	
	private void setRepo( SRepository repo ) {
		this.repo = repo;
	}

}
