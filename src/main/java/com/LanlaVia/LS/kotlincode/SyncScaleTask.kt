/*
 * Pushes product (PLU) lists to networked barcode scales of several brands from a single shared
 * instance, running the work on an IO coroutine scope. A caller hands SyncScaleVM batches to one
 * of the two start methods. Each device's brand picks a brand routine, which opens its own link
 * (TCP socket, UDP datagrams, AclasLSTool or PluManage), optionally clears the scale, sends one
 * record at a time with pauses, and reports through the listener's loading, over and fail. Within
 * one list-based start the routines run one after another, except DingJian, which returns before
 * its callbacks fire. Shared state is jobTask, which close cancels, pluManage, which every Rongda
 * call replaces, and defstyle, which Dahua writes.
 */
package com.LanlaVia.LS.kotlincode

import android.util.Log
import com.LanlaVia.LS.device.DeviceInstance
import com.LanlaVia.LS.device.DeviceManager
import com.LanlaVia.LS.entity.response.PluMessageEntity
import com.LanlaVia.LS.entity.response.SyncScaleVM
import com.LanlaVia.LS.enums.ScaleBrandEnum
import com.LanlaVia.LS.jsBridge.DeviceProvider
import com.LanlaVia.LS.listener.SyncBarcodeListener
import com.LanlaVia.LS.manager.LoginUserManager
import com.LanlaVia.LS.util.ACS_TM_Util
import com.LanlaVia.LS.util.AclasLSTool
import com.LanlaVia.LS.util.BarcodeScale.BarcodeResolver
import com.LanlaVia.LS.util.BarcodeScale.InitBarcodeScale
import com.LanlaVia.LS.util.StringConvert
import com.example.mylibrary.utils.L
import com.example.mylibrary.utils.StringUtil
import com.rt.plu.bean.PluInfoBean
import com.rt.plu.enumrate.WeightUnitEnum
import com.rt.plu.utils.PluManage
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.Socket
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The private constructor together with SyncScaleTaskHolder leaves instance as the only object, so
 * every caller shares the scope, the job and the fields below.
 */
class SyncScaleTask private constructor() {
    /**
     * Set only by the list-based start and overwritten on each call. close therefore cancels only
     * the latest batch, and a job launched by the single-VM start is never stored here.
     */
    private lateinit var jobTask:Job
    val TAG=this.javaClass.simpleName
    companion object {
        @JvmStatic
        val instance = SyncScaleTaskHolder.holder
    }
    /**
     * Assigned anew at the start of every Rongda sync. Two Rongda syncs running at once would
     * share and replace this one field.
     */
    private  lateinit  var  pluManage: PluManage
    private var maxsize = 0
    private object SyncScaleTaskHolder{
        val holder= SyncScaleTask()
    }

    /**
     * Blocking socket connects, reads and sleeps run on IO dispatcher threads, so listener
     * callbacks also arrive on those threads and not on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Holds the line the Dahua scale sends back after the reconnect path asks it with "!0N".
     */
    private var defstyle = ""

    /**
     * Launches one coroutine that walks the VMs in list order. Each brand routine suspends until
     * its device is done, so a batch of three scales is synced strictly one after another.
     */
    fun start(syncvm: List<SyncScaleVM>, listenr: SyncBarcodeListener) {
        jobTask=scope.launch {
            L.i(TAG,"执行同步条码秤任务>>>>>>")
            syncvm.forEach { vm ->
                val device = DeviceManager.getInstance().getDevice(vm.guid)
                if (device == null) {
                    // A device that DeviceManager cannot find passes this message text to fail
                    // instead of a guid, and forEach moves on to the next VM.
                    listenr.fail("同步任务设备不能为空")
                } else {
                    L.i(TAG, "${device.name} 正在同步>>>>>>")
                    // The brand string must equal an enum constant's name exactly, case included,
                    // for the lookup below to succeed.
                    val brand = device.brand
                    // A brand name not in ScaleBrandEnum reports fail for this device, and the
                    // loop continues with the next one.
                    val type = ScaleBrandEnum.values().firstOrNull { it.name == brand }
                    if (type == null) {
                        listenr.fail(device.guid)
                        return@forEach
                    }
                    val pluMessageEntityList = vm.pluMessageEntityList
                    val clear = vm.clean
                    // Any enum value without a branch falls to else, and that device then gets
                    // neither over nor fail.
                    when (type) {
                        ScaleBrandEnum.ACS_TM_bolunsi -> syncBarcodeScaleOfBaalance(
                            device,
                            pluMessageEntityList,
                            clear,
                            listenr
                        )
                        ScaleBrandEnum.ACS_TM_dingjian -> syncBarcodeScaleOfDingJian(
                            device,
                            pluMessageEntityList,
                            clear,
                            listenr
                        )
                        ScaleBrandEnum.ACS_TM_jijing -> syncBarcodeScaleOfJiJing(
                            device,
                            pluMessageEntityList,
                            clear,
                            listenr
                        )
                        ScaleBrandEnum.ACS_TM_naikesi -> syncBarcodeScaleOfNaikesi(
                            device,
                            pluMessageEntityList,
                            clear,
                            listenr
                        )
                        ScaleBrandEnum.ACS_TM_sigang -> syncBarcodeScaleOfSigang(
                            device,
                            pluMessageEntityList,
                            clear,
                            listenr
                        )
                        ScaleBrandEnum.ACS_TM_yousheng -> syncBarcodeScaleOfYouSheng(
                            device,
                            pluMessageEntityList,
                            clear,
                            listenr
                        )
                        ScaleBrandEnum.ACS_TM_dahua -> syncBarcodeScaleOfDahua(
                            device,
                            pluMessageEntityList,
                            clear,
                            listenr
                        )
                        ScaleBrandEnum.ACS_TM_RLSscale -> syncBarcodeScaleOfRongda(
                            device,
                            pluMessageEntityList,
                            clear,
                            listenr
                        )
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * The caller chooses the brand routine through type rather than through device.brand. The
     * launched job is not kept, so close cannot cancel it, and a null device reports fail at once
     * on the caller's thread.
     */
    fun start(type:ScaleBrandEnum,syncvm: SyncScaleVM,listenr: SyncBarcodeListener) {
        val device = syncvm.device
        val clear = syncvm.clean
        val pluMessageEntityList = syncvm.pluMessageEntityList
        device?.let {
            scope.launch {
                when (type) {
                    ScaleBrandEnum.ACS_TM_bolunsi -> syncBarcodeScaleOfBaalance(device,pluMessageEntityList,clear,listenr)
                    ScaleBrandEnum.ACS_TM_dingjian -> syncBarcodeScaleOfDingJian(device,pluMessageEntityList,clear,listenr)
                    ScaleBrandEnum.ACS_TM_jijing -> syncBarcodeScaleOfJiJing(device,pluMessageEntityList,clear,listenr)
                    ScaleBrandEnum.ACS_TM_naikesi -> syncBarcodeScaleOfNaikesi(device,pluMessageEntityList,clear,listenr)
                    ScaleBrandEnum.ACS_TM_sigang -> syncBarcodeScaleOfSigang(device,pluMessageEntityList,clear,listenr)
                    ScaleBrandEnum.ACS_TM_yousheng -> syncBarcodeScaleOfYouSheng(device,pluMessageEntityList,clear,listenr)
                    ScaleBrandEnum.ACS_TM_dahua -> syncBarcodeScaleOfDahua(device,pluMessageEntityList,clear,listenr)
                    ScaleBrandEnum.ACS_TM_RLSscale ->syncBarcodeScaleOfRongda(device,pluMessageEntityList,clear,listenr)
                    else -> {}
                }
            }
        } ?: listenr.fail("同步任务设备不能为空")
    }

    /**
     * Cancellation is cooperative, so a running routine stops at its next delay. A socket connect
     * or read already under way is not interrupted.
     */
    fun close(){
        // Before the first list-based start there is no job to cancel.
        if (this::jobTask.isInitialized) jobTask.cancel()
        Log.i(TAG,"停止同步条码秤任务协程>>>>>>")
       // Clears DeviceProvider's local_guid whether or not a job was running.
       DeviceProvider.getInstance().local_guid=""
    }

    //宝伦司条码秤
    suspend fun syncBarcodeScaleOfBaalance(
        device: DeviceInstance,
        pluList: List<PluMessageEntity>,
        clear: Int,
        listenr: SyncBarcodeListener
    ) {
        // The second loading argument counts items still to go. The loop later reports size-i, so
        // three items give 3, 2, 1.
        listenr.loading(device.guid, pluList.size,pluList.size)
        val ip = device.ipaddress
        // brand means a usable connection, and it is reset to false before each connect attempt.
        var brand = true
        var skSocket: Socket? =null
        try {
            brand=false
            Log.i(TAG, "尝试打开socket")
            // The Socket(host, port) constructor connects or throws. An unreachable or refusing
            // scale therefore lands in catch, which reports fail, and the sync is skipped.
            skSocket = Socket(ip, 4001)
            if (skSocket!!.isConnected) {
                L.i(TAG, "isConnected")
                brand = true
                Log.i(TAG, "socket打开成功")
            }else{
                Log.i(TAG, "尝试重连中...")
                // The retry loop opens up to ten new sockets, 100 ms apart, until one reports
                // connected.
                var i=0
                while (!brand && i<10){
                    i++
                    skSocket = Socket(ip, 4001)
                    delay(100)
                    if (skSocket!!.isConnected) {
                        brand = true
                        Log.i(TAG, "socket打开成功")
                    }else{
                        if (i==9) listenr.fail(
                            device.guid
                        )
                    }
                }
            }
        } catch (e: Exception) {
            brand=false
            listenr.fail(
                device.guid
            )
            e.printStackTrace()
            Log.e(TAG, "socket连接异常 ${e.message}")
        }
        // Returns without over, since fail has already been reported on this path.
        if (!brand) return
        // In clear mode a fixed command is sent, and the routine waits 20 s before any record goes
        // out.
        if (clear == 1) {
            //清除设备中的历史数据
            val clearBytes =
                byteArrayOf(3, 0, 0, 0, 0, 0, 10, -112, 10, 0, 0, 0, 0, 0, 0, -92, 4)
            InitBarcodeScale.sendMessage_btye(clearBytes, skSocket)
            Log.i(TAG, "正在清除历史数据...")
            delay(20000)
        }
        Log.i(TAG, "开始同步...")
        for (i in pluList.indices) {
            // Resolves the barcode style from the device's barcodename and barcodestyle, and feeds
            // it to the BLC record builder together with the item.
            val plu = BarcodeResolver.Resolvestyle(device.barcodename, device.barcodestyle)
            val shopInfo =
                InitBarcodeScale.commodityToPLU_BLC(
                    pluList[i],
                    plu
                )
            // An empty record sends no bytes and gives no progress update, but the loop still
            // waits 500 ms.
            if (!StringUtil.isEmpty(shopInfo)) {
                InitBarcodeScale.sendMessage_btye(
                    StringConvert.convertStringToBytesForTMC(shopInfo),
                    skSocket
                )
                listenr.loading(device.guid, pluList.size-i,
                    pluList.size
                )
            }
            Log.i(TAG, "正在同步第" + (i + 1) + "条商品数据")
            // Paces the records at one every 500 ms, so 100 items take at least 50 s.
            delay(500)
        }
        // Shuts down both directions of the socket. An IOException here is only logged, and over
        // is still reported.
        if (skSocket != null) {
            try {
                skSocket.shutdownOutput()
                skSocket.shutdownInput()
            } catch (e: IOException) {
                e.printStackTrace()
                Log.e(TAG, "socket关闭异常 ${e.message}")
            }
        }
        listenr.over(
            device.guid
        )
        Log.i(TAG, "同步完成")
    }

    //顶尖条码秤
    suspend fun syncBarcodeScaleOfDingJian(
        device: DeviceInstance,
        pluList: List<PluMessageEntity>,
        clear: Int,
        listenr: SyncBarcodeListener
    ) {
        // The IP is used only by AclasLSTool.Init and by the log lines in the callbacks.
        val ip = device.ipaddress
        // The result comes back through callbacks. This suspend function returns right after Init,
        // before syncing finishes. Each call uses its own local tool, so overlapping DingJian
        // syncs do not overwrite each other's tool.
        val aclasLSTool = AclasLSTool()
        aclasLSTool.Init(ip, object : AclasLSTool.AclasLsToolListener {
            override fun onInit(isSuccess: Boolean, msg: String?) {
                // onInit reports loading with 1 and 1 whether the connection succeeded or not.
                listenr.loading(device.guid, 1,1)
                if (isSuccess) {
                    Log.i(TAG, "顶尖条码秤连接成功，开始同步，ip:$ip data: $msg")
                    // The whole list goes to the tool in a single call, and the result arrives
                    // later in onSendData.
                    aclasLSTool.syncPLuMessage(
                        pluList,
                        device.barcodestyle,
                        BarcodeResolver.Resolvestyle(device.barcodename, device.barcodestyle)
                    )
                } else {
                    Log.e(TAG, "顶尖条码秤连接失败，ip:$ip data: $msg")
                    listenr.fail(
                        device.guid
                    )
                }
            }

            override fun onSendData(isSuccess: Boolean, msg: String?) {
                // Here the list size is passed as the count and 1 as the total, the reverse of the
                // item-by-item progress used by the other brands.
                listenr.loading(device.guid,
                    pluList.size,1
                )
                if (isSuccess) {
                    Log.i(TAG, "顶尖条码秤同步完成，ip:$ip data: $msg")
                    listenr.over(
                        device.guid
                    )
                } else {
                    Log.e(TAG, "顶尖条码秤同步失败，ip:$ip data: $msg")
                    listenr.fail(
                        device.guid
                    )
                }
                // The tool is released after the result, whether it succeeded or failed.
                aclasLSTool.UnInit()
            }

            override fun onError(msg: String?) {
                Log.e(TAG, "顶尖条码秤同步错误信息：$msg")
                listenr.fail(
                    device.guid
                )
                // onError also releases the tool, after reporting fail.
                aclasLSTool.UnInit()
            }
        })
    }

    //计京条码秤
    suspend fun syncBarcodeScaleOfJiJing(
        device: DeviceInstance,
        pluList: List<PluMessageEntity>,
        clear: Int,
        listenr: SyncBarcodeListener
    ) {
        // Reports the list size as the count and 1 as the total before any network work begins.
        listenr.loading(device.guid, pluList.size,1)
        val ip = device.ipaddress
        val TIMEOUT = 5000 //定义超时时间为5000毫秒
        val MAXNUM = 5 //无响应时，定义最大发送命令数
        try {
            val buf =
                ByteArray(1024) //定义接受响应的缓存数组
            // Binds local UDP port 9000. If another socket already holds it, the constructor
            // throws, and catch reports fail.
            val ds = DatagramSocket(9000) //创建客户端
            val loc = InetAddress.getByName(ip) //创建服务器地址
            val dp_receive = DatagramPacket(
                buf,
                1024
            ) //创建接受包
            // Each receive waits at most TIMEOUT ms before it times out.
            ds.soTimeout = TIMEOUT //设置超时
            // tries and isReceived are passed to sendUDP by value, so every call starts from 0 and
            // false, and sendUDP cannot change these locals.
            var tries = 0 //读取次数
            var isReceived = false //是否读取到指令
            val commandList: List<String>
            // Clear mode sends two fixed commands and builds the PLU commands with mode 2.
            // Otherwise one fixed command is sent and mode 1 is used.
            if (clear == 1) {
                InitBarcodeScale.sendUDP(
                    MAXNUM,
                    StringConvert.hexStringToBytes2("03ff30ff0000000000003300"),
                    ds,
                    loc,
                    dp_receive,
                    tries,
                    isReceived
                )
                InitBarcodeScale.sendUDP(
                    MAXNUM,
                    StringConvert.hexStringToBytes2("03ff42ff010000000000000100004100"),
                    ds,
                    loc,
                    dp_receive,
                    tries,
                    isReceived
                )
                Log.i(TAG, "正在清除历史数据...")
                // A copy: Commodity2PLUCommand empties the list it is given, and the other scales of
                // the batch share this one.
                commandList = ACS_TM_Util.Commodity2PLUCommand(
                    ArrayList(pluList),
                    2
                )
            } else {
                InitBarcodeScale.sendUDP(
                    MAXNUM,
                    StringConvert.hexStringToBytes2("03ff30ff0000000000003300"),
                    ds,
                    loc,
                    dp_receive,
                    tries,
                    isReceived
                )
                commandList = ACS_TM_Util.Commodity2PLUCommand(
                    ArrayList(pluList),
                    1
                )
            }
            // The counter starts at 1, so the first report is size-1. Three items turned into
            // three commands report 2, 1 and 0.
            var i=1
            for (command in commandList) {
                Log.d(TAG, "同步中: $command")
                // Commands go out one after another with no delay in this loop. Any pacing comes
                // only from sendUDP.
                InitBarcodeScale.sendUDP(
                    MAXNUM,
                    StringConvert.hexStringToBytes2(command),
                    ds,
                    loc,
                    dp_receive,
                    tries,
                    isReceived
                )
                listenr.loading(
                    device.guid,
                    pluList.size-i,
                    pluList.size
                )
                i+=1
            }
            // The socket is closed only on the success path, before over is reported.
            ds.close()
            listenr.over(
                device.guid
            )
            Log.i(TAG, "同步完成")
        } catch (e: Exception) {
            e.printStackTrace()
            listenr.fail(
                device.guid
            )
            Log.e(TAG, "socket UDP 操作异常" + e.message)
        }
    }

    //耐科斯条码秤
    suspend fun syncBarcodeScaleOfNaikesi(
        device: DeviceInstance,
        pluList: List<PluMessageEntity>,
        clear: Int,
        listenr: SyncBarcodeListener
    ) {
        // Reports the list size and 1 before connecting, the same as JiJing.
        listenr.loading(device.guid, pluList.size,1)
        val ip = device.ipaddress
        var brand = false
        var skSocket: Socket? = null
        try {
            // skSocket is smart-cast to non-null here, so no !! is needed on this path.
            skSocket = Socket(ip, 4001)
            if (skSocket.isConnected) {
                brand = true
                Log.i(TAG, "socket打开成功")
            }else{
                var i=0
                while (!brand && i<10){
                    i++
                    skSocket = Socket(ip, 4001)
                    delay(100)
                    if (skSocket.isConnected) {
                        brand = true
                        Log.i(TAG, "socket打开成功")
                    }else{
                        if (i==9) listenr.fail(
                            device.guid
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // After catch the routine still builds the tokens below and then returns at the brand
            // check.
            brand=false
            listenr.fail(
                device.guid
            )
            e.printStackTrace()
            Log.e(TAG, "socket连接异常 ${e.message}")
        }
        // These tokens go to convertStringToBytesForNaikesi as the command word and its table.
        // Each download is framed by the start token before the records and the end token after
        // them.
        val startsyncing = "DWL"
        val pluTag = "PLU"
        val endsyncing = "END"
        if (!brand) return
        // Clearing sends a CLR command for the PLU table, waits 5 s, sends a CLR with the end
        // token, and waits another 1 s.
        if (clear == 1) {
            InitBarcodeScale.sendMessage_btye_naikesi(
                InitBarcodeScale.convertStringToBytesForNaikesi("CLR", pluTag),
                skSocket
            )
            delay(5000)
            InitBarcodeScale.sendMessage_btye_naikesi(
                InitBarcodeScale.convertStringToBytesForNaikesi("CLR", endsyncing),
                skSocket
            )
            delay(1000)
            Log.i(TAG, "正在清除历史数据...")
        }
        Log.i(TAG, "开始同步...")

        //DWL	BAR	\r\n	BAR	1		1	0	2	2	B200F500L500A000A000A000	\r\n	END	BAR	\r\n
        val bytes = byteArrayOf(
            0x44,
            0x57,
            0x4C,
            0x09,
            0x42,
            0x41,
            0x52,
            0x09,
            0x0D,
            0x0A,
            0x42,
            0x41,
            0x52,
            0x09,
            0x31,
            0x09,
            0x09,
            0x31,
            0x09,
            0x30,
            0x09,
            0x32,
            0x09,
            0x32,
            0x09,
            0x42,
            0x32,
            0x30,
            0x30,
            0x46,
            0x35,
            0x30,
            0x30,
            0x4C,
            0x35,
            0x30,
            0x30,
            0x41,
            0x30,
            0x30,
            0x30,
            0x41,
            0x30,
            0x30,
            0x30,
            0x41,
            0x30,
            0x30,
            0x30,
            0x09,
            0x0D,
            0x0A,
            0x45,
            0x4E,
            0x44,
            0x09,
            0x42,
            0x41,
            0x52,
            0x09,
            0x0D,
            0x0A
        )
        InitBarcodeScale.sendMessage_btye_naikesi(bytes, skSocket)
        InitBarcodeScale.sendMessage_btye_naikesi(
            InitBarcodeScale.convertStringToBytesForNaikesi(
                startsyncing,
                pluTag
            ), skSocket
        )
        for (i in pluList.indices) {
            // This tests the entity's toString() result, not any single field, before the record
            // is built from six of its fields.
            if (!StringUtil.isEmpty(pluList[i].toString())) {
                InitBarcodeScale.sendMessage_btye_naikesi(
                    InitBarcodeScale.convertStringToBytesForNaikesi_plu(
                        pluList[i].plu,
                        pluList[i].barcode,
                        pluList[i].type,
                        pluList[i].price,
                        pluList[i].commodityName,
                        pluList[i].indate
                    ), skSocket
                )
                listenr.loading(device.guid,
                    pluList.size-i,pluList.size
                )
            }
            Log.i(TAG, "正在同步第" + (i + 1) + "条商品数据")
            delay(500)
        }
        // The end token closes the download, and it must go out before the socket is shut down.
        InitBarcodeScale.sendMessage_btye_naikesi(
            InitBarcodeScale.convertStringToBytesForNaikesi(
                endsyncing,
                pluTag
            ), skSocket
        )
        if (skSocket != null) {
            try {
                skSocket.shutdownOutput()
                skSocket.shutdownInput()
            } catch (e: IOException) {
                e.printStackTrace()
                Log.e(TAG, "socket 操作异常 ${e.message}")
            }
        }
        listenr.over(
            device.guid
        )
        Log.i(TAG, "同步完成")
    }

    //思岗条码
    suspend fun syncBarcodeScaleOfSigang(
        device: DeviceInstance,
        pluList: List<PluMessageEntity>,
        clear: Int,
        listenr: SyncBarcodeListener
    ) {
        // Like the other TCP brands, this reports the full size and 1 before connecting.
        listenr.loading(device.guid,
            pluList.size,1
        )
        val ip = device.ipaddress
        var brand = true
        var skSocket: Socket? = null
        brand = false
        // 端口为IP末段加2000
        val port = ip.split(".").run { get(3).toInt() + 2000 }
        try {
            skSocket = Socket(ip, port)
            if (skSocket.isConnected) {
                L.i(TAG, "isConnected")
                brand = true
                Log.i(TAG, "socket打开成功")
            } else {
                Log.i(TAG, "尝试重连中...")
                var i = 0
                while (!brand && i < 10) {
                    i++
                    skSocket = Socket(ip, port)
                    delay(100)
                    // The retry check also requires the socket not to be closed, which the other
                    // brands do not test.
                    if (skSocket.isConnected && !skSocket.isClosed) {
                        brand = true
                        Log.i(TAG, "socket打开成功")
                    } else {
                        if (i == 9) listenr.fail(
                            device.guid
                        )
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Socket异常: ${e.message}")
            e.printStackTrace()
            brand = false
            listenr.fail(
                device.guid
            )
        }
        if (!brand) return
        // The two-byte clear command is sent with no wait afterwards, unlike the 20 s pause in the
        // Baalance and Dahua routines.
        if (clear == 1) {
            val bytes = byteArrayOf(-14, 37)
            InitBarcodeScale.sendMessage_byte_sigang(bytes, skSocket)
            Log.i(TAG, "正在清除历史数据...")
        }
        Log.i(TAG, "开始同步...")
        // The style is resolved once before the loop, not once per item as in the Baalance
        // routine.
        val barcodeStyleEntity =
            BarcodeResolver.Resolvestyle(device.barcodename, device.barcodestyle)
        for (i in pluList.indices) {
            // Each item is turned into three parts: the PLU body, the status built with the
            // barcode style, and the name. Only the PLU body is checked for emptiness.
            val plu =
                InitBarcodeScale.commodityToPLU_SG(pluList[i])
            val statue = InitBarcodeScale.commodityToPLU_sigang_status(
                pluList[i],
                barcodeStyleEntity
            )
            val name =
                InitBarcodeScale.commodityToPLU_sigang_name(pluList[i])
            if (!StringUtil.isEmpty(plu)) {
                InitBarcodeScale.sendMessage_byte_sigang(
                    StringConvert.convertStringToBytesForSiGang(plu, statue, name),
                    skSocket
                )
                listenr.loading(device.guid, pluList.size-i,
                    pluList.size
                )
            }
            Log.i(TAG, "正在同步第" + (i + 1) + "条商品数据")
            delay(500)
        }
        // over is reported right after the loop, with no socket shutdown step in this routine.
        listenr.over(
            device.guid
        )
        Log.i(TAG, "同步完成")
    }

    //优晟
    suspend fun syncBarcodeScaleOfYouSheng(
        device: DeviceInstance,
        pluList: List<PluMessageEntity>,
        clear: Int,
        listenr: SyncBarcodeListener
    ){
        // Reports the list size and 1 before connecting.
        listenr.loading(device.guid,pluList.size,1)
        val ip = device.ipaddress
        var brand = false
        var skSocket: Socket? = null
        try {
            skSocket = Socket(ip, 4001)
            if (skSocket.isConnected) {
                brand = true
                Log.i(TAG, "socket打开成功")
            }else{
                var i=0
                while (!brand && i<10){
                    i++
                    skSocket = Socket(ip, 4001)
                    delay(100)
                    if (skSocket.isConnected) {
                        brand = true
                        Log.i(TAG, "socket打开成功")
                    }else{
                        if (i==9) listenr.fail(
                            device.guid
                        )
                    }
                }
            }
        } catch (e: Exception) {
            brand=false
            listenr.fail(
                device.guid
            )
            e.printStackTrace()
            Log.e(TAG, "socket连接异常 ${e.message}")
        }

        if (!brand) return
        // In clear mode this routine only waits 20 s, and no command is sent before the wait.
        if (clear == 1) {
            Log.i(TAG, "正在清除历史数据...")
            delay(20000)
        }
        // A fixed format string sent once, after the optional wait and before the first record.
        val style = "!0O010503010501000100000100010001000000000000000001"
        InitBarcodeScale.sendMessage_btye(
            StringConvert.convertStringToBytesForTMC(style),
            skSocket
        )
        Log.i(TAG, "开始同步...")
        // The style is resolved once and passed to commodityToPLU_YS for every item.
        val barcodeStyleEntity =BarcodeResolver.Resolvestyle(device.barcodename, device.barcodestyle)
        for (i in pluList.indices) {
            val shopInfo = InitBarcodeScale.commodityToPLU_YS(
                pluList[i],
                barcodeStyleEntity
            )
            if (!StringUtil.isEmpty(shopInfo)) {
                InitBarcodeScale.sendMessage_btye(
                    StringConvert.convertStringToBytesForTMC(shopInfo),
                    skSocket
                )
                listenr.loading(device.guid,pluList.size-i,pluList.size)
            }
            Log.i(TAG, "正在同步第" + (i + 1) + "条商品数据")
            delay(500)
        }
        if (skSocket != null) {
            try {
                skSocket.shutdownOutput()
                skSocket.shutdownInput()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        listenr.over(device.guid)
        Log.i(TAG, "同步完成")
    }

    //大华条码秤
    suspend fun syncBarcodeScaleOfDahua(
        device: DeviceInstance,
        pluList: List<PluMessageEntity>,
        clear: Int,
        listenr: SyncBarcodeListener
    ) {
        // Reports the list size and 1 before connecting.
        listenr.loading(device.guid, pluList.size,1)
        val ip = device.ipaddress
        var brand = true
        var skSocket: Socket? = null
        try {
            brand = false
            Log.i(TAG, "尝试打开socket")
            skSocket = Socket(ip, 4001)
            if (skSocket!!.isConnected) {
                L.i(TAG, "isConnected")
                brand = true
                Log.i(TAG, "socket打开成功")
            } else {
                var i = 0
                while (!brand && i < 10) {
                    i++
                    skSocket = Socket(ip, 4001)
                    delay(100)
                    if (skSocket.isConnected) {
                        L.i(TAG, "isConnected")
                        brand = true
                        Log.i(TAG, "socket打开成功")
                        // Only the reconnect path asks the scale for its style and reads the
                        // reply. readLine blocks until a newline or the end of the stream.
                        val os = skSocket.getOutputStream()
                        os.write(StringConvert.convertStringToBytesForTMC("!0N"))
                        os.flush()
                        val bis = skSocket.getInputStream()
                        val bfr = BufferedReader(InputStreamReader(bis))
                        val inputline = bfr.readLine()
                        Log.i(TAG,inputline)
                        defstyle=inputline
                    } else {
                        if (i == 9) listenr.fail(
                            device.guid
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            L.i(TAG, "Connect is failed!")
            brand = false
            listenr.fail(
                device.guid
            )
            Log.i(TAG, "socket打开失败")
        }
        if (!brand) return
        // Clearing sends two commands back to back, then waits 20 s before the style and records
        // go out.
        if (clear == 1) {
            val clearCommand1 = "!0IA"
            val clearCommand2 = "!0HA"
            InitBarcodeScale.sendMessage_btye(
                StringConvert.convertStringToBytesForTMC(clearCommand1),
                skSocket
            )
            InitBarcodeScale.sendMessage_btye(
                StringConvert.convertStringToBytesForTMC(clearCommand2),
                skSocket
            )
            Log.i(TAG, "正在清除历史数据...")
            delay(20000)
        }
        Log.i(TAG, "开始同步...")
        var style = ""
        val replaceStr = "W500E520N530C100"
        var newStyle :String ?=""
        // Keeps the part of barcodestyle from its first "W", or the whole string when there is
        // none. For example, "F220W500E520C100" becomes "W500E520C100", which picks the fourth
        // branch.
        val index = device.barcodestyle.indexOf("W")
        val length = device.barcodestyle.length
        if (index != -1) {
            newStyle=device.barcodestyle.substring(index, length)
        }else {
            newStyle=device.barcodestyle
        }
        // Each of the four known suffixes maps to one fixed format string. A suffix that matches
        // none of them leaves style as initialised above.
        when (newStyle) {
            replaceStr -> {
                style = "!0O0105030107010100000100010001000000000000000001"
            }
            "W500N530C100" -> {
                style = "!0O0105030105020100000100010001000000000000000001"
            }
            "W500N530E520C100" -> {
                style = "!0O0105030107020100000100010001000000000000000001"
            }
            "W500E520C100" -> {
                style = "!0O0105030105010100000100010001000000000000000001"
            }
        }
        InitBarcodeScale.sendMessage_btye(
            StringConvert.convertStringToBytesForTMC(style),
            skSocket
        )
        // The logged-in user's branch name is encoded with getWordCode, wrapped in fixed text, and
        // sent before the records.
        val user = LoginUserManager.getInstance().userEntity
        val branchName =
            "!0Z01A" + StringConvert.getWordCode(user.branchname) + "0000B"
        InitBarcodeScale.sendMessage_btye(
            StringConvert.convertStringToBytesForTMC(branchName),
            skSocket
        )

        val barcodeStyleEntity =BarcodeResolver.Resolvestyle(device.barcodename, device.barcodestyle)
        for (i in pluList.indices) {
            val shopInfo = InitBarcodeScale.commodityToPLU(
                pluList[i],
                barcodeStyleEntity
            )
            // An empty record is skipped, with no progress update, but the 500 ms pause still
            // applies.
            if (!StringUtil.isEmpty(shopInfo)) {
                InitBarcodeScale.sendMessage_btye(
                    StringConvert.convertStringToBytesForTMC(shopInfo),
                    skSocket
                )
                listenr.loading(device.guid, pluList.size-i,
                    pluList.size)
            }
            Log.i(TAG, "正在同步第" + (i + 1) + "条商品数据")
            delay(500)
        }
        // Shuts down both directions. An IOException is logged, and over is still reported.
        if (skSocket != null) {
            try {
                skSocket.shutdownOutput()
                skSocket.shutdownInput()
            } catch (e: IOException) {
                e.printStackTrace()
                Log.e(TAG, "socket关闭异常 ${e.message}")
            }
        }
        listenr.over(
            device.guid
        )
        Log.i(TAG, "同步完成")
    }

    //荣多条码秤
    suspend fun syncBarcodeScaleOfRongda(
        device: DeviceInstance,
        pluList: List<PluMessageEntity>,
        clear: Int,
        listenr: SyncBarcodeListener
    ){
        // Reports the list size and 1 before the IP check.
        listenr.loading(device.guid,pluList.size,1)
        val ip = device.ipaddress
        // The IP must pass checkIpAddress before any connection is tried. An invalid one reports
        // fail right away.
        if (checkIpAddress(ip)) {
            // A fresh PluManage replaces the shared field and connects on port 5001. connect
            // reports its outcome as a Boolean, not as an exception.
            pluManage = PluManage()
            val isconnect = pluManage.connect(ip, 5001)
            if (isconnect) {
                Log.i(TAG, "连接成功")
                // In clear mode this routine only waits 20 s before writing records.
                if (clear == 1) {
                    L.i(TAG, "正在清除历史数据...")
                    delay(20000)
                }
                var allWritten = true
                for (i in pluList.indices) {
                    val pluinfo = PluInfoBean()
                    pluinfo.pluItemNum = pluList[i].barcode
                    // The barcode type is "2" only when barcodestyle equals "F220W500E520C100"
                    // exactly. Every other style, even one with the same W suffix, gets "69".
                    val stylenum =if ("F220W500E520C100" == device.barcodestyle) "2" else "69"
                    pluinfo.setPluBarcodeType(stylenum)
                    val plu = BarcodeResolver.Resolvestyle(device.barcodename, device.barcodestyle)
                    // The department number comes from the barcode style resolved for this device.
                    pluinfo.setPluDepartment(plu.departmentnum)
                    pluinfo.setPluLlfcode(pluList[i].plu)
                    pluinfo.setPluName(pluList[i].commodityName)
                    // Price is parsed as a float in yuan and sent in cents, rounded: "12.345"
                    // becomes 1234.5 and is sent as "1235". A price that does not parse throws
                    // NumberFormatException, and the item is skipped.
                    try {
                        pluinfo.setPluUnitPrice(
                            Math.round(java.lang.Float.valueOf(pluList[i].price) * 100).toString() + ""
                        )
                        // Type "0" maps to kilograms. Any other value, empty included, maps to
                        // UNIT_PCS_G.
                        pluinfo.setPluWeightUnit(
                            if ("0" == pluList[i].type) {
                                WeightUnitEnum.UNIT_KG
                            } else {
                                WeightUnitEnum.UNIT_PCS_G
                            }
                        )
                        // A shelf life that is not a whole number also throws
                        // NumberFormatException. The catch below then skips the item before
                        // anything is written for it.
                        pluinfo.setPluShelfDays(pluList[i].indate.toInt())
                    } catch (e: NumberFormatException) {
                        Log.e(TAG, "第" + (i + 1) + "条商品数据格式异常 ${e.message}")
                        continue
                    }
                    // A write that returns false gives no progress update, but the loop still
                    // pauses and moves on to the next item.
                    val isok = pluManage.writePluInfo(pluinfo)
                    Log.i(TAG, "pluinfoben: $pluinfo")
                    if (isok) {
                        listenr.loading(device.guid, pluList.size-i,
                            pluList.size)
                    } else {
                        allWritten = false
                    }
                    Log.i(TAG, "正在同步第" + (i + 1) + "条商品数据")
                    delay(500)
                }
                // A write the scale turned down fails this device once the other items are sent.
                if (allWritten) listenr.over(device.guid) else listenr.fail(device.guid)
                Log.i(TAG, "同步完成")
            } else {
                Log.i(TAG, "连接失败")
                listenr.fail(
                    device.guid
                )
            }
        }else{
            Log.i(TAG, "ip未通过校验")
            listenr.fail(
                device.guid
            )
        }
    }

    fun checkIpAddress(ipAddress: String): Boolean {
        val regex =
            "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\$"
        // Pattern.matches needs the whole string to match, so trailing spaces or a port suffix
        // make it fail.
        return Pattern.matches(regex, ipAddress)
    }
    
}
