/*
 * Wraps each server call as a typed method that forwards a numeric request id and its arguments,
 * in a fixed order, to the inherited requestNet; the caller's return type decides the result type.
 * Every such call passes through the overridden requestNet, which, when the response reports a
 * session timeout, logs in again with the stored credentials and repeats the request once. The
 * shared instance and the context that requestNet reads are both set through getInstance. File
 * upload and download skip requestNet and go straight to their HTTP helpers.
 */
package com.dalralin.android.client.net;

import android.content.Context;

import com.dalralin.android.client.bean.AddressAddResponse;
import com.dalralin.android.client.bean.AddressInfo;
import com.dalralin.android.client.bean.AddressInfoListResponse;
import com.dalralin.android.client.bean.AuthenticationInfo;
import com.dalralin.android.client.bean.BaseResponse;
import com.dalralin.android.client.bean.CommentListResponse;
import com.dalralin.android.client.bean.GoodBriefInfoListResponse;
import com.dalralin.android.client.bean.GoodTypeInfoFistLevResponse;
import com.dalralin.android.client.bean.GoodTypesInfoListResponse;
import com.dalralin.android.client.bean.InstrumentDetail;
import com.dalralin.android.client.bean.LeaveMessageInfoResponse;
import com.dalralin.android.client.bean.MessageListResponse;
import com.dalralin.android.client.bean.MyBillInfoResponse;
import com.dalralin.android.client.bean.MyFavoriteGoodsInfoResponse;
import com.dalralin.android.client.bean.MyInvoiceInfoResponse;
import com.dalralin.android.client.bean.OrderDetailInfoResponse;
import com.dalralin.android.client.bean.PublishOrgInfoResponse;
import com.dalralin.android.client.bean.SearchHistoryResponse;
import com.dalralin.android.client.bean.TradeBuyInfo;
import com.dalralin.android.client.bean.TradeListResponse;
import com.dalralin.android.client.bean.TradePayResponse;
import com.dalralin.android.client.bean.UnReadMessageCountResponse;
import com.dalralin.android.client.bean.UpLoadFileResponse;
import com.dalralin.android.client.bean.UserInfo;
import com.dalralin.android.client.utils.Constants;
import com.dalralin.android.client.utils.SPUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.net.URLEncoder;

import org.apache.commons.lang.StringUtils;

/**
 * Arguments are passed by position, so reordering the parameters inside any call here changes
 * which value lands in which slot of the request.
 */
public class Api extends BaseApi {

	/**
	 * Every call overwrites the shared context with context1, even when the instance already
	 * exists, so later requests read the most recently supplied Context; the instance itself is
	 * built only on the first call.
	 */
	public static Api getInstance(Context context1) {
		context = context1;
		if (instance == null)
			instance = new Api();
		return instance;
	}

	@Override
	public <T> T requestNet(int id, Object... objs) throws Exception {
		// Runs the request once; a result that is not a BaseResponse, or whose code differs from
		// Constants.sessionTimeOutCode, is returned untouched.
		T t = super.requestNet(id, objs);
		if (t != null && t instanceof BaseResponse && ((BaseResponse) t).getCode() == Constants.sessionTimeOutCode) {
			// Credentials come from SPUtil under key_user_name and key_password; a missing entry
			// yields null, which the isNotEmpty checks reject.
			String username = SPUtil.getInstance(context).getString("key_user_name", null);
			String psw = SPUtil.getInstance(context).getString("key_password", null);
			// If either value is null or empty, no login is attempted and the timeout response
			// itself is returned.
			if (StringUtils.isNotEmpty(username) && StringUtils.isNotEmpty(psw)) {
				// Re-login uses id 10002, the same id login uses, and its response is ignored;
				// calling super rather than this method keeps the retry from recursing, so a
				// second timeout is returned as is.
				super.requestNet(10002, username, psw);
				t = super.requestNet(id, objs);// 重新请求一次
			}

		}
		return t;
	}

	/* API 1 注册 */
	public UserInfo registerUserInfo(String name, String code, String psw) throws Exception {
		return requestNet(10001, name, code, psw);
	}

	/* API 2 登录 */
	public UserInfo login(String phone, String password) throws Exception {
		return requestNet(10002, phone, password);
	}

	/* API 3 登出 */
	public BaseResponse logout() throws Exception {
		// Requests that take no parameters pass one empty string as their only argument;
		// getAddressList, getUserInfo, getAuthenticationInfo, getSearchHistoryList,
		// clearFavoriteGoodsList and getDefaultAddress follow the same pattern.
		return requestNet(10003, "");
	}

	/* API 4 忘记密码 */
	public BaseResponse forgetPassword(String phone, String vericode, String newPassword) throws Exception {
		return requestNet(10004, phone, vericode, newPassword);
	}

	/* API 5 修改密码 */
	public BaseResponse modifyPassword(String oldPassword, String newPassword) throws Exception {
		return requestNet(10005, oldPassword, newPassword);
	}

	/* API 6 请求短信验证码 */
	public BaseResponse reqeustSmsCode(String phone, int type) throws Exception {
		// type is forwarded as an int, with no range check.
		return requestNet(10006, phone, type);
	}

	/* API 7 获取商品信息列表 */
	public GoodBriefInfoListResponse getGoodBriefList(String offset, String pageSize, long typeId, String level,
			String range, String sortTime, String sortMin, String sortMax, String name) throws Exception {
		// Only a non-empty name is URL-encoded as UTF-8, so a keyword "a b" goes out as "a+b"; a
		// null or empty name passes through unchanged.
		if (!StringUtils.isEmpty(name)) {
			name = URLEncoder.encode(name, "utf8");
		}

		// Concatenating with "" turns a null String argument into the text "null", so a caller
		// that leaves level unset sends "null" instead of omitting it; typeId stays a long, and
		// name is not concatenated, so a null name stays null.
		return requestNet(10007, offset + "", pageSize + "", typeId, level + "", range + "",
				sortTime + "", sortMin + "", sortMax + "", name);
	}

	/* API 52 获取商品信息列表 */
	public GoodBriefInfoListResponse getGoodBriefList2(String offset, String pageSize, long typeId, String beginPrice,
			String endPrice, String sortTrade, String sortPrice, String sortScore, String name) throws Exception {
		// Encoded the same way as in getGoodBriefList; only name is escaped, while the price and
		// sort strings are sent raw.
		if (!StringUtils.isEmpty(name)) {
			name = URLEncoder.encode(name, "utf8");
		}

		// Same positions as getGoodBriefList, under the names apis.xml gives id 10052.
		return requestNet(10052, offset + "", pageSize + "", typeId, beginPrice + "", endPrice + "",
				sortTrade + "", sortPrice + "", sortScore + "", name);
	}

	/* API 8 商品分类一级大类 */
	public GoodTypeInfoFistLevResponse getGoodTypeFirst() throws Exception {
		// The two fixed arguments 1 and 2 are always sent; callers cannot vary them.
		return requestNet(10008, 1, 2);
	}

	/* API 9 用户信息认证 */
	public BaseResponse verifyUserInfo(String userName, String idcard, String url1, String url2, String url3,
			String unicode, String orgname, String businessphoto, int provinceCode, int cityCode, int countyCode,
			String address, int userType, String corporate) throws Exception {

		// Fourteen values in this exact order; the url arguments, businessphoto and address are
		// forwarded as given, with no encoding step like the one applied to search names.
		return requestNet(10009, userName, idcard, url1, url2, url3, unicode, orgname,
				businessphoto, provinceCode, cityCode, countyCode, address, userType, corporate);
	}

	/* API 10 仪器详情 */
	public InstrumentDetail getInstrumentDetail(long goodsId) throws Exception {

		return requestNet(10010, goodsId);
	}

	/* API 11 获取该仪器的评论 */
	public CommentListResponse getGoodsComment(long goodsId, int offset, int page) throws Exception {

		return requestNet(10011, goodsId, offset, page);
	}

	/* API 12 购买商品 */
	public TradeBuyInfo tradeBuy(String goodsId, String priceId, int pepleNumber) throws Exception {

		// goodsId and priceId are strings here, while other goods calls take long ids; they are
		// forwarded without conversion.
		return requestNet(10012, goodsId, priceId, pepleNumber);
	}

	/* API 13 获取收货地址列表 */
	public AddressInfoListResponse getAddressList() throws Exception {

		return requestNet(10013, "");
	}

	/* API 14 添加地址 */
	public AddressAddResponse addAddress(String userName, int provinceCode, int cityCode, int countyCode,
			String address, String phone, String code) throws Exception {

		return requestNet(10014, userName, provinceCode, cityCode, countyCode, address, phone, code);
	}

	/* API 15 删除地址 */
	public BaseResponse deleteAddress(long addressId) throws Exception {
		return requestNet(10015, addressId);
	}

	/* API 16 修改地址 */
	public AddressAddResponse modifyAddress(long addressId, String userName, int provinceCode, int cityCode,
			int countyCode, String address, String phone, String code) throws Exception {

		// Same order as addAddress, with addressId placed first.
		return requestNet(10016, addressId, userName, provinceCode, cityCode, countyCode,
				address, phone, code);
	}

	/* API 18 设为默认 */
	public BaseResponse setAddressDefault(long addressId) throws Exception {
		return requestNet(10018, addressId);
	}

	/* API 19 订单列表 */
	public TradeListResponse getTradeList(int startIndex, int postionCount, int state) throws Exception {

		// All three ints are forwarded unchanged, in this order.
		return requestNet(10019, startIndex, postionCount, state);
	}

	/* API 20 订单详细 */
	public OrderDetailInfoResponse getTradeDetail(String tradeId) throws Exception {
		return requestNet(10020, tradeId);
	}

	/* API 21 订单操作 */
	public BaseResponse tradeAction(String tradeId, int action, String reason) throws Exception {
		return requestNet(10021, tradeId, action, reason);
	}

	/* API 22 获取用户信息 */
	public UserInfo getUserInfo() throws Exception {

		return requestNet(10022, "");
	}

	/* API 23 获取类别列表 */
	public GoodTypesInfoListResponse getGoodsTypeInfoList(long pid, long type) throws Exception {

		return requestNet(10023, pid, type);
	}

	/* API 25 修改认证信息 */
	public BaseResponse modifyVerify(int province, int city, int region, String info) throws Exception {
		return requestNet(10025, province, city, region, info);
	}

	/* API 26 获取商家商品信息列表 */
	public GoodBriefInfoListResponse getOrgUserGoodsList(int orgId, int userId, int offset, int count) throws Exception {

		return requestNet(10026, orgId, userId, offset, count);
	}

	/* API 27 商家所有商品 */
	public GoodBriefInfoListResponse getOrgGoodsList(int orgId, int offset, int count) throws Exception {

		return requestNet(10027, orgId, offset, count);
	}

	/* API 28 获取购买信息信息列表 */
	public TradeBuyInfo tradeBuyInfo(String tradeId) throws Exception {

		return requestNet(10028, tradeId);
	}

	/* API 24 支付 */
	public TradePayResponse tradePay(long tradeBuyId, long goodsId, String goodName, String priceName, int unitPrice,
			String unit, int number, long buyerId, long buyerAddressId, long sellerId, int payType, int payMoney)
			throws Exception {

		// Twelve arguments; unitPrice and payMoney are ints, so amounts must fit the int range,
		// and nothing here checks that payMoney matches unitPrice times number.
		return requestNet(10024, tradeBuyId, goodsId, goodName, priceName, unitPrice, unit, number, buyerId,
				buyerAddressId, sellerId, payType, payMoney);
	}

	/* 上传文件 */
	public UpLoadFileResponse upLoadFile(String filePath, String url) throws Exception {

		// Goes straight to HttpClientManager instead of requestNet, so a session timeout in the
		// upload response is not retried with a fresh login.
		return HttpClientManager.getInstance().upLoadFile(filePath, url);
	}

	/* API 10029 获取供应商信息 */
	public PublishOrgInfoResponse getOrgInfo(int orgId) throws Exception {
		return requestNet(10029, orgId);
	}

	/* API 10030 获取认证信息 */
	public AuthenticationInfo getAuthenticationInfo() throws Exception {
		return requestNet(10030, "");
	}

	/* API 10031 账单列表 */
	public MyBillInfoResponse getMyBillList(int type, int from, int max, String startTime, String endTime)
			throws Exception {
		// startTime and endTime are passed as caller-formatted strings without validation.
		return requestNet(10031, type, from, max, startTime, endTime);

	}

	/* API 10032 留言列表 */
	public LeaveMessageInfoResponse getLeaveMessageList(int from, int max, String tradeId) throws Exception {
		// The paging values come before tradeId, whereas getGoodsComment puts its id first.
		return requestNet(10032, from, max, tradeId);
	}

	/* API 10033 发送留言 */
	public BaseResponse sentLeaveMessage(String content, String image, String tradeId) throws Exception {
		return requestNet(10033, content, image, tradeId);
	}

	/* API 10034 发表评论 */
	public BaseResponse addCommet(long goodsId, int quality, int attitude, int deliverySpeed, String content,
			String tradeId) throws Exception {

		// The rating ints are forwarded unchecked; content is not URL-encoded here, unlike the
		// content in addFeedBack.
		return requestNet(10034, goodsId, quality, attitude, deliverySpeed, content, tradeId);

	}

	/* API 10035 获取消息列表 */
	public MessageListResponse getMessageList(int from, int max, int type) throws Exception {
		return requestNet(10035, from, max, type);
	}

	/* API 10036 收藏商品 */
	public BaseResponse favoriteGoods(String goodsId) throws Exception {
		return requestNet(10036, goodsId);
	}

	/* API 10037 历史搜索记录 */
	public SearchHistoryResponse getSearchHistoryList() throws Exception {
		return requestNet(10037, "");
	}

	/* API 10038 发票列表 */
	public MyInvoiceInfoResponse getMyInvoiceList(int offset, int count) throws Exception {
		return requestNet(10038, offset, count);
	}

	/* API 10039 添加发票 */
	public BaseResponse addMyInvoice(String companyName, long addressId, long amount) throws Exception {
		// amount is a long and is sent without conversion.
		return requestNet(10039, companyName, addressId, amount);
	}

	/* API 10040 修改用户信息 */
	public BaseResponse modifyUserInfo(String nickName, String headurl, String email) throws Exception {
		return requestNet(10040, nickName, headurl, email);
	}

	/* API 10041 获取服务信息 */
	public InstrumentDetail getServiceDetail(long goodsId) throws Exception {
		return requestNet(10041, goodsId);
	}

	/* API 10042 获取收藏商品列表 */
	public MyFavoriteGoodsInfoResponse getMyFavoriteGoodsList(int offset, int count) throws Exception {

		return requestNet(10042, offset, count);

	}

	/* API 10043 取消收藏商品 */
	public BaseResponse unFavoriteGoods(long goodsId) throws Exception {
		return requestNet(10043, goodsId);
	}

	/* API 10044 清空收藏商品列表 */
	public BaseResponse clearFavoriteGoodsList() throws Exception {
		return requestNet(10044, "");
	}

	/* API 10045 获取默认地址 */
	public AddressInfo getDefaultAddress() throws Exception {

		return requestNet(10045, "");
	}

	/* API 10046 添加意见反馈 */
	public BaseResponse addFeedBack(String content, String phone) throws Exception {
		// Only content is encoded and phone is sent raw; null or empty content passes through as
		// is.
		if (!StringUtils.isEmpty(content)) {
			content = URLEncoder.encode(content, "utf8");
		}
		return requestNet(10046, content, phone);
	}

	/* API 10047 获取未读信息数量 */
	public UnReadMessageCountResponse getUnReadMessageCount(int type) throws Exception {
		return requestNet(10047, type);
	}

	/* API 10048 读取信息 */
	public BaseResponse readMessage(String messageId) throws Exception {
		return requestNet(10048, messageId);
	}

	/**
	 * Runs outside requestNet, so there is no session retry; a new HttpUtils is made on each call,
	 * and results arrive through callBack rather than a return value.
	 */
	public void downloadFile(String url, String savePath, RequestCallBack<File> callBack) {
		HttpUtils http = new HttpUtils();
		// The true flag asks HttpUtils to resume a partial file at savePath; the handler returned
		// by download is dropped, so this method offers no way to cancel.
		http.download(url, savePath, true, callBack);
	}

	/* API 10049 删除消息 */
	public BaseResponse deleteMessage(long messageId) throws Exception {
		return requestNet(10049, messageId);
	}

	/* API 10050 清空消息 */
	public BaseResponse clearMessage(int type) throws Exception {
		return requestNet(10050, type);
	}

	/* API 10051 二次支付 */
	public TradePayResponse repayMoney(String orderId) throws Exception {
		// orderId is a String, unlike the long ids that tradePay takes.
		return requestNet(10051, orderId);
	}

}
