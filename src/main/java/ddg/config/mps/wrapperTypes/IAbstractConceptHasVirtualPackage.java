/*
 * Marker subtype of IHasVirtualPackage for concept wrappers; it adds no methods.
 */
package ddg.config.mps.wrapperTypes;

public interface IAbstractConceptHasVirtualPackage extends IHasVirtualPackage{

}
