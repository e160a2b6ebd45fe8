// Stand-in for the host framework's visual facet: binds a control to its fields both ways. The
// control shows the fields' content and enabled state whenever they change; subclasses write the
// user's edits back, and call refresh() once built.
package so.kernel.core;

import javax.swing.JComponent;

public abstract class VisualFacet<T extends JComponent> {

	protected final Data[] fields;
	protected final T control;
	/** True while the control is being set from the fields, so its listeners write nothing back. */
	protected boolean showing;

	protected VisualFacet(Data[] fields, T control) {
		this.fields = fields;
		this.control = control;
		for (Data field : fields)
			((DataField) field).addListener(new Runnable() {
				public void run() {
					refresh();
				}
			});
	}

	public DataField getField() {
		return (DataField) fields[0];
	}

	public Data[] getFields() {
		return fields;
	}

	public T getControl() {
		return control;
	}

	protected void refresh() {
		showing = true;
		try {
			control.setEnabled(getField().isEnabled());
			show(getField().getContent());
		} finally {
			showing = false;
		}
	}

	/** Shows the first field's content in the control. */
	protected abstract void show(Object content);

	/** Writes a value the user entered, unless the control is only showing the field. */
	protected void write(Object value) {
		if (!showing)
			getField().tryToSetContent(value);
	}
}
