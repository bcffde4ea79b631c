package ddg.core.client_pipeline;

/**
 * In order to store data at some graph and project as specified in a {@link GathClientConfig}
 * an id for the repective container (project) is needed
 */
public abstract class ContainerIdProvider<Cont> {
	/**
	 * The id becomes the project id in the client config and is passed to the error-log export.
	 */
	public abstract String getId( Cont container );
}
