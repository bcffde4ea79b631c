package ddg.config.mps.wrapperTypes;

import org.jetbrains.mps.openapi.module.SDependency;

/**
 * A declared dependency whose target module did not resolve; name and id come from the target
 * module reference.
 */
public class SDependency_ extends SModule_ {

    protected SDependency_(SDependency sdependency) {
        super(sdependency);
    }

    @Override
    public String getModuleName() {
        return cast().getTargetModule().getModuleName();
    }

    @Override
    public String getModuleId() {
        return cast().getTargetModule().getModuleId().toString();
    }

    @Override
    public String getModuleIdSimple() {
        return getModuleId();
    }

    @Override
    public Boolean isResolved() {
        return false;
    }

    private SDependency cast() {
        return (SDependency) smodule;
    }
}
