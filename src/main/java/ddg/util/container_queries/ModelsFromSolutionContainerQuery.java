/*
 * Collects the models of the Solution modules in an MPS project into one list, as a ContainerQuery
 * from project to models. Modules that are not Solutions are skipped, as is any model whose simple
 * name equals its module's name, and each kept model is cast to SModelBase.
 */
package ddg.util.container_queries;

import ddg.core.gxebToDdgXml.ContainerQuery;
import ddg.util.ioUtil.PrintDdg;

import java.util.ArrayList;
import java.util.List;

import jetbrains.mps.extapi.model.SModelBase;
import jetbrains.mps.project.MPSProject;
import jetbrains.mps.project.Solution;

import org.jetbrains.mps.openapi.model.SModel;
import org.jetbrains.mps.openapi.module.SModule;

public class ModelsFromSolutionContainerQuery extends
		ContainerQuery<MPSProject, SModelBase> {

	@Override
	public List<SModelBase> perform(MPSProject container) {
		List<SModelBase> smodels = new ArrayList<SModelBase>();


		// max caps how many solutions are read and maxMod caps the models taken per solution; set
		// to Integer.MAX_VALUE, neither cap is reached in practice.
		int max = Integer.MAX_VALUE;
		int count = 0;
		for (SModule smodule : container.getProjectModules()) {
			if(!(smodule instanceof Solution)) {
				continue;
			}
			PrintDdg.debug("ZZZ: "+smodule.getClass().getCanonicalName());
			if(count>=max) {
				break;
			}
			PrintDdg.debug("########");
			PrintDdg.debug("--> module: "+smodule.getModuleName());
			int maxMod = Integer.MAX_VALUE;
			int countMod = 0;
			for(SModel smodel : smodule.getModels()) {
				if(countMod>=maxMod) {
					break;
				}
				if(smodule.getModuleName().equals(smodel.getName().getSimpleName())) {
					PrintDdg.error("empy descriptor found: "+smodule.getModuleName()+" -> SKIPPING");
					continue;
				}
				PrintDdg.debug("--> model: "+smodel.getName());
				SModelBase smb = (SModelBase) smodel;

				smodels.add(smb);

				countMod++;

			}
			count++;
			PrintDdg.debug("##########");
		}
		return smodels;
	}

}
