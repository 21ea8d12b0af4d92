package com.unionpay.uppay.auxutil;

/* CellGroupView 中一行的类型 */
public enum CellType {
	/** 标题行 */
	ECellTitle,
	/** 输入框加按钮 */
	ECellContainBtn,
	/** 勾选框 */
	ECellContainChkBox
}
