package ddg.config.mps.wrapperTypes;

import org.jetbrains.mps.openapi.language.SLanguage;

/**
 * A used language whose module did not resolve. Name and id are those the module would have.
 */
public class SLanguage_ extends SModule_ {

    protected SLanguage_(SLanguage slanguage) {
        super(slanguage);
    }

    @Override
    public String getModuleName() {
        return cast().getQualifiedName();
    }

    @Override
    public String getModuleId() {
        return cast().getSourceModuleReference().getModuleId().toString();
    }

    @Override
    public String getModuleIdSimple() {
        return getModuleId();
    }

    @Override
    public Boolean isResolved() {
        return false;
    }

    private SLanguage cast() {
        return (SLanguage) smodule;
    }
}
