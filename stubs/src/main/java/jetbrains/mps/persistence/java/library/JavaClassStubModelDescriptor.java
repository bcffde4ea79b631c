/* Stand-in for JetBrains MPS, the host program that loads this library: only what the ddg code calls. */
package jetbrains.mps.persistence.java.library;

import jetbrains.mps.extapi.model.SModelBase;
import jetbrains.mps.project.AbstractModule;

public class JavaClassStubModelDescriptor extends SModelBase {
	public JavaClassStubModelDescriptor(AbstractModule module, String longName, String id) { super(module, longName, id); }
}
