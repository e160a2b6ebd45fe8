/*
 * Builds the module's document as a tree of named data sets and fields that the finder page binds
 * its controls to. CRI holds the search criteria: two periods, REG and AST, each with year, month
 * and a begin/end date pair, plus the status and the customs, type, tariff, country, operator,
 * transport, package, goods, commercial and value groups. OPE repeats only those CRI paths that
 * have a comparison operator. The whole tree is laid out once in the constructor; SAD, PRO and
 * instanceId are plain top-level fields.
 */
package un.asyfmc.periodsad;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

/**
 * The module's document: the search criteria (CRI), their comparison operators (OPE), the working
 * date, the declaration loaded for comparison (SAD), the progress flag (PRO) and the declaration
 * that a final action other than a finder's opens (instanceId).
 */
public class D_Asyfmc extends KDocument {

	public D_Asyfmc() {
		super("D_Asyfmc");

		DataSet cri = seg("CRI");
		DataSet per = cri.seg("PER");
		// Both periods get the same shape, giving paths such as CRI.PER.REG.YEA.VAL and
		// CRI.PER.AST.DAT.END. The period set is added once with seg, and the later lines reach it
		// again with ds instead of adding it a second time.
		for (String period : new String[] { "REG", "AST" }) {
			per.seg(period).seg("YEA").add("VAL");
			per.ds(period).seg("MON").add("VAL");
			per.ds(period).seg("DAT").add("BEG");
			per.ds(period).ds("DAT").add("END");
		}
		per.add("STA");

		fields(cri.seg("CUO"), "COD", "BOR");
		fields(cri.seg("TYP"), "SAD", "PRC");
		fields(cri.seg("TAR").seg("PRC"), "EXT", "NAT");
		cri.ds("TAR").add("PRF");
		fields(cri.seg("CTY"), "FIR", "EXP", "DST");
		// This OPE group under CRI holds the operator parties (declarant, consignee, exporter,
		// financial), not comparison operators; the top-level OPE set added below holds those.
		fields(cri.seg("OPE"), "DEC", "CON", "EXP", "FIN");
		fields(cri.seg("TRS"), "MAN", "PRV", "MOD", "LND", "CTN", "CTNID", "PLC");
		fields(cri.ds("TRS").seg("DEP"), "IDT", "NAT");
		fields(cri.ds("TRS").seg("BOR"), "IDT", "NAT");
		fields(cri.seg("PCK"), "TOT", "NBR", "TYP", "MRK1", "MRK2");
		fields(cri.seg("GDS"), "ITM", "NBR", "HSC", "HS2", "HS5", "ORG", "DSC", "SUP", "LOC", "WHS", "DLS");
		fields(cri.ds("GDS").seg("WGT"), "GRS", "NET");
		fields(cri.seg("COM"), "DEL", "NAT1", "NAT2", "BNK", "QUO", "CAP", "LIC", "VAL", "QTY");
		fields(cri.seg("VAL"), "CUR", "TOTAMT", "VALDET", "GLBTAX", "TOTDEC", "STAVAL", "ITMTAX", "DEFPAY");

		DataSet ope = seg("OPE");
		fields(ope.seg("CUO"), "COD", "BOR");
		fields(ope.seg("TAR").seg("PRC"), "EXT", "NAT");
		fields(ope.seg("CTY"), "FIR", "EXP", "DST");
		fields(ope.seg("PCK"), "TOT", "NBR");
		fields(ope.seg("VAL"), "TOTAMT", "VALDET", "GLBTAX", "TOTDEC", "STAVAL", "ITMTAX");
		fields(ope.seg("GDS"), "ITM");
		fields(ope.ds("GDS").seg("WGT"), "GRS", "NET");

		seg("PTY").add("WDE");
		add("SAD");
		add("PRO");
		add("instanceId");
	}

	/**
	 * Adds each name as a field of the set, in the order given; no names adds nothing.
	 */
	private static void fields(DataSet set, String... names) {
		for (String name : names) {
			set.add(name);
		}
	}
}
