/*
 * Holds an account's link to an org_id and city_code, together with an integer check_option. It is
 * filled from the current row of a ResultSet by column name and rendered as tagged text by
 * toString(int).
 */
package com.neusoft.popedom;

import com.neusoft.common.SysMaint;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public  class  OrgAccountInfo {

        private   String account = "";         
        private   int org_id;                  
        private   String city_code = "";       
        /**
         * Starts at 0 unless set through the setter, the copy constructor or a check_option
         * column.
         */
        private   int check_option = 0;

        public OrgAccountInfo(){
        }

        public OrgAccountInfo(String account, int org_id, String city_code) {
            this.account = account;
            this.org_id = org_id;
            this.city_code = city_code;
        }

         public OrgAccountInfo(OrgAccountInfo orgaccountinfo) {
              if (this != orgaccountinfo) {
                   this.account = orgaccountinfo.account;
                   this.org_id = orgaccountinfo.org_id;
                   this.city_code = orgaccountinfo.city_code;
                   this.check_option = orgaccountinfo.check_option;
               }
          }

        /**
         * Maps null to "", so toString prints an empty tag rather than the word null.
         */
        private String nvl(String s){
              return ((s==null) ? "" : s);
        }

        public void setCheck_option(int vcheck_option) {
               this.check_option = vcheck_option;
        }

        public int getCheck_option() {
            return check_option;
        }

        public void setAccount(String vaccount) {
            this.account = vaccount;
        }

         public String getAccount() {
              return account;
          }

        public void setOrg_id(int vorg_id) {
              this.org_id = vorg_id;
          }

          public int getOrg_id() {
               return org_id;
           }

        public void setCity_code(String vcity_code) {
               this.city_code = vcity_code;
           }

           public String getCity_code() {
                 return city_code;
            }

        /**
         * Reads only the row the cursor is on, so the caller must have moved it there. Column
         * names are matched after lower-casing, so ORG_ID matches org_id. Columns with other names
         * are ignored, and fields with no matching column keep their current values.
         */
        public void setAttribute(ResultSet rset) throws SQLException{
               ResultSetMetaData rsmd = rset.getMetaData();
               for(int i=1; i<=rsmd.getColumnCount(); i++){
                    String colname = rsmd.getColumnName(i).toLowerCase();
                    if( colname.intern() == "account".intern() ){
                        this.account = rset.getString(i);
                    }else if( colname.intern() == "org_id".intern() ){
                        this.org_id = rset.getInt(i);
                    }else if( colname.intern() == "city_code".intern() ){
                        this.city_code = rset.getString(i);
                    }else if( colname.intern() == "check_option".intern() ){
                        this.check_option = rset.getInt(i);
                    }
               }
        }

        /**
         * The first line carries no indentation, and each later line is prefixed with
         * SysMaint.tabs(tabs), so the caller places the first tag after its own indent. Every line
         * ends in a newline, and a null account prints as <Account></Account>.
         */
        public  String  toString(int tabs){
               StringBuffer ret = new StringBuffer();
               String str_tab = SysMaint.tabs(tabs);
               ret.append("<Account>").append(nvl(account)).append("</Account>\n");
               ret.append(str_tab).append("<Org_id>").append(org_id).append("</Org_id>\n");
               ret.append(str_tab).append("<City_code>").append(nvl(city_code)).append("</City_code>\n");
               ret.append(str_tab).append("<Check_option>").append(check_option).append("</Check_option>\n");
               return ret.toString();
        }
}
