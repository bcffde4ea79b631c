/*
 * Describes how to get the list of target items out of one container; DepDataGenManager uses it to
 * group targets by container.
 */
package ddg.core.gxebToDdgXml;

import java.util.List;

public abstract class ContainerQuery<Cont, Tar> {
    
    public abstract List<Tar> perform(final Cont container);

}
