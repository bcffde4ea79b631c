/*
 * Holds shared string constants for the generic XML output: the structure-type values Property,
 * Reference, Child and ROOT, and the attribute names written on every element.
 */
package ddg.core.gxebToDdgXml;

public class Consts {

    public static final String propertyStructType = "Property";
    
    public static final String refStructType = "Reference";
    
    public static final String childStructType = "Child";
    
    public static final String rootStructType = "ROOT";

    public static final String targetTypeKey = "mpsType";
    
    public static final String concreteTypeKey = "concreteType";
    
    public static final String structureTypeKey = "structureType";
    
    public static final String linkAttributesKey = "linkAttributes";
    
}
