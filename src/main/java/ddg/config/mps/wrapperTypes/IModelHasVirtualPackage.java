/*
 * Marker subtype of IHasVirtualPackage for model wrappers; the smodule builder casts child models
 * to it.
 */
package ddg.config.mps.wrapperTypes;

public interface IModelHasVirtualPackage extends IHasVirtualPackage{

}
