package com.neusoft.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The plug-in named by POPEDOMINF_CLASS (PopedomInfImplements) on the seed data. */
public class PopedomInterfaceTest {
	@Test
	public void operatorMayManageOwnCitySubtreeOnly() throws Exception {
		// Depends on the seed data for oper1's city. The expectations below move with it.
		PopedomInterface popedom = SysMaint.getPopedomInterface();
		// oper1 belongs to city 101; 10101 lies below it, 102 beside it
		assertTrue(popedom.checkCityPower("oper1", "10101"));
		assertFalse(popedom.checkCityPower("oper1", "102"));
	}
}
