// Stand-in for the host framework's operation of a binder (View, Store, ...).
package so.kernel.core;

public class AbstractOperation {

	private final int id;

	public AbstractOperation(int id, String name) {
		this.id = id;
	}

	public int getID() {
		return id;
	}
}
