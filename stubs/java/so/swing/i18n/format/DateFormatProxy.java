// Stand-in for the host's date format, as FormatDictionary gives it.
package so.swing.i18n.format;

import java.text.SimpleDateFormat;

public class DateFormatProxy extends SimpleDateFormat {

	private static final long serialVersionUID = 1L;

	public DateFormatProxy(String pattern) {
		super(pattern);
		setLenient(false);
	}
}
