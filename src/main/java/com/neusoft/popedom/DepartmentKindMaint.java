/*
 * Provides static create, read, update and delete operations on the bm_department_kind_t table,
 * mapping each row to a DepartmentKind with an integer kind and a name. Every method takes a
 * pooled connection from DBPool and runs one prepared statement. In its finally block it closes
 * the statement and any result set, then hands the connection back through disConn. SQL errors are
 * not thrown: they are logged through the shared SysLog and turned into a sentinel result, -1 for
 * the writes and null for the reads, so callers must check the return value.
 */
package com.neusoft.popedom;

import com.neusoft.common.DBPool;
import com.neusoft.common.SysLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DepartmentKindMaint {

    /**
     * Shared logger for all methods; each error entry records the class name, the method signature
     * as text, the source "server" and the exception message.
     */
    private static final SysLog sysLog=
        SysLog.getInstance(new Long(40L));
    private static final String className=DepartmentKindMaint.class.getName();

    /**
     * Inserts one row and returns the driver's update count, normally 1, or -1 if any SQL step
     * failed. The statement names no columns, so it binds kind then name by position and relies on
     * the table having exactly those two columns in that order. A duplicate kind is rejected only
     * if the table enforces uniqueness, and then it comes back as -1.
     */
    public static int insertDepartmentKind(DepartmentKind departmentkind)
    {
        DBPool dbPool = null;
        Connection conn = null ;
        PreparedStatement pstmt = null ;
        ResultSet rest = null ;
        int ret = 0 ;
        String SqlText = "insert into bm_department_kind_t values(?, ?) ";
        try
        {
            dbPool = DBPool.getInstance();
            // The connection is borrowed from the pool and is handed back through disConn in the
            // finally block, whether or not the statement succeeded.
            conn = dbPool.getConn(40);
            pstmt = conn.prepareStatement(SqlText);
            pstmt.setInt(1, departmentkind.getKind());
            pstmt.setString(2, departmentkind.getName());
            ret = pstmt.executeUpdate();
        }
        catch(SQLException e)
        {
            sysLog.error(className,
                         "insertDepartmentKind(DepartmentKind departmentkind)",
                         "server",
                         e.getMessage(),
                         SysLog.BY_SERVER);
            // -1 can never be a real update count, so it separates a failure from 0, which means
            // the statement ran but changed no row.
            ret = -1;
        }
        finally
        {
            try{
                if (rest != null)
                    rest.close();
                if (pstmt != null)
                    pstmt.close();
                // Returning the connection after the statement is closed keeps the statement's
                // connection open while it is being closed.
                dbPool.disConn(conn);
            } catch (SQLException se){
                sysLog.error(className,
                             "insertDepartmentKind(DepartmentKind departmentkind)",
                             "server",
                             se.getMessage(),
                             SysLog.BY_SERVER);
            }
        }
        return ret;
    }

    /**
     * Deletes every row whose kind matches and returns how many were removed, so 0 means no such
     * kind and -1 means a SQL error; for example, deleting kind 3 when one such row exists returns
     * 1.
     */
    public static int deleteDepartmentKind(int kind)
    {
        DBPool dbPool = null;
        Connection conn = null ;
        PreparedStatement pstmt = null ;
        ResultSet rest = null ;
        int ret = 0 ;
        String SqlText = "delete from bm_department_kind_t where kind = ?  ";
        try
        {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            pstmt = conn.prepareStatement(SqlText);
            pstmt.setInt(1, kind);
            ret = pstmt.executeUpdate();
        }
        catch(SQLException e)
        {
            // The message embeds the actual kind, so the log shows which row failed, whereas
            // insert and update log only their signatures.
            sysLog.error(className,
                         "deleteDepartmentKind(" + String.valueOf(kind) + ")",
                         "server",
                         e.getMessage(),
                         SysLog.BY_SERVER);
            ret = -1;
        }
        finally
        {
            try{
                if (rest != null)
                    rest.close();
                if (pstmt != null)
                    pstmt.close();
                dbPool.disConn(conn);
            } catch (SQLException se){
                sysLog.error(className,
                             "deleteDepartmentKind(" + String.valueOf(kind) + ")",
                             "server",
                             se.getMessage(),
                             SysLog.BY_SERVER);
            }
        }
        return ret;
    }

    /**
     * Renames the row keyed by the object's kind; the kind itself cannot be changed this way.
     * Returns the update count, 0 when no row has that kind, or -1 on error.
     */
    public static int updateDepartmentKind(DepartmentKind departmentkind)
    {
        DBPool dbPool = null;
        Connection conn = null ;
        PreparedStatement pstmt = null ;
        ResultSet rest = null ;
        int ret = 0 ;
        String SqlText = "update bm_department_kind_t set name = ? where kind = ?  ";
        try
        {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            pstmt = conn.prepareStatement(SqlText);
            // Placeholder 1 is the new name and placeholder 2 is the kind in the where clause, so
            // the binding order here is the reverse of the SQL order but matches it by index.
            pstmt.setInt(2, departmentkind.getKind());
            pstmt.setString(1, departmentkind.getName());
            ret = pstmt.executeUpdate();
        }
        catch(SQLException e)
        {
            sysLog.error(className,
                         "updateDepartmentKind(DepartmentKind departmentkind)",
                         "server",
                         e.getMessage(),
                         SysLog.BY_SERVER);
            ret = -1;
        }
        finally
        {
            try{
                if (rest != null)
                    rest.close();
                if (pstmt != null)
                    pstmt.close();
                dbPool.disConn(conn);
            } catch (SQLException se){
                sysLog.error(className,
                             "updateDepartmentKind(DepartmentKind departmentkind)",
                             "server",
                             se.getMessage(),
                             SysLog.BY_SERVER);
            }
        }
        return ret;
    }

    /**
     * Looks up one kind and returns it, or null both when no row matches and when the query fails,
     * so a caller cannot tell those two cases apart without reading the log.
     */
    public static DepartmentKind getDepartmentKind(int kind)
    {
        DepartmentKind departmentKind = null;
        DBPool dbPool = null;
        Connection conn = null ;
        PreparedStatement pstmt = null ;
        ResultSet rest = null ;
        String sql = "select * from bm_department_kind_t where kind = ? ";
        try
        {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, kind);
            rest = pstmt.executeQuery();
            // A fresh object is built for each row, so if several rows share the kind, the last
            // one read is returned.
            while(rest.next()){
                departmentKind = new DepartmentKind();
                departmentKind.setKind(rest.getInt("kind"));
                departmentKind.setName(rest.getString("name"));
            }
        }
        catch(SQLException e)
        {
            sysLog.error(className,
                         "getDepartmentKind(" + String.valueOf(kind) + ")",
                         "server",
                         e.getMessage(),
                         SysLog.BY_SERVER);
            departmentKind = null;
        }
        finally
        {
            try{
                if (rest != null)
                    rest.close();
                if (pstmt != null)
                    pstmt.close();
                dbPool.disConn(conn);
            } catch (SQLException se){
                sysLog.error(className,
                             "getDepartmentKind(" + String.valueOf(kind) + ")",
                             "server",
                             se.getMessage(),
                             SysLog.BY_SERVER);
            }
        }
        return departmentKind;
    }

    /**
     * Loads every row into a new collection in the order the database returns them, with no
     * sorting. An empty table gives an empty collection, while a SQL error discards any rows
     * already added and returns null.
     */
    public static DepartmentKindCollection getDepartmentKind()
    {
        DepartmentKindCollection departmentKindCollection = new DepartmentKindCollection();
        DBPool dbPool = null;
        Connection conn = null ;
        PreparedStatement pstmt = null ;
        ResultSet rest = null ;
        String Sql = "select * from bm_department_kind_t ";
        try
        {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            pstmt = conn.prepareStatement(Sql);
            rest = pstmt.executeQuery();
            while(rest.next()){
                DepartmentKind departmentKind = new DepartmentKind();
                departmentKind.setKind(rest.getInt("kind"));
                departmentKind.setName(rest.getString("name"));
                departmentKindCollection.addDepartmentKind(departmentKind);
            }
        }
        catch(SQLException e)
        {
            sysLog.error(className,
                         "getDepartmentKind()",
                         "server",
                         e.getMessage(),
                         SysLog.BY_SERVER);
            departmentKindCollection = null;
        }
        finally
        {
            try{
                if (rest != null)
                    rest.close();
                if (pstmt != null)
                    pstmt.close();
                dbPool.disConn(conn);
            } catch (SQLException se){
                sysLog.error(className,
                             "getDepartmentKind()",
                             "server",
                             se.getMessage(),
                             SysLog.BY_SERVER);
            }
        }
        return departmentKindCollection;
    }

    /**
     * Prints a marker and runs the full query once; the result is discarded, so only a log entry
     * shows whether the query failed.
     */
    public static void main(String[] args) {
        System.out.println("Ok");
        getDepartmentKind();
    }
}
