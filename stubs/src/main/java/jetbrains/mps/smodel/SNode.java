/* Stand-in for JetBrains MPS, the host program that loads this library: only what the ddg code calls. */
package jetbrains.mps.smodel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.mps.openapi.language.SConcept;
import org.jetbrains.mps.openapi.language.SContainmentLink;
import org.jetbrains.mps.openapi.language.SProperty;
import org.jetbrains.mps.openapi.language.SReferenceLink;
import org.jetbrains.mps.openapi.model.SReference;

/**
 * A node of a concept with named properties, references and children.
 */
public class SNode implements org.jetbrains.mps.openapi.model.SNode {
	private final SConcept concept;
	private final Map<String, String> properties = new LinkedHashMap<>();
	private final List<SReference> references = new ArrayList<>();
	private final List<SNode> children = new ArrayList<>();
	private SNode parent = null;
	private SContainmentLink containmentLink = null;

	public SNode(String conceptQualifiedName) { this.concept = new SConcept(conceptQualifiedName); }

	public SConcept getConcept() { return concept; }

	public Iterable<SProperty> getProperties() {
		List<SProperty> props = new ArrayList<>();
		for (String name : properties.keySet()) props.add(new SProperty(name));
		return props;
	}

	public String getProperty(SProperty property) { return properties.get(property.getName()); }

	public Iterable<SReference> getReferences() { return references; }

	public Iterable<SNode> getChildren() { return children; }

	public SNode getParent() { return parent; }

	/** null for a root */
	public SContainmentLink getContainmentLink() { return containmentLink; }

	/**
	 * A null value stays stored under its name, so getProperties still lists that property. In
	 * MPS, setting a property to null removes it.
	 */
	public SNode setProperty(String name, String value) {
		properties.put(name, value);
		return this;
	}

	/**
	 * Each call adds another reference, even when the role already has one. In MPS, setting a
	 * reference replaces the one held for that role.
	 */
	public SNode setReference(String role, SNode target) {
		SReferenceLink link = new SReferenceLink(role);
		references.add(new SReference() {
			public SReferenceLink getLink() { return link; }
			public SNode getTargetNode() { return target; }
		});
		return this;
	}

	public SNode addChild(String role, SNode child) {
		child.parent = this;
		child.containmentLink = new SContainmentLink(role);
		children.add(child);
		return this;
	}

	@Override
	public String toString() { return concept + " " + properties.getOrDefault("name", ""); }
}
