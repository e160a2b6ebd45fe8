// Stand-in for the host's decimal facet: the text reads and shows a decimal in a numeric format.
package so.kernel.core.client.facets;

import so.kernel.core.DataField;
import so.swing.KTextField;
import un.kernel.client.FormatDictionary;

public class VisualFacetDecimalNumberFormated extends VisualFacetJTextField {

	public VisualFacetDecimalNumberFormated(DataField field, KTextField text, String formatName, boolean mandatory) {
		super(field, text, FormatDictionary.getInstance().getNumericFormat(formatName));
	}
}
