/*
 * Base class for pushing data generated from one container into a versioned graph on a server. The
 * fluent setters choose the graph, version, graph model, login and an optional container query.
 * exec() then makes sure the graph and version exist on the server, has the subclass's
 * DepDataGenManager write files under tempStorageBase, exports the error log and runs a ClientPipe
 * with one config. Subclasses supply the manager and the container id provider. Configuration is
 * per instance, and a completed exec() resets version and graphId, so those setters must be called
 * again before each exec() that should not use the defaults.
 */
package ddg.core.client_pipeline;

import GatheringClient.client.ConfigLogin;
import GatheringClient.client.GathClientConfig;

import ddg.core.gxebToDdgXml.ContainerQuery;
import ddg.core.gxebToDdgXml.DepDataGenManager;
import ddg.util.external_graphdb_management.ExtGdbMan;
import ddg.util.ioUtil.DdgErrorLog;
import ddg.util.ioUtil.PrintDdg;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public abstract class ClientPipeExecutor<Cont,Tar> {
	
	private boolean debug = false;

	/**
	 * debug is declared first and is false, so this resolves to
	 * "<java.io.tmpdir>/dv_gath_temp_storage_base"; a completed exec() empties this directory but
	 * keeps the directory itself.
	 */
	protected String tempStorageBase = debug ? "/Users/devuser/debug/xyz" : Paths.get(System.getProperty("java.io.tmpdir"), "dv_gath_temp_storage_base").toString();
	protected String serverUrl = "http://localhost:4434";
	protected String graphId = "default_graph";
	protected ContainerQuery<Cont,Tar> customContainerQuery = null;
	protected String graphModelId = "SModelBase_DefaultSModelDescriptor";
	protected ConfigLogin user = new ConfigLogin("test-company", "test-user", "non-safe-pw-1234");
	/**
	 * "latest" targets the newest existing version, and null (set by newVersion()) makes exec()
	 * create one; exec() restores "latest" when it completes.
	 */
	protected String version = ClientPipeExecutor.latestVersion;
	private static final String latestVersion = "latest";
	/**
	 * Same value as the graphId default; exec() resets graphId to it after a run.
	 */
	private static final String defaultGraph = "default_graph";
	
	protected DdgErrorLog errorLog = null;
	/**
	 * Resolved against the working directory at construction time.
	 */
	protected String logStorage = System.getProperty("user.dir") + "/ddg-error-log";
	
	protected ClientPipeExecutor() {
		this.errorLog = new DdgErrorLog();
		PrintDdg.info("ClientPipeExecutor::defaultGraph: " + ClientPipeExecutor.defaultGraph);
	}
	
	public ClientPipeExecutor<Cont,Tar> storageBase( String tempStorageBase  ) {
		this.tempStorageBase = tempStorageBase ;
		return this;
	}
	
	public ClientPipeExecutor<Cont,Tar> serverUrl( String serverUrl  ) {
		this.serverUrl = serverUrl;
		return this;
	}
	
	public ClientPipeExecutor<Cont,Tar> graphId( String graphId ) {
		this.graphId = graphId;
		return this;
	}
	
	/// a null version makes exec() create a new version on the server
	public ClientPipeExecutor<Cont,Tar> newVersion() {
		this.version = null;
		return this;
	}
	
	/**
	 * "latest" in any letter case is accepted without contacting the server; any other value must
	 * parse as an integer no higher than the server's latest, e.g. with latest "3", version("2")
	 * is kept and version("4") throws. It reads graphId and serverUrl, so set those first.
	 */
	public ClientPipeExecutor<Cont,Tar> version( String version ) {
		if ( version == null ) {
			throw new RuntimeException("Version MUST NOT be NULL");
		}
		if ( version.equalsIgnoreCase(ClientPipeExecutor.latestVersion) ) {
			this.version = version;
			return this;
		}
		String lv = ExtGdbMan.latestVersionFromServer(this.graphId, this.serverUrl);
		if ( lv.startsWith("ERROR") ) {
			throw new RuntimeException(lv);
		}
		int vi;
		try {
			vi = Integer.parseInt( version );
		} catch ( NumberFormatException nfe ) {
			throw new RuntimeException("NumberFormatException: version is not an integer: " + version);
		}
		int lvi = Integer.parseInt( lv );
		if ( vi > lvi ) {
			throw new RuntimeException("Version is too high: " + version + ", "
					+ "highest version: " + lv);
		}
		this.version = version;
		return this;
	}
	
	public ClientPipeExecutor<Cont,Tar> graphModelId( String graphModelId ) {
		this.graphModelId = graphModelId;
		return this;
	}
	
	public ClientPipeExecutor<Cont,Tar> user( String company, String user, String nonSafePw ) {
		this.user = new ConfigLogin(company, user, nonSafePw);
		return this;
	}
	
	public ClientPipeExecutor<Cont,Tar> customQuery( ContainerQuery<Cont,Tar> cq ) {
		this.customContainerQuery = cq;
		return this;
	}
	
	/**
	 * Returns "-1" when the custom query yields no elements or the build fails, otherwise the
	 * latest version string read from the server after the build.
	 */
	public String exec( Cont container ) {
		boolean hasElements = true;
		if ( customContainerQuery!=null ) {
			// The query is run once here only to decide whether there is anything to do; it is
			// handed to the manager again further down.
			hasElements = ( customContainerQuery.perform(container).size() != 0 );
			if ( !hasElements ) {
				PrintDdg.warning("No elements provided by custom-query for container: " + container + " --> NOTHING TO DO!!!");
				return "-1";
			}
		}
		
		// pre step: if not existent already, create graph-to-version-map at server
		/* an uninitialized graph is only accepted together with newVersion(),
		 * otherwise an exception about the uninitialized graph is thrown below */
		ExtGdbMan.develAdminAddNewGraphOnServer( this.graphId, this.serverUrl );
		
		
		PrintDdg.info("INFO: " + (version == null ? "creating new version" : "using version: "+version) );
		
		// Parsing only checks that the reply is an integer; a reply starting with "ERROR" aborts
		// first.
		String checkLv = ExtGdbMan.latestVersionFromServer(this.graphId, this.serverUrl);
		if ( checkLv.startsWith("ERROR") ) {
			throw new RuntimeException(checkLv);
		}
		int vi = -1;
		try {
			vi = Integer.parseInt( checkLv );
		} catch ( NumberFormatException nfe ) {
			throw new RuntimeException("NumberFormatException: version is not an integer: " + checkLv);
		}
		// The server reports an uninitialised graph as the text of Integer.MIN_VALUE, and only a
		// newVersion() run may proceed on such a graph.
		if ( version != null && checkLv.equalsIgnoreCase(""+Integer.MIN_VALUE) ) {
			throw new RuntimeException("Graph on server is not initalized! -> call newVersion() for your first commit to set graph: " + this.graphId + " to zero-version!");
		}
		
		
		// first step: request pipe at server and give its newly created pipe id to client
		if ( version==null ) {
			// case: server increments the version
			ExtGdbMan.develAdminIncrementGraphVersionOnServer( this.graphId, this.serverUrl );
		} else {
			// case: client has provided specific version: request pipe at server with provided version
			if ( !ExtGdbMan.requestPipeOnServer( this.graphId, this.version, this.serverUrl ) ) {
				PrintDdg.error("ERROR: failed to request pipe on server for graph: " + this.graphId + " and version: " + this.version);
				throw new RuntimeException("failed to request pipe");
			}
			PrintDdg.info("INFO: requested new pipe on server for graph: " + this.graphId + ", version: " + this.version);
		}
		
		// set devel-admin as admin for graph on server
		ExtGdbMan.setDevelAdminAsAdminForGraphOnServer( this.graphId, this.serverUrl );
		
		// create client-config
		GathClientConfig gcc = new GathClientConfig( this.user );
		gcc.graphId( this.graphId );
		// After the increment above, the server's latest version is the one just created, so
		// reading it here points the config at it and replaces the null in the field.
		if ( this.version == null ) {
			version = ExtGdbMan.latestVersionFromServer(this.graphId, this.serverUrl);
		}
		// The project id comes from the subclass's ContainerIdProvider for this container.
		gcc.graphVersion( this.version )
		   .projectId( getContIdProv().getId( container ) )
		   .serverUrl( this.serverUrl );
		// set graph-model-id to generated data
		gcc.graphModelId( this.graphModelId );
		
		
		// build dep-data entities from given container
		DepDataGenManager<Cont,Tar> ddgn = getDepDataGenManager();
		// if exists, set custom-container-query
		if ( this.customContainerQuery != null ) {
			ddgn.setContainerQuery( this.customContainerQuery );
		}
		// add container to generate data from
		ddgn.addDepDataToGenFrom( container );
		// build data
		boolean buildSendFilesSuccessful = ddgn.build( this.tempStorageBase );
		
		// Read after the build; this value tags the exported error log and is the return value.
		String lvOnServer = ExtGdbMan.latestVersionFromServer(this.graphId, this.serverUrl);
		// export errors to disk
		this.errorLog.exportToDisk( this.logStorage, this.getContIdProv().getId(container), this.graphId, lvOnServer, this.graphModelId );
		
		// This early return comes before the reset below, so version and graphId keep this call's
		// values, including a concrete number where newVersion() had set null.
		if ( !buildSendFilesSuccessful ) {
			PrintDdg.warning("For graph: " + this.graphId + " and graph-model: " + this.graphModelId);
			PrintDdg.error("Something went wront while building, see previous messages!!!");
			return "-1";
		}
		// flush to make sure all messages are printed before client possibly produces a lot of stuff to out/err stream
		PrintDdg.flushErr();
		PrintDdg.flushOut();
		
		
		// create client pipe
		ClientPipe cp = new ClientPipe();
		cp.addClientConfig(gcc);
		
		// run client with client-config
		cp.run();
		
		
		// reset data of the used ClientExecutor
		version = ClientPipeExecutor.latestVersion;
		graphId = ClientPipeExecutor.defaultGraph;
		// true deletes everything below tempStorageBase but keeps the base directory.
		clearDDGData(tempStorageBase, true);
		
		PrintDdg.info("Clearing generated ddg-data at: " + this.tempStorageBase );
		
		return lvOnServer;
	}
	
	/**
	 * Recurses depth-first so that each directory is empty before Files.deleteIfExists removes it,
	 * since that call fails on non-empty directories; a path that does not exist is skipped
	 * without error.
	 */
	private void clearDDGData( String filePath, boolean deleteSubOnly ) {
		Path p  = Paths.get(filePath);
		if ( Files.isDirectory(p) ) {
			File dir = new File(filePath);
			for ( File f : dir.listFiles() ) {
				clearDDGData( f.getAbsolutePath(), false );
			}
		}
		if ( !deleteSubOnly ) {
			try {
				Files.deleteIfExists(p);
			} catch (IOException e) {
				PrintDdg.error( e.getMessage() + " from clearDDGData");
				PrintDdg.flushErr();
			}
		}
	}
	
	/**
	 * Called once per exec(); the subclasses shown return a new manager on each call, so no
	 * generation state carries over between runs.
	 */
	protected abstract DepDataGenManager<Cont,Tar> getDepDataGenManager();
	protected abstract ContainerIdProvider<Cont> getContIdProv();

}
