/*
 * Pushes the stored data of every operator in one city to the LDAP server, one account at a time,
 * on a thread of its own so the caller does not wait for it.
 */
package com.neusoft.popedom;

class LdapUpdateThread extends Thread
{
	String cityCode = null;

	public LdapUpdateThread(String tcityCode)
	{
		cityCode = tcityCode;
	}

	public void run()
	{
		OperatorCollection coll = OperatorMaint.getOperatorCity(cityCode);
		OperatorLdapMaint instance = null;
		try
		{
			instance = OperatorLdapMaint.getOpInstance("operator_ldap_server.properties");
		}
		catch(Exception e)
		{
			// If the server settings cannot be loaded, no operator is updated.
			e.printStackTrace();
			return;
		}
		int j = coll.getRowCount();
		for(int i=0;i<j;i++)
		{
			Operator operator = coll.getOperator(i);
			System.out.println("begin update " + operator.getAccount() + " ....");
			try
			{
				// A failure on one account is printed, and the loop moves on to the next account.
				instance.modifyPerson(operator.getAccount());
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			System.out.println("end update " + operator.getAccount() + " ....");
		}



	}
}
