// Stand-in for the host's spinner that may be left empty: its model takes null when allowed, and
// its editor shows null as an empty box and an emptied box as null.
package un.adtcommons.client.swing;

import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class NullableSpinner extends JSpinner {

	private static final long serialVersionUID = 1L;

	public static class NullableSpinnerNumberModel extends SpinnerNumberModel {

		private static final long serialVersionUID = 1L;

		private boolean nullable;
		private boolean nullValueAllowed;
		private boolean empty;
		private Object last;

		public NullableSpinnerNumberModel(int value, int minimum, int maximum, int step) {
			super(value, minimum, maximum, step);
			last = value;
		}

		public void setNullable(boolean nullable) {
			this.nullable = nullable;
		}

		public void setNullValueAllowed(boolean nullValueAllowed) {
			this.nullValueAllowed = nullValueAllowed;
		}

		@Override
		public Object getValue() {
			return empty ? null : super.getValue();
		}

		@Override
		public void setValue(Object value) {
			// Swing's SpinnerNumberModel rejects null with an IllegalArgumentException. This model
			// takes null only when both flags are set, and then it just marks itself empty,
			// keeping the last number for the arrows.
			if (value == null && nullable && nullValueAllowed) {
				if (!empty) {
					empty = true;
					fireStateChanged();
				}
				return;
			}
			boolean wasEmpty = empty;
			empty = false;
			last = value;
			if (wasEmpty && value.equals(super.getValue()))
				fireStateChanged();
			super.setValue(value);
		}

		/** From an empty box the arrows start again at the last value. */
		@Override
		public Object getNextValue() {
			return empty ? last : super.getNextValue();
		}

		@Override
		public Object getPreviousValue() {
			return empty ? last : super.getPreviousValue();
		}
	}

	public NullableSpinner(NullableSpinnerNumberModel model) {
		super(model);
		JSpinner.NumberEditor editor = new JSpinner.NumberEditor(this, "#");
		setEditor(editor);
		NumberFormatter formatter = new NumberFormatter(new DecimalFormat("#")) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object stringToValue(String text) throws ParseException {
				// Swing's NumberFormatter fails to parse blank text. This one gives null for it,
				// so emptying the box reaches the model as null.
				return text == null || text.trim().isEmpty() ? null : super.stringToValue(text);
			}

			@Override
			public String valueToString(Object value) throws ParseException {
				return value == null ? "" : super.valueToString(value);
			}
		};
		formatter.setValueClass(Integer.class);
		editor.getTextField().setFormatterFactory(new DefaultFormatterFactory(formatter));
	}
}
