/*
 * Builds a DOM document whose top element is "dependencies" and holds one element tree per
 * registered root. newInstance creates the empty document and that top element. addRoot hands out
 * root element builders, which callers fill with properties, references and children. build then
 * turns each root into DOM elements and appends them under the top element.
 */
package ddg.core.gxebToDdgXml;

import ddg.core.toGenericXmlElemBuilder.GeneratedLink;

import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GenericXMLBuilder {

    private static final String dependenciesLabel = "dependencies";
    private static final String containerLabelDefault = "container";
    private static final String containerTypeDefault = "Container";
    private static final String containerIdLabel = "container_ID";

    /**
     * Left null if the XML parser factory cannot be configured; the exception is only printed.
     */
    private Document doc = null;

    private Element deps = null;
    
    @Deprecated
    private Element currentStructTypeRoot = null;

    /**
     * A HashSet of builders that keep Object identity, so every addRoot call adds a distinct
     * entry, but roots come out in no fixed order.
     */
    private Set<GenericXmlElemBuilder> rootBuilders = null;

    private GenericXMLBuilder() {

        try {
            this.doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {e.printStackTrace();}

        rootBuilders = new HashSet<>();
    }

    /**
     * The constructor is private so that every instance comes from here with its top element
     * already in place.
     */
    public static GenericXMLBuilder newInstance() {
        final GenericXMLBuilder gxb =  new GenericXMLBuilder();  
        gxb.createContainer();
        return gxb;
    }

    private void createContainer() {
        this.deps = doc.createElement(dependenciesLabel);
        doc.appendChild(this.deps);
    }

    /**
     * Each call makes new elements and appends them again, so call it once per document.
     */
    public Document build() {
        for (GenericXmlElemBuilder root : rootBuilders) {
            final Element rootElem = root.build(doc);
            deps.appendChild(rootElem);
        }
        return doc;
    }

    public GenericXmlElemBuilder addRoot(final String label, final String targetType, final String concreteType) {
        // The label is wrapped by GeneratedLink.addRootDummy, and the element is marked with
        // structure type ROOT.
        final GenericXmlElemBuilder root = new GenericXmlElemBuilder(GeneratedLink.addRootDummy(label),
                targetType, concreteType, Consts.rootStructType);
        rootBuilders.add(root);
        return root;
    }
}
