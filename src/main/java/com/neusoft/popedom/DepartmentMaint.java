/*
 * Reads and maintains dealer and department records, and the cities that share a dealer's region,
 * in the tables bm_department_t, bd_dealer_t, bd_dealer_main_t and bm_city_id_t, through static
 * JDBC methods that share no state between calls. Each method takes a pooled connection from the
 * DBPool singleton, runs one prepared query or stored procedure, maps the rows into Department or
 * City objects inside a DepartmentCollection or CityCollection, and in a finally block closes the
 * result set and statement and hands the connection back with disConn. Query methods log a
 * SQLException through the shared sysLog and return null. The insert, update and delete methods
 * instead wrap database failures, and negative codes reported by the stored procedures, in
 * SysException. Where getDbType returns 2, numeric ids are parsed and bound as ints rather than
 * strings.
 */
package com.neusoft.popedom;

import com.neusoft.common.DBPool;
import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DepartmentMaint
{
	/**
	 * Single logger shared by every method; error entries name the class through className plus a
	 * method label built from the arguments.
	 */
	private static final SysLog sysLog = SysLog.getInstance(new Long(40L));
	/**
	 * Fully qualified class name passed as the source of each log entry.
	 */
	private static final String className = DepartmentMaint.class.getName();

	public DepartmentMaint()
	{
	}

	/**
	 * Looks up one dealer in bd_dealer_t by city and id, taking the parent id from that table's
	 * belongs_part column. Returns null both when no row matches and when the query fails.
	 */
	public static Department getDepartment(String city_code, String dealer_id)
	{
		Department department = null;
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		String sql = "select * from bd_dealer_t where city_code = ? and dealer_id = ?";

		try
		{
			// getInstance is static, so calling it through the still-null local variable does not
			// throw; the result then replaces the null.
			dbPool = dbPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, city_code);
			// With db type 2 the id is bound as an int, so a non-numeric dealer_id makes
			// Integer.parseInt throw NumberFormatException, which the SQLException handler below
			// does not catch and which reaches the caller.
			if (dbPool.getDbType() == 2)
			{
				pstmt.setInt(2, Integer.parseInt(dealer_id));
			}
			else
			{
				pstmt.setString(2, dealer_id);
			}
			rest = pstmt.executeQuery();
			// A new Department is built for every row, so if several rows match only the last one
			// is returned; with no rows department keeps its initial null.
			while (rest.next())
			{
				department = new Department();
				department.setDealer_kind(rest.getInt("dealer_kind"));
				department.setDealer_id(rest.getString("dealer_id"));
				department
						.setParent_dealer_id(rest.getString("belongs_part"));
				department.setCity_code(rest.getString("city_code"));
				department.setDealer_name(rest.getString("dealer_name"));
				department.setArea_code(rest.getString("area_code"));
			}
			return department;
		}
		catch (SQLException ex)
		{
			// Nulling the result means a null return covers both a database error and a dealer
			// that was not found; the error is logged rather than rethrown.
			department = null;
			sysLog.error(className, "getDepartment(" + city_code + "," + dealer_id + ")",
					"server", ex.getMessage(), SysLog.BY_SERVER);
			return department;
		}
		finally
		{
			// The result set is closed before the statement, and the connection is returned to the
			// pool last; a failure while closing is only logged, so the value already chosen by
			// try or catch is still returned.
			try
			{
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			}
			catch (SQLException ex)
			{
				sysLog.error(className, "getDepartment(" + city_code + "," + dealer_id + ")",
						"server", ex.getMessage(), SysLog.BY_SERVER);
			}
		}
	}
	
	//根据经销商ID获取经销商名称
	public static String getDeptNameById(String dealer_id)
	{
		// Starts as the empty string so an id with no matching row yields "" while a database
		// error yields null, letting callers tell the two apart.
		String dealer_name = "";
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		// Reads bm_department_t, not the bd_dealer_t table used by the two-argument getDepartment,
		// so the same id may resolve differently in the two methods.
		String sql = "select dealer_name from bm_department_t where dealer_id = ?";

		try
		{
			dbPool = dbPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(sql);
			if (dbPool.getDbType() == 2)
			{
				pstmt.setInt(1, Integer.parseInt(dealer_id));
			}
			else
			{
				pstmt.setString(1, dealer_id);
			}
			rest = pstmt.executeQuery();
			// If several rows share the id, the name from the last row read wins.
			while (rest.next())
			{
				dealer_name = rest.getString("dealer_name");
			}
			return dealer_name;
		}
		catch (SQLException ex)
		{
			dealer_name = null;
			sysLog.error(className, "getDepartment(" + dealer_id + ")",
					"server", ex.getMessage(), SysLog.BY_SERVER);
			return dealer_name;
		}
		finally
		{
			try
			{
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			}
			catch (SQLException ex)
			{
				sysLog.error(className, "getDepartment(" + dealer_id + ")",
						"server", ex.getMessage(), SysLog.BY_SERVER);
			}
		}
	}

	/**
	 * Finds the parent of a department: the inner select reads the child's parent_dealer_id, and
	 * the outer select loads the row with that id in the same city. Returns null if the child or
	 * its parent is missing, or on error.
	 */
	public static Department getParentDepartment(String city_code,
			String dealer_id)
	{
		Department department = null;
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		// Three placeholders: the first two both take city_code, for the outer and inner selects,
		// and the third takes the child's dealer_id.
		String sql = "select * from bm_department_t where city_code = ? and dealer_id = (select parent_dealer_id from bm_department_t where city_code = ? and dealer_id = ?)";

		try
		{
			dbPool = dbPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, city_code);
			pstmt.setString(2, city_code);
			// Only the third placeholder depends on the db type; with type 2 the id must parse as
			// an int or NumberFormatException escapes the method.
			if (dbPool.getDbType() == 2)
			{
				pstmt.setInt(3, Integer.parseInt(dealer_id));
			}
			else
			{
				pstmt.setString(3, dealer_id);
			}
			rest = pstmt.executeQuery();
			// Unlike getDepartment(city_code, dealer_id), this reads parent_dealer_id and remark
			// from bm_department_t; a repeated match again keeps only the last row.
			while (rest.next())
			{
				department = new Department();
				department.setDealer_kind(rest.getInt("dealer_kind"));
				department.setDealer_id(rest.getString("dealer_id"));
				department.setParent_dealer_id(rest
						.getString("parent_dealer_id"));
				department.setCity_code(rest.getString("city_code"));
				department.setDealer_name(rest.getString("dealer_name"));
				department.setRemark(rest.getString("remark"));
				department.setArea_code(rest.getString("area_code"));
			}
			return department;
		}
		catch (SQLException ex)
		{
			department = null;
			sysLog.error(className, "getDepartment(" + city_code + "," + dealer_id + ")",
					"server", ex.getMessage(), SysLog.BY_SERVER);
			return department;
		}
		finally
		{
			try
			{
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			}
			catch (SQLException ex)
			{
				sysLog.error(className, "getDepartment(" + city_code + "," + dealer_id + ")",
						"server", ex.getMessage(), SysLog.BY_SERVER);
			}
		}
	}

	/**
	 * Loads every row of bm_department_t with no filter; an empty table gives an empty collection,
	 * and a SQLException gives null.
	 */
	public static DepartmentCollection getDepartment()
	{
		DepartmentCollection departmentCollection = new DepartmentCollection();
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		String Sql = "select * from bm_department_t";

		try
		{
			dbPool = dbPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(Sql);
			rest = pstmt.executeQuery();

			while (rest.next())
			{
				Department department = new Department();
				department.setDealer_kind(rest.getInt("dealer_kind"));
				department.setDealer_id(rest.getString("dealer_id"));
				department.setParent_dealer_id(rest
						.getString("parent_dealer_id"));
				department.setCity_code(rest.getString("city_code"));
				department.setDealer_name(rest.getString("dealer_name"));
				department.setRemark(rest.getString("remark"));
				department.setArea_code(rest.getString("area_code"));
				// Rows are appended in the order the database returns them; the query has no order
				// by clause.
				departmentCollection.addDepartment(department);
			}
			return departmentCollection;
		}
		catch (SQLException ex)
		{
			departmentCollection = null;
			sysLog.error(className, "getDepartment()", "server", ex
					.getMessage(), SysLog.BY_SERVER);
			return departmentCollection;
		}
		finally
		{
			try
			{
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			}
			catch (SQLException ex)
			{
				sysLog.error(className, "getDepartment()", "server", ex
						.getMessage(), SysLog.BY_SERVER);
			}
		}
	}

	/**
	 * Lists the dealers of one city from bd_dealer_main_t, without remark, region code or level.
	 */
	public static DepartmentCollection getDepartmentOther(String city_code)
	{
		// BELONGS_PART 上级销售片区代码
		DepartmentCollection departmentCollection = new DepartmentCollection();
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		// Aliasing BELONGS_PART to parent_dealer_id lets the loop read the parent with the same
		// column name that the bm_department_t readers use.
		String Sql = " select dealer_kind,dealer_id,city_code,dealer_name,area_code,BELONGS_PART parent_dealer_id from bd_dealer_main_t where city_code = ? ";

		try
		{
			dbPool = dbPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(Sql);
			pstmt.setString(1, city_code);
			rest = pstmt.executeQuery();

			while (rest.next())
			{
				Department department = new Department();
				department.setDealer_kind(rest.getInt("dealer_kind"));
				department.setDealer_id(rest.getString("dealer_id"));
				department.setParent_dealer_id(rest
						.getString("parent_dealer_id"));
				department.setCity_code(rest.getString("city_code"));
				department.setDealer_name(rest.getString("dealer_name"));
				department.setArea_code(rest.getString("area_code"));
				departmentCollection.addDepartment(department);
			}
			return departmentCollection;
		}
		catch (SQLException ex)
		{
			// As in the other readers, a failed query returns null rather than an empty
			// collection, so callers must check for null before iterating.
			departmentCollection = null;
			sysLog.error(className, "getDepartment()", "server", ex
					.getMessage(), SysLog.BY_SERVER);
			return departmentCollection;
		}
		finally
		{
			try
			{
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			}
			catch (SQLException ex)
			{
				sysLog.error(className, "getDepartment()", "server", ex
						.getMessage(), SysLog.BY_SERVER);
			}
		}
	}

	/****************************************
	 * 方法功能：根据dealer_id取得对应销售商
	 * 
	 * 参数： dealer_id
	 * 
	 * 返回值：供应商表
	 *  
	 ****************************************/
	public static DepartmentCollection getDepartmentBydealer(String dealer_id)
	{
		// Returns every bm_department_t row with this id, and is the one reader of that table that
		// also fills region_code and department_level.
		DepartmentCollection departmentCollection = new DepartmentCollection();
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		String Sql = "select * from bm_department_t where dealer_id = ?";

		try
		{
			dbPool = dbPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(Sql);
			// Bound as a string whatever the db type, unlike getDepartment(city_code, dealer_id),
			// which parses the id for db type 2.
			pstmt.setString(1, dealer_id);
			rest = pstmt.executeQuery();

			while (rest.next())
			{
				Department department = new Department();
				department.setDealer_kind(rest.getInt("dealer_kind"));
				department.setDealer_id(rest.getString("dealer_id"));
				department.setParent_dealer_id(rest
						.getString("parent_dealer_id"));
				department.setCity_code(rest.getString("city_code"));
				department.setDealer_name(rest.getString("dealer_name"));
				department.setArea_code(rest.getString("area_code"));
				department.setRegion_code(rest.getString("region_code"));
				// getInt yields 0 when department_level is SQL NULL, following the JDBC rule for
				// primitive getters.
				department.setDepartment_level(rest.getInt("department_level"));
				departmentCollection.addDepartment(department);
			}
			return departmentCollection;
		}
		catch (SQLException ex)
		{
			departmentCollection = null;
			sysLog.error(className, "getDepartment()", "server", ex
					.getMessage(), SysLog.BY_SERVER);
			return departmentCollection;
		}
		finally
		{
			try
			{
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			}
			catch (SQLException ex)
			{
				sysLog.error(className, "getDepartment(" + dealer_id + ")",
						"server", ex.getMessage(), SysLog.BY_SERVER);
			}
		}
	}

	/**
	 * 查看所有的经销商
	 * 
	 * @param city_code
	 * @param dealer_kind
	 * @param region_code
	 * @param PARENT_DEALER_ID
	 * @param dealer_name
	 * @return DepartmentCollection
	 */

	public static DepartmentCollection getDepartmentByDealerKind2(
			String city_code, int dealer_kind, String region_code,
			String PARENT_DEALER_ID, String dealer_name)
	{
		// Filters bm_department_t by city, kind and region, and narrows further by parent id and
		// name only when these are non-empty. The SQL text and the parameter indexes are built
		// together, so they must stay in step.
		DepartmentCollection departmentCollection = new DepartmentCollection();
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;

		// Flags recorded while the SQL text is built, so the binding step below sets exactly the
		// placeholders that were appended.
		boolean ifPARENT_DEALER_ID = false;
		boolean ifDealer_id = false;

		StringBuffer sb = new StringBuffer("");

		sb
				.append(" select * from bm_department_t "
						+ "where city_code = ? and dealer_kind = ? and region_code=? ");

		// Interned strings compare by identity, so this test is true exactly when the string has
		// at least one character; a null or empty parent id adds no condition.
		if (PARENT_DEALER_ID != null
				&& PARENT_DEALER_ID.intern() != "".intern())
		{
			sb.append(" and PARENT_DEALER_ID = ? ");
			ifPARENT_DEALER_ID = true;
		}

		// Despite its name, the flag tracks the dealer_name condition.
		if (dealer_name != null && dealer_name.intern() != "".intern())
		{
			sb.append(" and dealer_name = ? ");
			ifDealer_id = true;
		}

		try
		{
			dbPool = dbPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, city_code);
			pstmt.setInt(2, dealer_kind);
			pstmt.setString(3, region_code);

			// The three fixed placeholders take indexes 1 to 3, and optional ones follow in the
			// order they were appended: with both filters the parent id is bound at 4 and the name
			// at 5; with only a name, the name is bound at 4.
			int i = 3;

			if (ifPARENT_DEALER_ID)
			{
				i++;
				pstmt.setString(i, PARENT_DEALER_ID);
			}

			if (ifDealer_id)
			{
				i++;
				pstmt.setString(i, dealer_name);
			}

			rest = pstmt.executeQuery();

			while (rest.next())
			{
				Department department = new Department();
				department.setDealer_kind(rest.getInt("dealer_kind"));
				department.setDealer_id(rest.getString("dealer_id"));
				department.setParent_dealer_id(rest
						.getString("parent_dealer_id"));
				department.setCity_code(rest.getString("city_code"));
				department.setDealer_name(rest.getString("dealer_name"));
				department.setRemark(rest.getString("remark"));
				department.setArea_code(rest.getString("area_code"));
				departmentCollection.addDepartment(department);
			}
			return departmentCollection;
		}
		catch (SQLException ex)
		{
			departmentCollection = null;
			sysLog.error(className, "getDepartmentByDealerKind2(" + city_code
					+ "," + dealer_kind + "," + region_code + ","
					+ PARENT_DEALER_ID + "," + dealer_name + ")", "server", ex
					.getMessage(), SysLog.BY_SERVER);
			return departmentCollection;
		}
		finally
		{
			try
			{
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			}
			catch (SQLException ex)
			{
				sysLog.error(className, "getDepartmentByDealerKind2("
						+ city_code + "," + dealer_kind + "," + region_code
						+ "," + PARENT_DEALER_ID + "," + dealer_name + ")",
						"server", ex.getMessage(), SysLog.BY_SERVER);
			}
		}
	}

	/**
	 * Returns the given department and every department below it in the parent_dealer_id tree,
	 * each tagged with its depth.
	 */
	public static DepartmentCollection getDepartmentByDealer(String dealer_id)
	{
		// 以该经销商为起点，用 connect by 查询它及其所有下级部门
		DepartmentCollection departmentCollection = new DepartmentCollection();
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		StringBuffer sb = new StringBuffer();
		// level is the hierarchical depth that connect by supplies: 1 for the start row, 2 for its
		// direct children, and so on.
		sb.append(" select level,child.* ");
		sb.append(" from bm_department_t child, bm_department_t parent ");
		// The (+) outer join keeps children whose parent row does not exist, so a root department
		// with no parent still starts the walk.
		sb.append(" where child.PARENT_DEALER_ID = parent.dealer_id(+) ");
		sb.append(" start with child.dealer_id= ? ");
		// Each next level is formed by the rows whose PARENT_DEALER_ID equals a dealer_id from the
		// level above, so the walk goes downward from the start row.
		sb.append(" connect by prior child.dealer_id = child.PARENT_DEALER_ID");

		try
		{
			dbPool = dbPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, dealer_id);
			rest = pstmt.executeQuery();

			while (rest.next())
			{
				Department department = new Department();
				department.setDealer_kind(rest.getInt("dealer_kind"));
				department.setDealer_id(rest.getString("dealer_id"));
				department.setParent_dealer_id(rest
						.getString("parent_dealer_id"));
				department.setCity_code(rest.getString("city_code"));
				department.setDealer_name(rest.getString("dealer_name"));
				department.setRemark(rest.getString("remark"));
				department.setArea_code(rest.getString("area_code"));
				department.setRegion_code(rest.getString("region_code"));
				// Only this method fills the level field of Department; the other readers leave it
				// unset.
				department.setLevel(rest.getInt("level"));
				departmentCollection.addDepartment(department);
			}
			return departmentCollection;
		}
		catch (SQLException ex)
		{
			departmentCollection = null;
			sysLog.error(className, "getDepartment()", "server", ex
					.getMessage(), SysLog.BY_SERVER);
			return departmentCollection;
		}
		finally
		{
			try
			{
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			}
			catch (SQLException ex)
			{
				sysLog.error(className, "getDepartment()", "server", ex
						.getMessage(), SysLog.BY_SERVER);
			}
		}
	}

	/**
	 * Loads every bd_dealer_t row for a city, but leaves the mapping of columns to the collection
	 * instead of reading the rows here.
	 */
	public static DepartmentCollection getDepartment(String city_code)
	{
		DepartmentCollection departmentCollection = new DepartmentCollection();
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		String Sql = "SELECT * FROM bd_dealer_t WHERE city_code = ?";

		try
		{
			dbPool = dbPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(Sql);
			pstmt.setString(1, city_code);
			rest = pstmt.executeQuery();
			// The result set is handed over while still open; the collection has to take what it
			// needs in this call, because the finally block closes rest right after.
			departmentCollection.addDepartment(rest);
			return departmentCollection;
		}
		catch (SQLException ex)
		{
			departmentCollection = null;
			sysLog.error(className, "getDepartment(" + city_code + ")",
					"server", ex.getMessage(), SysLog.BY_SERVER);
			return departmentCollection;
		}
		finally
		{
			try
			{
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			}
			catch (SQLException ex)
			{
				sysLog.error(className, "getDepartment(" + city_code + ")",
						"server", ex.getMessage(), SysLog.BY_SERVER);
			}
		}

	}

	/**
	 * 根据传来的dealer_id查找与其同一地域的城市
	 * 
	 * @param dealer_id
	 * @return CityCollection
	 */
	public static CityCollection getCity(String dealer_id)
	{

		// Lists the cities in bm_city_id_t that share a region with the given dealer of
		// bd_dealer_main_t. An unknown dealer gives an empty collection, and an error gives null.
		CityCollection cityColl = new CityCollection();
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		StringBuffer sb = new StringBuffer("");

		sb.append(" select b.city_code,b.CITY_NAME,b.CITY_LEVEL,b.REGION_CODE,b.area_code ");
		sb.append(" from bd_dealer_main_t a,bm_city_id_t b ");
		// The join on region_code returns one row per city in the dealer's region; if several
		// dealer rows share the id, the cities repeat once for each of them.
		sb.append(" where a.DEALER_ID = ? and a.region_code = b.region_code ");
		try
		{

			dbPool = dbPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, dealer_id);
			rest = pstmt.executeQuery();

			while (rest.next())
			{
				City city = new City();
				city.setCity_code(rest.getString("city_code"));
				city.setCity_name(rest.getString("city_name"));
				// A NULL city_level is read as 0 by getInt.
				city.setCity_level(rest.getInt("city_level"));
				city.setArea_code(rest.getString("area_code"));
				city.setRegion_code(rest.getString("region_code"));
				cityColl.addCity(city);

			}
			return cityColl;
		}
		catch (SQLException ex)
		{
			cityColl = null;
			sysLog.error(className, "getCity(" + dealer_id + ")", "server", ex
					.getMessage(), SysLog.BY_SERVER);
			return cityColl;
		}
		finally
		{
			try
			{
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			}
			catch (SQLException ex)
			{
				sysLog.error(className, "getCity(" + dealer_id + ")", "server",
						ex.getMessage(), SysLog.BY_SERVER);
			}
		}
	}
	
	/**
	 * 根据传来的dealer_id（bm_department_t）查找与其同一地域的城市
	 * 
	 * @param dealer_id
	 *            经销商id
	 * @return CityCollection
	 */
	public static CityCollection getCityName(String dealer_id)
	{

		// Same region lookup as getCity, but the dealer is found in bm_department_t rather than in
		// bd_dealer_main_t.
		CityCollection cityColl = new CityCollection();
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		StringBuffer sb = new StringBuffer("");

		sb.append(" select b.city_code,b.CITY_NAME,b.CITY_LEVEL,b.REGION_CODE,b.area_code ");
		sb.append(" from bm_department_t a,bm_city_id_t b ");
		// Cities match through region_code alone, so a dealer whose region_code is NULL matches no
		// city.
		sb.append(" where a.DEALER_ID = ? and a.region_code = b.region_code ");
		try
		{

			dbPool = dbPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, dealer_id);
			rest = pstmt.executeQuery();

			while (rest.next())
			{
				City city = new City();
				city.setCity_code(rest.getString("city_code"));
				city.setCity_name(rest.getString("city_name"));
				city.setCity_level(rest.getInt("city_level"));
				city.setArea_code(rest.getString("area_code"));
				city.setRegion_code(rest.getString("region_code"));
				cityColl.addCity(city);

			}
			return cityColl;
		}
		catch (SQLException ex)
		{
			cityColl = null;
			sysLog.error(className, "getCityName(" + dealer_id + ")", "server", ex
					.getMessage(), SysLog.BY_SERVER);
			return cityColl;
		}
		finally
		{
			try
			{
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			}
			catch (SQLException ex)
			{
				sysLog.error(className, "getCityName(" + dealer_id + ")", "server",
						ex.getMessage(), SysLog.BY_SERVER);
			}
		}
	}

	/**
	 * Loads a dealer from bd_dealer_main_t together with a level taken from the cities that share
	 * its region.
	 */
	public static DepartmentCollection getDepartmentByDealerId(String dealer_id)
	{
		DepartmentCollection departmentCollection = new DepartmentCollection();
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		StringBuffer sb = new StringBuffer("");

		// city_level is aliased to department_level so the loop can read it under the name used by
		// the bm_department_t readers; every city in the region produces its own Department row.
		sb.append(" SELECT a.*,b.city_level department_level FROM bd_dealer_main_t a , bm_city_id_t b ");
		sb.append(" WHERE dealer_id = ? and a.region_code = b.region_code ");

		try
		{
			dbPool = dbPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, dealer_id);
			rest = pstmt.executeQuery();

			while (rest.next())
			{
				Department department = new Department();
				department.setDealer_kind(rest.getInt("dealer_kind"));
				department.setDealer_id(rest.getString("dealer_id"));
				// In this table the parent id is read from the dealer_parent column.
				department.setParent_dealer_id(rest.getString("dealer_parent"));
				department.setCity_code(rest.getString("city_code"));
				department.setDealer_name(rest.getString("dealer_name"));
				department.setArea_code(rest.getString("area_code"));
				department.setRegion_code(rest.getString("region_code"));
				department.setDepartment_level(rest.getInt("department_level"));
				departmentCollection.addDepartment(department);
			}
			return departmentCollection;
		}
		catch (SQLException ex)
		{
			departmentCollection = null;
			sysLog.error(className, "getDepartmentByDealerId(" + dealer_id
					+ ")", "server", ex.getMessage(), SysLog.BY_SERVER);
			return departmentCollection;
		}
		finally
		{
			try
			{
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			}
			catch (SQLException ex)
			{
				sysLog.error(className, "getDepartmentByDealerId(" + dealer_id
						+ ")", "server", ex.getMessage(), SysLog.BY_SERVER);
			}
		}
	}

	/**
	 * 根据销售商的种类取得销售商
	 * 
	 * @param city_code
	 * @param dealer_kind
	 * @return DepartmentCollection
	 */

	public static DepartmentCollection getDepartmentByDealerKind(
			String city_code, int dealer_kind)
	{
		// Lists the bm_department_t rows of one city with one dealer kind; the kind is bound as an
		// int, so it must match the stored numeric value exactly.
		DepartmentCollection departmentCollection = new DepartmentCollection();
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		String Sql = "select * from bm_department_t where city_code = ? and dealer_kind = ?";

		try
		{
			dbPool = dbPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(Sql);
			pstmt.setString(1, city_code);
			pstmt.setInt(2, dealer_kind);
			rest = pstmt.executeQuery();

			while (rest.next())
			{
				Department department = new Department();
				department.setDealer_kind(rest.getInt("dealer_kind"));
				department.setDealer_id(rest.getString("dealer_id"));
				department.setParent_dealer_id(rest
						.getString("parent_dealer_id"));
				department.setCity_code(rest.getString("city_code"));
				department.setDealer_name(rest.getString("dealer_name"));
				department.setRemark(rest.getString("remark"));
				department.setArea_code(rest.getString("area_code"));
				departmentCollection.addDepartment(department);
			}
			return departmentCollection;
		}
		catch (SQLException ex)
		{
			departmentCollection = null;
			// The log label names getDepartment and carries only the city code, not the kind.
			sysLog.error(className, "getDepartment(" + city_code + ")",
					"server", ex.getMessage(), SysLog.BY_SERVER);
			return departmentCollection;
		}
		finally
		{
			try
			{
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			}
			catch (SQLException ex)
			{
				sysLog.error(className, "getDepartment(" + city_code + ")",
						"server", ex.getMessage(), SysLog.BY_SERVER);
			}
		}

	}

	/**
	 * 取得本销售商的上一级
	 * 
	 * @param dealer_id
	 * @return DepartmentCollection
	 */
	public static DepartmentCollection getParentDepartmentByCity(
			String dealer_id)
	{
		// Fetches the parent of a department, matching on dealer_id alone with no city_code
		// condition, and returns it as a collection that is empty when the child or its parent is
		// missing.
		DepartmentCollection departmentCollection = new DepartmentCollection();
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		StringBuffer sb = new StringBuffer("");
		sb.append(" select * from bm_department_t where dealer_id = ");
		// The inner select must yield at most one parent id; a standard database rejects a scalar
		// subquery that returns several rows, and that SQLException leads to a null result here.
		sb.append(" (select parent_dealer_id from bm_department_t where dealer_id = ?) ");

		try
		{
			dbPool = dbPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, dealer_id);
			rest = pstmt.executeQuery();

			while (rest.next())
			{
				// 建立department_collection
				Department department = new Department();
				department.setDealer_kind(rest.getInt("dealer_kind"));
				department.setDealer_id(rest.getString("dealer_id"));
				department.setParent_dealer_id(rest
						.getString("parent_dealer_id"));
				department.setCity_code(rest.getString("city_code"));
				department.setDealer_name(rest.getString("dealer_name"));
				department.setRemark(rest.getString("remark"));
				department.setArea_code(rest.getString("area_code"));
				departmentCollection.addDepartment(department);
			}
			return departmentCollection;
		}
		catch (SQLException ex)
		{
			departmentCollection = null;
			sysLog.error(className, "getParentDepartment(" + dealer_id + ")",
					"server", ex.getMessage(), SysLog.BY_SERVER);
			return departmentCollection;
		}
		finally
		{
			try
			{
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			}
			catch (SQLException ex)
			{
				sysLog.error(className, "getParentDepartment(" + dealer_id
						+ ")", "server", ex.getMessage(), SysLog.BY_SERVER);
			}
		}

	}

	/**
	 * 根据dealer_id取得所有下属销售点,供应商
	 * 
	 * @param dealer_id
	 * @return DepartmentCollection
	 */
	public static DepartmentCollection getSubDepartmentByDealerId(
			String dealer_id)
	{
		// Lists the dealers in bd_dealer_main_t whose BELONGS_PART is the given id, that is its
		// direct subordinates only and not deeper levels.
		DepartmentCollection departmentCollection = new DepartmentCollection();
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		// Rows come back grouped by dealer_kind; the order among rows of the same kind is left to
		// the database.
		String Sql = "select * from bd_dealer_main_t where BELONGS_PART = ? order by dealer_kind";

		try
		{
			dbPool = dbPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(Sql);
			pstmt.setString(1, dealer_id);
			rest = pstmt.executeQuery();

			while (rest.next())
			{
				Department department = new Department();
				department.setDealer_kind(rest.getInt("dealer_kind"));
				department.setDealer_id(rest.getString("dealer_id"));
				department
						.setParent_dealer_id(rest.getString("dealer_parent"));
				department.setCity_code(rest.getString("city_code"));
				department.setDealer_name(rest.getString("dealer_name"));
				department.setArea_code(rest.getString("area_code"));
				departmentCollection.addDepartment(department);
			}
			return departmentCollection;
		}
		catch (SQLException ex)
		{
			departmentCollection = null;
			sysLog.error(className, "getSubDepartmentByDealerId(" + dealer_id
					+ ")", "server", ex.getMessage(), SysLog.BY_SERVER);
			return departmentCollection;
		}
		finally
		{
			try
			{
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			}
			catch (SQLException ex)
			{
				sysLog.error(className, "getSubDepartmentByDealerId(" + dealer_id
						+ ")", "server", ex.getMessage(), SysLog.BY_SERVER);
			}
		}
	}

	/**
	 * 按条件组合查询销售商，city_code 或 parent_dealer_id 为 "all" 时不限制该条件，
	 * dealer_id、dealer_name 为空或 dealer_kind 为 0 时同样不限制
	 * 
	 * @param city_code
	 * @param dealer_id
	 * @param dealer_kind
	 * @param dealer_name
	 * @param parent_dealer_id
	 * @return DepartmentCollection
	 */
	public static DepartmentCollection getDepartment(String city_code,
			String dealer_id, int dealer_kind, String dealer_name,
			String parent_dealer_id)
	{

		// Builds a conjunction of optional conditions over bm_department_t, as the javadoc above
		// describes, and binds the values in the same order as their placeholders.
		DepartmentCollection departmentCollection = new DepartmentCollection();
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		// The query ends at "where" so that each enabled condition can be appended with its own
		// trailing " and  ".
		String Sql = "select * from bm_department_t where";
		String kind = "";
		// Holds the bound values in placeholder order; an Integer marks the one value that must be
		// bound with setInt.
		List params = new ArrayList();

		try
		{
			dbPool = dbPool.getInstance();

			// equals is called directly on city_code and parent_dealer_id, so both must be
			// non-null, or a NullPointerException escapes the method; "all" drops the condition.
			if (city_code.equals("all"))
			{
				city_code = "";
			}
			else
			{
				params.add(city_code);
				// Each argument variable is reused to hold its SQL fragment, or "" when the filter
				// is off, ready for concatenation.
				city_code = " city_code = ? and  ";
			}

			if (dealer_id == null || dealer_id.equals(""))
			{
				dealer_id = "";
			}
			else
			{
				params.add(dealer_id);
				dealer_id = " dealer_id = ? and  ";
			}

			// A kind of 0 means no kind filter, so kind 0 itself cannot be searched for here.
			if (dealer_kind == 0)
			{
				kind = "";
			}
			else
			{
				params.add(new Integer(dealer_kind));
				kind = " dealer_kind = ? and  ";
			}

			if (dealer_name == null || dealer_name.equals(""))
			{
				dealer_name = "";
			}
			else
			{
				params.add(dealer_name);
				dealer_name = " dealer_name = ? and  ";
			}

			// Only "all" turns the parent filter off; an empty string still adds parent_dealer_id
			// = ? bound to "".
			if (parent_dealer_id.equals("all"))
			{
				parent_dealer_id = "";
			}
			else
			{
				params.add(parent_dealer_id);
				parent_dealer_id = " parent_dealer_id = ? and  ";
			}

			// Every fragment ends in the six characters " and  ", and " where" is also six long.
			// With only city "X" set: "...where city_code = ? and  " minus 6 gives "...where
			// city_code = ?". With nothing set: "...bm_department_t where" minus 6 gives
			// "...bm_department_t".
			Sql = Sql + city_code + dealer_id + kind + dealer_name
					+ parent_dealer_id;
			// 去掉末尾多余的 " and  "（无条件时去掉 " where"）
			Sql = Sql.substring(0, Sql.length() - 1 - 5);

			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(Sql);
			// JDBC indexes start at 1, so list position i is bound to placeholder i + 1.
			for (int i = 0; i < params.size(); i++)
			{
				Object param = params.get(i);
				if (param instanceof Integer)
					pstmt.setInt(i + 1, ((Integer) param).intValue());
				else
					pstmt.setString(i + 1, (String) param);
			}
			rest = pstmt.executeQuery();

			while (rest.next())
			{
				Department department = new Department();
				// 建立department_collection
				department.setDealer_kind(rest.getInt("dealer_kind"));
				department.setDealer_id(rest.getString("dealer_id"));
				department.setParent_dealer_id(rest
						.getString("parent_dealer_id"));
				department.setCity_code(rest.getString("city_code"));
				department.setDealer_name(rest.getString("dealer_name"));
				department.setRemark(rest.getString("remark"));
				department.setArea_code(rest.getString("area_code"));

				departmentCollection.addDepartment(department);
			}
			return departmentCollection;
		}
		catch (SQLException ex)
		{
			departmentCollection = null;
			sysLog.error(className, "getDepartment(" + city_code + ","
					+ dealer_id + "," + String.valueOf(dealer_kind) + ","
					+ dealer_name + ")", "server", ex.getMessage(), SysLog.BY_SERVER);
			return departmentCollection;
		}
		finally
		{
			try
			{
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			}
			catch (SQLException ex)
			{
				sysLog.error(className, "getDepartment(" + city_code + ","
						+ dealer_id + "," + String.valueOf(dealer_kind) + ","
						+ dealer_name + ")", "server", ex.getMessage(), SysLog.BY_SERVER);
			}
		}

	}

	/**
	 * Adds a department through the stored procedure bm_department_insert_proc, which takes eight
	 * input values and reports its outcome in two output parameters; any failure is raised as
	 * SysException.
	 */
	public static void insertDepartment(Department department)
			throws SysException
	{
		DBPool dbPool = null;
		Connection conn = null;
		CallableStatement pstmt = null;
		ResultSet rest = null;

		// Positions 1 to 8 are inputs, 9 is the numeric result code and 10 the message text; the
		// setter indexes below must match this order.
		String SqlText = "{call bm_department_insert_proc (?, ?, ?, ?, ?, ?, ?, ? , ? , ?) }";

		try
		{
			dbPool = dbPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareCall(SqlText);
			pstmt.setString(1, department.getCity_code());
			pstmt.setInt(2, department.getDealer_kind());
			pstmt.setString(3, department.getDealer_name());
			pstmt.setString(4, department.getRemark());
			// For db type 2 the parent id goes in as an int, and an empty string becomes 0. A null
			// parent id fails at intern() with NullPointerException, and a non-numeric one with
			// NumberFormatException.
			if (dbPool.getDbType() == 2)
			{
				String parent_dealer_id = department.getParent_dealer_id();
				if (parent_dealer_id.intern() == "".intern())
				{
					pstmt.setInt(5, 0);
				}
				else
				{
					pstmt.setInt(5, Integer.parseInt(parent_dealer_id));
				}
			}
			else
			{
				pstmt.setString(5, department.getParent_dealer_id());
			}
			pstmt.setString(6, department.getArea_code());
			pstmt.setString(7, department.getRegion_code());
			pstmt.setInt(8, department.getDepartment_level());

			// Only the declared SQL type of the result code depends on the db type; it is read
			// back with getInt either way.
			if (dbPool.getDbType() == 1)
			{
				pstmt.registerOutParameter(9, java.sql.Types.INTEGER);
			}
			else
			{
				pstmt.registerOutParameter(9, java.sql.Types.NUMERIC);
			}
			pstmt.registerOutParameter(10, java.sql.Types.VARCHAR);
			pstmt.executeUpdate();

			// Outputs can be read only after executeUpdate has run the procedure.
			int code = pstmt.getInt(9);
			String prompt = pstmt.getString(10);
			// A negative code is the procedure's way of refusing the insert; its message becomes
			// the SysException text, so the caller sees the database's prompt.
			if (code < 0)
			{
				throw new SysException(prompt);
			}
		}
		catch (SQLException ex)
		{
			// Database errors are rethrown as SysException carrying only the message, so the
			// original SQLException and its stack are not kept.
			throw new SysException(ex.getMessage());
		}
		finally
		{
			try
			{
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			}
			catch (SQLException ex)
			{
				// An exception thrown from finally replaces any exception already propagating from
				// the try or catch, so a close failure can hide the earlier error.
				throw new SysException(ex.getMessage());
			}
		}
	}

	/**
	 * Updates a department through bm_department_update_proc; the department_level field is not
	 * passed, and the outcome is checked as in insertDepartment.
	 */
	public static void updateDepartment(Department department)
			throws SysException
	{
		DBPool dbPool = null;
		Connection conn = null;
		CallableStatement pstmt = null;
		ResultSet rest = null;

		String SqlText = "{call bm_department_update_proc (?, ?, ?, ?, ?, ?, ?, ?, ?,?)}";

		try
		{
			dbPool = dbPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareCall(SqlText);
			pstmt.setString(1, department.getCity_code());
			pstmt.setInt(2, department.getDealer_kind());
			// For db type 2 both the dealer id (position 3) and the parent id (position 6) are
			// bound as ints, with an empty parent becoming 0; otherwise both are bound as strings.
			// Setting positions out of order is allowed in JDBC.
			if (dbPool.getDbType() == 2)
			{
				pstmt.setInt(3, Integer.parseInt(department.getDealer_id()));
				String parent_dealer_id = department.getParent_dealer_id();
				if (parent_dealer_id.intern() == "".intern())
				{
					pstmt.setInt(6, 0);
				}
				else
				{
					pstmt.setInt(6, Integer.parseInt(parent_dealer_id));
				}
			}
			else
			{
				pstmt.setString(3, department.getDealer_id());
				pstmt.setString(6, department.getParent_dealer_id());
			}
			pstmt.setString(4, department.getDealer_name());
			pstmt.setString(5, department.getRemark());
			pstmt.setString(7, department.getArea_code());
			pstmt.setString(8, department.getRegion_code());

			if (dbPool.getDbType() == 1)
			{
				pstmt.registerOutParameter(9, java.sql.Types.INTEGER);
			}
			else
			{
				pstmt.registerOutParameter(9, java.sql.Types.NUMERIC);
			}
			pstmt.registerOutParameter(10, java.sql.Types.VARCHAR);

			pstmt.executeUpdate();

			// Output 9 is the result code and 10 the message; a negative code aborts with the
			// message as a SysException.
			int code = pstmt.getInt(9);
			String prompt = pstmt.getString(10);
			if (code < 0)
			{
				throw new SysException(prompt);
			}
		}
		catch (SQLException ex)
		{
			throw new SysException(ex.getMessage());
		}
		finally
		{
			try
			{
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			}
			catch (SQLException ex)
			{
				throw new SysException(ex.getMessage());
			}
		}
	}

	/**
	 * Deletes a department by city and id through bm_department_delete_proc, which has two inputs
	 * followed by a result code and a message.
	 */
	public static void deleteDepartment(String city_code, String dealer_id)
			throws SysException
	{
		DBPool dbPool = null;
		Connection conn = null;
		CallableStatement pstmt = null;
		ResultSet rest = null;

		String SqlText = "{call bm_department_delete_proc (? ,? ,? ,?)}";

		try
		{
			dbPool = dbPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareCall(SqlText);
			pstmt.setString(1, city_code);
			// The id is bound as a string whatever the db type, unlike in the update and insert
			// paths.
			pstmt.setString(2, dealer_id);
			if (dbPool.getDbType() == 1)
			{
				pstmt.registerOutParameter(3, java.sql.Types.INTEGER);
			}
			else
			{
				pstmt.registerOutParameter(3, java.sql.Types.NUMERIC);
			}
			pstmt.registerOutParameter(4, java.sql.Types.VARCHAR);
			pstmt.executeUpdate();

			int code = pstmt.getInt(3);
			String prompt = pstmt.getString(4);

			// Prints the procedure's code and message to standard output before checking the code,
			// so the output appears for successful and refused deletes alike.
			System.out.println("Dev Test Department code="
					+ String.valueOf(code) + "prompt=" + prompt);
			if (code < 0)
			{
				throw new SysException(prompt);
			}
		}
		catch (SQLException ex)
		{
			throw new SysException(ex.getMessage());
		}
		finally
		{
			try
			{
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			}
			catch (SQLException ex)
			{
				throw new SysException(ex.getMessage());
			}
		}
	}

	/**
	 * Lists the dealer ids of one city through getDepartment(city_code) and prints one per line.
	 */
	public static void main(String[] args)
	{
		DepartmentCollection dc = DepartmentMaint.getDepartment("00001000");
		// getDepartment returns null after a database error, in which case this loop throws
		// NullPointerException.
		for (int i = 0; i < dc.getRowCount(); i++)
		{
			System.out.println(dc.getDepartment(i).getDealer_id());
		}
	}
}
