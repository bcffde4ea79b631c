/*
 * Wraps an MPS structure node, either a concept or an interface concept declaration, and reads its
 * properties, references, children and annotations by their names. instance chooses the subclass
 * from the node's concept name; any other object, including one that is not an SNode, becomes
 * NotSupportedAbstractConceptDummy. A missing property produces the sentinel string
 * "ERROR_at_propValue_for_<id>", which the overloads that take a default replace with the caller's
 * value. Deprecation and documentation are read from smodelAttribute children of specific
 * annotation concepts.
 */
package ddg.config.mps.wrapperTypes;

import ddg.util.ioUtil.PrintDdg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jetbrains.mps.smodel.SNode;

import org.jetbrains.mps.openapi.language.SProperty;
import org.jetbrains.mps.openapi.model.SReference;

public class AbstractConcept_ implements IResolvable, IAbstractConceptHasVirtualPackage, IDeprecatable, IDocumentable {

    /**
     * Holds the wrapped object; every helper casts it to SNode, so those helpers require that
     * instance received an SNode.
     */
    protected Object abstrConcept = null;

    protected AbstractConcept_(Object abstrConcept) {
        this.abstrConcept = abstrConcept;
    }

    /**
     * Dispatches on the concept's qualified name, e.g. an InterfaceConceptDeclaration node becomes
     * InterfaceConcept_ and an unrelated SNode becomes the dummy.
     */
    public static AbstractConcept_ instance(Object abstrConcObj) {
        if (!(abstrConcObj instanceof SNode)) {
            return new NotSupportedAbstractConceptDummy(abstrConcObj);
        }
        SNode ac = (SNode) abstrConcObj;
        if (ac.getConcept().toString().equals("jetbrains.mps.lang.structure.structure.ConceptDeclaration")) {
            return new Concept_(ac);
        }
        if (ac.getConcept().toString().equals("jetbrains.mps.lang.structure.structure.InterfaceConceptDeclaration")) {
            return new InterfaceConcept_(ac);
        }
        return new NotSupportedAbstractConceptDummy(abstrConcObj);
    }

    public String getConceptName() {
        return propValue("name");
    }

    public String getConceptId() {
        return propValue("conceptId");
    }

    /**
     * Returns the same value as getConceptId.
     */
    public String getConceptIdSimple() {
        return getConceptId();
    }

    @Override
    public Boolean isResolved() {
        return true;
    }

    protected String propValue(String propId) {
        return propValueFromSnode(castToSNode(), propId);
    }

    // returns emptyValue if the property is not found
    protected String propValue(String propId, String emptyValue) {
        String value = propValue(propId);
        // A property whose real value equals the sentinel text is also treated as missing.
        if (value.equals("ERROR_at_propValue_for_" + propId)) {
            return emptyValue;
        }
        return value;
    }

    protected String propValueFromSnode(SNode sn, String propId, String emptyValue) {
        // A null node yields emptyValue, so annotation lookups that found no annotation can pass
        // their null result straight in.
        if (sn == null) {
            return emptyValue;
        }
        String value = propValueFromSnode(sn, propId);
        if (value.equals("ERROR_at_propValue_for_" + propId)) {
            return emptyValue;
        }
        return value;
    }

    // use only for unique (!) links, the first match is returned
    protected SNode refTarget(String linkId) {
        return refTarget(linkId, castToSNode());
    }

    /**
     * Scans the references in order and returns the target of the first one whose role name
     * matches; if there is none it logs the node, its parent and its containment link, and returns
     * null.
     */
    private SNode refTarget(String linkId, SNode acn) {
        for (SReference ref : acn.getReferences()) {
            if (ref.getLink().getName().equals(linkId)) {
                return (SNode) ref.getTargetNode();
            }
        }
        PrintDdg.error("target not found for link: " + linkId + " of " + acn + ", containment-link: " + acn.getParent() + "::" + acn.getContainmentLink());
        return null;
    }

    /**
     * Collects direct children by containment role name into a new list, which is empty when no
     * child matches.
     */
    protected Iterable<SNode> childTargets(String linkId) {
        List<SNode> targets = new ArrayList();
        for (SNode child : castToSNode().getChildren()) {
            if (child.getContainmentLink().getName().equals(linkId)) {
                targets.add(child);
            }
        }
        return targets;
    }

    /**
     * For each child in the linkId role it follows that child's spLinkId reference, e.g.
     * "implements" children via "intfc"; a child without the reference is logged by refTarget and
     * skipped.
     */
    protected Iterable<SNode> smartPointerRefTargets(String linkId, String spLinkId) {
        List<SNode> targets = new ArrayList();
        for (Iterator<SNode> it = childTargets(linkId).iterator(); it.hasNext();) {
            SNode next = it.next();
            SNode refTarget = refTarget(spLinkId, next);
            if (refTarget != null) {
                targets.add(refTarget);
            }
        }
        return targets;
    }

    /**
     * Keeps only children in the smodelAttribute role whose concept name equals targetConceptId.
     */
    protected Iterable<SNode> getSmodelAttributes(SNode sn, String targetConceptId) {
        List<SNode> smAttrs = new ArrayList();
        for (SNode child : sn.getChildren()) {
            if (child.getContainmentLink().getName().equals("smodelAttribute")
                    && child.getConcept().toString().equals(targetConceptId)) {
                smAttrs.add(child);
            }
        }
        return smAttrs;
    }

    /**
     * Linear scan over the node's properties by name; when no property matches it returns the
     * sentinel instead of null.
     */
    protected String propValueFromSnode(SNode sn, String propId) {
        for (SProperty prop : sn.getProperties()) {
            if (prop.getName().equals(propId)) {
                return sn.getProperty(prop);
            }
        }
        return "ERROR_at_propValue_for_" + propId;
    }

    private SNode castToSNode() {
        return (SNode) abstrConcept;
    }

    protected SNode getDeprecatedAnnotation() {
        Iterable<SNode> smodelAttrs = getSmodelAttributes(castToSNode(), "jetbrains.mps.lang.structure.structure.DeprecatedNodeAnnotation");
        // Returns the first matching annotation, or null when the node has none.
        return smodelAttrs.iterator().hasNext() ? smodelAttrs.iterator().next() : null;
    }

    protected SNode getDocumentationAnnotation() {
        Iterable<SNode> smodelAttrs = getSmodelAttributes(castToSNode(), "jetbrains.mps.lang.structure.structure.DocumentedNodeAnnotation");
        return smodelAttrs.iterator().hasNext() ? smodelAttrs.iterator().next() : null;
    }

    /**
     * Returns the string "true" or "false", not a boolean, based only on whether the annotation
     * exists.
     */
    @Override
    public String isDeprecated() {
        SNode deprNode = getDeprecatedAnnotation();
        if (deprNode == null) {
            return Boolean.FALSE.toString();
        }
        return Boolean.TRUE.toString();
    }

    @Override
    public String deprecatedSince() {
        // "<no build>" covers both a missing annotation and an annotation without a build
        // property.
        return propValueFromSnode(getDeprecatedAnnotation(), "build", "<no build>");
    }

    @Override
    public String deprecatedComment() {
        return propValueFromSnode(getDeprecatedAnnotation(), "comment", "<no comment>");
    }

    @Override
    public String isDocumented() {
        SNode docNode = getDocumentationAnnotation();
        if (docNode == null) {
            return Boolean.FALSE.toString();
        }
        return Boolean.TRUE.toString();
    }

    @Override
    public String docText() {
        return propValueFromSnode(getDocumentationAnnotation(), "text", "<no text>");
    }

    @Override
    public boolean hasVirtualPackage() {
        // True whenever the property exists, even if it is empty or contains spaces, values that
        // getVirtualPackage turns into null.
        return propValue("virtualPackage", null) != null;
    }

    @Override
    public String getVirtualPackage() {
        String propValue = propValue("virtualPackage", null);
        if (propValue == null) {
            return null;
        }
        // An empty value or one containing a space is logged and returned as null.
        if ((propValue.isEmpty() || propValue.contains(" "))) {
            PrintDdg.error(abstrConcept + "::virtualpackage is empty or contains spaces!!!(<<" + propValue + ">>) returning null, cause this is not valid!!!");
            return null;
        }
        return propValue;
    }

    @Override
    public void setVirtualPackage(String virtPackage) {
                // Only logs; the value is not stored, so getVirtualPackage keeps reading the node
                // property.
                PrintDdg.error("setVirtualPackage not supported for: "+AbstractConcept_.class.getSimpleName()+", instance: "+abstrConcept);
    }
}
