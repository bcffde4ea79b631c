/*
 * Holds any module-like object as a plain Object, and each subclass casts it back in a private
 * accessor. The factory instance picks the subclass from the runtime type: loaded Language,
 * Solution and DevKit modules, or SLanguage, SDependency and SModuleReference values that the
 * shown subclasses report as unresolved.
 */
package ddg.config.mps.wrapperTypes;

import jetbrains.mps.project.DevKit;
import jetbrains.mps.project.Solution;
import jetbrains.mps.smodel.Language;

import org.jetbrains.mps.openapi.language.SLanguage;
import org.jetbrains.mps.openapi.module.SDependency;
import org.jetbrains.mps.openapi.module.SModuleReference;

/**
 * Wrapper of a module, or of a reference to one that did not resolve.
 */
public abstract class SModule_ implements IResolvable {

    /**
     * Set once by the constructor; each subclass assumes it holds the type that instance matched.
     */
    protected Object smodule = null;

    protected SModule_(Object smodule) {
        this.smodule = smodule;
    }

    public abstract String getModuleName();

    public abstract String getModuleId();

    public abstract String getModuleIdSimple();

    /**
     * Anything not listed gets null, which the builders report as a missing target.
     */
    public static SModule_ instance(Object smodule) {
        // Tests run top to bottom and the first match wins, so an object of several listed types
        // gets the earliest wrapper.
        if (smodule instanceof Language) {
            return new Language_((Language) smodule);
        }
        if (smodule instanceof Solution) {
            return new Solution_((Solution) smodule);
        }
        if (smodule instanceof DevKit) {
            return new Devkit_((DevKit) smodule);
        }
        if (smodule instanceof SLanguage) {
            return new SLanguage_((SLanguage) smodule);
        }
        if (smodule instanceof SDependency) {
            return new SDependency_((SDependency) smodule);
        }
        if (smodule instanceof SModuleReference) {
            return new SModule_Reference_((SModuleReference) smodule);
        }
        return null;
    }
}
