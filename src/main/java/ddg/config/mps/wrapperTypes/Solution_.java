/*
 * Wraps a loaded Solution as a resolved module; name, ids, models, used languages and declared
 * dependencies are read from it on each call. The virtual package starts null and is written only
 * by setVirtualPackage, which MpsProject_.getModulesWithVirtualPackage calls with the module's
 * folder in the project.
 */
package ddg.config.mps.wrapperTypes;

import ddg.config.edge_properties.EdgeProp;

import java.util.List;
import java.util.Set;

import jetbrains.mps.project.Solution;

import org.jetbrains.mps.openapi.language.SLanguage;
import org.jetbrains.mps.openapi.model.SModel;
import org.jetbrains.mps.openapi.module.SDependency;

/**
 * Module wrapper for an MPS Solution, exposing its models and dependencies.
 */
public class Solution_ extends SModule_ implements IModuleHasVirtualPackage {

    /**
     * Null until setVirtualPackage runs, and never reset afterwards.
     */
    private String virtualPackage = null;

    protected Solution_(Solution solution) {
        super(solution);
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
        return cast().getModuleId().toString();
    }

    @Override
    public Boolean isResolved() {
        return true;
    }

    public List<SModel> getModels() {
        return cast().getModels();
    }

    public Set<SLanguage> getUsedLanguages() {
        return cast().getUsedLanguages();
    }

    public Iterable<SDependency> getDeclaredDependencies() {
        return cast().getDeclaredDependencies();
    }

    private Solution cast() {
        return (Solution) smodule;
    }

    @Override
    public String getVirtualPackage() {
        return virtualPackage;
    }

    @Override
    public boolean hasVirtualPackage() {
        // False only before setVirtualPackage is called or after it stores an empty string; a null
        // argument stores the placeholder "ARTIFICIAL_VirtualProject_NotSet", so this then returns
        // true.
        return (virtualPackage != null && !virtualPackage.isEmpty());
    }

    @Override
    public void setVirtualPackage(String virtualPackage) {
        this.virtualPackage = EdgeProp.VIRTUALPACKAGE.instance().get(virtualPackage);
    }

}
