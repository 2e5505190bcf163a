/*
 * Connects the web page's checkout screens to a local SQLite store, read and written through
 * xUtils DbManager, and to the back end over HTTP. Sale bills arrive as JSON and are split into
 * bill, commodity, payment and discount rows that share a ticket code; each bill carries a
 * ticketstatue such as "cached", "hangup" or "updated". The upload methods read "cached" bills
 * back, rebuild them and post them, and on success updateSaleBill marks them "updated". Shift
 * handover totals come from local sums for the shift code kept under "ChangeDutyConfig", merged
 * with server figures cached as "querychangedutydata"; saveChangeDuty replaces that code with a
 * fresh UUID. Results reach the caller as a returned ResponseEntity, through a
 * MethodResultListener, or as a call to a named JavaScript function posted to the stored web view.
 * The single shared instance holds the web view, the pending-count listener and an uploading flag.
 */
package com.LanlaVia.LS.jsBridge;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.LanlaVia.LS.application.SampleApplicationLike;
import com.LanlaVia.LS.config.ResponseCode;
import com.LanlaVia.LS.config.ServerConstants;
import com.LanlaVia.LS.entity.bean.ResponseEntity;
import com.LanlaVia.LS.entity.response.BillCommodityEntity;
import com.LanlaVia.LS.entity.response.BillEntity;
import com.LanlaVia.LS.entity.response.BillOtherCommodityEntity;
import com.LanlaVia.LS.entity.response.BillOtherEntity;
import com.LanlaVia.LS.entity.response.CacheEntity;
import com.LanlaVia.LS.entity.response.CancelledBillEntity;
import com.LanlaVia.LS.entity.response.DisCountDetailEntity;
import com.LanlaVia.LS.entity.response.DutyDataEntity;
import com.LanlaVia.LS.entity.response.DutyRecordEntity;
import com.LanlaVia.LS.entity.response.OrderStoredEntity;
import com.LanlaVia.LS.entity.response.PayDetailEntity;
import com.LanlaVia.LS.entity.response.PayDetailsEntity;
import com.LanlaVia.LS.entity.response.PayDetailsOtherEntity;
import com.LanlaVia.LS.entity.response.PayTypeEntity;
import com.LanlaVia.LS.entity.response.PayTypePosEntity;
import com.LanlaVia.LS.entity.response.QueryBillEntity;
import com.LanlaVia.LS.entity.response.TempCouponInfoEntity;
import com.LanlaVia.LS.entity.response.TempPromotionInfoEntity;
import com.LanlaVia.LS.entity.response.TotalInfoNewEntity;
import com.LanlaVia.LS.entity.response.UserEntity;
import com.LanlaVia.LS.listener.MethodResultListener;
import com.LanlaVia.LS.manager.LoginUserManager;
import com.LanlaVia.LS.net.HttpCallbackCustom;
import com.LanlaVia.LS.net.HttpHelperCustom;
import com.LanlaVia.LS.net.NetWorkStatus;
import com.LanlaVia.LS.util.DBUtils;
import com.LanlaVia.LS.util.ExceptionUtils;
import com.LanlaVia.LS.util.ListProcessUtils;
import com.LanlaVia.LS.util.SqlBuilder;
import com.LanlaVia.LS.util.StringConvert;
import com.LanlaVia.LS.util.X5WebView;
import com.example.mylibrary.thread.ThreadPoolExeManager;
import com.example.mylibrary.utils.GsonUtil;
import com.example.mylibrary.utils.L;
import com.example.mylibrary.utils.SpUtil;
import com.example.mylibrary.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.HttpMethod;

/**
 * H5交易与后台交互提供者
 *
 */

public class BillProvider {
    /**
     * Simple class name, used as the log tag and as the source label in every
     * ExceptionUtils.capture report below.
     */
    private String TAG = this.getClass().getSimpleName();
    /**
     * A non-null view replaces the one stored on the shared instance, and passing null keeps the
     * current one. Methods that post JavaScript callbacks or take their Context from mWebView need
     * an earlier call with a real view. These include getTotalPayRecord, updatePayRecordStatus,
     * queryUnpaidBill, updatePayStatus and uploadCachedSaleBill.
     */
    public static BillProvider getInstance(X5WebView webView) {
        if (webView != null) {
            BillProviderHolder.instance.mWebView = webView;
        }
        return BillProviderHolder.instance;
    }

    /**
     * The JVM initializes this nested class on the first read of instance, so exactly one
     * BillProvider is created, lazily and without explicit locking.
     */
    private static class BillProviderHolder {
        private static final BillProvider instance = new BillProvider();
    }

    /**
     * Returns the same shared instance and leaves the stored web view unchanged.
     */
    public static BillProvider getInstance() {
        return BillProviderHolder.instance;
    }

    /**
     * This is the last view passed to getInstance(X5WebView). Its post queues loadUrl calls onto
     * the view's own thread, and uploadCachedSaleBill also borrows its Context for the HTTP
     * helper.
     */
    private X5WebView mWebView;

    /**
     * Private, so the holder's instance is the only object of this class.
     */
    private BillProvider() {

    }

    /** 通过Handler发送消息(what=1998)
     * @param msg
     * @param handler
     */
    public void sendMsg(String msg, Handler handler) {
        // Does nothing when handler is null. Otherwise the handler receives a new Message with
        // what set to 1998 and the text in obj, and its handleMessage can pick out this kind of
        // message by that what value.
        if (handler != null) {
            Message msgHandler = new Message();
            msgHandler.obj = msg;
            msgHandler.what = 1998;
            handler.sendMessage(msgHandler);
        }
    }

    /**
     * 保存销售单据接口(单笔)
     */
    public ResponseEntity saveOneSaleBill(String singleSaleBill, Context mContext) {
        // The ORDERNO_FLAG_NUM counter advances before the input is checked, so it moves even for
        // an empty or unparsable bill. It wraps after 1000: a stored "1000" becomes 1001, which is
        // over the limit and resets to 1. saveChangeDuty puts it back to "1". A stored value that
        // is not an integer makes Integer.valueOf throw out of this method.
        String orderno_flag_num = SpUtil.getString(mContext, "ORDERNO_FLAG_NUM", "1");
        int aOrderno_flag_num = Integer.valueOf(orderno_flag_num) + 1;
        if (aOrderno_flag_num > 1000) {
            aOrderno_flag_num = 1;
        }
        SpUtil.putString(mContext, "ORDERNO_FLAG_NUM", String.valueOf(aOrderno_flag_num));
        // The JSON is mapped onto BillEntity. Its commodity, payment and discount lists are then
        // stored in their own tables, all linked by ticketcode. Each save step catches its own
        // DbException and only sets saveFailed. Later steps still run after an earlier one fails,
        // and the response reports failure at the end.
        Gson gson = new Gson();
        ResponseEntity responseEntity = new ResponseEntity();
        if (!StringUtil.isEmpty(singleSaleBill)) {
            DbManager dbManager = DBUtils.getInstance().creatDBManger();
            BillEntity billEntity = gson.fromJson(singleSaleBill, BillEntity.class);
            if (billEntity != null) {
                //插入时间取自销售时间
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dateTime = null;
                CacheEntity cacheEntity = new CacheEntity();
                // A sale time that does not match "yyyy-MM-dd HH:mm:ss" is reported with code 605
                // and then replaced by the current time just below, so the bill is still saved.
                try {
                    dateTime = df.parse(billEntity.getSaletime());
                } catch (ParseException e) {
                    e.printStackTrace();
                    ExceptionUtils.capture(TAG, "saveOneSaleBill", "保存销售单据", 605, e.getMessage(), "保存销售单据，时间日期格式转换异常", DeviceProvider.getInstance().getDeviceId(), LoginUserManager.getInstance().getUserEntity().getShopcode());
                }
                // dateTime is still null only when the catch above ran.
                if (dateTime == null) {
                    dateTime = new Date();
                }

                // insertTime, in epoch milliseconds, is the column that deleteSaleBill's 90-day
                // cutoff and the date ranges in getSaleBillsByParams and getCompleteNumber compare
                // against. Deriving it from the sale time makes those filters follow when the sale
                // happened, not when the row was written.
                billEntity.setInsertTime(dateTime.getTime());
                boolean saveFailed = false;
                try {
                    // The bill and every payment line get the current shift code. getTotalInfoNew
                    // selects only rows carrying that code. Once saveChangeDuty rotates the code,
                    // later bills count toward the new shift only.
                    String ChangeDutyConfig = DBUtils.getInstance().getChangeDutyConfig("ChangeDutyConfig");
                    billEntity.setChangedutycode(ChangeDutyConfig);
                    List<PayDetailEntity> paydetails = billEntity.getPaydetails();
                    // The null test sits in the loop condition, so a bill without payment lines
                    // simply skips the stamping.
                    for (int i = 0; paydetails != null && i < paydetails.size(); i++) {
                        paydetails.get(i).setChangedutycode(ChangeDutyConfig);
                    }
                    // saveOrUpdate updates an existing row with the same primary key instead of
                    // inserting a second one. Saving the same bill again, for example after a
                    // status change, replaces the earlier row.
                    dbManager.saveOrUpdate(billEntity);
                } catch (DbException e) {
                    L.e(TAG, "保存销售单据接口： dbManager.saveOrUpdate(billEntity)--DbException");
                    saveFailed = true;
                    ExceptionUtils.capture(TAG, "saveOneSaleBill", "保存销售单据", 602, e.getMessage(), "保存销售单据，数据库异常", DeviceProvider.getInstance().getDeviceId(), LoginUserManager.getInstance().getUserEntity().getShopcode());
                }
                // The child lists are read from the same parsed object after the header save,
                // whether or not that save failed.
                List<BillCommodityEntity> billCommodityEntities = billEntity.getCommoditys();
                List<PayDetailEntity> payDetailEntities = billEntity.getPaydetails();
                List<DisCountDetailEntity> disCountDetailEntities = billEntity.getDiscountdetails();
                if (billCommodityEntities == null || billCommodityEntities.size() == 0) {
                    L.e(TAG, "保存销售单据接口：该单据没有商品信息");
                } else {
                    for (BillCommodityEntity billCommodityEntity : billCommodityEntities) {
                        // Each line's uid is ticketcode + "_" + detailcode, so ticket "A1" line
                        // "2" gives "A1_2". Saving the same bill again therefore writes to the
                        // same line keys instead of adding new ones.
                        billCommodityEntity.setUid(billCommodityEntity.getTicketcode() + "_"
                                + billCommodityEntity.getDetailcode());
                    }
                    try {
                        dbManager.saveOrUpdate(billCommodityEntities);
                    } catch (DbException e) {
                        L.e(TAG, "保存销售单据接口：dbManager.saveOrUpdate(billCommodityEntity)--DbException");
                        saveFailed = true;
                        ExceptionUtils.capture(TAG, "saveOneSaleBill", "保存销售单据", 602,
                                e.getMessage(), "保存销售单据，数据库异常", DeviceProvider.getInstance().getDeviceId(),
                                LoginUserManager.getInstance().getUserEntity().getShopcode());
                    }
                }
                if (payDetailEntities == null || payDetailEntities.size() <= 0) {
                    L.e(TAG, "保存销售单据接口：该单据没有付款方式信息");
                } else {
                    for (PayDetailEntity payDetailEntity : payDetailEntities) {
                        // Payment ids are ticketcode + "_" + apiordercode in this order.
                        // savePayRecord builds its ids the other way round, apiordercode first.
                        payDetailEntity.setId(payDetailEntity.getTicketcode() + "_"
                                + payDetailEntity.getApiordercode());
                    }

                    try {
                        dbManager.saveOrUpdate(payDetailEntities);
                    } catch (DbException e) {
                        L.e(TAG, "保存销售单据接口：" + " dbManager.saveOrUpdate(payDetailEntity)--DbException");
                        saveFailed = true;
                        ExceptionUtils.capture(TAG, "saveOneSaleBill", "保存销售单据", 602, e
                                .getMessage(), "保存销售单据，数据库异常", DeviceProvider.getInstance().getDeviceId(), LoginUserManager
                                .getInstance().getUserEntity().getShopcode());
                    }
                }
                if (disCountDetailEntities == null || disCountDetailEntities.size() <= 0) {
                    L.e(TAG, "保存销售单据接口：" + "该单据没有促销优惠行信息");
                } else {
                    // Discount rows get no generated key here and are saved exactly as parsed.
                    try {
                        dbManager.saveOrUpdate(disCountDetailEntities);
                    } catch (DbException e) {
                        L.e(TAG, "保存销售单据接口：" + " dbManager.saveOrUpdate(disCountDetailEntity)--DbException");
                        saveFailed = true;
                        ExceptionUtils.capture(TAG, "saveOneSaleBill", "保存销售单据", 602, e
                                .getMessage(), "保存销售单据，数据库异常", DeviceProvider.getInstance().getDeviceId(), LoginUserManager
                                .getInstance().getUserEntity().getShopcode());
                    }
                }
                // SUCCESS is set before the upload decision and replaced below when saveFailed is
                // true, so the immediate upload can start even when a save failed.
                responseEntity.setCode(ResponseCode.SUCCESS);
                responseEntity.setMsg("保存单据成功");
                // Only bills with ticketstatue "cached" and orderstatus "10" or "20" are sent at
                // once. These are the same conditions checkUnUpload and getAllSaleBill use for
                // pending bills. The status check comes first in each half, so orderstatus is
                // dereferenced only for cached bills.
                if (("cached".equals(billEntity.getTicketstatue()) && billEntity.getOrderstatus().equals("10")) ||
                        ("cached".equals(billEntity.getTicketstatue()) && billEntity.getOrderstatus().equals("20"))){
                    // The pending count is pushed to any subscribed listener first.
                    // uploadSaleBills then sends the raw input string on a worker thread, not the
                    // database copy, and marks the bill "updated" when the server accepts it.
                    checkUnUpload();
                    uploadSaleBills(singleSaleBill);
                }
                if (saveFailed) {
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg("保存单据失败，数据库异常");
                }
            } else {
                // Reached when Gson yields no object for a non-empty string.
                L.e(TAG, "保存销售单据接口：json解析失败");
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("参数格式错误");
            }
        } else {
            L.e(TAG, "保存销售单据接口：空字符串");
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("参数不能为空");
        }
        return responseEntity;
    }

    public ResponseEntity savePayRecord(String payString) {
        // Stores a payment or refund record: a BillOtherEntity header, its PayDetailsOtherEntity
        // lines and its BillOtherCommodityEntity lines, each in its own table. Every save has its
        // own try. A failure sets Failed and the message, but the following saves still run.
        Gson gson = new Gson();
        ResponseEntity responseEntity = new ResponseEntity();
        if (!StringUtil.isEmpty(payString)) {
            DbManager dbManager = DBUtils.getInstance().creatDBManger();
            BillOtherEntity billOtherEntity = gson.fromJson(payString, BillOtherEntity.class);
            if (billOtherEntity != null) {
                //添加流水单信息
                try {
                    dbManager.saveOrUpdate(billOtherEntity);
                } catch (DbException e) {
                    L.e(TAG, "保存支付退款记录接口：" + " dbManager.saveOrUpdate(billOtherEntity)--DbException");
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg("保存支付退款记录失败，数据库异常");
                    ExceptionUtils.capture(TAG, "savePayRecord", "保存支付退款记录", 602,
                            e.getMessage(), "保存支付退款记录，数据库异常", DeviceProvider.getInstance().getDeviceId(), LoginUserManager
                                    .getInstance().getUserEntity().getShopcode());

                }
                // The child lists are taken from the parsed header even when its own save failed.
                List<PayDetailsOtherEntity> payOtherDetails = billOtherEntity.getPaydetails();
                List<BillOtherCommodityEntity> commoditys = billOtherEntity.getCommoditys();

                //添加流水凭证信息
                if (payOtherDetails == null || payOtherDetails.size() <= 0) {
                    L.e(TAG, "保存支付退款记录接口：" + "该接口没有信息");
                } else {
                    for (PayDetailsOtherEntity payOtherDetailEntity : payOtherDetails) {
                        // Each payment line copies shop, branch, sale time, cashier and order type
                        // from the header, so the line row carries that context without a join.
                        // Its id is apiordercode + "_" + ticketcode; for example "P9" and "T1"
                        // give "P9_T1".
                        payOtherDetailEntity.setShopcode(billOtherEntity.getShopcode());
                        payOtherDetailEntity.setBranchcode(billOtherEntity.getBranchcode());
                        payOtherDetailEntity.setSaletime(billOtherEntity.getSaletime());
                        payOtherDetailEntity.setCashierid(billOtherEntity.getCashierid());
                        payOtherDetailEntity.setOrdertype(billOtherEntity.getOrdertype());
                        payOtherDetailEntity.setId(payOtherDetailEntity.getApiordercode() + "_"
                                + payOtherDetailEntity.getTicketcode());
                    }
                    try {
                        dbManager.saveOrUpdate(payOtherDetails);
                    } catch (DbException e) {
                        L.e(TAG, "保存支付退款记录接口：" + " dbManager.saveOrUpdate(payOtherDetailEntity)--DbException");
                        responseEntity.setCode(ResponseCode.Failed);
                        responseEntity.setMsg("保存支付退款记录失败，数据库异常");
                        ExceptionUtils.capture(TAG, "savePayRecord", "保存支付退款记录", 602,
                                e.getMessage(), "保存支付退款记录，数据库异常", DeviceProvider.getInstance().getDeviceId(), LoginUserManager
                                        .getInstance().getUserEntity().getShopcode());
                    }
                }
                //添加流水单商品信息
                if (commoditys != null && commoditys.size() > 0) {
                    for (BillOtherCommodityEntity commodity : commoditys) {
                        // Commodity lines use the same ticketcode + "_" + detailcode key as
                        // saveOneSaleBill, so saving the same record again replaces the lines.
                        commodity.setUid(commodity.getTicketcode() + "_" + commodity.getDetailcode());
                    }
                    try {
                        dbManager.saveOrUpdate(commoditys);
                    } catch (DbException e) {
                        // This failure only sets the response and prints the stack trace; it is
                        // not sent to ExceptionUtils like the two saves above.
                        e.printStackTrace();
                        responseEntity.setCode(ResponseCode.Failed);
                        responseEntity.setMsg("保存支付退款记录失败，数据库异常");
                    }
                }
            } else {
                L.e(TAG, "保存支付退款记录接口：" + "json解析失败");
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("参数格式错误");
            }
        } else {
            L.e(TAG, "保存支付退款记录接口：" + "空字符串");
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("参数不能为空");
        }
        return responseEntity;
    }

    /**
     * Builds the handover summary for the current shift. Local totals are computed per business
     * area, per payment type and per SKU. When online, the server's figures are refreshed; then
     * they are merged in from the cache, payment types are flagged as real income, and the result
     * is regrouped by payment name. The data map carries cash, receipts, countdetail, paydetail
     * and skulst.
     */
    public ResponseEntity getTotalInfoNew(String params, Context mContext) {
        ResponseEntity responseEntity = new ResponseEntity();
        // When the parse yields null, everything is skipped and the returned entity has no code
        // and no data.
        QueryBillEntity queryBillEntity = GsonUtil.creatSipmleGson().fromJson(params, QueryBillEntity.class);
        if (queryBillEntity != null) {
            String cashierid = queryBillEntity.getCashierid();
            // Shop and branch come from the logged-in user and cashierid from the request. Only
            // the SKU query below filters on all three; the area and payment totals filter on the
            // shift code alone.
            String shopcode = LoginUserManager.getInstance().getUserEntity().getShopcode();
            String branchcode = LoginUserManager.getInstance().getUserEntity().getBranchcode();
            String cash = "0";//现金支付之和
            String receipts = "0";//实际收取销售收入
            boolean paydetailflag = false;//销售支付明细是否存在标志
            boolean skulistflag = false;//交接班商品是否存在标志
            List<TotalInfoNewEntity.SkuDetailBean> skulist = new ArrayList<>();//商品数据
            List<TotalInfoNewEntity.CountdetailBean> countdetailList = new ArrayList<>();//汇总销售区域数据
            List<PayDetailsEntity> paydetailsList = new ArrayList<>();
            List<PayDetailsEntity> paydetailList = new ArrayList<>();
            TotalInfoNewEntity.CountdetailBean countDetailBean = new TotalInfoNewEntity.CountdetailBean();
            // Every catch block below puts an empty placeholder under its key. The puts at the end
            // run afterwards and replace those placeholders with the lists as far as they were
            // built.
            Map<String, Object> jsonMap = new HashMap<>();
            Float totalsum=0f;
            String changedutydatauid = DBUtils.getInstance().getChangeDutyConfig("ChangeDutyConfig");
            try {
                DbManager dbManager = DBUtils.getInstance().creatDBManger();
                // Clearing PayDetailsEntity turns it into a scratch table for this call. The
                // merged payment rows are written into it further down and read back with GROUP BY
                // payname, so rows left over from an earlier call would double the totals.
                dbManager.delete(PayDetailsEntity.class);
                try {
                    String saleamount = "";
                    String returemount = "";
                    // These defaults hold only until the queries below succeed. They keep the
                    // later Integer and Float parsing on "0" if the block fails early.
                    countDetailBean.setBusinessname("商品销售");//业务名称
                    countDetailBean.setOrdertype("1");
                    countDetailBean.setSaleamount("0");//销售金额
                    countDetailBean.setSalenum("0");//销售笔数
                    countDetailBean.setReturnamount("0");//退单金额
                    countDetailBean.setReturnnum("0");//退单笔数
                    countDetailBean.setSubnum("0");//合计笔数
                    //销售
                    Cursor execQuery1 = dbManager.execQuery("SELECT IFNULL(SUM(paytotal),0) AS paytotal,IFNULL(COUNT(ticketcode),0) AS salenum\n" +
                            "FROM BillEntity\n" +
                            "where BillEntity.changedutycode = '" + changedutydatauid + "' and BillEntity.orderstatus = '10'  and BillEntity.tradeid = '1'");
                    // The query sums paytotal over this shift's completed ("10") sale bills ("1").
                    // An aggregate without GROUP BY always returns exactly one row, and IFNULL
                    // turns an empty sum into 0. The loop therefore runs once and always replaces
                    // the defaults, for example with "0.00" and "0".
                    while (execQuery1.moveToNext()) {
                        saleamount = execQuery1.getString(0);
                        //销售金额
                        countDetailBean.setSaleamount(String.format("%.2f", Float.parseFloat(saleamount)));
                        //销售笔数
                        countDetailBean.setSalenum(execQuery1.getString(1));
                    }
                    execQuery1.close();
                    //退单
                    Cursor execQuery2 = dbManager.execQuery("SELECT IFNULL(SUM(paytotal),0) AS paytotal,IFNULL(COUNT(ticketcode),0) AS salenum\n" +
                            "FROM BillEntity\n" +
                            "where BillEntity.changedutycode = '" + changedutydatauid + "' and BillEntity.orderstatus = '10'  and BillEntity.tradeid = '2'");
                    // The same single-row aggregate runs for bills with tradeid "2", the returns
                    // of the shift.
                    while (execQuery2.moveToNext()) {
                        returemount = execQuery2.getString(0);
                        //退单金额
                        countDetailBean.setReturnamount(String.format("%.2f", Float.parseFloat(returemount)));
                        //退单笔数
                        countDetailBean.setReturnnum(execQuery2.getString(1));
                    }
                    execQuery2.close();
                    //合计交易额
                    totalsum = Float.parseFloat(saleamount) + Float.parseFloat(returemount);
                    //合计交易笔数
                    countDetailBean.setSubnum(String.valueOf(Integer.valueOf(countDetailBean.getSalenum()) + Integer.valueOf(countDetailBean.getReturnnum())));
                    countDetailBean.setSubtotal(String.format("%.2f", totalsum));//合计金额
                    countDetailBean.setOrdertype("1");


                    List<TotalInfoNewEntity.CountdetailBean.ChildrenPaydetailBean> childrenlist = new ArrayList<>();
                    // The query yields one row per payment type name used on this shift's
                    // completed bills; it joins payment lines to bills on ticketcode. paytypecode
                    // is not aggregated, so SQLite takes it from one of the grouped rows.
                    Cursor execQuery = dbManager.execQuery("SELECT \n" +
                            "paytypename,\n" +
                            "paytypecode\n" +
                            "FROM PayDetailEntity,BillEntity\n" +
                            " on BillEntity.ticketcode = PayDetailEntity.ticketcode where PayDetailEntity.changedutycode = '" + changedutydatauid + "' and BillEntity.orderstatus = '10' GROUP BY PayDetailEntity.paytypename");
                    while (execQuery.moveToNext()) {
                        TotalInfoNewEntity.CountdetailBean.ChildrenPaydetailBean childrenPaydetailEntity = new TotalInfoNewEntity.CountdetailBean.ChildrenPaydetailBean();
                        String paytypecode = execQuery.getString(1);
                        String paytypename = execQuery.getString(0);
                        //交易明细数据
                        List<TotalInfoNewEntity.CountdetailBean.ChildrenPaydetailBean.ListBean> cdlist = new ArrayList<>();
                        //交易明细数据
                        Cursor cexecQuery = dbManager.execQuery("SELECT \n" +
                                "paytypename,\n" +
                                "paytypecode,\n" +
                                "businesscode,\n" +
                                "paytime,\n" +
                                "payamount\n" +
                                "FROM PayDetailEntity,BillEntity\n" +
                                " on BillEntity.ticketcode = PayDetailEntity.ticketcode where PayDetailEntity.changedutycode = '" + changedutydatauid + "' and PayDetailEntity.paytypename ='" + paytypename + "' and PayDetailEntity.ispay ='1' and BillEntity.orderstatus = '10' GROUP BY PayDetailEntity.ticketcode");
                        // The query lists this payment name's paid lines (ispay "1"), grouped by
                        // ticketcode so each bill appears once. The non-aggregated paytime and
                        // payamount then come from one of that bill's lines. Every entry is
                        // labelled ordertype "1" and 销售, whatever the bill's tradeid.
                        while (cexecQuery.moveToNext()) {
                            TotalInfoNewEntity.CountdetailBean.ChildrenPaydetailBean.ListBean childrenPaydetailList = new TotalInfoNewEntity.CountdetailBean.ChildrenPaydetailBean.ListBean();
                            childrenPaydetailList.setOrdertype("1");//订单类型
                            childrenPaydetailList.setBusinesscode(cexecQuery.getString(2));//业务号
                            childrenPaydetailList.setPaycode(cexecQuery.getString(1));//支付代码
                            childrenPaydetailList.setPayname(cexecQuery.getString(0));//支付名称
                            childrenPaydetailList.setPaytime(cexecQuery.getString(3));//支付时间
                            childrenPaydetailList.setPaytotal(cexecQuery.getString(4));//支付金额
                            childrenPaydetailList.setTradetype("销售");//交易类型
                            cdlist.add(childrenPaydetailList);
                        }
                        childrenPaydetailEntity.setList(cdlist);
                        //区分销售、退货数据
                        String saleamount_children = "";
                        String returemount_children = "";
                        childrenPaydetailEntity.setPayname(paytypename);//名称
                        childrenPaydetailEntity.setPaycode(paytypecode);//编码
                        childrenPaydetailEntity.setReturnnum("0");//退单笔数
                        childrenPaydetailEntity.setReturnamount("0");//退单金额
                        // Per-type sales filter on BillEntity.changedutycode, while the list query
                        // above filters on PayDetailEntity.changedutycode. saveOneSaleBill stamps
                        // both with the same code, so the two selections agree for bills saved
                        // through it.
                        Cursor Query1 = dbManager.execQuery("SELECT IFNULL(SUM(payamount),0) AS subtotal,IFNULL(COUNT(id),0) AS salenum\n" +
                                "FROM PayDetailEntity,BillEntity\n" +
                                " on BillEntity.ticketcode = PayDetailEntity.ticketcode where PayDetailEntity.ispay = '1' and BillEntity.changedutycode = '" + changedutydatauid + "' and PayDetailEntity.paytypename = '" + paytypename + "'\n" +
                                " and BillEntity.orderstatus = '10' and BillEntity.tradeid = '1'");

                        //获取子查询表的金额 //支付方式销售的金额
                        while (Query1.moveToNext()) {
                            saleamount_children = String.format("%.2f", Float.parseFloat(Query1.getString(0)));
                            childrenPaydetailEntity.setSaleamount(saleamount_children);//销售金额
                            childrenPaydetailEntity.setSalenum(Query1.getString(1));//销售笔数
                            childrenPaydetailEntity.setOrdertype("1");//销售
                        }
                        Query1.close();//释放资源
                        Cursor Query2 = dbManager.execQuery("SELECT IFNULL(SUM(payamount),0) AS subtotal,IFNULL(COUNT(id),0) AS salenum\n" +
                                "FROM PayDetailEntity,BillEntity\n" +
                                " on BillEntity.ticketcode = PayDetailEntity.ticketcode where PayDetailEntity.ispay = '1' and BillEntity.changedutycode = '" + changedutydatauid + "' and PayDetailEntity.paytypename = '" + paytypename + "'\n" +
                                " and BillEntity.orderstatus = '10' and BillEntity.tradeid = '2'");

                        //获取子查询表的金额 支付方式退单的金额
                        while (Query2.moveToNext()) {
                            returemount_children = String.format("%.2f", Float.parseFloat(Query2.getString(0)));
                            childrenPaydetailEntity.setReturnamount(returemount_children);//退单金额
                            childrenPaydetailEntity.setReturnnum(Query2.getString(1));//退单笔数
                        }
                        Query2.close();//释放资源
                        // Subtotal here goes through String.valueOf rather than "%.2f", so 100 + 0
                        // shows as "100.0" and not "100.00".
                        childrenPaydetailEntity.setSubnum(String.valueOf(Integer.valueOf(childrenPaydetailEntity.getSalenum()) + Integer.valueOf(childrenPaydetailEntity.getReturnnum())));
                        childrenPaydetailEntity.setSubtotal(String.valueOf(Float.parseFloat(saleamount_children) + Float.parseFloat(returemount_children)));

                        //将支付名称 加入到集合中
                        childrenlist.add(childrenPaydetailEntity);
                    }
                    execQuery.close();
                    countDetailBean.setChildrenPaydetail(childrenlist);
                } catch (Exception e) {
                    jsonMap.put("countdetail", new ArrayList<>());
                    L.e(TAG,"getTotalInfoNew:SQL语句统计countdetailList异常"+e.getMessage());
                }
                List<PayDetailsEntity> returndetailsList = new ArrayList<>();
                //统计汇总支付情况
                try {
                    //销售数据（查询普通销售）
                    String sql = "SELECT \n" +
                            "paytypename,\n" +
                            "paytypecode,\n" +
                            "IFNULL(SUM(payamount),0) AS subtotal,\n" +
                            "IFNULL(COUNT(id),0) AS salenum\n" +
                            "FROM PayDetailEntity,BillEntity\n" +
                            " on BillEntity.ticketcode = PayDetailEntity.ticketcode where PayDetailEntity.ispay = '1' and BillEntity.changedutycode = '" + changedutydatauid + "' and BillEntity.orderstatus = '10' and BillEntity.tradeid = '1'" + "GROUP BY paytypename";
                    // Completed sales are summed per payment name from paid lines. Each row
                    // becomes a PayDetailsEntity with zero returns, ordertype "1" and the shift
                    // code. paydetailflag records that at least one local sale row exists, which
                    // decides how server rows are merged later.
                    Cursor query = dbManager.execQuery(sql);
                    while (query.moveToNext()) {
                        PayDetailsEntity payDetailsEntity = new PayDetailsEntity();
                        payDetailsEntity.setPayname(query.getString(0));//名称
                        payDetailsEntity.setPaycode(query.getString(1));//编码
                        payDetailsEntity.setOrdertype("1");
                        payDetailsEntity.setSaleamount(String.valueOf(Float.parseFloat(query.getString(2))));//销售金额
                        payDetailsEntity.setSalenum(query.getString(3));//销售笔数
                        payDetailsEntity.setReturnamount("0");//退单金额
                        payDetailsEntity.setReturnnum("0");//退单笔数
                        payDetailsEntity.setSubtotal(String.valueOf(Float.parseFloat(query.getString(2))));//合计金额
                        payDetailsEntity.setChangedutycode(changedutydatauid);
                        paydetailsList.add(payDetailsEntity);
                        paydetailflag = true;
                    }
                } catch (Exception e) {
                    jsonMap.put("paydetail", new ArrayList<>());
                    L.e(TAG,"getTotalInfoNew:SQL语句统计paydetail异常"+e.getMessage());
                }
                try {
                    //退单数据
                    String sql = "SELECT \n" +
                            "paytypename,\n" +
                            "paytypecode,\n" +
                            "IFNULL(SUM(payamount),0) AS subtotal,\n" +
                            "IFNULL(COUNT(id),0) AS salenum\n" +
                            "FROM PayDetailEntity,BillEntity\n" +
                            "on BillEntity.ticketcode = PayDetailEntity.ticketcode where PayDetailEntity.ispay = '1' and BillEntity.changedutycode = '" + changedutydatauid + "' and BillEntity.orderstatus = '10' and BillEntity.tradeid = '2'" + "GROUP BY paytypename";
                    // Returns are handled the same way into returndetailsList, with the sale
                    // fields set to "0". paydetailflag is not touched here, so a shift with
                    // returns but no sales still counts as having no local sale rows.
                    Cursor query = dbManager.execQuery(sql);
                    while (query.moveToNext()) {
                        PayDetailsEntity payDetailsEntity = new PayDetailsEntity();
                        payDetailsEntity.setPayname(query.getString(0));//名称
                        payDetailsEntity.setPaycode(query.getString(1));//编码
                        payDetailsEntity.setOrdertype("1");
                        payDetailsEntity.setReturnamount(String.valueOf(Float.parseFloat(query.getString(2))));//退单金额
                        payDetailsEntity.setReturnnum(query.getString(3));//退单笔数
                        payDetailsEntity.setSaleamount("0");//销售金额
                        payDetailsEntity.setSalenum("0");//销售笔数
                        payDetailsEntity.setSubtotal(String.valueOf(Float.parseFloat(query.getString(2))));//合计金额
                        payDetailsEntity.setChangedutycode(changedutydatauid);
                        returndetailsList.add(payDetailsEntity);
                    }
                } catch (Exception e) {
                    jsonMap.put("paydetail", new ArrayList<>());
                    L.e(TAG,"getTotalInfoNew:SQL语句统计paydetail异常"+e.getMessage());
                }
                //合并支付集合(销售和退单)
                ListProcessUtils.union(paydetailsList, returndetailsList);

                try {
                    //获取销售商品数据
                    String sql = "SELECT \n" +
                            "skucode,\n" +
                            "IFNULL(SUM(salenums),0) AS salenums,\n" +
                            "IFNULL(SUM(paysubtotal),0) AS paysubtotal,\n" +
                            "commodityname,\n" +
                            "categoryname,\n" +
                            "specvalue01,\n" +
                            "specvalue02,\n" +
                            "specvalue03\n" +
                            "FROM BillEntity,BillCommodityEntity\n" +
                            "where BillEntity.cashierid = ? and BillEntity.shopcode = ? and BillEntity.branchcode = ? and BillEntity.orderstatus = '10' and BillEntity.changedutycode = ? and BillEntity.ticketcode = BillCommodityEntity.ticketcode GROUP BY skucode";
                    // Bind arguments fill the four "?" placeholders in the order cashierid,
                    // shopcode, branchcode, changedutycode. Adding a filter means adding its
                    // KeyValue at the matching position.
                    SqlInfo skuSqlInfo = new SqlInfo(sql);
                    skuSqlInfo.addBindArg(new KeyValue("cashierid", cashierid));
                    skuSqlInfo.addBindArg(new KeyValue("shopcode", shopcode));
                    skuSqlInfo.addBindArg(new KeyValue("branchcode", branchcode));
                    skuSqlInfo.addBindArg(new KeyValue("changedutycode", changedutydatauid));
                    Cursor query = dbManager.execQuery(skuSqlInfo);
                    while (query.moveToNext()) {
                        TotalInfoNewEntity.SkuDetailBean skuListEntity = new TotalInfoNewEntity.SkuDetailBean();
                        skuListEntity.setSkucode(query.getString(0));
                        // The summed quantity is shown as an absolute float string, so a sum of -2
                        // becomes "2.0" and 3 becomes "3.0". The amount keeps its sign with two
                        // decimals.
                        skuListEntity.setSalenum(String.valueOf(Math.abs(Float.parseFloat(query.getString(1)))));//销售数量
                        skuListEntity.setPaysubtotal(String.format("%.2f", Float.parseFloat(query.getString(2))));//销售金额
                        skuListEntity.setCommodityname(query.getString(3));//商品名称
                        skuListEntity.setCategoryname(query.getString(4));//商品分类名称
                        skuListEntity.setSpecvalue01(query.getString(5));//商品规格
                        skuListEntity.setSpecvalue02(query.getString(6));//商品规格
                        skuListEntity.setSpecvalue03(query.getString(7));//商品规格
                        skulist.add(skuListEntity);
                        skulistflag = true;
                    }
                } catch (DbException e) {
                    jsonMap.put("skulst", new HashMap<>());
                    L.e(TAG,"getTotalInfoNew:SQL语句统计skulst异常:"+e.getMessage());
                }

                // Each PayTypeEntity maps a local paytypecode and name to sup values. The merge
                // loops below use these to rename local rows so they line up with the server's
                // rows.
                List<PayTypeEntity> paytypecodemaplist = dbManager.selector(PayTypeEntity.class).findAll();
                String payTypePos = DBUtils.getInstance().getDataToCaches("payTypePos");
                Type typepos = new TypeToken<Collection<PayTypePosEntity>>() {
                }.getType();
                //在线时拉取服务端交接班数据
                if("1".equals(NetWorkStatus.Instance.getLineStatus())) {
                    try {
                        List<DutyRecordEntity> dutyRecordEntityList = dbManager.selector(DutyRecordEntity.class).findAll();
                        //空回调，结果无需处理
                        MethodResultListener callback = new MethodResultListener() {
                            @Override
                            public void result(ResponseEntity entity) {

                            }
                        };
                        // The last row that findAll returns is taken as the latest record. With no
                        // record, or one for the logged-in shop and branch, the query uses the
                        // current user and the request's cashier and time. Otherwise it uses the
                        // recorded shop, branch and user with an empty requesttime.
                        DutyRecordEntity dutyRecordEntity = (dutyRecordEntityList == null || dutyRecordEntityList.isEmpty()) ? null : dutyRecordEntityList.get(dutyRecordEntityList.size() - 1);
                        if (dutyRecordEntity == null || (dutyRecordEntity.getShopcode().equals(LoginUserManager.getInstance().getUserEntity().getShopcode()) && dutyRecordEntity.getBranchcode().equals(LoginUserManager.getInstance().getUserEntity().getBranchcode()))) {
                            //交接班数据统计
                            uploadDutyData(responseEntity, mContext, callback, LoginUserManager.getInstance().getUserEntity().getShopcode(), LoginUserManager.getInstance().getUserEntity().getBranchcode(),
                                    queryBillEntity.getCashierid(), queryBillEntity.getRequesttime());
                        } else {
                            uploadDutyData(responseEntity, mContext, callback, dutyRecordEntity.getShopcode(), dutyRecordEntity.getBranchcode(), dutyRecordEntity.getUserid(), "");
                        }
                    } catch (DbException e) {
                        L.e(TAG,"getLastDutyRecord:" + e.getMessage());
                    }
                }
                // The cache is null until uploadDutyData has stored a response, and again after
                // saveChangeDuty deletes it. In that case only local figures are returned and
                // paytype renaming is skipped.
                String querychangedutydata = DBUtils.getInstance().getDataToCaches("querychangedutydata");
                if (querychangedutydata != null) {
                    TotalInfoNewEntity totalInfoNewEntity = GsonUtil.creatSipmleGson().fromJson(querychangedutydata, TotalInfoNewEntity.class);
                    List<TotalInfoNewEntity.CountdetailBean> countDetail = totalInfoNewEntity.getCountdetail();
                    List<TotalInfoNewEntity.PaydetailBean> payDetail = totalInfoNewEntity.getPaydetail();
                    List<TotalInfoNewEntity.SkuDetailBean> skuDetail = totalInfoNewEntity.getSkulist();
                    /**
                     * 汇总销售区域
                     */
                    for (int i = 0; i < countDetail.size(); i++) {
                        // Server areas other than order type "1" are copied as separate rows with
                        // two-decimal amounts; orderTypeToString names "2" to "4" as card
                        // business. Type "1" is folded into the local 商品销售 row.
                        if (!"1".equals(countDetail.get(i).getOrdertype())) {
                            TotalInfoNewEntity.CountdetailBean countdetail = new TotalInfoNewEntity.CountdetailBean();
                            countdetail.setBusinessname(countDetail.get(i).getBusinessname());//业务名称
                            countdetail.setOrdertype(countDetail.get(i).getOrdertype());
                            countdetail.setSaleamount(String.format("%.2f", Float.parseFloat(countDetail.get(i).getSaleamount())));//销售金额
                            countdetail.setSalenum(countDetail.get(i).getSalenum());//销售笔数
                            countdetail.setSubtotal(String.format("%.2f", Float.parseFloat(countDetail.get(i).getSubtotal())));//合计金额
                            countdetail.setReturnamount(String.format("%.2f", Float.parseFloat(countDetail.get(i).getReturnamount())));//退单金额
                            countdetail.setReturnnum(countDetail.get(i).getReturnnum());//退单笔数
                            countdetail.setChildrenPaydetail(countDetail.get(i).getChildrenPaydetail());
                            countdetail.setOrdertype(countDetail.get(i).getOrdertype());
                            countdetailList.add(countdetail);
                        } else {
                            countDetailBean.setBusinessname("商品销售");//业务名称
                            // Server values are added to the local ones. Local 100.00 plus server
                            // 30.00 gives "130.00", and 5 plus 2 sales gives "7". Subnum and
                            // subtotal are then recomputed from the merged figures.
                            countDetailBean.setSaleamount(String.format("%.2f", Float.parseFloat(countDetail.get(i).getSaleamount()) + Float.parseFloat(countDetailBean.getSaleamount())));//销售金额
                            countDetailBean.setSalenum(String.valueOf(Integer.parseInt(countDetailBean.getSalenum()) + Integer.parseInt(countDetail.get(i).getSalenum())));//销售笔数
                            countDetailBean.setReturnamount(String.format("%.2f", Float.parseFloat(countDetailBean.getReturnamount()) + Float.parseFloat(countDetail.get(i).getReturnamount())));//退单金额
                            countDetailBean.setReturnnum(String.valueOf(Integer.parseInt(countDetailBean.getReturnnum()) + Integer.parseInt(countDetail.get(i).getReturnnum())));//退单笔数
                            countDetailBean.setSubnum(String.valueOf(Integer.parseInt(countDetailBean.getSalenum()) + Integer.parseInt(countDetailBean.getReturnnum())));//合计笔数
                            countDetailBean.setSubtotal(String.format("%.2f", Float.valueOf(countDetailBean.getReturnamount()) + Float.valueOf(countDetailBean.getSaleamount())));//合计金额
                            countDetailBean.setOrdertype("1");
                            // When local children exist, each one gets its code renamed through
                            // the PayTypeEntity map. Where the renamed code equals a server
                            // child's code, that child's return amount, return count and detail
                            // lines are added to it.
                            List<TotalInfoNewEntity.CountdetailBean.ChildrenPaydetailBean> childrenPaydetail = countDetailBean.getChildrenPaydetail();
                            if (childrenPaydetail != null){
                                for (int j = 0; j < childrenPaydetail.size(); j++) {
                                    childrenPaydetail.get(j).setSubnum(String.valueOf(Integer.parseInt(childrenPaydetail.get(j).getSalenum()) + Integer.parseInt(childrenPaydetail.get(j).getReturnnum())));
                                    childrenPaydetail.get(j).setSubtotal(String.format("%.2f", (Float.valueOf(countDetail.get(i).getSaleamount()) + Float.valueOf(countDetail.get(i).getReturnamount()))));
                                    for (int k = 0; k < countDetail.get(i).getChildrenPaydetail().size(); k++) {
                                        for (int m = 0; m < paytypecodemaplist.size(); m++) {
                                            if (childrenPaydetail.get(j).getPaycode().equals(paytypecodemaplist.get(m).getPaytypecode())) {
                                                childrenPaydetail.get(j).setPaycode((paytypecodemaplist.get(m).getSuppaytypecode()));
                                                if (childrenPaydetail.get(j).getPaycode().equals(countDetail.get(i).getChildrenPaydetail().get(k).getPaycode())) {
                                                    childrenPaydetail.get(j).setReturnamount(String.format("%.2f", Float.valueOf(childrenPaydetail.get(j).getReturnamount()) + Float.valueOf(countDetail.get(i).getChildrenPaydetail().get(k).getReturnamount())));
                                                    childrenPaydetail.get(j).setReturnnum(String.valueOf(Integer.parseInt(childrenPaydetail.get(j).getReturnnum()) + Integer.parseInt(countDetail.get(i).getChildrenPaydetail().get(k).getReturnnum())));
                                                    childrenPaydetail.get(j).getList().addAll(countDetail.get(i).getChildrenPaydetail().get(k).getList());
                                                }
                                            }
                                        }
                                    }
                                }
                            }else {
                                // Without local children, the server's children are used as they
                                // are.
                                countDetailBean.setChildrenPaydetail(countDetail.get(i).getChildrenPaydetail());
                            }
                        }
                    }
                    /**
                     * 汇总支付情况
                     */
                    for (int i = 0; i < paydetailsList.size(); i++) {
                        // Local payment rows take the sup code and sup name of any PayTypeEntity
                        // whose local code or name they match. The server rows compared next are
                        // keyed by those sup values.
                        for (int j = 0; j < paytypecodemaplist.size(); j++) {

                            if (paydetailsList.get(i).getPaycode().equals(paytypecodemaplist.get(j).getPaytypecode())) {
                                paydetailsList.get(i).setPaycode((paytypecodemaplist.get(j).getSuppaytypecode()));
                            }
                            if (paydetailsList.get(i).getPayname().equals(paytypecodemaplist.get(j).getPaytypename())) {
                                paydetailsList.get(i).setPayname((paytypecodemaplist.get(j).getSuppaytypename()));
                            }
                        }
                    }
                    for (int i = 0; i < payDetail.size(); i++) {
                        // Server rows of type "1" are folded into local rows with the same code
                        // only when local sales exist. All other server rows are appended as new
                        // rows stamped with this shift's code, so the regrouping query below picks
                        // them up.
                        if ("1".equals(payDetail.get(i).getOrdertype()) && paydetailflag) {
                            for (int j = 0; j < paydetailsList.size(); j++) {
                                if ("1".equals(paydetailsList.get(j).getOrdertype()) && paydetailsList.get(j).getPaycode().equals(payDetail.get(i).getPaycode())) {
                                    // Server returns are added to the matching local row's return
                                    // amount and count; for example, local 0.00 plus server -10.00
                                    // gives "-10.00".
                                    paydetailsList.get(j).setReturnamount(String.format("%.2f", Float.parseFloat(paydetailsList.get(j).getReturnamount()) + Float.parseFloat(payDetail.get(i).getReturnamount())));
                                    paydetailsList.get(j).setReturnnum(String.valueOf(Float.parseFloat(payDetail.get(i).getReturnnum()) + Float.parseFloat(paydetailsList.get(j).getReturnnum())));
                                    paydetailsList.get(j).setSubtotal(String.format("%.2f", Float.parseFloat(paydetailsList.get(j).getSubtotal()) + Float.parseFloat(paydetailsList.get(j).getReturnamount())));
                                }
                            }
                        } else {
                            PayDetailsEntity payDetailsEntity = new PayDetailsEntity();
                            payDetailsEntity.setPayname(payDetail.get(i).getPayname());
                            payDetailsEntity.setPaycode(payDetail.get(i).getPaycode());
                            payDetailsEntity.setOrdertype(payDetail.get(i).getOrdertype());
                            payDetailsEntity.setSaleamount(payDetail.get(i).getSaleamount());
                            payDetailsEntity.setSalenum(payDetail.get(i).getSalenum());
                            payDetailsEntity.setReturnamount(String.format("%.2f", Float.parseFloat(payDetail.get(i).getReturnamount())));
                            payDetailsEntity.setReturnnum(payDetail.get(i).getReturnnum());
                            payDetailsEntity.setSubtotal(payDetail.get(i).getSubtotal());
                            payDetailsEntity.setChangedutycode(changedutydatauid);
                            paydetailsList.add(payDetailsEntity);
                        }
                    }
                    /**
                     * 汇总商品数据
                     */
                    if (skulistflag) {
                        for (int i = 0; i < skuDetail.size(); i++) {
                            for (int j = 0; j < skulist.size(); j++) {
                                if (skuDetail.get(i).getSkucode().equals(skulist.get(j).getSkucode())) {
                                    skulist.get(j).setSalenum(String.valueOf((int) Math.floor(Float.valueOf(skulist.get(j).getSalenum()) + Float.valueOf(skuDetail.get(i).getSalenum()))));
                                    skulist.get(j).setPaysubtotal(String.format("%.2f", Float.valueOf(skulist.get(j).getPaysubtotal()) + Float.valueOf(skuDetail.get(i).getPaysubtotal())));
                                }
                            }
                        }
                    } else {
                        skulist.addAll(skuDetail);
                    }
                }
                if (payTypePos != null) {
                    // Rows whose code appears in the cached POS pay-type list take its realincome
                    // flag. Rows with no match keep the flag they already had, except the two
                    // fixed codes below.
                    List<PayTypePosEntity> paytypepos = GsonUtil.creatSipmleGson().fromJson(payTypePos, typepos);
                    for (int i = 0; i < paydetailsList.size(); i++) {
                        for (int j = 0; j < paytypepos.size(); j++) {
                            if (paydetailsList.get(i).getPaycode().equals(paytypepos.get(j).getPaytypecode())) {
                                paydetailsList.get(i).setRealincome(paytypepos.get(j).getRealincome());
                            }
                        }
                        //95100、95400 固定计入实际收入
                        if (paydetailsList.get(i).getPaycode().equals("95100") || paydetailsList.get(i).getPaycode().equals("95400")) {
                            paydetailsList.get(i).setRealincome("1");
                        }
                    }
                }
                // The merged rows are written to the scratch table so that SQL can regroup them.
                // This save sits outside the inner tries, so a DbException here fails the whole
                // call through the outer catch.
                dbManager.saveOrUpdate(paydetailsList);
                try {
                    /*
                     * 汇总支付信息明细
                     * */
                    String sql = "SELECT \n" +
                            "payname,\n" +
                            "paycode,\n" +
                            "IFNULL(SUM(saleamount),0) AS saleamount,\n" +
                            "IFNULL(SUM(salenum),0) AS salenum,\n" +
                            "IFNULL(SUM(returnamount),0) AS returnamount,\n" +
                            "IFNULL(SUM(returnnum),0) AS returnnum,\n" +
                            "realincome\n" +
                            "FROM PayDetailsEntity\n" +
                            "where changedutycode = '" + changedutydatauid + "'" + "GROUP BY payname";
                    // Rows are regrouped by payname, so local and server rows renamed to the same
                    // name collapse into one. realincome comes from one of the grouped rows. The
                    // real* fields start at zero and are filled only when that flag is "1".
                    Cursor query = dbManager.execQuery(sql);
                    while (query.moveToNext()) {
                        PayDetailsEntity payDetailsEntity = new PayDetailsEntity();
                        payDetailsEntity.setRealsaleamount("0.00");
                        payDetailsEntity.setRealsalenum("0");
                        payDetailsEntity.setRealreturnamount("0.00");
                        payDetailsEntity.setReturnnum("0");
                        payDetailsEntity.setRealsubtotal("0.00");

                        payDetailsEntity.setPayname(query.getString(0));//名称
                        payDetailsEntity.setSaleamount(String.format("%.2f", Float.parseFloat(query.getString(2))));//销售金额
                        payDetailsEntity.setSalenum(query.getString(3));//销售笔数
                        payDetailsEntity.setReturnamount(String.format("%.2f", Float.parseFloat(query.getString(4))));//退单金额
                        payDetailsEntity.setReturnnum(query.getString(5));//退单笔数
                        payDetailsEntity.setSubtotal(String.format("%.2f", Float.parseFloat(query.getString(2)) + Float.parseFloat(query.getString(4))));//合计金额
                        payDetailsEntity.setSubnum(String.valueOf(Integer.valueOf(query.getString(3)) + Integer.valueOf(query.getString(5))));//合计笔数
                        payDetailsEntity.setRealincome(query.getString(6));//是否属于实际收益(1.属于 0.不属于)
                        // cash is sale plus return for the row named exactly 现金支付. With no such
                        // row it stays "0".
                        if ("现金支付".equals(query.getString(0))) {
                            cash = String.format("%.2f", Float.parseFloat(query.getString(2)) + Float.parseFloat(query.getString(4)));
                        }
                        if ("1".equals(query.getString(6))) {
                            payDetailsEntity.setRealsaleamount(String.format("%.2f", Float.parseFloat(query.getString(2))));//实际收入 销售金额
                            payDetailsEntity.setRealsalenum(query.getString(3));//实际收入 销售笔数
                            payDetailsEntity.setRealreturnamount(String.format("%.2f", Float.parseFloat(query.getString(4))));//实际收入 退单金额
                            payDetailsEntity.setReturnnum(query.getString(5));//实际收入 退单笔数
                            payDetailsEntity.setRealsubtotal(String.format("%.2f", Float.parseFloat(query.getString(2)) + Float.parseFloat(query.getString(4))));

                        }
                        paydetailList.add(payDetailsEntity);
                    }
                } catch (Exception e) {
                    jsonMap.put("paydetail", new ArrayList<>());
                    L.e(TAG,"getTotalInfoNew:SQL语句统计paydetail异常"+e.getMessage());
                }
                // receipts adds the subtotals of the real-income rows; for example, 80.00 and
                // 20.00 give "100.00".
                for (int i = 0; i < paydetailList.size(); i++) {
                    if ("1".equals(paydetailList.get(i).getRealincome())) {
                        receipts = String.format("%.2f", Float.parseFloat(receipts) + Float.parseFloat(paydetailList.get(i).getSubtotal()));
                    }
                }
                // The local 商品销售 area goes last, after any server-only areas added in the merge.
                countdetailList.add(countDetailBean);
                jsonMap.put("cash", cash);
                jsonMap.put("receipts", receipts);
                jsonMap.put("countdetail", countdetailList);
                jsonMap.put("paydetail", paydetailList);
                jsonMap.put("skulst", skulist);
            } catch (Exception e) {
                L.i(TAG, "getTotalInfoNew:交接班汇总数据库查询异常" + e.getMessage());
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("getTotalInfoNew:交接班汇总数据库查询异常" + e.getMessage());
                return responseEntity;
            }
            responseEntity.setCode(ResponseCode.SUCCESS);
            responseEntity.setData(jsonMap);
        }
        return responseEntity;

    }

    /**
     * Refreshes the server summary for the logged-in shop and branch, using the request's cashier
     * and time. The listener gets the outcome when the HTTP callback fires.
     */
    public void changeDutyDataCallBack(String params, Context mContext, MethodResultListener callback) {
        L.i(TAG, "changeDutyDataCallBack:" + params);
        ResponseEntity responseEntity = new ResponseEntity();
        QueryBillEntity queryBillEntity = GsonUtil.creatSipmleGson().fromJson(params, QueryBillEntity.class);
        uploadDutyData(responseEntity, mContext, callback, LoginUserManager.getInstance().getUserEntity().getShopcode(), LoginUserManager.getInstance().getUserEntity().getBranchcode(),
                queryBillEntity.getCashierid(), queryBillEntity.getRequesttime());
    }

    /**
     * The request is a GET carrying the shift context, the user's access code and account id, and
     * the current shift code. The responseEntity passed in is changed in place and handed to
     * callback in both outcomes. On success the raw response text is cached for getTotalInfoNew to
     * merge.
     */
    public void uploadDutyData(ResponseEntity responseEntity, Context mContext, MethodResultListener callback, String shopcode, String branchcode, String cashierid, String requesttime) {
        Map<String, String> map = new HashMap<>();
        map.put("shopcode", shopcode);
        map.put("branchcode", branchcode);
        map.put("cashierid", cashierid);
        map.put("requesttime", requesttime);
        map.put("mt_shop_id", LoginUserManager.getInstance().getUserEntity().getAccess_code());
        map.put("changedutycode", DBUtils.getInstance().getChangeDutyConfig("ChangeDutyConfig"));
        map.put("changedutyshopcode", shopcode);
        map.put("account_id", LoginUserManager.getInstance().getUserEntity().getAccount_id());
        map.put("appcode", "stableposv5_h5-1");
        HttpHelperCustom.getInstance(mContext).query_Map_Sync(HttpMethod.GET, ServerConstants.getInstance().getQueryChangedutyData(), null, map, new HttpCallbackCustom() {
            @Override
            public void onSuccess(String result) {
                L.i(TAG, "查询交接班数据的result：" + result);
                //数据缓存到本地
                DBUtils.getInstance().setDataToCache("querychangedutydata", result);
                responseEntity.setCode(ResponseCode.SUCCESS);
                callback.result(responseEntity);
            }

            @Override
            public void onFailed(String ex) {
                L.i(TAG, "查询交接班数据异常：" + ex);
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("查询交接班数据异常：" + ex);
                callback.result(responseEntity);
            }
        });
    }

    /**
     * The pending bills are the cached ones for this shop and branch with orderstatus "10" or
     * "20". With a list, data is {"info": count}, which is "0" for an empty list. When
     * getAllSaleBill returns null, data is the plain string "0".
     */
    public ResponseEntity getCachedAndFailedBill(String params) {
        ResponseEntity responseEntity = new ResponseEntity();
        String allSaleBillS = "0";
        List<BillEntity> allSaleBill = getAllSaleBill("cached");
        Float money = 0f;
        Map<String, String> map = new HashMap<>();
        if (allSaleBill!=null){
            allSaleBillS = GsonUtil.creatSipmleGson().toJson(allSaleBill);
            for (int i = 0; i < allSaleBill.size(); i++) {
                money = Float.parseFloat(allSaleBill.get(i).getMolinmoney()) + money;
            }
            map.put("info", String.valueOf(allSaleBill.size()));
            responseEntity.setData(map);
        }else {
            map.put("info", allSaleBillS);
            map.put("money","" + money);
            responseEntity.setData(allSaleBillS);
        }

        final String finalAllBills = allSaleBillS;
        L.i(TAG, "getCachedAndFailedBill:\t" + finalAllBills);
        responseEntity.setCode(ResponseCode.SUCCESS);
        return responseEntity;
    }


    /**
     * Only one subscriber is kept, and a new subscription replaces the old one. checkUnUpload
     * pushes {"total": n} to it on every run while a user is logged in.
     */
    private MethodResultListener unUploadCountListener;

    /**
     * The new subscriber receives the current count straight away.
     */
    public void subscribeUnUploadedCount(MethodResultListener listener) {
        unUploadCountListener = listener;
        checkUnUpload();
    }

    /**
     * Returns the same count as {"count": n}, and it is also pushed to any subscribed listener.
     */
    public ResponseEntity initState(String msg){
        L.i(TAG,"initState:"+msg);
        long count = checkUnUpload();
        ResponseEntity entity = new ResponseEntity();
        Map<String,String> map = new HashMap<>();
        map.put("count",""+count);
        entity.setCode(ResponseCode.SUCCESS);
        entity.setData(map);
        return entity;
    }

    /**
     * The listener only hears about the sale-bill pass. The handover and cancelled-bill uploads
     * started by checkLocalBill report nothing back.
     */
    public void uploadData(Context mContext, MethodResultListener listener) {
        L.i(TAG, "uploadData");
        checkLocalBill(mContext, listener);
    }

    /**
     * Pending work is the cached sale bills for this shop and branch with orderstatus "10" or
     * "20", plus every cached handover record. Three bills and one handover give 4. Each count has
     * its own try, so one failing query does not lose the other. When no one is logged in, the
     * result is 0 and no listener is called.
     */
    public long checkUnUpload() {
        long count = 0;
        if (LoginUserManager.getInstance().isLogin()) {
            DbManager dm = DBUtils.getInstance().creatDBManger();
            UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
            String shopcode = userEntity.getShopcode();
            String branchCode = userEntity.getBranchcode();
            try {
                long billcount = dm.selector(BillEntity.class)
                        .where("ticketstatue","=","cached")
                        .and("shopcode", "=", shopcode)
                        .and("branchcode", "=", branchCode)
                        .and(WhereBuilder.b().expr("orderstatus = '10' OR orderstatus = '20'"))
                        .count()
                        ;
                count += billcount;
            } catch (DbException e) {
                e.printStackTrace();
            }
            try {
                long dutycount = dm.selector(DutyDataEntity.class)
                        .where("status", "=", "cached")
                        .count()
                        ;
                count += dutycount;
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (unUploadCountListener != null) {
                ResponseEntity entity = new ResponseEntity();
                entity.setCode(ResponseCode.SUCCESS);
                Map<String, String> map = new HashMap<>();
                map.put("total", count + "");
                entity.setData(map);
                unUploadCountListener.result(entity);
            }
        }
        return count;
    }

    /**
     * Set only in uploadCachedSaleBill while its loop runs. uploadAllSaleBill skips its work while
     * this is true.
     */
    private boolean isUploading = false;

    /**
     * Children are attached to each bill by ticketcode, with empty lists in place of null, so the
     * serialized bill carries [] rather than leaving the field out. If any query fails, the
     * exception is logged and whatever billEntitys holds is returned. That is null when the first
     * query failed, so callers check for null.
     */
    private List<BillEntity> getAllSaleBill(String state) {
        List<BillEntity> billEntitys = null;
        try {
            DbManager dbManager = DBUtils.getInstance().creatDBManger();
            UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
            String shopcode = userEntity.getShopcode();
            String branchCode = userEntity.getBranchcode();
            Gson gson = new Gson();
            billEntitys = dbManager.selector(BillEntity.class)
                    .where("ticketstatue", "=", state)
                    .and("shopcode", "=", shopcode)
                    .and("branchcode", "=", branchCode)
                    .and(WhereBuilder.b().expr("orderstatus = '10' OR orderstatus = '20'"))
                    .findAll()
                    ;
            if (billEntitys != null) {
                Log.i(TAG, "获取对应状态的单据信息billEntities: " + billEntitys.toString());
                for (int i = 0; i < billEntitys.size(); i++) {
                    List<BillCommodityEntity> billCommodityEntities = dbManager.selector(BillCommodityEntity.class).where("ticketcode", "=", billEntitys.get(i).getTicketcode()).findAll();
                    List<PayDetailEntity> payDetailEntities = dbManager.selector(PayDetailEntity.class).where("ticketcode", "=", billEntitys.get(i).getTicketcode()).findAll();
                    List<DisCountDetailEntity> disCountDetailEntities = dbManager.selector(DisCountDetailEntity.class).where("ticketcode", "=", billEntitys.get(i).getTicketcode()).findAll();
                    if (billCommodityEntities == null) {
                        billCommodityEntities = new ArrayList<>();
                    }
                    if (disCountDetailEntities == null) {
                        disCountDetailEntities = new ArrayList<>();
                    }
                    if (payDetailEntities == null) {
                        payDetailEntities = new ArrayList<>();
                    }
                    billEntitys.get(i).setCommoditys(billCommodityEntities);
                    billEntitys.get(i).setPaydetails(payDetailEntities);
                    billEntitys.get(i).setDiscountdetails(disCountDetailEntities);
                }
                L.i(TAG, "getAllSaleBill(\t state:\t" + state + "size:\t" + billEntitys.size());
            }
        } catch (DbException e) {
            L.e(TAG, "getAllSaleBill:DbException\t" + e.getMessage());
            ExceptionUtils.capture(TAG, "getAllSaleBill", "获取对应状态的单据信息", 602, e.getMessage(), "获取对应状态的单据信息，数据库异常", DeviceProvider.getInstance().getDeviceId(), LoginUserManager.getInstance().getUserEntity().getShopcode());

        } catch (Exception e) {
            L.e(TAG, "getAllSaleBill:Exception\t" + e.getMessage());
        }
        return billEntitys;
    }

    /**
     * 将单据状态更新为已上传
     *
     * @param ticketcodes 单号集合的json
     */
    public void updateSaleBill(String ticketcodes) {
        L.i(TAG, "updateSaleBill:" + ticketcodes);
        // An empty string does nothing, and the pending count is not refreshed either.
        if (!StringUtil.isEmpty(ticketcodes)) {
            DbManager dbManager = DBUtils.getInstance().creatDBManger();
            Gson gson = new Gson();
            // For a Collection type Gson builds an ArrayList, which is what the ArrayList
            // assignment relies on. The input must be a JSON array of strings.
            Type type = new TypeToken<Collection<String>>() {
            }.getType();
            ArrayList<String> ticketcodeList = gson.fromJson(ticketcodes, type);
            if (ticketcodeList != null) {
                for (String ticketcode : ticketcodeList) {
                    try {
                        // Every code in the list gets "updated" through the IN clause. A
                        // DbException for one code is reported and the loop continues with the
                        // next one.
                        dbManager.update(BillEntity.class, WhereBuilder.b("ticketcode", "IN", ticketcodeList), new KeyValue("ticketstatue", "updated"));
                        BillEntity billEntity = dbManager.selector(BillEntity.class).where("ticketcode", "=", ticketcode).findFirst();
                        if (billEntity != null) {
                            billEntity.setTicketstatue("updated");
                            dbManager.saveOrUpdate(billEntity);
                            L.i(TAG, "更新销售单据状态接口  成功");
                        }

                    } catch (DbException e) {
                        L.e(TAG, "更新销售单据状态接口  数据库异常");
                        ExceptionUtils.capture(TAG, "updateSaleBill", "更新销售单据状态", 602, e.getMessage(), "更新销售单据状态，数据库异常", DeviceProvider.getInstance().getDeviceId(), LoginUserManager.getInstance().getUserEntity().getShopcode());
                        continue;
                    }
                }
                // The count is refreshed after all updates, so a subscribed listener sees the
                // lower total once the bills are no longer cached.
                checkUnUpload();
            }
        }
    }

    /**
     * 删除90天之前已上传的单据
     *
     * @return 删除信息
     */
    public ResponseEntity deleteSaleBill() {
        // Only uploaded ("updated") bills are removed; cached and hung-up bills stay however old
        // they are. Each bill's commodity, payment and discount rows are deleted before the bill
        // itself. A DbException stops the run, and bills deleted before it stay deleted.
        ResponseEntity responseEntity = new ResponseEntity();
        L.i(TAG, "deleteSaleBill,删除90天之前的已上传单据");
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        long l = Calendar.getInstance().getTimeInMillis();
        try {
            // 90 × 24 × 60 × 60 × 1000 = 7,776,000,000 ms. That is beyond Integer.MAX_VALUE
            // (2,147,483,647), so the 90L literal keeps the product in long arithmetic.
            long l1 = l - 90L * 24 * 60 * 60 * 1000;
            List<BillEntity> billEntityList = dbManager.selector(BillEntity.class)
                    .where("insertTime", "<=", l1)
                    .and("ticketstatue", "=", "updated")
                    .findAll()
                    ;

            if (billEntityList != null) {
                for (BillEntity entity : billEntityList) {
                    BillEntity billEntity = entity;
                    if (billEntity != null) {
                        //删除外键指向的内容
                        //商品信息
                        List<BillCommodityEntity> billCommodityEntities = dbManager.selector(BillCommodityEntity.class).where("ticketcode", "=", billEntity.getTicketcode()).findAll();
                        //支付方式
                        List<PayDetailEntity> payDetailEntities = dbManager.selector(PayDetailEntity.class).where("ticketcode", "=", billEntity.getTicketcode()).findAll();
                        //优惠信息
                        List<DisCountDetailEntity> disCountDetailEntities = dbManager.selector(DisCountDetailEntity.class).where("ticketcode", "=", billEntity.getTicketcode()).findAll();
                        //删除单据
                        if (billCommodityEntities != null) {
                            for (BillCommodityEntity billCommodityEntity : billCommodityEntities) {
                                dbManager.delete(billCommodityEntity);
                            }
                        }
                        if (payDetailEntities != null) {
                            for (PayDetailEntity payDetailEntity : payDetailEntities) {
                                dbManager.delete(payDetailEntity);
                            }
                        }
                        //删除优惠
                        if (disCountDetailEntities != null)
                            dbManager.delete(disCountDetailEntities);
                        dbManager.delete(billEntity);
                    }
                }
            }
            L.i(TAG, "删除90天之前所有单据接口  成功");
            responseEntity.setCode(ResponseCode.SUCCESS);
            responseEntity.setData(null);
        } catch (DbException e) {
            L.e(TAG, "删除90天之前已上传单据接口  数据库异常");
            ExceptionUtils.capture(TAG, "deleteSaleBill", "删除90天之前所有单据", 602, e.getMessage(), "删除90天之前所有单据，数据库异常", DeviceProvider.getInstance().getDeviceId(), LoginUserManager.getInstance().getUserEntity().getShopcode());
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("删除缓存失败，数据库异常");
        }
        return responseEntity;
    }

    /**
     * 获取挂起单据数量
     */
    public ResponseEntity getHangUpNumber(String params) {
        // This counts BillEntity rows with ticketstatue "hangup". getHangUpCount counts
        // OrderStoredEntity rows with orderstatus "0" instead. A database error still returns
        // SUCCESS with count "0".
        ResponseEntity responseEntity = new ResponseEntity();
        long total = 0;
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        try {
            total = dbManager.selector(BillEntity.class)
                    .where("ticketstatue", "=", "hangup")
                    .and("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode())
                    .and("branchcode", "=", LoginUserManager.getInstance().getUserEntity().getBranchcode())
                    .count();
        } catch (DbException e) {
            L.e(TAG, "getHangUpNumber:DbException:\t" + e.getMessage());
        }
        Map<String, String> map = new HashMap<>();
        map.put("count", "" + total);
        responseEntity.setCode(ResponseCode.SUCCESS);
        responseEntity.setData(map);
        return responseEntity;
    }

    /**
     * 根据条件获取数据列表
     */
    public ResponseEntity getSaleBillsByParams(String params) {
        // Lists, one page at a time, the logged-in cashier's bills for the current shop and
        // branch. A "barcode" search goes through the commodity table; every other search filters
        // BillEntity directly. ticketstatue and orderstatus accept comma-separated values that are
        // ORed. The result holds the page's bills with children, the signed sum of all matches,
        // their count and the paging echo.
        ResponseEntity responseEntity = new ResponseEntity<>();
        Gson gson = new Gson();
        UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
        QueryBillEntity queryBillEntity_old = gson.fromJson(params, QueryBillEntity.class);


        List list = new ArrayList<>();
        String shopcode = userEntity.getShopcode();
        String branchcode = userEntity.getBranchcode();
        // The cashier comes from the logged-in user rather than the request, so only that
        // cashier's bills are listed.
        String cashierid = userEntity.getUserid();
        String tradeid = queryBillEntity_old.getTradeid();
        String ticketstatue = queryBillEntity_old.getTicketstatue();
        String orderstatus = queryBillEntity_old.getOrderstatus();
        String start = queryBillEntity_old.getStarttime();
        String end = queryBillEntity_old.getEndtime();
        // The request's page is 1-based: page 1 with pagesize 20 reads from offset 0, and page 3
        // from offset 40.
        int pageindex = queryBillEntity_old.getPage() - 1;
        int pagesize = queryBillEntity_old.getPagesize();
        String searchtype = queryBillEntity_old.getSearchtype();
        String keyword = queryBillEntity_old.getKeyword();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DbManager db = DBUtils.getInstance().creatDBManger();
        // Covers an empty searchtype and every type except "barcode".
        if (StringUtil.isEmpty(searchtype) || !searchtype.equals("barcode")) {
            try {
                Selector selector = db.selector(BillEntity.class)
                        .where("shopcode", "=", shopcode)
                        .and("branchcode", "=", branchcode)
                        .and("cashierid", "=", cashierid);

                // The keyword matches anywhere in the chosen column through LIKE '%keyword%'. An
                // unknown searchtype adds no keyword filter.
                if (!StringUtil.isEmpty(searchtype) && !StringUtil.isEmpty(keyword)) {
                    switch (searchtype) {
                        case "ticketcode":
                            selector.and("ticketcode", "like", "%" + keyword + "%");
                            break;
                        case "orderno":
                            selector.and("orderno", "like", "%" + keyword + "%");
                            break;
                        case "memberno":
                            selector.and("memberno", "like", "%" + keyword + "%");
                            break;
                        case "membercode":
                            selector.and("membercode", "like", "%" + keyword + "%");
                            break;
                        case "cardno":
                            selector.and("cardno", "like", "%" + keyword + "%");
                            break;
                        default:
                            break;
                    }
                }
                if (!StringUtil.isEmpty(ticketstatue)) {
                    // "cached,hangup" becomes (ticketstatue = 'cached' OR ticketstatue =
                    // 'hangup'), ANDed with the other conditions. A single value uses plain
                    // equality.
                    String[] strings = ticketstatue.split(",");
                    if (strings.length > 1) {
                        WhereBuilder wb = WhereBuilder.b("ticketstatue", "=", strings[0]);
                        for (int i = 1; i < strings.length; i++) {
                            wb.or("ticketstatue", "=", strings[i]);
                        }
                        selector.and(wb);
                    } else {
                        selector.and("ticketstatue", "=", strings[0]);
                    }
                }
                if (!StringUtil.isEmpty(orderstatus)) {
                    String[] strings = orderstatus.split(",");
                    if (strings.length > 1) {
                        WhereBuilder wb = WhereBuilder.b("orderstatus", "=", strings[0]);
                        for (int i = 1; i < strings.length; i++) {
                            wb.or("orderstatus", "=", strings[i]);
                        }
                        selector.and(wb);
                    } else {
                        selector.and("orderstatus", "=", strings[0]);
                    }
                }
                if (!StringUtil.isEmpty(tradeid)) {
                    selector.and("tradeid", "=", tradeid);
                }
                // Both bounds are needed; with only one, no time filter applies. Both ends are
                // inclusive. A value not in "yyyy-MM-dd HH:mm:ss" throws ParseException and the
                // call returns Failed.
                if (!StringUtil.isEmpty(start) && !StringUtil.isEmpty(end)) {
                    Date dateTime_start = df.parse(start);
                    Date dateTime_end = df.parse(end);
                    long timemillis_start = dateTime_start.getTime();
                    long timemillis_end = dateTime_end.getTime();
                    selector.and("insertTime", ">=", timemillis_start).and("insertTime", "<=", timemillis_end);
                }
                // In xUtils orderBy(column, true) sorts descending, so the newest insertTime comes
                // first. The unpaged query feeds the sum and totalRecords, and the paged query
                // supplies the rows shown.
                List<BillEntity> allbillEntity = selector.orderBy("insertTime", true).findAll();
                List<BillEntity> billEntity = selector.orderBy("insertTime", true).offset(pageindex * pagesize).limit(pagesize).findAll();

                L.i(TAG, "查询到的订单号：" + gson.toJson(billEntity));
                if (billEntity != null) {
                    for (BillEntity entity : billEntity) {
                        List commodityEntity = db.selector(BillCommodityEntity.class)
                                .where("ticketcode", "=", entity.getTicketcode())
                                .findAll();
                        List<PayDetailEntity> payDetailEntity = db.selector(PayDetailEntity.class)
                                .where("ticketcode", "=", entity.getTicketcode())
                                .findAll();
                        List disCountDetailEntity = db.selector(DisCountDetailEntity.class)
                                .where("ticketcode", "=", entity.getTicketcode())
                                .findAll();
                        // Only the page copies get an absolute paytotal, for example "-35.5"
                        // becomes "35.5". The sum below reads the separate unpaged objects, which
                        // keep their stored sign, so 50 and -20 sum to 30.0.
                        entity.setPaytotal(String.valueOf(Math.abs(Float.parseFloat(entity.getPaytotal()))));
                        if (commodityEntity == null) {
                            commodityEntity = new ArrayList<>();
                        }
                        entity.setCommoditys(commodityEntity);
                        if (payDetailEntity == null) {
                            payDetailEntity = new ArrayList<>();
                        }
                        entity.setPaydetails(payDetailEntity);
                        if (disCountDetailEntity == null) {
                            disCountDetailEntity = new ArrayList<>();
                        }
                        entity.setDiscountdetails(disCountDetailEntity);
                        list.add(entity);
                    }
                }
                L.i(TAG, "查询到的订单信息：" + gson.toJson(list));
                Double sum = 0.0;
                if (allbillEntity != null) {
                    for (int i = 0; i < allbillEntity.size(); i++) {
                        sum = sum + Double.valueOf(allbillEntity.get(i).getPaytotal());
                    }
                }
                Map<String, Object> map = new HashMap<>();
                map.put("list", list != null ? list : new ArrayList<>());
                map.put("tradeid", tradeid);
                map.put("ticketstatue", ticketstatue);
                map.put("orderstatus", orderstatus);
                map.put("sum", String.valueOf(sum));
                map.put("totalRecords", allbillEntity != null ? allbillEntity.size() : 0);
                map.put("page", pageindex + 1);
                map.put("pageSize", pagesize);
                responseEntity.setData(map);
                responseEntity.setCode(ResponseCode.SUCCESS);
            } catch (ParseException e) {
                L.i(TAG, "getSaleBillsByParams获取订单列表时间戳转换异常");
                responseEntity.setMsg("getSaleBillsByParams获取订单列表时间戳转换异常" + e);
                responseEntity.setCode(ResponseCode.Failed);
                e.printStackTrace();
            } catch (DbException e) {
                L.i(TAG, "getSaleBillsByParams获取订单列表查询异常" + e);
                responseEntity.setMsg("getSaleBillsByParams获取订单列表查询异常" + e);
                responseEntity.setCode(ResponseCode.Failed);
                e.printStackTrace();
            }
        } else {
            // Finds the distinct ticket codes of bills that have a commodity whose barcode
            // contains the keyword. The other filters are applied on the bill alias, and the bills
            // are then loaded by code.
            try {
                List<String> ticketcodeList = new ArrayList();
                //转义单引号
                String safeKeyword = keyword == null ? null : keyword.replace("'", "''");

                SqlBuilder sql1 = SqlBuilder.creat().select("DISTINCT b.ticketcode")
                        .from("BillEntity AS b")
                        .join("BillCommodityEntity AS bc")
                        .on("b.ticketcode = bc.ticketcode")
                        .where("b.shopcode", " = ", shopcode)
                        .and("b.branchcode = '" + branchcode + "'")
                        .and("b.cashierid = '" + cashierid + "'")
                        .and("bc.barcode LIKE '%" + safeKeyword + "%'")
                        ;
                if (!StringUtil.isEmpty(ticketstatue)) {
                    String[] strings = ticketstatue.split(",");
                    if (strings.length > 1) {
                        String[] sqls = new String[strings.length];
                        for (int i = 0; i < strings.length; i++) {
                            // Android's DatabaseUtils.sqlEscapeString quotes each value and
                            // doubles its inner quotes before it is placed in the OR group.
                            sqls[i] = " b.ticketstatue = " + DatabaseUtils.sqlEscapeString(strings[i]) + " ";
                        }
                        sql1.andOr(sqls);
                    } else {
                        sql1.and("b.ticketstatue", "= ", strings[0]);
                    }
                }
                if (!StringUtil.isEmpty(orderstatus)) {
                    String[] strings = orderstatus.split(",");
                    if (strings.length > 1) {
                        String[] sqls = new String[strings.length];
                        for (int i = 0; i < strings.length; i++) {
                            sqls[i] = " b.orderstatus = " + DatabaseUtils.sqlEscapeString(strings[i]) + " ";
                        }
                        sql1.andOr(sqls);
                    } else {
                        sql1.and("b.orderstatus", "= ", strings[0]);
                    }
                }
                if (!StringUtil.isEmpty(tradeid)) {
                    sql1.and("b.tradeid", "= ", tradeid);
                }
                if (!StringUtil.isEmpty(start) && !StringUtil.isEmpty(end)) {
                    Date dateTime_start = df.parse(start);
                    Date dateTime_end = df.parse(end);
                    long timemillis_start = dateTime_start.getTime();
                    long timemillis_end = dateTime_end.getTime();
                    sql1 = sql1.and("b.insertTime", ">=", timemillis_start).and("b.insertTime", "<=", timemillis_end);
                }
                // Every matching bill gives the sum and the total; the page is a slice of them.
                sql1.orderBy("b.insertTime",true);
                Cursor query = db.execQuery(sql1.build());
                while (query.moveToNext()) {
                    ticketcodeList.add(query.getString(0));
                }
                query.close();
                // The IN query runs only when some code matched; an empty IN list is never built.
                // These bills drive sum and totalRecords across all matches.
                List<BillEntity> billEntity = ticketcodeList.isEmpty() ? new ArrayList<BillEntity>()
                        : db.selector(BillEntity.class).where("ticketcode", "in", ticketcodeList).findAll();
                // Both ends are clamped to the size, so a page past the end comes back empty
                // instead of throwing. With 7 codes and pagesize 5, page 2 is [5, 7) with two
                // codes and page 3 is [7, 7), which is empty.
                ticketcodeList = ticketcodeList.subList(Math.min(pageindex * pagesize, ticketcodeList.size()),
                        Math.min(pageindex * pagesize + pagesize, ticketcodeList.size()));
                // Bills are loaded one by one in the order of the sorted code list, newest first.
                // The order of the IN query's results does not matter for the page.
                for (String ticketcode : ticketcodeList) {
                    BillEntity entity = db.selector(BillEntity.class)
                            .where("ticketcode", "=", ticketcode)
                            .findFirst();
                    List commodityEntity = db.selector(BillCommodityEntity.class)
                            .where("ticketcode", "=", ticketcode)
                            .findAll();
                    List<PayDetailEntity> payDetailEntity = db.selector(PayDetailEntity.class)
                            .where("ticketcode", "=", ticketcode)
                            .findAll();
                    List disCountDetailEntity = db.selector(DisCountDetailEntity.class)
                            .where("ticketcode", "=", ticketcode)
                            .findAll();
                    // As in the other branch, only the page copies get an absolute paytotal; the
                    // sum below reads the separately loaded billEntity list.
                    entity.setPaytotal(String.valueOf(Math.abs(Float.parseFloat(entity.getPaytotal()))));
                    if (commodityEntity == null) {
                        commodityEntity = new ArrayList<>();
                    }
                    entity.setCommoditys(commodityEntity);
                    if (payDetailEntity == null) {
                        payDetailEntity = new ArrayList<>();
                    }
                    entity.setPaydetails(payDetailEntity);
                    if (disCountDetailEntity == null) {
                        disCountDetailEntity = new ArrayList<>();
                    }
                    entity.setDiscountdetails(disCountDetailEntity);
                    list.add(entity);
                }
                L.i(TAG, "查询到的订单信息：" + gson.toJson(list));
                Double sum = 0.0;
                for (int i = 0; i < billEntity.size(); i++) {
                    sum = sum + Double.valueOf(billEntity.get(i).getPaytotal());
                }
                Map<String, Object> map = new HashMap<>();
                map.put("list", list != null ? list : new ArrayList<>());
                map.put("tradeid", tradeid);
                map.put("ticketstatue", ticketstatue);
                map.put("orderstatus", orderstatus);
                map.put("sum", String.valueOf(sum));
                map.put("totalRecords", billEntity != null ? billEntity.size() : 0);
                map.put("page", pageindex + 1);
                map.put("pageSize", pagesize);
                responseEntity.setData(map);
                responseEntity.setCode(ResponseCode.SUCCESS);
            } catch (ParseException e) {
                L.i(TAG, "getSaleBillsByParams获取订单列表时间戳转换异常");
                responseEntity.setMsg("getSaleBillsByParams获取订单列表时间戳转换异常" + e);
                responseEntity.setCode(ResponseCode.Failed);
                e.printStackTrace();
            } catch (DbException e) {
                L.i(TAG, "getSaleBillsByParams获取订单列表查询异常" + e);
                responseEntity.setMsg("getSaleBillsByParams获取订单列表查询异常" + e);
                responseEntity.setCode(ResponseCode.Failed);
                e.printStackTrace();
            }
        }
        return responseEntity;
    }

    /**
     * 对单个订单进行上传  uploadSaleBill
     * <p>
     * 请求参数：{"ticketcode":"..."}
     */
    public void uploadSaleBill(String params, Context mContext, MethodResultListener listener) {
        // Uploads one stored bill, chosen by ticketcode, on a worker thread. The bill and its
        // children are read from the database and sent as a one-element list, and the listener
        // hears the outcome. Unlike uploadSaleBills, the promotion and coupon strings are sent as
        // stored. A child list that findAll returns as null stays null here.
        ResponseEntity responseEntity = new ResponseEntity<>();
        Gson gson = new Gson();
        String ticketcode;
        // params must be a JSON object. A missing "ticketcode" gives null, which the empty check
        // below turns into Failed. Input that is not an object throws on the caller's thread
        // before any work is queued.
        Map<String, String> map = gson.fromJson(params, Map.class);
        ticketcode = map.get("ticketcode");
        final String finalTicketcode = ticketcode;
        ThreadPoolExeManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (StringUtil.isEmpty(finalTicketcode)) {
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg("查询的订单号不能为空");
                    listener.result(responseEntity);
                } else {
                    DbManager db = DBUtils.getInstance().creatDBManger();
                    try {
                        ArrayList<BillEntity> currentBillList = new ArrayList<>();
                        BillEntity billEntity = db.selector(BillEntity.class)
                                .where("ticketcode", "=", finalTicketcode)
                                .findFirst();
                        if (billEntity == null) {
                            responseEntity.setCode(ResponseCode.Failed);
                            responseEntity.setMsg("订单号本地未找到");
                            listener.result(responseEntity);
                            return;
                        }
                        List<BillCommodityEntity> billCommodityEntityList = db.selector(BillCommodityEntity.class)
                                .where("ticketcode", "=", finalTicketcode)
                                .findAll();
                        List<PayDetailEntity> payDetailEntityList = db.selector(PayDetailEntity.class)
                                .where("ticketcode", "=", finalTicketcode)
                                .findAll();
                        List<DisCountDetailEntity> disCountDetailEntityList = db.selector(DisCountDetailEntity.class)
                                .where("ticketcode", "=", finalTicketcode)
                                .findAll();
                        billEntity.setCommoditys(billCommodityEntityList);
                        billEntity.setPaydetails(payDetailEntityList);
                        billEntity.setDiscountdetails(disCountDetailEntityList);
                        currentBillList.add(billEntity);
                        L.i(TAG, "订单号查询到的数据信息：" + gson.toJson(billEntity));
                        Map<String, String> map = new HashMap<>();
                        map.put("mt_shop_id", LoginUserManager.getInstance().getUserEntity().getAccess_code());
                        map.put("branchcode", LoginUserManager.getInstance().getUserEntity().getBranchcode());
                        map.put("deviceuniquecode", DeviceProvider.getInstance().getDeviceId());
                        // salebills is the JSON of the one-bill list passed through
                        // StringConvert.getBase64Result. uploadSaleBills and the batch uploads
                        // send the same form.
                        map.put("salebills", StringConvert.getBase64Result(GsonUtil.creatSipmleGson().toJson(currentBillList)));
                        map.put("account_id", LoginUserManager.getInstance().getUserEntity().getAccount_id());
                        map.put("appcode", "stableposv5_h5-1");

                        HttpHelperCustom.getInstance(mContext).query_Map(HttpMethod.POST, ServerConstants.getInstance().getSaveSaleBills(), null, map, new HttpCallbackCustom() {
                            @Override
                            public void onSuccess(String result) {
                                L.i(TAG, "uploadSaleBill成功 =>" + finalTicketcode);
                                responseEntity.setCode(ResponseCode.SUCCESS);
                                responseEntity.setMsg("订单上传成功");
                                ArrayList<String> ticketcodeList = new ArrayList<>();
                                for (BillEntity entity : currentBillList
                                ) {
                                    ticketcodeList.add(entity.getTicketcode());
                                }
                                listener.result(responseEntity);
                                // The listener is answered before the status change, so the page
                                // can hear of success while the bill is still marked "cached" for
                                // a moment.
                                updateSaleBill(GsonUtil.creatSipmleGson().toJson(ticketcodeList));
                            }

                            @Override
                            public void onFailed(String ex) {
                                L.e(TAG, "uploadSaleBill 上传" + finalTicketcode + "失败：" + ex);
                                responseEntity.setCode(ResponseCode.Failed);
                                responseEntity.setMsg("订单上传失败");
                                listener.result(responseEntity);
                            }
                        });
                    } catch (DbException e) {
                        L.i(TAG, "uploadSaleBill 订单号查询异常");
                        responseEntity.setCode(ResponseCode.Failed);
                        responseEntity.setMsg("订单号本地未找到");
                        e.printStackTrace();
                        listener.result(responseEntity);
                    }
                }
            }
        });
    }

    /**
     * 对账 getTotalPayRecord，回调空结果
     */
    public void getTotalPayRecord(String params) {
        // post queues the loadUrl onto the web view's thread. The payload is an empty
        // ResponseEntity passed through StringConvert.getBase64Result.
        ResponseEntity responseEntity = new ResponseEntity();
        Gson gson = new Gson();

        mWebView.post(new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "getTotalPayRecordCallBack:" + gson.toJson(responseEntity));
                mWebView.loadUrl("javascript:getTotalPayRecordCallBack('" + StringConvert.getBase64Result(gson.toJson(responseEntity)) + "')");
            }
        });
    }


    /**
     * 更新对账状态 updatePayRecordStatus
     * <p>
     * 请求参数：[{"ticketcode":"","ispay":"","apiordercode":""}]
     */
    public void updatePayRecordStatus(String params) {
        // Each entry {ticketcode, ispay, apiordercode} updates every PayDetailsOtherEntity line of
        // that ticket. A failed entry posts its own callback. The final callback is posted in
        // every case, with SUCCESS and the number of entries as data. These callbacks carry plain
        // JSON, not the StringConvert-encoded text that getTotalPayRecord sends.
        ResponseEntity responseEntity = new ResponseEntity();
        Gson gson = new Gson();
        Type type = new TypeToken<Collection<Map<String, String>>>() {
        }.getType();
        List<Map<String, String>> jsonList = gson.fromJson(params, type);
        if (jsonList != null) {
            for (Map<String, String> map : jsonList
            ) {
                String ticketcode = map.get("ticketcode");
                String ispay = map.get("ispay");
                String apiordercode = map.get("apiordercode");
                DbManager dbManager = DBUtils.getInstance().creatDBManger();
                try {
                    dbManager.update(PayDetailsOtherEntity.class, WhereBuilder.b("ticketcode", "=", ticketcode), new KeyValue("ispay", ispay), new KeyValue("apiordercode", apiordercode));
                } catch (DbException e) {
                    L.i(TAG, "updatePayRecordStatus:" + e.getMessage());
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg("updatePayRecordStatus接口数据库操作异常");
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            L.i(TAG, "updatePayRecordStatusCallBack:" + gson.toJson(responseEntity));
                            mWebView.loadUrl("javascript:updatePayRecordStatusCallBack('" + gson.toJson(responseEntity) + "')");
                        }
                    });
                }
            }
        }
        responseEntity.setCode(ResponseCode.SUCCESS);
        responseEntity.setData(jsonList != null ? jsonList.size() : 0);
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "updatePayRecordStatusCallBack:" + gson.toJson(responseEntity));
                mWebView.loadUrl("javascript:updatePayRecordStatusCallBack('" + gson.toJson(responseEntity) + "')");
            }
        });
    }


    /**
     * 保存订单预存储数据 setOrderPreStored
     */
    public ResponseEntity setOrderPreStored(String params) {
        // buildtime is set to the current time in milliseconds, as text; getOrderPreStored sorts
        // on it. An empty params returns an entity with no code. On success, data is a bare
        // Object, which Gson writes as {}.
        ResponseEntity responseEntity = new ResponseEntity();
        if (!StringUtil.isEmpty(params)) {
            OrderStoredEntity orderStored = GsonUtil.creatSipmleGson().fromJson(params, OrderStoredEntity.class);
            orderStored.setBuildtime(String.valueOf(System.currentTimeMillis()));
            DbManager dbManger = DBUtils.getInstance().creatDBManger();
            try {
                dbManger.saveOrUpdate(orderStored);
                responseEntity.setCode(ResponseCode.SUCCESS);
                responseEntity.setData(new Object());
            } catch (DbException e) {
                L.i(TAG, "设置订单预存储数据异常: \t" + e.getMessage());
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("设置订单预存储数据异常");
            }
        }
        return responseEntity;
    }

    /**
     * 分页获取订单预存储数据 getOrderPreStored
     */
    public ResponseEntity getOrderPreStored(String params) {
        // Shop and branch come from the request when present and from the logged-in user
        // otherwise. Rows are filtered by orderstatus and sorted newest buildtime first. A request
        // page of 1 reads from offset 0.
        QueryBillEntity obj = GsonUtil.creatSipmleGson().fromJson(params, QueryBillEntity.class);
        String orderstatus = obj.getOrderstatus();
        String shopcode;

        if (StringUtil.isEmpty(obj.getShopcode())) {
            shopcode = LoginUserManager.getInstance().getUserEntity().getShopcode();
        } else {
            shopcode = obj.getShopcode();
        }


        String branchcode;

        if (StringUtil.isEmpty(obj.getBranchcode())) {
            branchcode = LoginUserManager.getInstance().getUserEntity().getBranchcode();
        } else {
            branchcode = obj.getBranchcode();
        }
        Long totals = new Long(0);
        int pageindex = 0;
        int pagesize = 0;
        pageindex = obj.getPageindex() - 1;
        pagesize = obj.getPagesize();

        Map<String, Object> map = new HashMap<>();
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        ResponseEntity responseEntity = new ResponseEntity();

        try {
            totals = dbManager.selector(OrderStoredEntity.class)
                    .where("orderstatus", "=", orderstatus)
                    .and("shopcode", "=", shopcode)
                    .and("branchcode", "=", branchcode)
                    .count();
            List<OrderStoredEntity> orderStored = dbManager.selector(OrderStoredEntity.class)
                    .where("orderstatus", "=", orderstatus)
                    .and("shopcode", "=", shopcode)
                    .and("branchcode", "=", branchcode)
                    .orderBy("buildtime", true)
                    .offset(pageindex * pagesize)
                    .limit(pagesize)
                    .findAll();
            // allnums is the total of all matches, and totalnums is the number of items on this
            // page. "page" is sent 0-based here, while getSaleBillsByParams sends it 1-based.
            map.put("items", orderStored);
            map.put("allnums", totals);
            map.put("page", pageindex);
            map.put("pageSize", pagesize);
            // When items is null, totalnums is the string "0" instead of a number.
            map.put("totalnums", orderStored != null ? orderStored.size() : "0");
            responseEntity.setCode(ResponseCode.SUCCESS);
            responseEntity.setData(map);
        } catch (DbException e) {
            L.i(TAG, "获取订单预存储数据异常: \t" + e.getMessage());
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("获取订单预存储数据异常");
        }
        return responseEntity;
    }

    /**
     * 删除挂单数据 deleteOrderPreStored
     */
    public ResponseEntity deleteOrderPreStored(String params) {
        // A missing "uid" key throws JSONException, and the call returns Failed. Deleting a uid
        // that has no row still returns SUCCESS with "1".
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            JSONObject jsonObject = new JSONObject(params);
            String uid = jsonObject.getString("uid");
            L.i(TAG, "deleteOrderPreStored => uid:" + uid);
            DbManager dbManager = DBUtils.getInstance().creatDBManger();
            try {
                dbManager.delete(OrderStoredEntity.class, WhereBuilder.b("uid", "=", uid));
                responseEntity.setCode(ResponseCode.SUCCESS);
                responseEntity.setData("1");
            } catch (DbException e) {
                L.i(TAG, "删除订单预存储数据异常: \t" + e.getMessage());
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("删除订单预存储数据异常");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("删除订单预存储数据异常");
        }
        return responseEntity;
    }

    /**
     * 获取挂单数量  getHangUpCount
     */
    public ResponseEntity getHangUpCount(String params) {
        // This counts suspended orders (orderstatus "0") for the current shop and branch and
        // returns {"info": n}.
        ResponseEntity responseEntity = new ResponseEntity();
        Long count = new Long(0);
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        try {
            count = dbManager.selector(OrderStoredEntity.class)
                    .where("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode())
                    .and("branchcode", "=", LoginUserManager.getInstance().getUserEntity().getBranchcode())
                    .and("orderstatus", "=", "0")
                    .count();
            Map<String, String> map = new HashMap<>();
            map.put("info", "" + count);
            responseEntity.setCode(ResponseCode.SUCCESS);
            responseEntity.setData(map);
        } catch (DbException e) {
            L.i(TAG, "getHangUpCount DB异常:" + e.getMessage());
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("获取设备异常");
        }
        return responseEntity;
    }

    /**
     * 根据单号查询单笔销售单据
     *
     * @param params 单号
     * @return 单据json
     */
    public String getTicketByTicketcoed(String params) {
        // params is the bare ticket code, not JSON. Children get empty lists in place of null.
        // When nothing is found or a query fails, Gson serializes the null bill as the text
        // "null".
        BillEntity billEntity = null;
        Gson gson = new Gson();
        try {
            DbManager dbManager = DBUtils.getInstance().creatDBManger();

            billEntity = dbManager.selector(BillEntity.class)
                    .where("ticketcode", "=", params)
                    .findFirst();
            if (billEntity != null) {
                List<BillCommodityEntity> billCommodityEntities = dbManager.selector(BillCommodityEntity.class).where("ticketcode", "=", billEntity.getTicketcode()).findAll();
                List<PayDetailEntity> payDetailEntities = dbManager.selector(PayDetailEntity.class).where("ticketcode", "=", billEntity.getTicketcode()).findAll();
                List<DisCountDetailEntity> disCountDetailEntities = dbManager.selector(DisCountDetailEntity.class).where("ticketcode", "=", billEntity.getTicketcode()).findAll();
                if (billCommodityEntities == null) {
                    billCommodityEntities = new ArrayList<BillCommodityEntity>();
                }
                if (disCountDetailEntities == null) {
                    disCountDetailEntities = new ArrayList<DisCountDetailEntity>();
                }
                if (payDetailEntities == null) {
                    payDetailEntities = new ArrayList<PayDetailEntity>();
                }
                billEntity.setCommoditys(billCommodityEntities);
                billEntity.setPaydetails(payDetailEntities);
                billEntity.setDiscountdetails(disCountDetailEntities);
            }
        } catch (DbException e) {
            L.e(TAG, "getTicketByTicketcoed:DbException\t" + e.getMessage());
            ExceptionUtils.capture(TAG, "getTicketByTicketcoed", "获取对应状态的单据信息", 602, e.getMessage(), "获取对应状态的单据信息，数据库异常",
                    DeviceProvider.getInstance().getDeviceId(), LoginUserManager.getInstance().getUserEntity().getShopcode());
        } catch (Exception e) {
            L.e(TAG, "getTicketByTicketcoed:Exception\t" + e.getMessage());
        }
        return GsonUtil.creatSipmleGson().toJson(billEntity);
    }

    /**
     * 按时间区间统计单据数量（结果加1）
     *
     * @param orderstatus 含start、end的json
     * @return
     */
    public ResponseEntity getCompleteNumber(String orderstatus) {
        // The argument is a JSON object with "start" and "end" in "yyyy-MM-dd HH:mm:ss". Bills of
        // the current shop and branch whose insertTime lies within the range, ends included, are
        // counted, and 1 is added. Four bills give "5". A database or parse failure leaves total
        // at 0 and returns "1". Empty bounds return "0" early, and a missing key returns "0" as
        // well.
        long total = 0;
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            JSONObject jsonObject = new JSONObject(orderstatus);
            String start = jsonObject.getString("start");
            String end = jsonObject.getString("end");
            if (StringUtil.isEmpty(start) || StringUtil.isEmpty(end)) {
                L.i(TAG, "按时间区间查询单据，开始时间或结束时间为空：start:" + start + "end:" + end);
                Map<String, String> map = new HashMap<>();
                map.put("completeNumber", "" + total);
                responseEntity.setCode(ResponseCode.SUCCESS);
                responseEntity.setData(map);
                return responseEntity;
            }
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date dateTime_start = df.parse(start);
                Date dateTime_end = df.parse(end);
                long timemillis_start = dateTime_start.getTime();
                long timemillis_end = dateTime_end.getTime();
                DbManager dbManager = DBUtils.getInstance().creatDBManger();
                total = dbManager.selector(BillEntity.class)
                        .where("insertTime", ">=", timemillis_start)
                        .and("insertTime", "<=", timemillis_end)
                        .and("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode())
                        .and("branchcode", "=", LoginUserManager.getInstance().getUserEntity().getBranchcode())
                        .count();
            } catch (DbException e) {
                L.e(TAG, "getCompleteNumber:DbException:\t" + e.getMessage());
                ExceptionUtils.capture(TAG, "getCompleteNumber", "获取单据数量", 602, e.getMessage(), "获取挂单数量，数据库异常",
                        DeviceProvider.getInstance().getDeviceId(), LoginUserManager.getInstance().getUserEntity().getShopcode());
            } catch (ParseException e) {
                L.e(TAG, "getCompleteNumber:ParseException:\t" + e.getMessage());
                ExceptionUtils.capture(TAG, "getCompleteNumber", "指定时间区间查询", 605, e.getMessage(), "指定时间区间查询，时间日期格式转换异常",
                        DeviceProvider.getInstance().getDeviceId(), LoginUserManager.getInstance().getUserEntity().getShopcode());

            }
            total = total + 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("completeNumber", "" + total);
        responseEntity.setCode(ResponseCode.SUCCESS);
        responseEntity.setData(map);
        return responseEntity;
    }

    /**
     * 查询最近一次交接班记录
     *
     * @param params
     * @param mContext
     * @return
     */
    public ResponseEntity getLastDutyRecord(String params, Context mContext) {
        // The last row that findAll returns is treated as the latest record. With no rows, the
        // result is SUCCESS without data.
        ResponseEntity responseEntity = new ResponseEntity();
        UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        try {
            List<DutyRecordEntity> dutyDataEntityList = dbManager.selector(DutyRecordEntity.class).findAll();
            if (dutyDataEntityList != null && dutyDataEntityList.size() > 0) {
                DutyRecordEntity dutyRecordEntity = dutyDataEntityList.get(dutyDataEntityList.size() - 1);
                responseEntity.setCode(ResponseCode.SUCCESS);
                responseEntity.setData(dutyRecordEntity);
            } else {
                responseEntity.setCode(ResponseCode.SUCCESS);
            }
        } catch (DbException e) {
            L.e(TAG, "getLastDutyRecord:" + e.getMessage());
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("getLastDutyRecord:" + e.getMessage());
        }
        return responseEntity;
    }

    /**
     * Stores the record that getLastDutyRecord and getTotalInfoNew later read as the latest one.
     * Malformed JSON returns Failed. An empty params returns an entity with no code.
     */
    public ResponseEntity setDutyRecord(String params) {
        ResponseEntity responseEntity = new ResponseEntity();
        if (!StringUtil.isEmpty(params)) {
            try {
                DutyRecordEntity dutyRecordEntity = GsonUtil.creatSipmleGson().fromJson(params, DutyRecordEntity.class);
                if (dutyRecordEntity != null) {
                    DbManager dbManager = DBUtils.getInstance().creatDBManger();
                    dbManager.saveOrUpdate(dutyRecordEntity);
                }
                responseEntity.setCode(ResponseCode.SUCCESS);
                responseEntity.setData(null);
            } catch (JsonSyntaxException e) {
                L.e(TAG, "setDutyRecord:" + e.getMessage());
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("setDutyRecord:" + e.getMessage());
            } catch (DbException e) {
                L.e(TAG, "setDutyRecord:" + e.getMessage());
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("setDutyRecord:" + e.getMessage());
            }
        }
        return responseEntity;
    }

    /**
     * Records a handover. The handoverdata text is stored as a cached DutyDataEntity. Then a fresh
     * UUID becomes the shift code, the cached server summary is dropped and the order counter goes
     * back to "1". Unless abnormal is "1", the new code is returned as {"changedutycode"}. All
     * three keys must be present; a missing one throws JSONException, so nothing is saved or
     * uploaded.
     */
    public ResponseEntity saveChangeDuty(String params, Context mContext) {
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            JSONObject jsonObject = new JSONObject(params);
            String dutyDataStr = jsonObject.getString("handoverdata");
            String abnormal = jsonObject.getString("abnormal");
            String changedutyshopcode = jsonObject.getString("changedutyshopcode");
            if (!StringUtil.isEmpty(dutyDataStr)) {
                try {
                    DbManager dbManager = DBUtils.getInstance().creatDBManger();
                    DutyDataEntity dutyDataEntity = new DutyDataEntity();
                    dutyDataEntity.setStatus("cached");
                    dutyDataEntity.setDutylog(dutyDataStr);
                    dutyDataEntity.setChangedutyshopcode(changedutyshopcode);
                    dbManager.saveOrUpdate(dutyDataEntity);
                    responseEntity.setCode(ResponseCode.SUCCESS);
                    /*更新交接班配置*/
                    DBUtils.getInstance().setChangeDutyConfig("ChangeDutyConfig", UUID.randomUUID().toString());
                    //清除交接班汇总数据
                    DBUtils.getInstance().delDataToCache("querychangedutydata");
                    SpUtil.putString(mContext, "ORDERNO_FLAG_NUM", "1");
                    if (!"1".equals(abnormal)) {
                        final Map<String, String> map = new HashMap<>();
                        map.put("changedutycode", DBUtils.getInstance().getChangeDutyConfig("ChangeDutyConfig"));
                        responseEntity.setData(map);
                    }
                } catch (DbException e) {
                    L.e(TAG, "saveChangeDuty：" + e.getMessage());
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg("saveChangeDuty：" + e.getMessage());
                }
            }
            // The upload of every cached handover runs even when handoverdata was empty or its
            // save failed, so earlier records are retried.
            uploadAllChangeDuty("cached", mContext);
        } catch (JSONException e) {
            e.printStackTrace();
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("saveChangeDuty：" + e.getMessage());
        }
        return responseEntity;
    }

    /**
     * When the query throws, the list stays empty and nothing is sent. If findAll returns null,
     * uploadChangeDuty skips it as well.
     */
    public void uploadAllChangeDuty(String status, Context mContext) {
        List<DutyDataEntity> dutyDataEntityList = new ArrayList<>();
        try {
            DbManager dbManager = DBUtils.getInstance().creatDBManger();
            dutyDataEntityList = dbManager.selector(DutyDataEntity.class).where("status", "=", status).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        uploadChangeDuty(dutyDataEntityList, mContext);
    }

    /**
     * Runs on a worker thread. It collects payment lines with ispay "3" on the cashier's bills
     * with orderstatus "3", each wrapped with the cashier and assistant names. With both times
     * given, saletime must lie strictly between them, compared as text. Fixed-width "yyyy-MM-dd
     * HH:mm:ss" strings order the same way as the times they encode.
     */
    public void queryUnpaidBill(final String params) {
        L.i(TAG, "queryUnpaidBill:" + params);
        ThreadPoolExeManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ResponseEntity responseEntity = new ResponseEntity();
                QueryBillEntity queryBillEntity = GsonUtil.creatSipmleGson().fromJson(params, QueryBillEntity.class);
                List<Map<String, Object>> unPaidList = new ArrayList<>();
                try {
                    if (queryBillEntity != null) {
                        List<BillEntity> billEntities = null;
                        UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
                        String shopcode = userEntity.getShopcode();
                        String branchCode = userEntity.getBranchcode();
                        DbManager dbManager = DBUtils.getInstance().creatDBManger();
                        if (StringUtil.isEmpty(queryBillEntity.getStarttime()) || StringUtil.isEmpty(queryBillEntity.getEndtime())) {
                            billEntities = dbManager.selector(BillEntity.class)
                                    .where("shopcode", "=", shopcode)
                                    .and("branchcode", "=", branchCode)
                                    .and("cashierid", "=", userEntity.getUserid())
                                    .and("orderstatus", "=", "3")
                                    .findAll()
                            ;
                        } else {
                            billEntities = dbManager.selector(BillEntity.class)
                                    .where("shopcode", "=", shopcode)
                                    .and("saletime", ">", queryBillEntity.getStarttime())
                                    .and("saletime", "<", queryBillEntity.getEndtime())
                                    .and("branchcode", "=", branchCode)
                                    .and("cashierid", "=", userEntity.getUserid())
                                    .and("orderstatus", "=", "3")
                                    .findAll()
                            ;
                        }
                        if (billEntities != null) {
                            L.d(TAG, "获取对应状态的单据信息billEntities: " + billEntities.toString());
                            for (int i = 0; i < billEntities.size(); i++) {
                                BillEntity billEntity = billEntities.get(i);
                                List<PayDetailEntity> payDetailEntities = dbManager.selector(PayDetailEntity.class)
                                        .where("ticketcode", "=", billEntity.getTicketcode())
                                        .and("ispay", "=", "3")
                                        .findAll();
                                if (payDetailEntities != null) {
                                    for (PayDetailEntity entity : payDetailEntities) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("paydetail", entity);
                                        map.put("cashiername", billEntity.getCashiername());
                                        map.put("assistantname", billEntity.getAssistantname());
                                        unPaidList.add(map);
                                    }
                                }
                            }
                        }
                    }
                    responseEntity.setCode(ResponseCode.SUCCESS);
                    // data holds the requested page, and msg holds the count of all matches. If
                    // the request did not parse, the call to getPageindex throws, and the catch
                    // below answers Failed.
                    responseEntity.setData(paginationUtils(unPaidList, queryBillEntity.getPageindex() - 1, queryBillEntity.getPagesize()));
                    responseEntity.setMsg("" + unPaidList.size());
                } catch (Exception e) {
                    L.e(TAG, e.getMessage());
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg("查询失败");
                }
                final String finalAllBills = GsonUtil.creatSipmleGson().toJson(responseEntity);
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The JSON passes through StringConvert.getBase64Result before it is
                        // placed inside the quoted JavaScript argument.
                        mWebView.loadUrl("javascript:queryUnpaidBillCallBack('" + StringConvert.getBase64Result(finalAllBills) + "')");
                    }
                });
            }
        });
    }

    /**
     * Input is {"ticketcodelst":[{"ticketcode","orderstatus","ispay"}]}. For each entry the bill's
     * orderstatus and all of its payment lines' ispay are set. Any error stops the loop, and
     * entries already processed keep their updates. The callback sends plain JSON.
     */
    public void updatePayStatus(final String s) {
        ThreadPoolExeManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ResponseEntity responseEntity = new ResponseEntity();
                try {
                    DbManager dbManager = DBUtils.getInstance().creatDBManger();
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray ticketcodelst = jsonObject.getJSONArray("ticketcodelst");
                    for (int i = 0; i < ticketcodelst.length(); i++) {
                        JSONObject object = ticketcodelst.getJSONObject(i);
                        String ticketcode = object.getString("ticketcode");
                        dbManager.update(BillEntity.class, WhereBuilder.b("ticketcode", "=", ticketcode), new KeyValue("orderstatus", object.getString("orderstatus")));
                        dbManager.update(PayDetailEntity.class, WhereBuilder.b("ticketcode", "=", ticketcode), new KeyValue("ispay", object.getString("ispay")));
                    }
                    responseEntity.setCode(ResponseCode.SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg("订单更新失败");
                }
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:updatePayStatusCallBack('" +
                                GsonUtil.creatSipmleGson().toJson(responseEntity) + "')");
                    }
                });
            }
        });
    }

    /**
     * pageindex is 0-based. With 25 items and pagesize 10, page 0 gives [0, 10) and page 2 gives
     * [20, 25). Page 3 starts at 30, which is not below 25, so the result is empty. A pageindex of
     * -1, which comes from a request page of 0, returns the whole list. A null input returns an
     * empty list. A returned slice is a view backed by the input list.
     */
    @NonNull
    private List<?> paginationUtils(List<?> commodityEntities, int pageindex, int pagesize) {
        List<?> selectCommodityList = null;
        if (commodityEntities != null && commodityEntities.size() > 0 && pageindex != -1) {
            if (commodityEntities.size() > pageindex * pagesize + pagesize) {
                selectCommodityList = commodityEntities.subList(pageindex * pagesize, pageindex * pagesize + pagesize);
            } else if (pageindex * pagesize < commodityEntities.size()) {
                selectCommodityList = commodityEntities.subList(pageindex * pagesize, commodityEntities.size());
            }
        } else {
            selectCommodityList = commodityEntities;
        }
        if (selectCommodityList == null) {
            selectCommodityList = new ArrayList<>();
        }
        return selectCommodityList;
    }

    /**
     * 上传单个订单到服务器
     *
     * @param bill
     */

    public synchronized void uploadSaleBills(String bill) {
        // synchronized covers only the scheduling; the upload itself runs on a pool thread. The
        // bill is the JSON saveOneSaleBill received. A failure is only logged, and the bill stays
        // "cached" for the batch uploads to retry.
        L.i(TAG, "uploadSaleBill:" + bill);
        ThreadPoolExeManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!StringUtil.isEmpty(bill)) {
                    BillEntity billEntity = GsonUtil.creatSipmleGson().fromJson(bill, BillEntity.class);
                    ArrayList<BillEntity> currentBillList = new ArrayList<>();
                    List<BillCommodityEntity> billEntityCommoditys = billEntity.getCommoditys();
                    if (billEntityCommoditys != null) {
                        for (BillCommodityEntity billCommodityEntity : billEntityCommoditys
                        ) {
                            String promotionInfo = billCommodityEntity.getPromotioninfo();
                            if (!StringUtil.isEmpty(promotionInfo)) {
                                // Each promotion or coupon string is parsed into the Temp entity
                                // type and written back as JSON. Gson skips fields that type does
                                // not declare, so only the declared fields are sent.
                                TempPromotionInfoEntity t1 = GsonUtil.creatSipmleGson().fromJson(promotionInfo, TempPromotionInfoEntity.class);
                                billCommodityEntity.setPromotioninfo(GsonUtil.creatSipmleGson().toJson(t1));
                            }
                            String couponInfo = billCommodityEntity.getCouponinfo();
                            if (!StringUtil.isEmpty(couponInfo)) {
                                TempCouponInfoEntity t2 = GsonUtil.creatSipmleGson().fromJson(couponInfo, TempCouponInfoEntity.class);
                                billCommodityEntity.setCouponinfo(GsonUtil.creatSipmleGson().toJson(t2));
                            }
                        }
                    }
                    currentBillList.add(billEntity);
                    Map<String, String> map = new HashMap<>();
                    map.put("mt_shop_id", LoginUserManager.getInstance().getUserEntity().getAccess_code());
                    map.put("branchcode", LoginUserManager.getInstance().getUserEntity().getBranchcode());
                    map.put("deviceuniquecode", DeviceProvider.getInstance().getDeviceId());
                    map.put("salebills", StringConvert.getBase64Result(GsonUtil.creatSipmleGson().toJson(currentBillList)));
                    map.put("account_id", LoginUserManager.getInstance().getUserEntity().getAccount_id());
                    map.put("appcode", "stableposv5_h5-1");
                    HttpHelperCustom.getInstance(SampleApplicationLike.mContext).query_Map(HttpMethod.POST, ServerConstants.getInstance().getSaveSaleBills(), null, map, new HttpCallbackCustom() {
                        @Override
                        public void onSuccess(String result) {
                            L.i(TAG, "uploadSaleBill成功");
                            ArrayList<String> ticketcodeList = new ArrayList<>();
                            for (BillEntity entity : currentBillList
                            ) {
                                ticketcodeList.add(entity.getTicketcode());
                            }
                            // A success marks the bill "updated" and refreshes the pending count
                            // through updateSaleBill.
                            updateSaleBill(GsonUtil.creatSipmleGson().toJson(ticketcodeList));
                        }

                        @Override
                        public void onFailed(String ex) {
                            L.e(TAG, "uploadSaleBill接口失败：" + ex);
                        }
                    });
                }
            }
        });

    }


    /**
     * 逐条上传所有缓存订单，完成后通过listener返回失败条数
     *
     * @param listener
     */

    public synchronized void uploadAllSaleBill(Context mContext, MethodResultListener listener) {
        // The runnable resets "failsum" to "0" and then posts each cached bill on its own. Every
        // onFailed adds one to failsum. After the loop, the stored failsum goes to the listener as
        // {"info": n}; it includes only failures whose callbacks have already run. While
        // isUploading is true nothing is scheduled, and the listener is never called.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                /*记录每次上传所有订单接口的失败订单条数*/
                SpUtil.putString(mContext, "failsum", "0");
                final List<BillEntity> allSaleBill = getAllSaleBill("cached");
                if (allSaleBill != null && allSaleBill.size() > 0) {
                    for (BillEntity billEntity : allSaleBill
                    ) {
                        ArrayList<BillEntity> currentBillList = new ArrayList<>();
                        List<BillCommodityEntity> billEntityCommoditys = billEntity.getCommoditys();
                        if (billEntityCommoditys != null) {
                            for (BillCommodityEntity billCommodityEntity : billEntityCommoditys
                            ) {
                                String promotionInfo = billCommodityEntity.getPromotioninfo();
                                if (!StringUtil.isEmpty(promotionInfo)) {
                                    TempPromotionInfoEntity t1 = GsonUtil.creatSipmleGson().fromJson(promotionInfo, TempPromotionInfoEntity.class);
                                    billCommodityEntity.setPromotioninfo(GsonUtil.creatSipmleGson().toJson(t1));
                                }
                                String couponInfo = billCommodityEntity.getCouponinfo();
                                if (!StringUtil.isEmpty(couponInfo)) {
                                    TempCouponInfoEntity t2 = GsonUtil.creatSipmleGson().fromJson(couponInfo, TempCouponInfoEntity.class);
                                    billCommodityEntity.setCouponinfo(GsonUtil.creatSipmleGson().toJson(t2));
                                }
                            }
                        }
                        currentBillList.add(billEntity);
                        Map<String, String> map = new HashMap<>();
                        map.put("mt_shop_id", LoginUserManager.getInstance().getUserEntity().getAccess_code());
                        map.put("branchcode", LoginUserManager.getInstance().getUserEntity().getBranchcode());
                        map.put("deviceuniquecode", DeviceProvider.getInstance().getDeviceId());
                        map.put("salebills", StringConvert.getBase64Result(GsonUtil.creatSipmleGson().toJson(currentBillList)));
                        map.put("account_id", LoginUserManager.getInstance().getUserEntity().getAccount_id());
                        map.put("appcode", "stableposv5_h5-1");

                        HttpHelperCustom.getInstance(mContext).query_Map_Sync(HttpMethod.POST, ServerConstants.getInstance().getSaveSaleBills(), null, map, new HttpCallbackCustom() {
                            @Override
                            public void onSuccess(String result) {
                                L.i(TAG, "上传单据成功");
                                ArrayList<String> ticketcodeList = new ArrayList<>();
                                for (BillEntity entity : currentBillList
                                ) {
                                    ticketcodeList.add(entity.getTicketcode());
                                }
                                updateSaleBill(GsonUtil.creatSipmleGson().toJson(ticketcodeList));
                            }

                            @Override
                            public void onFailed(String ex) {
                                L.e(TAG, "上传单据失败：" + ex);
                                String failsum = SpUtil.getString(mContext, "failsum", "");
                                // A stored "2" is logged as 3 and then stored as "3".
                                L.e(TAG, "失败单据条数：" + String.valueOf(Integer.parseInt(failsum) + 1));
                                SpUtil.putString(mContext, "failsum", String.valueOf(Integer.parseInt(failsum) + 1));
                            }
                        });
                    }
                }
                // The count of failed uploads is answered also when no bill was cached.
                ResponseEntity responseEntity = new ResponseEntity();
                responseEntity.setCode(ResponseCode.SUCCESS);

                String failsum = SpUtil.getString(mContext, "failsum", "");
                // The log line shows the stored count plus one, while info carries the stored
                // count itself.
                L.e(TAG, "失败单据总条数：" + String.valueOf(Integer.parseInt(failsum) + 1));
                Map<String, String> map = new HashMap<>();
                map.put("info", failsum);
                responseEntity.setData(map);
                if (listener != null) {
                    listener.result(responseEntity);
                }
            }
        };
        if (!isUploading) {
            L.i(TAG, "uploadAllSaleBill");
            ThreadPoolExeManager.getInstance().execute(runnable);
        }
    }

    /**
     * Handovers, then cancelled bills, then sale bills are started in this order. Only the
     * sale-bill pass reports back to listener.
     */
    public void checkLocalBill(Context mContext, MethodResultListener listener) {
        uploadAllChangeDuty("cached", mContext);
        uploadAllCancelledBill("cached", mContext);
        uploadAllSaleBill(mContext, listener);
    }

    /**
     * The cancelledbilldata text is kept in the entity's dutylog column with status "cached".
     * Every cached cancelled bill is then uploaded, including ones left from earlier failed
     * attempts. A missing key returns Failed without an upload.
     */
    public ResponseEntity uploadCancelledBill(String params, Context mContext) {
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            JSONObject jsonObject = new JSONObject(params);
            String cancelledBillData = jsonObject.getString("cancelledbilldata");
            if (!StringUtil.isEmpty(cancelledBillData)) {
                try {
                    DbManager dbManager = DBUtils.getInstance().creatDBManger();
                    CancelledBillEntity cancelledBillEntity = new CancelledBillEntity();
                    cancelledBillEntity.setStatus("cached");
                    cancelledBillEntity.setDutylog(cancelledBillData);
                    dbManager.saveOrUpdate(cancelledBillEntity);
                    responseEntity.setCode(ResponseCode.SUCCESS);
                } catch (DbException e) {
                    L.e(TAG, "uploadCancelledBill：" + e.getMessage());
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg("uploadCancelledBill：" + e.getMessage());
                }
            }
            uploadAllCancelledBill("cached", mContext);
        } catch (JSONException e) {
            e.printStackTrace();
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("uploadCancelledBill：" + e.getMessage());
        }
        return responseEntity;
    }

    public void uploadAllCancelledBill(String status, Context mContext) {
        List<CancelledBillEntity> cancelledBillEntityList = new ArrayList<>();
        try {
            DbManager dbManager = DBUtils.getInstance().creatDBManger();
            // When the query throws, the list stays empty and uploadCancelledBillDuty sends
            // nothing.
            cancelledBillEntityList = dbManager.selector(CancelledBillEntity.class).where("status", "=", status).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        uploadCancelledBillDuty(cancelledBillEntityList, mContext);
    }

    public void uploadCancelledBillDuty(List<CancelledBillEntity> cancelledBillEntityList, Context mContext) {
        L.i(TAG, "uploadCancelledBillDuty参数：" + cancelledBillEntityList);
        // Each record is posted on its own under the key "json". Success marks that record
        // "updated"; a failure leaves it "cached" for the next checkLocalBill. The requests start
        // on the calling thread, and one map object is refilled on every pass.
        if (cancelledBillEntityList != null && cancelledBillEntityList.size() != 0) {
            Map<String, String> map = new HashMap<>();
            for (final CancelledBillEntity dataEntity : cancelledBillEntityList) {
                map.put("json", dataEntity.getDutylog());
                map.put("mt_shop_id", LoginUserManager.getInstance().getUserEntity().getAccess_code());
                map.put("account_id", LoginUserManager.getInstance().getUserEntity().getAccount_id());
                map.put("appcode", "stableposv5_h5-1");
                L.i(TAG, "uploadCancelledBillDuty参数,salebills：" + dataEntity.getDutylog());

                HttpHelperCustom.getInstance(mContext).query_Map(HttpMethod.POST, ServerConstants.getInstance().getUploadCancelledBill(), null, map, new HttpCallbackCustom() {
                    @Override
                    public void onSuccess(String result) {
                        L.i(TAG, "uploadCancelledBillDuty成功");
                        DbManager dbManager = DBUtils.getInstance().creatDBManger();
                        dataEntity.setStatus("updated");
                        try {
                            dbManager.saveOrUpdate(dataEntity);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String ex) {
                        L.e(TAG, "uploadCancelledBillDuty接口失败：" + ex);
                    }
                });
            }
        }
    }


    /**
     * 上传所有缓存订单接口(自动上传)
     */
    public synchronized void uploadCachedSaleBill() {
        // Runs on a worker thread and walks the cached bills from last to first, posting each
        // alone. Every result calls uploadCachedSaleBillCallBack with msg set to that bill's
        // index. With three bills the messages carry 2, 1 and 0, and 0 marks the final bill. With
        // none, a single SUCCESS with "0" is sent. The web view must be set, since its Context is
        // used for the HTTP helper.
        L.i(TAG, "uploadCachedSaleBill");
        ThreadPoolExeManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<BillEntity> allSaleBill = getAllSaleBill("cached");
                if (allSaleBill != null && allSaleBill.size() > 0) {
                    // While this is true, uploadAllSaleBill schedules nothing, so the two batch
                    // uploads do not run side by side.
                    isUploading = true;
                    for (int i = allSaleBill.size() - 1; i >= 0; i--) {
                        BillEntity billEntity = allSaleBill.get(i);
                        ArrayList<BillEntity> currentBillList = new ArrayList<>();
                        List<BillCommodityEntity> billEntityCommoditys = billEntity.getCommoditys();
                        if (billEntityCommoditys != null) {
                            for (BillCommodityEntity billCommodityEntity : billEntityCommoditys
                            ) {
                                String promotionInfo = billCommodityEntity.getPromotioninfo();
                                if (!StringUtil.isEmpty(promotionInfo)) {
                                    TempPromotionInfoEntity t1 = GsonUtil.creatSipmleGson().fromJson(promotionInfo, TempPromotionInfoEntity.class);
                                    billCommodityEntity.setPromotioninfo(GsonUtil.creatSipmleGson().toJson(t1));
                                }
                                String couponInfo = billCommodityEntity.getCouponinfo();
                                if (!StringUtil.isEmpty(couponInfo)) {
                                    TempCouponInfoEntity t2 = GsonUtil.creatSipmleGson().fromJson(couponInfo, TempCouponInfoEntity.class);
                                    billCommodityEntity.setCouponinfo(GsonUtil.creatSipmleGson().toJson(t2));
                                }
                            }
                        }
                        currentBillList.add(billEntity);
                        Map<String, String> map = new HashMap<>();
                        map.put("mt_shop_id", LoginUserManager.getInstance().getUserEntity().getAccess_code());
                        map.put("branchcode", LoginUserManager.getInstance().getUserEntity().getBranchcode());
                        map.put("deviceuniquecode", DeviceProvider.getInstance().getDeviceId());
                        map.put("salebills", StringConvert.getBase64Result(GsonUtil.creatSipmleGson().toJson(currentBillList)));
                        map.put("account_id", LoginUserManager.getInstance().getUserEntity().getAccount_id());
                        map.put("appcode", "stableposv5_h5-1");
                        final int finalI = i;
                        HttpHelperCustom.getInstance(mWebView.getContext()).query_Map_Sync(HttpMethod.POST, ServerConstants.getInstance().getSaveSaleBills(), null, map, new HttpCallbackCustom() {
                            @Override
                            public void onSuccess(String result) {
                                L.i(TAG, "uploadCachedSaleBill成功");
                                ArrayList<String> ticketcodeList = new ArrayList<>();
                                for (BillEntity entity : currentBillList
                                ) {
                                    ticketcodeList.add(entity.getTicketcode());
                                }
                                updateSaleBill(GsonUtil.creatSipmleGson().toJson(ticketcodeList));
                                ResponseEntity responseEntity = new ResponseEntity();
                                responseEntity.setCode(ResponseCode.SUCCESS);
                                responseEntity.setMsg("" + finalI);
                                uploadCachedSaleBillCallBack(GsonUtil.creatSipmleGson().toJson(responseEntity));
                            }

                            @Override
                            public void onFailed(String ex) {
                                L.e(TAG, "uploadCachedSaleBill：" + ex);
                                ResponseEntity responseEntity = new ResponseEntity();
                                responseEntity.setCode(ResponseCode.Failed);
                                responseEntity.setMsg("" + finalI);
                                uploadCachedSaleBillCallBack(GsonUtil.creatSipmleGson().toJson(responseEntity));
                            }
                        });
                    }
                    isUploading = false;
                } else {
                    ResponseEntity responseEntity = new ResponseEntity();
                    responseEntity.setCode(ResponseCode.SUCCESS);
                    responseEntity.setMsg("0");
                    uploadCachedSaleBillCallBack(GsonUtil.creatSipmleGson().toJson(responseEntity));
                }
            }
        });

    }

    /**
     * result is dropped unencoded inside single quotes in the JavaScript call, and post runs
     * loadUrl on the view's thread.
     */
    private void uploadCachedSaleBillCallBack(final String result) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "javascript:uploadCachedSaleBillCallBack('" + result + "')");
                mWebView.loadUrl("javascript:uploadCachedSaleBillCallBack('" + result + "')");
            }
        });
    }

    public synchronized void uploadChangeDuty(final List<DutyDataEntity> dutyDataEntityList, Context mContext) {
        L.i(TAG, "uploadChangeDuty参数：" + dutyDataEntityList);
        // On a pool thread each handover's dutylog is posted as "saleorders" with its
        // changedutyshopcode. Success marks the record "updated". A failure keeps it "cached", so
        // checkUnUpload still counts it and uploadAllChangeDuty sends it again. One map object is
        // refilled on every pass.
        if (dutyDataEntityList != null && dutyDataEntityList.size() != 0) {
            ThreadPoolExeManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> map = new HashMap<>();
                    for (final DutyDataEntity dataEntity : dutyDataEntityList
                    ) {
                        map.put("mt_shop_id", LoginUserManager.getInstance().getUserEntity().getAccess_code());
                        map.put("saleorders", dataEntity.getDutylog());
                        map.put("changedutyshopcode", dataEntity.getChangedutyshopcode());
                        map.put("account_id", LoginUserManager.getInstance().getUserEntity().getAccount_id());
                        map.put("appcode", "stableposv5_h5-1");
                        L.i(TAG, "uploadChangeDuty参数,saleorders：" + dataEntity.getDutylog());

                        HttpHelperCustom.getInstance(mContext).query_Map(HttpMethod.POST, ServerConstants.getInstance().getSaveChangeDuty(), null, map, new HttpCallbackCustom() {
                            @Override
                            public void onSuccess(String result) {
                                L.i(TAG, "uploadChangeDuty成功");
                                DbManager dbManager = DBUtils.getInstance().creatDBManger();
                                dataEntity.setStatus("updated");
                                try {
                                    dbManager.saveOrUpdate(dataEntity);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(String ex) {
                                L.e(TAG, "uploadChangeDuty接口失败：" + ex);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * "1" to "4" map to the area names used in the handover summary, and any other code gives "".
     * A null argument throws NullPointerException, as any Java switch on a null String does.
     */
    public static String orderTypeToString(String ordertype) {
        String orderstring = "";
        switch (ordertype) {
            case "1":
                orderstring = "商品销售";
                break;
            case "2":
                orderstring = "储值卡充值";
                break;
            case "3":
                orderstring = "计次卡购买";
                break;
            case "4":
                orderstring = "预付卡购买";
                break;
            default:
                break;
        }
        return orderstring;
    }

    /**
     * new BigDecimal(float) takes the float's exact binary value. 2.675f is really 2.67499995...,
     * so rounding HALF_UP to 2 places gives 2.67, not 2.68.
     */
    public float floatFormat(float orignal_float, int bit) {
        BigDecimal b = new BigDecimal(orignal_float);
        return b.setScale(bit, BigDecimal.ROUND_HALF_UP).floatValue();
    }


    /**
     * 订单流水查询 BillOtherEntity getSalePaydetailsByParams
     */
    public ResponseEntity getSalePaydetailsByParams(String params) {
        // Lists payment and refund lines (PayDetailsOtherEntity joined to BillOtherEntity) for the
        // current shop and branch. Without a keyword the filters are paytime range, ispay and
        // tradetype = tradeid, newest first and paged; a matching COUNT(*) gives totalRecords.
        // With a keyword, at most one row is returned.
        ResponseEntity responseEntity = new ResponseEntity();
        QueryBillEntity queryBillEntity = GsonUtil.creatSipmleGson().fromJson(params, QueryBillEntity.class);
        int pageindex = queryBillEntity.getPageindex() - 1;
        int pagesize = queryBillEntity.getPagesize();
        String tradeid = queryBillEntity.getTradeid();
        String keyword = queryBillEntity.getKeyword();
        String ispay = queryBillEntity.getIspay();
        String starttime = queryBillEntity.getStarttime();
        String endtime = queryBillEntity.getEndtime();
        String shopcode = LoginUserManager.getInstance().getUserEntity().getShopcode();
        String branchcode = LoginUserManager.getInstance().getUserEntity().getBranchcode();
        HashMap<String, Object> hashMap = new HashMap<>();
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        List<HashMap<String, Object>> alllist = new ArrayList<>();
        if (StringUtil.isEmpty(keyword)) {
            SqlBuilder sqlBuilder = SqlBuilder.creat().select("b.assistantname,b.cashiername,p.ispay,b.membercode,b.membername,p.paytotal,p.paytypename,p.paytime,b.returncode,p.subpaytypename,b.ticketcode,p.tradetype,b.username,b.orderno")
                    .from("BillOtherEntity as b")
                    .join("PayDetailsOtherEntity as p")
                    .on("b.ticketcode = p.ticketcode")
                    .where("b.shopcode", "=", shopcode)
                    .and("b.branchcode", "=", branchcode)
                    ;
            SqlBuilder countBuilder = SqlBuilder.creat().select("count(*)")
                    .from("BillOtherEntity as b")
                    .join("PayDetailsOtherEntity as p")
                    .on("b.ticketcode = p.ticketcode")
                    .where("b.shopcode", "=", shopcode)
                    .and("b.branchcode", "=", branchcode)
                    ;
            // paytime bounds are compared as text and are inclusive. Both must be present for the
            // range to apply.
            if (!StringUtil.isEmpty(starttime) && !StringUtil.isEmpty(endtime)) {
                sqlBuilder = sqlBuilder
                        .and("p.paytime", ">=", starttime)
                        .and("p.paytime", "<=", endtime);
                countBuilder = countBuilder
                        .and("p.paytime", ">=", starttime)
                        .and("p.paytime", "<=", endtime);
            }
            if (!StringUtil.isEmpty(ispay)) {
                sqlBuilder = sqlBuilder.and("p.ispay", "=", ispay);
                countBuilder = countBuilder.and("p.ispay", "=", ispay);
            }
            if (!StringUtil.isEmpty(tradeid)) {
                sqlBuilder = sqlBuilder.and("p.tradetype", "=", tradeid);
                countBuilder = countBuilder.and("p.tradetype", "=", tradeid);
            }
            // limit receives the offset pageindex × pagesize and the count pagesize. A request
            // page 2 with pagesize 10 reads rows 10 to 19.
            String sql = sqlBuilder
                    .orderBy("p.paytime", true)
                    .limit(pageindex * pagesize, pagesize)
                    .build();
            String countsql = countBuilder
                    .build();
            L.i(TAG, "getSalePaydetailsByParams SQL语句：" + sql);
            L.i(TAG, "getSalePaydetailsByParams 统计SQL语句：" + countsql);
            Long totalRecords = new Long(0);
            try {
                Cursor cursor = dbManager.execQuery(sql);
                Cursor count = dbManager.execQuery(countsql);
                // COUNT(*) yields a single row, so totalRecords ends up as that one value.
                while (count.moveToNext()) {
                    totalRecords = count.getLong(0);
                }
                while (cursor.moveToNext()) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("assistantname", cursor.getString(0));
                    map.put("cashiername", cursor.getString(1));
                    map.put("ispay", cursor.getString(2));
                    map.put("membercode", cursor.getString(3));
                    map.put("membername", cursor.getString(4));
                    map.put("payamount", cursor.getString(5));
                    map.put("payname", cursor.getString(6));
                    map.put("paytime", cursor.getString(7));
                    map.put("returncode", cursor.getString(8));
                    map.put("subpaytypename", cursor.getString(9));
                    map.put("ticketcode", cursor.getString(10));
                    map.put("tradeid", cursor.getString(11));
                    map.put("username", cursor.getString(12));
                    map.put("orderno", cursor.getString(13));
                    alllist.add(map);
                }
                // paytotal adds up every PayDetailsOtherEntity row in the table. It ignores shop,
                // branch, time and the other filters, so it differs from the sum of the listed
                // rows.
                List<PayDetailsOtherEntity> payDetailOther = dbManager.selector(PayDetailsOtherEntity.class).findAll();
                Double sum = 0.0;
                for (int i = 0; i < payDetailOther.size(); i++) {
                    sum = sum + Double.valueOf(payDetailOther.get(i).getPaytotal());
                }
                hashMap.put("list", alllist);
                hashMap.put("paytotal", String.valueOf(sum));
                hashMap.put("totalRecords", totalRecords);
                // pageindex is sent back as the request's 1-based page.
                hashMap.put("pageindex", queryBillEntity.getPageindex());
                responseEntity.setData(hashMap);
                responseEntity.setCode(ResponseCode.SUCCESS);
            } catch (DbException e) {
                L.e(TAG, "getSalePaydetailsByParams 筛选查询异常" + e.getMessage());
                hashMap.put("list", alllist);
                hashMap.put("totalRecords", alllist.size());
                hashMap.put("pageindex", queryBillEntity.getPageindex());
                responseEntity.setMsg("getSalePaydetailsByParams 筛选查询异常" + e.getMessage());
                responseEntity.setCode(ResponseCode.Failed);
                e.printStackTrace();
            }
        } else {
            try {
                // The first header whose ticketcode or orderno equals the keyword is used, with
                // its first payment line. When no header matches, the line lookup is skipped and
                // the list stays empty. This row has no "orderno" entry; the list path has one.
                BillOtherEntity billOtherEntity = dbManager.selector(BillOtherEntity.class).where("ticketcode", "=", keyword).or("orderno", "=", keyword).findFirst();
                PayDetailsOtherEntity payDetailsOtherEntity = billOtherEntity == null ? null : dbManager.selector(PayDetailsOtherEntity.class).where("ticketcode", "=", billOtherEntity.getTicketcode()).findFirst();
                if (payDetailsOtherEntity != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("assistantname", billOtherEntity.getAssistantname());
                    map.put("cashiername", billOtherEntity.getCashiername());
                    map.put("ispay", payDetailsOtherEntity.getIspay());
                    map.put("membercode", billOtherEntity.getMembercode());
                    map.put("membername", billOtherEntity.getMembername());
                    map.put("payamount", payDetailsOtherEntity.getPaytotal());
                    map.put("payname", payDetailsOtherEntity.getPaytypename());
                    map.put("paytime", payDetailsOtherEntity.getPaytime());
                    map.put("returncode", billOtherEntity.getReturncode());
                    map.put("subpaytypename", payDetailsOtherEntity.getSubpaytypename());
                    map.put("ticketcode", billOtherEntity.getTicketcode());
                    map.put("tradeid", payDetailsOtherEntity.getTradetype());
                    map.put("username", billOtherEntity.getUsername());
                    alllist.add(map);
                }

                List<PayDetailsOtherEntity> payDetailOther = dbManager.selector(PayDetailsOtherEntity.class).findAll();
                Double sum = 0.0;
                for (int i = 0; i < payDetailOther.size(); i++) {
                    sum = sum + Double.valueOf(payDetailOther.get(i).getPaytotal());
                }
                hashMap.put("list", alllist);
                hashMap.put("paytotal", String.valueOf(sum));
                // totalRecords here is the size of that at-most-one-row list, 0 or 1.
                hashMap.put("totalRecords", alllist.size());
                hashMap.put("pageindex", queryBillEntity.getPageindex());
                responseEntity.setData(hashMap);
                responseEntity.setCode(ResponseCode.SUCCESS);
            } catch (DbException e) {
                L.e(TAG, "getSalePaydetailsByParams 订单号查询异常" + e.getMessage());
                hashMap.put("list", alllist);
                hashMap.put("totalRecords", alllist.size());
                hashMap.put("pageindex", queryBillEntity.getPageindex());
                responseEntity.setMsg("getSalePaydetailsByParams 订单号查询异常" + e.getMessage());
                responseEntity.setCode(ResponseCode.Failed);
                e.printStackTrace();
            }
        }

        return responseEntity;
    }

}
