// Stand-in for the host framework's data node: the common base of fields and data sets.
package so.kernel.core;

public abstract class Data {

	private final String name;

	protected Data(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
