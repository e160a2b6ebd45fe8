// Stand-in for the host's text field facet: the text is the field's content, read and shown
// through a format where one is given (dates and decimals in the facets below).
package so.kernel.core.client.facets;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Objects;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;
import so.swing.KTextField;
import un.kernel.client.FormatDictionary;

public class VisualFacetJTextField extends VisualFacet<KTextField> {

	private final Format format;

	public VisualFacetJTextField(DataField field, KTextField text, String formatName) {
		this(field, text, (Format) null);
	}

	protected VisualFacetJTextField(DataField field, KTextField text, Format format) {
		super(new Data[] { field }, text);
		this.format = format;
		text.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				edited();
			}

			public void removeUpdate(DocumentEvent e) {
				edited();
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
		// Leaving the box shows the content in its format again.
		text.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				text.setText(text(getField().getContent()));
			}
		});
		refresh();
	}

	/** Text that does not parse whole is not written. */
	private void edited() {
		try {
			write(parse(control.getText()));
		} catch (ParseException e) {
		}
	}

	private Object parse(String text) throws ParseException {
		if (text.trim().isEmpty())
			return null;
		if (format == null)
			return text;
		ParsePosition position = new ParsePosition(0);
		Object value = format.parseObject(text.trim(), position);
		if (position.getIndex() < text.trim().length())
			throw new ParseException(text, position.getIndex());
		return value;
	}

	private String text(Object content) {
		if (content == null)
			return "";
		if (format != null)
			return format.format(content);
		return content instanceof Date ? FormatDictionary.getInstance().getDateFormat("Date").format(content)
				: content.toString();
	}

	/** The text is left as typed while it already reads as the content. */
	@Override
	protected void show(Object content) {
		try {
			if (Objects.equals(parse(control.getText()), content))
				return;
		} catch (ParseException e) {
		}
		control.setText(text(content));
	}
}
