package ddg.config.mps.wrapperTypes;

import ddg.config.mps.dsl.project.VirtualProject;

import jetbrains.mps.project.MPSProject;

/**
 * Wrapper of a virtual project or of an MPS project.
 */
public abstract class Project_ {

    protected Object project = null;

    protected Project_(Object project) {
        this.project = project;
    }

    public abstract String getProjectName();

    public abstract String getProjectId();

    /**
     * Anything not listed gets null, which the builders report as a missing target.
     */
    public static Project_ instance(Object project) {
        if (project instanceof VirtualProject) {
            return new VirtualProject_((VirtualProject) project);
        }
        if (project instanceof MPSProject) {
            return new MpsProject_((MPSProject) project);
        }
        return null;
    }
}
