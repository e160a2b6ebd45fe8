// Stand-in for the host's text field.
package so.swing;

import javax.swing.JTextField;

public class KTextField extends JTextField {

	private static final long serialVersionUID = 1L;
}
