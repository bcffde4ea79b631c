/*
 * Virtual-package accessors shared by the concept, model and module marker interfaces.
 */
package ddg.config.mps.wrapperTypes;

public interface IHasVirtualPackage {

    public boolean hasVirtualPackage();

    public String getVirtualPackage();

    public void setVirtualPackage(String virtPkg);

}
