/*
 * Describes how objects of one target class become generic XML elements, then walks an object
 * graph to build them. Setup comes first: concrete registers accepted runtime classes, addProperty
 * and its as() name the values to read, and addLink ties a getter name to a Link and the builder
 * that renders that getter's values. Then generateRoot adds the top element, and generate adds a
 * reference or child element under a parent. Both fill the element by calling, without arguments,
 * the public methods named like each key, and they recurse into linked builders. The gxeb field
 * carries the element being filled.
 */
package ddg.core.toGenericXmlElemBuilder;

import ddg.core.gxebToDdgXml.GenericXMLBuilder;
import ddg.core.gxebToDdgXml.GenericXmlElemBuilder;
import ddg.util.ioUtil.DDGException;
import ddg.util.ioUtil.DdgErrorLog;
import ddg.util.ioUtil.PrintDdg;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ClassXmlBuilder {
    protected         Class<?>                                    clazzTargetType  = null;
    protected         TargetProvider                              targetProvider   = null;
    /**
     * Runtime classes accepted for objects; generate and generateRoot check the exact class after
     * the target provider, so a subclass of an added type is not accepted unless it is added too.
     */
    protected         Set<Class<?>>                               concreteTypes    = null;
    /**
     * Element currently being filled; generate and generateRoot set it before generateProperties
     * writes to it.
     */
    protected         GenericXmlElemBuilder                       gxeb             = null;
    /**
     * Property key to declared value type; the key is also the name of the method that is invoked,
     * and the type's simple name is written beside each value.
     */
    protected         Map<String, Class>                          properties       = null;
    /**
     * Link key, also the getter name, to the link definition and the builder that renders each
     * value the getter returns.
     */
    protected         Map<String, LinkValEntry>                   links            = null;
    /**
     * Property key to its output names; when a key has entries, they replace the key itself in the
     * output.
     */
    private           Map<String, Set<String>>                    propertyAs       = null;
    protected         boolean                                     isFinal          = false; //Note: default not-final
    protected         String                                      idKey            = null;
    protected         String                                      idKeyAlias       = null;
    protected         DdgErrorLog                                 errorLog         = null;

    /**
     * Requires a non-null targetClazz, since its canonical name is printed; a null provider leaves
     * targetProvider null, so objects are read exactly as they are passed in.
     */
    protected ClassXmlBuilder(final Class<?> targetClazz, final TargetProvider tp, DdgErrorLog errorLog) {
        clazzTargetType = targetClazz;
        if (tp!=null) { targetProvider = tp; }
        PrintDdg.debug(targetClazz.getCanonicalName());
        properties = new HashMap<>();
        links      = new HashMap<>();
        propertyAs = new HashMap<>();
        concreteTypes = new HashSet<>();
        this.errorLog = errorLog;
    }

    public static ClassXmlBuilder newInstance(final Class clazz, TargetProvider tp, DdgErrorLog errorLog) {
        return new ClassXmlBuilder(clazz, tp, errorLog);
    }

    /**
     * Adds a type only when it is assignable to the target type; otherwise it prints an error and
     * leaves the set unchanged. For target Number, concrete(Integer.class) is stored and
     * concrete(String.class) is not.
     */
    public ClassXmlBuilder concrete(final Class<?> concreteType) {
        if (!checkSubClassObjExtendsTargetType(concreteType)) {
            PrintDdg.error("ERROR: concrete type is no sub-class of: " + clazzTargetType.getCanonicalName() + "!!!");
            return this;
        }
        concreteTypes.add(concreteType);
        return this;
    }

    /**
     * Adding a key again overwrites its type; the returned builder's as() adds an output alias
     * through propertyAs.
     */
    public AliasBuilder addProperty(String key, Class valType) {
        properties.put(key, valType);
        return new PropertyAliasBuilder(key, this);
    }

    /**
     * Only keys added with addProperty can be the id, and a non-null alias must already be
     * registered for that key; otherwise an error is printed and the id is left unchanged. A null
     * alias keeps any earlier idKeyAlias.
     */
    public void setIdAttr(String key, String alias) {

        if (!properties.containsKey(key)) {
            PrintDdg.error("ERROR: cannot set id-flag for not stored Property: " + key + "!!!");
            return;
        }
        if (alias!=null && (!propertyAs.containsKey(key) || !propertyAs.get(key).contains(alias))) {
            PrintDdg.error("ERROR: cannot set id-flag for not stored alias: " + key);
            return;
        }
        idKey = key;
        if (alias!=null) { idKeyAlias = alias; }
    }
    public String getIdAttr() { return idKey; }
    public String getIdAttrAlias() { return idKeyAlias; }

    /**
     * The stored entry shares the Link owned by the returned builder, so attr() and as() called
     * afterwards still change what generate uses. Adding a key again replaces the earlier entry.
     */
    public LinkAliasBuilder addLink(final String key, final ClassXmlBuilder cxb) {
        LinkAliasBuilder lab = new LinkAliasBuilder(key, this);
        links.put(key, new LinkValEntry(lab.link() ,cxb));
        return lab;
    }

    public void propertyAs(String key, String aliasKey) {
        if (!propertyAs.containsKey(key)) propertyAs.put(key, new HashSet<>());
        propertyAs.get(key).add(aliasKey);
    }


    /**
     * Checks the target type, requires the concrete class to be stored, adds an element labelled
     * by link with attributes taken from the transformed object, then fills properties and links.
     * It returns null when obj is not of the target type or its class is not stored, so the caller
     * gets no element. Provider failures come back as a DDGException naming obj.
     */
    public GenericXmlElemBuilder generate (Object obj, Link link, GenericXmlElemBuilder parentGxeb) throws DDGException {
        PrintDdg.debug("GENERATE");
        errorLog.trace(obj+" :: ");

        Class<?> tt = null;
        try { tt = getTargetType(obj); } catch (DDGException e) { errorLog.untrace();  throw new DDGException("["+obj+"]", e);}
        if (tt==null) {
            PrintDdg.error("Cannot determine target-type for: "+obj);
            errorLog.untrace();
            return null;
        }

        Class<?> ct = null;
        try { ct = getConcreteType(obj); } catch (DDGException e) { errorLog.untrace(); throw new DDGException("["+obj+"]", e);}
        // An unstored class is reported through warningPrintOnce and skipped rather than thrown.
        if (!checkSubClassStored(ct)) { PrintDdg.warningPrintOnce("concrete type is not stored: "+ct.getCanonicalName()+", for label: "+link.label+" @generate -> IGNORED!"); errorLog.untrace(); return null; }

        // the link attributes are generated from the target object if a target provider is set
        Object transformedObj=null;
        if (targetProvider!=null) {
            try {
                transformedObj = targetProvider.targetObj(obj);
            } catch (RuntimeException re) {
                errorLog.logAndPrint(re);
                throw new DDGException("generateLinks", re);
            }
        }

        // The element kind comes from the subclass; a builder that is neither RefClassXmlBuilder
        // nor ChildClassXmlBuilder gets null here, so generate needs one of those two.
        String structType = myStructureType();
        if (structType.equals("Reference")) {
            // If the provider yields null, the link attributes are computed from the original
            // object.
            gxeb = parentGxeb.addAndGetReference(link.generate(transformedObj!=null?transformedObj:obj), tt.getCanonicalName(), ct.getCanonicalName());
        } else if (structType.equals("Child")) {
            gxeb = parentGxeb.addAndGetChild(link.generate(transformedObj!=null?transformedObj:obj), tt.getCanonicalName(), ct.getCanonicalName());
        } else throw new RuntimeException();

        try {
            // Properties and links receive the original obj; each of them applies targetProvider
            // again itself.
            generateProperties(obj);
        } catch (DDGException e) {
            errorLog.untrace();
            throw new DDGException("GENERATE--"+obj+" <"+link.labelOrAlias()+">", e);
        }
        try {
            generateLinks(obj);
        } catch (DDGException e) {
            errorLog.untrace();
            throw new DDGException("GENERATE--"+obj+" <"+link.labelOrAlias()+">", e);
        }
        errorLog.untrace();
        PrintDdg.debug("END-GENERATE");
        return gxeb;
    }

    /**
     * Follows the same path as generate for the top-level object, but adds the element through
     * gxb.addRoot with the plain rootLabel and no link attributes. An unstored concrete type is
     * reported as an error here.
     */
    public GenericXmlElemBuilder generateRoot (final Object obj, final String rootLabel, GenericXMLBuilder gxb) throws DDGException {
        PrintDdg.debug("GenerateRoot");
        errorLog.trace(obj+" :: ");

        Class targetType = null;
        try {
            targetType = getTargetType(obj);
        } catch (DDGException e) {
            errorLog.logAndPrint(new RuntimeException(e.getMessage())); //to trace on this level
            errorLog.untrace();
            throw new DDGException("GENERATE-ROOT--"+obj+" <"+rootLabel+">", e);
        }
        if (targetType==null) {
            PrintDdg.error("Cannot determine target-type for: "+obj);
            errorLog.untrace();
            return null;
        }

        Class<?> concreteType = null;
        try {
            concreteType = getConcreteType(obj);
        } catch (DDGException e) {
            errorLog.logAndPrint(new RuntimeException(e.getMessage())); //to trace on this level
            errorLog.untrace();
            throw new DDGException("GENERATE-ROOT--"+obj+" <"+rootLabel+">", e);
        }
        if (!checkSubClassStored(concreteType)) {
            PrintDdg.error("ERROR: concrete type is not stored: "+concreteType.getCanonicalName() + " @generateRoot");
            errorLog.untrace();
            return null;
        }
        gxeb = gxb.addRoot(rootLabel,targetType.getCanonicalName(), concreteType.getCanonicalName());

        try {
            generateProperties(obj);
        } catch (DDGException e) {
            errorLog.untrace();
            throw new DDGException("GENERATE-ROOT--" + obj + " <" + rootLabel + ">", e);
        }
        try {
            generateLinks(obj);
        } catch (DDGException e) {
            errorLog.untrace();
            throw new DDGException("GENERATE-ROOT--" + obj + " <" + rootLabel + ">", e);
        }
        errorLog.untrace();        
        PrintDdg.debug("end-generateRoot");
        return gxeb;
    }

    public void setFinal() { isFinal = true; }
    public boolean isFinal() { return isFinal; }

    //===== SIMPLE TOOLS ====
    protected Class getTargetType(Object obj) throws DDGException {
        // Returns clazzTargetType when the provider's result passes
        // checkSubClassObjExtendsTargetType, otherwise null; a RuntimeException from the provider
        // is logged and rethrown as a DDGException.
        errorLog.trace("getTargetType(): ");
        try {
            if (targetProvider!=null) { obj = targetProvider.targetObj(obj); }
            if (checkSubClassObjExtendsTargetType(obj)) { errorLog.untrace(); return clazzTargetType; }
            errorLog.untrace();
            return null;
        } catch (RuntimeException re) {
            errorLog.logAndPrint(re);
            errorLog.untrace();
            throw new DDGException("---", re);
        }
    }
    protected Class getConcreteType(final Object obj) throws DDGException {
        // Gives the runtime class of the transformed object. A null object, including a null
        // returned by the provider, becomes a DDGException whose message names the provider's
        // source and target classes.
        errorLog.trace("getConcreteType(): ");
        try {
            Object currObj = obj;
            if (targetProvider != null) {
                PrintDdg.debug("Target-provider for object: "+obj);
                PrintDdg.flushOut();

                currObj = targetProvider.targetObj(currObj);
            }
            if (currObj==null || currObj.getClass()==null) throw new RuntimeException("Catched NullPointer: "+currObj+(targetProvider!=null ? " after target-provider ["+targetProvider.sourceClass().getCanonicalName()+" : "+targetProvider.targetClass().getCanonicalName()+"]" : " without-targetProvider"));

            errorLog.untrace();
            return currObj.getClass();
        } catch (RuntimeException re) {
            errorLog.logAndPrint(re);
            errorLog.untrace();
            throw new DDGException("getConcreteType", re);
        }
    }
    //NOTE: if it is possible to set different target type via targetProvider, then this method needs extension/change... otherwise parts of the program might break.
    protected boolean checkSubClassStored(final Class<?> subClass) { return concreteTypes.contains(subClass); }
    /**
     * A Class argument is accepted when it or a superclass is assignable to the target type; for
     * Integer.class with target Number, the first step already matches. Any other argument is
     * accepted when it casts to the target type, and a null argument casts without error.
     */
    protected boolean checkSubClassObjExtendsTargetType(final Object subClassObj) {
        if (subClassObj instanceof Class) {
            for (Class<?> it = (Class<?>)subClassObj; it!=null;it = it.getSuperclass()) {
                PrintDdg.debug("DEBUG: --<- "+it.getSimpleName());
                if (clazzTargetType.isAssignableFrom(it)) {
                    PrintDdg.debug("DEBUG: found: "+it.getSimpleName());
                    return true;
                }
            }
            return false;
        } else {
            try {
                try {
                    Class.forName(clazzTargetType.getName()).cast(subClassObj).getClass();
                    return true;
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    return false;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    return true;
                }
            } catch (Throwable e) {
                return true;
            }
        }
    }

    /**
     * Values are read from the transformed object. Every public method whose name equals the key
     * is invoked with no arguments. Its toString() value is written once per alias. A key with no
     * matching method writes nothing, a getter that returns null is skipped, and one that throws is
     * printed and skipped.
     */
    protected void generateProperties(Object obj) throws DDGException {
        errorLog.trace("generateProperties():");
        // properties are read from the target object if a target provider is set
        if (targetProvider != null) {
            try {
                obj = targetProvider.targetObj(obj);
            } catch (RuntimeException re) {
                errorLog.logAndPrint(re);
                errorLog.untrace();
                throw new DDGException("generateProperties", re);
            }
        }  
        // HashMap iteration order is unspecified, so the order of properties in the output is not
        // fixed.
        for (String propKey : properties.keySet()) {
            try {
                for (Method method : Class.forName(obj.getClass().getName()).getMethods()) {
                    if (method.getName().equals(propKey)) {
                        try {
                            Object res = method.invoke(obj);
                            if (res==null) continue;
                            String val = res.toString();

                            // each alias of the property becomes its own property
                            for (String aliasKey : getPropKeyAlias(propKey)) {
                                // The written type is the one given to addProperty, not the
                                // runtime type: with addProperty("getAge", Integer.class), alias
                                // "age" and a getter returning 42, this writes age = "42" typed
                                // Integer.
                                gxeb.addProperty(aliasKey, val, properties.get(propKey).getSimpleName());
                            }
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        errorLog.untrace();
    }
    /**
     * For each link key, invokes the first public method with that name and hands its result to
     * the linked builder's generate under this object's element. A linked object that fails with a
     * DDGException is printed and skipped, so its siblings and the other links still render.
     */
    protected void generateLinks(Object obj) throws DDGException {
        // links are read from the target object if a target provider is set
        if (targetProvider != null) {
            try {
                obj = targetProvider.targetObj(obj);
            } catch (RuntimeException re) {
                errorLog.logAndPrint(re);
                throw new DDGException("generateLinks", re);
            }
        }

        // a nested generate() of this same builder reassigns gxeb: link into this object's element
        final GenericXmlElemBuilder elem = gxeb;
        for (String linkKey : links.keySet()) {
            PrintDdg.debug("DEBUG: LINK:" + linkKey);
            boolean methodUsed = false;
            try {
                for (Method method : Class.forName(obj.getClass().getName()).getMethods()) {
                    // methodUsed limits each key to the first matching method, so overloads of the
                    // same name are not invoked again.
                    if (method.getName().equals(linkKey) && !methodUsed){
                        PrintDdg.debug("\tDEBUG: METHOD: "+method.getName());
                        methodUsed = true;
                        try {
                            Object res = method.invoke(obj);

                            // A List of three entries gives three generate calls with the same
                            // link, and an empty one adds nothing. A null result takes the
                            // single-value path; without a target provider, the linked builder's
                            // getConcreteType then throws and the link is skipped.
                            if (res instanceof Iterable) { //create for each iterable mem a reference
                                for (Object itRes : (Iterable)res){
                                    try {
                                        errorLog.trace( links.get(linkKey).link.labelOrAlias() + "[*] :: ");
                                        links.get(linkKey).cxb.generate(itRes, links.get(linkKey).link, elem);
                                        errorLog.untrace();
                                    } catch (DDGException e) {
                                        // generate untraces its own entry before throwing, so this
                                        // untrace removes the label trace pushed above.
                                        errorLog.untrace();
                                        PrintDdg.error("->Skipping broken link.");
                                        PrintDdg.flushErr();
                                    }
                                }
                            } else {
                                PrintDdg.debug("linkkey: " + linkKey);
                                try {
                                    errorLog.trace( links.get(linkKey).link.labelOrAlias() + " :: ");
                                    links.get(linkKey).cxb.generate(res, links.get(linkKey).link, elem);
                                    errorLog.untrace();
                                } catch (DDGException e) {
                                    errorLog.untrace();
                                    PrintDdg.error("->Skipping broken link.");
                                    PrintDdg.flushErr();
                                }
                            }
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Restores this object's element after the nested calls, so the caller sees gxeb
        // unchanged.
        gxeb = elem;
    }

    protected String myStructureType() {
        if (this instanceof RefClassXmlBuilder) return "Reference";
        if (this instanceof ChildClassXmlBuilder) return "Child";
        return null;
    }

    /**
     * With aliases, returns the stored set itself, so changes to it alter later output; without
     * aliases, returns a fresh set holding only the key. "getName" gives {getName}, and after
     * as("name") it gives {name}.
     */
    public Set<String> getPropKeyAlias (final String key) {
        if (propertyAs.containsKey(key)) { return propertyAs.get(key); }
        else { Set<String> tempSet = new HashSet<>(); tempSet.add(key); return tempSet; }
    }
    /**
     * Both lookups require a key added with addLink; any other key makes links.get return null,
     * and the field access throws a NullPointerException.
     */
    public String getLinkKeyAlias (final String key) { return links.get(key).link.labelOrAlias(); }
    public Link getLink(final String key) { return links.get(key).link; }

    //* == extractor == *
    public Iterable<Class<?>> getConcreteTypes() { return concreteTypes; }
    public Class<?> getTargetType() {return clazzTargetType; }
    public Iterable<String> getPropertyKeys() { return properties.keySet(); }
    public Class<?> getPropertyType(final String propKey) { return properties.get(propKey); }
    public Iterable<String> getLinkKeys() { return links.keySet(); }
    public ClassXmlBuilder getLinkType(final String linkKey) { return links.get(linkKey).cxb; }



    /**
     * Tuple to store a link together with the builder of its target.
     */
    private class   LinkValEntry {
        public final Link link;
        public final ClassXmlBuilder cxb;
        private LinkValEntry (Link link, ClassXmlBuilder cxb) {
            this.link = link;
            this.cxb = cxb;
        }
    }
}
