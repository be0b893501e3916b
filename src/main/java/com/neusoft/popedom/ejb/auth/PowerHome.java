package com.neusoft.popedom.ejb.auth;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * <p>Title: Power Server</p>
 * <p>Description: Runtime power Facade</p>
 */

public interface PowerHome extends EJBHome {
	/**
	 * Takes no arguments, matching the no-argument ejbCreate in PowerBean.
	 */
	public Power create() throws CreateException, RemoteException;
}
