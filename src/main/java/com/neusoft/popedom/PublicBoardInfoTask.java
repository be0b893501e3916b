/*
 * Timer task that, each time it fires, calls BoardListMaint.publicBoardListInfo with the list id
 * fixed at construction.
 */
package com.neusoft.popedom;

import java.util.TimerTask;

/**
 * 自动更新公告定时器
 *
 */

class PublicBoardInfoTask extends TimerTask {
	private int list_id ;

	public PublicBoardInfoTask(int list_id){
		this.list_id = list_id;
	}
	
	public void run() {
		BoardListMaint.publicBoardListInfo(list_id);
	}
}
