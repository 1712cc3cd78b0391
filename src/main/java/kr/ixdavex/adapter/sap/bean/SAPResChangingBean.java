/*
 * Keeps changing-parameter results by name. AllChangingParamMap maps each name to a map of values,
 * and ChangingParamName lists the names. The class keeps neither in step with the other or with
 * the counter, so callers must update all three together. The getters return the live collections,
 * so edits made through them change this bean.
 */
package kr.ixdavex.adapter.sap.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SAPResChangingBean {
	private Map<String, Map<String, Object>> AllChangingParamMap = new HashMap<String, Map<String, Object>>();
	private List<String> ChangingParamName = new ArrayList<String>();
	/**
	 * Reported only as stored; unlike the object and table beans, it is not derived from the name
	 * list.
	 */
	private int ChangingParamCnt = 0;
	/**
	 * Starts null and is separate from AllChangingParamMap; the no-argument getter returns this
	 * field, not an entry of the map.
	 */
	private HashMap<String, Object> ChangingParam = null;

	public Map<String, Map<String, Object>> getAllChangingParamMap() {
		return AllChangingParamMap;
	}

	public void setAllChangingParamMap(
			Map<String, Map<String, Object>> allChangingParamMap) {
		AllChangingParamMap = allChangingParamMap;
	}

	public List<String> getChangingParamName() {
		return ChangingParamName;
	}

	public void setChangingParamName(List<String> changingParamName) {
		ChangingParamName = changingParamName;
	}

	public int getChangingParamCnt() {
		return ChangingParamCnt;
	}

	public void setChangingParamCnt(int changingParamCnt) {
		ChangingParamCnt = changingParamCnt;
	}

	public HashMap<String, Object> getChangingParam() {
		return ChangingParam;
	}

	public void setChangingParam(HashMap<String, Object> changingParam) {
		ChangingParam = changingParam;
	}
	
	/**
	 * Looks the name up in AllChangingParamMap and returns null when it is absent.
	 */
	public Map<String, Object> getChangingParam(String ParamName){
		return AllChangingParamMap.get(ParamName);
	}

}
