/*
 * Keeps one shared cache of JCoDestination objects, one per pool name. A cached destination is
 * reused only if it answers ping; otherwise it is dropped and rebuilt. To rebuild, the code
 * gathers connection properties from a file next to WEB-INF, from a direct-server bean or from a
 * message-server group bean. It stores them in the nested DestinationDataProvider under the pool
 * name, then asks JCoDestinationManager for a destination of that same name. The provider is
 * registered with the JCo Environment before its properties change, because its event listener is
 * only set by that registration.
 */
package kr.ixdavex.adapter.sap;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.ext.DataProviderException;
import com.sap.conn.jco.ext.DestinationDataEventListener;
import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import kr.ixdavex.adapter.sap.bean.JcoClientConnectBean;
import kr.ixdavex.adapter.sap.bean.JcoGroupClientConBean;

public class JcoDestionPoolManager {

	/**
	 * Name of the fallback destination, and also the base name of the configuration file that
	 * getDestinationPropertiesFromUI reads.
	 */
	private static String ABAP_POOLED = "ABAP_WITH_POOL";
	
	private static JcoDestionPoolManager instance = null;
	
	/**
	 * Private, so getInstance is the only way to get an instance and every caller shares the same
	 * pools cache.
	 */
	private JcoDestionPoolManager(){};
	
	//method of Data Provider which is used to inform the SAP JCo Libraries that the specification of a destination has been deleted or changed.
    private MyDestinationDataProvider myProvider = null;
    
	/**
	 * Synchronized so that two first callers cannot each create a separate instance with its own
	 * cache.
	 */
	public static synchronized JcoDestionPoolManager getInstance(){
		if(instance == null){
			instance = new JcoDestionPoolManager();
		}
		return instance;
	}
	
	// pool 이름별로 생성된 JCoDestination 캐시
	private Hashtable<String,JCoDestination> pools = new Hashtable<String,JCoDestination>();
	      
	/*
	 * 이미 생성됬다면 기존 사용
	 * 없으면 새로 생성
	 * */
	public JCoDestination getJCoDestination(String poolName) throws JCoException {
		// On a ping failure the entry is dropped and rebuilt from the file. If the rebuild fails,
		// its JCoException reaches the caller; the ping's own exception is swallowed.
		JCoDestination jCoDestination = pools.get(poolName);
		if(jCoDestination != null){
			try {
				// 연결객체의 상태가 살아 있는지 확인
				jCoDestination.ping();
				System.out.println("가지고 있는 JCoDestination 반환");
				return jCoDestination;
			} catch (JCoException e) {
				System.out.println("사용할 수 없는 JCoDestination 이므로 삭제");
				freeConnection(poolName);
				return createJCoDestination(poolName);
			}
		} else {
			return createJCoDestination(poolName);
		}
	}
	
	/*
	 * 이미 생성됬다면 기존 사용
	 * 없으면 새로 생성
	 * */
	public JCoDestination getJCoDestination(String poolName, JcoClientConnectBean jcoClientConnectBean) throws JCoException {
		// Same reuse-or-rebuild logic as the file-based overload, but a rebuild takes its
		// properties from the bean, so a changed bean only takes effect once the cached
		// destination stops answering ping.
		JCoDestination jCoDestination = pools.get(poolName);
		if(jCoDestination != null){
			try {
				// 연결객체의 상태가 살아 있는지 확인
				jCoDestination.ping();
				return jCoDestination;
			} catch (JCoException e) {
				freeConnection(poolName);
				return createJCoDestination(poolName, jcoClientConnectBean);
			}
		} else {
			return createJCoDestination(poolName, jcoClientConnectBean);
		}
	}
	
	/*
	 * 이미 생성됬다면 기존 사용
	 * 없으면 새로 생성
	 * */
	public JCoDestination getJCoDestination(String poolName, JcoGroupClientConBean jcoGroupClientConBean) throws JCoException {
		// Group variant: a rebuild uses message-server properties from the group bean.
		JCoDestination jCoDestination = pools.get(poolName);
		if(jCoDestination != null){
			try {
				// 연결객체의 상태가 살아 있는지 확인
				jCoDestination.ping();
				return jCoDestination;
			} catch (JCoException e) {
				freeConnection(poolName);
				return createGroupJCoDestination(poolName, jcoGroupClientConBean);
			}
		} else {
			return createGroupJCoDestination(poolName, jcoGroupClientConBean);
		}
	}
	
	/*
	 * 없을 때 새롭게 설정 파일에서 읽어와 destination 생성
	 * */
	private synchronized JCoDestination createJCoDestination(String poolName) throws JCoException {
		// A null result means no WEB-INF was found in the class path, which selects the
		// ABAP_WITH_POOL branch below.
		Properties properties = getDestinationPropertiesFromUI();
		
		JCoDestination destination = null;
		
		if (properties != null) {
            // One provider object is kept for all pool names, each pool stored under its own key,
            // because JCo holds only one registered provider.
            if (myProvider == null) {
                myProvider = new MyDestinationDataProvider();
            }
            try {
                if (!Environment.isDestinationDataProviderRegistered()) {
                    Environment.registerDestinationDataProvider(myProvider);
                }
            } catch (IllegalStateException providerAlreadyRegisteredException) {
                // Rethrown as Error, which the JCoException handlers in getJCoDestination do not
                // catch.
                throw new Error(providerAlreadyRegisteredException);
            }

           // Must come before executeCalls: getDestination(poolName) resolves the name through the
           // registered provider, and the updated event lets JCo replace any earlier definition of
           // that name.
           myProvider.changeProperties(poolName, properties);
           
           destination = executeCalls(poolName);
           
        } else {
            // The fallback destination is cached under poolName, so later calls for that pool
            // reuse it.
            destination = JCoDestinationManager.getDestination(ABAP_POOLED);
        }

		// Stored even when executeCalls only logged a ping failure, so the next getJCoDestination
		// pings it again and rebuilds if it still fails.
		pools.put(poolName, destination);
		return destination;
	}
	
	/*
	 * 없을 때 새롭게 DB에서 읽어와 destination 생성
	 * */
	private synchronized JCoDestination createJCoDestination(String poolName, JcoClientConnectBean jcoClientConnectBean) throws JCoException {
		// getDestinationPropertiesFromDB always returns a Properties object, so the ABAP_WITH_POOL
		// branch is never taken here.
		Properties properties = getDestinationPropertiesFromDB(jcoClientConnectBean);
		
		JCoDestination destination = null;
		
		if (properties != null) {
            if (myProvider == null) {
                myProvider = new MyDestinationDataProvider();
            }
            try {
                if (!Environment.isDestinationDataProviderRegistered()) {
                    Environment.registerDestinationDataProvider(myProvider);
                }
            } catch (IllegalStateException providerAlreadyRegisteredException) {
                throw new Error(providerAlreadyRegisteredException);
            }

           myProvider.changeProperties(poolName, properties);
           
           destination = executeCalls(poolName);
           
        } else {
            destination = JCoDestinationManager.getDestination(ABAP_POOLED);
        }

		pools.put(poolName, destination);
		return destination;
	}
	
	private synchronized JCoDestination createGroupJCoDestination(String poolName, JcoGroupClientConBean jcoGroupClientConBean) throws JCoException {
		// Also never null, for the same reason as the direct-server variant.
		Properties properties = getDestinationGroupPropertiesFromDB(jcoGroupClientConBean);
		
		JCoDestination destination = null;
		
		if (properties != null) {
            if (myProvider == null) {
                myProvider = new MyDestinationDataProvider();
            }
            try {
                if (!Environment.isDestinationDataProviderRegistered()) {
                    Environment.registerDestinationDataProvider(myProvider);
                }
            } catch (IllegalStateException providerAlreadyRegisteredException) {
                throw new Error(providerAlreadyRegisteredException);
            }

           myProvider.changeProperties(poolName, properties);
           
           destination = executeCalls(poolName);
           
        } else {
            destination = JCoDestinationManager.getDestination(ABAP_POOLED);
        }

		pools.put(poolName, destination);
		return destination;
	}
	
	/**
	 * Removes only the cache entry; the provider still holds the properties under this name until
	 * changeProperties overwrites them.
	 */
	public void freeConnection(String poolName){
		JCoDestination pool = pools.get(poolName);
		if(pool != null){
			pools.remove(poolName);
		}
	}
	
	// 연결 테스트
	public JCoDestination executeCalls(String destName) throws JCoException {
		 // A JCoException from getDestination leaves dest null and is rethrown. A ping failure is
		 // only logged, and the unreachable destination is still returned and then cached by the
		 // caller.
		 JCoDestination dest = null;  
        try {  
            dest = JCoDestinationManager.getDestination(destName);  
            dest.ping();
            System.out.println("Destination " + destName + " works");  
        } catch (JCoException e) {  
            e.printStackTrace();  
            System.out.println("Execution on destination " + destName + " failed");
            if(dest == null) throw e;
        }  
        return dest;
	}
	
	/**
	 * Returns null when the path has no WEB-INF after its first character. If the file is missing
	 * or unreadable, an empty Properties object is returned instead, which the provider later
	 * rejects as INVALID_CONFIGURATION when JCo asks for it.
	 */
	public Properties getDestinationPropertiesFromUI(){
		// Everything before WEB-INF in this class's location is taken as the web application root,
		// where ABAP_WITH_POOL.jcoDestination is read. Example:
		// "/srv/app/WEB-INF/classes/kr/ixdavex/adapter/sap/" and, inside a jar,
		// "file:/srv/app/WEB-INF/lib/x.jar!/kr/ixdavex/adapter/sap/" both give
		// "/srv/app/ABAP_WITH_POOL.jcoDestination".
		String configSrc = JcoDestionPoolManager.class.getResource("").getPath();
		Properties connectProperties = new Properties();
		String HomeSrc = "";
		
		System.out.println("==============classpath:"+configSrc);
		
		int homeLen = configSrc.indexOf("WEB-INF");
		
		System.out.println("########homeLen:"+homeLen);
		
		// indexOf gives -1 when WEB-INF is absent; a match at 0 is also skipped, since no root
		// path could come before it.
		if(homeLen > 0){
			// jar 안일 때의 "file:" 접두어를 제외한 웹 애플리케이션 루트 경로
			HomeSrc = configSrc.substring(configSrc.indexOf('/'), homeLen);
			HomeSrc = HomeSrc + ABAP_POOLED+".jcoDestination";
			
			System.out.println("==============HomeSrc:"+HomeSrc);
			
			InputStream is = null;
			try {
				is = new FileInputStream(HomeSrc);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			try {
				// The stream is null only after FileNotFoundException, in which case the
				// properties stay empty.
				if(is != null) connectProperties.load(is);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if(is != null){
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}else{
			connectProperties = null;
		}
		
		return connectProperties;
	}
	
	/**
	 * Builds properties for a direct application-server logon with pool limits. A null field in
	 * the bean makes setProperty throw NullPointerException, because Properties rejects null
	 * values.
	 */
	public Properties getDestinationPropertiesFromDB(JcoClientConnectBean jcoClientConnectBean){
		Properties connectProperties = new Properties();
		//Data save to Properties
		
		//Authentication information
		connectProperties.setProperty(DestinationDataProvider.JCO_LANG, jcoClientConnectBean.getLang());
		connectProperties.setProperty(DestinationDataProvider.JCO_CLIENT, jcoClientConnectBean.getClient());
		connectProperties.setProperty(DestinationDataProvider.JCO_PASSWD, jcoClientConnectBean.getPasswd());
		connectProperties.setProperty(DestinationDataProvider.JCO_USER, jcoClientConnectBean.getUser());
		
		//Connectivity information
		//sysnr, ashost
		connectProperties.setProperty(DestinationDataProvider.JCO_SYSNR, jcoClientConnectBean.getSysnr());
		connectProperties.setProperty(DestinationDataProvider.JCO_ASHOST, jcoClientConnectBean.getAshost());
		
		//Pool Capacity && pool peak limit
		connectProperties.setProperty(DestinationDataProvider.JCO_POOL_CAPACITY, jcoClientConnectBean.getPool_capacity());
		connectProperties.setProperty(DestinationDataProvider.JCO_PEAK_LIMIT, jcoClientConnectBean.getPeak_limit());
		return connectProperties;
	}
	
	/**
	 * Builds properties for a message-server group logon: host, service, group, system ID (sent as
	 * JCO_R3NAME), client and user data. No pool capacity or peak limit is set.
	 */
	public Properties getDestinationGroupPropertiesFromDB(JcoGroupClientConBean jcoGroupClientConBean){
		Properties connectProperties = new Properties();
		//Data save to Properties
		
		//Destination information
		connectProperties.setProperty(DestinationDataProvider.JCO_MSHOST, jcoGroupClientConBean.getMshost());
		connectProperties.setProperty(DestinationDataProvider.JCO_GROUP, jcoGroupClientConBean.getGroup());
		connectProperties.setProperty(DestinationDataProvider.JCO_R3NAME, jcoGroupClientConBean.getSysid());
		connectProperties.setProperty(DestinationDataProvider.JCO_CLIENT, jcoGroupClientConBean.getClient());
		//Logon information
		connectProperties.setProperty(DestinationDataProvider.JCO_USER, jcoGroupClientConBean.getUser());
		connectProperties.setProperty(DestinationDataProvider.JCO_PASSWD, jcoGroupClientConBean.getPassword());
		connectProperties.setProperty(DestinationDataProvider.JCO_LANG, jcoGroupClientConBean.getLang());
		
		connectProperties.setProperty(DestinationDataProvider.JCO_MSSERV, jcoGroupClientConBean.getMsserv());
		
		return connectProperties;
	}
	
	/**
	 * In-memory provider: JCo pulls properties by destination name through
	 * getDestinationProperties, and changeProperties pushes new ones and notifies JCo.
	 */
	static class MyDestinationDataProvider implements DestinationDataProvider{
		
		/**
		 * Set by JCo when the provider is registered. changeProperties uses it without a null
		 * check, so registration has to happen first.
		 */
		private DestinationDataEventListener eventListener;
	    
		private ConcurrentHashMap<String, Properties> secureDBStorage = new ConcurrentHashMap<String, Properties>();
		
		/*
		 * 저장된 Destination name에 해당하는 properties를 반환한다.
		 * */
		@Override
		public Properties getDestinationProperties(String destinationName) {
			try {
	            // Null tells JCo this provider does not know the name. Any RuntimeException is
	            // wrapped as INTERNAL_ERROR.
	            Properties p = secureDBStorage.get(destinationName);
	            if(p!=null) {
	              // empty configuration is invalid
	                if(p.isEmpty()) 
	                	throw new DataProviderException(DataProviderException.Reason.INVALID_CONFIGURATION, "destination configuration is incorrect", null); 
	                return p;
	            }  
	            return null;
	         } catch(RuntimeException re) {
	            throw new DataProviderException(DataProviderException.Reason.INTERNAL_ERROR, re); 
	         }
		}
		
		public void setDestinationDataEventListener(DestinationDataEventListener eventListener){
		        this.eventListener = eventListener;
		}

		  /**
		   * Returning true makes JCo hand over the listener that changeProperties fires.
		   */
		  public boolean supportsEvents() {
		        return true;
		}

		  //properties를 저장 또는 삭제하고 JCo에 변경을 알림
		  void changeProperties(String destName, Properties properties){
		      // Locking the map keeps the store or remove paired with its event. For example, two
		      // updates of "P1" cannot fire their events in the opposite order from the puts. Null
		      // removes the entry and fires deleted only if something was stored.
		      synchronized(secureDBStorage){
		         if(properties==null)
		            {
		             if(secureDBStorage.remove(destName)!=null)
		                    eventListener.deleted(destName);
		                }
		         else{
		              secureDBStorage.put(destName, properties);
		              eventListener.updated(destName); //updated - the specification of the destination has been changed
		             }
		        }
		      }
	}
}
