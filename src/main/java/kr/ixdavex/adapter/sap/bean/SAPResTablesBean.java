/*
 * Keeps table results by name. AllJCOTablesMap maps each table name to a list of row maps, and
 * JCOTableNames lists the names. Callers fill both separately, and the table count comes from the
 * list alone.
 */
package kr.ixdavex.adapter.sap.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SAPResTablesBean {
	
	private Map<String, List<Map<String, Object>>> AllJCOTablesMap = new HashMap<String, List<Map<String, Object>>>() ;
	/**
	 * The count is read from this list, not from the map's keys, so add each table name here as
	 * well as to the map.
	 */
	private List<String> JCOTableNames = new ArrayList<String>();
	private int JCOTableCnt = 0;
	private List<HashMap<String, Object>> JCOTableRows = null;
    
	
	/**
	 * Returns the map's own list, so changes to it show up in this bean; returns null for a name
	 * with no entry.
	 */
	public List<Map<String, Object>> getJCOTableRows(String JCOTableName){
		return AllJCOTablesMap.get(JCOTableName);
	}
	
	
	public Map<String, List<Map<String, Object>>> getAllJCOTablesMap() {
		return AllJCOTablesMap;
	}
	/**
	 * Replaces the whole map; later calls to getJCOTableRows read the new one.
	 */
	public void setAllJCOTablesMap(
			Map<String, List<Map<String, Object>>> allJCOTablesMap) {
		AllJCOTablesMap = allJCOTablesMap;
	}
	public List<String> getJCOTableNames() {
		return JCOTableNames;
	}
	public void setJCOTableNames(List<String> jCOTableNames) {
		JCOTableNames = jCOTableNames;
	}
	/**
	 * Reports the size of JCOTableNames and ignores any value passed to setJCOTableCnt.
	 */
	public int getJCOTableCnt() {
		return this.JCOTableNames.size();
	}
	public void setJCOTableCnt(int jCOTableCnt) {
		JCOTableCnt = jCOTableCnt;
	}
	
	
}
