// Stand-in for the host framework's numbered sub document: one item, its keys (RNK) and its data.
package so.kernel.core;

public class KNumberedSubDocument extends DataSet {

	public KNumberedSubDocument(int rank) {
		super(Integer.toString(rank));
		seg("keys").add("RNK").tryToSetContent(rank);
		seg("normal");
	}

	public DataSet getKeys() {
		return ds("keys");
	}

	public DataSet getNormal() {
		return ds("normal");
	}
}
