/*
 * Stand-in for the app's HTTP server (part of the API stand-in, see ApiServer): what each API id
 * of assets/apis.xml does, on the in-memory Store. Arguments arrive by position, in the order of
 * the id's <parames>; the result is the envelope's payload.
 */
package standin;

import static standin.Store.map;

import com.google.gson.Gson;

import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import standin.Store.Address;
import standin.Store.Comment;
import standin.Store.Goods;
import standin.Store.Invoice;
import standin.Store.LeaveMessage;
import standin.Store.Message;
import standin.Store.Org;
import standin.Store.Price;
import standin.Store.Trade;
import standin.Store.TradeBuy;
import standin.Store.Type;
import standin.Store.User;
import standin.Store.Verification;

final class Apis {

	/** A refused request: answered with code 1 and this text as description. */
	static final class Fail extends RuntimeException {
		Fail(String description) {
			super(description);
		}
	}

	/** Ids answered without a session; every other id needs one. */
	static final Set<Integer> OPEN = new HashSet<>(Arrays.asList(10001, 10002, 10003, 10004, 10006, 10007,
			10008, 10010, 10011, 10023, 10026, 10027, 10029, 10041, 10046, 10052));

	/** One request: its id, its arguments by position, the session's user and session changes. */
	static final class Call {
		final int id;
		final List<String> args;
		final User me;
		User login;
		boolean logout;

		Call(int id, List<String> args, User me) {
			this.id = id;
			this.args = args;
			this.me = me;
		}

		String s(int i) {
			return i < args.size() && args.get(i) != null ? args.get(i) : "";
		}

		/** The list filters of 10007/10052 arrive as "null" when the caller had none. */
		String opt(int i) {
			return s(i).equals("null") ? "" : s(i);
		}

		/** 10007/10052 name and 10046 content are URL-encoded by Api before sending: decode again. */
		String decoded(int i) {
			try {
				return URLDecoder.decode(s(i), "UTF-8");
			} catch (Exception e) {
				return s(i);
			}
		}

		long l(int i) {
			try {
				return Long.parseLong(s(i).trim());
			} catch (NumberFormatException e) {
				throw new Fail("参数错误");
			}
		}

		int i(int i) {
			return (int) l(i);
		}
	}

	private final Store db;
	private final Random random = new Random();

	Apis(Store db) {
		this.db = db;
	}

	Object call(Call c) {
		switch (c.id) {
		case 10001: return register(c);
		case 10002: return login(c);
		case 10003: c.logout = true; return null;
		case 10004: return resetPassword(c);
		case 10005: return modifyPassword(c);
		case 10006: return smsCode(c);
		case 10007: return goodsList(c, false);
		case 10008: return firstLevelTypes();
		case 10009: return verify(c);
		case 10010:
		case 10041: return goodsDetail(c);
		case 10011: return comments(c);
		case 10012: return tradeBuy(c);
		case 10013: return addressList(c);
		case 10014:
		case 10016: return saveAddress(c);
		case 10015: return deleteAddress(c);
		case 10018: return setDefaultAddress(c);
		case 10019: return tradeList(c);
		case 10020: return tradeDetail(c);
		case 10021: return tradeAction(c);
		case 10022: return user(c.me);
		case 10023: return childTypes(c);
		case 10024: return tradePay(c);
		case 10025: return modifyVerify(c);
		case 10026: return publisherGoods(c);
		case 10027: return orgGoods(c);
		case 10028: return tradeBuyInfo(c);
		case 10029: return orgInfo(c);
		case 10030: return verifyInfo(c);
		case 10031: return bills(c);
		case 10032: return leaveMessages(c);
		case 10033: return sendLeaveMessage(c);
		case 10034: return addComment(c);
		case 10035: return messages(c);
		case 10036: return favourite(c, true);
		case 10037: return c.me.searches;
		case 10038: return invoices(c);
		case 10039: return addInvoice(c);
		case 10040: return modifyUser(c);
		case 10042: return favourites(c);
		case 10043: return favourite(c, false);
		case 10044: c.me.favourites.clear(); return null;
		case 10045: return defaultAddress(c);
		case 10046: return feedback(c);
		case 10047: return map("count", myMessages(c).stream().filter(m -> m.isRead == 0).count());
		case 10048: message(c, c.l(0)).isRead = 1; return null;
		case 10049: db.messages.remove(message(c, c.l(0)).id); return null;
		case 10050: db.messages.values().removeIf(m -> m.userId == c.me.id); return null;
		case 10051: return repay(c);
		case 10052: return goodsList(c, true);
		default: throw new Fail("接口不存在");
		}
	}

	// ---- account ---------------------------------------------------------------------------------

	private Object register(Call c) {
		String phone = c.s(0), code = c.s(1), password = c.s(2);
		if (db.userByPhone(phone) != null)
			throw new Fail("该手机号已注册");
		useSmsCode(phone, code);
		if (password.isEmpty())
			throw new Fail("请输入密码");
		User u = new User();
		u.id = db.nextId("user");
		u.phone = phone;
		u.password = password;
		u.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
		u.avatar = "";
		db.users.put(u.id, u);
		c.login = u;
		return user(u);
	}

	private Object login(Call c) {
		User u = db.userByPhone(c.s(0));
		if (u == null || !u.password.equalsIgnoreCase(c.s(1)))
			throw new Fail("手机号或密码错误");
		c.login = u;
		return user(u);
	}

	private Object resetPassword(Call c) {
		User u = db.userByPhone(c.s(0));
		if (u == null)
			throw new Fail("该手机号未注册");
		useSmsCode(u.phone, c.s(1));
		if (c.s(2).isEmpty())
			throw new Fail("请输入新密码");
		u.password = c.s(2);
		return null;
	}

	private Object modifyPassword(Call c) {
		if (!c.me.password.equalsIgnoreCase(c.s(0)))
			throw new Fail("原密码错误");
		if (c.s(1).isEmpty())
			throw new Fail("请输入新密码");
		c.me.password = c.s(1);
		return null;
	}

	/** type 0: for registering (refuses a known phone); type 1: for a forgotten password (refuses an unknown one). */
	private Object smsCode(Call c) {
		String phone = c.s(0), type = c.s(1);
		if (!phone.matches("1\\d{10}"))
			throw new Fail("手机号格式错误");
		if (!type.equals("0") && !type.equals("1"))
			throw new Fail("参数错误");
		boolean known = db.userByPhone(phone) != null;
		if (type.equals("0") && known)
			throw new Fail("该手机号已注册");
		if (type.equals("1") && !known)
			throw new Fail("该手机号未注册");
		String code = String.format("%06d", random.nextInt(1000000));
		db.smsCodes.put(phone, code);
		System.out.println("[api stand-in] SMS code for " + phone + ": " + code);
		return null;
	}

	private void useSmsCode(String phone, String code) {
		if (code.isEmpty() || !code.equals(db.smsCodes.get(phone)))
			throw new Fail("验证码错误");
		db.smsCodes.remove(phone);
	}

	static Map<String, Object> user(User u) {
		return map("id", u.id, "nickname", u.nickname, "roleId", u.roleId, "avatar", u.avatar, "orgId", u.orgId,
				"isOrgAdmin", u.isOrgAdmin, "phone", u.phone, "email", u.email, "action", u.action);
	}

	private Object modifyUser(Call c) {
		if (!c.s(0).trim().isEmpty())
			c.me.nickname = c.s(0).trim();
		if (!c.s(1).isEmpty())
			c.me.avatar = c.s(1);
		c.me.email = c.s(2).trim();
		return null;
	}

	/** Stores the verification as pending: action 1 personal, 2 organisation (with org name or code). */
	private Object verify(Call c) {
		Verification v = new Verification();
		v.userName = c.s(0);
		v.idcard = c.s(1);
		v.url1 = c.s(2);
		v.url2 = c.s(3);
		v.url3 = c.s(4);
		v.unicode = c.s(5);
		v.orgname = c.s(6);
		v.businessphoto = c.s(7);
		v.provinceCode = c.i(8);
		v.cityCode = c.i(9);
		v.countyCode = c.i(10);
		v.address = c.s(11);
		v.userType = c.i(12);
		v.postcode = c.s(13);
		if (v.userName.isEmpty() || v.idcard.isEmpty())
			throw new Fail("姓名和身份证号不能为空");
		boolean org = !v.orgname.isEmpty() || !v.unicode.isEmpty();
		if (c.me.roleId == 3 || c.me.roleId == 2 && !org)
			throw new Fail("您已通过认证");
		c.me.verification = v;
		c.me.action = org ? 2 : 1;
		return null;
	}

	private Object modifyVerify(Call c) {
		Verification v = c.me.verification;
		if (v == null)
			throw new Fail("请先提交认证信息");
		v.provinceCode = c.i(0);
		v.cityCode = c.i(1);
		v.countyCode = c.i(2);
		v.address = c.s(3);
		return null;
	}

	private Object verifyInfo(Call c) {
		Verification v = c.me.verification;
		return v == null ? map("name", "", "idcard", "", "idcardPositive", "", "idcardNegative", "", "idcardHandheld", "")
				: map("name", v.userName, "idcard", v.idcard, "idcardPositive", v.url1, "idcardNegative", v.url2,
						"idcardHandheld", v.url3);
	}

	private Object feedback(Call c) {
		String content = c.decoded(0).trim();
		if (content.isEmpty())
			throw new Fail("请输入反馈内容");
		db.feedback.add(c.s(1) + ": " + content);
		System.out.println("[api stand-in] feedback from " + c.s(1) + ": " + content);
		return null;
	}

	// ---- catalogue -------------------------------------------------------------------------------

	/**
	 * 10007 and 10052: positions 3 and 4 are a price range in cents, 5 sorts by publish time (10007)
	 * or trade count (10052), 6 by price, 7 by score ("1" ascending, "2" descending, "" none).
	 */
	private Object goodsList(Call c, boolean byTrade) {
		long typeId = c.l(2), min = c.opt(3).isEmpty() ? 0 : c.l(3),
				max = c.opt(4).isEmpty() ? Long.MAX_VALUE : c.l(4);
		String name = c.decoded(8).trim();
		if (name.equals("null"))
			name = "";
		String word = name.toLowerCase();
		List<Goods> list = db.goods.values().stream()
				.filter(g -> g.status == 0 && (g.baseTypeId != Store.CHAJIAN || typeId == Store.CHAJIAN))
				.filter(g -> typeId <= 0 || db.inType(g, typeId))
				.filter(g -> g.unitPrice >= min && g.unitPrice <= max)
				.filter(g -> word.isEmpty() || (g.name + " " + g.info.getOrDefault("keyword", "")).toLowerCase().contains(word))
				.collect(Collectors.toList());
		Comparator<Goods> order = null;
		order = then(order, c.opt(5), byTrade ? Comparator.comparingInt(db::tradeCount)
				: Comparator.comparing((Goods g) -> g.publishTime));
		order = then(order, c.opt(6), Comparator.comparingInt((Goods g) -> g.unitPrice));
		order = then(order, c.opt(7), Comparator.comparingDouble(db::score));
		list.sort(order != null ? order : Comparator.comparing((Goods g) -> g.publishTime).reversed());
		if (byTrade && !name.isEmpty() && c.me != null) {
			c.me.searches.remove(name);
			c.me.searches.addFirst(name);
			while (c.me.searches.size() > 10)
				c.me.searches.removeLast();
		}
		return page(list, c.i(0), c.i(1), this::brief);
	}

	private static Comparator<Goods> then(Comparator<Goods> order, String direction, Comparator<Goods> by) {
		if (!direction.equals("1") && !direction.equals("2"))
			return order;
		Comparator<Goods> d = direction.equals("1") ? by : by.reversed();
		return order == null ? d : order.thenComparing(d);
	}

	private Object publisherGoods(Call c) {
		long orgId = c.l(0), userId = c.l(1);
		return page(goodsWhere(g -> g.publisherId == userId && (orgId <= 0 || g.orgId == orgId)), c.i(2), c.i(3),
				this::brief);
	}

	private Object orgGoods(Call c) {
		long orgId = c.l(0);
		return page(goodsWhere(g -> g.orgId == orgId && g.baseTypeId != Store.CHAJIAN), c.i(1), c.i(2), this::brief);
	}

	private List<Goods> goodsWhere(Predicate<Goods> p) {
		return db.goods.values().stream().filter(g -> g.status == 0 && p.test(g))
				.sorted(Comparator.comparing((Goods g) -> g.publishTime).reversed()).collect(Collectors.toList());
	}

	private Object brief(Goods g) {
		return map("goodsId", g.id, "baseTypeId", g.baseTypeId, "name", g.name, "unitPrice", g.unitPrice, "image",
				g.images > 0 ? db.image(g, 1) : "", "score", db.score(g), "location", g.location, "price",
				db.priceText(g.unitPrice, g.unit), "tradeCount", db.tradeCount(g), "publishTime",
				g.publishTime.format(Store.TIME), "unit", g.unit);
	}

	private Object orgInfo(Call c) {
		Org o = db.orgs.get(c.l(0));
		if (o == null)
			throw new Fail("机构不存在");
		return map("orgName", o.name, "orgType", o.type, "location", o.location);
	}

	private Object firstLevelTypes() {
		List<Object> list = new ArrayList<>();
		for (long base : new long[] { Store.INSTRUMENT, Store.SERVICE })
			list.add(typeTree(db.types.get(base)));
		return list;
	}

	/** The children of pid, each with its own children (the app's two-level class picker). */
	private Object childTypes(Call c) {
		Type parent = db.types.get(c.l(0));
		List<Object> list = new ArrayList<>();
		if (parent != null)
			for (Type t : parent.children)
				list.add(typeTree(t));
		return list;
	}

	private static Map<String, Object> typeTree(Type t) {
		List<Object> child = new ArrayList<>();
		for (Type k : t.children)
			child.add(map("id", k.id, "name", k.name));
		return map("id", t.id, "name", t.name, "child", child);
	}

	private static final String[] DETAIL_TEXTS = { "type", "model", "maker", "madeDate", "tecParam", "careState",
			"useField", "useScop", "buyDate", "description", "aptitude", "serveField", "standard", "device", "period",
			"keyword", "testGroup", "testMethod", "other", "sampleNeed", "feature", "contactName", "contactEmail",
			"contactPhone" };

	/** 10010 and 10041 (the app may open a service through 10010, so both serve any goods). */
	private Object goodsDetail(Call c) {
		Goods g = goods(c.l(0));
		User publisher = db.users.get(g.publisherId);
		List<String> images = new ArrayList<>();
		for (int i = 1; i <= g.images; i++)
			images.add(db.image(g, i));
		Map<String, Object> p = map("goodsId", g.id, "images", new Gson().toJson(images), "name", g.name, "status",
				g.status, "score", String.valueOf(db.score(g)));
		for (String k : DETAIL_TEXTS)
			p.put(k, g.info.getOrDefault(k, ""));
		List<Object> prices = new ArrayList<>();
		for (Price pr : packages(g))
			prices.add(map("priceId", String.valueOf(pr.id), "name", pr.name, "unitPrice", String.valueOf(pr.unitPrice),
					"unit", pr.unit, "description", pr.description));
		p.putAll(map("orgName", db.orgs.get(g.orgId).name, "orgId", g.orgId, "location", g.location, "userNickname",
				publisher.nickname, "userId", publisher.id, "avatar", publisher.avatar, "favorite",
				c.me != null && c.me.favourites.contains(g.id), "price", db.priceText(g.unitPrice, g.unit), "updateTime",
				g.publishTime.format(Store.TIME), "baseTypeId", g.baseTypeId, "specs", g.specs, "prices", prices));
		return p;
	}

	/** The price packages; goods without any (查件) have one at their own price, priceId 0. */
	private static List<Price> packages(Goods g) {
		if (!g.prices.isEmpty())
			return g.prices;
		Price p = new Price();
		p.name = "标准";
		p.unitPrice = g.unitPrice;
		p.unit = g.unit;
		p.description = "";
		return Arrays.asList(p);
	}

	private Goods goods(long id) {
		Goods g = db.goods.get(id);
		if (g == null)
			throw new Fail("商品不存在");
		return g;
	}

	private Object comments(Call c) {
		long goodsId = c.l(0);
		List<Comment> list = db.comments.values().stream().filter(k -> k.goodsId == goodsId)
				.sorted(Comparator.comparing((Comment k) -> k.time).reversed()).collect(Collectors.toList());
		return page(list, c.i(1), c.i(2), k -> {
			User u = db.users.get(k.userId);
			return map("id", k.id, "nickname", u.nickname, "avatar", u.avatar, "content", k.content, "createTime",
					k.time.format(Store.TIME), "score", k.score());
		});
	}

	private Object addComment(Call c) {
		Trade t = trade(c, c.l(5));
		int quality = c.i(1), attitude = c.i(2), efficiency = c.i(3);
		if (t.buyerId != c.me.id || t.goodsId != c.l(0))
			throw new Fail("订单不存在");
		if (t.status != Store.DONE)
			throw new Fail("交易完成后才能评价");
		if (t.comment != null)
			throw new Fail("该订单已评价");
		if (Math.min(quality, Math.min(attitude, efficiency)) < 1 || Math.max(quality, Math.max(attitude, efficiency)) > 5)
			throw new Fail("评分均不能为0");
		if (c.s(4).trim().isEmpty())
			throw new Fail("请输入评价");
		t.comment = db.comment(db.goods.get(t.goodsId), c.me, quality, attitude, efficiency, c.s(4).trim(), 0);
		return null;
	}

	// ---- favourites and search history -------------------------------------------------------------

	private Object favourite(Call c, boolean add) {
		long id = goods(c.l(0)).id;
		c.me.favourites.remove(id);
		if (add)
			c.me.favourites.addFirst(id);
		return null;
	}

	private Object favourites(Call c) {
		List<Goods> list = c.me.favourites.stream().map(db.goods::get).collect(Collectors.toList());
		return page(list, c.i(0), c.i(1), g -> map("goodsId", g.id, "baseTypeId", g.baseTypeId, "goodsName", g.name,
				"goodsStatus", g.status, "location", g.location, "score", db.score(g), "unitPrice", g.unitPrice, "unit",
				g.unit, "image", g.images > 0 ? db.image(g, 1) : ""));
	}

	// ---- addresses -------------------------------------------------------------------------------

	private List<Address> myAddresses(Call c) {
		return db.addresses.values().stream().filter(a -> a.userId == c.me.id).collect(Collectors.toList());
	}

	private Address address(Call c, long id) {
		Address a = db.addresses.get(id);
		if (a == null || a.userId != c.me.id)
			throw new Fail("地址不存在");
		return a;
	}

	static Map<String, Object> address(Address a) {
		return map("addressId", a.id, "name", a.name, "location", Store.place(a.province, a.city, a.county),
				"provinceCode", String.valueOf(a.province), "cityCode", String.valueOf(a.city), "districtCode",
				String.valueOf(a.county), "detail", a.detail, "phone", a.phone, "postcode", a.postcode, "isDefault",
				a.isDefault ? 1 : 0);
	}

	private Object addressList(Call c) {
		List<Object> list = new ArrayList<>();
		for (Address a : myAddresses(c))
			list.add(address(a));
		return list;
	}

	/** 10014 adds (the first address becomes the default), 10016 changes one (its id comes first). */
	private Object saveAddress(Call c) {
		boolean add = c.id == 10014;
		int at = add ? 0 : 1;
		Address a = add ? new Address() : address(c, c.l(0));
		String name = c.s(at).trim(), detail = c.s(at + 4).trim(), phone = c.s(at + 5).trim();
		if (name.isEmpty() || detail.isEmpty() || phone.isEmpty())
			throw new Fail("请填写完整的地址信息");
		a.name = name;
		a.province = c.i(at + 1);
		a.city = c.i(at + 2);
		a.county = c.i(at + 3);
		a.detail = detail;
		a.phone = phone;
		a.postcode = c.s(at + 6);
		if (add) {
			a.id = db.nextId("address");
			a.userId = c.me.id;
			a.isDefault = myAddresses(c).isEmpty();
			db.addresses.put(a.id, a);
		}
		return map("addressId", a.id, "cityCode", a.city, "districtCode", a.county, "name", a.name, "detail", a.detail,
				"phone", a.phone, "userId", a.userId);
	}

	private Object deleteAddress(Call c) {
		Address a = address(c, c.l(0));
		db.addresses.remove(a.id);
		List<Address> rest = myAddresses(c);
		if (a.isDefault && !rest.isEmpty())
			rest.get(0).isDefault = true;
		return null;
	}

	private Object setDefaultAddress(Call c) {
		Address a = address(c, c.l(0));
		for (Address x : myAddresses(c))
			x.isDefault = x == a;
		return null;
	}

	private Object defaultAddress(Call c) {
		for (Address a : myAddresses(c))
			if (a.isDefault)
				return address(a);
		throw new Fail("暂无默认地址");
	}

	// ---- trades ----------------------------------------------------------------------------------

	private Object tradeBuy(Call c) {
		Goods g = goods(c.l(0));
		long priceId = c.l(1);
		int number = c.i(2);
		if (g.status != 0)
			throw new Fail("该商品已下架");
		if (number < 1 || number > 9999)
			throw new Fail("购买数量异常");
		List<Price> packages = packages(g);
		Price p = priceId == 0 ? packages.get(0) : null;
		for (Price x : packages)
			if (x.id == priceId)
				p = x;
		if (p == null)
			throw new Fail("价格套餐不存在");
		TradeBuy b = new TradeBuy();
		b.id = db.nextId("tradeBuy");
		b.userId = c.me.id;
		b.goodsId = g.id;
		b.priceId = p.id;
		b.priceName = p.name;
		b.unit = p.unit;
		b.unitPrice = p.unitPrice;
		b.number = number;
		db.tradeBuys.put(b.id, b);
		return map("tradeBuyId", b.id);
	}

	private TradeBuy myTradeBuy(Call c, long id) {
		TradeBuy b = db.tradeBuys.get(id);
		if (b == null || b.userId != c.me.id)
			throw new Fail("订单信息有误，请重新下订单");
		return b;
	}

	private String sellerName(User seller) {
		Org o = db.orgs.get(seller.orgId);
		return o != null ? o.name : seller.nickname;
	}

	private Object tradeBuyInfo(Call c) {
		TradeBuy b = myTradeBuy(c, c.l(0));
		Goods g = db.goods.get(b.goodsId);
		User seller = db.users.get(g.publisherId);
		return map("tradeBuyId", b.id, "goodsId", g.id, "goodsName", g.name, "priceId", b.priceId, "priceName",
				b.priceName, "unit", b.unit, "unitPrice", b.unitPrice, "sellerId", seller.id, "sellerName",
				sellerName(seller), "number", b.number, "payType", Store.PAY_ALIPAY, "payMoney", b.unitPrice * b.number);
	}

	/** Creates the unpaid order from the stored purchase (prices are taken from it, not from the request). */
	private Object tradePay(Call c) {
		TradeBuy b = myTradeBuy(c, c.l(0));
		Trade old = db.trades.get(b.tradeId);
		if (old != null && old.status == Store.UNPAID)
			return payInfo(old);
		Address from = address(c, c.l(8)), a = new Address();
		a.name = from.name;
		a.phone = from.phone;
		a.province = from.province;
		a.city = from.city;
		a.county = from.county;
		a.detail = from.detail;
		a.postcode = from.postcode;
		Trade t = new Trade();
		t.id = db.nextId("trade");
		t.buyerId = c.me.id;
		t.goodsId = b.goodsId;
		t.sellerId = db.goods.get(b.goodsId).publisherId;
		t.priceName = b.priceName;
		t.unit = b.unit;
		t.unitPrice = b.unitPrice;
		t.number = b.number;
		t.payType = c.i(10) > 0 ? c.i(10) : Store.PAY_ALIPAY;
		t.status = Store.UNPAID;
		t.tradeTime = LocalDateTime.now().withNano(0);
		t.orderNo = Store.orderNo(t);
		t.address = a;
		db.trades.put(t.id, t);
		b.tradeId = t.id;
		db.notify(t.sellerId, Store.MSG_TRADE, "新订单", db.goods.get(t.goodsId).name, c.me.nickname, t.id, 0);
		return payInfo(t);
	}

	private Object repay(Call c) {
		Trade t = trade(c, c.l(0));
		if (t.buyerId != c.me.id || t.status != Store.UNPAID)
			throw new Fail("该订单无需支付");
		return payInfo(t);
	}

	/** The order string handed to the payment SDK; unsigned, since no payment can reach a stand-in. */
	private Object payInfo(Trade t) {
		String subject = db.goods.get(t.goodsId).name;
		String info = "out_trade_no=\"" + t.orderNo + "\"&subject=\"" + subject + "\"&body=\"" + t.priceName + " x"
				+ t.number + "\"&total_fee=\"" + String.format("%.2f", t.payMoney() / 100.0)
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		return map("tradeId", t.id, "orderNo", t.orderNo, "signedOrderInfo", info);
	}

	/** A trade the user bought or sold. */
	private Trade trade(Call c, long id) {
		Trade t = db.trades.get(id);
		if (t == null || t.buyerId != c.me.id && t.sellerId != c.me.id)
			throw new Fail("订单不存在");
		return t;
	}

	/** The app always sends state 2; every trade the user bought or sold (and did not delete) is listed. */
	private Object tradeList(Call c) {
		long me = c.me.id;
		List<Trade> list = db.trades.values().stream()
				.filter(t -> t.buyerId == me && !t.deletedByBuyer || t.sellerId == me && !t.deletedBySeller)
				.sorted(Comparator.comparing((Trade t) -> t.tradeTime).reversed()).collect(Collectors.toList());
		return page(list, c.i(0), c.i(1), t -> {
			Goods g = db.goods.get(t.goodsId);
			User other = db.users.get(t.buyerId == me ? t.sellerId : t.buyerId);
			return map("id", t.id, "title", g.name, "price", t.payMoney(), "imgUrl", g.images > 0 ? db.image(g, 1) : "",
					"creatTime", t.tradeTime.format(Store.TIME), "status", t.status, "phoneNum", other.phone, "name",
					other.nickname);
		});
	}

	private Object tradeDetail(Call c) {
		Trade t = trade(c, c.l(0));
		Goods g = db.goods.get(t.goodsId);
		User buyer = db.users.get(t.buyerId), seller = db.users.get(t.sellerId);
		Org o = db.orgs.get(seller.orgId);
		Address a = t.address;
		Map<String, Object> p = map("tradeId", t.id, "tradeNum", t.orderNo, "tradeTime", t.tradeTime.format(Store.TIME),
				"goodsId", g.id, "goodsName", g.name, "priceName", t.priceName, "image", g.images > 0 ? db.image(g, 1) : "",
				"unitPrice", t.unitPrice, "unit", t.unit, "number", String.valueOf(t.number), "payType",
				String.valueOf(t.payType), "payMoney", t.payMoney(), "payTime",
				t.payTime == null ? "" : t.payTime.format(Store.TIME), "status", t.status, "statusDesc",
				Store.statusText(t.status), "description", t.reason, "buyerId", buyer.id, "buyerName", a.name,
				"buyerNickname", buyer.nickname, "buyerLocation", Store.place(a.province, a.city, a.county),
				"buyerAddress", a.detail, "buyerPhone", a.phone, "orgName", o == null ? "" : o.name, "orgId",
				seller.orgId, "sellerId", seller.id, "sellerName",
				seller.verification != null ? seller.verification.userName : seller.nickname, "sellerNickname",
				seller.nickname, "sellerLocation", o == null ? "" : o.location, "sellerAddress",
				o == null ? "" : o.address, "sellerPhone", seller.phone, "sellerAvatar", seller.avatar, "baseTypeId",
				g.baseTypeId);
		if (t.comment != null)
			p.put("comment", map("score", t.comment.score(), "content", t.comment.content, "createTime",
					t.comment.time.format(Store.TIME), "quality", t.comment.quality, "attitude", t.comment.attitude,
					"efficiency", t.comment.efficiency));
		if (!t.reports.isEmpty())
			p.put("reports", t.reports);
		return p;
	}

	/** Buyer's actions: 3 refund, 10 refund an order not yet accepted, 6 delete, 9 complete. */
	private Object tradeAction(Call c) {
		Trade t = trade(c, c.l(0));
		int action = c.i(1), s = t.status;
		if (action == 6) {
			if (s != Store.UNPAID && s != Store.REJECTED && s != Store.REFUNDED && s != Store.DONE)
				throw new Fail("当前订单状态不能删除");
			if (t.buyerId == c.me.id)
				t.deletedByBuyer = true;
			else
				t.deletedBySeller = true;
			return null;
		}
		if (t.buyerId != c.me.id)
			throw new Fail("订单不存在");
		if ((action == 3 || action == 10) && c.s(2).trim().isEmpty())
			throw new Fail("请填写退款原因");
		if (action == 3 && (s == Store.WAITING || s == Store.IN_PROGRESS)) {
			t.status = Store.REFUNDING;
			t.reason = c.s(2);
		} else if (action == 10 && s == Store.WAITING) {
			t.status = Store.REFUNDED;
			t.reason = c.s(2);
		} else if (action == 9 && (s == Store.IN_PROGRESS || s == Store.REFUND_REFUSED || s == Store.REJECTED)) {
			t.status = Store.DONE;
		} else if (action == 3 || action == 10 || action == 9) {
			throw new Fail("当前订单状态不能执行该操作");
		} else {
			throw new Fail("不支持的操作");
		}
		db.notify(t.sellerId, Store.MSG_TRADE, "订单" + Store.statusText(t.status), db.goods.get(t.goodsId).name,
				c.me.nickname, t.id, 0);
		return null;
	}

	/** Paid trades of the user in [startTime, endTime] (yyyy-MM-dd); type is always 2 from the app. */
	private Object bills(Call c) {
		LocalDate start, end;
		try {
			start = LocalDate.parse(c.s(3).trim());
			end = LocalDate.parse(c.s(4).trim());
		} catch (DateTimeParseException e) {
			throw new Fail("日期格式错误");
		}
		long me = c.me.id;
		List<Trade> list = db.trades.values().stream()
				.filter(t -> (t.buyerId == me || t.sellerId == me) && t.payTime != null
						&& !t.payTime.toLocalDate().isBefore(start) && !t.payTime.toLocalDate().isAfter(end))
				.sorted(Comparator.comparing((Trade t) -> t.payTime).reversed()).collect(Collectors.toList());
		double got = 0, paid = 0;
		for (Trade t : list) {
			got += billGot(t, me);
			paid += t.buyerId == me ? t.payMoney() : 0;
		}
		return map("getMoneys", got, "payMoneys", paid, "userId", String.valueOf(me), "list",
				page(list, c.i(1), c.i(2), t -> map("tradeId", String.valueOf(t.id), "tradeName",
						db.goods.get(t.goodsId).name, "tradeTime", t.payTime.format(Store.TIME), "tradeMoney",
						t.payMoney(), "getMoney", billGot(t, me), "payMoney", t.buyerId == me ? t.payMoney() : 0)));
	}

	/** Money received: the seller's takings, or the buyer's refund. */
	private static int billGot(Trade t, long me) {
		boolean refunded = t.status == Store.REFUNDED;
		return t.sellerId == me && !refunded || t.buyerId == me && refunded ? t.payMoney() : 0;
	}

	// ---- leave-messages and messages ---------------------------------------------------------------

	private Object leaveMessages(Call c) {
		Trade t = trade(c, c.l(2));
		List<LeaveMessage> list = new ArrayList<>(db.leaveMessages.getOrDefault(t.id, new ArrayList<>()));
		list.sort(Comparator.comparing((LeaveMessage m) -> m.time));
		Collections.reverse(list); // newest first, messages of the same second too
		return page(list, c.i(0), c.i(1), m -> {
			User u = db.users.get(m.userId);
			return map("nickName", u.nickname, "userId", String.valueOf(u.id), "avatar", u.avatar, "content",
					m.content, "updateTime", m.time.format(Store.TIME), "image", m.image);
		});
	}

	private Object sendLeaveMessage(Call c) {
		Trade t = trade(c, c.l(2));
		LeaveMessage m = new LeaveMessage();
		m.userId = c.me.id;
		m.content = c.s(0);
		m.image = c.s(1);
		m.time = LocalDateTime.now().withNano(0);
		if (m.content.trim().isEmpty() && m.image.isEmpty())
			throw new Fail("留言内容不能为空");
		db.leaveMessages.computeIfAbsent(t.id, k -> new ArrayList<>()).add(m);
		db.notify(t.buyerId == c.me.id ? t.sellerId : t.buyerId, Store.MSG_LEAVE, "新留言",
				m.content.isEmpty() ? "[图片]" : m.content, c.me.nickname, t.id, 0);
		return null;
	}

	private List<Message> myMessages(Call c) {
		return db.messages.values().stream().filter(m -> m.userId == c.me.id)
				.sorted(Comparator.comparing((Message m) -> m.time).thenComparingLong(m -> m.id).reversed())
				.collect(Collectors.toList());
	}

	private Message message(Call c, long id) {
		Message m = db.messages.get(id);
		if (m == null || m.userId != c.me.id)
			throw new Fail("消息不存在");
		return m;
	}

	/** The app always sends type 2; every message of the user is listed, newest first. */
	private Object messages(Call c) {
		return page(myMessages(c), c.i(0), c.i(1), m -> map("messageId", m.id, "type", m.type, "title", m.title,
				"content", m.content, "nickname", m.nickname, "linkId", m.linkId, "isRead", m.isRead, "status", m.status,
				"updateTime", m.time.format(Store.TIME)));
	}

	// ---- invoices ----------------------------------------------------------------------------------

	/** Spent: the user's paid purchases that were not refunded; free: spent less invoiced. */
	private long[] invoiceMoneys(User me) {
		long spent = 0, invoiced = 0;
		for (Trade t : db.trades.values())
			if (t.buyerId == me.id && t.payTime != null && t.status != Store.REFUNDED)
				spent += t.payMoney();
		for (Invoice i : db.invoices.values())
			if (i.userId == me.id)
				invoiced += i.amount;
		return new long[] { spent, spent - invoiced };
	}

	private Object invoices(Call c) {
		long[] money = invoiceMoneys(c.me);
		List<Invoice> list = db.invoices.values().stream().filter(i -> i.userId == c.me.id)
				.sorted(Comparator.comparing((Invoice i) -> i.time).reversed()).collect(Collectors.toList());
		return map("payMoneys", money[0], "freeMoneys", money[1], "detail", page(list, c.i(0), c.i(1),
				i -> map("invoiceId", String.valueOf(i.id), "userId", String.valueOf(i.userId), "amount", i.amount,
						"status", i.status, "updateTime", i.time.format(Store.TIME), "companyTitle", i.company)));
	}

	private Object addInvoice(Call c) {
		String company = c.s(0).trim();
		Address a = address(c, c.l(1));
		long amount = c.l(2);
		if (company.isEmpty())
			throw new Fail("请输入单位");
		if (amount <= 0)
			throw new Fail("金额输入有误");
		if (amount > invoiceMoneys(c.me)[1])
			throw new Fail("剩余金额不足");
		Invoice i = new Invoice();
		i.id = db.nextId("invoice");
		i.userId = c.me.id;
		i.addressId = a.id;
		i.company = company;
		i.amount = amount;
		i.time = LocalDateTime.now().withNano(0);
		db.invoices.put(i.id, i);
		return null;
	}

	// ---- paging ------------------------------------------------------------------------------------

	/** {total, content} of the items from offset, at most size of them. */
	private static <T> Map<String, Object> page(List<T> all, int offset, int size, Function<T, Object> item) {
		List<Object> content = new ArrayList<>();
		for (int i = Math.max(0, offset); i < all.size() && i < offset + size; i++)
			content.add(item.apply(all.get(i)));
		return map("total", all.size(), "content", content);
	}
}
