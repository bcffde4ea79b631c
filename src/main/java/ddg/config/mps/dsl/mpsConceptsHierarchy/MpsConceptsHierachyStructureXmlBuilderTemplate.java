/*
 * Declares, as static builder factories, how a Language module becomes XML. The root element
 * carries the language's id, name and resolved state, then links to its contained concepts and
 * interface concepts, each link tagged with a virtualPackage attribute. Contained concepts also
 * export descriptive metadata and link to the concepts they extend and the interfaces they
 * implement, while contained interface concepts link to the interfaces they extend. Those extend
 * and implement targets use reference builders that declare only identity attributes. Every
 * builder first converts its source object into a wrapper type through a TargetProvider before its
 * listed properties are mapped.
 */
package ddg.config.mps.dsl.mpsConceptsHierarchy;

import ddg.config.mps.wrapperTypes.AbstractConcept_;
import ddg.config.mps.wrapperTypes.Concept_;
import ddg.config.mps.wrapperTypes.IAbstractConceptHasVirtualPackage;
import ddg.config.mps.wrapperTypes.InterfaceConcept_;
import ddg.config.mps.wrapperTypes.Language_;
import ddg.config.mps.wrapperTypes.SModule_;
import ddg.core.gxebToDdgXml.GenericXMLBuilder;
import ddg.core.gxebToDdgXml.IXmlBuilderTemplate;
import ddg.core.toGenericXmlElemBuilder.ChildClassXmlBuilder;
import ddg.core.toGenericXmlElemBuilder.ClassXmlBuilder;
import ddg.core.toGenericXmlElemBuilder.LinkAttrValQuery;
import ddg.core.toGenericXmlElemBuilder.RefClassXmlBuilder;
import ddg.core.toGenericXmlElemBuilder.TargetProvider;
import ddg.util.ioUtil.DdgErrorLog;

import java.util.Optional;

import jetbrains.mps.smodel.Language;
import jetbrains.mps.smodel.SNode;

import org.jetbrains.mps.openapi.module.SRepository;

public class MpsConceptsHierachyStructureXmlBuilderTemplate implements IXmlBuilderTemplate {

	public static GenericXMLBuilder createBuilder () {
		return GenericXMLBuilder.newInstance();
	}
	
	/**
	 * Delegates to rootLanguage, so each call assembles a fresh builder tree.
	 */
	public static ClassXmlBuilder createRootElementBuilder (SRepository repo, DdgErrorLog errorLog) {
		return rootLanguage(repo, errorLog);
	}
	
	private static ClassXmlBuilder rootLanguage (SRepository repo, DdgErrorLog errorLog) {
		
		ClassXmlBuilder language_cxb =
				ClassXmlBuilder.newInstance(Language_.class,
						new TargetProvider<Language, Language_>(Language.class, Language_.class) {
							@Override
							public Language_ targetObj(Language source) {
								// The cast assumes SModule_.instance yields a Language_ for a
								// Language source; any other result throws ClassCastException
								// here.
								return (Language_) SModule_.instance(source);
							}
						}, errorLog);
		
		language_cxb.concrete(Language_.class);
		language_cxb.addProperty("getModuleId", String.class).as("moduleId");
		language_cxb.addProperty("getModuleName", String.class).as("moduleName");
		
		 // getModuleName is exported twice, as moduleName and as the generic name attribute, and
		 // the module id doubles as the element's id attribute; the name, id, _id and RESOLVED set
		 // recurs in every builder in this file.
		 language_cxb.addProperty("getModuleName", String.class).as("name");
		 language_cxb.setIdAttr("getModuleId", "moduleId");
		 language_cxb.addProperty("getModuleIdSimple", String.class).as("_id");
		 language_cxb.addProperty("isResolved", String.class).as("RESOLVED");
		
		 // The attribute query casts its argument to IAbstractConceptHasVirtualPackage, so an
		 // argument of another type throws ClassCastException; Optional.ofNullable turns a missing
		 // package into an empty Optional rather than null.
		 language_cxb
			.addLink("getConcepts", containedConcept(errorLog))
			.attr("virtualPackage", new LinkAttrValQuery() {
				@Override
				public Optional<String> perform(Object source) {
					IAbstractConceptHasVirtualPackage ac = (IAbstractConceptHasVirtualPackage) source;
					return Optional.ofNullable(ac.getVirtualPackage());
				}
		 	})
			.as("concepts");
		 
		 // Same virtualPackage annotation as for concepts, applied here to interface concepts
		 // under the interfaces tag.
		 language_cxb
			.addLink("getInterfaceConcepts", containedInterfaceConcept(errorLog))
			.attr("virtualPackage", new LinkAttrValQuery() {
				@Override
				public Optional<String> perform(Object source) {
					IAbstractConceptHasVirtualPackage ac = (IAbstractConceptHasVirtualPackage) source;
					return Optional.ofNullable(ac.getVirtualPackage());
				}
			})
			.as("interfaces");
		
		return language_cxb;
	}

	
	
	
	/**
	 * Child builder for contained concepts: nodes are wrapped as AbstractConcept_, and Concept_ is
	 * the declared concrete type for the concept-only properties below.
	 */
	private static ChildClassXmlBuilder containedConcept (DdgErrorLog errorLog) {
		
		ChildClassXmlBuilder concept_cxb =
				(ChildClassXmlBuilder) ChildClassXmlBuilder.newChildInstance(AbstractConcept_.class,
						new TargetProvider<SNode, AbstractConcept_>(SNode.class, AbstractConcept_.class) {
							@Override
							public AbstractConcept_ targetObj(SNode source) {
								return AbstractConcept_.instance(source);
							}
						}, errorLog)
						
					.concrete(Concept_.class);
		 
		 concept_cxb.addProperty("getConceptId", String.class).as("conceptId");
		 concept_cxb.addProperty("getConceptName", String.class).as("conceptName");
		
		 concept_cxb.addProperty("getConceptName", String.class).as("name");
		 concept_cxb.setIdAttr("getConceptId", "conceptId");
		 concept_cxb.addProperty("getConceptIdSimple", String.class).as("_id");
		 concept_cxb.addProperty("isResolved", String.class).as("RESOLVED");
		
		 // Descriptive metadata such as alias, rootable, abstract, final, deprecation and doc text
		 // is exported only here and in the interface child builder, never by the reference
		 // builders.
		 concept_cxb.addProperty("conceptAlias", String.class).as("alias");
		 concept_cxb.addProperty("conceptShortDescription", String.class).as("shortDescription");
		 concept_cxb.addProperty("rootableConcept", String.class).as("rootable");
		 concept_cxb.addProperty("abstractConcept", String.class).as("abstract");
		 concept_cxb.addProperty("finalConcept", String.class).as("final");
		 concept_cxb.addProperty("isDeprecated", String.class).as("deprecated");
		 concept_cxb.addProperty("deprecatedSince", String.class).as("depr_since");
		 concept_cxb.addProperty("deprecatedComment", String.class).as("depr_comment");
		 concept_cxb.addProperty("docText", String.class).as("doc");
		
		 // Implemented interfaces and extended concepts are emitted through reference builders,
		 // which carry only identity attributes instead of the full concept structure.
		 concept_cxb.addLink("conceptImplements", referencedInterfaceConcept(errorLog)).as("concept_implements");
		 concept_cxb.addLink("conceptExtends", referencedConcept(errorLog)).as("concept_extends");
		
		return concept_cxb;
	}

	/**
	 * Child builder for contained interface concepts; it exports deprecation and doc fields but
	 * none of alias, shortDescription, rootable, abstract or final.
	 */
	private static ChildClassXmlBuilder containedInterfaceConcept (DdgErrorLog errorLog) {
		
		ChildClassXmlBuilder interfConc_cxb =
				(ChildClassXmlBuilder) ChildClassXmlBuilder.newChildInstance(AbstractConcept_.class,
						new TargetProvider<SNode, AbstractConcept_>(SNode.class, AbstractConcept_.class) {
							@Override
							public AbstractConcept_ targetObj(SNode source) {
								return AbstractConcept_.instance(source);
							}
						}, errorLog).concrete(InterfaceConcept_.class);
		
		 interfConc_cxb.addProperty("getConceptId", String.class).as("conceptId");
		 interfConc_cxb.addProperty("getConceptName", String.class).as("conceptName");
		
		 interfConc_cxb.addProperty("getConceptName", String.class).as("name");
		 interfConc_cxb.setIdAttr("getConceptId", "conceptId");
		 interfConc_cxb.addProperty("getConceptIdSimple", String.class).as("_id");
		 interfConc_cxb.addProperty("isResolved", String.class).as("RESOLVED");
		
		 interfConc_cxb.addProperty("isDeprecated", String.class).as("deprecated");
		 interfConc_cxb.addProperty("deprecatedSince", String.class).as("depr_since");
		 interfConc_cxb.addProperty("deprecatedComment", String.class).as("depr_comment");
		 interfConc_cxb.addProperty("docText", String.class).as("doc");
		
		 // Interface inheritance is emitted as references to other interface concepts, using the
		 // same reference builder as concept_implements.
		 interfConc_cxb.addLink("interfaceExtends", referencedInterfaceConcept(errorLog)).as("interface_extends");
		
		return interfConc_cxb;
	}
	
	/**
	 * Reference builder shared by concept_implements and interface_extends; it declares only the
	 * identity attributes.
	 */
	private static RefClassXmlBuilder referencedInterfaceConcept (DdgErrorLog errorLog) {
		
		RefClassXmlBuilder interfConc_cxb =
				(RefClassXmlBuilder) RefClassXmlBuilder.newRefInstance(InterfaceConcept_.class,
						new TargetProvider<SNode, InterfaceConcept_>(SNode.class, InterfaceConcept_.class) {
							@Override
							public InterfaceConcept_ targetObj(SNode source) {
								// Throws ClassCastException if the referenced node does not wrap
								// as an InterfaceConcept_.
								return (InterfaceConcept_) AbstractConcept_.instance(source);
							}
						}, errorLog).concrete(InterfaceConcept_.class);
		
		 interfConc_cxb.addProperty("getConceptId", String.class).as("conceptId");
		 interfConc_cxb.addProperty("getConceptName", String.class).as("conceptName");
		
		 interfConc_cxb.addProperty("getConceptName", String.class).as("name");
		 interfConc_cxb.setIdAttr("getConceptId", "conceptId");
		 interfConc_cxb.addProperty("getConceptIdSimple", String.class).as("_id");
		 interfConc_cxb.addProperty("isResolved", String.class).as("RESOLVED");
		
		return interfConc_cxb;
	}
	
	/**
	 * Reference builder for concept_extends, again limited to identity attributes.
	 */
	private static RefClassXmlBuilder referencedConcept (DdgErrorLog errorLog) {
		
		RefClassXmlBuilder concept_cxb =
				(RefClassXmlBuilder) RefClassXmlBuilder.newRefInstance(Concept_.class,
						new TargetProvider<SNode, Concept_>(SNode.class, Concept_.class) {
							@Override
							public Concept_ targetObj(SNode source) {
								// Throws ClassCastException if the referenced node does not wrap
								// as a Concept_.
								return (Concept_) AbstractConcept_.instance(source);
							}
						}, errorLog).concrete(Concept_.class);
		
		 concept_cxb.addProperty("getConceptId", String.class).as("conceptId");
		 concept_cxb.addProperty("getConceptName", String.class).as("conceptName");
		
		 concept_cxb.addProperty("getConceptName", String.class).as("name");
		 concept_cxb.setIdAttr("getConceptId", "conceptId");
		 concept_cxb.addProperty("getConceptIdSimple", String.class).as("_id");
		 concept_cxb.addProperty("isResolved", String.class).as("RESOLVED");
		
		return concept_cxb;
	}
	
}
