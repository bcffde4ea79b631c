/*
 * Wraps an MPS DevKit as SModule_. It passes name, id and the exported and extended language,
 * solution and devkit lists through to the DevKit, and keeps a virtual package that is set from
 * outside instead of read from the module.
 */
package ddg.config.mps.wrapperTypes;

import ddg.config.edge_properties.EdgeProp;

import java.util.List;

import jetbrains.mps.project.DevKit;
import jetbrains.mps.project.Solution;
import jetbrains.mps.smodel.Language;

import org.jetbrains.mps.openapi.language.SLanguage;

public class Devkit_ extends SModule_ implements IModuleHasVirtualPackage {
    
    /**
     * Stays null until setVirtualPackage is called.
     */
    private String virtualPackage = null;

    protected Devkit_(DevKit devkit) {
        super(devkit);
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
        // Same value as getModuleId; a devkit has no shorter id form here.
        return cast().getModuleId().toString();
    }
    
    @Override
    public Boolean isResolved() {
        // Always true: a Devkit_ only exists for a resolved DevKit.
        return true;
    }
    
    // Devkit specific API:
    // --------------------
    
    public Iterable<SLanguage> getAllExportedLanguageIds() {
        return cast().getAllExportedLanguageIds();
    }
    
    public List<Language> getExportedLanguages() {
        return cast().getExportedLanguages();
    }

    public List<Solution> getAllExportedSolutions() {
        return cast().getAllExportedSolutions();
    }

    public List<Solution> getExportedSolutions() {
        return cast().getExportedSolutions();
    }

    public List<DevKit> getAllExtendedDevkits() {
        return cast().getAllExtendedDevkits();
    }

    public List<DevKit> getExtendedDevKits() {
        return cast().getExtendedDevKits();
    }

    private DevKit cast() {
        return (DevKit) smodule;
    }

    @Override
    public String getVirtualPackage() {
        return virtualPackage;
    }
    
    @Override
    public void setVirtualPackage(String virtualPackage) {
        // The raw value is mapped through the EdgeProp.VIRTUALPACKAGE instance's get before it is
        // stored.
        this.virtualPackage = EdgeProp.VIRTUALPACKAGE.instance().get(virtualPackage);
    }
    
    @Override
    public boolean hasVirtualPackage() {
        // Both null and an empty string count as having no virtual package.
        return (virtualPackage!=null && !virtualPackage.isEmpty());
    }
    
}
