package com.unionpay.uppay.server;

import com.unionpay.uppay.util.Operation;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/*
 * Stand-in for the UnionPay mobile payment server, the billing service the UPPay plug-in's tasks
 * talk to (not rebuilt). It keeps one payment per tn and answers each request from what it is
 * sent; every answer names the next step by its Operation code, and carries a message when it is
 * an error. Rules: only UnionPay cards (13 to 19 digits starting 62) are taken; a
 * 16-digit card is a credit card (next step: expiry and CVN2), any other a debit card (next step:
 * PIN); an SMS code is 6 random digits sent to the phone (tests read it with lastSmsCode), and a
 * wrong or missing code sends a new one. It never approves a payment: the last step answers
 * unpaid (fail) unless a test calls setApprove(true).
 */
public final class PayServer {
	public static final class Answer {
		public final int code;
		/** null when the request went through */
		public final String message;

		Answer(Operation next, String message) {
			this.code = next.code;
			this.message = message;
		}
	}

	private static final class Payment {
		String card;
		String phone;
		boolean verified;
	}

	private static final Map<String, Payment> payments = new HashMap<String, Payment>();
	private static final Map<String, String> smsCodes = new HashMap<String, String>();
	private static final Random random = new Random();
	private static boolean approve = false;

	public static synchronized void setApprove(boolean approve) {
		PayServer.approve = approve;
	}

	/** The last SMS code the phone received. */
	public static synchronized String lastSmsCode(String phone) {
		return smsCodes.get(phone);
	}

	private static Payment payment(String tn) {
		Payment p = payments.get(tn);
		if (p == null) {
			p = new Payment();
			payments.put(tn, p);
		}
		return p;
	}

	public static synchronized Answer sendSmsCode(String tn, String phone) {
		if (phone == null || !phone.matches("1\\d{10}")) {
			return new Answer(Operation.OPERATION_INPUT_PHONENUM, "手机号码有误");
		}
		payment(tn).phone = phone;
		smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
		return new Answer(Operation.OPERATION_FETCH_VERFIY_CODE, null);
	}

	public static synchronized Answer checkCard(String tn, String card, String phone, String code) {
		if (card == null || !card.matches("62\\d{11,17}")) {
			return new Answer(Operation.OPERATION_INPUT_CARD_NUMBER, "暂不支持该卡，请换一张银联卡");
		}
		Payment p = payment(tn);
		p.card = card;
		p.verified = false;
		return verifySmsCode(tn, phone, code);
	}

	/** phone null: the phone the payment already has */
	public static synchronized Answer verifySmsCode(String tn, String phone, String code) {
		Payment p = payment(tn);
		if (phone != null) {
			p.phone = phone;
		}
		if (p.card == null) {
			return new Answer(Operation.OPERATION_INPUT_CARD_NUMBER, "请先输入银行卡号");
		}
		if (code == null || !code.equals(smsCodes.get(p.phone))) {
			Answer resent = sendSmsCode(tn, p.phone);
			return resent.message != null ? resent
					: new Answer(Operation.OPERATION_FETCH_VERFIY_CODE, "短信验证码有误，已重新发送");
		}
		p.verified = true;
		return new Answer(credit(p) ? Operation.OPERATION_INPUT_CREDITCARD_INFO
				: Operation.OPERATION_INPUT_PASSWORD, null);
	}

	/** fields: the PIN for a debit card, expiry (MMYY) and CVN2 for a credit card */
	public static synchronized Answer pay(String tn, Object... fields) {
		Payment p = payment(tn);
		if (!p.verified) {
			return new Answer(Operation.OPERATION_INPUT_CARD_NUMBER, "请先验证银行卡");
		}
		if (credit(p) && !(fields.length == 2 && String.valueOf(fields[0]).matches("(0[1-9]|1[0-2])\\d\\d")
				&& String.valueOf(fields[1]).matches("\\d{3}"))) {
			return new Answer(Operation.OPERATION_INPUT_CREDITCARD_INFO, "有效期或CVN2有误");
		}
		if (!credit(p) && !(fields.length == 1 && String.valueOf(fields[0]).matches("\\d{6}"))) {
			return new Answer(Operation.OPERATION_INPUT_PASSWORD, "密码有误");
		}
		payments.remove(tn);
		return approve ? new Answer(Operation.OPERATION_EXIT, null)
				: new Answer(Operation.OPERATION_EXIT, "支付未成功");
	}

	private static boolean credit(Payment p) {
		return p.card.length() == 16;
	}
}
