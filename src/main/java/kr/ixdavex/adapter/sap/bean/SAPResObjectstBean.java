/*
 * Keeps object results by name. AllJCOObjectMap maps each name to a map of values, and
 * JCOObjectName lists the names. The two are filled separately by callers, and the count is taken
 * from the list.
 */
package kr.ixdavex.adapter.sap.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SAPResObjectstBean {

	private Map<String, Map<String, Object>> AllJCOObjectMap = new HashMap<String, Map<String, Object>>();
	private List<String> JCOObjectName = new ArrayList<String>();
	private int JCOObjectCnt = 0;
	private HashMap<String, Object> JCOObject = null;

	public Map<String, Map<String, Object>> getAllJCOObjectMap() {
		return AllJCOObjectMap;
	}

	public void setAllJCOObjectMap(
			Map<String, Map<String, Object>> allJCOObjectMap) {
		AllJCOObjectMap = allJCOObjectMap;
	}

	public List<String> getJCOObjectName() {
		return JCOObjectName;
	}

	public void setJCOObjectName(List<String> jCOObjectName) {
		JCOObjectName = jCOObjectName;
	}

	/**
	 * With three names in JCOObjectName this returns 3, whatever setJCOObjectCnt stored. Entries
	 * put only in the map are not counted.
	 */
	public int getJCOObjectCnt() {
		return this.JCOObjectName.size();
	}

	public void setJCOObjectCnt(int jCOObjectCnt) {
		JCOObjectCnt = jCOObjectCnt;
	}

	/**
	 * Returns null for a name that is not a key of AllJCOObjectMap.
	 */
	public Map<String, Object> getJCOObject(String ObjectName) {
		return AllJCOObjectMap.get(ObjectName);
	}
}
