/*
 * Computes one optional link-attribute value from a source object; empty omits it.
 */
package ddg.core.toGenericXmlElemBuilder;

import java.util.Optional;

public interface LinkAttrValQuery {
    Optional<String> perform(Object source);
}
