/*
 * Alias builder for properties: as() records the alias in the owning builder's property alias map.
 */
package ddg.core.toGenericXmlElemBuilder;

public class PropertyAliasBuilder extends AliasBuilder {


    public PropertyAliasBuilder(final String key, ClassXmlBuilder cxb) {
        super(key, cxb);
    }

    @Override
    protected void setAlias() {
        cxb.propertyAs(key, aliasKey);
    }
}
