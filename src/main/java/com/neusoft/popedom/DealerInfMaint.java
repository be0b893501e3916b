/*
 * Reads the dealers of one city whose dealer_kind is 2 from bd_dealer_t and returns them as id and
 * name pairs, logging SQL errors to SysLog instead of throwing them.
 */
package com.neusoft.popedom;

import com.neusoft.common.DBPool;
import com.neusoft.common.ParamObject;
import com.neusoft.common.ParamObjectCollection;
import com.neusoft.common.SysLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DealerInfMaint
{
	private static final SysLog sysLog = SysLog.getInstance(new Long(21));
	private static final String className = DealerInfMaint.class.getName();
	// levelId: 1 = debug, 2 = info, 3 = error
	private static void log(int levelId, String funcName, String logInf)
	{
		// Level 1 logs debug, 2 info, 3 error; any other value logs nothing.
		if(levelId == 1)
			sysLog.debug(className, funcName, "testuser", logInf, SysLog.BY_SERVER);
		else if(levelId == 2)
			sysLog.info(className, funcName, "server", logInf, SysLog.BY_SERVER);
		else if(levelId == 3)
			sysLog.error(className, funcName, "server", logInf, SysLog.BY_SERVER);
	}
	public static ParamObjectCollection getManagementDealer(String city_code)
	{
		ParamObjectCollection paramObjectColl = new ParamObjectCollection();
		DBPool dbPool = null;           //声明连接池类
		Connection conn = null;         //数据连接语句
		PreparedStatement pstmt = null; // 声明预处理语句
		ResultSet rest = null;          // 声明结果集
		String sql = "select * from bd_dealer_t where city_code = ? and dealer_kind = 2";
		try
		{
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1,city_code);
			rest = pstmt.executeQuery();
			while (rest.next())
			{
				// Each row becomes a ParamObject with dealer_id as ids and dealer_name as name,
				// kept in query order.
				ParamObject paramObject = new ParamObject();
				paramObject.setIds(rest.getString("dealer_id"));
				paramObject.setName(rest.getString("dealer_name"));
				paramObjectColl.addSParamObject(paramObject);
			}
			return paramObjectColl;
		}
		catch (SQLException sqle)
		{
			// After a failure the method falls through to the final return, handing back whatever
			// rows were collected before it, possibly none.
			DealerInfMaint.log(3, "getManagementDealer("+city_code+")",sqle.getMessage());
		}
		finally
		{
			// Closes the result set and statement, then returns the connection to the pool; errors
			// here are only logged.
			try
			{
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			}
			catch (SQLException sqle)
			{
				DealerInfMaint.log(3, "getManagementDealer("+city_code+")",sqle.getMessage());
			}
		}
		return paramObjectColl;
	}
}
