// Stand-in for the host framework's event: a source (the document) and an event id.
package so.kernel.core;

public class KernelEvent {

	private final Object source;
	private final int id;

	public KernelEvent(Object source, int id) {
		this.source = source;
		this.id = id;
	}

	public Object getSource() {
		return source;
	}

	public int getId() {
		return id;
	}
}
