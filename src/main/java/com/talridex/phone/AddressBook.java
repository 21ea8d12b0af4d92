package com.talridex.phone;

import android.content.Context;
import android.os.Build;

import com.talridex.base.BaseConstant;
import com.talridex.device.DeviceInfo;

/**
 * 用于手机通讯录操作
 * 此类涉及到的是对android的API的统一实现,便于主程序调用
 */
public final class AddressBook implements BaseConstant {

	/**
	 * 向手机通讯录中添加一条电话通讯录
	 * 
	 * @param cntxt
	 *            操作语境
	 * @param contactData
	 *            插入的数据一些体
	 * @return 操作结果描述
	 */
	public static String appendItem(Context cntxt, ContactItem contactData) {
		// The level is read again on every call rather than kept in a field. Every method here
		// repeats the same test, so a new threshold must be changed in all of them together.
		int apiLevel = DeviceInfo.getApiLevel();
		// DONUT is API level 4, so levels 1 to 4 take the AddressBook1_4 path and level 5 and
		// above take AddressBook5_. The test is inclusive; making it strict would send level 4
		// devices to the other class.
		if (Build.VERSION_CODES.DONUT >= apiLevel) {
			return AddressBook1_4.appendItem(cntxt, contactData);
		} else {
			// Both classes must offer each method used here with the same parameters and return
			// type. This class only forwards the arguments and hands back whatever result comes
			// back, including null or error values.
			return AddressBook5_.appendItem(cntxt, contactData);
		}
	}

	/**
	 * 从手机通讯录中删除一条电话通讯录
	 * 
	 * @param cntxt
	 *            操作语境
	 * @param dbid
	 *            数据库ID
	 * @return 操作结果描述
	 */
	public static int deleteItem(Context cntxt, String dbid) {
		int apiLevel = DeviceInfo.getApiLevel();
		if (Build.VERSION_CODES.DONUT >= apiLevel) {
			return AddressBook1_4.deleteItem(cntxt, dbid);
		} else {
			return AddressBook5_.deleteItem(cntxt, dbid);
		}
	}

	/**
	 * 根据号码电话找到其通讯录内容
	 * 
	 * @param cntxt
	 *            操作语境
	 * @param number
	 *            电话号码
	 * @return 记录值
	 */
	public static ContactItem findItemFromNumber(Context cntxt, String number) {
		int apiLevel = DeviceInfo.getApiLevel();
		if (Build.VERSION_CODES.DONUT >= apiLevel) {
			return AddressBook1_4.findItemFromNumber(cntxt, number);
		} else {
			return AddressBook5_.findItemFromNumber(cntxt, number);
		}
	}

	/**
	 * 根据记录索引得到通讯录内容
	 * 
	 * @param cntxt
	 *            操作语境
	 * @param index
	 *            记录索引
	 * @return 记录值
	 */
	public static ContactItem getItemFromIndex(Context cntxt, int index) {
		int apiLevel = DeviceInfo.getApiLevel();
		if (Build.VERSION_CODES.DONUT >= apiLevel) {
			return AddressBook1_4.getItemFromIndex(cntxt, index);
		} else {
			return AddressBook5_.getItemFromIndex(cntxt, index);
		}
	}

	/**
	 * 得到此电话簿中电话的记录总数
	 * 
	 * @param cntxt
	 *            操作语境
	 * @return 电话簿中电话的记录总数
	 */
	public static int getPhoneBookCount(Context cntxt) {
		int apiLevel = DeviceInfo.getApiLevel();
		if (Build.VERSION_CODES.DONUT >= apiLevel) {
			return AddressBook1_4.getPhoneBookCount(cntxt);
		} else {
			return AddressBook5_.getPhoneBookCount(cntxt);
		}
	}

	/**
	 * 更新手机通讯录中数据
	 * 
	 * @param cntxt
	 *            操作语境
	 * @param contactData
	 *            插入的数据一些体,其中包括的ID需要设置好
	 * @return 更新的记录数
	 */
	public static int updateItem(Context cntxt, ContactItem contactData) {
		int apiLevel = DeviceInfo.getApiLevel();
		if (Build.VERSION_CODES.DONUT >= apiLevel) {
			// The ID must already be set inside contactData; it is passed through here without any
			// check.
			return AddressBook1_4.updateItem(cntxt, contactData);
		} else {
			return AddressBook5_.updateItem(cntxt, contactData);
		}
	}

	/**
	 * 获取联系人所在分组名数组
	 * 
	 * @param cntxt
	 *            操作语境
	 * @param id
	 *            联系人id
	 * @return 联系人所在分组名列表
	 */
	public static String[] getGroupNamesOfItem(Context cntxt, String id) {
		int apiLevel = DeviceInfo.getApiLevel();
		if (Build.VERSION_CODES.DONUT >= apiLevel) {
			return AddressBook1_4.getGroupNamesOfItem(cntxt, id);
		} else {
			return AddressBook5_.getGroupNamesOfItem(cntxt, id);
		}
	}

	/**
	 * 添加联系人至指定分组
	 * 
	 * @param cntxt
	 *            操作语境
	 * @param itemId
	 *            联系人ID
	 * @param groupName
	 *            组名
	 * @return 操作记录数
	 */
	public static int addItemToGroup(Context cntxt, String itemId,
			String groupName) {
		int apiLevel = DeviceInfo.getApiLevel();
		if (Build.VERSION_CODES.DONUT >= apiLevel) {
			// groupName is forwarded as given; this method does not check that the group exists.
			return AddressBook1_4.addItemToGroup(cntxt, itemId, groupName);
		} else {
			return AddressBook5_.addItemToGroup(cntxt, itemId, groupName);
		}
	}

	/**
	 * 将联系人从指定分组中移除
	 * 
	 * @param cntxt
	 *            操作语境
	 * @param itemId
	 *            联系人id
	 * @param groupName
	 *            组名
	 * @return 操作记录数
	 */
	public static int removeItemFromGroup(Context cntxt, String itemId,
			String groupName) {
		int apiLevel = DeviceInfo.getApiLevel();
		if (Build.VERSION_CODES.DONUT >= apiLevel) {
			return AddressBook1_4.removeItemFromGroup(cntxt, itemId, groupName);
		} else {
			return AddressBook5_.removeItemFromGroup(cntxt, itemId, groupName);
		}
	}

	/**
	 * 获取有效分组名数组
	 * 
	 * @param cntxt
	 *            操作语境
	 * @return 组名列表
	 */
	public static String[] getAvailableGroupNames(Context cntxt) {
		int apiLevel = DeviceInfo.getApiLevel();
		if (Build.VERSION_CODES.DONUT >= apiLevel) {
			return AddressBook1_4.getAvailableGroupNames(cntxt);
		} else {
			return AddressBook5_.getAvailableGroupNames(cntxt);
		}
	}

	/**
	 * 创建分组
	 * 
	 * @param cntxt
	 *            操作语境
	 * @param gpName
	 *            组名
	 * @return 记录数
	 */
	public static int createGroup(Context cntxt, String gpName) {
		int apiLevel = DeviceInfo.getApiLevel();
		if (Build.VERSION_CODES.DONUT >= apiLevel) {
			return AddressBook1_4.createGroup(cntxt, gpName);
		} else {
			return AddressBook5_.createGroup(cntxt, gpName);
		}
	}

	/**
	 * 删除分组
	 * 
	 * @param cntxt
	 *            操作语境
	 * @param gpName
	 *            组名
	 */
	public static int deleteGroup(Context cntxt, String gpName) {
		int apiLevel = DeviceInfo.getApiLevel();
		if (Build.VERSION_CODES.DONUT >= apiLevel) {
			return AddressBook1_4.deleteGroup(cntxt, gpName);
		} else {
			return AddressBook5_.deleteGroup(cntxt, gpName);
		}
	}

	/**
	 * 获取组成员
	 * 
	 * @param cntxt
	 *            操作语境
	 * @param gpName
	 *            组名
	 * @return 组成员列表
	 */
	public static ContactItem[] getGroupMembers(Context cntxt, String gpName) {
		int apiLevel = DeviceInfo.getApiLevel();
		if (Build.VERSION_CODES.DONUT >= apiLevel) {
			return AddressBook1_4.getGroupMembers(cntxt, gpName);
		} else {
			return AddressBook5_.getGroupMembers(cntxt, gpName);
		}
	}

	/**
	 * 得到指定区间范围内的通讯录内容
	 * 
	 * @param cntxt
	 *            语境
	 * @param starti
	 *            起始位置
	 * @param endi
	 *            终止位置
	 * @return 范围内的通讯录内容
	 */
	public static ContactItem[] readBetween(Context cntxt, int starti, int endi) {
		int apiLevel = DeviceInfo.getApiLevel();
		if (Build.VERSION_CODES.DONUT >= apiLevel) {
			// starti and endi are passed on unchecked, so no check of their order or bounds is
			// made here.
			return AddressBook1_4.readBetween(cntxt, starti, endi);
		} else {
			return AddressBook5_.readBetween(cntxt, starti, endi);
		}
	}

}
