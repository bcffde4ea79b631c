/*
 * Wraps a model reference whose model is not loaded, and always reports it unresolved. Name and id
 * go through the same modelName and modelId helpers as the loaded-model wrappers, so a dangling
 * import is keyed in the same "module/name" and "moduleId::modelId" shapes.
 */
package ddg.config.mps.wrapperTypes;

import jetbrains.mps.smodel.SModelReference;

/**
 * A model import that did not resolve, named and identified as MpsModel_ names the model.
 */
public class SModel_Reference_ extends SModel_ {

    protected SModel_Reference_(SModelReference sref) {
        super(sref);
    }

    @Override
    public String getModelName() {
        return modelName(cast().getModuleReference(), cast().getModelName());
    }

    @Override
    public String getModelId() {
        return modelId(cast().getModuleReference(), cast().getModelId());
    }

    @Override
    public String getModelIdSimple() {
        return cast().getModelId().toString();
    }

    @Override
    public Boolean isResolved() {
        return false;
    }

    private SModelReference cast() {
        return (SModelReference) smodel;
    }
}
