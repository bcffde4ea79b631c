/*
 * Maps a source object to the object actually read for types, properties and link attributes, and
 * keeps source and target classes for error messages.
 */
package ddg.core.toGenericXmlElemBuilder;

public abstract class TargetProvider<Source, Target> {

    private  Class<Source> source = null;
    private  Class<Target> target = null;

    public TargetProvider(Class<Source> sc, Class<Target> tc) {
        source = sc;
        target = tc;
    }

    public Class<Source> sourceClass() { return source; }
    public Class<Target> targetClass() { return target; }

    public abstract Target targetObj(Source obj);

}
