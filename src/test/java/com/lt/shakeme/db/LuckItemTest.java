/*
 * Checks that LuckItem.getSeqStr writes a slip number as Chinese numerals between 第 and 签, with 零
 * for an empty tens place (105) and 一十 after a hundred (115) but plain 十 below twenty.
 */
package com.lt.shakeme.db;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LuckItemTest {

	private static String seq(int seq) {
		return new LuckItem(0, seq).getSeqStr();
	}

	@Test
	public void slipNumbersAreWrittenInChineseNumerals() {
		assertEquals("第一签", seq(1));
		assertEquals("第十签", seq(10));
		assertEquals("第十五签", seq(15));
		assertEquals("第二十签", seq(20));
		assertEquals("第一百签", seq(100));
		assertEquals("第一百零五签", seq(105));
		assertEquals("第一百一十五签", seq(115));
		assertEquals("第一百二十签", seq(120));
		assertEquals("第二百签", seq(200));
		assertEquals("第三百签", seq(300));
	}
}
