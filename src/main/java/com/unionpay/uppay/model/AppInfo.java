/*
 * Base session data for one payment: flow flags, order data, the chosen card and a drawable store,
 * which PayModel extends.
 */
package com.unionpay.uppay.model;

/*
 * 一次支付的会话：流程、订单、所选的卡和图片（PayModel 是它的全貌）
 */
public class AppInfo {
	/**
	 * The nested objects are final and created with the session, so they are never null; only card
	 * can be.
	 */
	public final Mode mode = new Mode();

	public final OrderInfo orderInfo = new OrderInfo();

	/** 所选的卡，未选时为 null */
	public Card card = null;

	/**
	 * Each session has its own store, separate from the one ResourceManager holds.
	 */
	public final DrawableStore drawables = new DrawableStore();

	/* 流程 */
	public static final class Mode {
		/** 简化流程（3步） */
		public boolean simpleFlow = false;

		/** 显示完整卡号（4步流程） */
		public boolean showFullCardNumber = false;

		/** 4步流程 */
		public boolean extendedFlow = false;

		/** 2 表示不显示剩余额度 */
		public int amountState = 0;
	}

	/* 订单 */
	public static final class OrderInfo {
		/** 商户剩余额度，没有时为 null */
		public String merchantRemainingAmount = null;

		public final String getMerchantRemainingAmount() {
			return merchantRemainingAmount;
		}
	}

	/* 银行卡 */
	public static final class Card {
		/**
		 * Fields are final, so a different card means a new Card object.
		 */
		private final String name;
		private final String id;
		private final String type;

		/** type 为 DebitCard、CreditCard 或 PrepaidCard */
		public Card(String name, String id, String type) {
			this.name = name;
			this.id = id;
			this.type = type;
		}

		public final String getName() {
			return name;
		}

		/** 卡号 */
		public final String getId() {
			return id;
		}

		public final String getType() {
			return type;
		}
	}
}
