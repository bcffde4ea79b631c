/*
 * Builds the declarative XML mapping used to serialize MPS models and the languages, devkits and
 * models they reference. Each builder maps getter names to XML attribute names and marks one
 * attribute as the element id. Model builders also add links to nested reference builders. A
 * reference builder carries a TargetProvider that turns the raw MPS reference into a wrapper
 * object, resolving it through the repository or its source module. When resolution yields null,
 * the provider logs a RuntimeException to the error log and wraps the unresolved reference
 * instead, so serialization continues. createRootElementBuilder and createChildElementBuilder
 * produce identical model mappings and differ only in the builder kind.
 */
package ddg.config.mps.dsl.smodule;

import ddg.config.mps.wrapperTypes.Devkit_;
import ddg.config.mps.wrapperTypes.JavaClassStub_;
import ddg.config.mps.wrapperTypes.Language_;
import ddg.config.mps.wrapperTypes.MpsModel_;
import ddg.config.mps.wrapperTypes.SLanguage_;
import ddg.config.mps.wrapperTypes.SModel_;
import ddg.config.mps.wrapperTypes.SModel_Reference_;
import ddg.config.mps.wrapperTypes.SModule_;
import ddg.config.mps.wrapperTypes.SModule_Reference_;
import ddg.core.gxebToDdgXml.GenericXMLBuilder;
import ddg.core.gxebToDdgXml.IXmlBuilderTemplate;
import ddg.core.toGenericXmlElemBuilder.ChildClassXmlBuilder;
import ddg.core.toGenericXmlElemBuilder.ClassXmlBuilder;
import ddg.core.toGenericXmlElemBuilder.RefClassXmlBuilder;
import ddg.core.toGenericXmlElemBuilder.TargetProvider;
import ddg.util.ioUtil.DdgErrorLog;

import jetbrains.mps.extapi.model.SModelBase;
import jetbrains.mps.persistence.java.library.JavaClassStubModelDescriptor;
import jetbrains.mps.project.DevKit;
import jetbrains.mps.project.structure.modules.ModuleReference;
import jetbrains.mps.smodel.Language;
import jetbrains.mps.smodel.SModelReference;
import jetbrains.mps.smodel.adapter.structure.language.SLanguageAdapterById;

import org.jetbrains.mps.openapi.language.SLanguage;
import org.jetbrains.mps.openapi.model.SModelId;
import org.jetbrains.mps.openapi.module.SModuleId;
import org.jetbrains.mps.openapi.module.SModuleReference;
import org.jetbrains.mps.openapi.module.SRepository;

public class SmodelXmlBuilderTemplate implements IXmlBuilderTemplate
{
    //TODO dont handle link to gmodel and group refs b/c will be root elems instead i.e. element content

    public static GenericXMLBuilder createBuilder()
    {
        // Delegates to GenericXMLBuilder.newInstance; the template adds no configuration to the
        // generic builder.
        return GenericXMLBuilder.newInstance();
    }

    /**
     * Delegates to rootSModel, which repeats createChildElementBuilder's mappings but starts from
     * ClassXmlBuilder.newInstance rather than newChildInstance.
     */
    public static ClassXmlBuilder createRootElementBuilder(final SRepository repo,
                                                           DdgErrorLog errorLog)
    {
        //TODO for some reason this does not have a depth
        return rootSModel(repo,  errorLog);
    }

    /**
     * Child counterpart of the root builder; every property, id and link here must be kept in step
     * with rootSModel so a model serializes the same way at either level.
     */
    public static ChildClassXmlBuilder createChildElementBuilder(final SRepository repo,
                                                                 DdgErrorLog errorLog)
    {

        // The cast applies to the value returned by concrete(MpsModel_.class), so it holds only if
        // concrete hands back the child builder it was called on.
        ChildClassXmlBuilder smodel_cxb =
                (ChildClassXmlBuilder) ChildClassXmlBuilder.newChildInstance(SModel_.class,
                    new TargetProvider<SModelBase,SModel_>(SModelBase.class, SModel_.class){
                        // Adapts an SModelBase into the SModel_ wrapper that the property getters
                        // below are invoked on; there is no null check here.
                        @Override
                        public SModel_ targetObj(SModelBase source){
                            return SModel_.instance(source);
                        }
                    }, errorLog
                )
                .concrete(MpsModel_.class);

        smodel_cxb.addProperty("getModelId", String.class).as("modelId");
        // modelName and name are both filled from getModelName, so the two attributes always carry
        // the same text.
        smodel_cxb.addProperty("getModelName", String.class).as("modelName");
        smodel_cxb.addProperty("getModelName", String.class).as("name");
        // The id attribute is built from getModelId here and in referencedSModelReference2, so a
        // model element and an import that points at it share one id key.
        smodel_cxb.setIdAttr("getModelId", "modelId");
        smodel_cxb.addProperty("getModelIdSimple", String.class).as("_id");

        // The value of isResolved is written as a String under the RESOLVED attribute.
        smodel_cxb.addProperty("isResolved", String.class).as("RESOLVED");

        // Used languages and languages engaged on generation both go through referencedSLanguage,
        // each call building its own reference builder.
        smodel_cxb.addLink("importedLanguageIds",
            referencedSLanguage(errorLog)).as("model_usedLanguage");
        smodel_cxb.addLink("importedDevkits",
            referencedSModuleReference(repo, errorLog)).as("model_usedDevkit");
        smodel_cxb.addLink("getLanguagesEngagedOnGeneration",
            referencedSLanguage(errorLog)).as("model_langEngagedOnGen");
        // Imported models are resolved against repo by referencedSModelReference2; a failed
        // resolution is logged and does not stop the build.
        smodel_cxb.addLink("getModelImports",
            referencedSModelReference2(repo, errorLog)).as("model_modelImport");

        return smodel_cxb;
    }

    /**
     * Same mapping as createChildElementBuilder, line for line, but built as a plain
     * ClassXmlBuilder for the top-level element.
     */
    private static ClassXmlBuilder rootSModel(final SRepository repo,
                                             DdgErrorLog errorLog)
    {

        ClassXmlBuilder smodel_cxb =
                ClassXmlBuilder.newInstance(SModel_.class,
                        new TargetProvider<SModelBase,SModel_>(SModelBase.class, SModel_.class){
                            @Override
                            public SModel_ targetObj(SModelBase source){
                                return SModel_.instance(source);
                            }
                        }, errorLog
            )
            .concrete(MpsModel_.class);

        smodel_cxb.addProperty("getModelId", String.class).as("modelId");
        smodel_cxb.addProperty("getModelName", String.class).as("modelName");
        smodel_cxb.addProperty("getModelName", String.class).as("name");
        smodel_cxb.setIdAttr("getModelId", "modelId");
        smodel_cxb.addProperty("getModelIdSimple", String.class).as("_id");

        smodel_cxb.addProperty("isResolved", String.class).as("RESOLVED");

        smodel_cxb.addLink("importedLanguageIds",
            referencedSLanguage(errorLog)).as("model_usedLanguage");
        smodel_cxb.addLink("importedDevkits",
            referencedSModuleReference(repo, errorLog)).as("model_usedDevkit");
        smodel_cxb.addLink("getLanguagesEngagedOnGeneration",
            referencedSLanguage(errorLog)).as("model_langEngagedOnGen");
        smodel_cxb.addLink("getModelImports",
            referencedSModelReference2(repo, errorLog)).as("model_modelImport");

        return smodel_cxb;
    }

    /**
     * Reference builder for languages, keyed by module id, so a language is identified by its
     * module rather than by the SLanguage handle.
     */
    private static ClassXmlBuilder referencedSLanguage(DdgErrorLog errorLog)
    {
        ClassXmlBuilder slang_cxb =
                RefClassXmlBuilder.newRefInstance(SModule_.class,
                    new TargetProvider<SLanguage,SModule_>(SLanguage.class, SModule_.class){
                        @Override
                        public SModule_ targetObj(SLanguage source){
                            // Resolves through the SLanguage's source module; a non-null module
                            // that is not a Language makes this cast throw ClassCastException
                            // instead of taking the logging path.
                            Language resolved = (Language) source.getSourceModule();
                            // Null means the language module is not available; the failure is
                            // logged and printed, not thrown.
                            if(resolved == null){
                                errorLog.logAndPrint(
                                        new RuntimeException("TargetProvider: could not resolve: " + source.getQualifiedName()  + "[" + source.getClass().getSimpleName() + "]")
                                );
                                // Wraps the bare SLanguage so the element is still written with
                                // whatever the wrapper can supply.
                                return SModule_.instance(source);
                            }else{
                                return SModule_.instance(resolved);
                            }

                        }
                    }, errorLog
                )
                .concrete(Language_.class)
                .concrete(SLanguage_.class);


        slang_cxb.addProperty("getModuleName", String.class).as("moduleName");
        slang_cxb.addProperty("getModuleName", String.class).as("name");
        slang_cxb.addProperty("getModuleId", String.class).as("moduleId");
        // As with models, moduleName and name both come from getModuleName, and moduleId serves as
        // the id attribute.
        slang_cxb.setIdAttr("getModuleId", "moduleId");
        slang_cxb.addProperty("getModuleIdSimple", String.class).as("_id");

        slang_cxb.addProperty("isResolved", String.class).as("RESOLVED");

        return slang_cxb;
    }

    /**
     * Reference builder for devkits; repo is captured by the anonymous provider and used at each
     * resolution.
     */
    private static ClassXmlBuilder referencedSModuleReference(final SRepository repo, DdgErrorLog errorLog)
    {
        ClassXmlBuilder smoduleRef_cxb =
                RefClassXmlBuilder.newRefInstance(SModule_.class,
                    new TargetProvider<SModuleReference,SModule_>(SModuleReference.class, SModule_.class){
                        @Override
                        public SModule_ targetObj(SModuleReference source){
                            // Requires the reference to be a ModuleReference; another
                            // SModuleReference implementation fails this cast.
                            ModuleReference mr = (ModuleReference) source;
                            // The resolved module is cast to DevKit, so a reference that resolves
                            // to any other module kind throws here rather than being logged.
                            DevKit resolved = (DevKit) mr.resolve(repo);
                            if(resolved == null){
                                errorLog.logAndPrint(
                                        new RuntimeException("TargetProvider: could not resolve: " + source.getModuleName()  + "[" + source.getClass().getSimpleName() + "]")
                                );
                                // On a failed resolution the raw SModuleReference is wrapped,
                                // keeping the module name and id it carries.
                                return SModule_.instance(source);
                            }else{
                                return SModule_.instance(resolved);
                            }
                        }
                    }, errorLog
                )
                .concrete(Devkit_.class)
                .concrete(SModule_Reference_.class);


        smoduleRef_cxb.addProperty("getModuleId", String.class).as("moduleId");
        smoduleRef_cxb.addProperty("getModuleName", String.class).as("moduleName");
        smoduleRef_cxb.addProperty("getModuleName", String.class).as("name");
        // moduleId is the id attribute, matching the id scheme of referencedSLanguage.
        smoduleRef_cxb.setIdAttr("getModuleId", "moduleId");
        smoduleRef_cxb.addProperty("getModuleIdSimple", String.class).as("_id");

        smoduleRef_cxb.addProperty("isResolved", String.class).as("RESOLVED");
        return smoduleRef_cxb;
    }

    /**
     * Reference builder for imported models; resolution goes through repo, so the same reference
     * can resolve differently against another repository.
     */
    private static ClassXmlBuilder referencedSModelReference2(final SRepository repo, DdgErrorLog errorLog)
    {
        ClassXmlBuilder smodelRef_cxb =
                RefClassXmlBuilder.newRefInstance(SModel_.class, new TargetProvider<SModelReference, SModel_>(SModelReference.class, SModel_.class) {
                    @Override
                    public SModel_ targetObj(SModelReference source) {
                        // resolve returns an Object checked only for null before the cast below.
                        Object resolved = source.resolve(repo);
                        if(resolved == null){
                            errorLog.logAndPrint(
                                    new RuntimeException("TargetProvider: could not resolve: " + source.getModelName().toString()  + "[" + source.getClass().getSimpleName() + "]")
                            );
                            // Unresolved imports are wrapped from the SModelReference itself and
                            // the error is logged and printed.
                            return SModel_.instance(source);
                        }else{
                            // Any non-null result is assumed to be an SModelBase; another model
                            // type throws ClassCastException here.
                            SModelBase smb = (SModelBase) resolved;
                            return SModel_.instance(smb);
                        }

                    }
                }, errorLog)
                .concrete(MpsModel_.class)
                .concrete(JavaClassStub_.class)
                .concrete(SModel_Reference_.class);

        smodelRef_cxb.addProperty("getModelId", String.class).as("modelId");
        smodelRef_cxb.addProperty("getModelName", String.class).as("modelName");
        smodelRef_cxb.addProperty("getModelName", String.class).as("name");
        smodelRef_cxb.setIdAttr("getModelId", "modelId");
        smodelRef_cxb.addProperty("getModelIdSimple", String.class).as("_id");

        smodelRef_cxb.addProperty("isResolved", String.class).as("RESOLVED");

        return smodelRef_cxb;
    }




    /**
     * Passes null where other builders take a TargetProvider and maps getters of SLanguage itself,
     * with SLanguageAdapterById as concrete type.
     */
    @Deprecated
    private static ClassXmlBuilder referencedSLanguage_notResolved_deprecated(DdgErrorLog errorLog)
    {
        ClassXmlBuilder slang_cxb =
                RefClassXmlBuilder.newRefInstance(SLanguage.class,null, errorLog)
                .concrete(SLanguageAdapterById.class);



        slang_cxb.addProperty("getModuleName", String.class).as("moduleName");
        slang_cxb.addProperty("getModuleName", String.class).as("name");
        slang_cxb.addProperty("getModuleId", SModuleReference.class).as("moduleId"); //concrete type but ddg framework must handle this
        slang_cxb.setIdAttr("getModuleId", "moduleId");
        slang_cxb.addProperty("getModuleId", SModuleReference.class).as("_id"); //concrete type but ddg framework must handle this
        return slang_cxb;
    }

    /**
     * Same pattern for module references: no TargetProvider, with ModuleReference as the concrete
     * type and getModuleId typed as SModuleId.
     */
    @Deprecated
    private static ClassXmlBuilder referencedSModuleReferenceNotResolved_deprecated(DdgErrorLog errorLog)
    {
        ClassXmlBuilder smoduleRef_cxb =
                RefClassXmlBuilder.newRefInstance(SModuleReference.class,null, errorLog)
                .concrete(ModuleReference.class);
        smoduleRef_cxb.addProperty("getModuleId", SModuleId.class).as("moduleId");//concrete type but ddg framework must handle this
        smoduleRef_cxb.addProperty("getModuleName", String.class).as("moduleName");
        smoduleRef_cxb.addProperty("getModuleName", String.class).as("name");
        smoduleRef_cxb.setIdAttr("getModuleId", "moduleId");
        smoduleRef_cxb.addProperty("getModuleId", SModuleId.class).as("_id");//concrete type but ddg framework must handle this

        return smoduleRef_cxb;
    }

    /**
     * Variant of the previous builder that types getModuleId as String; the repo parameter is not
     * read.
     */
    @Deprecated
    private static ClassXmlBuilder referencedSModuleReference_notResolved_deprecated(final SRepository repo, DdgErrorLog errorLog)
    {
        ClassXmlBuilder smoduleRef_cxb =
                RefClassXmlBuilder.newRefInstance(SModuleReference.class,null, errorLog)
                .concrete(ModuleReference.class);
        smoduleRef_cxb.addProperty("getModuleId", String.class).as("moduleId");
        smoduleRef_cxb.addProperty("getModuleName", String.class).as("moduleName");
        smoduleRef_cxb.addProperty("getModuleName", String.class).as("name");
        smoduleRef_cxb.setIdAttr("getModuleId", "moduleId");
        smoduleRef_cxb.addProperty("getModuleId", String.class).as("_id");

        return smoduleRef_cxb;
    }

    /**
     * Maps the openapi SModelReference directly with getModelId typed as SModelId, again with no
     * TargetProvider.
     */
    @Deprecated
    private static ClassXmlBuilder referencedSModelReference_deprecated(DdgErrorLog errorLog)
    {
        ClassXmlBuilder smodelRef_cxb =
                RefClassXmlBuilder.newRefInstance(org.jetbrains.mps.openapi.model.SModelReference.class,null, errorLog)
                .concrete(SModelReference.class);
        smodelRef_cxb.addProperty("getModelId", SModelId.class).as("modelId");//concrete type but ddg framework must handle this
        smodelRef_cxb.addProperty("getModelName", String.class).as("modelName");
        smodelRef_cxb.addProperty("getModelName", String.class).as("name");
        smodelRef_cxb.setIdAttr("getModelId", "modelId");
        smodelRef_cxb.addProperty("getModelId", SModelId.class).as("_id");

        return smodelRef_cxb;
    }

    /**
     * Same as referencedSModelReference_deprecated but with the id getters typed as String; repo
     * is not read.
     */
    @Deprecated
    private static ClassXmlBuilder referencedSModelReference2_notResolved_deprecated(final SRepository repo, DdgErrorLog errorLog)
    {
        ClassXmlBuilder smodelRef_cxb =
                RefClassXmlBuilder.newRefInstance(org.jetbrains.mps.openapi.model.SModelReference.class,null, errorLog)
                .concrete(SModelReference.class);
        smodelRef_cxb.addProperty("getModelId", String.class).as("modelId");
        smodelRef_cxb.addProperty("getModelName", String.class).as("modelName");
        smodelRef_cxb.addProperty("getModelName", String.class).as("name");
        smodelRef_cxb.setIdAttr("getModelId", "modelId");
        smodelRef_cxb.addProperty("getModelId", String.class).as("_id");

        return smodelRef_cxb;
    }

    /**
     * Unlike referencedSModelReference2, this provider throws on a failed resolution instead of
     * logging and falling back, which stops serialization of that reference.
     */
    @Deprecated
    private static ClassXmlBuilder referencedSModelReference2_java_deprecated(final SRepository repo, DdgErrorLog errorLog)
    {
        ClassXmlBuilder smodelRef_cxb =
                RefClassXmlBuilder.newRefInstance(SModelBase.class, new TargetProvider<SModelReference, SModelBase>(SModelReference.class, SModelBase.class) {
                    @Override
                    public SModelBase targetObj(SModelReference source) {
                        Object resolved = source.resolve(repo);
                        if(resolved == null){
                            throw new RuntimeException("TargetProvider: could not resolve: " + source.getModelName().toString() + "[" + source.getClass().getSimpleName() + "]");
                        }
                        SModelBase smb = (SModelBase) resolved;
                        return smb;
                    }
                }, errorLog)
                .concrete(JavaClassStubModelDescriptor.class);

        // Uses getReference rather than getModelId for both the id and _id attributes.
        smodelRef_cxb.addProperty("getReference", SModelReference.class).as("modelId");//concrete type but ddg framework must handle this
        smodelRef_cxb.addProperty("getModelName", String.class).as("modelName");
        smodelRef_cxb.addProperty("getModelName", String.class).as("name");
        smodelRef_cxb.setIdAttr("getReference", "modelId");
        smodelRef_cxb.addProperty("getReference", SModelReference.class).as("_id");

        return smodelRef_cxb;
    }

    private static void doc()
    {

        //TODO handle disabled module reference? LegacyProjectModuleInfo?
    }


}
