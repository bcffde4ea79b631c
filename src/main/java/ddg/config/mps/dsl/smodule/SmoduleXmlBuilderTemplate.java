/*
 * Builds the XML element builders that turn MPS modules into XML. rootSModule wraps each SModule
 * in SModule_ through a TargetProvider and maps getter names to attribute names. It nests model
 * elements from SmodelXmlBuilderTemplate under "models", each tagged with its virtual package. In
 * full mode it also adds reference elements for used languages and declared dependencies, built by
 * referencedSLanguage and referencedSModule. Those builders resolve each pointer to its target
 * module; when resolution fails they log the failure and wrap the unresolved pointer itself, so
 * the reference still appears in the output.
 */
package ddg.config.mps.dsl.smodule;

import ddg.config.mps.wrapperTypes.Devkit_;
import ddg.config.mps.wrapperTypes.IModelHasVirtualPackage;
import ddg.config.mps.wrapperTypes.IResolvable;
import ddg.config.mps.wrapperTypes.Language_;
import ddg.config.mps.wrapperTypes.SDependency_;
import ddg.config.mps.wrapperTypes.SLanguage_;
import ddg.config.mps.wrapperTypes.SModule_;
import ddg.config.mps.wrapperTypes.Solution_;
import ddg.core.gxebToDdgXml.GenericXMLBuilder;
import ddg.core.gxebToDdgXml.IXmlBuilderTemplate;
import ddg.core.toGenericXmlElemBuilder.ClassXmlBuilder;
import ddg.core.toGenericXmlElemBuilder.LinkAttrValQuery;
import ddg.core.toGenericXmlElemBuilder.RefClassXmlBuilder;
import ddg.core.toGenericXmlElemBuilder.TargetProvider;
import ddg.util.ioUtil.DdgErrorLog;

import java.util.Optional;

import jetbrains.mps.module.SDependencyImpl;
import jetbrains.mps.smodel.Language;
import jetbrains.mps.smodel.adapter.structure.language.SLanguageAdapterById;

import org.jetbrains.mps.openapi.language.SLanguage;
import org.jetbrains.mps.openapi.module.SDependency;
import org.jetbrains.mps.openapi.module.SModule;
import org.jetbrains.mps.openapi.module.SModuleReference;
import org.jetbrains.mps.openapi.module.SRepository;

public class SmoduleXmlBuilderTemplate implements IXmlBuilderTemplate {
  
        /**
         * Returns a new GenericXMLBuilder; the class has no fields, so every call is independent
         * of the element builders configured here.
         */
        public static GenericXMLBuilder createBuilder(){
        return GenericXMLBuilder.newInstance();
    }
        
    /**
     * Full root builder: module attributes, child models, and the used-language and
     * declared-dependency reference links.
     */
    public static ClassXmlBuilder createRootElementBuilder(SRepository repo, DdgErrorLog errorLog) {
        return rootSModule(true, repo, errorLog);
    }
    
    /**
     * Reduced root builder: the same attributes and child models, but with full set to false no
     * language or dependency references are added.
     */
    public static ClassXmlBuilder createMinRootElementBuilder(SRepository repo, DdgErrorLog errorLog) {
        return rootSModule(false, repo, errorLog);
    }

    /**
     * The full flag only decides whether the two pointer links are added; attributes and the
     * models link are configured the same in both modes.
     */
    private static ClassXmlBuilder rootSModule(boolean full, SRepository repo, DdgErrorLog errorLog) {
        
                ClassXmlBuilder smodule_cxb = ClassXmlBuilder.newInstance(SModule_.class, 
                              new TargetProvider<SModule,SModule_>(SModule.class, SModule_.class) {
                                  // Converts each SModule source into its SModule_ wrapper, so the
                                  // getters named below are looked up on the wrapper, not on the
                                  // MPS module.
                                  @Override public SModule_ targetObj(SModule source) {
                                      return SModule_.instance(source);
                                  }
                              }, errorLog); 
                // Declares Solution_ and Language_ as concrete classes for the SModule_ element
                // type.
                smodule_cxb.concrete(Solution_.class);
                smodule_cxb.concrete(Language_.class);
                       
                // attributes ----------------
                smodule_cxb.addProperty("getModuleId", String.class).as("moduleId");
                // The module name is written twice, under moduleName and under name.
                smodule_cxb.addProperty("getModuleName", String.class).as("moduleName");
                smodule_cxb.addProperty("getModuleName", String.class).as("name");
                // getModuleId is the identifying attribute of the element and is stored under
                // moduleId.
                smodule_cxb.setIdAttr("getModuleId", "moduleId");
                // For Language_ and Devkit_ getModuleIdSimple returns the same string as
                // getModuleId, so _id and moduleId match for those modules.
                smodule_cxb.addProperty("getModuleIdSimple", String.class).as("_id");
                // The attribute is keyed by IResolvable.key, i.e. "RESOLVED", and its value comes
                // from isResolved.
                smodule_cxb.addProperty("isResolved", String.class).as(IResolvable.key);
                // -----------------------------
                    
                // links (children) ------------------------------------------
                smodule_cxb.addLink("getModels", SmodelXmlBuilderTemplate.createChildElementBuilder(repo,errorLog))
                        .attr("virtualPackage", new LinkAttrValQuery() {
                            @Override
                            public Optional<String> perform(Object source) {
                                // Every model object reached through getModels must implement
                                // IModelHasVirtualPackage for this cast to succeed.
                                IModelHasVirtualPackage mn = (IModelHasVirtualPackage)source;
                                // A model without a virtual package yields Optional.empty instead
                                // of a null attribute value.
                                return  Optional.ofNullable(mn.getVirtualPackage());
                            }
                        })
                        .as("models");
                // -----------------------------------------------------------
                
                // links (pointer) -------------------------------------------
                if(full){
                    // Pointer links are added only for the full builder; each target becomes a
                    // reference element, not a nested copy of the module.
                    smodule_cxb.addLink("getUsedLanguages", referencedSLanguage(errorLog))
                            .as("module_usedLanguage");
                    smodule_cxb.addLink("getDeclaredDependencies", referencedSModule(errorLog))
                            .as("module_declaredDependency");
                }
                // -----------------------------------------------------------
                
        return smodule_cxb;
    }
    
    /**
     * Reference builder for a used language. It resolves the SLanguage to its Language module and
     * emits the same id, name and resolved attributes as a module element.
     */
    public static ClassXmlBuilder referencedSLanguage(DdgErrorLog errorLog) {
        ClassXmlBuilder slang_cxb = RefClassXmlBuilder.newRefInstance(SModule_.class,
                new TargetProvider<SLanguage, SModule_>(SLanguage.class, SModule_.class) {
                    @Override
                    public SModule_ targetObj(SLanguage source) {
                        // getSourceModule returns null when the language's module cannot be found;
                        // the cast assumes any module it does return is a Language.
                        Language resolved = (Language) source.getSourceModule();
                        if (resolved == null) {
                            // The failure is logged and printed but not thrown, so one unresolved
                            // language does not stop the export.
                            errorLog.logAndPrint(new RuntimeException("TargetProvider: could not resolve: " + source.getQualifiedName() + "[" + source.getClass().getSimpleName() + "]"));
                            // Falls back to wrapping the SLanguage itself; SLanguage_ is
                            // registered as a concrete class below to cover this case.
                            return SModule_.instance(source);
                        }
                        return SModule_.instance(resolved);
                    }
                }, errorLog).concrete(Language_.class).concrete(SLanguage_.class);
        
        
        // attributes ----------------
        slang_cxb.addProperty("getModuleName", String.class).as("moduleName");
        slang_cxb.addProperty("getModuleName", String.class).as("name");
        slang_cxb.addProperty("getModuleId", String.class).as("moduleId");
        slang_cxb.setIdAttr("getModuleId", "moduleId");
        slang_cxb.addProperty("getModuleIdSimple", String.class).as("_id");
        slang_cxb.addProperty("isResolved", String.class).as(IResolvable.key);
        // ----------------------------
        return slang_cxb;
    }
    
    /**
     * Reference builder for a declared dependency. It resolves the SDependency to its target
     * module, which may be a language, solution or devkit.
     */
    private static ClassXmlBuilder referencedSModule(DdgErrorLog errorLog) {
        ClassXmlBuilder smodule_cxb = RefClassXmlBuilder.newRefInstance(SModule_.class,
                new TargetProvider<SDependency, SModule_>(SDependency.class, SModule_.class) {
                    @Override
                    public SModule_ targetObj(SDependency source) {
                        // getTarget is null when the dependency's target module is not available;
                        // the log message then uses the name from getTargetModule.
                        SModule resolved = source.getTarget();
                        if (resolved == null) {
                            errorLog.logAndPrint(new RuntimeException("TargetProvider: could not resolve: " + source.getTargetModule().getModuleName() + "[" + source.getClass().getSimpleName() + "]"));
                            // Falls back to wrapping the SDependency itself, which is why
                            // SDependency_ is among the concrete classes below.
                            return SModule_.instance(source);
                        }
                        return SModule_.instance(resolved);
                    }
                }, errorLog).concrete(Language_.class).concrete(Solution_.class).concrete(Devkit_.class).concrete(SDependency_.class);
        
        
        // attributes ----------------
        smodule_cxb.addProperty("getModuleName", String.class).as("moduleName");
        smodule_cxb.addProperty("getModuleName", String.class).as("name");
        smodule_cxb.addProperty("getModuleId", String.class).as("moduleId");
        smodule_cxb.setIdAttr("getModuleId", "moduleId");
        smodule_cxb.addProperty("getModuleIdSimple", String.class).as("_id");
        smodule_cxb.addProperty("isResolved", String.class).as(IResolvable.key);
        // ----------------------------
        return smodule_cxb;
    }
    
    /**
     * Reference builder that works on the raw SLanguage with no TargetProvider and reads moduleId
     * and _id as SModuleReference values.
     */
    @Deprecated
    private static ClassXmlBuilder referencedSLanguage_notResolved(DdgErrorLog errorLog) {
        ClassXmlBuilder slang_cxb = RefClassXmlBuilder.newRefInstance(SLanguage.class, null, errorLog)
                .concrete(SLanguageAdapterById.class);
        
        // attributes ----------------
        slang_cxb.addProperty("getModuleName", String.class).as("moduleName");
        slang_cxb.addProperty("getModuleName", String.class).as("name");
        slang_cxb.addProperty("getModuleId", SModuleReference.class).as("moduleId");
        slang_cxb.setIdAttr("getModuleId", "moduleId");
        slang_cxb.addProperty("getModuleId", SModuleReference.class).as("_id");
        // ----------------------------
        return slang_cxb;
    }
    
    /**
     * Same as the builder above, but for raw SDependency objects through SDependencyImpl.
     */
    @Deprecated
    private static ClassXmlBuilder referencedSModule_notResolved(DdgErrorLog errorLog) {
        ClassXmlBuilder smodule_cxb = RefClassXmlBuilder.newRefInstance(SDependency.class, null, errorLog)
                .concrete(SDependencyImpl.class);
        smodule_cxb.addProperty("getModuleName", String.class).as("moduleName");
        smodule_cxb.addProperty("getModuleName", String.class).as("name");
        smodule_cxb.addProperty("getModuleId", SModuleReference.class).as("moduleId");
        smodule_cxb.setIdAttr("getModuleId", "moduleId");
        smodule_cxb.addProperty("getModuleId", SModuleReference.class).as("_id");
        return smodule_cxb;
    }
    
}
