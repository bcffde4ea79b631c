/*
 * Wraps a Java class stub model descriptor as SModel_, prefixing its name and id with those of the
 * owning module when there is one. The constructor takes the model name's namespace as the virtual
 * package, so every instance starts with one when a namespace exists.
 */
package ddg.config.mps.wrapperTypes;

import ddg.config.edge_properties.EdgeProp;

import jetbrains.mps.persistence.java.library.JavaClassStubModelDescriptor;

import org.jetbrains.mps.openapi.module.SModuleReference;

public class JavaClassStub_ extends SModel_ implements IModelHasVirtualPackage {

    private String virtualPackage = null;

    protected JavaClassStub_(JavaClassStubModelDescriptor modelDescriptor) {
        super(modelDescriptor);

        String namespace = castSmb().getName().getNamespace();
        namespace = (namespace == null || namespace.isEmpty()) ? null : namespace;
        setVirtualPackage(namespace);
    }

    @Override
    public String getModelName() {
        SModuleReference smod = castSmb().getReference().getModuleReference();
        // Example: module "a.b" and long name "x.y" give "a.b/x.y"; without a module reference the
        // result is just "x.y".
        String moduleName = (smod != null) ? smod.getModuleName()+"/" : "";
        return moduleName + castSmb().getName().getLongName();
    }

    @Override
    public String getModelId() {
        SModuleReference smod = castSmb().getReference().getModuleReference();
        // The module id and the model id are joined with "::"; getModelIdSimple returns the model
        // id alone.
        String moduleId = (smod != null) ? smod.getModuleId()+"::" : "";
        return moduleId + castSmb().getModelId().toString();
    }

    @Override
    public String getModelIdSimple() {
        return castSmb().getModelId().toString();
    }

    private JavaClassStubModelDescriptor castSmb() {
        return (JavaClassStubModelDescriptor) smodel;
    }

    @Override
    public Boolean isResolved() {
        // Always true: a stub descriptor is already a loaded model.
        return true;
    }

    @Override
    public boolean hasVirtualPackage() {
        return (virtualPackage != null && !virtualPackage.isEmpty());
    }

    @Override
    public String getVirtualPackage() {
        return virtualPackage;
    }

    @Override
    public void setVirtualPackage(String virtualPackage) {
        // The value is mapped through the EdgeProp.VIRTUALPACKAGE instance's get, both in the
        // constructor and in later calls.
        this.virtualPackage = EdgeProp.VIRTUALPACKAGE.instance().get(virtualPackage);
    }

}
