/*
 * Fluent builder that addLink returns: it owns the Link, so as() sets the Link's alias, and attr()
 * adds an attribute query, either one given directly or one that calls a named public method on
 * the source.
 */
package ddg.core.toGenericXmlElemBuilder;

import ddg.util.ioUtil.PrintDdg;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Optional;

public class LinkAliasBuilder extends AliasBuilder {


    private Link link = null;
    public LinkAliasBuilder(String key, ClassXmlBuilder cxb) {
        super(key, cxb);
        link = new Link(key);
    }

    @Override
    protected void setAlias() {
        link.setAlias(aliasKey);
    }

    public LinkAliasBuilder attr(String key, String methodName) {
        return attr(key, callMethodQuery(methodName));
    }

    public LinkAliasBuilder attr(String key, LinkAttrValQuery valueQuery) {
        // Each attribute key may be added once; a second call with the same key throws.
        if (link.linkAttrs.containsKey(key))
            throw new RuntimeException("key is already contained: " + key);

        link.linkAttrs.put(key, valueQuery);
        return this;
    }

    public Link link() { return link; }

    /**
     * Looks up the method on the runtime class of the source at each call. A null result, a
     * missing method or a failing call yields empty, so GeneratedLink omits the attribute; the
     * three failure cases also print an error.
     */
    private LinkAttrValQuery callMethodQuery(String methodName) {
        return source -> {
            Class clazz = source.getClass();
            try {
                Method method = clazz.getMethod(methodName);
                Object valueObj = method.invoke(source);
                String value = valueObj != null ? valueObj.toString() : null;
                return Optional.ofNullable(value);
            } catch(NoSuchMethodException e) {
                PrintDdg.error(e.getMessage() + " from callMethodQuery 1");
            } catch(IllegalAccessException e) {
                PrintDdg.error(e.getMessage() + " from callMethodQuery 2");
            } catch (InvocationTargetException e) {
                PrintDdg.error(e.getMessage());
            }
            return Optional.empty();
        };
    }

}
