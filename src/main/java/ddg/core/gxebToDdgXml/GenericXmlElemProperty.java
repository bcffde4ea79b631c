/*
 * Represents a leaf XML element: the value becomes its text content, and the single given type is
 * written as both mpsType and concreteType.
 */
package ddg.core.gxebToDdgXml;

import java.util.Optional;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class GenericXmlElemProperty extends GenericXmlElem {
    
    private String value = null;

    public GenericXmlElemProperty(final String label, final String value, final String targetType) {
        // A property never gets link attributes, and its structure type is always Property.
        super(label, targetType, targetType, Consts.propertyStructType, Optional.empty());
        this.value = value;
    }
    
    @Override
    public Element build(final Document doc) {
        final Element propElem = buildHeadless(doc);
        final Text textContent = doc.createTextNode(value);
        propElem.appendChild(textContent);
        return propElem;
    }
}
