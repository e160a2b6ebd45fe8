// Stand-in for the host's format dictionary: date, numeric and lookup formats by name.
package un.kernel.client;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Arrays;

import so.kernel.client.KLookupModel;
import so.kernel.server.Server;
import so.swing.i18n.format.DateFormatProxy;

public class FormatDictionary {

	private static final FormatDictionary INSTANCE = new FormatDictionary();

	public static FormatDictionary getInstance() {
		return INSTANCE;
	}

	public DateFormat getDateFormat(String name) {
		return new DateFormatProxy("dd/MM/yyyy");
	}

	/** NMU: amounts; WGT: weights; Pack_Nbr and others: whole numbers. */
	public DecimalFormat getNumericFormat(String name) {
		DecimalFormat format = new DecimalFormat(
				"NMU".equals(name) ? "#,##0.00" : "WGT".equals(name) ? "#,##0.000" : "#,##0");
		format.setParseBigDecimal(true);
		return format;
	}

	public KLookupModel getLookupFormat(String name) {
		int[] format = Server.lookup(name);
		return new KLookupModel(format[0], Arrays.copyOfRange(format, 1, format.length));
	}
}
