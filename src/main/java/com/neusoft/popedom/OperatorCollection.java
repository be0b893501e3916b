/*
 * Collection of Operator objects built on ObjectCollection, with lookup by position or by account.
 */
package com.neusoft.popedom;

import com.neusoft.common.ObjectCollection;

public  class  OperatorCollection extends ObjectCollection {


        public OperatorCollection(){
                super();
        }


        public  void   addOperator(Operator operator){
                this.addElement(operator);
        }


        public  Operator getOperator(int index){
                return (  (Operator)getElement(index) );
        }
       
       /**
        * Scans from index 0 and returns the first operator whose account equals the argument, or
        * null when none does. Every stored operator needs a non-null account, because equals is
        * called on it.
        */
       public Operator getOperator(String account){
           for(int i=0;i<this.getRowCount();i++){
              Operator tempoperator = getOperator(i);
              String tempAccount = tempoperator.getAccount();
              if(tempAccount.equals(account)){
                  return tempoperator;
              }
           }
           return null;
       }


}
