/*
 * Wraps a virtual project that groups MPS projects; its id serves as both name and id, e.g. "vp1",
 * and getMpsProjects passes the member projects straight through.
 */
package ddg.config.mps.wrapperTypes;

import ddg.config.mps.dsl.project.VirtualProject;

import jetbrains.mps.project.MPSProject;

/**
 * Name and id are both the virtual project's id.
 */
public class VirtualProject_ extends Project_ {

    protected VirtualProject_(VirtualProject vp) {
        super(vp);
    }

    @Override
    public String getProjectName() {
        return cast().getProjectId();
    }

    @Override
    public String getProjectId() {
        return cast().getProjectId();
    }

    public Iterable<MPSProject> getMpsProjects() {
        return cast().getMpsProjects();
    }

    private VirtualProject cast() {
        return (VirtualProject) project;
    }
}
