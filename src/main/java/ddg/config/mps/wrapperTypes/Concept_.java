/*
 * Wraps a concept declaration node, exposing its extends target, its implemented interfaces and
 * its flag and text properties, each with a default string when the property is absent.
 */
package ddg.config.mps.wrapperTypes;

import jetbrains.mps.smodel.SNode;

public class Concept_ extends AbstractConcept_ {
    protected Concept_(SNode concNode) {super(concNode);}
    
    public SNode conceptExtends(){
        // Returns the first "extends" reference target; when there is none, refTarget logs it and
        // this returns null.
        return refTarget("extends");
    }
    
    public Iterable<SNode> conceptImplements(){
        return smartPointerRefTargets("implements", "intfc");
    }
    
    public String conceptAlias(){
        return propValue("conceptAlias", "<no alias>");
    }
    
    public String conceptShortDescription(){
        return propValue("conceptShortDescription", "<no short description>");
    }

    /**
     * Flags are returned as strings; a missing property reads as "false".
     */
    public String rootableConcept() {
        return propValue("rootable", "false");
    }
    
    public String abstractConcept() {
        return propValue("abstract", "false");
    }

    public String finalConcept() {
        return propValue("final", "false");
    }
    
}
