// Stand-in for the host framework's binder shortcut: a binder of a document class and its keys.
package so.kernel.core;

public class BinderShortcut {

	private final String binderName;
	private final DataSet keys;

	public BinderShortcut(String binderName, String documentClass, DataSet keys) {
		this.binderName = binderName;
		this.keys = keys;
	}

	public String getBinderName() {
		return binderName;
	}

	public DataSet getKeys() {
		return keys;
	}
}
