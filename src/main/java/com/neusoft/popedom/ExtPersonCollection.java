/*
 * Typed ObjectCollection of ExtPerson records: addExtPerson appends one, and getExtPerson casts
 * the element at an index back.
 */
package com.neusoft.popedom;

import com.neusoft.common.ObjectCollection;

/** 外围人员信息 */
public class ExtPersonCollection extends ObjectCollection {

    public ExtPersonCollection() {
    }

    public void addExtPerson(ExtPerson person) {
        addElement(person);
    }

    public ExtPerson getExtPerson(int index) {
        return (ExtPerson) getElement(index);
    }

  
}
