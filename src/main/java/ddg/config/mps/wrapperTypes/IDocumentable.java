/*
 * Contract for wrappers that report documentation state and text as strings; key names the
 * attribute.
 */
package ddg.config.mps.wrapperTypes;

public interface IDocumentable {

    String key = "doc";

    public String isDocumented();

    public String docText();

}
