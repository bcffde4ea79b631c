/*
 * Names a link by label with an optional alias and holds attribute queries keyed by attribute
 * name; generate evaluates them on a source into a GeneratedLink.
 */
package ddg.core.toGenericXmlElemBuilder;

import java.util.HashMap;
import java.util.Map;

public class Link {

    public final String label;
    private String  alias = null;
    Map<String, LinkAttrValQuery> linkAttrs = new HashMap<>();

    public Link(final String label) {
        this.label = label;
    }

    public boolean hasAlias(){ return alias!=null && !alias.isEmpty(); }
    public void setAlias(String alias){
        // An alias can be set once; an empty alias counts as none, so it can still be replaced.
        if (hasAlias()) throw new RuntimeException("Cannot set alias twice for link: "+label+", alias: "+alias);
        this.alias = alias;
    }
    public String labelOrAlias() { if (hasAlias()) return alias; else return label; }

    public boolean hasAttributes(){ return !linkAttrs.isEmpty(); }

    public GeneratedLink generate(final Object source) {
        return new GeneratedLink(this, source);
    }
}
