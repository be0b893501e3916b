/*
 * Static database access for the bm_sex_t table: add, delete or rename a sex entry, read one by
 * sex_kind, or read all rows into a SexCollection. Every method takes a pooled connection from
 * DBPool, runs one prepared statement and logs any SQLException through the shared SysLog
 * instance. In finally it closes the result set and statement before handing the connection back
 * with disConn. Write methods return the affected row count, or -1 when the statement failed, and
 * read methods return null on failure.
 */
package com.neusoft.popedom;

import com.neusoft.common.DBPool;
import com.neusoft.common.SysLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SexMaint
{
    private static final SysLog sysLog=SysLog.getInstance(new Long(40));
	private static final String className = SexMaint.class.getName();
/**
 * 新增性别
 *
 * @param sex 性别对象
 * @return 更新记录条数
 */
    public static int insertSex(Sex sex)
    {
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rest = null;
        // Stays 0 until executeUpdate returns its row count. The catch below replaces it with -1,
        // so a failure is never mistaken for zero rows.
        int result = 0;

        // With no column list, the two values fill the table's columns in their declared order, so
        // the first must be sex_kind and the second name.
        String SqlText = "insert bm_sex_t values(?, ?) ";

        try
        {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);

            pstmt = conn.prepareStatement(SqlText);

            pstmt.setInt(1,sex.getSex_kind());
            pstmt.setString(2,sex.getName());
            //result返回更新的记录条数
            result = pstmt.executeUpdate();
        }
        catch (SQLException e)
        {
			sysLog.error(className,"insertSex(Sex sex)","server",e.getMessage(),SysLog.BY_SERVER);
            result = -1;
        }
        finally
        {
            try
            {
                if (rest != null)
                    rest.close();
                if (pstmt != null)
                    pstmt.close();
                // Runs after success and failure alike, so the pooled connection goes back only
                // after the statement is closed. A close error is logged but does not change
                // result.
                dbPool.disConn(conn);
            }
            catch (SQLException e)
            {
				sysLog.error(className,"insertSex(Sex sex)","server",e.getMessage(),SysLog.BY_SERVER);
            }
        }
        return result;
    }

/**
 * 删除一个性别
 *
 * @param sex_kind 性别标识
 * @return 更新记录条数
 */
    public static int deleteSex(int sex_kind)
    {
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rest = null;
        int result = 0;

        // Deletes every row with this sex_kind. result is 0 when none exists, and that case is not
        // treated as an error.
        String SqlText = "delete from bm_sex_t where sex_kind = ?  ";

        try
        {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);

            pstmt = conn.prepareStatement(SqlText);
            pstmt.setInt(1,sex_kind);
            //result返回更新的记录条数
            result = pstmt.executeUpdate();
        }
        catch (SQLException e)
        {
			sysLog.error(className,"deleteSex("+String.valueOf(sex_kind)+")","server",e.getMessage(),SysLog.BY_SERVER);
            result = -1;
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
            catch (SQLException e)
            {
				sysLog.error(className,"deleteSex("+String.valueOf(sex_kind)+")","server",e.getMessage(),SysLog.BY_SERVER);
            }
        }
        return result;
    }

/**
 *更新一个性别
 *
 * @param sex 性别对象
 * @return 更新记录条数
 */
    public static int updateSex(Sex sex)
    {
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rest = null;
        int result = 0;

        String SqlText = "update bm_sex_t set name = ? "
                + "where sex_kind = ?  ";

        try
        {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);

            pstmt = conn.prepareStatement(SqlText);
            // Indices follow the placeholders in the SQL, where name is the first ? and sex_kind
            // the second, so the set calls run in reverse index order. Swapping the indices would
            // bind each value to the wrong column.
            pstmt.setInt(2,sex.getSex_kind());
            pstmt.setString(1,sex.getName());
            //result返回更新的记录条数
            result = pstmt.executeUpdate();
        }
        catch (SQLException e)
        {
			sysLog.error(className,"updateSex(Sex sex)","server",e.getMessage(),SysLog.BY_SERVER);
            result = -1;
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
            catch (SQLException e)
            {
				sysLog.error(className,"updateSex(Sex sex)","server",e.getMessage(),SysLog.BY_SERVER);
            }
        }
        return result;
    }
/**
 * 取得指定性别编号的性别对象
 *
 * @param sex_kind 性别标识
 * @return 性别对象
 */
    public static Sex getSex(int sex_kind)
    {
        Sex sex =null;
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rest = null;

        String sql = "select * from bm_sex_t where sex_kind = ? ";

        try
        {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);

            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1,sex_kind);
            rest = pstmt.executeQuery();

            // Each row overwrites sex, so with several matching rows the last one read is
            // returned. With no matching row, sex stays null.
            while (rest.next())
            {
                sex = new Sex();               
                sex.setSex_kind(rest.getInt("sex_kind"));
                sex.setName(rest.getString("name"));
            }
        }
        catch (SQLException e)
        {
			sysLog.error(className,"getSex("+String.valueOf(sex_kind)+")","server",e.getMessage(),SysLog.BY_SERVER);
            // A failed query also gives null, so callers can tell a missing sex_kind from a
            // database error only through the log.
            sex= null;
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
            catch (SQLException e)
            {
				sysLog.error(className,"getSex("+String.valueOf(sex_kind)+")","server",e.getMessage(),SysLog.BY_SERVER);
            }
        }
        return sex;
    }
	
	/**
	 * 取得所有性别对象
	 *
	 * @return 性别对象集合
	 */
	public static SexCollection getSex()
	{
		SexCollection sexCollection = new SexCollection();
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		// No ORDER BY is given, so rows reach the collection in whatever order the database
		// returns them.
		String Sql = "select * from bm_sex_t ";

		try
		{
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(40);

			pstmt = conn.prepareStatement(Sql);
			rest = pstmt.executeQuery();

			while (rest.next())
			{
				Sex sex = new Sex();
				sex.setSex_kind(rest.getInt("sex_kind"));
				sex.setName(rest.getString("name"));

				sexCollection.addSex(sex);
			}
		}
		catch (SQLException e)
		{
			sysLog.error(className,"getSex()","server",e.getMessage(),SysLog.BY_SERVER);
			// Rows added before the failure are dropped with the collection, and the caller gets
			// null rather than a partial list. An empty table still gives an empty, non-null
			// collection.
			sexCollection = null;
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
			catch (SQLException e)
			{
				sysLog.error(className,"getSex()","server",e.getMessage(),SysLog.BY_SERVER);
			}
		}
		return sexCollection;
	}

	/**
	 * Console check that prints the row count and then each row's sex_kind and name. It uses the
	 * result of getSex() directly, so it only runs through when that query succeeds.
	 */
	public static void main(String[] args)
	{
		SexCollection sc = getSex();
		Sex s = new Sex();
		System.out.println(sc.getRowCount());
		for (int i = 0; i < sc.getRowCount(); i++)
		{
			s = sc.getSex(i);
			System.out.println(i);                                                                                   
			System.out.println("sex_kind:       " + s.getSex_kind());
			System.out.println("name:           " + s.getName());
		}
	}
}
