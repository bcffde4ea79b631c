package ddg.config.mps.wrapperTypes;

import java.util.ArrayList;
import java.util.List;

import jetbrains.mps.project.MPSProject;

import org.jetbrains.mps.openapi.module.SModule;

/**
 * Name and id are both the project's name, the id the executors use for it.
 */
public class MpsProject_ extends Project_ {

    protected MpsProject_(MPSProject mpsProject) {
        super(mpsProject);
    }

    @Override
    public String getProjectName() {
        return cast().getName();
    }

    @Override
    public String getProjectId() {
        return cast().getName();
    }

    /**
     * The project's modules whose wrapper holds a virtual package, each set from the module's
     * virtual folder in the project.
     */
    public List<IModuleHasVirtualPackage> getModulesWithVirtualPackage() {
        List<IModuleHasVirtualPackage> modules = new ArrayList<>();
        for (SModule sm : cast().getProjectModules()) {
            SModule_ module = SModule_.instance(sm);
            if (module instanceof IModuleHasVirtualPackage) {
                IModuleHasVirtualPackage mvp = (IModuleHasVirtualPackage) module;
                mvp.setVirtualPackage(cast().getFolderFor(sm));
                modules.add(mvp);
            }
        }
        return modules;
    }

    private MPSProject cast() {
        return (MPSProject) project;
    }
}
