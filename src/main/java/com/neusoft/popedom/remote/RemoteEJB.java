/*
 * Supplies a Power remote bean that is created once and then reused. getInstance builds the
 * singleton, and its constructor reads ejb_file.conf into a table. getPower takes the "Power"
 * entry from that table to get a JNDI context and name, looks up and narrows the home, creates the
 * bean and keeps it in a static field. main makes sample calls through it.
 */
package com.neusoft.popedom.remote;

import com.neusoft.common.CommonInitJNDI;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.ejb.auth.Power;
import com.neusoft.popedom.ejb.auth.PowerHome;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.rmi.PortableRemoteObject;

public class RemoteEJB {
	private static final String CONFIGURE_FILE = "ejb_file.conf";

	private	static	RemoteEJB	instance = null;	
	private	static	Hashtable	fileConf = null;
	
	private	static	Power		power = null;
	
	private RemoteEJB() {
		fileConf = SysMaint.readFile(CONFIGURE_FILE);
	}
	
	public	static	RemoteEJB getInstance() {
		if (instance == null)
			instance = new RemoteEJB();
		return instance;
	}
	
	public Power getPower() {
		// The bean is cached after the first successful creation, and a failed attempt leaves
		// power null, so the next call tries the lookup again.
		if (power == null ) {
			String 		remoteJNDI = (String)fileConf.get("Power");
			Context 	context = CommonInitJNDI.getInstance(remoteJNDI).getInitialContext();
			String		jndiName = CommonInitJNDI.getInstance(remoteJNDI).getJNDIName();
			Object 		objRef = null;
			PowerHome	home = null;		
			try {
				objRef = context.lookup(jndiName);
        home = (PowerHome)PortableRemoteObject.narrow(objRef, PowerHome.class);
        power = home.create();
			} 
			catch(Exception e) {
				System.out.println(e.toString());
				// A failure in lookup, narrowing or creation is printed and reported as null
				// instead of being thrown, so callers such as main must handle a null Power.
				return null;
			}
		}
		return power;
	}
	
	public static void main(String args[]) {
		Power pp = getInstance().getPower();
		try {
			System.out.println(pp.getOperator("testuser").getPassword());
			System.out.println(pp.getMainMenuBySysRole(0,"01111001").getRowCount());
			System.out.println(pp.getAccountFunction("testuser",40).getFunctionInfo(0).getFunction_name());
		}
		catch(RemoteException e) {
			System.out.println(e.getMessage());
		}
	}
}
