/*
 * Checks the defaults that concept wrappers give when a structure node lacks properties, and which
 * node kinds fall back to NotSupportedAbstractConceptDummy. It also checks that a language without
 * a structure model yields no concepts, and how EdgeProp.VIRTUALPACKAGE maps its input.
 */
package ddg.config.mps.wrapperTypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ddg.config.edge_properties.EdgeProp;

import jetbrains.mps.smodel.Language;
import jetbrains.mps.smodel.SNode;

import org.jetbrains.mps.openapi.module.SRepository;

import org.junit.Test;

public class AbstractConceptTest {
	static final String structure = "jetbrains.mps.lang.structure.structure.";

	@Test
	public void defaultsForMissingPropertiesAndInvalidVirtualPackage() {
		// The node has only a virtualPackage property "a b"; the wrapper then reports having a
		// virtual package yet returns null for it, and a later set leaves it null.
		Concept_ c = (Concept_) AbstractConcept_.instance(new SNode(structure + "ConceptDeclaration").setProperty("virtualPackage", "a b"));
		assertTrue(c.hasVirtualPackage());
		assertNull(c.getVirtualPackage());
		c.setVirtualPackage("x");
		assertNull(c.getVirtualPackage());
		// Each missing property yields its own fixed text rather than null, except conceptExtends.
		assertEquals("ERROR_at_propValue_for_name", c.getConceptName());
		assertEquals("<no alias>", c.conceptAlias());
		assertEquals("false", c.rootableConcept());
		assertEquals("false", c.isDeprecated());
		assertEquals("<no build>", c.deprecatedSince());
		assertEquals("<no text>", c.docText());
		assertNull(c.conceptExtends());
		// Structure nodes of other kinds and objects that are not nodes both map to the dummy.
		assertTrue(AbstractConcept_.instance(new SNode(structure + "EnumerationDeclaration")) instanceof NotSupportedAbstractConceptDummy);
		assertTrue(AbstractConcept_.instance("not a node") instanceof NotSupportedAbstractConceptDummy);
	}

	@Test
	public void languageWithoutStructureModelHasNoConcepts() {
		Language_ lang = (Language_) SModule_.instance(new Language(new SRepository(), "sample.empty", "c1a55e01-0000-4000-8000-000000000009"));
		assertFalse(lang.getConcepts().iterator().hasNext());
		assertFalse(lang.getInterfaceConcepts().iterator().hasNext());
	}

	@Test
	public void missingVirtualPackageGetsPlaceholder() {
		// Null becomes the placeholder, while empty and non-empty strings pass through unchanged.
		assertEquals("ARTIFICIAL_VirtualProject_NotSet", EdgeProp.VIRTUALPACKAGE.instance().get(null));
		assertEquals("", EdgeProp.VIRTUALPACKAGE.instance().get(""));
		assertEquals("core", EdgeProp.VIRTUALPACKAGE.instance().get("core"));
	}
}
