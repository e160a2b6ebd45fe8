// Stand-in for the host framework's request to start an operation of a binder on the document
// with the given keys; KDocument.fire hands it to the host, which starts it.
package so.kernel.core.events;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public class StartOperationEvent extends KernelEvent {

	private final String documentClass;
	private final String operationName;
	private final DataSet keys;

	public StartOperationEvent(KDocument document, String documentClass, String operationName, DataSet keys) {
		super(document, KernelEventConstants.START_OPERATION);
		this.documentClass = documentClass;
		this.operationName = operationName;
		this.keys = keys;
	}

	public String getDocumentClass() {
		return documentClass;
	}

	public String getOperationName() {
		return operationName;
	}

	public DataSet getKeys() {
		return keys;
	}
}
