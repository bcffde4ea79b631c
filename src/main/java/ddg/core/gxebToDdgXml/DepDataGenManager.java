/*
 * Collects target items, grouped by container, and turns each group into a directory of XML
 * chunks. Targets enter through addDepDataToGenFrom, which runs the current ContainerQuery on a
 * container and files its results under that container. build(base) then handles each container in
 * turn. It treats the container's targets as the headless list and calls build(path, base), which
 * makes one XML document per target and passes the chunks to a DepDataFileTreeBuilder. Subclasses
 * supply the default query and the container path, chunk path and chunk id naming.
 */
package ddg.core.gxebToDdgXml;

import ddg.util.ioUtil.DdgErrorLog;
import ddg.util.ioUtil.PrintDdg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public abstract class DepDataGenManager<Cont, Tar> {

    protected DepDataGenerator<Tar> ddg = null;
    /**
     * A HashMap keyed by container, so grouping depends on the container type's equals and
     * hashCode, and build visits containers in no fixed order.
     */
    protected Map<Cont, List<Tar>> dataToGen = null; 
    /**
     * Targets handled by build(path, base); it is null until addToHeadless runs or build(base)
     * fills it in.
     */
    protected List<Tar> headlessDataToGen = null;
    /**
     * Holds the previous headless list while build(base) borrows the field for one container.
     */
    protected List<Tar> tempDataToGen = null;
    protected String headlessContainer = "headless-container";
    protected String targetRootTag = null;
    protected ContainerQuery<Cont, Tar> contQuery = null;
    
    protected DdgErrorLog errorLog = null;

    public DepDataGenManager(final DepDataGenerator<Tar> ddg, final String targetRootTag, final DdgErrorLog errorLog) {
        this.ddg = ddg;
        this.dataToGen = new HashMap<>();
        this.targetRootTag = targetRootTag;
        this.contQuery = defaultContainerQuery();
        this.errorLog = errorLog;
    }

    private static void doc() {}

    public void addDepDataToGenFrom(final Cont container) {
        // The query replaced by setContainerQuery takes effect from the next call onward.
        final List<Tar> targets = contQuery.perform(container);
        for (Tar target : targets) addToDataToGen(container, target);
    }
       
    public abstract void addDepDataToGen(final Tar target);
    
    public void setContainerQuery(final ContainerQuery<Cont, Tar> cq) { this.contQuery = cq; }
    
    
    protected abstract ContainerQuery<Cont, Tar> defaultContainerQuery();
    
    public boolean build(final String base) {
        PrintDdg.debug("BUILD!!!: + " + base);
        // Returns false when no container was ever added, so an empty run counts as unsuccessful.
        if (dataToGen.keySet().size() == 0) {
            PrintDdg.warning("No data to build under base: " + base + " --> NOTHING TO DO!!!");
            return false;
        }
        boolean allBuildsSuccessful = true;
        for (Cont c : dataToGen.keySet()) {
            PrintDdg.debug(c.toString());
            final String containerPath = containerPath(c);
            errorLog.trace(containerPath + " :: ");
            // temporarily use this container's targets as the headless data, restored afterwards
            this.tempDataToGen = headlessDataToGen;
            this.headlessDataToGen = dataToGen.get(c);
            final boolean buildSuccessful = build(containerPath, base);
            // A failed container makes the result false, but the loop still goes on to the
            // remaining containers.
            allBuildsSuccessful &= buildSuccessful;
            PrintDdg.debug("DEBUG: buildSuccessful: " + buildSuccessful);
            PrintDdg.flushOut();
            PrintDdg.flushErr();
            // Putting the old list back keeps targets added through addToHeadless from mixing with
            // container targets.
            this.headlessDataToGen = tempDataToGen;
        }
        
        // The trace is set once for each container, but it is undone only once, after the loop.
        errorLog.untrace();
        return allBuildsSuccessful;
    }
    
    
    /**
     * headlessDataToGen must not be null here. Success means that the file tree was written and
     * registered.
     */
    public boolean build(final String headlessContainerPath, final String base) {
        final DepDataFileTreeBuilder ddftg = new DepDataFileTreeBuilder(headlessContainerPath, base);
        for (Tar t : headlessDataToGen) {
            // Each target gets a fresh generator with only itself as root, so each chunk holds
            // exactly one target.
            final DepDataGenerator<Tar> headlessDdg = this.ddg.newInstance();
            headlessDdg.setRootTag(this.targetRootTag);
            headlessDdg.addRoot(t);
            final Document doc = headlessDdg.build();
            ddftg.addChunk(chunkId(t), chunkPath(t), doc);
        }
        return ddftg.build() != null;
    }
    
    protected void addToHeadless(final Tar target) {
        if (headlessDataToGen == null) {
            headlessDataToGen = new ArrayList<>();
        }
        headlessDataToGen.add(target);
    }
    
    protected void addToDataToGen(final Cont container, final Tar target) {
        // The list is created on first use, so only containers that have at least one target
        // become keys.
        if (!dataToGen.containsKey(container)) {
            dataToGen.put(container, new ArrayList<Tar>());
        }
        dataToGen.get(container).add(target);
    }
    
    protected abstract String containerPath(final Cont container);
    
    protected abstract String chunkPath(final Tar t);
    
    protected abstract String chunkId(final Tar t);

}
