/*
 * Wraps a loaded MPS model for the dependency builders, and it always reports itself resolved.
 * Name and id come from the SModel_ helpers together with the owning module reference. For
 * example, module "sample.solution" and long name "sample.solution.main" give
 * "sample.solution/sample.solution.main", while the simple id is the bare model id. The
 * constructor takes the virtual package from the namespace of the model name, and the import and
 * language accessors pass straight to the wrapped model.
 */
package ddg.config.mps.wrapperTypes;

import ddg.config.edge_properties.EdgeProp;

import java.util.Collection;

import jetbrains.mps.extapi.model.SModelBase;
import jetbrains.mps.smodel.SModelReference;

import org.jetbrains.mps.openapi.language.SLanguage;
import org.jetbrains.mps.openapi.module.SModuleReference;

/**
 * Model wrapper for an MPS model. Names and ids are made as JavaClassStub_ makes them, and the
 * virtual package is the model name's namespace.
 */
public class MpsModel_ extends SModel_ implements IModelHasVirtualPackage {

    private String virtualPackage = null;

    protected MpsModel_(SModelBase model) {
        super(model);

        String namespace = castSmb().getName().getNamespace();
        // An empty namespace is turned into null, so both cases reach setVirtualPackage the same
        // way, where EdgeProp.VIRTUALPACKAGE maps null to its "ARTIFICIAL_VirtualProject_NotSet"
        // placeholder.
        setVirtualPackage((namespace == null || namespace.isEmpty()) ? null : namespace);
    }

    @Override
    public String getModelName() {
        return modelName(castSmb().getReference().getModuleReference(), castSmb().getName().getLongName());
    }

    @Override
    public String getModelId() {
        // Gives, e.g., "c1a55e01-0000-4000-8000-000000000005::r:solution-util": the module id,
        // "::", then the model id.
        return modelId(castSmb().getReference().getModuleReference(), castSmb().getModelId());
    }

    @Override
    public String getModelIdSimple() {
        return castSmb().getModelId().toString();
    }

    @Override
    public Boolean isResolved() {
        return true;
    }

    public Collection<SLanguage> importedLanguageIds() {
        return castSmb().importedLanguageIds();
    }

    public Collection<SModuleReference> importedDevkits() {
        return castSmb().importedDevkits();
    }

    public Collection<SLanguage> getLanguagesEngagedOnGeneration() {
        return castSmb().getLanguagesEngagedOnGeneration();
    }

    public Collection<SModelReference> getModelImports() {
        return castSmb().getModelImports();
    }

    private SModelBase castSmb() {
        return (SModelBase) smodel;
    }

    @Override
    public boolean hasVirtualPackage() {
        return (virtualPackage != null && !virtualPackage.isEmpty());
    }

    @Override
    public String getVirtualPackage() {
        return virtualPackage;
    }

    @Override
    public void setVirtualPackage(String virtualPackage) {
        this.virtualPackage = EdgeProp.VIRTUALPACKAGE.instance().get(virtualPackage);
    }

}
