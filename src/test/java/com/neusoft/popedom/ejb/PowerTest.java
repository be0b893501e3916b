/*
 * Calls the Power bean as a client and compares each result with the seeded rows: operator, city,
 * department, functions of system 40 and main menus. It also checks that an unknown account gives
 * null rather than an exception.
 */
package com.neusoft.popedom.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.neusoft.popedom.FunctionCollection;
import com.neusoft.popedom.MainMenuCollection;
import com.neusoft.popedom.Operator;
import com.neusoft.popedom.ejb.auth.Power;
import com.neusoft.popedom.remote.RemoteEJB;

import org.junit.Test;

/**
 * The Power EJB in embedded OpenEJB, reached as other subsystems reach it: RemoteEJB,
 * ejb_file.conf, the PowerEJB bundle, lookup, narrow, create. Results come back by value.
 */
public class PowerTest {

    @Test
    public void eachCallReturnsTheSeededRows() throws Exception {
        // RemoteEJB resolves and creates the bean; every call below goes through that proxy.
        Power power = RemoteEJB.getInstance().getPower();
        Operator operator = power.getOperator("admin");
        assertEquals("系统管理员", operator.getName());
        assertEquals("00001000", operator.getCity_code());
        assertEquals("省公司", power.getCity_name("00001000"));
        assertEquals("省公司办公室", power.getDepartment_name("00001000", operator.getDepartment()));
        // Functions of system 40 for admin, the first of which is 操作员管理.
        FunctionCollection functions = power.getAccountFunction("admin", 40);
        assertEquals("操作员管理", functions.getFunctionInfo(0).getFunction_name());
        assertEquals(40, functions.getFunctionInfo(0).getSystem_id());
        // Main menus are looked up by system id as a string: "21" and "40".
        MainMenuCollection menus = power.getMainMenuBySysRole(operator.getSys_role_id(), "00001000");
        assertEquals("业务系统", menus.getMainMenu("21").getSystem_name());
        assertEquals("权限管理", menus.getMainMenu("40").getSystem_name());
    }

    @Test
    public void unknownAccountGivesNull() throws Exception {
        // An unknown account yields null, not an exception.
        assertNull(RemoteEJB.getInstance().getPower().getOperator("nobody"));
    }
}
