/*
 * Resolution-state contract; key "RESOLVED" is the attribute name the smodule builders write.
 */
package ddg.config.mps.wrapperTypes;

public interface IResolvable {

    String key = "RESOLVED";

    public Boolean isResolved();

}
