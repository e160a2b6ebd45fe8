// Stand-in for the host framework's numbered sub data set: a document's items, by rank.
package so.kernel.core;

public class KNumberedSubDataSet extends DataSet {

	public KNumberedSubDataSet(String name) {
		super(name);
	}

	/** The item of that rank, created when absent. */
	public KNumberedSubDocument item(int rank) {
		KNumberedSubDocument item = getDocument(rank);
		return item != null ? item : (KNumberedSubDocument) put(new KNumberedSubDocument(rank));
	}

	public KNumberedSubDocument getDocument(int rank) {
		return (KNumberedSubDocument) getData(Integer.toString(rank));
	}
}
