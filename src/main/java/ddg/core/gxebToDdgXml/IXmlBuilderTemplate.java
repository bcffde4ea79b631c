/*
 * Declares no methods, so it serves only as a marker type.
 */
package ddg.core.gxebToDdgXml;

public interface IXmlBuilderTemplate {
}
