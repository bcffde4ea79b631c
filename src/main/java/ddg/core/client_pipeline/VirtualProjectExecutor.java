/*
 * Sets up a client pipeline executor that turns VirtualProject containers into VirtualProject
 * dependency data. It supplies a VpFromVpDepDataGenManager built with the string "virtual-project"
 * and the inherited errorLog, and it takes each container's id from getProjectId. Instances can
 * only come from the static factories, and each factory sets the server URL before returning the
 * executor.
 */
package ddg.core.client_pipeline;

import ddg.config.mps.dsl.project.VirtualProject;
import ddg.config.mps.dsl.project.VpFromVpDepDataGenManager;
import ddg.core.gxebToDdgXml.DepDataGenManager;

public class VirtualProjectExecutor extends ClientPipeExecutor<VirtualProject, VirtualProject> {

    static final String localHost = "http://localhost:4434";
    static final String remote = "http://203.0.113.10:80";
    
    /**
     * Kept private so that no executor exists without a server URL: every factory below sets one
     * on the new instance.
     */
    private VirtualProjectExecutor() {}
    
    @Override
    protected DepDataGenManager<VirtualProject, VirtualProject> getDepDataGenManager() {
        // A new manager is built on each call, so whatever data it collects belongs to that call
        // only.
        return new VpFromVpDepDataGenManager("virtual-project", errorLog);
    }

    @Override
    protected ContainerIdProvider<VirtualProject> getContIdProv() {
        return new ContainerIdProvider<VirtualProject>() {
            @Override
            public String getId(VirtualProject container) {
                // The project id becomes the container's id for this executor.
                return container.getProjectId();
            }
        };
    }

    /**
     * Points the executor at the local-host constant defined above.
     */
    public static VirtualProjectExecutor localHost() {
        VirtualProjectExecutor instance = new VirtualProjectExecutor();
        instance.serverUrl(localHost);
        return instance;
    }
    
    /**
     * Points the executor at the fixed remote constant defined above.
     */
    public static VirtualProjectExecutor remote() {
        VirtualProjectExecutor instance = new VirtualProjectExecutor();
        instance.serverUrl(remote);
        return instance;
    }
    
    /**
     * Points the executor at the URL the caller supplies, used exactly as given.
     */
    public static VirtualProjectExecutor remote(final String serverurl) {
        VirtualProjectExecutor instance = new VirtualProjectExecutor();
        instance.serverUrl(serverurl);
        return instance;
    }
}
