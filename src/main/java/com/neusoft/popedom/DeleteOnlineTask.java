package com.neusoft.popedom;

import java.util.TimerTask;

/**
 * Timer task that, when run, passes its stored list id to BoardListMaint.deleteInvalidBoardList.
 */
class DeleteOnlineTask extends TimerTask

{

	private int list_id;

	public DeleteOnlineTask(int list_id)

	{

		this.list_id = list_id;

	}

	public void run()

	{

		BoardListMaint.deleteInvalidBoardList(list_id);

	}

}
