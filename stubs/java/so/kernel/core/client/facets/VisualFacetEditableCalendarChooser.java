// Stand-in for the host's date facet: the date box reads and shows a date in the date format.
package so.kernel.core.client.facets;

import so.kernel.core.DataField;
import so.swing.KPopupBox;
import so.swing.i18n.format.DateFormatProxy;

public class VisualFacetEditableCalendarChooser extends VisualFacetJTextField {

	public VisualFacetEditableCalendarChooser(DataField field, KPopupBox box, DateFormatProxy format) {
		super(field, box, format);
	}
}
