/*
 * Generator for models (SModelBase) whose builders come from SmodelXmlBuilderTemplate; the stored
 * repository is handed to the root element builder, and newInstance produces a copy holding the
 * same repository and error log.
 */
package ddg.config.mps.dsl.smodule;

import ddg.core.gxebToDdgXml.DepDataGenerator;
import ddg.core.gxebToDdgXml.GenericXMLBuilder;
import ddg.core.toGenericXmlElemBuilder.ClassXmlBuilder;
import ddg.util.ioUtil.DdgErrorLog;

import jetbrains.mps.extapi.model.SModelBase;

import org.jetbrains.mps.openapi.module.SRepository;

public class SmodelDepDataGenerator extends DepDataGenerator<SModelBase> {

	/**
	 * Set once in the constructor and only read when building the root element or copying.
	 */
	private SRepository repo = null;
	
	public SmodelDepDataGenerator(SRepository repo, DdgErrorLog errorLog) {
		super(errorLog);
		this.repo = repo;
	}

	@Override
	protected GenericXMLBuilder getGenericBuilder() {
		return SmodelXmlBuilderTemplate.createBuilder();
	}

	@Override
	protected ClassXmlBuilder getRootClassBuilder(DdgErrorLog errorLog) {
		return SmodelXmlBuilderTemplate.createRootElementBuilder(repo, errorLog);
	}

	@Override
	public DepDataGenerator<SModelBase> newInstance() {
		return new SmodelDepDataGenerator(repo, errorLog);
	}

	

}
