// Stand-in for the host framework's search result row: the found document, its keys and, once
// asked for, its version details.
package so.kernel.core.search;

import so.kernel.core.DataSet;

public class ResultItem {

	private final DataSet document;
	private DataSet keys;
	private DetailInfo info;
	private boolean haveDetailInfo;
	private String status;

	public ResultItem(DataSet document, DataSet keys) {
		this.document = document;
		this.keys = keys;
	}

	public DataSet getDocument() {
		return document;
	}

	public boolean isHaveDetailInfo() {
		return haveDetailInfo;
	}

	public void setHaveDetailInfo(boolean haveDetailInfo) {
		this.haveDetailInfo = haveDetailInfo;
	}

	public void setInfo(DetailInfo info) {
		this.info = info;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
