// Stand-in for the host framework's final-action event that a finder sends with the operation
// chosen and the document selected in it.
package so.kernel.core.events;

import so.kernel.core.AbstractOperation;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public class PrepareDocumentToSendEvent extends KernelEvent {

	private final KDocument document;
	private final AbstractOperation operation;
	private final DataSet finderSelectedDocument;

	public PrepareDocumentToSendEvent(KDocument document, AbstractOperation operation,
			DataSet finderSelectedDocument) {
		super(document, KernelEventConstants.FINAL_ACTION_REQUESTED);
		this.document = document;
		this.operation = operation;
		this.finderSelectedDocument = finderSelectedDocument;
	}

	public KDocument getDocument() {
		return document;
	}

	public AbstractOperation getOperation() {
		return operation;
	}

	public DataSet getFinderSelectedDocument() {
		return finderSelectedDocument;
	}
}
