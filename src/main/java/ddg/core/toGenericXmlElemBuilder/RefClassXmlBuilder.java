/*
 * Builder whose generate adds its element to the parent as a reference rather than a child; it is
 * created only through newRefInstance.
 */
package ddg.core.toGenericXmlElemBuilder;

import ddg.util.ioUtil.DdgErrorLog;

public class RefClassXmlBuilder extends ClassXmlBuilder {
    private RefClassXmlBuilder(final Class<?> clazz, final TargetProvider tp, DdgErrorLog errorLog) {
        super(clazz, tp, errorLog);
    }
    public static ClassXmlBuilder newRefInstance(final Class<?> clazz, final TargetProvider tp, DdgErrorLog errorLog) {
        return new RefClassXmlBuilder(clazz, tp, errorLog);
    }
}
