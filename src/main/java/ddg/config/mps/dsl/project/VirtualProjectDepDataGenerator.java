/*
 * Plugs the virtual-project XML templates into the generic dependency-data generator: each hook
 * delegates to a static factory on VirtualProjectXmlBuilderTemplate, so the element layout is
 * defined there, not here.
 */
package ddg.config.mps.dsl.project;

import ddg.core.gxebToDdgXml.DepDataGenerator;
import ddg.core.gxebToDdgXml.GenericXMLBuilder;
import ddg.core.toGenericXmlElemBuilder.ClassXmlBuilder;
import ddg.util.ioUtil.DdgErrorLog;

public class VirtualProjectDepDataGenerator extends DepDataGenerator<VirtualProject> {
	
	public VirtualProjectDepDataGenerator(DdgErrorLog errorLog) {
		super(errorLog);
	}

	@Override
	public DepDataGenerator<VirtualProject> newInstance() {
		// The copy reuses the same error log reference.
		return new VirtualProjectDepDataGenerator(errorLog);
	}

	@Override
	protected GenericXMLBuilder getGenericBuilder() {
		return VirtualProjectXmlBuilderTemplate.createBuilder(); 
	}

	@Override
	protected ClassXmlBuilder getRootClassBuilder(DdgErrorLog errorLog) {
		return VirtualProjectXmlBuilderTemplate.createRootElementBuilder(errorLog);
	}
	

}
