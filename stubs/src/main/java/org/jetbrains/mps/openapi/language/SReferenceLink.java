/* Stand-in for JetBrains MPS, the host program that loads this library: only what the ddg code calls. */
package org.jetbrains.mps.openapi.language;

public final class SReferenceLink {
	private final String name;

	public SReferenceLink(String name) { this.name = name; }

	public String getName() { return name; }

	@Override
	public String toString() { return name; }
}
