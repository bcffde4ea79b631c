/* Stand-in for JetBrains MPS, the host program that loads this library: only what the ddg code calls. */
package org.jetbrains.mps.openapi.model;

/**
 * "a.b.structure" has the simple name "structure" and the namespace "a.b".
 */
public final class SModelName {
	private final String longName;

	public SModelName(String longName) { this.longName = longName; }

	public String getLongName() { return longName; }

	public String getSimpleName() { return longName.substring(longName.lastIndexOf('.') + 1); }

	public String getNamespace() {
		int dot = longName.lastIndexOf('.');
		return dot < 0 ? "" : longName.substring(0, dot);
	}

	@Override
	public String toString() { return longName; }
}
