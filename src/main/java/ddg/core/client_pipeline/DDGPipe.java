/*
 * Runs one MPS project through up to four executors, chosen by use-case arguments.
 * "project-structure" sends language modules, solution modules, devkits and finally a virtual
 * project that wraps the project; "concepts-hierarchy" sends the language concept hierarchy. The
 * factory methods point all four executors at localhost, the remote default or a given URL.
 * Callers pass their arguments to setUseCases(), read checkUseCases() and
 * canContinueAfterUseCasesError(), optionally call newVersion(), and then call submit().
 */
package ddg.core.client_pipeline;

import ddg.config.mps.dsl.project.VirtualProject;
import ddg.core.gxebToDdgXml.ContainerQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jetbrains.mps.project.MPSProject;
import jetbrains.mps.project.Solution;
import jetbrains.mps.smodel.Language;

import org.jetbrains.mps.openapi.module.SModule;
import org.jetbrains.mps.openapi.module.SRepository;

public class DDGPipe {
	
	private SModuleExecutor smoduleExecutor = null;
	private DevkitExecutor devkitExecutor = null;
	private VirtualProjectExecutor vpExecutor = null;
	private LanguageStructureExecutor langStructureExecutor = null;
	
	/**
	 * One-shot flag: submit() hands it to the first executor it runs and then clears it.
	 */
	private boolean newVersion = false;
	
	/**
	 * Each graph model id is this prefix plus a suffix, e.g. languageGmId is
	 * "graph_model_Language_".
	 */
	private static final String gmPrefix = "graph_model";
	private static final String languageGmId = gmPrefix + "_Language_";
	private static final String solutionGmId = gmPrefix + "_Solution_";
	private static final String devkitGmId = gmPrefix + "_Devkit_";
	private static final String vpGmId = gmPrefix + "_VirtualProject_";
	
	/* specific graph model for concept hierarchy of language */
	private static final String conceptsGmId = gmPrefix + "_concepts_hierarchy_Language_";
	
	
	/**
	 * submit() refers to these by index, so index 0 must stay "project-structure" and index 1
	 * "concepts-hierarchy".
	 */
	private static final String[] ddgUseCases = new String[]{
			"project-structure",
			"concepts-hierarchy"
	};
	// ---usecase-<use-case to set>, e.g. ---usecase-concepts-hierarchy
	private static final String ddgUseCasePrefix = "---usecase-";
	private List<String> useCases = new ArrayList<>();
	/**
	 * Stays null only when every prefixed argument names a known use case and at least one was
	 * set.
	 */
	private String useCasesErrorMsg = null;
	private boolean canContinueAfterError = true;
	
	/**
	 * Only the virtual-project executor is built without the repository.
	 */
	private DDGPipe( SRepository repo, boolean localhost ) {
		if ( repo == null ) {
			throw new RuntimeException("SRepository MUST NOT be NULL!!!");
		}
		if ( localhost ) {
			this.smoduleExecutor = SModuleExecutor.localHostWithRepo(repo);
			this.devkitExecutor = DevkitExecutor.localHostWithRepo(repo);
			this.langStructureExecutor = LanguageStructureExecutor.localHostWithRepo(repo);
			this.vpExecutor = VirtualProjectExecutor.localHost();
		} else {
			this.smoduleExecutor = SModuleExecutor.remoteWithRepo(repo);
			this.devkitExecutor = DevkitExecutor.remoteWithRepo(repo);
			this.langStructureExecutor = LanguageStructureExecutor.remoteWithRepo(repo);
			this.vpExecutor = VirtualProjectExecutor.remote();
		}
	}
	
	/**
	 * Builds the remote-default executors first and then replaces each one's server URL.
	 */
	private DDGPipe( SRepository repo, String serverUrl ) {
		this(repo,false);
		this.smoduleExecutor.serverUrl(serverUrl);
		this.devkitExecutor.serverUrl(serverUrl);
		this.langStructureExecutor.serverUrl(serverUrl);
		this.vpExecutor.serverUrl(serverUrl);
	}
	
	public static DDGPipe localHost( SRepository repo ) {
		return new DDGPipe(repo,true);
	}
	
	public static DDGPipe remoteDefault( SRepository repo ) {
		return new DDGPipe(repo,false);
	}
	
	public static DDGPipe remote( SRepository repo, String serverUrl ) {
		return new DDGPipe(repo,serverUrl);
	}
	
	public static void checkGraphModels() {
		throw new UnsupportedOperationException("Not implemented yet");
	}
	
	public DDGPipe newVersion() {
		this.newVersion = true;
		return this;
	}
	
	/**
	 * Arguments without the prefix are ignored. For {"---usecase-concepts-hierarchy",
	 * "---usecase-foo", "x"}, useCases becomes [concepts-hierarchy] and the message becomes
	 * "unknown use-case: foo" followed by "--> Can Continue!". Repeated calls add to the same list
	 * and message.
	 */
	public DDGPipe setUseCases( String[] args ) {
		for ( final String arg : args ) {
			if ( arg.startsWith(ddgUseCasePrefix) ) {
				String usecase = arg.substring(ddgUseCasePrefix.length());
				if ( !Arrays.asList(ddgUseCases).contains(usecase) ) {
					String msgToAppend = "unknown use-case: " + usecase;
					if ( this.useCasesErrorMsg != null ) {
						this.useCasesErrorMsg += "\n\t - " + msgToAppend;
					} else {
						this.useCasesErrorMsg = msgToAppend;
					}
				} else {
					this.useCases.add( usecase );
				}
			}
		}
		// With no valid use case at all, canContinueAfterUseCasesError() returns false.
		if ( this.useCases.isEmpty() ) {
			String msgToAppend = "No use-cases could be set, due to no provided or all are invalid -> CANNOT CONTINUE!!!\n" + Arrays.toString(args);
			if ( this.useCasesErrorMsg != null ) {
				this.useCasesErrorMsg += "\n\t - " + msgToAppend;
			} else {
				this.useCasesErrorMsg = msgToAppend;
			}
			this.canContinueAfterError = false;
		} else {
			if ( this.useCasesErrorMsg != null ) {
				this.useCasesErrorMsg = this.useCasesErrorMsg + "\n --> Can Continue!";
			}
		}
		return this;
	}
	
	public String checkUseCases() {
		return useCasesErrorMsg;
	}
	
	public boolean canContinueAfterUseCasesError() {
		return this.canContinueAfterError;
	}
	
	/**
	 * Returns null on success, including when no use case is set, and an error string if any
	 * executor throws; "-1" results from exec() are not checked.
	 */
	public String submit( MPSProject project, String optVirtualProject ) {
		try {
			if ( this.newVersion ) {
				// Only the first executor to run creates the new version. The other executors keep
				// their default "latest", so they write into the version it just created.
				if ( useCases.contains(ddgUseCases[0]) ) {
					this.smoduleExecutor.newVersion();
				} else {
					this.langStructureExecutor.newVersion();
				}
				// Cleared so that a later submit() writes into the latest version unless
				// newVersion() is called again.
				this.newVersion = false;
			}
			
			if ( useCases.contains(ddgUseCases[0]) ) {
				
				// The same executor runs twice with different queries and graph model ids; the
				// completed first exec() has reset version to "latest", so the solutions go into
				// the version the languages used.
				this.smoduleExecutor
									.customQuery( new ContainerQuery<MPSProject, SModule>() {
											@Override
											public List<SModule> perform(MPSProject container) {
												List<SModule> languages = new ArrayList<>();
												for ( SModule sm : container.getProjectModules() ) {
													if ( sm instanceof Language ) {
														languages.add( sm );
													}
												}
												return languages;
											}
									})
									.graphModelId(languageGmId)
									.exec( project );
				
				this.smoduleExecutor
									.customQuery( new ContainerQuery<MPSProject, SModule>() {
										@Override
										public List<SModule> perform(MPSProject container) {
											List<SModule> solutions = new ArrayList<>();
											for ( SModule sm : container.getProjectModules() ) {
												if ( sm instanceof Solution ) {
													solutions.add( sm );
												}
											}
											return solutions;
										}
									})
									.graphModelId(solutionGmId)
									.exec( project );
				
				this.devkitExecutor
									.graphModelId(devkitGmId)
									.exec( project );
			}
			
			if ( useCases.contains(ddgUseCases[1]) ) {
				this.langStructureExecutor
									.graphModelId(conceptsGmId)
									.exec(project);
			}
			
			if ( useCases.contains(ddgUseCases[0]) ) {
				// Without a given name the default virtual project is used, and the current
				// project is added to it before sending.
				VirtualProject vp = (optVirtualProject!=null) ? new VirtualProject(optVirtualProject) : VirtualProject.defaultVP();
				vp.addProject(project);
				this.vpExecutor
									.graphModelId(vpGmId)
									.exec(vp);
			}
		} catch ( Exception e ) {
			// The exception is only printed; data sent by executors that already ran is not undone
			// here.
			Exception e_ = new Exception("Caught the following exception at DDGPipe::submit(): ", e);
			e_.printStackTrace();
			return "ERROR at DDGPipe::submit()";
		}
		return null;
	}

}
