/*
 * Generator for DevKit modules that keeps an SRepository and passes it, with the error log, to
 * DevKitXmlBuilderTemplate when asked for the root builder; the generic builder comes from the
 * same template.
 */
package ddg.config.mps.dsl.smodule;

import ddg.core.gxebToDdgXml.DepDataGenerator;
import ddg.core.gxebToDdgXml.GenericXMLBuilder;
import ddg.core.toGenericXmlElemBuilder.ClassXmlBuilder;
import ddg.util.ioUtil.DdgErrorLog;

import jetbrains.mps.project.DevKit;

import org.jetbrains.mps.openapi.module.SRepository;

public class DevKitDepDataGenerator extends DepDataGenerator<DevKit> {
	
	private SRepository repo = null;
	
	public DevKitDepDataGenerator(SRepository repo, DdgErrorLog errorLog) {
		super(errorLog);
		this.repo = repo;
	}

	@Override
	public DepDataGenerator<DevKit> newInstance() {
		// Copies share the same repository and error log.
		return new DevKitDepDataGenerator(repo, errorLog);
	}

	@Override
	protected GenericXMLBuilder getGenericBuilder() {
		return DevKitXmlBuilderTemplate.createBuilder();
	}

	@Override
	protected ClassXmlBuilder getRootClassBuilder(DdgErrorLog errorLog) {
		return DevKitXmlBuilderTemplate.createRootElementBuilder(repo, errorLog);
	}
	

}
