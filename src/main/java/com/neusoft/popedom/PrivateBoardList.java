/*
 * Holds one account's view of a board notice: the account, a city code, the BoardList it refers
 * to, a read flag, and a read date kept as a string. An instance is built from all five values,
 * copied from another instance, or created empty and filled through setters. toString prints each
 * field on its own line.
 */
package com.neusoft.popedom;

/**
 *  信息：公告系统公告对象
 */
public class PrivateBoardList {
	private String account; 
	private String city_code; 
	private BoardList boardList; 
	private int read_flag; 
	private String read_date; 

	public PrivateBoardList() {
	}
	/**
	 *  构造方法 
	 */ 
	public PrivateBoardList(String account, String city_code, 
			BoardList boardList,int read_flag, String read_date) {
	  this.account = account; 
	  this.city_code = city_code;
	  this.boardList = boardList; 
	  this.read_flag = read_flag; 
	  this.read_date = read_date; 
	} 

	/**
	 *  拷贝构造方法 
	 */ 
	public PrivateBoardList(PrivateBoardList privateBoardList) {
    	// The copy is shallow: the new object shares the same BoardList instance, so changes made
    	// through one object are seen through the other.
    	if (this != privateBoardList) {
		  this.account = privateBoardList.account; 
		  this.city_code = privateBoardList.city_code; 
		  this.boardList = privateBoardList.boardList;
	      this.read_flag = privateBoardList.read_flag;
		  this.read_date = privateBoardList.read_date; 
    	} 
	} 
	
	/**
	 *  设置方法 
	 */
	public void setAccount(String account) { 
		 this.account=account; 
	}
	
	public void setCity_code(String city_code) { 
    	this.city_code=city_code; 
	}
	
	public void setBoardList(BoardList boardList) { 
    	this.boardList=boardList; 
	}
	
	public void setRead_flag(int read_flag) { 
    	this.read_flag=read_flag; 
	}
	
	public void setRead_date(String read_date) { 
    	this.read_date=read_date; 
	}
	
	
	/**
	 *  获取方法 
	 */
	public String getAccount() { 
		return account; 
	}
	
	public String getCity_code() { 
		return city_code; 
	}
    
	public BoardList getBoardList() { 
		return boardList; 
	}
    
	public int getRead_flag() { 
		return read_flag; 
	}
    
	public String getRead_date() { 
		return read_date; 
	}
	
	/**
	 *  打印方法
	 */
	public String toString(){
	   String ret = null; 
	   ret = "account = " + this.account + "\n";
	   ret += "city_code = " + this.city_code + "\n"; 
	   // boardList must be set before toString is called, because its toString is called directly;
	   // the other fields print as null when unset.
	   ret += "boardList = " + this.boardList.toString() + "\n";
	   ret += "read_flag = " + this.read_flag+ "\n";
	   ret += "read_date = " + this.read_date+ "\n";
	   return ret;
	}

}
