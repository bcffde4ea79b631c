/*
 * Builds one element tree of generic XML. A builder holds property leaves, reference sub-builders
 * and child sub-builders. Each of them is filled by callers through the add methods. build then
 * turns the whole tree into DOM elements, one level after another. Structure types mark how each
 * element was added: Reference or Child for nested builders, ROOT for builders made by
 * GenericXMLBuilder.
 */
package ddg.core.gxebToDdgXml;

import ddg.core.toGenericXmlElemBuilder.GeneratedLink;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GenericXmlElemBuilder extends GenericXmlElem {
    
    private List<GenericXmlElemProperty> properties = null;
    private List<GenericXmlElemBuilder> references = null;
    private List<GenericXmlElemBuilder> children = null;
    
    
    
    public GenericXmlElemBuilder(final GeneratedLink genLink, final String targetType, 
            final String concreteType, final String structureType) {
        // A null result from toKeyValuesString becomes an empty Optional, so that element gets no
        // linkAttributes.
        super(genLink.label, targetType, concreteType, structureType, Optional.ofNullable(genLink.toKeyValuesString()));
        properties = new ArrayList<GenericXmlElemProperty>();
        references = new ArrayList<GenericXmlElemBuilder>();
        children = new ArrayList<GenericXmlElemBuilder>();
    }
    
    
    public GenericXmlElemBuilder addProperty(final String label, final String value, final String type) {
        final GenericXmlElemProperty prop = new GenericXmlElemProperty(label, value, type);
        properties.add(prop);
        // Returns this builder, not the property, so calls can be chained.
        return this;
    }
    
    /**
     * Returns the new nested builder so the caller can keep filling that reference.
     */
    public GenericXmlElemBuilder addAndGetReference(final GeneratedLink genLink,
            final String targetType, final String concreteType) {
        final GenericXmlElemBuilder ref = new GenericXmlElemBuilder(genLink, targetType, concreteType, Consts.refStructType);
        references.add(ref);
        return ref;
    }
    
    public GenericXmlElemBuilder addAndGetChild(final GeneratedLink genLink,
            final String targetType, final String concreteType) {
        final GenericXmlElemBuilder child = new GenericXmlElemBuilder(genLink, targetType, concreteType, Consts.childStructType);
        children.add(child);
        return child;
    }
    
    
    @Override
    public Element build(final Document doc) {
        final Element thisElem = buildHeadless(doc);
        for (GenericXmlElemProperty prop : properties) {
            final Element propElem = prop.build(doc);
            thisElem.appendChild(propElem);
        }
        for (GenericXmlElemBuilder ref : references) {
            final Element refElem = ref.build(doc);
            thisElem.appendChild(refElem);
        }
        for (GenericXmlElemBuilder child : children) {
            final Element childElem = child.build(doc);
            thisElem.appendChild(childElem);
        }
        
        return  thisElem;
    }
}
