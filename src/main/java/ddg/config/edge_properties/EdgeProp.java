package ddg.config.edge_properties;

/**
 * Each constant must be mapped in instance(), otherwise callers receive a null helper.
 */
public enum EdgeProp {
	// register edge prop enum values here and map each of them
	// to its value helper in instance()
	
	VIRTUALPACKAGE;
	
	public EdgePropertiesValueHelper instance () {
		
		if (this.equals(VIRTUALPACKAGE))
			return VirtualPackageValueHelper.instance();
		
		// Unmapped constants return null, so callers must check before calling get.
		return null;
	}
}
