/* Stand-in for JetBrains MPS, the host program that loads this library: only what the ddg code calls. */
package org.jetbrains.mps.openapi.language;

/**
 * toString() gives the qualified name, e.g. "jetbrains.mps.lang.structure.structure.ConceptDeclaration".
 */
public final class SConcept {
	private final String qualifiedName;

	public SConcept(String qualifiedName) { this.qualifiedName = qualifiedName; }

	@Override
	public String toString() { return qualifiedName; }
}
