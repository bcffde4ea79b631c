/*
 * Marker subtype of IHasVirtualPackage for module wrappers; it adds no methods.
 */
package ddg.config.mps.wrapperTypes;

public interface IModuleHasVirtualPackage extends IHasVirtualPackage{

}
