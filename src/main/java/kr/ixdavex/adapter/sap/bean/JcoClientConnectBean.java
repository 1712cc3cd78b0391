/*
 * Holds the logon and pool settings for a destination that signs on directly to one application
 * server, each as text with a default, so a caller sets only what differs and hands the bean to
 * SapFuncManager or JcoDestionPoolManager.
 */
package kr.ixdavex.adapter.sap.bean;

/**
 * Connection settings for a direct logon to one application server (ashost, sysnr).
 * Every field has a non-null default, since Properties rejects null values.
 */
public class JcoClientConnectBean {

    private String ashost  = "127.0.0.1" ;
    /**
     * Kept as text so that a system number such as "00" keeps its leading zero.
     */
    private String sysnr   = "00" ;
    private String client  = "800" ;
    private String user    = "rfcuser01" ;
    private String passwd  = "YOUR_PASSWORD" ;
    private String lang    = "en" ;
    private String pool_capacity  = "3" ;
    private String peak_limit     = "10" ;
    
	public String getAshost() {
		return ashost;
	}
	/**
	 * The setters store any value as given, null included, so keeping each field non-null is up to
	 * the caller.
	 */
	public void setAshost(String ashost) {
		this.ashost = ashost;
	}
	
	public String getSysnr() {
		return sysnr;
	}
	public void setSysnr(String sysnr) {
		this.sysnr = sysnr;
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
	
	public String getPasswd() {
		return passwd;
	}
	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
	
	public String getLang() {
		return lang;
	}
	public void setLang(String lang) {
		this.lang = lang;
	}
	
	public String getPool_capacity() {
		return pool_capacity;
	}
	public void setPool_capacity(String pool_capacity) {
		this.pool_capacity = pool_capacity;
	}
	
	public String getPeak_limit() {
		return peak_limit;
	}
	public void setPeak_limit(String peak_limit) {
		this.peak_limit = peak_limit;
	}
    
}
