/*
 * Builder whose generate adds its element to the parent as a child element; the private
 * constructor leaves newChildInstance as the only way to make one.
 */
package ddg.core.toGenericXmlElemBuilder;

import ddg.util.ioUtil.DdgErrorLog;

public class ChildClassXmlBuilder extends ClassXmlBuilder {
    private ChildClassXmlBuilder(final Class<?> clazz, final TargetProvider tp, DdgErrorLog errorLog) {
        super(clazz, tp, errorLog);
    }
    public static ClassXmlBuilder newChildInstance(final Class<?> clazz, final TargetProvider tp, DdgErrorLog errorLog) {
        return new ChildClassXmlBuilder(clazz, tp, errorLog);
    }
}
