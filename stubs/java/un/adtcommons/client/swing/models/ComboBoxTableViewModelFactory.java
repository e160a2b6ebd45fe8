// Stand-in for the host's factory of combo models over a reference table, shown by its code.
package un.adtcommons.client.swing.models;

import javax.swing.ComboBoxModel;

import so.kernel.client.KLookupModel;
import so.swing.model.HiddenComboBoxSorter;
import un.kernel.core.HistorizedModelDelegator;

public class ComboBoxTableViewModelFactory {

	public static ComboBoxModel<Object> getViewModel(HistorizedModelDelegator table, KLookupModel lookup) {
		return new HiddenComboBoxSorter(0, table);
	}
}
