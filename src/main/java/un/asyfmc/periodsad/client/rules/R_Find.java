/*
 * Builds a search request from the criteria part of the source document, sends it to the server as
 * a declaration-list query, and puts the returned rows into the table of the selected page. The
 * single apply method works in three stages. First it works out the registration and assessment
 * date ranges: an explicit begin or end date is used when present, and otherwise the date is
 * derived from a year and an optional month. Next it copies each non-empty criterion into a
 * matching node of a fresh DataSet, along with the OPE segment and the OWNER and OFFICE elements.
 * Finally it calls the server with the progress bar shown and either fills the table or shows an
 * error.
 */
package un.asyfmc.periodsad.client.rules;

import java.util.Calendar;
import java.util.Date;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.search.ResultItem;

import un.asyfmc.periodsad.C_Asyfmc;
import un.asyfmc.periodsad.D_Asyfmc;
import un.asyfmc.periodsad.client.FinderResultItem;
import un.asyfmc.periodsad.client.VD_PeriodSad;
import un.asyfmc.periodsad.client.VP_PeriodSad;

/**
 * Rule bound to one VD_PeriodSad view; every run writes its results to whatever page that view has
 * selected at event time.
 */
public class R_Find extends Rule {

	/**
	 * Kept for the life of the rule and read on every apply, so the target page is looked up each
	 * time rather than fixed at construction.
	 */
	private VD_PeriodSad vd;

	public R_Find(VD_PeriodSad vd) {
		this.vd = vd;
	}

	/**
	 * A null source document ends the rule silently, with no message. A month string that is not a
	 * number throws NumberFormatException before any error is shown.
	 */
	public void apply(KernelEvent e) {
		// The cast assumes the event source is a D_Asyfmc; any other source type throws
		// ClassCastException.
		D_Asyfmc doc = (D_Asyfmc) e.getSource();

		if (doc == null)
			return;

		// The selected page is used three ways below: to translate the status criterion, to show
		// and hide the progress bar, and to receive the result table.
		VP_PeriodSad vp = (VP_PeriodSad) vd.getSelectedForm().getSelectedPage();
		// Every error this rule reports is attached to these three registration fields, including
		// the server and "no declarations" errors raised at the end.
		MessageDestination msg = getList(new MessageDestination[] {
				doc.ds("CRI").ds("PER").ds("REG").ds("YEA").de("VAL"),
				doc.ds("CRI").ds("PER").ds("REG").ds("DAT").de("BEG"),
				doc.ds("CRI").ds("PER").ds("REG").ds("DAT").de("END"), });
		// A single Calendar serves all four derived dates; each date is read with getTime right
		// after its set/add, so an earlier value never carries into a later one.
		Calendar cal = Calendar.getInstance();

		// REGISTRATION DATE
		Date regDateBeg = null;
		// Each bound stays null unless it is read from the document or derived. The registration
		// bounds never stay null past this block, because a missing year returns first.
		Date regDateEnd = null;
		Date astDateBeg = null;
		Date astDateEnd = null;

		// getInt(0) gives 0 when no year is entered, and 0 is the "no year" marker tested below.
		int yeaReg = doc.ds("CRI").ds("PER").ds("REG").ds("YEA").de("VAL")
				.getInt(0);
		// Turns the month text into Calendar's 0-based month: "3" gives 2 (MARCH) and "12" gives
		// 11 (DECEMBER). Empty text becomes "0" and so -1, which below means the whole year.
		int monthReg = Integer.parseInt(doc.ds("CRI").ds("PER").ds("REG").ds("MON")
				.de("VAL").getString("").equals("") ? "0" : doc
				.ds("CRI").ds("PER").ds("REG").ds("MON").de("VAL").getString(""))
				- 1;

		// An explicit begin date wins; the year and month are read only when it is empty.
		if (doc.ds("CRI").ds("PER").ds("REG").ds("DAT").de("BEG").getContent() == null) {

			// The year is required only when a date must be derived, so an explicit begin date
			// with year 0 passes this check.
			if (yeaReg == 0) {
				// The message is attached to the fields in msg and the window is opened before
				// returning, so no request is built or sent.
				setError(msg, lng("Please choose the Reg.Year"),
						KernelEventConstants.DATA_VERIFY);
				doc.setErrorWindowVisible(true);
				return;
			}

			// Month -1 maps to JANUARY, so the range starts on day 1 of the chosen month, or of
			// the year, at 00:00:00.
			cal.set(yeaReg, monthReg == -1 ? Calendar.JANUARY : monthReg, 1, 0, 0, 0);
			regDateBeg = cal.getTime();
		} else {
			regDateBeg = (Date) doc.ds("CRI").ds("PER").ds("REG").ds("DAT")
					.de("BEG").getContent();
		}

		// Checked independently of the begin date, so an explicit begin can be paired with a
		// derived end and vice versa.
		if (doc.ds("CRI").ds("PER").ds("REG").ds("DAT").de("END").getContent() == null) {

			// The check is repeated because an explicit begin date skips the first one, and the
			// end may still need the year.
			if (yeaReg == 0) {
				setError(msg, lng("Please choose the Reg.Year"),
						KernelEventConstants.DATA_VERIFY);
				doc.setErrorWindowVisible(true);
				return;
			}

			// To get the end, go to the first of the next month and step back one day. That lands
			// on the true last day, 28 to 31, leap years included. December rolls to January
			// 1 of the next year, giving December 31.
			if (monthReg >= 0) {
				cal.set(monthReg == Calendar.DECEMBER ? yeaReg + 1 : yeaReg,
						monthReg == Calendar.DECEMBER ? Calendar.JANUARY : monthReg + 1, 1, 0, 0, 0);
				cal.add(Calendar.DAY_OF_MONTH, -1);
			} else {
				// With no month the range covers the whole year: January 1 of the next year minus
				// one day gives December 31.
				cal.set(yeaReg + 1, Calendar.JANUARY, 1, 0, 0, 0);
				cal.add(Calendar.DAY_OF_MONTH, -1);
			}

			// The derived end is 00:00:00 on the last day, because the time fields were set to
			// zero before stepping back a day.
			regDateEnd = cal.getTime();
		} else {
			regDateEnd = (Date) doc.ds("CRI").ds("PER").ds("REG").ds("DAT")
					.de("END").getContent();
		}

		// ASSESSMENT DATE
		int yeaAst = doc.ds("CRI").ds("PER").ds("AST").ds("YEA").de("VAL")
				.getInt(0);
		// Parsed the same way as the registration month: "12" gives 11, and empty text gives -1.
		int monthAst = Integer.parseInt(doc.ds("CRI").ds("PER").ds("AST").ds("MON")
				.de("VAL").getString("").equals("") ? "0" : doc
				.ds("CRI").ds("PER").ds("AST").ds("MON").de("VAL").getString(""))
				- 1;

		// Unlike registration, the assessment criteria are optional. With year 0 and no explicit
		// date the bound stays null and no error is raised.
		if (doc.ds("CRI").ds("PER").ds("AST").ds("DAT").de("BEG").getContent() == null) {
			if (yeaAst != 0) {
				cal.set(yeaAst, monthAst == -1 ? Calendar.JANUARY : monthAst, 1, 0, 0, 0);
				astDateBeg = cal.getTime();
			}
		} else {
			astDateBeg = (Date) doc.ds("CRI").ds("PER").ds("AST").ds("DAT")
					.de("BEG").getContent();
		}

		if (doc.ds("CRI").ds("PER").ds("AST").ds("DAT").de("END").getContent() == null) {
			if (yeaAst != 0) {
				if (monthAst >= 0) {
					// Month 11 (DECEMBER) rolls to JANUARY of year+1 and steps back to December
					// 31. Any other month m jumps to day 1 of m+1 in the same year, then back one
					// day.
					cal.set(monthAst == Calendar.DECEMBER ? yeaAst + 1 : yeaAst,
							monthAst == Calendar.DECEMBER ? Calendar.JANUARY : monthAst + 1, 1, 0, 0, 0);
					cal.add(Calendar.DAY_OF_MONTH, -1);
				} else {
					cal.set(yeaAst + 1, Calendar.JANUARY, 1, 0, 0, 0);
					cal.add(Calendar.DAY_OF_MONTH, -1);
				}

				astDateEnd = cal.getTime();
			}
		} else {
			astDateEnd = (Date) doc.ds("CRI").ds("PER").ds("AST").ds("DAT")
					.de("END").getContent();
		}

		// Debug trace to standard output; a null bound prints as "null".
		System.out.println("reg Date    " + regDateBeg + "TO   " + regDateEnd);
		System.out.println("Ast Date    " + astDateBeg + "TO   " + astDateEnd);

		// Fresh request tree. Nodes created here with seg and add are later reached by the same
		// names through ds and de.
		DataSet source = new DataSet();

		DataSet cri_reg = source.seg("REG");
		DataSet cri_regdate = cri_reg.seg("DAT");

		// Both registration bounds are non-null at this point, because every path that leaves one
		// unset has already returned.
		cri_regdate.add("BEG").tryToSetContent(regDateBeg); // From-Date
		cri_regdate.add("END").tryToSetContent(regDateEnd); // To-Date

		DataSet cri_ast = source.seg("AST");
		DataSet cri_astdate = cri_ast.seg("DAT");

		// Either assessment bound may be stored as null when no date was entered and no year was
		// given.
		cri_astdate.add("BEG").tryToSetContent(astDateBeg); // From-Date
		cri_astdate.add("END").tryToSetContent(astDateEnd); // To-Date
		// The raw year goes along too, 0 when none was entered.
		cri_ast.add("YEA").tryToSetContent(yeaAst); // AST YEAR

		System.out.println("yeaAst " + yeaAst);

		// STA is always added and always given content: the page's translation of the entered
		// status, or empty text.
		source.add("STA");
		if (!doc.ds("CRI").ds("PER").de("STA").getString("").equals("")) {
			// The request carries the page's mapping of the entered text, not the text itself.
			String status = vp.getStatus(doc.ds("CRI").ds("PER").de("STA")
					.getString(""));
			source.de("STA").tryToSetContent(status);
		} else {
			source.de("STA").tryToSetContent("");
		}

		// Custom Office
		source.seg("CUO").add("COD");
		// Every group from here on follows one pattern: all elements are created first, then
		// filled only when the matching criterion text is non-empty. Blank criteria therefore
		// leave their element in place with no content set.
		source.ds("CUO").add("BOR");

		if (!doc.ds("CRI").ds("CUO").de("COD").getString("").equals("")) {
			source.ds("CUO").de("COD")
					.tryToSetContent(doc.ds("CRI").ds("CUO").de("COD").getString(""));
		}

		if (!doc.ds("CRI").ds("CUO").de("BOR").getString("").equals("")) {
			source.ds("CUO").de("BOR")
					.tryToSetContent(doc.ds("CRI").ds("CUO").de("BOR").getString(""));
		}

		// OPERATION

		source.seg("DEC").add("COD");
		source.seg("CON").add("COD");
		source.seg("EXP").add("COD");
		source.seg("FIN").add("COD");

		// The four OPE criteria go into four separate top-level segments, DEC, CON, EXP and FIN,
		// each holding its value under COD.
		if (!doc.ds("CRI").ds("OPE").de("DEC").getString("").equals("")) {
			source.ds("DEC").de("COD")
					.tryToSetContent(doc.ds("CRI").ds("OPE").de("DEC").getString(""));
		}

		if (!doc.ds("CRI").ds("OPE").de("CON").getString("").equals("")) {
			source.ds("CON").de("COD")
					.tryToSetContent(doc.ds("CRI").ds("OPE").de("CON").getString(""));
		}

		if (!doc.ds("CRI").ds("OPE").de("EXP").getString("").equals("")) {
			source.ds("EXP").de("COD")
					.tryToSetContent(doc.ds("CRI").ds("OPE").de("EXP").getString(""));
		}

		if (!doc.ds("CRI").ds("OPE").de("FIN").getString("").equals("")) {
			source.ds("FIN").de("COD")
					.tryToSetContent(doc.ds("CRI").ds("OPE").de("FIN").getString(""));
		}

		// DOCUMENTS
		source.seg("TYP").add("SAD");

		// The document-type criteria keep their names SAD and PRC under a TYP segment in the
		// request.
		if (!doc.ds("CRI").ds("TYP").de("SAD").getString("").equals("")) {
			source.ds("TYP").de("SAD")
					.tryToSetContent(doc.ds("CRI").ds("TYP").de("SAD").getString(""));
		}

		source.ds("TYP").add("PRC");

		if (!doc.ds("CRI").ds("TYP").de("PRC").getString("").equals("")) {
			source.ds("TYP").de("PRC")
					.tryToSetContent(doc.ds("CRI").ds("TYP").de("PRC").getString(""));
		}

		// COUNTRY
		source.seg("CTY").add("FIR");
		source.ds("CTY").add("EXP");
		source.ds("CTY").add("DST");

		if (!doc.ds("CRI").ds("CTY").de("FIR").getString("").equals("")) {
			source.ds("CTY").de("FIR")
					.tryToSetContent(doc.ds("CRI").ds("CTY").de("FIR").getString(""));
		}

		if (!doc.ds("CRI").ds("CTY").de("EXP").getString("").equals("")) {
			source.ds("CTY").de("EXP")
					.tryToSetContent(doc.ds("CRI").ds("CTY").de("EXP").getString(""));
		}

		if (!doc.ds("CRI").ds("CTY").de("DST").getString("").equals("")) {
			source.ds("CTY").de("DST")
					.tryToSetContent(doc.ds("CRI").ds("CTY").de("DST").getString(""));
		}

		// TRANSPORT
		source.seg("TRS").add("MAN");
		source.ds("TRS").add("PRV");
		// DEP and BOR are nested segments under TRS, each with its own IDT and NAT, read from the
		// same nesting under CRI/TRS.
		source.ds("TRS").seg("DEP").add("IDT");
		source.ds("TRS").ds("DEP").add("NAT");

		source.ds("TRS").seg("BOR").add("IDT");
		source.ds("TRS").ds("BOR").add("NAT");

		source.ds("TRS").add("MOD");
		source.ds("TRS").add("LND");
		source.ds("TRS").add("CTN");
		source.ds("TRS").add("CTNID");
		source.ds("TRS").add("PLC");

		if (!doc.ds("CRI").ds("TRS").de("MAN").getString("").equals("")) {
			source.ds("TRS").de("MAN")
					.tryToSetContent(doc.ds("CRI").ds("TRS").de("MAN").getString(""));
		}

		if (!doc.ds("CRI").ds("TRS").de("PRV").getString("").equals("")) {
			source.ds("TRS").de("PRV")
					.tryToSetContent(doc.ds("CRI").ds("TRS").de("PRV").getString(""));
		}

		if (!doc.ds("CRI").ds("TRS").ds("DEP").de("IDT").getString("")
				.equals("")) {
			source.ds("TRS").ds("DEP").de("IDT")
					.tryToSetContent(doc.ds("CRI").ds("TRS").ds("DEP").de("IDT").getString(""));
		}

		if (!doc.ds("CRI").ds("TRS").ds("DEP").de("NAT").getString("")
				.equals("")) {
			source.ds("TRS").ds("DEP").de("NAT")
					.tryToSetContent(doc.ds("CRI").ds("TRS").ds("DEP").de("NAT").getString(""));
		}

		if (!doc.ds("CRI").ds("TRS").ds("BOR").de("IDT").getString("")
				.equals("")) {
			source.ds("TRS").ds("BOR").de("IDT")
					.tryToSetContent(doc.ds("CRI").ds("TRS").ds("BOR").de("IDT").getString(""));
		}

		if (!doc.ds("CRI").ds("TRS").ds("BOR").de("NAT").getString("")
				.equals("")) {
			source.ds("TRS").ds("BOR").de("NAT")
					.tryToSetContent(doc.ds("CRI").ds("TRS").ds("BOR").de("NAT").getString(""));
		}

		if (!doc.ds("CRI").ds("TRS").de("MOD").getString("").equals("")) {
			source.ds("TRS").de("MOD")
					.tryToSetContent(doc.ds("CRI").ds("TRS").de("MOD").getString(""));
		}

		if (!doc.ds("CRI").ds("TRS").de("LND").getString("").equals("")) {
			source.ds("TRS").de("LND")
					.tryToSetContent(doc.ds("CRI").ds("TRS").de("LND").getString(""));
		}

		if (!doc.ds("CRI").ds("TRS").de("CTN").getString("").equals("")) {
			source.ds("TRS").de("CTN")
					.tryToSetContent(doc.ds("CRI").ds("TRS").de("CTN").getString(""));
		}

		if (!doc.ds("CRI").ds("TRS").de("CTNID").getString("").equals("")) {
			source.ds("TRS").de("CTNID")
					.tryToSetContent(doc.ds("CRI").ds("TRS").de("CTNID").getString(""));
		}

		if (!doc.ds("CRI").ds("TRS").de("PLC").getString("").equals("")) {
			source.ds("TRS").de("PLC")
					.tryToSetContent(doc.ds("CRI").ds("TRS").de("PLC").getString(""));
		}

		// PACKAGE

		source.seg("PCK").add("TOT");
		source.ds("PCK").add("NBR");
		source.ds("PCK").add("TYP");
		source.ds("PCK").add("MRK1");
		source.ds("PCK").add("MRK2");

		// Package values, including counts, are copied as strings exactly as entered, with no
		// numeric parsing.
		if (!doc.ds("CRI").ds("PCK").de("TOT").getString("").equals("")) {
			source.ds("PCK").de("TOT")
					.tryToSetContent(doc.ds("CRI").ds("PCK").de("TOT").getString(""));
		}

		if (!doc.ds("CRI").ds("PCK").de("NBR").getString("").equals("")) {
			source.ds("PCK").de("NBR")
					.tryToSetContent(doc.ds("CRI").ds("PCK").de("NBR").getString(""));
		}

		if (!doc.ds("CRI").ds("PCK").de("TYP").getString("").equals("")) {
			source.ds("PCK").de("TYP")
					.tryToSetContent(doc.ds("CRI").ds("PCK").de("TYP").getString(""));
		}

		if (!doc.ds("CRI").ds("PCK").de("MRK1").getString("").equals("")) {
			source.ds("PCK").de("MRK1")
					.tryToSetContent(doc.ds("CRI").ds("PCK").de("MRK1").getString(""));
		}

		if (!doc.ds("CRI").ds("PCK").de("MRK2").getString("").equals("")) {
			source.ds("PCK").de("MRK2")
					.tryToSetContent(doc.ds("CRI").ds("PCK").de("MRK2").getString(""));
		}

		// PART GOOD

		DataSet cri_gds = source.seg("GDS");
		cri_gds.add("ITM");
		cri_gds.add("NBR");
		cri_gds.add("HSC");
		cri_gds.add("HS2");
		cri_gds.add("HS5");
		cri_gds.add("ORG");
		cri_gds.add("DSC");

		// WGT is nested under GDS and is filled from CRI/GDS/WGT below; SUP, LOC, WHS and DLS sit
		// directly under GDS.
		DataSet cri_wgt = cri_gds.seg("WGT");
		cri_wgt.add("GRS");
		cri_wgt.add("NET");
		cri_gds.add("SUP");
		cri_gds.add("LOC");
		cri_gds.add("WHS");
		cri_gds.add("DLS");

		if (!doc.ds("CRI").ds("GDS").de("ITM").getString("").equals("")) {
			source.ds("GDS").de("ITM")
					.tryToSetContent(doc.ds("CRI").ds("GDS").de("ITM").getString(""));
		}

		if (!doc.ds("CRI").ds("GDS").de("NBR").getString("").equals("")) {
			source.ds("GDS").de("NBR")
					.tryToSetContent(doc.ds("CRI").ds("GDS").de("NBR").getString(""));
		}

		if (!doc.ds("CRI").ds("GDS").de("HSC").getString("").equals("")) {
			source.ds("GDS").de("HSC")
					.tryToSetContent(doc.ds("CRI").ds("GDS").de("HSC").getString(""));
		}

		if (!doc.ds("CRI").ds("GDS").de("HS2").getString("").equals("")) {
			source.ds("GDS").de("HS2")
					.tryToSetContent(doc.ds("CRI").ds("GDS").de("HS2").getString(""));
		}

		if (!doc.ds("CRI").ds("GDS").de("HS5").getString("").equals("")) {
			source.ds("GDS").de("HS5")
					.tryToSetContent(doc.ds("CRI").ds("GDS").de("HS5").getString(""));
		}

		if (!doc.ds("CRI").ds("GDS").de("ORG").getString("").equals("")) {
			source.ds("GDS").de("ORG")
					.tryToSetContent(doc.ds("CRI").ds("GDS").de("ORG").getString(""));
		}

		if (!doc.ds("CRI").ds("GDS").de("DSC").getString("").equals("")) {
			source.ds("GDS").de("DSC")
					.tryToSetContent(doc.ds("CRI").ds("GDS").de("DSC").getString(""));
		}

		// Gross and net weights are copied as text, like every other goods criterion.
		if (!doc.ds("CRI").ds("GDS").ds("WGT").de("GRS").getString("").equals("")) {
			source.ds("GDS").ds("WGT").de("GRS")
					.tryToSetContent(doc.ds("CRI").ds("GDS").ds("WGT").de("GRS").getString(""));
		}

		if (!doc.ds("CRI").ds("GDS").ds("WGT").de("NET").getString("").equals("")) {
			source.ds("GDS").ds("WGT").de("NET")
					.tryToSetContent(doc.ds("CRI").ds("GDS").ds("WGT").de("NET").getString(""));
		}

		if (!doc.ds("CRI").ds("GDS").de("SUP").getString("").equals("")) {
			source.ds("GDS").de("SUP")
					.tryToSetContent(doc.ds("CRI").ds("GDS").de("SUP").getString(""));
		}

		if (!doc.ds("CRI").ds("GDS").de("LOC").getString("").equals("")) {
			source.ds("GDS").de("LOC")
					.tryToSetContent(doc.ds("CRI").ds("GDS").de("LOC").getString(""));
		}

		if (!doc.ds("CRI").ds("GDS").de("WHS").getString("").equals("")) {
			source.ds("GDS").de("WHS")
					.tryToSetContent(doc.ds("CRI").ds("GDS").de("WHS").getString(""));
		}

		if (!doc.ds("CRI").ds("GDS").de("DLS").getString("").equals("")) {
			source.ds("GDS").de("DLS")
					.tryToSetContent(doc.ds("CRI").ds("GDS").de("DLS").getString(""));
		}

		// COMMERCE
		DataSet cri_com = source.seg("COM");
		cri_com.add("DEL");
		cri_com.add("NAT1");
		cri_com.add("NAT2");
		cri_com.add("BNK");
		cri_com.add("QUO");
		cri_com.add("CAP");
		cri_com.add("LIC");
		cri_com.add("VAL");
		cri_com.add("QTY");

		// Commerce criteria map name-for-name from CRI/COM to the COM segment.
		if (!doc.ds("CRI").ds("COM").de("DEL").getString("").equals("")) {
			source.ds("COM").de("DEL")
					.tryToSetContent(doc.ds("CRI").ds("COM").de("DEL").getString(""));
		}

		if (!doc.ds("CRI").ds("COM").de("NAT1").getString("").equals("")) {
			source.ds("COM").de("NAT1")
					.tryToSetContent(doc.ds("CRI").ds("COM").de("NAT1").getString(""));
		}

		if (!doc.ds("CRI").ds("COM").de("NAT2").getString("").equals("")) {
			source.ds("COM").de("NAT2")
					.tryToSetContent(doc.ds("CRI").ds("COM").de("NAT2").getString(""));
		}

		if (!doc.ds("CRI").ds("COM").de("BNK").getString("").equals("")) {
			source.ds("COM").de("BNK")
					.tryToSetContent(doc.ds("CRI").ds("COM").de("BNK").getString(""));
		}

		if (!doc.ds("CRI").ds("COM").de("QUO").getString("").equals("")) {
			source.ds("COM").de("QUO")
					.tryToSetContent(doc.ds("CRI").ds("COM").de("QUO").getString(""));
		}

		if (!doc.ds("CRI").ds("COM").de("CAP").getString("").equals("")) {
			source.ds("COM").de("CAP")
					.tryToSetContent(doc.ds("CRI").ds("COM").de("CAP").getString(""));
		}

		if (!doc.ds("CRI").ds("COM").de("LIC").getString("").equals("")) {
			source.ds("COM").de("LIC")
					.tryToSetContent(doc.ds("CRI").ds("COM").de("LIC").getString(""));
		}

		if (!doc.ds("CRI").ds("COM").de("VAL").getString("").equals("")) {
			source.ds("COM").de("VAL")
					.tryToSetContent(doc.ds("CRI").ds("COM").de("VAL").getString(""));
		}

		if (!doc.ds("CRI").ds("COM").de("QTY").getString("").equals("")) {
			source.ds("COM").de("QTY")
					.tryToSetContent(doc.ds("CRI").ds("COM").de("QTY").getString(""));
		}

		// VALUATION

		DataSet cri_VAL = source.seg("VAL");
		cri_VAL.add("CUR");
		cri_VAL.add("TOTAMT");
		cri_VAL.add("VALDET");
		cri_VAL.add("GLBTAX");
		cri_VAL.add("TOTDEC");
		cri_VAL.add("STAVAL");
		cri_VAL.add("ITMTAX");
		cri_VAL.add("DEFPAY");

		// Valuation criteria map name-for-name from CRI/VAL to the VAL segment.
		if (!doc.ds("CRI").ds("VAL").de("CUR").getString("").equals("")) {
			source.ds("VAL").de("CUR")
					.tryToSetContent(doc.ds("CRI").ds("VAL").de("CUR").getString(""));
		}

		if (!doc.ds("CRI").ds("VAL").de("TOTAMT").getString("").equals("")) {
			source.ds("VAL").de("TOTAMT")
					.tryToSetContent(doc.ds("CRI").ds("VAL").de("TOTAMT").getString(""));
		}

		if (!doc.ds("CRI").ds("VAL").de("VALDET").getString("").equals("")) {
			source.ds("VAL").de("VALDET")
					.tryToSetContent(doc.ds("CRI").ds("VAL").de("VALDET").getString(""));
		}

		if (!doc.ds("CRI").ds("VAL").de("GLBTAX").getString("").equals("")) {
			source.ds("VAL").de("GLBTAX")
					.tryToSetContent(doc.ds("CRI").ds("VAL").de("GLBTAX").getString(""));
		}

		if (!doc.ds("CRI").ds("VAL").de("TOTDEC").getString("").equals("")) {
			source.ds("VAL").de("TOTDEC")
					.tryToSetContent(doc.ds("CRI").ds("VAL").de("TOTDEC").getString(""));
		}

		if (!doc.ds("CRI").ds("VAL").de("STAVAL").getString("").equals("")) {
			source.ds("VAL").de("STAVAL")
					.tryToSetContent(doc.ds("CRI").ds("VAL").de("STAVAL").getString(""));
		}

		if (!doc.ds("CRI").ds("VAL").de("ITMTAX").getString("").equals("")) {
			source.ds("VAL").de("ITMTAX")
					.tryToSetContent(doc.ds("CRI").ds("VAL").de("ITMTAX").getString(""));
		}

		if (!doc.ds("CRI").ds("VAL").de("DEFPAY").getString("").equals("")) {
			source.ds("VAL").de("DEFPAY")
					.tryToSetContent(doc.ds("CRI").ds("VAL").de("DEFPAY").getString(""));
		}

		// TARIFF PROCEDURE
		source.seg("PRC").add("EXT");

		// The tariff criteria come from CRI/TAR/PRC but are placed directly under the request's
		// top-level PRC segment.
		if (!doc.ds("CRI").ds("TAR").ds("PRC").de("EXT").getString("").equals("")) {
			source.ds("PRC").de("EXT")
					.tryToSetContent(doc.ds("CRI").ds("TAR").ds("PRC").de("EXT").getString(""));
		}

		source.ds("PRC").add("NAT");

		if (!doc.ds("CRI").ds("TAR").ds("PRC").de("NAT").getString("").equals("")) {
			source.ds("PRC").de("NAT")
					.tryToSetContent(doc.ds("CRI").ds("TAR").ds("PRC").de("NAT").getString(""));
		}

		source.ds("PRC").add("PRF");

		// PRF is read from CRI/TAR itself, not from CRI/TAR/PRC, yet lands in the same PRC segment
		// as EXT and NAT.
		if (!doc.ds("CRI").ds("TAR").de("PRF").getString("").equals("")) {
			source.ds("PRC").de("PRF")
					.tryToSetContent(doc.ds("CRI").ds("TAR").de("PRF").getString(""));
		}

		// OPERATION

		source.seg("OPE");
		// OPE is copied from the document root, not from CRI, so it carries document data rather
		// than a search criterion.
		source.ds("OPE").copyFrom(doc.ds("OPE"));

		// OWNER and OFFICE are read from the document root. Each is added when absent and
		// overwritten otherwise, so the request holds one element with the document's value.
		if (doc.de("OWNER") != null) {
			System.out.println("##### owner property is: "
					+ doc.de("OWNER").getString(""));
			if (source.de("OWNER") == null) {
				source.add("OWNER").tryToSetContent(
						doc.de("OWNER").getString(""));
			} else {
				source.de("OWNER").tryToSetContent(
						doc.de("OWNER").getString(""));
			}
		}

		if (doc.de("OFFICE") != null) {
			System.out.println("##### office property is: "
					+ doc.de("OFFICE").getString(""));
			if (source.de("OFFICE") == null) {
				source.add("OFFICE").tryToSetContent(
						doc.de("OFFICE").getString(""));
			} else {
				source.de("OFFICE").tryToSetContent(
						doc.de("OFFICE").getString(""));
			}
		}

		// Shown before the server call and hidden after both the success and the error branches
		// complete.
		vp.showProgressBar(true);

		// The result comes back in a TransactionEvent holding either an exception or a result
		// DataSet, which the branches below inspect.
		TransactionEvent te = doc.applyMiddleEvent(C_Asyfmc.GET_DECLARATION_LIST, source);
		// A null result is handled like an exception: both show the server error.
		if (te.getException() == null && (te.getResult() != null)) {
			// A result without a "table" element means nothing matched; the existing table is left
			// unchanged.
			if (te.getResult().de("table") == null) {
				setError(msg, lng("No declarations available"),
						KernelEventConstants.DATA_VERIFY);
				doc.setErrorWindowVisible(true);
			} else {
				DataSet result = te.getResult();
				// The table content is cast to ResultItem[]. Each item is wrapped one-to-one, so
				// the rows keep the server's order and count; an empty array gives an empty table
				// with no error.
				ResultItem[] result_item = (ResultItem[]) result
						.de("table").getContent();

				FinderResultItem[] rows = new FinderResultItem[result_item.length];
				for (int i = 0; i < result_item.length; i++) {
					ResultItem currentItem = result_item[i];
					FinderResultItem findResultItem = new FinderResultItem(
							currentItem);
					rows[i] = findResultItem;
				}

				ObservableList<FinderResultItem> obsList = FXCollections
						.observableArrayList(rows);
				// The new list replaces the page's table data, and the details area is then
				// hidden.
				vp.setTableData(obsList);
				vp.showDetails(false);
			}
		} else {
			setError(msg, lng("Server exception problem"),
					KernelEventConstants.DATA_VERIFY);
			doc.setErrorWindowVisible(true);
		}
		vp.showProgressBar(false);
	}

	/**
	 * Resolves a message text through IntlObj, passing "un.asyfmc" as the first argument for every
	 * message in this rule.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyfmc", property);
	}

}
