// Stand-in for the host's aref reference rows restricted by a criteria field.
package so.kernel.client.swing.model;

import so.kernel.client.KLookupModel;
import so.kernel.core.DataField;
import so.kernel.core.aref.ArefModel;

public class RestrictArefComboBoxModel extends RestrictComboBoxModel {

	private static final long serialVersionUID = 1L;

	public RestrictArefComboBoxModel(DataField criteria, ArefModel table, KLookupModel lookup) {
		super(criteria, table, lookup);
	}
}
