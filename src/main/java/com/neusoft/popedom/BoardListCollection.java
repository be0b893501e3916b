/*
 * Wraps ObjectCollection to hold BoardList records, with typed add and get methods and a way to
 * find a record's position by list_id.
 */
package com.neusoft.popedom;

import com.neusoft.common.ObjectCollection;

public class BoardListCollection extends ObjectCollection{
  public BoardListCollection() {
  }

  public void addBoardList(
      BoardList boardList){
    addElement(boardList);
  }

  public BoardList getBoardList(int index){
    return (BoardList)getElement(index);
  }


  /**
   * Scans from index 0 and returns the first matching position, so with duplicate ids the earliest
   * one wins; returns -1 when no record matches.
   */
  public int getIndex(int list_id){

	  for(int i=0; i<this.getRowCount()  ; i++ ){
		BoardList info = this.getBoardList(i);
		if(info.getList_id() == list_id){
			return i ;
		}
	  }
	  return -1;
  }
}
