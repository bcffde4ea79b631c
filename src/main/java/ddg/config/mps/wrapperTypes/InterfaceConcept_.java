/*
 * Interface concept wrapper; its extends list follows each "extends" child's "intfc" reference to
 * the target node.
 */
package ddg.config.mps.wrapperTypes;

import jetbrains.mps.smodel.SNode;

public class InterfaceConcept_ extends AbstractConcept_ {
    protected InterfaceConcept_(SNode icNode) {super(icNode);}
    
    public Iterable<SNode> interfaceExtends(){
        return smartPointerRefTargets("extends", "intfc");
    }
}
