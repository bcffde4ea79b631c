/*
 * Wraps an MPS Language as SModule_. It passes name, id, models, used languages and declared
 * dependencies through to the Language, the getters that the smodule builder calls by name.
 * getConcepts and getInterfaceConcepts find the language's structure model with the same search
 * and differ only in the concept name they keep. The virtual package is held locally, not read
 * from the module.
 */
package ddg.config.mps.wrapperTypes;

import ddg.config.edge_properties.EdgeProp;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jetbrains.mps.smodel.Language;
import jetbrains.mps.smodel.SNode;

import org.jetbrains.mps.openapi.language.SLanguage;
import org.jetbrains.mps.openapi.model.SModel;
import org.jetbrains.mps.openapi.module.SDependency;

public class Language_ extends SModule_ implements IModuleHasVirtualPackage {

    private String virtualPackage = null;

    protected Language_(Language language) {
        super(language);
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
        // Same value as getModuleId.
        return cast().getModuleId().toString();
    }

    @Override
    public Boolean isResolved() {
        return true;
    }

    public List<SModel> getModels() {
        return cast().getModels();
    }

    /**
     * Read by name by the smodule builder's module_usedLanguage link.
     */
    public Set<SLanguage> getUsedLanguages() {
        return cast().getUsedLanguages();
    }

    public Iterable<SDependency> getDeclaredDependencies() {
        return cast().getDeclaredDependencies();
    }

    /**
     * Uses the first model whose simple name is "structure" and whose long name starts with the
     * module name, e.g. "my.lang.structure" for module "my.lang". This is a prefix match, so
     * "my.language.structure" also qualifies. Without such a model the list is empty.
     */
    public Iterable<SNode> getConcepts() {
        SModel structure = null;
        for (SModel m : getModels()) {
            if (m.getName().getSimpleName().equals("structure") && m.getName().getLongName().startsWith(cast().getModuleName())) {
                structure = m;
                break;
            }
        }
        List<SNode> concepts = new ArrayList();
        if (structure == null) return concepts;
        // Only root nodes of the structure model are examined; nodes nested deeper are not
        // collected.
        for (org.jetbrains.mps.openapi.model.SNode n : structure.getRootNodes()) {
            // Cast to the MPS implementation SNode, the type that AbstractConcept_.instance checks
            // for.
            SNode sn = (SNode) n;
            if (sn.getConcept().toString().equals("jetbrains.mps.lang.structure.structure.ConceptDeclaration")) {
                concepts.add(sn);
            }
        }
        return concepts;
    }

    /**
     * Uses the same structure-model search as getConcepts and returns an empty list when there is
     * no such model.
     */
    public Iterable<SNode> getInterfaceConcepts() {
        SModel structure = null;
        for (SModel m : getModels()) {
            if (m.getName().getSimpleName().equals("structure") && m.getName().getLongName().startsWith(cast().getModuleName())) {
                structure = m;
                break;
            }
        }
        List<SNode> interfConcepts = new ArrayList();
        if (structure == null) return interfConcepts;
        for (org.jetbrains.mps.openapi.model.SNode n : structure.getRootNodes()) {
            SNode sn = (SNode) n;
            // Keeps only interface concept declarations; ordinary concept declarations are left to
            // getConcepts.
            if (sn.getConcept().toString().equals("jetbrains.mps.lang.structure.structure.InterfaceConceptDeclaration")) {
                interfConcepts.add(sn);
            }
        }
        return interfConcepts;
    }

    private Language cast() {
        return (Language) smodule;
    }

    @Override
    public String getVirtualPackage() {
        return virtualPackage;
    }

    @Override
    public boolean hasVirtualPackage() {
        // Both null and an empty string count as having no virtual package.
        return (virtualPackage != null && !virtualPackage.isEmpty());
    }

    @Override
    public void setVirtualPackage(String virtualPackage) {
        this.virtualPackage = EdgeProp.VIRTUALPACKAGE.instance().get(virtualPackage);
    }

}
