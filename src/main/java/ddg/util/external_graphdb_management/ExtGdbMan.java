/*
 * Static helpers that send JAX-RS HTTP requests to a graph server at a caller-given base URL and
 * return its plain-text reply. Paths are built segment by segment under dm/manage/vm or dm/gath,
 * and each call creates its own Client, so the methods share no state. Replies are mostly logged
 * through PrintDdg before being returned. A non-success HTTP status makes the typed get or post
 * throw instead of returning a body.
 */
package ddg.util.external_graphdb_management;

import GatheringClient.client.ConfigLogin;

import ddg.util.ioUtil.PrintDdg;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;

public class ExtGdbMan {
	
	
	/**
	 * Issues GET url/dm/manage/vm/devel/default-admin/add-new-graph/graphId and returns the
	 * server's text message.
	 */
	public static String develAdminAddNewGraphOnServer(String graphId, String url) {
		Client client = ClientBuilder.newClient();
		
		WebTarget target = client.target(url); 
		String msg = target
				.path("dm")
				.path("manage")
				.path("vm")
				.path("devel")
				.path("default-admin")
				.path("add-new-graph")
				.path(graphId).request(MediaType.TEXT_PLAIN)
				.get(String.class);
		PrintDdg.info("INFO: "+msg);
		return msg;
	}

	/**
	 * Same admin route as adding a graph, but the increment-version action bumps the version of
	 * graphId.
	 */
	public static String develAdminIncrementGraphVersionOnServer(String graphId, String url) {
		Client client = ClientBuilder.newClient();
		
		WebTarget target = client.target(url); 
		String msg = target
				.path("dm")
				.path("manage")
				.path("vm")
				.path("devel")
				.path("default-admin")
				.path("increment-version")
				.path(graphId).request(MediaType.TEXT_PLAIN)
				.get(String.class);
		PrintDdg.info("INFO: "+msg);
		return msg;
	}

	
	/**
	 * Reads the latest version of graphId from dm/gath/testgc/latest-version and returns it as
	 * text, without logging the reply.
	 */
	public static String latestVersionFromServer(String graphId, String url) {
		Client client = ClientBuilder.newClient();
		
		WebTarget target = client.target(url); 
		
		PrintDdg.debug(url);
		// Flushing makes the logged URL appear before the request, which may block or throw.
		PrintDdg.flushOut();
		
		String version = target
				.path("dm")
				.path("gath")
				.path("testgc")
				.path("latest-version")
				.path(graphId).request(MediaType.TEXT_PLAIN)
				.get(String.class);
		return version;
	}

	
	/**
	 * POSTs the login credentials as JSON to the login-server route, with graphId placed before
	 * the register-user action.
	 */
	public static String develAdminRegisterUserForGraphOnServer(String graphId, ConfigLogin configLogin, String url) {
		Client client = ClientBuilder.newClient();
		WebTarget target = client.target(url); 
		
		
		// set attributes as json
		JsonObjectBuilder job = Json.createObjectBuilder();

		// The body carries exactly three fields, company, user and password, all read from
		// configLogin.
		JsonObject jo = job.add("company", configLogin.company())
					.add("user", configLogin.user())
					.add("password", configLogin.password())
					.build();
		
		String msg = target
				.path("dm")
				.path("gath")
				.path("login-server")
				.path("devel")
				.path("default-admin")
				.path(graphId)
				.path("register-user")
				.request(MediaType.TEXT_PLAIN)
				.post(Entity.json(jo),String.class);
		PrintDdg.info(msg);
	
		return msg;
	}
	
	/**
	 * Like registering a user, but the route ends in register-project-for-user/projectId, so the
	 * same credential body also ties the project to the user.
	 */
	public static String develAdminRegisterUserAndProjectForGraphOnServer(String graphId, ConfigLogin configLogin, String projectId, String url) {
		Client client = ClientBuilder.newClient();
		
		WebTarget target = client.target(url); 
		
		// set attributes as json
		JsonObjectBuilder job = Json.createObjectBuilder();

		JsonObject jo = job.add("company", configLogin.company())
					.add("user", configLogin.user())
					.add("password", configLogin.password())
					.build();
		
		String msg = target
				.path("dm")
				.path("gath")
				.path("login-server")
				.path("devel")
				.path("default-admin")
				.path(graphId)
				.path("register-project-for-user")
				.path(projectId)
				.request(MediaType.TEXT_PLAIN)
				.post(Entity.json(jo),String.class);
		PrintDdg.info(msg);
	
		return msg;
	}
	
	
	/**
	 * GET on login-server/devel/default-admin/set-devel-admin/graphId, and returns the reply.
	 */
	public static String setDevelAdminAsAdminForGraphOnServer(String graphId, String url) {
		Client client = ClientBuilder.newClient();
		WebTarget target = client.target(url);
		
		
		String msg = target
				.path("dm")
				.path("gath")
				.path("login-server")
				.path("devel")
				.path("default-admin")
				.path("set-devel-admin")
				.path(graphId).request(MediaType.TEXT_PLAIN)
				.get(String.class);
		PrintDdg.info(msg);
		return msg;
	}
	
	/**
	 * Uploads a graph-model XML string by PUT, in pieces when it is long, and returns nothing; the
	 * server replies are not read.
	 */
	public static void develAdminRegisterGraphModelOnServer(String graphModelId, String graphModelXmlStr, String url) {
		Client client = ClientBuilder.newClient();
		WebTarget target = client.target(url);
		String continueTag = "<--CONTINUED-->";
		PrintDdg.info("Sending graph-model: "+graphModelId+", with size: "+graphModelXmlStr.length());
		
		// large models are sent in chunks; every chunk but the last is marked with continueTag
		int stepSize = 10000;
		// Chunking is used only when the text exceeds 10000 characters; a string of exactly 10000
		// goes in a single PUT.
		if(graphModelXmlStr.length()>stepSize) {
			while(graphModelXmlStr.length()>stepSize) {
				String subContent = graphModelXmlStr.substring(0, stepSize);
				// Example: 25000 characters go out as 10000 plus tag, 10000 plus tag, then a final
				// 5000 untagged; 20000 go out as 10000 plus tag and a final 10000, because the
				// loop runs only while the rest is strictly longer.
				graphModelXmlStr = graphModelXmlStr.substring(stepSize, graphModelXmlStr.length());
				
				target
					.path("dm")
					.path("manage")
					.path("vm")
					.path("devel")
					.path("default-admin")
					.path("register-graph-model")
					.path(graphModelId)
					.request()
					.put(Entity.text(subContent+continueTag));
			}
			
			target
					.path("dm")
					.path("manage")
					.path("vm")
					.path("devel")
					.path("default-admin")
					.path("register-graph-model")
					.path(graphModelId)
					.request()
					.put(Entity.text(graphModelXmlStr));
		} else {
			target
					.path("dm")
					.path("manage")
					.path("vm")
					.path("devel")
					.path("default-admin")
					.path("register-graph-model")
					.path(graphModelId)
					.request()
					.put(Entity.text(graphModelXmlStr));
		}
					
			// busy-wait for one second
			long delta = 1000,
		  	  start= System.currentTimeMillis();
		    // Spins on the system clock, logging and flushing the elapsed milliseconds on each
		    // pass, so the method returns no sooner than 1000 ms after the last PUT.
		    long end=start;
		    while(end<start+delta){
		    	PrintDdg.info("idle: "+(end-start));
		    	PrintDdg.flushOut();
		    	end=System.currentTimeMillis();
		    }
			
		
		
		PrintDdg.info("Finished sending graph-model: "+graphModelId);
	}

	
	/**
	 * Sends the set-test-mode action under the vm admin route and returns the reply.
	 */
	public static String develAdminVmSetTestMode(String url) {
		Client client = ClientBuilder.newClient();
		
		WebTarget target = client.target(url); 
		
		String msg = target
				.path("dm")
				.path("manage")
				.path("vm")
				.path("devel")
				.path("default-admin")
				.path("set-test-mode").request(MediaType.TEXT_PLAIN)
				.get(String.class);
		PrintDdg.info(msg);
		return msg;
	}

	
	/**
	 * Counterpart of set-test-mode, sending set-release-mode.
	 */
	public static String develAdminVmSetReleaseMode(String url) {
		Client client = ClientBuilder.newClient();
		
		WebTarget target = client.target(url); 
		String msg = target
				.path("dm")
				.path("manage")
				.path("vm")
				.path("devel")
				.path("default-admin")
				.path("set-release-mode").request(MediaType.TEXT_PLAIN)
				.get(String.class);
		PrintDdg.info(msg);
		return msg;	
	}
	
	
	/**
	 * GET on dm/gath/idfixer/graphId/version, and returns the reply.
	 */
	public static String runIdFixer(String graphId, String version, String url) {
		Client client = ClientBuilder.newClient();
		WebTarget target = client.target(url);
		String msg = target
				.path("dm")
				.path("gath")
				.path("idfixer")
				.path(graphId)
				.path(version)
				.request(MediaType.TEXT_PLAIN)
				.get(String.class);
		PrintDdg.info(msg);
		return msg;
	}
	
	
	/**
	 * Asks dm/gath/request-pipe for graphId and version; the result is true only when the reply
	 * equals "true" ignoring case, so "TRUE" counts and any other text gives false.
	 */
	public static boolean requestPipeOnServer(String graphId, String version, String url) {
		Client client = ClientBuilder.newClient();
		WebTarget target = client.target(url);
		String msg = target
				.path("dm")
				.path("gath")
				.path("request-pipe")
				.path(graphId)
				.path(version)
				.request(MediaType.TEXT_PLAIN)
				.get(String.class);
		PrintDdg.info(msg);
		if(msg.equalsIgnoreCase("true")) {
			return true;
		}
		return false;
	}
	
	
	private static void doc() {
	}
}
