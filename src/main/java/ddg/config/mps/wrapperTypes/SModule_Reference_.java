/*
 * Wraps a bare module reference, reporting it unresolved and taking name and id straight from the
 * reference.
 */
package ddg.config.mps.wrapperTypes;

import org.jetbrains.mps.openapi.module.SModuleReference;

/**
 * A module reference, such as an imported devkit, that did not resolve.
 */
public class SModule_Reference_ extends SModule_ {

    protected SModule_Reference_(SModuleReference sref) {
        super(sref);
    }

    @Override
    public String getModuleName() {
        return cast().getModuleName();
    }

    @Override
    public String getModuleId() {
        return cast().getModuleId().toString();
    }

    @Override
    public String getModuleIdSimple() {
        // A reference offers just one id form, so the simple id is the same string as the full id.
        return getModuleId();
    }

    @Override
    public Boolean isResolved() {
        return false;
    }

    private SModuleReference cast() {
        return (SModuleReference) smodule;
    }
}
