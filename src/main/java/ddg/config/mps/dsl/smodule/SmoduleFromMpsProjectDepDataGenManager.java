/*
 * Collects every module of an MPS project and feeds each into dependency-data generation through a
 * SmoduleDepDataGenerator built on the given repository. The default container query walks the
 * project modules, prints each name as a debug line, and returns them in iteration order. Each
 * module becomes one chunk whose path and id are both the module name, under a container path
 * taken from the project name. addDepDataToGen routes each target to headless generation.
 */
package ddg.config.mps.dsl.smodule;

import ddg.core.gxebToDdgXml.ContainerQuery;
import ddg.core.gxebToDdgXml.DepDataGenManager;
import ddg.util.ioUtil.DdgErrorLog;
import ddg.util.ioUtil.PrintDdg;

import java.util.ArrayList;
import java.util.List;

import jetbrains.mps.project.MPSProject;

import org.jetbrains.mps.openapi.module.SModule;
import org.jetbrains.mps.openapi.module.SRepository;

public class SmoduleFromMpsProjectDepDataGenManager extends DepDataGenManager<MPSProject, SModule>
{
    private SRepository repo = null;
    public SmoduleFromMpsProjectDepDataGenManager(String targetRootTag,
                                         SRepository repo,
                                         DdgErrorLog errorLog)
    {
        // The generator is created once here with the same repo and errorLog that this manager
        // keeps.
        super(new SmoduleDepDataGenerator(repo, errorLog), targetRootTag, errorLog);
        this.repo = repo;
    }


    @Override
    public void addDepDataToGen(SModule target)
    {
        addToHeadless(target);
    }

    @Override
    protected String containerPath(MPSProject container)
    {
        return container.getName();
    }

    @Override
    protected String chunkPath(SModule target)
    {
        return target.getModuleName();
    }

    @Override
    protected String chunkId(SModule target)
    {
        // Path and id are the same string, so two modules sharing a name map to the same chunk.
        return target.getModuleName();
    }

    @Override
    protected ContainerQuery<MPSProject, SModule> defaultContainerQuery()
    {
        return new ContainerQuery<MPSProject, SModule>(){
            @Override
            public List<SModule> perform(MPSProject container) {
                List<SModule> temp = new ArrayList<SModule>();
                // max is Integer.MAX_VALUE, so the break only triggers after that many modules
                // have been collected.
                int count = 0;
                int max = Integer.MAX_VALUE;
                for(SModule sm : container.getProjectModules())
                {
                    // The debug line and flush happen before the cap check, so a module is printed
                    // even when it is not added.
                    PrintDdg.debug("DEBUG: " + sm.getModuleName().toString());
                    PrintDdg.flushOut();
                    if(count >= max){
                        break;
                    }
                    temp.add(sm);
                    count++;
                }
                return temp;
            }
        };
    }
}
