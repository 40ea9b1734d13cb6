/*
 * Stand-in for the data behind the app's HTTP server (part of the API stand-in, see ApiServer):
 * users, organisations, the catalogue, trades, messages and stored files, kept in memory and
 * seeded at start. Nothing here leaves the JVM.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class Store {

	/** Trade (order) status codes on the wire; the app's CommonUtil.getOrderStatus maps the same numbers. */
	public static final int WAITING = 1, UNPAID = 2, IN_PROGRESS = 3, DONE = 4, REFUNDING = 5,
			REFUNDED = 6, REJECTED = 21, REFUND_REFUSED = 44;

	static String statusText(int status) {
		switch (status) {
		case UNPAID: return "未付款";
		case WAITING: return "待接单";
		case REJECTED: return "拒单";
		case IN_PROGRESS: return "进行中";
		case REFUNDING: return "退款中";
		case REFUNDED: return "已退款";
		case REFUND_REFUSED: return "拒退款";
		case DONE: return "交易完成";
		default: return "未知";
		}
	}

	/** Base types: instrument rental, testing service, "查件" (bought from the publisher page). */
	static final long INSTRUMENT = 101, SERVICE = 102, CHAJIAN = 201;
	/** Message types, as NewMessageFragment opens them. */
	static final int MSG_LEAVE = 1, MSG_VERIFY = 2, MSG_INSTRUMENT = 3, MSG_SERVICE = 4, MSG_TRADE = 5;
	/** Pay type 1 = 支付宝, the only one the app sends. */
	static final int PAY_ALIPAY = 1;

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** roleId 1 unverified, 2 and 3 verified; action 0 none, 1/2 personal/organisation verification pending, 3/4 failed. */
	static class User {
		long id, orgId;
		String phone, password, nickname, avatar, email = "";
		int roleId = 1, action, isOrgAdmin;
		Verification verification;
		final LinkedList<String> searches = new LinkedList<>();
		final LinkedList<Long> favourites = new LinkedList<>();
	}

	static class Verification {
		String userName, idcard, url1, url2, url3, unicode, orgname, businessphoto, address, postcode;
		int provinceCode, cityCode, countyCode, userType;
	}

	static class Org {
		long id;
		String name, type, location, address;
	}

	static class Type {
		long id, parent;
		String name;
		final List<Type> children = new ArrayList<>();
	}

	/** status 0 on sale, 1 expired; info holds the detail texts; sold is the seeded count of paid trades. */
	static class Goods {
		long id, baseTypeId, typeId, publisherId, orgId;
		String name, unit, location;
		int unitPrice, status, images, sold;
		LocalDateTime publishTime;
		final Map<String, String> info = new LinkedHashMap<>();
		final Map<String, String> specs = new LinkedHashMap<>();
		final List<Price> prices = new ArrayList<>();
	}

	static class Price {
		long id;
		String name, unit, description;
		int unitPrice;
	}

	static class Comment {
		long id, goodsId, userId;
		String content;
		int quality, attitude, efficiency;
		LocalDateTime time;

		double score() {
			return Math.round((quality + attitude + efficiency) * 10 / 3.0) / 10.0;
		}
	}

	static class Address {
		long id, userId;
		String name, phone, detail, postcode;
		int province, city, county;
		boolean isDefault;
	}

	static class TradeBuy {
		long id, userId, goodsId, priceId, tradeId;
		String priceName, unit;
		int unitPrice, number;
	}

	/** reason: the refund reason, or the seller's reason for a rejection (21) or a refused refund (44). */
	static class Trade {
		long id, buyerId, sellerId, goodsId;
		String orderNo, priceName, unit, reason = "";
		int unitPrice, number, payType = PAY_ALIPAY, status;
		LocalDateTime tradeTime, payTime;
		Address address;
		boolean deletedByBuyer, deletedBySeller;
		Comment comment;
		final List<Map<String, Object>> reports = new ArrayList<>();

		int payMoney() {
			return unitPrice * number;
		}
	}

	static class LeaveMessage {
		long userId;
		String content, image;
		LocalDateTime time;
	}

	static class Invoice {
		long id, userId, addressId, amount;
		String company;
		int status;
		LocalDateTime time;
	}

	static class Message {
		long id, userId, linkId;
		int type, isRead, status;
		String title, content, nickname;
		LocalDateTime time;
	}

	static class StoredFile {
		final byte[] data;
		final String type;

		StoredFile(byte[] data, String type) {
			this.data = data;
			this.type = type;
		}
	}

	final String base;
	final Map<Long, User> users = new LinkedHashMap<>();
	final Map<Long, Org> orgs = new LinkedHashMap<>();
	final Map<Long, Type> types = new LinkedHashMap<>();
	final Map<Long, Goods> goods = new LinkedHashMap<>();
	final Map<Long, Comment> comments = new LinkedHashMap<>();
	final Map<Long, Address> addresses = new LinkedHashMap<>();
	final Map<Long, TradeBuy> tradeBuys = new LinkedHashMap<>();
	final Map<Long, Trade> trades = new LinkedHashMap<>();
	final Map<Long, List<LeaveMessage>> leaveMessages = new HashMap<>();
	final Map<Long, Invoice> invoices = new LinkedHashMap<>();
	final Map<Long, Message> messages = new LinkedHashMap<>();
	final Map<String, StoredFile> files = new HashMap<>();
	final Map<String, String> smsCodes = new HashMap<>();
	final List<String> feedback = new ArrayList<>();
	private final Map<String, Long> sequences = new HashMap<>();

	Store(String base) {
		this.base = base;
		seed();
	}

	long nextId(String kind) {
		long id = sequences.getOrDefault(kind, 0L) + 1;
		sequences.put(kind, id);
		return id;
	}

	User userByPhone(String phone) {
		for (User u : users.values())
			if (u.phone.equals(phone))
				return u;
		return null;
	}

	/** Stores a file and returns the URL it is served back at. */
	String putFile(String kind, String name, byte[] data, String type) {
		files.put(kind + "/" + name, new StoredFile(data, type));
		return base + "/api/download/" + kind + "/" + name;
	}

	String image(Goods g, int n) {
		return base + "/api/download/image/g" + g.id + "-" + n + ".png";
	}

	/** Whether the goods is of typeId: its base type, its type or one of that type's ancestors. */
	boolean inType(Goods g, long typeId) {
		if (g.baseTypeId == typeId)
			return true;
		for (Type t = types.get(g.typeId); t != null; t = types.get(t.parent))
			if (t.id == typeId)
				return true;
		return false;
	}

	double score(Goods g) {
		double sum = 0;
		int n = 0;
		for (Comment c : comments.values())
			if (c.goodsId == g.id) {
				sum += c.score();
				n++;
			}
		return n == 0 ? 0 : Math.round(sum * 10 / n) / 10.0;
	}

	/** "N人付款": seeded count plus the trades of this goods that have been paid. */
	int tradeCount(Goods g) {
		int n = g.sold;
		for (Trade t : trades.values())
			if (t.goodsId == g.id && t.payTime != null)
				n++;
		return n;
	}

	String priceText(int cents, String unit) {
		return cents == 0 ? "面议" : String.format("%.2f元/%s", cents / 100.0, unit);
	}

	Message notify(long userId, int type, String title, String content, String nickname, long linkId, int status) {
		Message m = new Message();
		m.id = nextId("message");
		m.userId = userId;
		m.type = type;
		m.title = title;
		m.content = content;
		m.nickname = nickname;
		m.linkId = linkId;
		m.status = status;
		m.time = daysAgo(0);
		messages.put(m.id, m);
		return m;
	}

	/** Seller-side change of a trade (the app has no seller screens); tells the buyer. */
	void changeTrade(Trade t, int status, String reason) {
		t.status = status;
		if (reason != null)
			t.reason = reason;
		if (t.payTime == null && status != UNPAID && status != REFUNDED)
			t.payTime = daysAgo(0);
		notify(t.buyerId, MSG_TRADE, "订单" + statusText(status), goods.get(t.goodsId).name,
				users.get(t.sellerId).nickname, t.id, 0);
	}

	/**
	 * Result of a pending verification (an operator's decision, a test hook here). action 1 is a
	 * pending personal and 2 a pending organisation verification; 3 and 4 are their failures.
	 */
	void review(User u, boolean passed, String reason) {
		boolean org = u.action == 2;
		if (passed) {
			u.roleId = org ? 3 : 2;
			u.action = 0;
		} else {
			u.action = org ? 4 : 3;
		}
		notify(u.id, MSG_VERIFY, passed ? "认证通过" : "认证未通过", passed ? "您的认证已通过审核" : reason,
				"系统消息", 0, passed ? 1 : 0);
	}

	// ---- places: the GB/T 2260 codes of the app's assets/regions.txt, the ones its picker offers

	static final String REGIONS_TXT = "src/main/assets/regions.txt";
	static final Map<Integer, String> PLACES = new HashMap<>();
	static {
		try {
			for (String line : Files.readAllLines(Paths.get(REGIONS_TXT), StandardCharsets.UTF_8)) {
				String[] fields = line.trim().split("\\s+", 2);
				if (fields.length == 2)
					PLACES.put(Integer.valueOf(fields[0]), fields[1]);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Location text as the app's picker labels it: municipalities give province and county. */
	static String place(int province, int city, int county) {
		String p = PLACES.getOrDefault(province, ""), c = PLACES.getOrDefault(city, ""),
				d = PLACES.getOrDefault(county, "");
		boolean municipality = Arrays.asList("北京市", "天津市", "上海市", "重庆市").contains(p);
		return (municipality ? p + " " + d : p + " " + c + " " + d).trim().replaceAll(" +", " ");
	}

	// ---- seed ----------------------------------------------------------------------------------

	private void seed() {
		org(1, "北京理化分析测试中心", "第三方检测机构", "北京市 海淀区", "中关村南大街5号");
		org(2, "上海材料检测研究院", "科研院所", "上海市 徐汇区", "漕溪路88号");

		String pw = md5("123456");
		user("13800000001", pw, "小王", 1, 0, 0);
		User buyer = user("13800000002", pw, "张三", 2, 0, 0);
		User seller1 = user("13800000003", pw, "李工", 3, 0, 1);
		User pending = user("13800000004", pw, "赵六", 1, 1, 0);
		User failed = user("13800000005", pw, "钱七", 1, 3, 0);
		User seller2 = user("13800000006", pw, "孙老师", 3, 0, 2);
		User orgPending = user("13800000007", pw, "周八", 2, 2, 0);
		buyer.email = "zhangsan@example.com";
		verification(buyer, "张三", "110101199003070019", "");
		verification(pending, "赵六", "110101198805060031", "");
		verification(failed, "钱七", "110101199211110027", "");
		verification(seller1, "李工", "110108198001010015", "北京理化分析测试中心");
		verification(seller2, "孙老师", "310104197507070046", "上海材料检测研究院");
		verification(orgPending, "周八", "320102198909090012", "南京某某实验室");
		notify(buyer.id, MSG_VERIFY, "认证通过", "您的认证已通过审核", "系统消息", 0, 1).time = daysAgo(40);
		notify(failed.id, MSG_VERIFY, "认证未通过", "身份证照片不清晰，请重新上传", "系统消息", 0, 0).time = daysAgo(9);

		types(0, "101 仪器租赁", "102 检测服务");
		types(INSTRUMENT, "1011 光谱仪器", "1012 色谱仪器", "1013 显微镜", "1014 生命科学仪器");
		types(1011, "10111 紫外可见分光光度计", "10112 红外光谱仪");
		types(1012, "10121 气相色谱仪", "10122 液相色谱仪");
		types(1013, "10131 光学显微镜", "10132 电子显微镜");
		types(1014, "10141 PCR仪", "10142 离心机");
		types(10111, "101111 单光束", "101112 双光束");
		types(10112, "101121 傅里叶红外", "101122 近红外");
		types(10121, "101211 毛细管柱", "101212 填充柱");
		types(10122, "101221 高效液相", "101222 超高效液相");
		types(10131, "101311 体视显微镜", "101312 荧光显微镜");
		types(10132, "101321 扫描电镜", "101322 透射电镜");
		types(10141, "101411 普通PCR", "101412 荧光定量PCR");
		types(10142, "101421 高速离心机", "101422 超速离心机");
		types(SERVICE, "1021 材料检测", "1022 环境检测", "1023 食品检测");
		types(1021, "10211 成分分析", "10212 力学性能");
		types(1022, "10221 水质检测", "10222 空气检测");
		types(1023, "10231 营养成分", "10232 农药残留");
		types(10211, "102111 金属成分", "102112 高分子成分");
		types(10212, "102121 拉伸试验", "102122 硬度试验");
		types(10221, "102211 地表水", "102212 饮用水");
		types(10222, "102221 室内空气", "102222 环境空气");
		types(10231, "102311 蛋白质", "102312 脂肪");
		types(10232, "102321 有机磷", "102322 拟除虫菊酯");

		Goods uv = goods(INSTRUMENT, 101112, "紫外可见分光光度计 UV-2600", seller1, 30, 12,
				price("按小时", 8000, "小时", "含操作培训"), price("按天", 50000, "天", "8小时机时"));
		uv.info.putAll(texts("type", "紫外可见分光光度计", "model", "UV-2600", "maker", "岛津", "madeDate", "2014-05",
				"buyDate", "2014-09", "tecParam", "波长范围185-900nm，分辨率0.1nm", "careState", "良好",
				"useField", "化学、材料、生物", "useScop", "液体样品吸光度测定", "description", "双光束紫外可见分光光度计，可自助上机。",
				"aptitude", "CMA", "keyword", "紫外 分光光度计"));
		uv.specs.putAll(texts("波长范围", "185-900nm", "分辨率", "0.1nm", "光源", "氘灯、钨灯"));
		Goods gc = goods(INSTRUMENT, 101211, "气相色谱仪 GC-2014", seller1, 25, 8,
				price("面议", 0, "次", "按样品数量议价"), price("按天", 80000, "天", "含色谱柱"));
		gc.info.putAll(texts("type", "气相色谱仪", "model", "GC-2014", "maker", "岛津", "madeDate", "2013-03",
				"tecParam", "柱温室室温+4℃~420℃", "careState", "良好", "useField", "环境、食品、化工",
				"description", "配FID、ECD检测器。", "keyword", "气相 色谱"));
		gc.specs.putAll(texts("检测器", "FID/ECD", "进样方式", "自动进样"));
		Goods sem = goods(INSTRUMENT, 101321, "扫描电子显微镜 SU8010", seller1, 20, 5,
				price("按小时", 60000, "小时", "含工程师操作"));
		sem.info.putAll(texts("type", "扫描电子显微镜", "model", "SU8010", "maker", "日立", "tecParam", "分辨率1.0nm@15kV",
				"description", "冷场发射扫描电镜，可做能谱分析。", "keyword", "电镜 SEM"));
		Goods pcr = goods(INSTRUMENT, 101412, "荧光定量PCR仪 QuantStudio 5", seller2, 15, 3,
				price("按板", 20000, "板", "96孔板"));
		pcr.info.putAll(texts("type", "荧光定量PCR仪", "model", "QuantStudio 5", "maker", "赛默飞",
				"description", "五色荧光通道。", "keyword", "PCR 定量"));
		Goods ftir = goods(INSTRUMENT, 101121, "傅里叶红外光谱仪 Nicolet iS10", seller2, 60, 2,
				price("按样", 15000, "样", "固体或液体"));
		ftir.status = 1; // expired: shown as overdue in favourites and left out of the lists
		ftir.info.putAll(texts("type", "红外光谱仪", "model", "Nicolet iS10", "maker", "赛默飞", "description", "已下架。"));
		Goods hplc = goods(INSTRUMENT, 101221, "高效液相色谱仪 1260", seller1, 1, 0,
				price("按天", 70000, "天", "含色谱柱"));
		hplc.info.putAll(texts("type", "液相色谱仪", "model", "1260 Infinity", "maker", "安捷伦", "description", "新上架。"));

		Goods metal = goods(SERVICE, 102111, "金属材料成分分析", seller2, 40, 20,
				price("常规元素", 30000, "样", "C、Si、Mn、P、S"), price("全元素", 80000, "样", "ICP全谱"));
		metal.info.putAll(texts("type", "成分分析", "serveField", "钢铁、有色金属", "standard", "GB/T 4336-2016",
				"device", "直读光谱仪", "period", "5个工作日", "testMethod", "火花放电原子发射光谱法",
				"sampleNeed", "块状样品，直径不小于20mm", "feature", "CMA/CNAS资质", "description", "金属材料化学成分检测。",
				"keyword", "金属 成分"));
		metal.specs.putAll(texts("资质", "CMA、CNAS", "报告", "中英文"));
		Goods tensile = goods(SERVICE, 102121, "金属拉伸性能测试", seller2, 35, 11,
				price("室温拉伸", 25000, "样", "屈服强度、抗拉强度、延伸率"));
		tensile.info.putAll(texts("type", "力学性能", "standard", "GB/T 228.1-2010", "period", "3个工作日",
				"description", "室温拉伸试验。"));
		Goods water = goods(SERVICE, 102212, "饮用水全分析", seller2, 28, 9,
				price("106项", 300000, "样", "GB 5749全项"));
		water.info.putAll(texts("type", "水质检测", "standard", "GB 5749-2006", "period", "10个工作日",
				"sampleNeed", "5L水样", "description", "生活饮用水106项全分析。"));
		Goods air = goods(SERVICE, 102221, "室内空气质量检测", seller1, 22, 14,
				price("五项", 50000, "点", "甲醛、苯、甲苯、二甲苯、TVOC"));
		air.info.putAll(texts("type", "空气检测", "standard", "GB/T 18883-2002", "period", "3个工作日",
				"description", "上门采样。"));
		Goods food = goods(SERVICE, 102311, "食品营养成分检测", seller2, 18, 6,
				price("营养标签", 120000, "样", "能量、蛋白质、脂肪、碳水、钠"));
		food.info.putAll(texts("type", "营养成分", "standard", "GB 28050-2011", "period", "7个工作日",
				"description", "预包装食品营养标签检测。"));
		Goods pest = goods(SERVICE, 102321, "蔬菜农药残留检测", seller2, 1, 0,
				price("有机磷类", 40000, "样", "28项"));
		pest.info.putAll(texts("type", "农药残留", "standard", "NY/T 761-2008", "period", "5个工作日",
				"description", "新上架。"));
		Goods cj1 = goods(CHAJIAN, 0, "样品查件", seller1, 10, 4);
		cj1.unitPrice = 2000;
		cj1.unit = "件";
		Goods cj2 = goods(CHAJIAN, 0, "报告复印查件", seller1, 10, 2);
		cj2.unitPrice = 1000;
		cj2.unit = "份";
		// the two newest goods are announced to everyone as new goods
		for (Goods g : Arrays.asList(hplc, pest))
			for (User u : users.values())
				if (u.id != g.publisherId)
					notify(u.id, g.baseTypeId == INSTRUMENT ? MSG_INSTRUMENT : MSG_SERVICE, "新品上架", g.name,
							users.get(g.publisherId).nickname, g.id, 0).time = g.publishTime;

		Address home = address(buyer, "张三", "13800000002", 110000, 110100, 110108, "中关村大街1号", "100080", true);
		address(buyer, "张三", "13800000002", 310000, 310100, 310115, "张江路100号", "201203", false);
		address(seller1, "李工", "13800000003", 110000, 110100, 110105, "望京街10号", "100102", true);

		Trade t1 = trade(buyer, uv, 1, 2, DONE, 20, home);
		t1.comment = comment(uv, buyer, 5, 5, 4, "仪器状态很好，工程师很专业。", 17);
		report(t1, "吸光度测定报告.pdf", "pdf");
		report(t1, "原始数据.txt", "txt");
		trade(buyer, metal, 0, 1, UNPAID, 1, home);
		Trade t3 = trade(buyer, gc, 1, 1, WAITING, 2, home);
		Trade t4 = trade(buyer, tensile, 0, 3, IN_PROGRESS, 6, home);
		report(t4, "拉伸试验中期数据.png", "png");
		leave(t4, buyer, "样品已寄出，请查收。", 5);
		leave(t4, seller2, "样品已收到，预计三天出结果。", 4);
		notify(buyer.id, MSG_LEAVE, "新留言", "样品已收到，预计三天出结果。", seller2.nickname, t4.id, 0).time = daysAgo(4);
		trade(buyer, sem, 0, 1, REFUNDING, 8, home).reason = "我不想买了";
		trade(buyer, water, 0, 1, REFUNDED, 15, home).reason = "信息填写错误，重新拍";
		trade(buyer, pcr, 0, 1, REJECTED, 12, home).reason = "仪器检修中，暂不接单";
		trade(buyer, air, 0, 2, REFUND_REFUSED, 10, home).reason = "已完成上门采样，不支持退款";
		Trade t9 = trade(buyer, food, 0, 1, DONE, 4, home);
		report(t9, "营养成分检测报告.pdf", "pdf");
		leave(t1, buyer, "请问可以周末上机吗？", 19);
		leave(t1, seller1, "可以，请提前一天预约。", 19);
		notify(buyer.id, MSG_TRADE, "订单待接单", gc.name, seller1.nickname, t3.id, 0).time = daysAgo(2);

		comment(uv, failed, 4, 4, 4, "数据稳定。", 30);
		comment(metal, seller1, 5, 4, 5, "出报告很快。", 25);
		comment(metal, pending, 4, 3, 4, "价格略高。", 22);
		comment(gc, seller2, 4, 5, 4, "色谱柱很新。", 18);
		comment(sem, seller2, 5, 5, 5, "图像清晰，工程师耐心。", 16);
		comment(air, failed, 4, 4, 3, "上门准时。", 12);
		comment(water, seller1, 5, 4, 4, "项目齐全。", 11);
		comment(tensile, pending, 4, 4, 5, "数据可靠。", 9);

		buyer.favourites.addAll(Arrays.asList(metal.id, ftir.id, uv.id));
		buyer.searches.addAll(Arrays.asList("色谱", "显微镜"));
		invoice(buyer, home, "北京某某科技有限公司", 60000, 1, 14);
		invoice(buyer, home, "北京某某科技有限公司", 50000, 0, 3);
	}

	private void org(long id, String name, String type, String location, String address) {
		Org o = new Org();
		o.id = id;
		o.name = name;
		o.type = type;
		o.location = location;
		o.address = address;
		orgs.put(id, o);
	}

	private User user(String phone, String password, String nickname, int roleId, int action, long orgId) {
		User u = new User();
		u.id = nextId("user");
		u.phone = phone;
		u.password = password;
		u.nickname = nickname;
		u.roleId = roleId;
		u.action = action;
		u.orgId = orgId;
		u.isOrgAdmin = orgId > 0 ? 1 : 0;
		u.avatar = putFile("avatar", "u" + u.id + ".png", png((int) u.id * 7), "image/png");
		users.put(u.id, u);
		return u;
	}

	private void verification(User u, String name, String idcard, String orgname) {
		Verification v = new Verification();
		v.userName = name;
		v.idcard = idcard;
		v.orgname = orgname;
		v.unicode = v.businessphoto = v.address = v.postcode = "";
		v.userType = 7;
		String[] urls = new String[3];
		for (int i = 0; i < 3; i++)
			urls[i] = putFile("identity", "id" + u.id + "-" + i + ".png", png((int) u.id * 11 + i), "image/png");
		v.url1 = urls[0];
		v.url2 = urls[1];
		v.url3 = urls[2];
		u.verification = v;
	}

	private void types(long parent, String... idAndNames) {
		for (String s : idAndNames) {
			Type t = new Type();
			t.id = Long.parseLong(s.substring(0, s.indexOf(' ')));
			t.name = s.substring(s.indexOf(' ') + 1);
			t.parent = parent;
			types.put(t.id, t);
			if (types.containsKey(parent))
				types.get(parent).children.add(t);
		}
	}

	private Price price(String name, int unitPrice, String unit, String description) {
		Price p = new Price();
		p.id = nextId("price");
		p.name = name;
		p.unitPrice = unitPrice;
		p.unit = unit;
		p.description = description;
		return p;
	}

	private Goods goods(long baseTypeId, long typeId, String name, User publisher, int daysAgo, int sold,
			Price... prices) {
		Goods g = new Goods();
		g.id = nextId("goods");
		g.baseTypeId = baseTypeId;
		g.typeId = typeId;
		g.name = name;
		g.publisherId = publisher.id;
		g.orgId = publisher.orgId;
		g.location = orgs.get(publisher.orgId).location;
		g.publishTime = daysAgo(daysAgo);
		g.sold = sold;
		g.prices.addAll(Arrays.asList(prices));
		if (prices.length > 0) {
			g.unitPrice = prices[0].unitPrice;
			g.unit = prices[0].unit;
		}
		Org o = orgs.get(g.orgId);
		g.info.putAll(texts("contactName", publisher.nickname, "contactPhone", publisher.phone + ",010-62345678",
				"contactEmail", "service" + o.id + "@example.com"));
		if (baseTypeId != CHAJIAN) {
			g.images = 3;
			for (int i = 1; i <= g.images; i++)
				putFile("image", "g" + g.id + "-" + i + ".png", png((int) g.id * 31 + i), "image/png");
		}
		goods.put(g.id, g);
		return g;
	}

	private Address address(User u, String name, String phone, int province, int city, int county, String detail,
			String postcode, boolean isDefault) {
		Address a = new Address();
		a.id = nextId("address");
		a.userId = u.id;
		a.name = name;
		a.phone = phone;
		a.province = province;
		a.city = city;
		a.county = county;
		a.detail = detail;
		a.postcode = postcode;
		a.isDefault = isDefault;
		addresses.put(a.id, a);
		return a;
	}

	private Trade trade(User buyer, Goods g, int priceIndex, int number, int status, int daysAgo, Address a) {
		Price p = g.prices.get(priceIndex);
		Trade t = new Trade();
		t.id = nextId("trade");
		t.buyerId = buyer.id;
		t.sellerId = g.publisherId;
		t.goodsId = g.id;
		t.priceName = p.name;
		t.unit = p.unit;
		t.unitPrice = p.unitPrice;
		t.number = number;
		t.status = status;
		t.tradeTime = daysAgo(daysAgo);
		t.payTime = status == UNPAID ? null : t.tradeTime.plusMinutes(5);
		t.orderNo = orderNo(t);
		t.address = a;
		trades.put(t.id, t);
		return t;
	}

	static String orderNo(Trade t) {
		return t.tradeTime.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%06d", t.id);
	}

	private void report(Trade t, String filename, String ext) {
		String name = "t" + t.id + "-" + (t.reports.size() + 1) + "." + ext;
		byte[] data;
		String type;
		if (ext.equals("png")) {
			data = png((int) t.id);
			type = "image/png";
		} else if (ext.equals("pdf")) {
			data = pdf("Test report, order " + t.orderNo);
			type = "application/pdf";
		} else {
			data = ("订单 " + t.orderNo + " 原始数据\n波长(nm)\t吸光度\n260\t0.512\n280\t0.276\n").getBytes(StandardCharsets.UTF_8);
			type = "text/plain; charset=utf-8";
		}
		t.reports.add(map("filename", filename, "updateTime", t.tradeTime.plusDays(1).format(TIME), "document",
				putFile("report", name, data, type)));
	}

	private void leave(Trade t, User from, String content, int daysAgo) {
		LeaveMessage m = new LeaveMessage();
		m.userId = from.id;
		m.content = content;
		m.image = "";
		m.time = daysAgo(daysAgo);
		leaveMessages.computeIfAbsent(t.id, k -> new ArrayList<>()).add(m);
	}

	Comment comment(Goods g, User u, int quality, int attitude, int efficiency, String content, int daysAgo) {
		Comment c = new Comment();
		c.id = nextId("comment");
		c.goodsId = g.id;
		c.userId = u.id;
		c.quality = quality;
		c.attitude = attitude;
		c.efficiency = efficiency;
		c.content = content;
		c.time = daysAgo(daysAgo);
		comments.put(c.id, c);
		return c;
	}

	private void invoice(User u, Address a, String company, long amount, int status, int daysAgo) {
		Invoice i = new Invoice();
		i.id = nextId("invoice");
		i.userId = u.id;
		i.addressId = a.id;
		i.company = company;
		i.amount = amount;
		i.status = status;
		i.time = daysAgo(daysAgo);
		invoices.put(i.id, i);
	}

	// ---- helpers -------------------------------------------------------------------------------

	static LocalDateTime daysAgo(int days) {
		return LocalDateTime.now().minusDays(days).withNano(0);
	}

	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return m;
	}

	private static Map<String, String> texts(String... keysAndValues) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			m.put(keysAndValues[i], keysAndValues[i + 1]);
		return m;
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A small generated picture (96x72, two colours picked by seed), PNG encoded by hand. */
	static byte[] png(int seed) {
		int w = 96, h = 72;
		int c1 = 0x4080c0 ^ (seed * 0x9e3779b1 & 0x7f7f7f), c2 = 0xffffff - c1;
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				int c = ((x + y) / 12) % 3 == 0 ? c2 : c1;
				raw[i++] = (byte) (c >> 16);
				raw[i++] = (byte) (c >> 8);
				raw[i++] = (byte) c;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		byte[] buf = new byte[raw.length + 64];
		byte[] idat = Arrays.copyOf(buf, d.deflate(buf));
		byte[] ihdr = { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 }, 0, 8);
		chunk(out, "IHDR", ihdr);
		chunk(out, "IDAT", idat);
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int32(out, data.length);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		int32(out, (int) crc.getValue());
	}

	private static void int32(ByteArrayOutputStream out, int v) {
		out.write(new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v }, 0, 4);
	}

	/** A one-page PDF showing one line of (ASCII) text. */
	static byte[] pdf(String text) {
		String stream = "BT /F1 14 Tf 60 760 Td (" + text + ") Tj ET";
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder sb = new StringBuilder("%PDF-1.4\n");
		List<Integer> offsets = new ArrayList<>();
		for (int i = 0; i < objs.length; i++) {
			offsets.add(sb.length());
			sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		int xref = sb.length();
		sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
		for (int o : offsets)
			sb.append(String.format("%010d 00000 n \n", o));
		sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref)
				.append("\n%%EOF\n");
		return sb.toString().getBytes(StandardCharsets.US_ASCII);
	}
}
