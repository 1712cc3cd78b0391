/*
 * Stores the settings needed to open a connection as plain mutable strings, filled by one of four
 * constructors or by setters and read back through getters. Nothing is validated or converted.
 * Each constructor overwrites only the fields it takes, so every other field keeps its declared
 * default.
 */
package kr.ixdavex.adapter.sap.bean;

public class JcoGroupClientConBean {

    /**
     * These initial values stay in place whenever a constructor or setter does not overwrite them.
     */
    private String mshost = "127.0.0.1" ;
    private String group  = "" ;
    private String sysid  = "" ;
    private String client  = "800" ; 
    private String user    = "rfcuser01" ;
    private String password  = "YOUR_PASSWORD" ;
    /**
     * No constructor takes lang, so only setLang changes it from this default.
     */
    private String lang  = "en" ;    
    private String msserv  = "" ;
    
    public JcoGroupClientConBean(){}
    /**
     * Sets only mshost, msserv, sysid and group, leaving user, password, client and lang at their
     * defaults.
     */
    public JcoGroupClientConBean(String _mshost, String _msserv, String _sysid, String _group  ){
    	this.mshost = _mshost; this.msserv = _msserv ; this.sysid = _sysid; this.group =_group  ;
    }
    /**
     * Same as the four-argument form but also replaces user and password; client still keeps its
     * default.
     */
    public JcoGroupClientConBean(String _mshost, String _msserv, String _sysid, String _group  ,String _user, String _password ){
    	this.mshost = _mshost; this.msserv = _msserv ; this.sysid = _sysid; this.group =_group  ;
    	this.user = _user ; this.password = _password;
    }
    /**
     * Replaces every field except lang.
     */
    public JcoGroupClientConBean(String _mshost, String _msserv, String _sysid, String _group  ,String _user, String _password , String _client ){
    	this.mshost = _mshost; this.msserv = _msserv ; this.sysid = _sysid; this.group =_group  ;
    	this.user = _user ; this.password = _password; this.client=_client;
    }
    
	public String getMshost() {
		return mshost;
	}
	/**
	 * Setters store the argument unchanged, including null.
	 */
	public void setMshost(String mshost) {
		this.mshost = mshost;
	}
	
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	
	public String getSysid() {
		return sysid;
	}
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	
	public String getClient() {
		return client;
	}
	public void setClient(String client) {
		this.client = client;
	}
	
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getLang() {
		return lang;
	}
	public void setLang(String lang) {
		this.lang = lang;
	}
	
	public String getMsserv() {
		return msserv;
	}
	public void setMsserv(String msserv) {
		this.msserv = msserv;
	}
    
}
