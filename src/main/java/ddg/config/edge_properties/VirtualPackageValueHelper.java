/*
 * Supplies virtual-package edge values: get passes a non-null value through unchanged and replaces
 * null with a fixed placeholder built on the shared artificial prefix.
 */
package ddg.config.edge_properties;

public class VirtualPackageValueHelper extends EdgePropertiesValueHelper {
	
	private static final String missingVpDummy = artificial + "VirtualProject_NotSet";
	
	private VirtualPackageValueHelper () { }
	
	public static VirtualPackageValueHelper instance () {
		return new VirtualPackageValueHelper();
	}

	@Override
	public String get(String valueOrNull) {
		return valueOrNull != null? valueOrNull : dummyValue();
	}

	@Override
	protected String dummyValue() {
		return missingVpDummy;
	}

}
