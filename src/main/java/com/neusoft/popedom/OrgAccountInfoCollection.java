/*
 * Collection of OrgAccountInfo objects that can be filled one at a time or from every remaining
 * row of a ResultSet.
 */
package com.neusoft.popedom;

import com.neusoft.common.ObjectCollection;

import java.sql.ResultSet;
import java.sql.SQLException;

public  class  OrgAccountInfoCollection extends ObjectCollection {


        public OrgAccountInfoCollection(){
                   super();
        }


        public  void   addOrgAccountInfo(OrgAccountInfo orgaccountinfo){
            this.addElement(orgaccountinfo);
        }


        public  OrgAccountInfo  getOrgAccountInfo(int index){
                  return (OrgAccountInfo)getElement(index);
        }
        /**
         * Moves the cursor from its current position to the end, adding one OrgAccountInfo per row
         * in order. An empty result adds nothing, and the cursor is used up afterwards.
         */
        public void addOrgAccountInfo(ResultSet rset) throws SQLException{
               while(rset.next()){
                      OrgAccountInfo org = new OrgAccountInfo();
                      org.setAttribute(rset);
                      this.addOrgAccountInfo(org);
               }
               return;
        }
}
