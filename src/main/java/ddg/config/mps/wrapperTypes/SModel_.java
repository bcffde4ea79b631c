package ddg.config.mps.wrapperTypes;

import jetbrains.mps.extapi.model.SModelBase;
import jetbrains.mps.persistence.java.library.JavaClassStubModelDescriptor;
import jetbrains.mps.smodel.SModelReference;

import org.jetbrains.mps.openapi.model.SModelId;
import org.jetbrains.mps.openapi.module.SModuleReference;

/**
 * Wrapper of a model, or of a model import that did not resolve.
 */
public abstract class SModel_ implements IResolvable {

    protected Object smodel = null;

    protected SModel_(Object smodel) {
        this.smodel = smodel;
    }

    public abstract String getModelName();

    public abstract String getModelId();

    public abstract String getModelIdSimple();

    /**
     * Anything not listed gets null, which the builders report as a missing target.
     */
    public static SModel_ instance(Object smodel) {
        if (smodel instanceof JavaClassStubModelDescriptor) {
            return new JavaClassStub_((JavaClassStubModelDescriptor) smodel);
        }
        if (smodel instanceof SModelBase) {
            return new MpsModel_((SModelBase) smodel);
        }
        if (smodel instanceof SModelReference) {
            return new SModel_Reference_((SModelReference) smodel);
        }
        return null;
    }

    /**
     * Module "m" and long name "a.b" give "m/a.b"; with no module reference just "a.b".
     */
    protected static String modelName(SModuleReference smod, String longName) {
        return ((smod != null) ? smod.getModuleName() + "/" : "") + longName;
    }

    /**
     * The module id, then "::", then the model id; with no module reference just the model id.
     */
    protected static String modelId(SModuleReference smod, SModelId modelId) {
        return ((smod != null) ? smod.getModuleId() + "::" : "") + modelId.toString();
    }
}
