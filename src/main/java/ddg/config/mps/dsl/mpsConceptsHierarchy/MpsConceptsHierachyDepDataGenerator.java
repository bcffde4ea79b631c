/*
 * Plugs the concepts-hierarchy builder template into the generic DepDataGenerator for Language
 * modules. The generic XML builder and the root Language builder both come from static factories
 * of MpsConceptsHierachyStructureXmlBuilderTemplate, and the repository held here is forwarded to
 * the root builder factory.
 */
package ddg.config.mps.dsl.mpsConceptsHierarchy;

import ddg.core.gxebToDdgXml.DepDataGenerator;
import ddg.core.gxebToDdgXml.GenericXMLBuilder;
import ddg.core.toGenericXmlElemBuilder.ClassXmlBuilder;
import ddg.util.ioUtil.DdgErrorLog;

import jetbrains.mps.smodel.Language;

import org.jetbrains.mps.openapi.module.SRepository;

public class MpsConceptsHierachyDepDataGenerator extends DepDataGenerator<Language> {

	private SRepository repo = null;
	
	public MpsConceptsHierachyDepDataGenerator(SRepository repo, DdgErrorLog errorLog) {
		super(errorLog);
		this.repo = repo;
	}

	@Override
	public DepDataGenerator<Language> newInstance() {
		// Copies carry the same repository and error log, so every instance produces equivalent
		// root builders.
		return new MpsConceptsHierachyDepDataGenerator(repo, errorLog);
	}

	@Override
	protected GenericXMLBuilder getGenericBuilder() {
		return MpsConceptsHierachyStructureXmlBuilderTemplate.createBuilder();
	}

	@Override
	protected ClassXmlBuilder getRootClassBuilder(DdgErrorLog errorLog) {
		return MpsConceptsHierachyStructureXmlBuilderTemplate.createRootElementBuilder(repo, errorLog);
	}

}
