package com.lorrodor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Part of the stand-in for the company's web service (see StubServer): fuel cards (table
 * fuelCards: ID, UserId, type "1" 中国石化 / "2" 中国石油, CardType, CardNumber, CardUserName,
 * CertifNumber, CardBindPhone, AddTime) and their recharge orders (table payOrders, kind fuel),
 * paid from the user's balance.
 */
class FuelService {

	static void register() {
		// userId, name, credentialsNum, tel, verifyCode, cardNum, type ("1" 中国石化, else 中国石油)
		StubServer.register("BindFuelCard", (p, f) -> {
			String idNumber = p.getOrDefault("credentialsNum", "");
			String cardNum = p.getOrDefault("cardNum", "");
			if (Store.find("users", "userId", p.getOrDefault("userId", "")) == null || cardNum.isEmpty()) {
				return Store.reply("1");
			}
			if (idNumber.length() != 15 && idNumber.length() != 18) {
				return Store.reply("2");
			}
			if (!AccountService.checkVerifyCode(p.get("tel"), "绑定加油卡", p.get("verifyCode"))) {
				return Store.reply("3");
			}
			synchronized (Store.table("fuelCards")) {
				if (Store.find("fuelCards", "CardNumber", cardNum) != null) {
					return Store.reply("4");
				}
				String type = "1".equals(p.get("type")) ? "1" : "2";
				JsonObject card = new JsonObject();
				card.addProperty("ID", Store.nextId());
				card.addProperty("UserId", p.get("userId"));
				card.addProperty("type", type);
				card.addProperty("CardType", "1".equals(type) ? "中国石化" : "中国石油");
				card.addProperty("CardNumber", cardNum);
				card.addProperty("CardUserName", p.getOrDefault("name", ""));
				card.addProperty("CertifNumber", idNumber);
				card.addProperty("CardBindPhone", p.getOrDefault("tel", ""));
				card.addProperty("AddTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				Store.table("fuelCards").add(card);
				return Store.reply("0", "docid", Store.str(card, "ID"));
			}
		});

		// userId, type, pageIndex (from 1), pageSize: the user's cards of that type, oldest first
		StubServer.register("BindFuelCardList", (p, f) -> {
			String type = "1".equals(p.get("type")) ? "1" : "2";
			List<JsonObject> mine = new ArrayList<JsonObject>();
			synchronized (Store.table("fuelCards")) {
				for (JsonObject card : Store.table("fuelCards")) {
					if (Store.str(card, "UserId").equals(p.get("userId")) && type.equals(Store.str(card, "type"))) {
						mine.add(card);
					}
				}
			}
			int index = Math.max(1, parseInt(p.get("pageIndex"), 1));
			int size = Math.max(1, parseInt(p.get("pageSize"), 10));
			JsonArray list = new JsonArray();
			for (int i = (index - 1) * size; i < Math.min(mine.size(), index * size); i++) {
				JsonObject row = new JsonObject();
				for (String field : new String[] { "ID", "CardUserName", "CardNumber", "CardType" }) {
					row.addProperty(field, Store.str(mine.get(i), field));
				}
				list.add(row);
			}
			return Store.reply("0", "listCount", String.valueOf(mine.size()), "list", list);
		});

		// cardId: the card's fields
		StubServer.register("BindFuelCardDetail", (p, f) -> {
			JsonObject card = Store.find("fuelCards", "ID", p.getOrDefault("cardId", ""));
			if (card == null) {
				return Store.reply("1");
			}
			JsonObject reply = card.deepCopy();
			reply.remove("type");
			reply.addProperty("code", "0");
			return reply.toString();
		});

		// userId, cardId, price, productType, count, tradeName, payWay: an unpaid order for the card
		StubServer.register("PayOrderAdd", (p, f) -> {
			JsonObject card = Store.find("fuelCards", "ID", p.getOrDefault("cardId", ""));
			BigDecimal price = parseAmount(p.get("price"));
			if (card == null || !Store.str(card, "UserId").equals(p.get("userId")) || price == null
					|| price.signum() <= 0) {
				return Store.reply("1");
			}
			JsonObject order = CarWalletService.newOrder("fuel", p.get("userId"),
					price.stripTrailingZeros().toPlainString(), p.get("tradeName"), p.get("payWay"));
			order.addProperty("cardId", Store.str(card, "ID"));
			order.addProperty("cardNumber", Store.str(card, "CardNumber"));
			order.addProperty("productType", p.getOrDefault("productType", ""));
			order.addProperty("count", p.getOrDefault("count", ""));
			Store.table("payOrders").add(order);
			return Store.reply("0", "payorderid", Store.str(order, "payOrderId"));
		});

		// userId, payOrderId: pays the order from the balance. 0 paid; 1 no such unpaid order of
		// the user; 2 the balance does not cover it
		StubServer.register("MonthCardDaysAdd", (p, f) -> {
			synchronized (FuelService.class) {
				JsonObject order = Store.find("payOrders", "payOrderId", p.getOrDefault("payOrderId", ""));
				JsonObject user = Store.find("users", "userId", p.getOrDefault("userId", ""));
				if (order == null || user == null || !Store.str(order, "userId").equals(p.get("userId"))
						|| !"unpaid".equals(Store.str(order, "status"))) {
					return Store.reply("1");
				}
				BigDecimal balance = parseAmount(Store.str(user, "balance"));
				BigDecimal price = new BigDecimal(Store.str(order, "price"));
				if (balance == null || balance.compareTo(price) < 0) {
					return Store.reply("2");
				}
				String left = balance.subtract(price).stripTrailingZeros().toPlainString();
				user.addProperty("balance", left);
				order.addProperty("payWay", "余额");
				order.addProperty("status", "paid");
				return Store.reply("0", "balance", left);
			}
		});
	}

	private static int parseInt(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static BigDecimal parseAmount(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}
}
