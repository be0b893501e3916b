/*
 * Holds a city code, an open method flag, an account and a country code for one city. setAttribute
 * fills these fields from a result set row by column name, and toString renders some of them as
 * tagged, indented text lines.
 */
package com.neusoft.popedom;

import com.neusoft.common.SysMaint;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class ExtCity
{
    /**
     * Named values for open_method; the setters and setAttribute accept any int.
     */
    public final static int MAX_WINDOW = 0;
    public final static int FULL_SCREEN = 1;
    private String city_code ;
    private int open_method ;
    private String account = null ;
    private String country_code = null;
    public ExtCity()
    {
    }

    public ExtCity(String city_code, int open_method, String account)
    {

   }

    /**
     * Copies the city code, open method and account from another instance; passing the object
     * itself returns at once.
     */
    public ExtCity(ExtCity ts)
    {
        if ( this == ts)
        {
            return ;
        }
        city_code = ts.city_code;
        open_method = ts.open_method;
        account = ts.account;
    }

    /**
     * Turns null into an empty string, so toString writes an empty tag instead of the word null.
     */
    private String nvl(String str)
    {
        if ( str == null)
        {
            return "";
        }
        else
        {
            return str;
        }
    }

    public void setCity_code(String city_code)
    {
        this.city_code = city_code ;
    }

    public String getCity_code()
    {
        return this.city_code ;
    }

    public void setOpen_method(int open_method)
    {
        this.open_method = open_method ;
    }

    public int getOpen_method()
    {
        return this.open_method ;
    }

    public void setAccount(String account)
    {
        this.account = account ;
    }

    public String getAccount()
    {
        return this.account ;
    }

    /**
     * Reads only the current row; columns are matched after lower-casing, unknown ones are
     * skipped, and open_method becomes 0 when its column is SQL NULL.
     */
    public void setAttribute(ResultSet rset) throws SQLException
    {
        ResultSetMetaData md = rset.getMetaData();
        for (int k = 1 ; k <= md.getColumnCount() ; k++)
        {
            String item_name = md.getColumnName(k).toLowerCase();
            if (item_name.intern() == "city_code".intern())
            {
                city_code = rset.getString(k);
            }
            else if (item_name.intern() == "open_method".intern())
            {
                open_method = rset.getInt(k);
            }
            else if (item_name.intern() == "account".intern())
            {
                account = rset.getString(k);
            }
            else if (item_name.intern() == "country_code".intern())
            {
                country_code = rset.getString(k);
            }
        }
    }

    /**
     * Builds one tagged line each for city code, open method and account, with the indent from
     * SysMaint.tabs placed before the second and third lines only. For example, with open_method 1
     * the middle line is the indent followed by <Open_method>1</Open_method>.
     */
    public String toString(int tabs)
    {
        StringBuffer ret = new StringBuffer();
        String str_tab = SysMaint.tabs(tabs);
        ret.append("<City_code>").append(nvl(city_code)).append("</City_code>\n") ;
        ret.append(str_tab).append("<Open_method>").append(open_method).append("</Open_method>\n") ;
        ret.append(str_tab).append("<Account>").append(nvl(account)).append("</Account>\n") ;
        return ret.toString() ;
    }

     public String getCountry_code() {
         return country_code;
     }
     public void setCountry_code(String country_code) {
         this.country_code = country_code;
     }
 }
