/*
 * Base for fluent alias setters: as() stores the alias, then setAlias lets each subclass apply it
 * to its property or link.
 */
package ddg.core.toGenericXmlElemBuilder;

public abstract class AliasBuilder {
    protected String key = null;
    protected String aliasKey = null;
    protected ClassXmlBuilder cxb = null;

    public AliasBuilder(final String key, ClassXmlBuilder cxb) {
        this.key = key;
        this.cxb = cxb;
    }

    public void as(String asKey) {
        aliasKey = asKey;
        setAlias();
    }

    protected abstract void setAlias();
}
