/*
 * Typed wrapper over ObjectCollection that stores PersonLevel objects and finds them by position
 * or by level code.
 */
package com.neusoft.popedom;

import com.neusoft.common.ObjectCollection;

public class PersonLevelCollection extends ObjectCollection{

public PersonLevelCollection(){
}

public void addPersonLevel(PersonLevel personLevel){
	addElement(personLevel);
}

public PersonLevel getPersonLevel(int index){
	return (PersonLevel)getElement(index);
}

/**
 * Linear scan that returns the first element whose level code equals the argument, or null; an
 * element with a null level code throws NullPointerException.
 */
public PersonLevel getPersonLevel(String level_code){
	PersonLevel temppersonLevel = null;
	String tempLevel_code = null;
	for(int i = 0;i < getRowCount();i++ ){
		temppersonLevel = getPersonLevel(i);
		tempLevel_code = temppersonLevel.getLevel_code();
		if( tempLevel_code.equals(level_code)) return temppersonLevel;
		}
	return null;
	}
}
