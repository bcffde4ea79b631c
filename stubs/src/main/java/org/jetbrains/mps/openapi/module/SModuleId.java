/* Stand-in for JetBrains MPS, the host program that loads this library: only what the ddg code calls. */
package org.jetbrains.mps.openapi.module;

public final class SModuleId {
	private final String id;

	public SModuleId(String id) { this.id = id; }

	@Override
	public boolean equals(Object o) { return o instanceof SModuleId && ((SModuleId) o).id.equals(id); }

	@Override
	public int hashCode() { return id.hashCode(); }

	@Override
	public String toString() { return id; }
}
