package ddg.config.mps.wrapperTypes;

/**
 * What AbstractConcept_.instance gives for anything that is neither a concept nor an interface
 * concept; no builder registers it as a concrete type.
 */
public class NotSupportedAbstractConceptDummy extends AbstractConcept_ {
    protected NotSupportedAbstractConceptDummy(Object abstrConcept) {super(abstrConcept);}
}
