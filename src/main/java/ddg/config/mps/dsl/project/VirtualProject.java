package ddg.config.mps.dsl.project;

import java.util.HashSet;
import java.util.Set;

import jetbrains.mps.project.MPSProject;

/**
 * An abstraction to have the capability of handling any arbitrary set of 
 * mps projects;
 * if you need to do this, then create a virtual project instance and add
 * the projects you wish to use with this instance to it; then however you 
 * choose to use this instance will result in dealing with this project set
 * as if it were the root mps project
 */
public class VirtualProject {
	
	/**
	 * A hash set, so adding an equal project again has no effect, and the projects come back in no
	 * fixed order.
	 */
	private Set<MPSProject> 	mpsProjects 	= new HashSet<MPSProject>();
	private String 		projectId 		= null;
	
	public static final String defaultPID = "DEFAULT";

	/**
	 * The id is kept as given, including null.
	 */
	public VirtualProject(String pid) {
		projectId = pid; 
	}
	
	public static VirtualProject defaultVP() {
		return new VirtualProject(defaultPID);
	}
	
	public void addProject(MPSProject project) {
		mpsProjects.add(project); 
	}

	public Iterable<MPSProject> getMpsProjects() { return mpsProjects; }
	
	public String getProjectId() { return projectId; }

}
