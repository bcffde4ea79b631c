/*
 * Marked deprecated, this class has no members.
 */
package ddg.core.gxebToDdgXml;

@Deprecated
public class GenericDepDataFile {
  

}
