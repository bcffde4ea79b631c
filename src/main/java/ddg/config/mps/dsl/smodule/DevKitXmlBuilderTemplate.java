/*
 * Defines the XML layout for a DevKit: a root element with the module's id, name and resolved
 * flag, and six reference links to the languages, solutions and devkits it exports or extends,
 * each in a direct and an all variant. The referenced items are built with RefClassXmlBuilder
 * factories that repeat the same id, name and resolved attributes, so each reference carries its
 * own id.
 */
package ddg.config.mps.dsl.smodule;

import ddg.config.mps.wrapperTypes.Devkit_;
import ddg.config.mps.wrapperTypes.Language_;
import ddg.config.mps.wrapperTypes.SModule_;
import ddg.config.mps.wrapperTypes.Solution_;
import ddg.core.gxebToDdgXml.GenericXMLBuilder;
import ddg.core.gxebToDdgXml.IXmlBuilderTemplate;
import ddg.core.toGenericXmlElemBuilder.ClassXmlBuilder;
import ddg.core.toGenericXmlElemBuilder.RefClassXmlBuilder;
import ddg.core.toGenericXmlElemBuilder.TargetProvider;
import ddg.util.ioUtil.DdgErrorLog;

import jetbrains.mps.project.DevKit;
import jetbrains.mps.project.Solution;
import jetbrains.mps.smodel.Language;

import org.jetbrains.mps.openapi.module.SModule;
import org.jetbrains.mps.openapi.module.SRepository;

public class DevKitXmlBuilderTemplate implements IXmlBuilderTemplate {
	
	public static GenericXMLBuilder createBuilder() {
		return GenericXMLBuilder.newInstance(); 
	}
	
	public static ClassXmlBuilder createRootElementBuilder(SRepository repo, DdgErrorLog errorLog) {
		return rootDevKit(repo, errorLog);
	}
	
	private static ClassXmlBuilder rootDevKit(SRepository repo, DdgErrorLog errorLog) {
		
		// The root is typed by the general SModule_ wrapper and narrowed to Devkit_, so any
		// SModule source passes through SModule_.instance.
		ClassXmlBuilder devkit_cxb = 
				ClassXmlBuilder.newInstance(SModule_.class, new TargetProvider<SModule, SModule_>(SModule.class, SModule_.class) {

					@Override
					public SModule_ targetObj(SModule source) {
						return SModule_.instance(source);
					}

					
				}, errorLog);
		
		devkit_cxb.concrete(Devkit_.class);
		devkit_cxb.addProperty("getModuleId", String.class).as("moduleId");
		devkit_cxb.addProperty("getModuleName", String.class).as("moduleName");
		// getModuleName feeds both moduleName and name; the id attribute is moduleId, while _id
		// holds the value of getModuleIdSimple.
		devkit_cxb.addProperty("getModuleName", String.class).as("name");
		devkit_cxb.setIdAttr("getModuleId", "moduleId");
		devkit_cxb.addProperty("getModuleIdSimple", String.class).as("_id");
		devkit_cxb.addProperty("isResolved", String.class).as("RESOLVED");
				
		// The getAllExportedLanguageIds link uses the shared SLanguage reference builder from
		// SmoduleXmlBuilderTemplate, unlike the direct link below, which builds Language_
		// references.
		devkit_cxb.addLink("getAllExportedLanguageIds", referencedSLanguage(errorLog))
			.as("devkit_all_exportedLanguages");
		devkit_cxb.addLink("getExportedLanguages", referencedLanguage(errorLog))
			.as("devkit_exportedLanguages");
		// referencedSolution is called once per link, so the two solution links get separate
		// builder instances with the same layout; the devkit links below do the same.
		devkit_cxb.addLink("getAllExportedSolutions", referencedSolution(errorLog))
			.as("devkit_all_exportedSolutions");
		devkit_cxb.addLink("getExportedSolutions", referencedSolution(errorLog))
			.as("devkit_exportedSolutions");
		devkit_cxb.addLink("getAllExtendedDevkits", referencedDevkit(errorLog))
			.as("devkit_all_extendedDevkits");
		devkit_cxb.addLink("getExtendedDevKits", referencedDevkit(errorLog))
			.as("devkit_extendedDevkits");

		return devkit_cxb;
	}
	
	/**
	 * Reuses SmoduleXmlBuilderTemplate's SLanguage reference layout rather than defining one here.
	 */
	private static ClassXmlBuilder referencedSLanguage(DdgErrorLog errorLog) {
		return SmoduleXmlBuilderTemplate.referencedSLanguage(errorLog);
	}
	
	private static ClassXmlBuilder referencedLanguage(DdgErrorLog errorLog) {
		
		ClassXmlBuilder refLang_cxb = 
				RefClassXmlBuilder.newRefInstance(Language_.class, 
						new TargetProvider<Language, Language_>(Language.class, Language_.class) {

							@Override
							public Language_ targetObj(Language source) {
								// The downcast relies on SModule_.instance returning a Language_
								// for a Language source; any other wrapper type would raise
								// ClassCastException here.
								return (Language_) SModule_.instance(source);
							}

							
						}, errorLog)
				.concrete(Language_.class);
		
		refLang_cxb.addProperty("getModuleName", String.class).as("moduleName");
		refLang_cxb.addProperty("getModuleName", String.class).as("name");
		refLang_cxb.addProperty("getModuleId", String.class).as("moduleId");
		refLang_cxb.setIdAttr("getModuleId", "moduleId");
		refLang_cxb.addProperty("getModuleIdSimple", String.class).as("_id");
		refLang_cxb.addProperty("isResolved", String.class).as("RESOLVED");

		return refLang_cxb; 
	}
	
	private static ClassXmlBuilder referencedSolution(DdgErrorLog errorLog) {
		
		ClassXmlBuilder refSol_cxb = 
				RefClassXmlBuilder.newRefInstance(Solution_.class, 
						new TargetProvider<Solution, Solution_>(Solution.class, Solution_.class) {

							@Override
							public Solution_ targetObj(Solution source) {
								// Same downcast as for languages, here expecting a Solution_.
								return (Solution_) SModule_.instance(source);
							}

							
						}, errorLog)
				.concrete(Solution_.class);
		
		refSol_cxb.addProperty("getModuleName", String.class).as("moduleName");
		refSol_cxb.addProperty("getModuleName", String.class).as("name");
		refSol_cxb.addProperty("getModuleId", String.class).as("moduleId");
		refSol_cxb.setIdAttr("getModuleId", "moduleId");
		refSol_cxb.addProperty("getModuleIdSimple", String.class).as("_id");
		refSol_cxb.addProperty("isResolved", String.class).as("RESOLVED");

		return refSol_cxb; 
	}

	private static ClassXmlBuilder referencedDevkit(DdgErrorLog errorLog) {
		
		ClassXmlBuilder refDevkit_cxb = 
				RefClassXmlBuilder.newRefInstance(Devkit_.class, 
						new TargetProvider<DevKit, Devkit_>(DevKit.class, Devkit_.class) {

							@Override
							public Devkit_ targetObj(DevKit source) {
								// Expects SModule_.instance to produce a Devkit_ for a DevKit
								// source, or the cast throws.
								return (Devkit_) SModule_.instance(source);
							}

							
						}, errorLog)
				.concrete(Devkit_.class);
		
		refDevkit_cxb.addProperty("getModuleName", String.class).as("moduleName");
		refDevkit_cxb.addProperty("getModuleName", String.class).as("name");
		refDevkit_cxb.addProperty("getModuleId", String.class).as("moduleId");
		// References take their id from getModuleId, the same accessor the root uses, so matching
		// modules produce matching id values.
		refDevkit_cxb.setIdAttr("getModuleId", "moduleId");
		refDevkit_cxb.addProperty("getModuleIdSimple", String.class).as("_id");
		refDevkit_cxb.addProperty("isResolved", String.class).as("RESOLVED");

		return refDevkit_cxb; 
	}

	
	

}
