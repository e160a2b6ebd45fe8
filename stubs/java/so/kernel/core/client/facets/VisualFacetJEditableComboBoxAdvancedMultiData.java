// Stand-in for the host's reference combo facet bound to several fields: the chosen row's column i
// goes into field i.
package so.kernel.core.client.facets;

import so.kernel.core.Data;
import so.swing.KComboBox;

@SuppressWarnings("rawtypes")
public class VisualFacetJEditableComboBoxAdvancedMultiData extends VisualFacetJEditableComboBoxAdvanced {

	public VisualFacetJEditableComboBoxAdvancedMultiData(Data[] fields, KComboBox combo, String errorText,
			boolean mandatory, boolean editable) {
		super(fields, combo);
	}
}
