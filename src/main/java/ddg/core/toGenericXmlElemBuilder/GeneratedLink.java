/*
 * Evaluates a link's attribute queries against a source object and keeps the results under the
 * link's label or alias, leaving out attributes whose query returns empty. toKeyValuesString
 * flattens the pairs in HashMap order and returns null when none are stored. addRootDummy makes a
 * labelled instance with no attributes.
 */
package ddg.core.toGenericXmlElemBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class GeneratedLink {

    public final String label;

    private Map<String, String> generatedAttrs = new HashMap<>();

    public GeneratedLink(Link link, Object source) {
        this(link.labelOrAlias());
        generate(link, source);
    }
    private GeneratedLink(String label) {
        this.label = label;
    }

    private void generate(Link link, Object source) {
        for(String key : link.linkAttrs.keySet()) {
            Optional<String> value = link.linkAttrs.get(key).perform(source);
            if (value.isPresent()) {
                generatedAttrs.put(key, value.get());
            }
        }
    }

    public String toKeyValuesString() {

        String kvStr = "";
        for (String key : generatedAttrs.keySet()) {
            String value = generatedAttrs.get(key);
            // Attributes {id=7, n=x} give "id,7;n,x;" or the reverse order.
            kvStr += key + "," + value + ";";
        }
        return kvStr.isEmpty() ? null : kvStr;
    }

    public static GeneratedLink addRootDummy(String label) {
        return new GeneratedLink(label);
    }
}
