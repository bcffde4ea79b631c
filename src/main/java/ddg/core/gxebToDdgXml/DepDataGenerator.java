/*
 * Makes a single XML document from the root objects added to it. build creates one
 * GenericXMLBuilder. For each root, a new ClassXmlBuilder from the subclass writes that root under
 * the current root tag into the shared builder. The finished DOM is then returned. Subclasses
 * supply the generic builder, the class builder and newInstance, which DepDataGenManager calls to
 * get a clean generator for every target.
 */
package ddg.core.gxebToDdgXml;

import ddg.core.toGenericXmlElemBuilder.ClassXmlBuilder;
import ddg.util.ioUtil.DDGException;
import ddg.util.ioUtil.DdgErrorLog;
import ddg.util.ioUtil.PrintDdg;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public abstract class DepDataGenerator<T> {

    private List<T> rootModels = null;


    /**
     * Used unless setRootTag is called before build.
     */
    private String rootTag = "myRoot";

    protected DdgErrorLog errorLog = null;


    public DepDataGenerator(DdgErrorLog errorLog) {
        rootModels = new ArrayList<>();
        this.errorLog = errorLog;
    }

    public abstract DepDataGenerator<T> newInstance();



    public void setRootTag(final String tag) {this.rootTag = tag; }

    public void addRoot(final T root) {
        rootModels.add(root);
    }

    public Document build() {
        final GenericXMLBuilder gxb = getGenericBuilder();
        for (T root : rootModels) {
            final ClassXmlBuilder cxb = getRootClassBuilder(errorLog);
            try {
                cxb.generateRoot(root, rootTag, gxb);
            } catch (DDGException e) {
                PrintDdg.warning("BUILD--" + root.toString() + " :: "  + e.getMessage());
            }
        }
        return gxb.build();
    }

    protected abstract GenericXMLBuilder getGenericBuilder();

    protected abstract ClassXmlBuilder getRootClassBuilder(final DdgErrorLog errorLog);
}
