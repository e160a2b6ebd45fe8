// Stand-in for the host framework's version details of a found document: values by key, and
// values by key for each version.
package so.kernel.core.search;

import java.util.HashMap;
import java.util.Map;

public class DetailInfo {

	private final Map<String, Object> values = new HashMap<String, Object>();
	private final Map<String, Map<String, Object>> versions = new HashMap<String, Map<String, Object>>();

	public Object get(String key) {
		return values.get(key);
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public Object getVersionInfo(String key, String version) {
		Map<String, Object> info = versions.get(version);
		return info == null ? null : info.get(key);
	}

	public void putVersionInfo(String version, String key, Object value) {
		versions.computeIfAbsent(version, v -> new HashMap<String, Object>()).put(key, value);
	}
}
