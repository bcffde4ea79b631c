/*
 * Exercises ClassXmlBuilder and its link helpers on small Item, Part and Node types. It covers
 * properties written under aliases, links over iterables whose broken targets are skipped, null
 * values left out, recursive child links, exact-type matching, id attribute rules and link
 * attributes. generate renders a builder's root into an XML string so that assertions can run
 * XPath on it.
 */
package ddg.core.toGenericXmlElemBuilder;

import static ddg.PipeTestBase.xpath;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import ddg.core.gxebToDdgXml.GenericXMLBuilder;
import ddg.util.ioUtil.DdgErrorLog;

import java.io.StringWriter;
import java.util.List;
import java.util.Optional;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Test;

class Item {
	public String getName() { return "item"; }
	/**
	 * The middle part makes the target provider throw, so only a and c reach the output.
	 */
	public List<Part> parts() { return List.of(new Part("a"), new Part("broken"), new Part("c")); }
	/**
	 * A link returning null must produce no element.
	 */
	public Part missing() { return null; }
}

/**
 * A subclass never registered as concrete, used to show that only exact registered types are
 * written.
 */
class SpecialItem extends Item {}

class Part {
	final String id;
	Part(String id) { this.id = id; }
	public String getId() { return id; }
}

public class ClassXmlBuilderTest {
	private final DdgErrorLog log = new DdgErrorLog();

	static class Node {
		final String name;
		final List<Node> children;
		Node(String name, Node... children) { this.name = name; this.children = List.of(children); }
		public String getName() { return name; }
		/**
		 * Always null, so this property must be dropped from the output.
		 */
		public String getNote() { return null; }
		public List<Node> children() { return children; }
	}

	private ClassXmlBuilder itemBuilder() {
		// String.class is not kept among the concrete types, as acceptsOnlyExactRegisteredSubtypes
		// asserts.
		ClassXmlBuilder item = ClassXmlBuilder.newInstance(Item.class, null, log).concrete(Item.class).concrete(String.class);
		// The same getter is written twice, once as name and once as label, and never as getName.
		item.addProperty("getName", String.class).as("name");
		item.addProperty("getName", String.class).as("label");
		ClassXmlBuilder part = RefClassXmlBuilder.newRefInstance(Part.class, new TargetProvider<Part, Part>(Part.class, Part.class) {
			@Override
			public Part targetObj(Part source) {
				// The build does not fail on this; the part is just left out.
				if (source.id.equals("broken")) throw new IllegalStateException("broken part");
				return source;
			}
		}, log).concrete(Part.class);
		part.addProperty("getId", String.class);
		// Each part becomes a part element with a partId link attribute taken from getId, e.g.
		// "partId,c;".
		item.addLink("parts", part).attr("partId", "getId").as("part");
		item.addLink("missing", part);
		return item;
	}

	private static String generate(ClassXmlBuilder cxb, Object root) throws Exception {
		GenericXMLBuilder gxb = GenericXMLBuilder.newInstance();
		// The output sits under /dependencies with the given element name, here root.
		cxb.generateRoot(root, "root", gxb);
		StringWriter out = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(gxb.build()), new StreamResult(out));
		return out.toString();
	}

	@Test
	public void writesAliasesAndIterableLinksSkippingBrokenOnes() throws Exception {
		String xml = generate(itemBuilder(), new Item());
		assertEquals("item", xpath(xml, "/dependencies/root/name"));
		assertEquals("item", xpath(xml, "/dependencies/root/label"));
		assertEquals("0", xpath(xml, "count(//getName)"));
		assertEquals("a,c", xpath(xml, "//part[1]/getId") + "," + xpath(xml, "//part[2]/getId"));
		assertEquals("2", xpath(xml, "count(//part)"));
		assertEquals("partId,c;", xpath(xml, "//part[2]/@linkAttributes"));
		// Elements from the reference builder are tagged with structureType Reference.
		assertEquals("Reference", xpath(xml, "//part[1]/@structureType"));
		assertEquals("0", xpath(xml, "count(//missing)"));
	}

	@Test
	public void writesNestedClassTreeThroughOneBuilderSkippingNullProperties() throws Exception {
		ClassXmlBuilder node = ChildClassXmlBuilder.newChildInstance(Node.class, null, log).concrete(Node.class);
		node.addProperty("getName", String.class);
		node.addProperty("getNote", String.class);
		// The builder links to itself, so the tree nests to any depth, here r, then a, then a1.
		node.addLink("children", node);
		String xml = generate(node, new Node("r", new Node("a", new Node("a1")), new Node("b")));
		assertEquals("r", xpath(xml, "/dependencies/root/getName"));
		assertEquals("a,b", xpath(xml, "/dependencies/root/children[1]/getName") + "," + xpath(xml, "/dependencies/root/children[2]/getName"));
		assertEquals("a1", xpath(xml, "/dependencies/root/children[1]/children/getName"));
		assertEquals("0", xpath(xml, "count(//getNote)"));
	}

	@Test
	public void acceptsOnlyExactRegisteredSubtypes() throws Exception {
		ClassXmlBuilder item = itemBuilder();
		for (Class<?> type : item.getConcreteTypes()) assertEquals(Item.class, type);
		// SpecialItem extends Item but is not itself registered, so nothing is written.
		assertEquals("0", xpath(generate(item, new SpecialItem()), "count(/dependencies/*)"));
	}

	@Test
	public void setsIdAttrOnlyForStoredPropertyAndAlias() {
		ClassXmlBuilder item = itemBuilder();
		// getId is not a property of this builder and title is not one of its aliases, so both
		// calls are ignored.
		item.setIdAttr("getId", null);
		item.setIdAttr("getName", "title");
		assertNull(item.getIdAttr());
		item.setIdAttr("getName", "label");
		// A later call without an alias keeps the alias already set.
		item.setIdAttr("getName", null);
		assertEquals("getName", item.getIdAttr());
		assertEquals("label", item.getIdAttrAlias());
	}

	@Test
	public void linkAliasAndAttributesAreSetOnce() {
		Link link = new Link("l");
		// An empty alias does not count as set, so the next call still succeeds.
		link.setAlias("");
		link.setAlias("alias");
		assertEquals("alias", link.labelOrAlias());
		try {
			link.setAlias("other");
			fail("alias set twice");
		} catch (RuntimeException e) {
			// The refused second alias leaves the first in place.
			assertEquals("alias", link.labelOrAlias());
		}
		LinkAliasBuilder lab = new LinkAliasBuilder("k", null).attr("a", "toString");
		try {
			lab.attr("a", src -> Optional.of("x"));
			fail("attribute key twice");
		} catch (RuntimeException e) {
			// The rejected duplicate attribute never reaches the generated link.
			assertFalse(lab.link().generate("src").toKeyValuesString().contains("x"));
		}
	}

	@Test
	public void generatedLinkListsPresentAttributes() {
		LinkAliasBuilder lab = new LinkAliasBuilder("k", null)
				.attr("a", "toString")
				.attr("b", src -> Optional.of("2"))
				.attr("none", src -> Optional.empty())
				.attr("noMethod", "getNothing");
		// "toString" is called on the source. The empty Optional and the missing getNothing method
		// leave no entry, and the remaining pairs follow in insertion order.
		assertEquals("a,src;b,2;", lab.link().generate("src").toKeyValuesString());
		// A link without attributes gives null rather than an empty string.
		assertNull(new Link("l").generate("src").toKeyValuesString());
	}
}
