package ddg.config.edge_properties;

public abstract class EdgePropertiesValueHelper {
	
	/**
	 * Prefix that marks placeholder values not read from the model.
	 */
	public static final String artificial = "ARTIFICIAL_";
	
	/**
	 * @param valueOrNull: may be null (cause the associated edge property could not
	 * be found or indeed was null)
	 */
	public abstract String get (String valueOrNull);
	
	protected abstract String dummyValue();

}
