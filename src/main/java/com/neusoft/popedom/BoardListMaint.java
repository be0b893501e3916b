/*
 * Keeps two static in-memory lists of board notices, loaded lazily from bm_board_list_t: published
 * ones (public_flag 1) and pending ones (public_flag 0), each limited to rows whose invalid_time
 * is still ahead. One shared Timer holds the lifecycle: every pending notice gets a publish task
 * at its valid time, and every online notice gets an expiry task at its invalid time.
 * publicBoardListInfo moves a notice from the pending list to the online list and schedules its
 * expiry task, and deleteInvalidBoardList drops it from the online list. Each state change is also
 * written to the database through bm_update_board_list_p, and new notices go through
 * bm_new_board_list_p. getPrivateBoardListColl is a separate per-account query that then marks
 * unread rows as read.
 */
package com.neusoft.popedom;

import com.neusoft.common.DBPool;
import com.neusoft.common.Procedure;
import com.neusoft.common.ProcedureArgument;
import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Properties;
import java.util.Timer;

/**
 * 公告信息维护类
 */
public class BoardListMaint{
	/**日志*/
	private final static SysLog sysLog = SysLog.getInstance(new Long(40));
	/**类名用于日志*/
	private final static String className = BoardListMaint.class.getName();
	/**计时器*/
	private static Timer boardListTimer = new Timer();
	/**在线公告信息集合*/
	private static BoardListCollection onlineBoardListColl = null;
	/**待审公告信息集合*/
	private static BoardListCollection waitBoardListColl = null;
	/**用于日志*/
	private static void log(int type,String method,String msg){
		// Type 1 logs at debug level, 2 at info and 3 at error; any other value writes nothing.
		if(type == 1){
			sysLog.debug(className,method,"debuguser",msg,SysLog.BY_SERVER);
		}else if(type == 2){
			sysLog.info(className,method,"server",msg,SysLog.BY_SERVER);
		}else if(type == 3){
			sysLog.error(className,method,"server",msg,SysLog.BY_SERVER);
		}
	}
	/**空值过滤*/
	private static String nvl(String value){
		if (value == null){
			return "";
		}else{
			return value;
		}
	}
	/**
	 * 获取在线公告集合
	 */
	public static BoardListCollection getOnlineBoardListColl(){
		// The first call runs the query below, which also schedules an expiry task for each row it
		// loads.
		if (onlineBoardListColl == null){
			setOnlineBoardListColl();
		}
		// 加载失败时返回空集合但不缓存，下次调用重新加载
		return onlineBoardListColl == null ? new BoardListCollection() : onlineBoardListColl;
	}
	/**
	 * 设置在线公告信息集合
	 */
	private static void setOnlineBoardListColl(){
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		// Expired rows stay in the table but never enter the cache, because the comparison uses
		// the database clock through sysdate.
		String sql = "select * from bm_board_list_t where public_flag = 1 and invalid_time > sysdate";
		// The collection is assigned before the query runs; a failed query sets it back to null,
		// so the next call to getOnlineBoardListColl loads it again.
		onlineBoardListColl = new BoardListCollection();
		try{
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(sql);
			rest = pstmt.executeQuery();
			while(rest.next()){
				BoardList boardList = new BoardList();
				boardList.setList_id(rest.getInt("list_id"));
				boardList.setCreate_person(rest.getString("create_person"));
				// Date columns are read with getObject and stored as text by
				// SysMaint.stringDateTime; the scheduling methods later turn that text back into a
				// time with SysMaint.dateString.
				boardList.setCreate_date(SysMaint.stringDateTime(rest.getObject("create_date")));
				boardList.setInfo(rest.getString("info"));
				boardList.setInfo_level(rest.getInt("info_level"));
				boardList.setTarget(rest.getString("target"));
				boardList.setPublic_flag(rest.getInt("public_flag"));
				boardList.setPublic_time(SysMaint.stringDateTime(rest.getObject("public_time")));
				boardList.setValid_time(SysMaint.stringDateTime(rest.getObject("valid_time")));
				boardList.setInvalid_time(SysMaint.stringDateTime(rest.getObject("invalid_time")));
				// Right after a row is cached, an expiry task is scheduled for its invalid_time,
				// so each cached online notice has a pending removal.
				onlineBoardListColl.addBoardList(boardList);
				//已发布公告消息启动计时器
				scheduleDeleteInvalidBoardList(boardList.getList_id(),boardList.getInvalid_time());
			}
		}catch(java.sql.SQLException e){
			log(3,"设置在线信息","查询SQL 错误: " + e.getMessage());
			onlineBoardListColl = null;
		}finally {
			try{
				if (rest != null){rest.close();}			
				if (pstmt != null){pstmt.close();}			
				// disConn runs in finally, so the pooled connection is handed back whether the
				// query succeeded or threw.
				dbPool.disConn(conn);
			}catch(java.sql.SQLException e){
				log(3,"设置在线信息","关闭数据库对象错误: " + e.getMessage());
			}					
		}
	}
	/**
	 * 删除过期公告信息
	 */
	public static synchronized void deleteInvalidBoardList(int list_id){
		// The getter is used here rather than the field, so a cache dropped by a failed load is
		// rebuilt before the lookup.
		BoardListCollection onlineBoardListColl = getOnlineBoardListColl();
		int index = onlineBoardListColl.getIndex(list_id);
		// A notice that is not in the online list is ignored and the database is not touched, so a
		// task that fires late, or a second time for the same id, does nothing.
		if (index >= 0){
			onlineBoardListColl.removeElement(index);
			//将消息状态更新为过期
			Procedure updateBoardList = updateBoardList();
			// Argument 0 is List_id and argument 1 is Update_flag, in the order updateBoardList()
			// adds them; INVALID is the flag written for an expired notice.
			updateBoardList.setArgumentValueByIndex(0,String.valueOf(list_id));
			updateBoardList.setArgumentValueByIndex(1,String.valueOf(BoardList.INVALID));
			Properties result = null;
			try {
				result = updateBoardList.execute();
			} catch(java.sql.SQLException e){
				log(3,"发布信息","发布信息失败: " + e.getMessage());
			}
			// If the procedure threw, the error has already been logged, and the in-memory removal
			// above stands even though the table was not updated.
			if (result == null){
				return;
			}
			// A negative Code means the procedure reported a failure, and its text comes back in
			// Msg.
			int code = Integer.parseInt(result.getProperty("Code"));
			if (code < 0){
				log(3,"发布信息",result.getProperty("Msg"));
			}
		}
	}
	/**
	 * 设定删除公告信息Job(设定公告定时过期)
	 */
	public static void scheduleDeleteInvalidBoardList(int list_id,String date){
	    // The task carries only the list id; the stored text time is turned by SysMaint.dateString
	    // into the time at which Timer.schedule fires it.
	    DeleteOnlineTask deleteOnlineTask = new DeleteOnlineTask(list_id);
	    boardListTimer.schedule(deleteOnlineTask,SysMaint.dateString(date));
	}
	/**
	 * 获取待审核公告集合
	 */
	public static BoardListCollection getWaitBoardListColl(){
		// The first call loads pending rows and schedules a publish task for each one at its valid
		// time.
		if (waitBoardListColl == null){
			setWaitBoardListColl();
		}
		// 加载失败时返回空集合但不缓存，下次调用重新加载
		return waitBoardListColl == null ? new BoardListCollection() : waitBoardListColl;
	}
	/**
	 * 初始化等待公告信息列表
	 */
	private static void setWaitBoardListColl(){
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		// A pending row whose valid_time has already passed is still loaded, and its publish task
		// is scheduled for that past time.
		String sql = "select * from bm_board_list_t where public_flag = 0 and invalid_time > sysdate";
		// As with the online list, an SQL failure sets this back to null so that it is reloaded.
		waitBoardListColl = new BoardListCollection();
		try{
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(sql);
			rest = pstmt.executeQuery();
			while(rest.next()){
				BoardList boardList = new BoardList();
				boardList.setList_id(rest.getInt("list_id"));
				boardList.setCreate_person(rest.getString("create_person"));
				boardList.setInfo(rest.getString("info"));
				boardList.setInfo_level(rest.getInt("info_level"));
				boardList.setTarget(rest.getString("target"));
				boardList.setPublic_flag(rest.getInt("public_flag"));
				boardList.setCreate_date(SysMaint.stringDateTime(rest.getObject("create_date")));
				boardList.setPublic_time(SysMaint.stringDateTime(rest.getObject("public_time")));
				boardList.setValid_time(SysMaint.stringDateTime(rest.getObject("valid_time")));
				boardList.setInvalid_time(SysMaint.stringDateTime(rest.getObject("invalid_time")));
				// Each pending row is scheduled for publishing right after it is cached.
				waitBoardListColl.addBoardList(boardList);
				//待发布公告消息启动计时器
				schedulePublicBoardListInfo(boardList.getList_id(),boardList.getValid_time());
			}
		}catch(java.sql.SQLException e){
			log(3,"初始化等待公告信息","SQL 执行失败: " + e.getMessage());
			waitBoardListColl = null;
		}finally {
			try{
				if (rest != null){rest.close();}			
				if (pstmt != null){pstmt.close();}			
				dbPool.disConn(conn);
			}catch(java.sql.SQLException e){
				log(3,"初始化等待公告信息","断开连接失败: " + e.getMessage());
			}					
		}
	}
	/**
	 * 创建新公告信息
	 */
	public static void newBoardListInfo(String create_person,String info,int info_level,String target,String valid_time,String invalid_time,int public_flag) throws SysException{
		//得到待审核公告信息集合
		BoardListCollection waitBoardListColl = getWaitBoardListColl();
		//调用过程
		Procedure newBoardList = newBoardList();
		// These indexes follow the order of the arguments in newBoardList(): 0 Create_person, 1
		// Info, 2 Info_level, 3 Target, 4 Valid_time and 5 Invalid_time; the last three arguments
		// there are outputs.
		newBoardList.setArgumentValueByIndex(0,create_person);
		newBoardList.setArgumentValueByIndex(1,info);
		newBoardList.setArgumentValueByIndex(2,String.valueOf(info_level));
		newBoardList.setArgumentValueByIndex(3,target);
		// A notice created with PUBLICED is sent with the current time as its valid time; for any
		// other flag the caller's valid_time string is passed unchanged.
		if (public_flag == BoardList.PUBLICED){
			newBoardList.setArgumentValueByIndex(4,SysMaint.stringDateTime(SysMaint.today()));
		}else{
			newBoardList.setArgumentValueByIndex(4,valid_time);
		}
		newBoardList.setArgumentValueByIndex(5,invalid_time);
		Properties result = null;
		int list_id;
		try {
			result = newBoardList.execute();
		} catch(java.sql.SQLException e){
			log(3,"newBoardListInfo 过程","过程执行失败: " + e.getMessage());
			// On a procedure exception nothing is cached or scheduled, and the caller gets the error.
			throw new SysException("过程执行失败: " + e.getMessage());
		}
		// List_id is parsed before Code is checked, so the procedure must return a numeric List_id
		// even when it fails, or parseInt throws NumberFormatException.
		list_id = Integer.parseInt(result.getProperty("List_id"));
		int code = Integer.parseInt(result.getProperty("Code"));
		if (code < 0){
			// A negative code (for example a time that does not parse) is logged and thrown, so
			// nothing is cached or scheduled for the rejected notice.
			log(3,"newBoardListInfo 过程","过程执行失败: " + result.getProperty("Prompt"));
			throw new SysException(result.getProperty("Prompt"));
		}
		//将等待信息加入待审公告信息集合
		BoardList boardList = new BoardList();
		boardList.setList_id(list_id);
		boardList.setCreate_person(create_person);
		boardList.setCreate_date(SysMaint.stringDateTime(SysMaint.today()));
		boardList.setTarget(target);
		boardList.setInfo(info);
		boardList.setInfo_level(info_level);
		if (public_flag == BoardList.PUBLICED){
			boardList.setValid_time(SysMaint.stringDateTime(SysMaint.today()));
		}else{
			boardList.setValid_time(valid_time);
		}
		boardList.setInvalid_time(invalid_time);
		// Whatever public_flag was passed, the cached entry starts in the pending list as CREATED
		// and moves online only when publicBoardListInfo runs for its id.
		boardList.setPublic_flag(BoardList.CREATED);
		waitBoardListColl.addBoardList(boardList);
		//设定公告消息发布Job
		if (public_flag == BoardList.PUBLICED){
			// An immediate notice is scheduled two seconds ahead rather than at once: created at
			// 10:00:00, its publish task fires at 10:00:02, after it has already been added to the
			// pending list above.
			schedulePublicBoardListInfo(list_id,SysMaint.stringDateTime(SysMaint.dateAdd(SysMaint.today(),Calendar.SECOND,2)));
		}else{
			// Otherwise the caller's valid_time text sets the publish time, parsed by
			// SysMaint.dateString.
			schedulePublicBoardListInfo(list_id,valid_time);
		}
	}
	/**
	 * 发布公告信息
	 */
	public static void publicBoardListInfo(int list_id){
		//得到在线公告消息集合
		BoardListCollection onlineBoardListColl = getOnlineBoardListColl();
		//得到待审公告信息集合
		BoardListCollection waitBoardListColl = getWaitBoardListColl();
		//得到数组索引
		int index = waitBoardListColl.getIndex(list_id);
		// If list_id is not pending (for example, it was deleted by deleteWaitBoardListInfo before
		// its timer fired), index is negative, getBoardList returns null and there is nothing to
		// publish; throwing here would end the timer thread and every task scheduled on it.
		BoardList boardList = waitBoardListColl.getBoardList(index);
		if (boardList == null){
			return;
		}
		//设置公告消息发布时间
		boardList.setPublic_time(SysMaint.stringDateTime(SysMaint.today()));
		//加入在线公告消息集合
		onlineBoardListColl.addBoardList(boardList);
		//设定消息过期Job
		scheduleDeleteInvalidBoardList(boardList.getList_id(),boardList.getInvalid_time());
		//从待审列表删除信息
		waitBoardListColl.removeElement(index);
		//将消息状态更新为已发布
		Procedure updateBoardList = updateBoardList();
		// The move to the online list, the expiry scheduling and the removal by the index found
		// earlier all happen before this update. A failed procedure therefore leaves the notice
		// online in memory and only logs the error. The pending list must not change between
		// getIndex and removeElement, or the wrong entry is removed.
		updateBoardList.setArgumentValueByIndex(0,String.valueOf(list_id));
		updateBoardList.setArgumentValueByIndex(1,String.valueOf(BoardList.PUBLICED));
		Properties result = null;
		try{
			result = updateBoardList.execute();
		}catch(java.sql.SQLException e){
			log(3,"发布信息","发布信息失败: " + e.getMessage());
		}
		if (result == null){
			return;
		}
		int code = Integer.parseInt(result.getProperty("Code"));
		if (code < 0){
			log(3,"发布信息",result.getProperty("Msg"));
		}
	}
	/**
	 * 删除等待信息
	 */
	public static void deleteWaitBoardListInfo(String account,int list_id) throws SysException{
		//得到待审核公告信息集合
		BoardListCollection waitBoardListColl = getWaitBoardListColl();
		int index = waitBoardListColl.getIndex(list_id);
		BoardList boardList = waitBoardListColl.getBoardList(index);
		if (boardList == null){
			throw new SysException("信息未找到");
		}
		// The comparison is by reference on interned strings, which matches exactly when the
		// contents are equal; a null creator or a null account throws NullPointerException.
		if (boardList.getCreate_person().intern() != account.intern()){
			throw new SysException("非原发布人无权删除该信息!");
		}
		//将消息状态更新为过期(不再发布)，成功后再从待审列表删除；已设定的发布Job执行时找不到该信息，不再发布
		Procedure updateBoardList = updateBoardList();
		updateBoardList.setArgumentValueByIndex(0,String.valueOf(list_id));
		updateBoardList.setArgumentValueByIndex(1,String.valueOf(BoardList.INVALID));
		Properties result = null;
		try{
			result = updateBoardList.execute();
		}catch(java.sql.SQLException e){
			log(3,"删除等待信息","删除信息失败: " + e.getMessage());
			throw new SysException("删除信息失败: " + e.getMessage());
		}
		// Unlike the other update paths, a negative Code here is thrown to the caller with the
		// procedure's Msg rather than only logged, and the entry stays in the pending list.
		if (Integer.parseInt(result.getProperty("Code")) < 0){
			throw new SysException(result.getProperty("Msg"));
		}
		waitBoardListColl.removeElement(index);
	}
	/**
	 * 设定发布公告消息Job
	 */
	public static void schedulePublicBoardListInfo(int list_id,String date){
	    // Publish and expiry tasks share one Timer, so all of them run one after another on its
	    // single background thread.
	    PublicBoardInfoTask publicBoardInfoTask = new PublicBoardInfoTask(list_id);
	    boardListTimer.schedule(publicBoardInfoTask,SysMaint.dateString(date));
	}
	/**
	 * 新建公告过程
	 */
	private static Procedure newBoardList(){
		// A new Procedure is built on each call. The order in which arguments are added sets the
		// indexes used with setArgumentValueByIndex, and the OUT values List_id, Code and Prompt
		// are read by name from the Properties that execute() returns.
		Procedure procedure = new Procedure("bm_new_board_list_p",40);
		procedure.addProcedureArgument(new ProcedureArgument("Create_person",ProcedureArgument.VARCHAR2_TYPE,ProcedureArgument.IN));
		procedure.addProcedureArgument(new ProcedureArgument("Info",ProcedureArgument.VARCHAR2_TYPE,ProcedureArgument.IN));
		procedure.addProcedureArgument(new ProcedureArgument("Info_level",ProcedureArgument.INTEGER_TYPE,ProcedureArgument.IN));
		procedure.addProcedureArgument(new ProcedureArgument("Target",ProcedureArgument.VARCHAR2_TYPE,ProcedureArgument.IN));
		procedure.addProcedureArgument(new ProcedureArgument("Valid_time",ProcedureArgument.VARCHAR2_TYPE,ProcedureArgument.IN));
		procedure.addProcedureArgument(new ProcedureArgument("Invalid_time",ProcedureArgument.VARCHAR2_TYPE,ProcedureArgument.IN));
		procedure.addProcedureArgument(new ProcedureArgument("List_id",ProcedureArgument.INTEGER_TYPE,ProcedureArgument.OUT));
		procedure.addProcedureArgument(new ProcedureArgument("Code",ProcedureArgument.VARCHAR2_TYPE,ProcedureArgument.OUT));
		procedure.addProcedureArgument(new ProcedureArgument("Prompt",ProcedureArgument.VARCHAR2_TYPE,ProcedureArgument.OUT));
		return procedure;
	}
	/**
	 * 更新公告状态过程
	 */
	private static Procedure updateBoardList(){
		// Index 0 takes the list id and index 1 the new flag, which is PUBLICED or INVALID as used
		// in this class; Code and Msg are read back from the result of execute().
		Procedure procedure = new Procedure("bm_update_board_list_p",40);
		procedure.addProcedureArgument(new ProcedureArgument("List_id",ProcedureArgument.INTEGER_TYPE,ProcedureArgument.IN));		
		procedure.addProcedureArgument(new ProcedureArgument("Update_flag",ProcedureArgument.INTEGER_TYPE,ProcedureArgument.IN));		
		procedure.addProcedureArgument(new ProcedureArgument("Code",ProcedureArgument.INTEGER_TYPE,ProcedureArgument.OUT));
		procedure.addProcedureArgument(new ProcedureArgument("Msg",ProcedureArgument.VARCHAR2_TYPE,ProcedureArgument.OUT));
		return procedure;
	}
	/**
	 * 设置个人公告信息已读过程
	 */
	private static Procedure readPrivateBoardList(){
		// Called only by getPrivateBoardListColl, to mark one account's copy of a notice as read.
		Procedure procedure = new Procedure("bm_read_private_board_list_p",40);
		procedure.addProcedureArgument(new ProcedureArgument("Account",ProcedureArgument.VARCHAR2_TYPE,ProcedureArgument.IN));		
		procedure.addProcedureArgument(new ProcedureArgument("List_id",ProcedureArgument.INTEGER_TYPE,ProcedureArgument.IN));		
		procedure.addProcedureArgument(new ProcedureArgument("Code",ProcedureArgument.INTEGER_TYPE,ProcedureArgument.OUT));
		procedure.addProcedureArgument(new ProcedureArgument("Msg",ProcedureArgument.VARCHAR2_TYPE,ProcedureArgument.OUT));
		return procedure;
	}
	/**
	 * 查询个人公告信息列表
	 */
	public static PrivateBoardListCollection getPrivateBoardListColl(String account,String beginTime,String endTime){
		// This collection is returned even after an SQL error, holding whatever rows were read
		// before the failure.
		PrivateBoardListCollection privateBoardListColl = new PrivateBoardListCollection();
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		StringBuffer sql = new StringBuffer();
		// The padding spaces keep words apart across the appended pieces. Rows match when
		// public_time falls between the two bound times, both ends included, and both times must
		// be text in the form 'yyyy-mm-dd hh24:mi:ss', for example '2003-02-09 00:00:10'.
		sql.append("select a.*,b.* from bm_board_list_t a,bm_private_board_list_t b\t\t");
		sql.append("where a.list_id = b.list_id                                            ");
		sql.append("\t  and b.account = ? and a.public_time between to_date(?,'yyyy-mm-dd hh24:mi:ss') and    ");
		sql.append("\t  \t  to_date(?,'yyyy-mm-dd hh24:mi:ss')                            ");
		try{
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(sql.toString());
			// Bind order follows the placeholders: account, then the start time, then the end
			// time.
			pstmt.setString(1,account);
			pstmt.setString(2,beginTime);
			pstmt.setString(3,endTime);
			rest = pstmt.executeQuery();
			while(rest.next()){
				//BOARDLIST对象
				BoardList boardList = new BoardList();
				boardList.setList_id(rest.getInt("list_id"));
				boardList.setCreate_person(rest.getString("create_person"));
				boardList.setCreate_date(SysMaint.stringDateTime(rest.getObject("create_date")));
				boardList.setInfo(rest.getString("info"));
				boardList.setInfo_level(rest.getInt("info_level"));
				boardList.setTarget(rest.getString("target"));
				boardList.setPublic_flag(rest.getInt("public_flag"));
				boardList.setPublic_time(SysMaint.stringDateTime(rest.getObject("public_time")));
				boardList.setValid_time(SysMaint.stringDateTime(rest.getObject("valid_time")));
				boardList.setInvalid_time(SysMaint.stringDateTime(rest.getObject("invalid_time")));
				//PRIVATEBOARDLIST对象
				PrivateBoardList privateBoardList = new PrivateBoardList();
				// The account comes from the argument rather than from the row; read_flag and
				// read_date come from the joined private table.
				privateBoardList.setAccount(account);
				privateBoardList.setRead_flag(rest.getInt("read_flag"));
				privateBoardList.setRead_date(SysMaint.stringDateTime(rest.getObject("read_date")));
				privateBoardList.setBoardList(boardList);
				//添加入集合
				privateBoardListColl.addPrivateBoardList(privateBoardList);
			}
		}catch(java.sql.SQLException e){
			log(3,"个人公告信息查询","SQL 执行失败: " + e.getMessage());
		}finally {
			try{
				if (rest != null){rest.close();}			
				if (pstmt != null){pstmt.close();}			
				dbPool.disConn(conn);
			}catch(java.sql.SQLException e){
				log(3,"个人公告信息查询","断开连接失败: " + e.getMessage());
			}					
		}
		//将未读消息改为已读
		for (int i=0;i<privateBoardListColl.getRowCount();i++){
			PrivateBoardList privateBoardList = privateBoardListColl.getPrivateBoardList(i);
			if (privateBoardList.getRead_flag() == 0){
				Procedure setRead = readPrivateBoardList();
				setRead.setArgumentValueByIndex(0,privateBoardList.getAccount());
				setRead.setArgumentValueByIndex(1,String.valueOf(privateBoardList.getBoardList().getList_id()));
				
				log(1,"待修改帐户",privateBoardList.getAccount());
				log(1,"待修改id",String.valueOf(privateBoardList.getBoardList().getList_id()));
				
				Properties result = null;
				try{
					// A failure for one row is logged and the loop goes on to the next row.
					result = setRead.execute();
					int code = Integer.parseInt(result.getProperty("Code"));
					if (code < 0){
						log(3,"设置已读公告信息","过程返回错误: " + result.getProperty("Msg"));						
					}
				}catch(java.sql.SQLException e){
					log(3,"设置已读公告信息","SQL执行失败: " + e.getMessage());
				}
			}
		}
		return privateBoardListColl;
	}
	public static void main(String args[]){
		// Queries one account over a fixed time window on a single day and prints how many rows
		// came back.
		PrivateBoardListCollection privateBoardColl = getPrivateBoardListColl("center","2003-02-09 00:00:10","2003-02-09 11:00:10");
		System.out.println(privateBoardColl.getRowCount());
	}
}
