/*
 * Supplies the DepDataGenerator for MPS modules: it keeps the repository and error log, and it
 * obtains the generic builder and the root class builder from SmoduleXmlBuilderTemplate.
 * newInstance builds a fresh generator from the same repo and errorLog, so copies share the
 * repository.
 */
package ddg.config.mps.dsl.smodule;

import ddg.core.gxebToDdgXml.DepDataGenerator;
import ddg.core.gxebToDdgXml.GenericXMLBuilder;
import ddg.core.toGenericXmlElemBuilder.ClassXmlBuilder;
import ddg.util.ioUtil.DdgErrorLog;

import org.jetbrains.mps.openapi.module.SModule;
import org.jetbrains.mps.openapi.module.SRepository;

public class SmoduleDepDataGenerator extends DepDataGenerator<SModule>
{

    /**
     * Kept so newInstance and getRootClassBuilder can pass the same repository on.
     */
    private SRepository repo = null;

    public SmoduleDepDataGenerator(SRepository repo, DdgErrorLog errorLog)
    {
        super(errorLog);
        this.repo = repo;
    }

    @Override
    public DepDataGenerator<SModule> newInstance()
    {
        return new SmoduleDepDataGenerator(repo, errorLog);
    }

    @Override
    protected GenericXMLBuilder getGenericBuilder()
    {
        return SmoduleXmlBuilderTemplate.createBuilder();
    }

    @Override
    protected ClassXmlBuilder getRootClassBuilder(DdgErrorLog errorLog) {
        // Called with the errorLog given by the caller, which may differ from the one held since
        // construction.
        return SmoduleXmlBuilderTemplate.createRootElementBuilder(repo, errorLog);
    }
}
