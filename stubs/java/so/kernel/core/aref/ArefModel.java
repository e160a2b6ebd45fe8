// Stand-in for the host framework's other reference store (aref); the stand-in reads it from the
// same server reference tables.
package so.kernel.core.aref;

import so.kernel.core.ht.DefaultHistorizeModel;

public class ArefModel extends DefaultHistorizeModel {

	private static final long serialVersionUID = 1L;

	public ArefModel(String modelName, int sortColumn) {
		super(modelName, sortColumn);
	}
}
