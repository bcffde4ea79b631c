/*
 * Collects gathering-client configurations and, in run(), handles each in the order it was added:
 * first it registers the config's login for its graph and for its project on the server, then it
 * builds a gathering client from the config and runs it.
 */
package ddg.core.client_pipeline;

import GatheringClient.client.GathClientBuilder;
import GatheringClient.client.GathClientConfig;
import GatheringClient.client.GatheringClient_2;

import ddg.util.external_graphdb_management.ExtGdbMan;

import java.util.ArrayList;
import java.util.List;

public class ClientPipe<Cont,Tar> {

	private List<GathClientConfig> gathccs = null;
	
	public ClientPipe() {
		gathccs = new ArrayList<>();
	}

	public void addClientConfig( GathClientConfig... gccs ) {
		// A null varargs array is ignored, but null elements inside it are added as they are and
		// fail later in run().
		if ( gccs != null ) {
			for ( GathClientConfig gcc : gccs ) {
				this.gathccs.add(gcc);
			}
		}
	}
	
	/**
	 * The list itself must not be null, or the loop throws.
	 */
	public void addClientConfigList( List<GathClientConfig> gccs ) {
		for ( GathClientConfig gcc : gccs ) {
			this.gathccs.add(gcc);
		}
	}
	
	public void run() {
		for ( GathClientConfig gcc : gathccs ) {
			ExtGdbMan.develAdminRegisterUserForGraphOnServer(gcc.graphId(), gcc.configLogin(), gcc.serverUrl());
			ExtGdbMan.develAdminRegisterUserAndProjectForGraphOnServer(
					gcc.graphId(), gcc.configLogin(), gcc.projectId(), gcc.serverUrl());
			
			GatheringClient_2 gc = GathClientBuilder.build(gcc);
			gc.run();
		}
	}

}
