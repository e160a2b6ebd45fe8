// Stand-in for the host framework's operation of a binder (View, Store, ...).
package so.kernel.core;

public class AbstractOperation {

	private final int id;
	private final String name;

	public AbstractOperation(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getID() {
		return id;
	}

	public String getName() {
		return name;
	}
}
