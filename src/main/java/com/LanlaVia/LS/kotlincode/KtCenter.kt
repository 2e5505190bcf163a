/*
 * Routes calls from a web page to native providers and posts JSON replies to an Android Handler.
 * MainFun parses the incoming JSON into a ParsingEntity on a ThreadPoolExeManager worker. It then
 * switches on the entity's key and calls the matching DeviceProvider, BillProvider,
 * BasicDataProvider, UserProvider, HttpUpLoadManager or SyncScaleTask operation. The resulting
 * ResponseEntity goes to sendMsg either at once or from a listener callback. sendMsg and
 * sendSecondScreenMsg store a result bean on that same ParsingEntity, clear its params and post it
 * serialized with what 1998 or 1999, while sendMsgUnParse and secondToFirstAction post raw JSON
 * with 1998 and 1997. msgFormat is a separate helper that joins two name lists into one sync
 * status sentence.
 */
package com.LanlaVia.LS.kotlincode

import android.content.Context
import android.os.Handler
import android.os.Message

import com.LanlaVia.LS.config.ResponseCode
import com.LanlaVia.LS.entity.bean.DataPackEntity
import com.LanlaVia.LS.entity.bean.ParsingEntity
import com.LanlaVia.LS.entity.bean.ResponseEntity
import com.LanlaVia.LS.jsBridge.BasicDataProvider
import com.LanlaVia.LS.jsBridge.BillProvider
import com.LanlaVia.LS.jsBridge.DeviceProvider
import com.LanlaVia.LS.jsBridge.UserProvider
import com.LanlaVia.LS.listener.MethodResultListener
import com.LanlaVia.LS.net.HttpManagerListener
import com.LanlaVia.LS.net.HttpUpLoadManager
import com.LanlaVia.LS.util.CompatibleUtil
import com.LanlaVia.LS.util.parse.JsonParse
import com.example.mylibrary.thread.ThreadPoolExeManager
import com.example.mylibrary.utils.GsonUtil
import com.example.mylibrary.utils.L

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object KtCenter {
    /**
     * Log tag for each parsed incoming call; MainFun logs the key and params under it before
     * choosing a branch.
     */
    const val IN = "ROUTE_IN"
    /**
     * Log tag for what is handed back: the serialized reply in sendMsg and sendSecondScreenMsg,
     * and the raw JSON in sendMsgUnParse.
     */
    const val JSCall = "JS_CallBack_Data"
    /**
     * Debug log tag for the raw ResponseEntity before it is wrapped, used in sendMsg and
     * sendSecondScreenMsg, and for the forwarded JSON in secondToFirstAction.
     */
    const val ResponseData = "ResponseData"

    /**
     * Builds one status sentence from the names that synced and the names that failed. Each
     * non-empty list is rendered in List.toString form and followed by 同步成功 or 同步失败, and the two
     * parts are joined by 、 when both exist. At the end every [ and ] is removed, which also
     * strips any brackets inside the names themselves. Example: success [A, B] and fail [C] give
     * [A, B]同步成功、[C]同步失败, which becomes A, B同步成功、C同步失败. Two empty lists give an empty string.
     * Neither list is modified.
     */
    @JvmStatic
    fun msgFormat(success: MutableList<String>, fail: MutableList<String>):String{
        // The joined form with the 、 separator is used only when both lists have at least one
        // entry. An empty list contributes no text in either branch.
        return if (success.size>0&&fail.size>0){
            // The identity map adds nothing to the text. toString yields the bracketed,
            // comma-separated form, such as [A, B].
            success.map {
                it
            }.toString() + "同步成功、" + fail.map{
                it
            } + "同步失败"
        }else{
            // Reached when at most one list is non-empty. At most one of suc_str and fail_str then
            // has text, so no separator is needed.
            var suc_str = if (success.size>0){
                success.map {
                    it
                }.toString() + "同步成功"
            }else{
                ""
            }
            // An empty fail list leaves fail_str empty, so a success-only call yields just the
            // success part.
            var fail_str = if (fail.size>0) {
                fail.map{
                    it
                }.toString() + "同步失败"
            }else {
                ""
            }
            "$suc_str$fail_str"
        }.replace("]","").replace("[","")
    }

    /**
     * Entry point for one call from the web page. The method only queues a runnable; the parsing,
     * the provider calls and the replies all happen on a pool thread. Every answer reaches the
     * caller only through handler. mContext is passed on to the providers whose calls take a
     * Context. The json must parse through ParsingEntity.parsing into an entity that has a key and
     * params.
     */
    @JvmStatic
    fun MainFun( json: String, handler: Handler, mContext: Context){
        // Everything in this runnable runs off the caller's thread, including the provider calls
        // that return results directly. The Handler delivers each posted reply on the thread of
        // its Looper.
        val mRunnable = object : Runnable{
            override fun run() {
                // A null parse result ends the runnable silently. No reply of any kind is posted,
                // so malformed input gets no answer.
                val packEntity = ParsingEntity.parsing(json) ?: return
                L.i(KtCenter.IN,"${packEntity.key}:${packEntity.params}")
                // Holds the result of the branch taken. Some async callbacks also assign it before
                // sending, but each branch sends the value it just got, so nothing carries over
                // between branches.
                var res: ResponseEntity<Any>? = null
                // Each branch ends in one of four ways. It may call a provider and send the
                // returned value at once, or pass a MethodResultListener whose callback sends the
                // result later. It may post packEntity to EventBus without replying here, or it
                // may send a response built in this method. Keys must match these strings exactly,
                // case included; any other key falls to else.
                when(packEntity.key){
                    "getDeviceConfig"->{
                        // Synchronous pattern: the provider returns a ResponseEntity on this
                        // worker thread, and sendMsg wraps and posts it right away. This key reads
                        // nothing from params.
                        res = DeviceProvider.getInstance().deviceConfig
                        sendMsg(res,packEntity,handler)
                    }
                    "getPrintModelList"->{
                        res = DeviceProvider.getInstance().getPrintModelList(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "getPrintModelByGuid"->{
                        res = DeviceProvider.getInstance().getPrintModelByGuid(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "initPrintModel"->{
                        res = DeviceProvider.getInstance().initPrintModel(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "initDevices"->{
                        res = DeviceProvider.getInstance().initDevices(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "addOrEditPrintModel"->{
                        //params: {"printModel":printModel}
                        res = DeviceProvider.getInstance().addOrEditPrintModel(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "addOrEditBarcodeStyle"->{
                        //params: {"barcodeStyle":printModel}
                        res = DeviceProvider.getInstance().addOrEditBarcodeStyle(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "delPrintModel"->{
                        //params: {"ModelGuid":ModelGuid}
                        res = DeviceProvider.getInstance().delPrintModel(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "delBarcodeStyle"->{
                        res = DeviceProvider.getInstance().delBarcodeStyle(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "getLocalBarcodeStyle"->{
                        res = DeviceProvider.getInstance().localBarcodeStyle
                        sendMsg(res,packEntity,handler)
                    }
                    "printTicket"->{
                        //params: {deviceGuid:deviceGuid,ModelGuid:ModelGuid,data:DataList}
                        res = DeviceProvider.getInstance().printTicket(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "printBq"->{//标签打印
                        //params: {"deviceGuid":deviceGuid,"ModelGuid":selectedModelGuid,"data":DataList,"printCount":1}
                        res = DeviceProvider.getInstance().printBq(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "initState"->{//初始化订单状态  开始新订单
                        // Starts a new order state from params. deleteSaleBill below takes no
                        // params at all.
                        res = BillProvider.getInstance().initState(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "deleteSaleBill"->{//删除下单数据
                        res = BillProvider.getInstance().deleteSaleBill()
                        sendMsg(res,packEntity,handler)
                    }
                    "addCashbox"->{
                        //params: {"Model":Model}
                        DeviceProvider.getInstance().addCashbox(packEntity.params,mContext, object : MethodResultListener{
                            override fun result(it: ResponseEntity<Any>?) {
                                // A null response is still forwarded; sendMsg treats it as a
                                // failure with errorCode 10004.
                                sendMsg(it,packEntity,handler)
                            }
                        })
                    }
                    "openBox"->{//打开钱箱
                        // Takes only the Context, so params has no effect on opening the box.
                        res = DeviceProvider.getInstance().openBox(mContext)
                        sendMsg(res,packEntity,handler)
                    }
                    "getDeviceList"->{//获取设备列表
                        //params: {"typeCode":"device_sacle/device_waybill_printer/device_receipt_printer/device_sticker_printer/device_cashbox/device_customer_display"}
                        res = DeviceProvider.getInstance().getDeviceList(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "getSecondDisplayInfo"->{//0未连接 1连接
                        res = DeviceProvider.getInstance().secondDisplayInfo
                        sendMsg(res,packEntity,handler)
                    }
                    "addCustomerShow"->{//打开客显
                        DeviceProvider.getInstance().addCustomerShow(packEntity.params, object : MethodResultListener{
                            override fun result(it: ResponseEntity<Any>?) {
                                sendMsg(it,packEntity,handler)
                            }
                        })
                    }
                    "customerShow"->{//客显信息显示
                        //params: {"linefeed":linefeed,"scetionline1":scetionline1,"scetionline2":scetionline2}
                        res = DeviceProvider.getInstance().customerShow(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "updateLocalSetting"->{//更新本地配置信息
                        //params: {"LocalSettings":LocalSettings}
                        res = DeviceProvider.getInstance().updateLocalSetting(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "uploadConfigCenter"->{//发送本地配置信息到参数中心
                        // Only the context and the listener are forwarded; params from the call is
                        // not used.
                        DeviceProvider.getInstance().uploadConfigCenter(mContext, object : MethodResultListener{
                            override fun result(it: ResponseEntity<Any>?) {
                                sendMsg(it,packEntity,handler)
                            }
                        })
                    }
                    "openRecognition"->{//获取识别结果
                        // The callback stores its argument in res before sending. The value sent
                        // is the same either way.
                        BasicDataProvider.getInstance().getRecognitionResult(packEntity.params, object : MethodResultListener{
                            override fun result(it: ResponseEntity<Any>?) {
                                res = it
                                sendMsg(res,packEntity,handler)
                            }
                        })
                    }
                    "getLocalSettings"->{//获取本地配置信息
                        // The only branch that passes mContext to DeviceProvider.getInstance;
                        // every other DeviceProvider branch calls getInstance() with no arguments.
                        res = DeviceProvider.getInstance(mContext).localSettings
                        sendMsg(res,packEntity,handler)
                    }
                    "resetLocalSettings"->{//重置本地配置信息
                        res = DeviceProvider.getInstance().resetLocalSettings(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "getWeight"->{//获取秤重的重量
                        // Async: the weight comes back through the listener, and nothing is sent
                        // until result is called.
                        DeviceProvider.getInstance().getWeight(packEntity.params, object : MethodResultListener{
                            override fun result(it: ResponseEntity<Any>?) {
                                sendMsg(it,packEntity,handler)
                            }
                        })
                    }
                    "getIPAddress"->{//获取IP地址 params:type 0主板 1WIFI
                        res = DeviceProvider.getInstance().getIPAddress(packEntity.params,mContext)
                        sendMsg(res,packEntity,handler)
                    }
                    "cancelLoadCommodity"->{//取消上传 或下载商品
                        // Here the listener goes to HttpUpLoadManager.getInstance together with
                        // the context. canCelLoadingBasicData itself takes no arguments, so any
                        // reply for this key arrives through that listener.
                        HttpUpLoadManager.getInstance(mContext, object : HttpManagerListener{
                            override fun result(it: ResponseEntity<Any>?) {
                                sendMsg(it,packEntity,handler)
                            }
                        }).canCelLoadingBasicData()
                    }
                    "loadCommodityData"->{//downLoadBasicData
                        // JSONObject throws for params that is not JSON object text. The catch
                        // turns that, or any exception raised while starting the load, into a
                        // Failed reply whose msg is the exception message.
                        try {
                            val obj = JSONObject(packEntity.params)
                            HttpUpLoadManager.getInstance(mContext,object : HttpManagerListener{
                                override fun result(it: ResponseEntity<Any>?) {
                                    sendMsg(it,packEntity,handler)
                                }
                            }).getLoadingBasicData(obj.optInt("isAll",0)==1,obj.optInt("isLoadUserInfo",0)==1,mContext)
                        } catch (e: Exception) {
                            // Built here because no provider response exists on this path.
                            // errorCode is not set, so sendMsg falls back to 10004 if it is null.
                            val errorMsg = ResponseEntity<Any>()
                            errorMsg.msg = e.message
                            errorMsg.code = ResponseCode.Failed
                            res = errorMsg
                            sendMsg(res,packEntity,handler)
                        }
                    }
                    "getCodeFreeCommodity"->{//获取无码商品
                        res = BasicDataProvider.getInstance().codeFreeCommodity
                        sendMsg(res,packEntity,handler)
                    }
                    "getWeightCommodity"->{//获取称重商品
                        res = BasicDataProvider.getInstance().getWeightCommodity(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "getCommodityInfo"->{//通过扫码枪或秤获取商品
                        res = BasicDataProvider.getInstance().getCommodityInfo(packEntity.params,mContext)
                        sendMsg(res,packEntity,handler)
                    }
                    "getBasicCommodity"->{//通过bcode获取商品信息
                        res = BasicDataProvider.getInstance().getBasicCommodity(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "openScanner"->{//打开扫码枪
                        // No sendMsg here: the whole packEntity, params included, is posted on the
                        // default EventBus. Any reply must come from a subscriber that receives
                        // it.
                        EventBus.getDefault().post(packEntity)
                    }
                    "loginAfterProcess"->{
                        // Runs synchronously on this worker before loginAfterProcess is called, so
                        // it finishes first. Its outcome is not part of the reply.
                        CompatibleUtil.getInstance().compatibleDeviceFromServer()
                        BasicDataProvider.getInstance().loginAfterProcess(packEntity.params,mContext, object : MethodResultListener {
                            override fun result(it: ResponseEntity<Any>?) {
                                sendMsg(it,packEntity,handler)
                            }
                        })
                    }
                    "login"->{//localLogin   非快捷登录
                        // Synchronous login: the provider's result is the reply.
                        res = BasicDataProvider.getInstance().login(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "getBaseData"->{//获取基础包数据
                        res = UserProvider.getInstance().getBaseData(mContext)
                        sendMsg(res,packEntity,handler)
                    }
                    "getLastDutyRecord"->{//获取最后一个班次详情
                        res = BillProvider.getInstance().getLastDutyRecord(packEntity.params,mContext)
                        sendMsg(res,packEntity,handler)
                    }
                    "changeDutyDataCallBack"->{//交班数据
                        // Async with both params and context. The shift-change data is sent only
                        // from the listener.
                        BillProvider.getInstance().changeDutyDataCallBack(packEntity.params,mContext, object : MethodResultListener {
                            override fun result(it: ResponseEntity<Any>?) {
                                sendMsg(it,packEntity,handler)
                            }
                        })
                    }
                    "saveChangeDuty"->{//交班数据保存至本地
                        res = BillProvider.getInstance().saveChangeDuty(packEntity.params,mContext)
                        sendMsg(res,packEntity,handler)
                    }
                    "savePayRecord"->{//saveBill
                        res = BillProvider.getInstance().savePayRecord(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "saveOneSaleBill"->{//保存订单 与 交班保存
                        res = BillProvider.getInstance().saveOneSaleBill(packEntity.params,mContext)
                        sendMsg(res,packEntity,handler)
                    }
                    "getTotalInfoNew"->{//获取交班记录或营业额 交班获取:上交金额计算参考
                        res = BillProvider.getInstance().getTotalInfoNew(packEntity.params,mContext)
                        sendMsg(res,packEntity,handler)
                    }
                    "getCompleteNumber"->{//更新OrderNo
                        res = BillProvider.getInstance().getCompleteNumber(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "getCachedAndFailedBill"->{//查询本地缓存和发送失败的订单，页面展示用
                        res = BillProvider.getInstance().getCachedAndFailedBill(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "getHangUpCount"->{//获取挂单总数
                        res = BillProvider.getInstance().getHangUpCount(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "getHangUpNumber"->{//获取最大订单号
                        res = BillProvider.getInstance().getHangUpNumber(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "getOrderPreStored"->{//获取挂单
                        res = BillProvider.getInstance().getOrderPreStored(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "deleteOrderPreStored"->{//删除挂单
                        res = BillProvider.getInstance().deleteOrderPreStored(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "setOrderPreStored"->{//挂单保存
                        res = BillProvider.getInstance().setOrderPreStored(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "getSalePaydetailsByParams"->{//挂单详细内容
                        res = BillProvider.getInstance().getSalePaydetailsByParams(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "getSaleBillsByParams"->{//订单查询  本地查询
                        res = BillProvider.getInstance().getSaleBillsByParams(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "subscribeUnUploadedCount"->{//UnUploadedCount 变化监听
                        // Only a listener is passed. Each call to result posts another reply with
                        // the key subscribeUnUploadedCount, so this request can be answered more
                        // than once.
                        BillProvider.getInstance().subscribeUnUploadedCount(object : MethodResultListener{
                            override fun result(it: ResponseEntity<Any>?) {
                                sendMsg(it,packEntity,handler)
                            }
                        })
                    }
                    "uploadSaleBill"->{//uploadSaleBill{"guid":null}
                        // Async like uploadData and checkLocalBill below. Each passes mContext and
                        // replies only from its listener.
                        BillProvider.getInstance().uploadSaleBill(packEntity.params,mContext, object : MethodResultListener{
                            override fun result(it: ResponseEntity<Any>?) {
                                sendMsg(it,packEntity,handler)
                            }
                        })
                    }
                    "uploadCancelledBill"->{//退单
                        res = BillProvider.getInstance().uploadCancelledBill(packEntity.params,mContext)
                        sendMsg(res,packEntity,handler)
                    }
                    "uploadData" -> {//补交班
                        BillProvider.getInstance().uploadData(mContext, object : MethodResultListener {
                            override fun result(it: ResponseEntity<Any>?) {
                                sendMsg(it, packEntity, handler)
                            }
                        })
                    }
                    "checkLocalBill"->{//检查交班数据
                        BillProvider.getInstance().checkLocalBill(mContext, object : MethodResultListener {
                            override fun result(it: ResponseEntity<Any>?) {
                                sendMsg(it, packEntity, handler)
                            }
                        })
                    }
                    "getBluetoothDevices"->{//发现蓝牙
                        res = DeviceProvider.getInstance().bluetoothDevices
                        sendMsg(res,packEntity,handler)
                    }
                    "getPortName"->{//获取Usb的通讯名称
                        res = DeviceProvider.getInstance().portName
                        sendMsg(res,packEntity,handler)
                    }
                    "getUsbPrinter"->{//获取打印机列表
                        res = DeviceProvider.getInstance().getUsbPrinter(packEntity.params,mContext)
                        sendMsg(res,packEntity,handler)
                    }
                    "addOrEditPrinter"->{//打印机
                        //params: {"printer":printer}
                        DeviceProvider.getInstance().addOrEditPrinter(packEntity.params,mContext, object : MethodResultListener{
                            override fun result(it: ResponseEntity<Any>?) {
                                sendMsg(it,packEntity,handler)
                            }
                        })
                    }
                    "addOrEditScale"->{
                        //{"scale":scale}
                        res = DeviceProvider.getInstance().addOrEditScale(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "exportPrintModels"->{
                        res = UserProvider.getInstance().exportPrintModels(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "importPrintModels"->{
                        res = UserProvider.getInstance().importPrintModels()
                        sendMsg(res,packEntity,handler)
                    }
                    "getServerInfo"->{//serverIP
                        // Async: the callback assigns res and sends it. params is not forwarded.
                        UserProvider.getInstance().getServerInfo(mContext,object : MethodResultListener{
                            override fun result(it: ResponseEntity<Any>?) {
                                res = it
                                sendMsg(res,packEntity,handler)
                            }
                        })
                    }
                    "getConfig"->{//获取缓存中的一个配置值
                        //params: {'ServerIP':null,"OrgGuid":null,"StoreGuid":null}
                        res = UserProvider.getInstance().getConfig(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "getConfigPure"->{
                        res = UserProvider.getInstance().configPure
                        sendMsg(res,packEntity,handler)
                    }
                    "setConfig"->{
                        res = UserProvider.getInstance().setConfig(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "getAppCode"->{//getAppCode
                        res =  BasicDataProvider.getInstance().appCode
                        sendMsg(res,packEntity,handler)
                    }
                    "getAccesscode"->{
                        res = UserProvider.getInstance().accesscode
                        sendMsg(res,packEntity,handler)
                    }
                    "getEnv"->{
                        res = UserProvider.getInstance().getEnv(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "getDeviceModel"->{
                        res = UserProvider.getInstance().getDeviceModel(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "getFToken"->{//fToken  绑定会员
                        // Async: params goes to the provider, and the reply comes from the
                        // listener.
                        UserProvider.getInstance().getFToken(packEntity.params, object : MethodResultListener{
                            override fun result(it: ResponseEntity<Any>?) {
                                sendMsg(it,packEntity,handler)
                            }
                        })
                    }
                    "getDeviceByGuid"->{
                        res = DeviceProvider.getInstance().getDeviceByGuid(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "registerNetWorkCallback"->{
                        // The registration replies through the listener each time it is called.
                        // unregisterNetWorkCallback below replies once, synchronously.
                        UserProvider.getInstance().registerNetWorkCallback(object : MethodResultListener{
                            override fun result(it: ResponseEntity<Any>?) {
                                res = it
                                sendMsg(res,packEntity,handler)
                            }
                        })
                    }
                    "unregisterNetWorkCallback"->{
                        res = UserProvider.getInstance().unregisterNetWorkCallback()
                        sendMsg(res,packEntity,handler)
                    }
                    "downLoadFile"->{
                        UserProvider.getInstance().downLoadFile(packEntity.params, object : MethodResultListener{
                            override fun result(it: ResponseEntity<Any>?) {
                                res = it
                                sendMsg(res,packEntity,handler)
                            }
                        })
                    }
                    "smilePay"->{
                        // Async: the reply is whatever the listener receives, sent when result is
                        // called.
                        UserProvider.getInstance().smilePay(packEntity.params, object : MethodResultListener{
                            override fun result(it: ResponseEntity<Any>?) {
                                res = it
                                sendMsg(res,packEntity,handler)
                            }
                        })
                    }
                    "getSKUList"->{//获取SKU列表
                        res = BasicDataProvider.getInstance().getSKUList(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "getSPUList"->{//获取SPU列表
                        res = BasicDataProvider.getInstance().getSPUList(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "getCommodityBySPUCode"->{//通过SPU编码获取商品
                        res = BasicDataProvider.getInstance().getCommodityBySPUCode(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "getCommodityByBarcode"->{//通过条码获取商品
                        res = BasicDataProvider.getInstance().getCommodityByBarcode(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "getAutoLaunch"->{
                        res = UserProvider.getInstance().getAutoLaunch(packEntity.params,mContext)
                        sendMsg(res,packEntity,handler)
                    }
                    "setAutoLaunch"->{
                        res = UserProvider.getInstance().setAutoLaunch(packEntity.params,mContext)
                        sendMsg(res,packEntity,handler)
                    }
                    "getVersionInfo"->{
                        res = UserProvider.getInstance().getVersionInfo(packEntity.params,mContext)
                        sendMsg(res,packEntity,handler)
                    }
                    "setDutyRecord"->{
                        res = BillProvider.getInstance().setDutyRecord(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "message4second"->{//发送到副屏，同时回调主屏
                        // No provider is involved. params is parsed by JsonParse.parse and echoed
                        // back as data with code SUCCESS.
                        res = ResponseEntity()
                        res?.code=ResponseCode.SUCCESS
                        res?.data = JsonParse.parse(packEntity.params)
                        // The second-screen message (what 1999) is posted before the main reply
                        // (what 1998). Both use the same packEntity, and sendSecondScreenMsg has
                        // already cleared params and set an equal result, so sendMsg serializes an
                        // identical body. params must be parsed into res.data before this call,
                        // because it is cleared here.
                        sendSecondScreenMsg(res,packEntity,handler)
                        sendMsg(res,packEntity,handler)
                    }
                    "message4first"->{//发送到主屏
                        // Same echo as message4second, but only the main reply is posted.
                        res = ResponseEntity()
                        res?.code=ResponseCode.SUCCESS
                        res?.data = JsonParse.parse(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "searchWeightCommodityByParams"->{//过磅模式下热键
                        res = BasicDataProvider.getInstance().searchWeightCommodityByParams(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "accessSecondScreen"->{//已接入副屏，即启用副屏
                        // Async with params and context; the callback stores the result in res and
                        // sends it.
                        UserProvider.getInstance().accessSecondScreen(packEntity.params,mContext, object : MethodResultListener{
                            override fun result(it: ResponseEntity<Any>?) {
                                res = it
                                sendMsg(res,packEntity,handler)
                            }
                        })
                    }
                    "signWithFaceToken"->{
                        res = UserProvider.getInstance().signWithFaceToken(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "getQrcode"->{
                        // Same handling as openScanner: posted to EventBus, with no reply from
                        // this method.
                        EventBus.getDefault().post(packEntity)
                    }
                    "finish"->{
                        res = UserProvider.getInstance().finish(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "getSDAvaliableSize"->{//获取存储空间信息
                        res = UserProvider.getInstance().getSDAvaliableSize(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "getBase64" -> {//获取打印模板base64
                        // Also posted to EventBus with no reply here, like openScanner and
                        // getQrcode.
                        EventBus.getDefault().post(packEntity)
                    }
                    "smilePayReport"->{
                        res = UserProvider.getInstance().smilePayReport(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "dataDriverReportTransaction"->{
                        res = UserProvider.getInstance().dataDriverReportTransaction(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "syncToBarcodeScale"->{//同步 下载 价格及商品
                        // Async; the reply waits for the listener. syncToBarcodeScaleSelectAll
                        // below follows the same pattern.
                        DeviceProvider.getInstance().syncToBarcodeScale(packEntity.params, object : MethodResultListener{
                            override fun result(it: ResponseEntity<Any>?) {
                                sendMsg(it,packEntity,handler)
                            }
                        })
                    }
                    "syncToBarcodeScaleSelectAll"->{//动态同步 下载 价格及商品
                        DeviceProvider.getInstance().syncToBarcodeScaleSelectAll(packEntity.params, object : MethodResultListener{
                            override fun result(it: ResponseEntity<Any>?) {
                                sendMsg(it,packEntity,handler)
                            }
                        })
                    }
                    "cancelSyncCommidityAll"->{//取消下载商品和价格（至秤）
                        // The reply is built after close() returns and reports SUCCESS with empty
                        // data whatever close() did.
                        SyncScaleTask.instance.close()
                        // This local res shadows the outer var res; the outer one is not touched
                        // in this branch.
                        val res = ResponseEntity<Any>()
                        res?.code=ResponseCode.SUCCESS
                        res?.data = ""
                        sendMsg(res,packEntity,handler)
                    }
                    "cancelSyncCommidity"->{//动态  取消下载商品和价格（至秤）
                        // Handled the same way as cancelSyncCommidityAll: the same close() call
                        // and the same fixed SUCCESS reply.
                        SyncScaleTask.instance.close()
                        val res = ResponseEntity<Any>()
                        res?.code=ResponseCode.SUCCESS
                        res?.data = ""
                        sendMsg(res,packEntity,handler)
                    }
                    "searchSKUListByParams"->{
                        res = BasicDataProvider.getInstance().searchSKUListByParams(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "getDeviceId"->{
                        res = UserProvider.getInstance().deviceId
                        sendMsg(res,packEntity,handler)
                    }
                    "changecurrentprice"->{
                        res = BasicDataProvider.getInstance().changecurrentprice(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "insertcommodity"->{
                        res = BasicDataProvider.getInstance().insertCommodity(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "saveBarCodeDevice"->{
                        res = DeviceProvider.getInstance().saveBarCodeDevice(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "delDevice"->{
                        res = DeviceProvider.getInstance().delDevice(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "querymodelsandcover"->{
                        res = BasicDataProvider.getInstance().querymodelsandcover(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "refactorOrderno"->{
                        res =  BasicDataProvider.getInstance().refactorOrderno(packEntity.params,mContext)
                        sendMsg(res,packEntity,handler)
                    }
                    "changetemplate"->{
                        res =  BasicDataProvider.getInstance().changetemplate(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "uploadUserLogsAndDB"->{
                        res = BasicDataProvider.getInstance().uploadUserLogsAndDB(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "SaveOperationLogsForFront"->{
                        res = BasicDataProvider.getInstance().SaveOperationLogsForFront(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "settingsTime"->{//设置时间
                        // Takes only the Context, so params is ignored for this key.
                        res = DeviceProvider.getInstance().settingsTime(mContext)
                        sendMsg(res,packEntity,handler)
                    }
                    "setScalezero"->{//秤归零
                        // Zeroing, tare and closing the scale are all synchronous DeviceProvider
                        // calls that reply once with their return value.
                        res = DeviceProvider.getInstance().setScalezero(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "setScaleTare"->{//秤去皮
                        res = DeviceProvider.getInstance().setScaleTare(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "closeWeighter"->{//关闭秤
                        res = DeviceProvider.getInstance().closeWeighter(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "saveBillRemark"->{
                        res =  UserProvider.getInstance().saveBillRemark(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "getBillRemarks"->{
                        res =  UserProvider.getInstance().getBillRemarks(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "delBillRemark"->{
                        res =  UserProvider.getInstance().delBillRemark(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "openLocalBrowser"->{
                        res = UserProvider.getInstance().openLocalBrowser(packEntity.params,mContext)
                        sendMsg(res,packEntity,handler)
                    }
                    "getProductCode"->{
                        res =  UserProvider.getInstance().getProductCode(packEntity.params)
                        sendMsg(res,packEntity,handler)
                    }
                    "mask"->{//遮罩  独立回调  无需js解析
                        // Passes the original incoming JSON through unchanged with what 1998. It
                        // skips the result bean, so the receiver gets exactly the text that came
                        // in.
                        sendMsgUnParse(json,handler)
                    }
                    else->{
                        // Unknown key: replied as Failed with msg 未定义的Function名 and no data.
                        // sendMsg fills in errorCode 10004 if ResponseEntity leaves it null.
                        res = ResponseEntity()
                        res?.code=ResponseCode.Failed
                        res?.msg = "未定义的Function名"
                        sendMsg(res,packEntity,handler)
                    }
                }
            }
        }
        // MainFun returns after handing the runnable to ThreadPoolExeManager. When the runnable
        // starts depends on that pool.
        ThreadPoolExeManager.getInstance().execute(mRunnable)
    }

    /**
     * Posts json to handler exactly as given, with the same what 1998 as a normal reply, so the
     * receiver cannot tell the two apart by what alone. The text is first logged under
     * JS_CallBack_Data.
     */
    @JvmStatic
    fun sendMsgUnParse(json: String, handler: Handler) {
        L.i(KtCenter.JSCall, "回调=>${json}")
        val msg = Message()
        msg.obj = json
        msg.what =  1998
        handler.sendMessage(msg)
    }

    /**
     * Turns a provider response into the reply body and posts it. A response counts as success
     * only when its code equals ResponseCode.SUCCESS; a null response or a null code counts as
     * Failed. Success gives ResultBean("1", data, msg), and anything else gives ResultBean("0",
     * data, msg, errorCode), using 10004 when errorCode is null. Example: res = null gives ("0",
     * null, null, 10004). The ParsingEntity is changed in place, so callers that reuse it see the
     * new result and null params.
     */
    @JvmStatic
    fun sendMsg(res: ResponseEntity<Any>?, data: ParsingEntity, handler: Handler) {
        L.d("${KtCenter.ResponseData}", "${data.key}=>${GsonUtil.creatSipmleGson().toJson(res)}")
        // The elvis operator binds tighter than ==, so this reads (res?.code ?: Failed) ==
        // SUCCESS.
        if (res?.code ?: ResponseCode.Failed == ResponseCode.SUCCESS){
            data.result = ParsingEntity.ResultBean("1",res?.data,res?.msg)
        }else{
            data.result = ParsingEntity.ResultBean("0",res?.data,res?.msg,res?.errorCode?:10004)
        }
        // Clearing params keeps the request arguments out of the serialized reply, so only key and
        // result travel back.
        data.params = null
        L.i(KtCenter.JSCall,"${data.key}=>${GsonUtil.creatSipmleGson().toJson(data)}")
        val msg = Message()
        // The same Gson setup serializes the entity for the log line above and for the message, so
        // the logged text matches what is posted.
        msg.obj = GsonUtil.creatSipmleGson().toJson(data)
        // what 1998 marks a main reply. sendSecondScreenMsg uses 1999 and secondToFirstAction uses
        // 1997, and the handler has to switch on these values.
        msg.what =  1998
        handler.sendMessage(msg)
    }

    /**
     * Same wrapping as sendMsg, including clearing params, but it posts with what 1999 so the
     * handler can tell it apart from the main reply. In this object only message4second calls it,
     * always before sendMsg.
     */
    @JvmStatic
    fun sendSecondScreenMsg(res: ResponseEntity<Any>?, data: ParsingEntity, handler: Handler) {
        L.d("${KtCenter.ResponseData}", "${data.key}=>${GsonUtil.creatSipmleGson().toJson(res)}")
        // The success test and the 10004 fallback repeat sendMsg line for line. Changing one copy
        // without the other would make the two replies for the same call disagree.
        if (res?.code ?: ResponseCode.Failed == ResponseCode.SUCCESS){
            data.result = ParsingEntity.ResultBean("1",res?.data,res?.msg)
        }else{
            data.result = ParsingEntity.ResultBean("0",res?.data,res?.msg,res?.errorCode?:10004)
        }
        // Because params is cleared here, a caller must read everything it needs from params
        // before calling this method.
        data.params = null
        L.i(KtCenter.JSCall,"${data.key}=>${GsonUtil.creatSipmleGson().toJson(data)}")
        val msg = Message()
        msg.obj = GsonUtil.creatSipmleGson().toJson(data)
        msg.what =  1999
        handler.sendMessage(msg)
    }

    @JvmStatic
    fun secondToFirstAction(json: String, data: DataPackEntity, handler: Handler) {
        L.d("${KtCenter.ResponseData}", "${data.key}=>${GsonUtil.creatSipmleGson().toJson(json)}")
        val msg = Message()
        msg.obj = json
        msg.what =  1997
        handler.sendMessage(msg)
    }
}
