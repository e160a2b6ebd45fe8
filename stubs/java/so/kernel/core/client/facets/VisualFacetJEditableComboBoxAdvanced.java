// Stand-in for the host's editable reference combo facet: choosing a row puts its code, column 0,
// into the field (and column i into field i where several are bound); a typed code goes in as
// typed, capped at setMaxLen. The field's code selects its row.
package so.kernel.core.client.facets;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;
import so.swing.KComboBox;
import so.swing.model.HiddenComboBoxSorter;

@SuppressWarnings("rawtypes")
public class VisualFacetJEditableComboBoxAdvanced<C extends JComboBox> extends VisualFacet<C> {

	public VisualFacetJEditableComboBoxAdvanced(DataField field, KComboBox combo) {
		this(new Data[] { field }, combo);
	}

	@SuppressWarnings("unchecked")
	protected VisualFacetJEditableComboBoxAdvanced(Data[] fields, KComboBox combo) {
		super(fields, (C) combo);
		combo.setEditable(true);
		combo.addActionListener(e -> chosen(combo.getSelectedItem()));
		refresh();
	}

	private void chosen(Object item) {
		if (showing)
			return;
		if (!(item instanceof HiddenComboBoxSorter.Row)) {
			String code = item == null ? "" : item.toString().trim();
			item = row(code);
			if (item == null) {
				write(code.isEmpty() ? null : code);
				return;
			}
			control.setSelectedItem(item);
		}
		for (int i = 0; i < fields.length; i++)
			((DataField) fields[i]).tryToSetContent(((HiddenComboBoxSorter.Row) item).getValue(i));
	}

	/** The first row showing that code, or null. */
	private Object row(String code) {
		for (int i = 0; !code.isEmpty() && i < control.getItemCount(); i++)
			if (code.equals(String.valueOf(control.getItemAt(i))))
				return control.getItemAt(i);
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void show(Object content) {
		String code = content == null ? "" : content.toString();
		if (code.equals(String.valueOf(control.getSelectedItem() == null ? "" : control.getSelectedItem())))
			return;
		Object row = row(code);
		control.setSelectedItem(row != null ? row : content);
	}

	/** Typed input is cut to this many characters. */
	public void setMaxLen(final int maxLen) {
		JTextField editor = (JTextField) control.getEditor().getEditorComponent();
		((AbstractDocument) editor.getDocument()).setDocumentFilter(new DocumentFilter() {
			@Override
			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
					throws BadLocationException {
				int room = maxLen - fb.getDocument().getLength() + length;
				super.replace(fb, offset, length, text == null ? null : text.substring(0, Math.max(0, Math.min(room, text.length()))), attrs);
			}

			@Override
			public void insertString(FilterBypass fb, int offset, String text, AttributeSet attrs)
					throws BadLocationException {
				replace(fb, offset, 0, text, attrs);
			}
		});
	}
}
