/*
 * Describes, as a tree of builders, how a VirtualProject becomes XML: a root element for the
 * virtual project links to one child element per MPSProject it holds, and each of those links to
 * child elements for its modules. Every level maps accessor names to output attribute names and
 * names the accessor that gives the element's id. createRootElementBuilder builds the whole tree
 * fresh on each call and passes the same error log to every level.
 */
package ddg.config.mps.dsl.project;

import ddg.config.mps.wrapperTypes.Devkit_;
import ddg.config.mps.wrapperTypes.IModuleHasVirtualPackage;
import ddg.config.mps.wrapperTypes.Language_;
import ddg.config.mps.wrapperTypes.MpsProject_;
import ddg.config.mps.wrapperTypes.Project_;
import ddg.config.mps.wrapperTypes.Solution_;
import ddg.config.mps.wrapperTypes.VirtualProject_;
import ddg.core.gxebToDdgXml.GenericXMLBuilder;
import ddg.core.gxebToDdgXml.IXmlBuilderTemplate;
import ddg.core.toGenericXmlElemBuilder.ChildClassXmlBuilder;
import ddg.core.toGenericXmlElemBuilder.ClassXmlBuilder;
import ddg.core.toGenericXmlElemBuilder.LinkAttrValQuery;
import ddg.core.toGenericXmlElemBuilder.TargetProvider;
import ddg.util.ioUtil.DdgErrorLog;

import java.util.Optional;

import jetbrains.mps.project.MPSProject;

public class VirtualProjectXmlBuilderTemplate implements IXmlBuilderTemplate {
	
	// root for the type of chunk we extract from VirtualProject
	
	public static GenericXMLBuilder createBuilder() {
		return GenericXMLBuilder.newInstance(); 
	}
	
	public static ClassXmlBuilder createRootElementBuilder(DdgErrorLog errorLog) {
		return rootVP(errorLog);
	}
	
	private static ClassXmlBuilder rootVP(DdgErrorLog errorLog) {
		// Root sources are VirtualProject instances, wrapped as Project_ for reading; the element
		// is narrowed to VirtualProject_.
		ClassXmlBuilder vp_cxb = 
				ClassXmlBuilder.newInstance(Project_.class, 
						new TargetProvider<VirtualProject, Project_>(VirtualProject.class, Project_.class) {

							@Override
							public Project_ targetObj(VirtualProject source) {
								return Project_.instance(source);
							}
					
				}, errorLog)
				.concrete(VirtualProject_.class);
		
		// The same accessor feeds two attributes, so the project name appears both as the common
		// name and as virtProjName.
		vp_cxb.addProperty("getProjectName", String.class).as("name");
		vp_cxb.addProperty("getProjectName", String.class).as("virtProjName");
		vp_cxb.addProperty("getProjectId", String.class).as("VPID");

		// Both the VPID attribute and the element id come from getProjectId.
		vp_cxb.setIdAttr("getProjectId", "VPID");
		
		// Each MPSProject yielded by getMpsProjects becomes a child under the projects link.
		vp_cxb.addLink("getMpsProjects", childProjects(errorLog)).as("projects");

		return vp_cxb;
	}

	private static ChildClassXmlBuilder childProjects(DdgErrorLog errorLog) {
		@SuppressWarnings("unchecked")
		ChildClassXmlBuilder project_cxb = 
				(ChildClassXmlBuilder) ChildClassXmlBuilder.newChildInstance(Project_.class, 
						new TargetProvider<MPSProject, Project_>(MPSProject.class, Project_.class) {

							@Override
							public Project_ targetObj(MPSProject source) {
								return Project_.instance(source);
							}
					
				}, errorLog)
				.concrete(MpsProject_.class);

		
		project_cxb.addProperty("getProjectName", String.class).as("name");
		project_cxb.addProperty("getProjectName", String.class).as("mpsProjName");
		project_cxb.addProperty("getProjectId", String.class).as("MPID");

		project_cxb.setIdAttr("getProjectId", "MPID");

		
		// Each module link carries a virtualPackage attribute; the query casts the linked object
		// to IModuleHasVirtualPackage and yields an empty Optional when its package is null.
		project_cxb.addLink("getModulesWithVirtualPackage", 
				childModules(errorLog))
			.attr("virtualPackage", new LinkAttrValQuery() {
				@Override
				public Optional<String> perform(Object src) {
					IModuleHasVirtualPackage mn = (IModuleHasVirtualPackage) src;
					return Optional.ofNullable(mn.getVirtualPackage());
				} })
			.as("modules");
		
		return project_cxb;
	}
	
	private static ChildClassXmlBuilder childModules(DdgErrorLog errorLog) {
		// No target provider is given here, and three concrete module kinds are registered, so
		// languages, solutions and devkits all share this one attribute layout.
		ChildClassXmlBuilder smodule_cxb = 
				(ChildClassXmlBuilder) ChildClassXmlBuilder.newChildInstance(IModuleHasVirtualPackage.class, 
						null, errorLog);
		smodule_cxb.concrete(Language_.class);
		smodule_cxb.concrete(Solution_.class);
		smodule_cxb.concrete(Devkit_.class);
		smodule_cxb.addProperty("getModuleId", String.class).as("moduleId");
		smodule_cxb.addProperty("getModuleName", String.class).as("moduleName");
		smodule_cxb.addProperty("getModuleName", String.class).as("name");
		smodule_cxb.setIdAttr("getModuleId", "moduleId");
		smodule_cxb.addProperty("getModuleIdSimple", String.class).as("_id");
		smodule_cxb.addProperty("isResolved", String.class).as("RESOLVED");
		return smodule_cxb;
	}
	

}
