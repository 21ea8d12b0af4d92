package com.unionpay.uppay.server;

import com.unionpay.uppay.util.Operation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/*
 * Stand-in for the UnionPay mobile payment server, the billing service the UPPay plug-in's tasks
 * talk to (not rebuilt). It keeps one payment per tn and answers each request from what it is
 * sent; every answer names the next step by its Operation code, and carries a message when it is
 * an error. Rules: only UnionPay cards (13 to 19 digits starting 62) are taken; a
 * 16-digit card is a credit card (next step: expiry and CVN2), any other a debit card (next step:
 * PIN); an SMS code is 6 random digits sent to the phone (tests read it with lastSmsCode), and a
 * wrong or missing code sends a new one; a code verifies one payment. It never approves a payment:
 * the last step answers unpaid (fail) unless a test calls setApprove(true).
 *
 * The mobile-pay pages (mpay) send JSON requests to request(): {"cmd":…,"tn":…,…}, answered with
 * {"code":0 or an error code,…}. init / query_user answer the pay page's data with the user's cards
 * (no cards member when there are none; init: the user the server knows the device by, setPayer;
 * none by default); login_rules the
 * ways to log in; pay / submit_card check the card (same rule as above) and ask for an SMS code
 * and a 6-digit PIN, except for a card bound to the user, and a pay with the right code and PIN
 * (action bind: binds the card to the user too) answers the result, never paid unless approved;
 * delete_card removes a card of the user and refuses any other. Cards on an account: addCard
 * (type 1 = bound).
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
	private static final Map<String, List<JSONObject>> accounts = new HashMap<String, List<JSONObject>>();
	private static String payer = null;
	private static int cardCount = 0;
	private static final String PAGE = "{\"title\":\"银联手机支付\","
			+ "\"pay_action\":{\"label\":\"确认付款\",\"action\":\"pay\"},"
			+ "\"login_action\":{\"label\":\"使用银联账户付款\",\"action\":\"login\"},"
			+ "\"extra_action\":{\"label\":\"使用其他银行卡\",\"action\":\"pay\"},"
			+ "\"card_form\":[{\"name\":\"pan\",\"label\":\"银行卡号\"},{\"name\":\"mobile\",\"label\":\"手机号\"}],"
			+ "\"notice\":\"付款须验证银行预留手机号收到的短信验证码和银行卡密码\"}";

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
		if (!unionPayCard(card)) {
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
		smsCodes.remove(p.phone);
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

	/** The user the server knows this device by (null: none). */
	public static synchronized void setPayer(String user) {
		payer = user;
		account(user);
	}

	/** Puts a card on the user's account; type 1 = bound. Answers the card's id. */
	public static synchronized String addCard(String user, int type, String pan) {
		String id = "c" + (++cardCount);
		try {
			account(user).add(new JSONObject().put("id", id).put("type", type).put("bank", "银联")
					.put("holder", user).put("pan", pan));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return id;
	}

	/** The user's cards; none for no user. */
	private static List<JSONObject> account(String user) {
		if (user != null && !accounts.containsKey(user)) {
			accounts.put(user, new ArrayList<JSONObject>());
		}
		return user == null ? new ArrayList<JSONObject>() : accounts.get(user);
	}

	private static JSONObject card(String user, String key, String value) {
		for (JSONObject c : account(user)) {
			if (c.optString(key).equals(value)) {
				return c;
			}
		}
		return null;
	}

	public static synchronized String request(String json) {
		try {
			JSONObject req = new JSONObject(json);
			String cmd = req.optString("cmd");
			JSONObject answer = new JSONObject();
			int code = 0;
			if ("init".equals(cmd) || "query_user".equals(cmd)) {
				String user = "init".equals(cmd) ? payer : req.optString("user_id");
				List<JSONObject> cards = account(user);
				answer = new JSONObject(PAGE);
				if (!cards.isEmpty()) {
					answer.put("cards", new JSONArray(cards));
				}
				answer.putOpt("user_id", user);
			} else if ("login_rules".equals(cmd)) {
				answer.put("login_rules", new JSONArray().put("用户名或手机号 + 登录密码")).put("register_url", "http://localhost/register");
			} else if ("delete_card".equals(cmd)) {
				code = account(payer).remove(card(payer, "id", req.optString("card_id"))) ? 0 : 1;
			} else {
				code = mpay(req.optString("tn"), req, answer);
			}
			return answer.put("code", code).toString();
		} catch (JSONException e) {
			return "{\"code\":1}";
		}
	}

	private static int mpay(String tn, JSONObject req, JSONObject answer) throws JSONException {
		Payment p = payment(tn);
		JSONObject requestCard = req.getJSONObject("card");
		JSONObject listed = "1".equals(req.optString("card_mode")) ? card(payer, "id", requestCard.optString("id")) : null;
		if (requestCard.has("sms")) { // the verify step: SMS code and PIN
			if (p.card == null) {
				return 1;
			}
			p.phone = requestCard.optString("mobile", p.phone);
			String sms = requestCard.getString("sms");
			if (!sms.equals(smsCodes.get(p.phone))) {
				return sendSmsCode(tn, p.phone).message != null ? 1 : sms.length() == 0 ? 6 : 4;
			}
			if (!requestCard.optString("pin").matches("\\d{6}")) {
				return 5;
			}
			smsCodes.remove(p.phone);
			if ("bind".equals(req.optString("action")) && payer != null && card(payer, "pan", p.card) == null) {
				addCard(payer, 1, p.card);
			}
		} else if (listed == null || listed.optInt("type") != 1) { // all but a bound card: the verify step
			String pan = listed != null ? listed.getString("pan") : requestCard.optString("pan");
			if (!unionPayCard(pan)) {
				return 3;
			}
			p.card = pan;
			p.phone = requestCard.optString("mobile", null);
			boolean smsSent = p.phone != null && sendSmsCode(tn, p.phone).message == null;
			answer.put("verify_info", new JSONObject().put("form", new JSONArray(smsSent ? "[]" : "[{\"name\":\"mobile\",\"label\":\"手机号\"}]"))
					.put("sms", true).put("pin", true).put("bind_action", new JSONObject().put("action", "bind")));
			if (payer != null && card(payer, "pan", p.card) == null) {
				answer.put("bind_info", "付款后此卡将绑定到账户 " + payer);
			}
			return 0;
		}
		payments.remove(tn);
		answer.put("result_info", new JSONObject().put("pay_result", approve ? "success" : "fail"));
		return 0;
	}

	private static boolean unionPayCard(String card) {
		return card != null && card.matches("62\\d{11,17}");
	}

	private static boolean credit(Payment p) {
		return p.card.length() == 16;
	}
}
