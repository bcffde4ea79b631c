/*
 * Gathers the models of each module in an MPSProject as chunks for SmodelDepDataGenerator,
 * skipping models whose simple name equals their module's name. Each model is filed under the
 * project name, then its module's name, and identified by its own simple model name.
 */
package ddg.config.mps.dsl.smodule;

import ddg.core.gxebToDdgXml.ContainerQuery;
import ddg.core.gxebToDdgXml.DepDataGenManager;
import ddg.util.ioUtil.DdgErrorLog;
import ddg.util.ioUtil.PrintDdg;

import java.util.ArrayList;
import java.util.List;

import jetbrains.mps.extapi.model.SModelBase;
import jetbrains.mps.project.MPSProject;

import org.jetbrains.mps.openapi.model.SModel;
import org.jetbrains.mps.openapi.module.SModule;
import org.jetbrains.mps.openapi.module.SRepository;

public class SmodelFromMpsProjectDepDataGenManager extends DepDataGenManager<MPSProject, SModelBase> {
	
	public SmodelFromMpsProjectDepDataGenManager(
			String targetRootTag, SRepository repo,
			DdgErrorLog errorLog ) {
		super(new SmodelDepDataGenerator(repo, errorLog), targetRootTag, errorLog);
	}

	@Override
	public void addDepDataToGen(SModelBase target) {
		addToHeadless(target);
	}

	@Override
	protected String containerPath(MPSProject container) {
		return container.getName();
	}

	@Override
	protected String chunkPath(SModelBase target) {
		return target.getModule().getModuleName();
	}

	@Override
	protected String chunkId(SModelBase target) {
		return target.getName().getSimpleName();
	}

	@Override
	protected ContainerQuery<MPSProject, SModelBase> defaultContainerQuery() {
		return new ContainerQuery<MPSProject, SModelBase>() {

			@Override
			public List<SModelBase> perform(MPSProject container) {
				
				List<SModelBase> smodels = new ArrayList<SModelBase>();
				
				// Both caps are Integer.MAX_VALUE, so neither the module loop nor the per-module
				// model loop stops early as written.
				int max = Integer.MAX_VALUE;
				int count = 0;
				for(SModule smodule : container.getProjectModules()) {
					
					if(count >= max) break;
					
					PrintDdg.debug("########");
					PrintDdg.debug("--> module: "+smodule.getModuleName());
					
					int maxMod = Integer.MAX_VALUE;
					int countMod = 0;
					for(SModel smodel : smodule.getModels()) {
						
						if(countMod >= maxMod) break;
						
						// some 'empty models' exist in some projects. These are not persisted in either the models or descriptors/
						// folders, and thus should be skipped since they will not be imported into the db
						if(smodule.getModuleName().equals(smodel.getName().getSimpleName())) {
							// Example: a module a.b holding a model whose simple name is a.b has
							// that model logged and skipped, and it does not count toward
							// countMod.
							PrintDdg.error("WARNING: empy descriptor found: "+smodule.getModuleName()+" -> SKIPPING");
							continue;
						}
						
						
 						PrintDdg.debug("--> model: "+smodel.getName());
						// The cast assumes every remaining model is an SModelBase; any other
						// SModel implementation throws ClassCastException and aborts the whole
						// query.
						SModelBase smb = (SModelBase) smodel;
						smodels.add(smb);
						countMod++;
					}
					// count tallies modules, including ones whose models were all skipped.
					count++;
					
					PrintDdg.debug("##########");
					
				}
				
		        
				return smodels;
				
			} };
	}

	
	
	
	
	
}
