package com.unionpay.uppay;

import java.util.List;

/*
 * 列表控件的数据：列表项（ItemModel）和所选的一项
 */
public class PayData {
	/** 列表项；移动支付页面里是用户的银行卡（BankCard） */
	public List items = null;

	/** 所选列表项的下标，没有时为 -1 */
	public int selectedIndex = 0;

	/** 可折叠选择框（CollapsibleView）的选项 */
	public List options = null;
}
