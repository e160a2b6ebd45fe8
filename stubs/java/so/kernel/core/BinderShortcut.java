// Stand-in for the host framework's binder shortcut: a binder of a document class and its keys.
package so.kernel.core;

public class BinderShortcut {

	private final String binderName;
	private final String documentClass;
	private final DataSet keys;

	public BinderShortcut(String binderName, String documentClass, DataSet keys) {
		this.binderName = binderName;
		this.documentClass = documentClass;
		this.keys = keys;
	}

	public String getBinderName() {
		return binderName;
	}

	public String getDocumentClass() {
		return documentClass;
	}

	public DataSet getKeys() {
		return keys;
	}
}
