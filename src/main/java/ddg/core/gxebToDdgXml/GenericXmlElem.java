/*
 * Holds the shared part of every generic XML element: its tag label, its target, concrete and
 * structure types, and optional link attributes. buildHeadless turns these into a DOM element that
 * has its attributes but no content. Subclasses then add properties, nested elements or text.
 */
package ddg.core.gxebToDdgXml;

import java.util.Optional;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class GenericXmlElem {
    
    protected String label = null;
    protected  String structureType = null;
    protected String targetType = null;
    protected String concreteType = null;
    
    /**
     * Stays null when the Optional given to the constructor is empty, and then no linkAttributes
     * attribute is written.
     */
    protected String attrKeyValues = null;
       
    public abstract Element build(final Document doc);
    
    public GenericXmlElem(final String label, final String targetType, final String concreteType, 
            final String structureType, final Optional<String> attrKeyValues) {
        this.label = label;
        this.targetType = targetType;
        this.concreteType = concreteType;
        this.structureType = structureType;
        if (attrKeyValues.isPresent()) this.attrKeyValues = attrKeyValues.get();
    }
    
    protected Element buildHeadless(final Document doc) {
        // The label becomes the element name, so it must be a valid XML name or createElement
        // throws a DOMException.
        final Element elem = doc.createElement(this.label);
        // Example: a property with label "name" and type "string" becomes <name mpsType="string"
        // concreteType="string" structureType="Property">.
        final Attr targetTypeAttr = docCreateAttr(Consts.targetTypeKey, targetType, doc); 
        final Attr concreteTypeAttr = docCreateAttr(Consts.concreteTypeKey, concreteType, doc);
        final Attr structType = docCreateAttr(Consts.structureTypeKey, structureType, doc);
        elem.setAttributeNode(targetTypeAttr);
        elem.setAttributeNode(concreteTypeAttr);
        elem.setAttributeNode(structType);
        if (attrKeyValues != null) {
            final Attr linkAttrs = docCreateAttr(Consts.linkAttributesKey, attrKeyValues, doc);
            elem.setAttributeNode(linkAttrs);
        }

        return elem;
    }
    
    protected Attr docCreateAttr(final String key, final String value, final Document doc) {
        final Attr attr = doc.createAttribute(key);
        attr.setValue(value);
        return attr;
    }
}
