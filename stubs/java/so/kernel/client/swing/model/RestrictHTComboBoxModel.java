// Stand-in for the host's historized reference rows restricted by a criteria field.
package so.kernel.client.swing.model;

import so.kernel.client.KLookupModel;
import so.kernel.core.DataField;
import so.kernel.core.ht.DefaultHistorizeModel;

public class RestrictHTComboBoxModel extends RestrictComboBoxModel {

	private static final long serialVersionUID = 1L;

	public RestrictHTComboBoxModel(DataField criteria, DefaultHistorizeModel table, KLookupModel lookup) {
		super(criteria, table, lookup);
	}
}
