// Stand-in for the host framework's reference table handle that a document gives for htModel.
package un.kernel.core;

import so.kernel.core.KDocument;
import so.kernel.core.ht.DefaultHistorizeModel;

public class HistorizedModelDelegator extends DefaultHistorizeModel {

	private static final long serialVersionUID = 1L;

	private final KDocument document;

	public HistorizedModelDelegator(KDocument document, String modelName, int sortColumn) {
		super(modelName, sortColumn);
		this.document = document;
	}

	public KDocument getDocument() {
		return document;
	}
}
