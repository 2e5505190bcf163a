/*
 * Answers device requests that arrive as JSON strings and replies with ResponseEntity objects,
 * either returned or passed to a MethodResultListener. The requests cover port and Bluetooth
 * discovery, scales, printers, cash boxes, customer displays, barcode-scale sync, print templates
 * and local settings. Device records live in two places that several methods keep in step: the
 * xUtils DbManager table of DeviceInstance rows, mostly scoped by the logged-in user's shop and
 * branch codes, and the DeviceManager map, which also holds the open hardware handles. saveDevice
 * is the shared path that registers a device in that map and then writes its row. The class is a
 * singleton; mContext is set only by getInstance(Context), and local_guid is shared by the
 * barcode-sync callbacks.
 */
package com.LanlaVia.LS.jsBridge;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.LanlaVia.LS.config.ResponseCode;
import com.LanlaVia.LS.config.ServerConstants;
import com.LanlaVia.LS.device.BasePrinter;
import com.LanlaVia.LS.device.BaseScale;
import com.LanlaVia.LS.device.CashBoxLinkType;
import com.LanlaVia.LS.device.DeviceInstance;
import com.LanlaVia.LS.device.DeviceManager;
import com.LanlaVia.LS.device.DeviceType;
import com.LanlaVia.LS.device.PrintLinkType;
import com.LanlaVia.LS.device.SerialPortCustomerShow;
import com.LanlaVia.LS.device.SerialPortPrinter;
import com.LanlaVia.LS.entity.bean.ResponseEntity;
import com.LanlaVia.LS.entity.response.AllSyncScaleBean;
import com.LanlaVia.LS.entity.response.BarcodeStyleEntity;
import com.LanlaVia.LS.entity.response.DeviceConfigBean;
import com.LanlaVia.LS.entity.response.DeviceEntity;
import com.LanlaVia.LS.entity.response.LocalSettingEntity;
import com.LanlaVia.LS.entity.response.PluMessageEntity;
import com.LanlaVia.LS.entity.response.PrinterModel;
import com.LanlaVia.LS.entity.response.SyncScaleVM;
import com.LanlaVia.LS.entity.response.TemplateBqPlusEntity;
import com.LanlaVia.LS.entity.response.UuidEntity;
import com.LanlaVia.LS.entity.response.WeightOSEntity;
import com.LanlaVia.LS.enums.CashBoxEnum;
import com.LanlaVia.LS.enums.PrintModelTypeEnum;
import com.LanlaVia.LS.enums.PrinterTypeEnum;
import com.LanlaVia.LS.enums.ScaleBrandEnum;
import com.LanlaVia.LS.kotlincode.KtCenter;
import com.LanlaVia.LS.kotlincode.SyncScaleTask;
import com.LanlaVia.LS.listener.BarcodeScaleSyncListener;
import com.LanlaVia.LS.listener.MethodResultListener;
import com.LanlaVia.LS.listener.SyncBarcodeListener;
import com.LanlaVia.LS.manager.GPrinterManager;
import com.LanlaVia.LS.manager.LoginUserManager;
import com.LanlaVia.LS.manager.PrinterManager;
import com.LanlaVia.LS.net.HttpCallbackCustom;
import com.LanlaVia.LS.net.HttpHelperCustom;
import com.LanlaVia.LS.presentation.PresentationManager;
import com.LanlaVia.LS.util.BarcodeScale.BarcodeResolver;
import com.LanlaVia.LS.util.BarcodeScale.BarcodeScaleOfBalance;
import com.LanlaVia.LS.util.BarcodeScale.BarcodeScaleOfDingJian;
import com.LanlaVia.LS.util.BarcodeScale.BarcodeScaleOfJijing;
import com.LanlaVia.LS.util.BarcodeScale.BarcodeScaleOfNaikesi;
import com.LanlaVia.LS.util.BarcodeScale.BarcodeScaleOfSigang;
import com.LanlaVia.LS.util.BarcodeScale.BarcodeScaleOfYouSheng;
import com.LanlaVia.LS.util.BarcodeScale.BarcodeScaleoOfDahua;
import com.LanlaVia.LS.util.BarcodeScale.BarcodeScaleoOfRongda;
import com.LanlaVia.LS.util.BarcodeScale.BarcodeStyleLinkMap;
import com.LanlaVia.LS.util.BluetoothPrinter;
import com.LanlaVia.LS.util.DBUtils;
import com.LanlaVia.LS.util.DateFormatUtil;
import com.LanlaVia.LS.util.ExceptionUtils;
import com.LanlaVia.LS.util.NetStateUtil;
import com.LanlaVia.LS.util.PrinterSetter;
import com.LanlaVia.LS.util.SqlBuilder;
import com.LanlaVia.LS.util.StringConvert;
import com.LanlaVia.LS.util.SunMiCashBox;
import com.LanlaVia.LS.util.USBPrinter;
import com.LanlaVia.LS.util.USBPrinterSetter;
import com.LanlaVia.LS.util.WeightScale.WeightListener;
import com.LanlaVia.LS.util.WeightScale.WeightOS2XScaleStable_Ruijian;
import com.LanlaVia.LS.util.WeightScale.WeightOS2XScaleStable_dingjianOS2X;
import com.LanlaVia.LS.util.WeightScale.WeightUtil;
import com.LanlaVia.LS.util.WeightScale.WeightUtil2OS;
import com.LanlaVia.LS.util.WeightScale.WeightUtil3;
import com.LanlaVia.LS.util.WeightScale.WeightUtil4;
import com.LanlaVia.LS.util.WeightScale.WeightUtil5;
import com.LanlaVia.LS.util.WeightScale.WeightUtil6;
import com.LanlaVia.LS.util.WeightScale.WeightUtil8;
import com.LanlaVia.LS.util.WeightScale.WeightUtil9;
import com.LanlaVia.LS.util.WeightScale.WeightUtil_Ttouch;
import com.LanlaVia.LS.util.WeightScale.WeightUtil_dingjian;
import com.LanlaVia.LS.util.WeightScale.WeightUtil_stable_dingjian;
import com.example.mylibrary.utils.GsonUtil;
import com.example.mylibrary.utils.L;
import com.example.mylibrary.utils.MD5;
import com.example.mylibrary.utils.SpUtil;
import com.example.mylibrary.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calnetec.toolkit.Calnetec;
import com.fenrelor.device.CashDrawer;
import com.calvotia.serialPort;
import com.telpo.tps550.api.moneybox.MoneyBox;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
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
 * 处理设备连接相关的jsbridge数据的类
 */

public class DeviceProvider {
    private static final String TAG = DeviceProvider.class.getSimpleName();
    /**
     * Set on every call to getInstance(Context) and read by getLocalSettings, updateLocalSetting
     * and resetLocalSettings. It is static, so the context passed last is the one all users of the
     * singleton see.
     */
    private static Context mContext;
    /**
     * Guid of the barcode scale whose progress the sync listeners currently forward; an empty
     * string means no device has claimed it. The first loading callback sets it, and every over or
     * fail callback clears it again.
     */
    private String local_guid = "";

    /**
     * Private, so the only instance is the one that DeviceProviderHolder builds.
     */
    private DeviceProvider() {

    }

    /**
     * Stores the context in the static field before returning the shared instance, so later calls
     * through the no-argument overload still see that context.
     */
    public static DeviceProvider getInstance(Context context) {
        mContext = context;
        return DeviceProviderHolder.instance;
    }

    /**
     * Returns the same instance without touching mContext. The settings methods that read mContext
     * need the other overload to have run at least once before them.
     */
    public static DeviceProvider getInstance() {
        return DeviceProviderHolder.instance;
    }

    /**
     * Holder class: the runtime initialises it, and so builds the instance, only on first access,
     * and class initialisation makes that creation thread-safe without explicit locking.
     */
    private static class DeviceProviderHolder {
        private static final DeviceProvider instance = new DeviceProvider();
    }

    /**
     * Returns the MD5 of a device UUID kept in the ZL database, moving it there from the public
     * database when needed. There are four cases. If both stores hold one, the public value is
     * used. If only the public store holds one, it is copied into ZL and the public table is
     * emptied. If only ZL holds one, that one is used. If neither does, a random UUID is created
     * and saved to ZL. On a DbException the string reached so far, possibly empty, is hashed and
     * returned.
     */
    public String getDeviceId() {
        DbManager db = DBUtils.getInstance().creatPublicDBManger();
        DbManager zld = DBUtils.getInstance().creatZLDBManger();
        String uuid = "";
        try {
            UuidEntity uuidEntity = db.selector(UuidEntity.class).findFirst();
            UuidEntity zluuidEntity = zld.selector(UuidEntity.class).findFirst();
            if (uuidEntity != null) {
                if (zluuidEntity != null) {
                    uuid = uuidEntity.getUuid();
                } else {
                    uuid = uuidEntity.getUuid();
                    UuidEntity _uuidEntity = new UuidEntity();
                    _uuidEntity.setUuid(uuid);
                    zld.saveOrUpdate(_uuidEntity);
                    db.delete(UuidEntity.class);
                }
            } else {
                if (zluuidEntity != null) {
                    uuid = zluuidEntity.getUuid();
                } else {
                    // First run on this device: the new id is written only to ZL, and later calls
                    // read it back through the zluuidEntity branch above.
                    uuid = UUID.randomUUID().toString();
                    UuidEntity _uuidEntity = new UuidEntity();
                    _uuidEntity.setUuid(uuid);
                    zld.saveOrUpdate(_uuidEntity);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
            ExceptionUtils.capture(TAG, "getDeviceId", "获取设备uuid", 602, e.getMessage(), "获取设备uuid失败", "", "");
        }
        L.i("设备UUID:" + uuid);
        // Callers receive only the hash, never the raw UUID. The same UUID always gives the same
        // hash, so the id stays stable across calls and restarts.
        String uuidMD5 = MD5.parseStrToMd5L32(uuid);
        L.i("设备UUID,MD5:" + uuidMD5);
        return uuidMD5;
    }

    /**
     * Wraps the result of NetStateUtil.getIpAddress in a map under the key info and marks it
     * SUCCESS. The data argument is not read.
     */
    public ResponseEntity getIPAddress(String data, Context context) {
        ResponseEntity entity = new ResponseEntity();
        String msg = NetStateUtil.getIpAddress(context);
        Map<String, String> map = new HashMap<>();
        map.put("info", msg);
        entity.setCode(ResponseCode.SUCCESS);
        entity.setData(map);
        return entity;
    }

    /**
     * Calls NetStateUtil.getMac twice, once for the log line and once for the returned value.
     */
    public String getMacAddress(Context context) {
        L.i(TAG, "getMacAddress" + NetStateUtil.getMac(context));
        return NetStateUtil.getMac(context);
    }

    /**
     * Lists every entry of /dev whose path contains tty and returns a ResponseEntity that has
     * already been serialised to JSON, with the list as data. When listFiles returns null, as it
     * does when /dev cannot be read, the single path /dev/ttyHSL0 is returned instead. An empty
     * but readable directory gives an empty list, not that fallback.
     */
    public String getDevicePortNum() {
        L.i(TAG, "getPort");
        ResponseEntity entity = new ResponseEntity();
        List<String> result = new ArrayList<>();
        String str = "tty";//要搜索的字符串
        File dev = new File("/dev/");
        File[] files = dev.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // The match is against the whole path string; /dev/ttyS1 and /dev/ttyUSB0 both
                // match, and the /dev/ prefix itself holds no tty, so only entry names decide.
                if (files[i].toString().contains(str)) {
                    result.add(files[i].toString());
                }
            }
        } else {
            File file2 = new File("/dev/ttyHSL0");
            result.add(file2.toString());
        }

        Gson gson = new Gson();
        entity.setCode(ResponseCode.SUCCESS);
        entity.setData(result);
        return gson.toJson(entity);
    }

    /**
     * Same /dev scan and fallback as getDevicePortNum, but the ResponseEntity object is returned
     * as is, with the path list under the key list.
     */
    public ResponseEntity getPortName() {
        ResponseEntity entity = new ResponseEntity();
        List<String> result = new ArrayList<>();
        String str = "tty";//要搜索的字符串
        File dev = new File("/dev/");
        File[] files = dev.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].toString().contains(str)) {
                    result.add(files[i].toString());
                }
            }
        } else {
            File file2 = new File("/dev/ttyHSL0");
            result.add(file2.toString());
        }
        Map<String, Object> map = new HashMap<>();
        map.put("list", result);
        entity.setCode(ResponseCode.SUCCESS);
        entity.setData(map);
        return entity;
    }

    /**
     * Same scan again, returning only the bare JSON array of paths, for example
     * ["/dev/ttyS0","/dev/ttyS1"], with no response wrapper around it.
     */
    public String getPort() {
        L.i(TAG, "getPort");
        List<String> result = new ArrayList<>();
        String str = "tty";//要搜索的字符串
        File dev = new File("/dev/");
        File[] files = dev.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].toString().contains(str)) {
                    result.add(files[i].toString());
                }
            }
        } else {
            File file2 = new File("/dev/ttyHSL0");
            result.add(file2.toString());
        }

        Gson gson = new Gson();
        return gson.toJson(result);
    }


    /**
     * 获取USB设备列表
     * type 0、1、2 分别对应 usb、usb_bq、usb_bjq
     *
     * @param mContext
     * @param object
     * @return
     */
    public ResponseEntity getUsbPrinter(String object, Context mContext) {
        // Chooses the USBPrinterSetter printer type from the type field and returns whatever
        // getUsbDevices produces. A missing type, which optString turns into an empty string, or
        // any unknown value falls to the default case and behaves like 0. Only malformed JSON
        // yields a Failed response from this method itself.
        ResponseEntity responseEntity = null;
        try {
            JSONObject job = new JSONObject(object);
            String type = job.optString("type");
            USBPrinterSetter usbSetter = null;
            switch (type) {
                case "0":
                    usbSetter = new USBPrinterSetter(mContext, PrinterTypeEnum.usb);
                    break;
                case "1":
                    usbSetter = new USBPrinterSetter(mContext, PrinterTypeEnum.usb_bq);
                    break;
                case "2":
                    usbSetter = new USBPrinterSetter(mContext, PrinterTypeEnum.usb_bjq);
                    break;
                default:
                    usbSetter = new USBPrinterSetter(mContext, PrinterTypeEnum.usb);
                    break;
            }
            responseEntity = usbSetter.getUsbDevices();
        } catch (JSONException e) {
            e.printStackTrace();
            responseEntity = new ResponseEntity();
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
            return responseEntity;
        }
        return responseEntity;
    }


    public ResponseEntity getBluetoothDevices() {
        // Enables the default adapter if needed and returns the names of bonded devices under the
        // key list. BluetoothAdapter.getDefaultAdapter returns null on hardware without Bluetooth;
        // the NullPointerException that follows is turned into the Failed response by the catch at
        // the end.
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (!adapter.isEnabled()) {
                // enable() only starts switching the radio on and returns at once, so
                // getBondedDevices on the next line can run while the adapter is still turning on.
                adapter.enable();
            }
            Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
            ArrayList<BluetoothDevice> bluetoothDeviceArrayList = new ArrayList<>();
            ArrayList<String> bluetoothNameList = new ArrayList<>();
            // Both printer managers and DeviceManager (which the printer setup reads) get the same
            // device list, in the same order as the names returned, so a name's index can be used
            // to pick the device. When nothing is bonded the lists are left unchanged and an empty
            // list is returned.
            if (null != bondedDevices && bondedDevices.size() > 0) {
                L.i(TAG, "获取到的蓝牙设备bondedDevices：" + bondedDevices + " /n"
                        + "设备数量bondedDevices.size()：" + bondedDevices.size());
                for (BluetoothDevice device : bondedDevices) {
                    bluetoothDeviceArrayList.add(device);
                    // Names come from DateFormatUtil.getDeviceName, and both lists are filled in
                    // the same pass, so name i and device i always refer to the same bonded
                    // device.
                    bluetoothNameList.add(DateFormatUtil.getDeviceName(device));
                }
                PrinterManager.getInstance().setBluetoothDeviceArrayList(bluetoothDeviceArrayList);
                GPrinterManager.getInstance().setBluetoothDeviceArrayList(bluetoothDeviceArrayList);
                DeviceManager.getInstance().setBluetoothDeviceArrayList(bluetoothDeviceArrayList);
            }
            DeviceEntity deviceEntity = new DeviceEntity();
            deviceEntity.setDevices(bluetoothNameList);
            Map<String, Object> arrayListMap = new HashMap<>();
            arrayListMap.put("list", deviceEntity.getDevices());
            responseEntity.setCode(ResponseCode.SUCCESS);
            responseEntity.setData(arrayListMap);
        } catch (Exception e) {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("获取蓝牙设备异常");
        }
        return responseEntity;
    }


    /**
     * Returns DeviceInstance rows of the logged-in shop and branch, ordered by createtime and
     * filtered by the devicetype field of the request. That field holds the All type, a comma list
     * matched with IN, or a single value matched with equality. Any query failure gives a Failed
     * response with a generic message; the data is otherwise a map with the rows under list.
     */
    public ResponseEntity getDeviceList(String object) {
        ResponseEntity responseEntity = new ResponseEntity();
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        Gson gson = GsonUtil.creatSipmleGson();
        DeviceInstance deviceInstance = gson.fromJson(object, DeviceInstance.class);
        try {
            List<DeviceInstance> allDevices = new ArrayList<>();
            // DeviceType.getEnum maps the string to the enum. Only the All value takes this
            // branch, and it assigns findAll's result directly, so a null can reach the list map
            // below, where it is replaced by an empty list.
            if (DeviceType.getEnum(deviceInstance.getDevicetype()) == DeviceType.All) {
                allDevices = dbManager.selector(DeviceInstance.class)
                        .where("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode())
                        .and("branchcode", "=", LoginUserManager.getInstance().getUserEntity().getBranchcode())
                        .orderBy("createtime", true)
                        .findAll();
            } else {
                // The split decides the query form: "3" gives one element and an equality test,
                // while "3,4" gives two elements and an IN test over both values.
                String devicetypes[] = deviceInstance.getDevicetype().split(",");
                if (devicetypes.length > 1) {
                    List<DeviceInstance> deviceInstances = dbManager.selector(DeviceInstance.class)
                            .where("devicetype", "IN", devicetypes)
                            .and("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode())
                            .and("branchcode", "=", LoginUserManager.getInstance().getUserEntity().getBranchcode())
                            .orderBy("createtime", true)
                            .findAll();
                    if (deviceInstances != null) {
                        allDevices.addAll(deviceInstances);
                    }
                } else {
                    List<DeviceInstance> deviceInstances = dbManager.selector(DeviceInstance.class)
                            .where("devicetype", "=", deviceInstance.getDevicetype())
                            .and("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode())
                            .and("branchcode", "=", LoginUserManager.getInstance().getUserEntity().getBranchcode())
                            .orderBy("createtime", true)
                            .findAll();
                    if (deviceInstances != null) {
                        allDevices.addAll(deviceInstances);
                    }
                }
            }
            responseEntity.setCode(ResponseCode.SUCCESS);
            Map<String, Object> arrayListMap = new HashMap<>();
            arrayListMap.put("list", allDevices == null ? new ArrayList<DeviceInstance>() : allDevices);
            responseEntity.setData(arrayListMap);
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("获取设备异常");
        }
        return responseEntity;
    }

    /**
     * Takes a JSON array of filter objects and returns the union of the matching rows as a JSON
     * string. Each filter needs devicetype and may add isopen, usescene, brand and barcodestyle
     * conditions, each used only when non-empty. A filter of the All type replaces everything
     * gathered so far with every row and stops the loop. Unlike getDeviceList these queries are
     * not limited to the current shop and branch, and a row matched by two filters appears twice
     * in the result.
     */
    public String syncDeviceList(String object) {
        L.i(TAG, "syncGetDeviceList" + object);
        ResponseEntity responseEntity = new ResponseEntity();
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        Gson gson = GsonUtil.creatSipmleGson();
        Type type = new TypeToken<Collection<DeviceInstance>>() {
        }.getType();
        List<DeviceInstance> deviceInstance = gson.fromJson(object, type);
        List<DeviceInstance> allDevices = new ArrayList<>();
        for (DeviceInstance instance : deviceInstance) {
            try {
                if (DeviceType.getEnum(instance.getDevicetype()) == DeviceType.All) {
                    allDevices = dbManager.selector(DeviceInstance.class)
                            .findAll();
                    break;
                } else {
                    Selector<DeviceInstance> selector = dbManager.selector(DeviceInstance.class)
                            .where("devicetype", "=", instance.getDevicetype());
                    // Each optional field narrows the query with AND only when present; for
                    // example devicetype "3" with brand "ACS_A" gives devicetype = 3 AND brand =
                    // ACS_A, and the other three conditions are left out.
                    if (!StringUtil.isEmpty(instance.getIsopen())) {
                        selector = selector.and("isopen", "=", instance.getIsopen());
                    }
                    if (!StringUtil.isEmpty(instance.getUsescene())) {
                        selector = selector.and("usescene", "=", instance.getUsescene());
                    }
                    if (!StringUtil.isEmpty(instance.getBrand())) {
                        selector = selector.and("brand", "=", instance.getBrand());
                    }
                    if (!StringUtil.isEmpty(instance.getBarcodestyle())) {
                        selector = selector.and("barcodestyle", "=", instance.getBarcodestyle());
                    }
                    List<DeviceInstance> deviceInstances = selector.findAll();
                    if (null != deviceInstances) {
                        allDevices.addAll(deviceInstances);
                    }
                }
            } catch (Exception e) {
                // A failing filter is logged and skipped, and the loop goes on with the next one;
                // its code and message are set here, but the code is overwritten after the loop.
                L.e(TAG, e.getMessage());
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("获取设备异常");
            }
        }
        // Set unconditionally after the loop, so the returned code is SUCCESS whenever this method
        // returns; a failed filter shows only in the message.
        responseEntity.setCode(ResponseCode.SUCCESS);
        responseEntity.setData(allDevices);

        String entityToJson = GsonUtil.creatSipmleGson().toJson(responseEntity);
        L.i(TAG, entityToJson);
        return entityToJson;
    }

    /**
     * Reads the row straight from the database, scoped to the current shop and branch. A guid with
     * no row still gives SUCCESS, with null as the data; only bad JSON or a DbException gives
     * Failed.
     */
    public ResponseEntity getDeviceByGuid(String _json) {
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            JSONObject obj = new JSONObject(_json);
            DbManager dbManager = DBUtils.getInstance().creatDBManger();
            try {
                DeviceInstance dev = dbManager.selector(DeviceInstance.class).where("guid", "=", obj.optString("guid"))
                        .and("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode())
                        .and("branchcode", "=", LoginUserManager.getInstance().getUserEntity().getBranchcode())
                        .findFirst();
                responseEntity.setCode(ResponseCode.SUCCESS);
                responseEntity.setData(dev);
            } catch (DbException e) {
                L.e(TAG, "getDeviceByGuid:" + e.getMessage());
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg(e.getMessage());
            }
        } catch (JSONException e) {
            L.e(TAG, "getDeviceByGuid:" + e.getMessage());
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
        }

        return responseEntity;
    }

    /**
     * Toggles a device between isopen 1 and 2 in both the database and the DeviceManager instance,
     * then returns all device rows of the shop and branch. The device must already be in
     * DeviceManager; a guid stored only in the database is reported as not found. An isopen of 0,
     * or any value other than 1 and 2, is left as it is and still gives SUCCESS. An empty guid is
     * refused before any lookup.
     */
    public ResponseEntity initDevices(String _json) {
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            JSONObject obj = new JSONObject(_json);
            String guid = obj.optString("guid");
            if (!StringUtil.isEmpty(guid)) {
                L.i(TAG, "操作guid:" + guid);
                DbManager dbManager = DBUtils.getInstance().creatDBManger();
                try {
                    DeviceInstance instance = DeviceManager.getInstance().getDevice(guid);
                    if (instance != null) {
                        switch (instance.getIsopen()) {
                            case "0":
                                break;
                            case "1":
                                // The database is updated before the in-memory instance, so a
                                // DbException here leaves both unchanged and is reported by the
                                // catch below.
                                dbManager.update(DeviceInstance.class, WhereBuilder.b("guid", "=", guid), new KeyValue("isopen", "2"));
                                instance.setIsopen("2");
                                break;
                            case "2":
                                dbManager.update(DeviceInstance.class, WhereBuilder.b("guid", "=", guid), new KeyValue("isopen", "1"));
                                instance.setIsopen("1");
                                break;
                        }
                        // The list is read after the update, so the returned rows already carry
                        // the new isopen value.
                        List<DeviceInstance> deviceInstances = dbManager.selector(DeviceInstance.class)
                                .where("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode())
                                .and("branchcode", "=", LoginUserManager.getInstance().getUserEntity().getBranchcode())
                                .findAll();
                        responseEntity.setCode(ResponseCode.SUCCESS);
                        responseEntity.setData(deviceInstances);
                    } else {
                        responseEntity.setMsg("设备未找到");
                        responseEntity.setCode(ResponseCode.Failed);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                    responseEntity.setMsg("设备启用或禁用Json异常");
                    responseEntity.setCode(ResponseCode.Failed);
                }
            } else {
                responseEntity.setMsg("参数异常");
                responseEntity.setCode(ResponseCode.Failed);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            responseEntity.setMsg("initDevices:" + e.getMessage());
            responseEntity.setCode(ResponseCode.Failed);
        }
        return responseEntity;
    }

    /**
     * Closes the device's open hardware handle, then drops it from DeviceManager and deletes its
     * row. The close step runs only when the guid is registered, and the handle closed depends on
     * the type: the display, a printer of any of the three printer types, or an electronic scale.
     * Removal and deletion run whatever the lookup found, so an unknown guid still returns
     * SUCCESS. The returned list holds every DeviceInstance row, with no shop or branch filter.
     */
    public ResponseEntity delDevice(String _json) {
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            JSONObject obj = new JSONObject(_json);
            String guid = obj.optString("guid");
            DbManager dbManager = DBUtils.getInstance().creatDBManger();
            Map<String, DeviceInstance> deviceInstanceMap = DeviceManager.getInstance().getDeviceMap();

            try {
                // Closing comes first because the handle is reached only through the registered
                // instance; after the remove below it could no longer be found.
                if (DeviceManager.getInstance().getDevice(guid) != null) {
                    if (DeviceType.getEnum(DeviceManager.getInstance().getDevice(guid).getDevicetype()) == DeviceType.Dispiay) {
                        SerialPortCustomerShow show = (SerialPortCustomerShow) DeviceManager.getInstance().getDevice(guid).getCustomShow();
                        if (show != null) {
                            show.close();
                        }
                    } else if ((DeviceType.getEnum(DeviceManager.getInstance().getDevice(guid).getDevicetype()) == DeviceType.Label_Printer) || (
                            DeviceType.getEnum(DeviceManager.getInstance().getDevice(guid).getDevicetype()) == DeviceType.Ticket_Printer) || (
                            DeviceType.getEnum(DeviceManager.getInstance().getDevice(guid).getDevicetype()) == DeviceType.Price_Printer)) {
                        BasePrinter printer = DeviceManager.getInstance().getDevice(guid).getPrinter();
                        if (printer != null) {
                            printer.closeDevice();
                        }
                    } else if (DeviceType.getEnum(DeviceManager.getInstance().getDevice(guid).getDevicetype()) == DeviceType.Electronic_Scale) {
                        BaseScale baseScale = DeviceManager.getInstance().getDevice(guid).getScale();
                        if (baseScale != null) {
                            baseScale.close();
                        }
                    }
                    if (DeviceType.getEnum(DeviceManager.getInstance().getDevice(guid).getDevicetype()) == DeviceType.Barcode_Scale) {
                    }
                }
                deviceInstanceMap.remove(guid);
                dbManager.delete(DeviceInstance.class, WhereBuilder.b("guid", "=", guid));
                List<DeviceInstance> all = dbManager.findAll(DeviceInstance.class);
                responseEntity.setData(all);
                responseEntity.setCode(ResponseCode.SUCCESS);
                responseEntity.setMsg("删除设备成功");
            } catch (DbException e) {
                e.printStackTrace();
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("删除设备失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
        }
        return responseEntity;
    }

    /**
     * 电子秤归零
     *
     * @param _json
     * @return
     */
    public ResponseEntity setScalezero(String _json) {
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            JSONObject obj = new JSONObject(_json);
            String guid = obj.optString("guid");
            DeviceInstance instance = DeviceManager.getInstance().getDevice(guid);
            BaseScale device = instance != null ? instance.getScale() : null;
            if (device != null) {
                device.setScalezero();
                responseEntity.setCode(ResponseCode.SUCCESS);
                responseEntity.setData("啊哈哈哈哈");
            } else {
                responseEntity.setMsg("未找到设备");
                responseEntity.setCode(ResponseCode.Failed);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
        }
        return responseEntity;
    }

    /**
     * 去皮
     *
     * @param _json
     * @return
     */
    public ResponseEntity setScaleTare(String _json) {
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            JSONObject obj = new JSONObject(_json);
            String guid = obj.optString("guid");
            DeviceInstance instance = DeviceManager.getInstance().getDevice(guid);
            BaseScale device = instance != null ? instance.getScale() : null;
            if (device != null) {
                device.setScaleTare();
                responseEntity.setCode(ResponseCode.SUCCESS);
                responseEntity.setData("啊哈哈哈哈");
            } else {
                responseEntity.setMsg("未找到设备");
                responseEntity.setCode(ResponseCode.Failed);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
        }
        return responseEntity;
    }

    /**
     * 新增或着修改电子秤
     *
     * @param param
     * @return
     */
    public ResponseEntity addOrEditScale(String param) {
        ResponseEntity responseEntity = new ResponseEntity();
        responseEntity.setCode(ResponseCode.Failed);
        try {
            Gson gson = GsonUtil.creatSipmleGson();
            DeviceInstance deviceInstance = gson.fromJson(param, DeviceInstance.class);
            if (StringUtil.isEmpty(deviceInstance.getGuid()) && DeviceManager.getInstance().isExist(deviceInstance)) {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("设备已存在，请勿重复添加");
            } else {
                if (!StringUtil.isEmpty(deviceInstance.getPort()) && !StringUtil.isEmpty(deviceInstance.getBrand())) {
                    DBUtils.getInstance().creatDBManger();
                    if (StringUtil.isEmpty(deviceInstance.getGuid())) {
                        deviceInstance.setGuid(UUID.randomUUID().toString());
                        deviceInstance.setCreatetime(String.valueOf(System.currentTimeMillis()));
                    }
                    deviceInstance.setUpdatatime(String.valueOf(System.currentTimeMillis()));
                    BaseScale scale = null;
                    // ScaleBrandEnum.valueOf throws IllegalArgumentException for a brand string
                    // that is not a constant name; the catch below turns that into the connection
                    // failure. Several brands share a singleton, for example ACS_A and XS both use
                    // WeightUtil.getInstance().
                    switch (ScaleBrandEnum.valueOf(deviceInstance.getBrand())) {
                        case ACS_A_YS:
                            scale = WeightUtil3.getInstance();
                            break;
                        case T_Touch:
                            scale = WeightUtil_Ttouch.getInstance();
                            break;
                        case ACS_CAS:
                            scale = WeightUtil4.getInstance();
                            break;
                        case ACS_30:
                            scale = WeightUtil5.getInstance();
                            break;
                        case ACS_A:
                            scale = WeightUtil.getInstance();
                            break;
                        case G360:
                            scale = WeightUtil6.getInstance();
                            break;
                        case XS:
                            scale = WeightUtil.getInstance();
                            break;
                        case ZHIQI:
                            scale = WeightUtil8.getInstance();
                            break;
                        case Digi:
                            scale = WeightUtil9.getInstance();
                            break;
                        case BY:
                            // weightmode "0" selects the first class; any other value, null
                            // included, selects the second, because the literal is the receiver of
                            // equals and never throws.
                            scale = "0".equals(deviceInstance.getWeightmode()) ? WeightUtil_dingjian.getInstance() : WeightUtil_stable_dingjian.getInstance();
                            break;
                        case Aclas:
                            scale = "0".equals(deviceInstance.getWeightmode()) ? WeightUtil_dingjian.getInstance() : WeightUtil_stable_dingjian.getInstance();
                            break;
                        case AclasOS2X:
                            scale = "0".equals(deviceInstance.getWeightmode()) ? WeightUtil2OS.getInstance() : WeightOS2XScaleStable_dingjianOS2X.getInstance();
                            break;
                        case Ruijian:
                            scale = WeightOS2XScaleStable_Ruijian.getInstance();
                            break;
                        default:
                            responseEntity.setCode(ResponseCode.Failed);
                            responseEntity.setMsg("未知品牌电子秤连接失败");
                            break;
                    }
                    if (scale != null) {
                        // Opening and closing at once checks that the port can be opened and
                        // leaves it free. If open throws a SecurityException, the catch at the end
                        // reports the connection failure and nothing is saved.
                        scale.open(deviceInstance);
                        scale.close();
                        responseEntity.setCode(ResponseCode.SUCCESS);
                        responseEntity.setData(deviceInstance.getGuid());
                        responseEntity.setMsg("电子秤连接成功");
                        // isopen is set before saveDevice, so the stored row and the registered
                        // instance both show the scale as enabled.
                        deviceInstance.setIsopen("1");
                        saveDevice(responseEntity, deviceInstance);
                        // saveDevice is what registers the instance in DeviceManager, so this
                        // lookup must come after it. The scale attached here is the one
                        // setScalezero, setScaleTare and closeWeighter reach through the instance.
                        DeviceManager.getInstance().getDevice(deviceInstance.getGuid()).setScale(scale);
                    }
                } else {
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg("电子秤连接失败");
                }
                // Replaces the guid string set on success with a map, so callers read data.guid in
                // every non-duplicate case, failures included. For a new device that failed the
                // port and brand check the guid was never set and is null.
                Map<String, String> data = new HashMap<>();
                data.put("guid", deviceInstance.getGuid());
                responseEntity.setData(data);
            }
        } catch (IllegalArgumentException e) {
            L.e(TAG, "品牌未找到！" + e.getMessage());
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("电子秤连接失败");
        } catch (SecurityException e) {
            L.e(TAG, "串口未找到！" + e.getMessage());
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("电子秤连接失败");
        }
        return responseEntity;
    }

    /**
     * Removes spaces from both strings, multiplies the reading by the multiple and formats the
     * product with one decimal; for example " 1.25" and "2" give 2.5, shown as "2.5", and "0.256"
     * with "1" gives "0.3". Unparsable input returns "0". String.format rounds half-up and uses
     * the default locale's decimal separator.
     */
    public String transformWeight(String weight, String multiple) {
        String finallyWeight;
        try {
            Double theweight = Double.valueOf(weight.replace(" ", "")) * Double.valueOf(multiple.replace(" ", ""));
            finallyWeight = String.format("%.1f", theweight);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
            finallyWeight = "0";
        }

        return finallyWeight;
    }

    /**
     * 获取重量
     *
     * @param object
     */
    public void getWeight(String object, MethodResultListener listener) {
        ResponseEntity entity = new ResponseEntity();
        JSONObject job;
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        String guid = "";
        try {
            job = new JSONObject(object);
            // Bad JSON is only logged; guid stays empty and the query below then runs with an
            // empty guid.
            guid = job.optString("guid", "");
        } catch (JSONException e) {
            e.printStackTrace();
            L.i(TAG, "getWeight:" + e.getMessage());
        }
        try {
            final DeviceInstance device = dbManager.selector(DeviceInstance.class)
                    .where("devicetype", "=", "3")
                    .and("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode())
                    .and("branchcode", "=", LoginUserManager.getInstance().getUserEntity().getBranchcode())
                    .and("guid", "=", guid)
                    .findFirst();
            BaseScale baseScale = null;
            // This brand-to-singleton mapping repeats the one in addOrEditScale; the two must stay
            // in step, or a scale would be read with a different class than the one it was tested
            // with.
            switch (ScaleBrandEnum.valueOf(device.getBrand())) {
                case T_Touch:
                    baseScale = WeightUtil_Ttouch.getInstance();
                    break;
                case ZHIQI:
                    baseScale = WeightUtil8.getInstance();
                    break;
                case XS:
                    baseScale = WeightUtil.getInstance();
                    break;
                case ACS_A:
                    baseScale = WeightUtil.getInstance();
                    break;
                case BY:
                    baseScale = "0".equals(device.getWeightmode()) ? WeightUtil_dingjian.getInstance() : WeightUtil_stable_dingjian.getInstance();
                    break;
                case Aclas:
                    baseScale = "0".equals(device.getWeightmode()) ? WeightUtil_dingjian.getInstance() : WeightUtil_stable_dingjian.getInstance();
                    break;
                case AclasOS2X:
                    baseScale = "0".equals(device.getWeightmode()) ? WeightUtil2OS.getInstance() : WeightOS2XScaleStable_dingjianOS2X.getInstance();
                    break;
                case ACS_A_YS:
                    baseScale = WeightUtil3.getInstance();
                    break;
                case ACS_CAS:
                    baseScale = WeightUtil4.getInstance();
                    break;
                case ACS_30:
                    baseScale = WeightUtil5.getInstance();
                    break;
                case G360:
                    baseScale = WeightUtil6.getInstance();
                    break;
                case Digi:
                    baseScale = WeightUtil9.getInstance();
                    break;
                case Ruijian:
                    baseScale = WeightOS2XScaleStable_Ruijian.getInstance();
                    break;
                // An unlisted brand constant reports failure here and leaves baseScale null, so
                // the open step below is skipped.
                default:
                    entity.setCode(ResponseCode.Failed);
                    entity.setMsg("未知设备型号");
                    listener.result(entity);
                    break;
            }
            if (baseScale != null) {
                // The singleton may still be open from an earlier call or for another device of
                // the same brand; closing first lets the open below start from a closed port with
                // the new listener in place.
                baseScale.close();
                if (!StringUtil.isEmpty(device.getPort())) {
                    baseScale.setListener(new WeightListener() {
                        @Override
                        public void weight(WeightOSEntity weight) {
                            if (weight != null) {
                                // Read at each reading from the row captured at call time. An
                                // empty multiple means 1, so the raw weight is only reformatted to
                                // one decimal.
                                String multiple = device.getMultiple();
                                if (StringUtil.isEmpty(multiple)) {
                                    multiple = "1";
                                }
                                weight.setBrand(device.getBrand());
                                weight.setWeight(transformWeight(weight.getWeight(), multiple));
                                entity.setData(weight);
                                entity.setCode(ResponseCode.SUCCESS);
                                listener.result(entity);
                            }
                        }
                    });
                    // open comes after setListener, so the first reading the scale reports already
                    // has a listener to go to.
                    baseScale.open(device);
                } else {
                    entity.setCode(ResponseCode.Failed);
                    entity.setMsg("电子秤未设置");
                    listener.result(entity);
                }
            }
        } catch (Exception e) {
            entity.setCode(ResponseCode.Failed);
            entity.setMsg("电子秤未设置成功");
            listener.result(entity);
        }
    }

    /**
     * Closes the scale that addOrEditScale attached to the in-memory instance. The instance stays
     * registered, and its isopen is left unchanged in memory and in the database.
     */
    public ResponseEntity closeWeighter(String _json) {
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            JSONObject obj = new JSONObject(_json);
            String guid = obj.optString("guid");
            DeviceInstance deviceInstance = DeviceManager.getInstance().getDevice(guid);
            if (deviceInstance != null && deviceInstance.getScale() != null) {
                deviceInstance.getScale().close();
                responseEntity.setCode(ResponseCode.SUCCESS);
                responseEntity.setData("关闭电子秤");
            } else {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("未找到设备");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
        }
        return responseEntity;
    }

    /**
     * 新增或修改打印机
     *
     * @param param
     */
    public void addOrEditPrinter(String param, Context context, MethodResultListener listener) {
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            Gson gson = GsonUtil.creatSipmleGson();
            final DeviceInstance deviceInstance = gson.fromJson(param, DeviceInstance.class);
            if (deviceInstance != null) {
                if (!StringUtil.isEmpty(deviceInstance.getGuid()) || !DeviceManager.getInstance().isExist(deviceInstance)) {
                    PrinterSetter setter = new PrinterSetter(context);
                    setter.setPrinter(deviceInstance, new MethodResultListener() {
                        @Override
                        public void result(ResponseEntity response) {
                            saveDevice(response, deviceInstance);
                            // Only an instance whose isopen() is true gets the test print, which
                            // goes through the handle returned by getPrinter() for the saved guid.
                            if (deviceInstance.isopen()) {
                                deviceInstance.getPrinter().printTest(deviceInstance.getGuid());
                            }
                            response.setData(new HashMap<String, String>() {{
                                put("guid", deviceInstance.getGuid());
                            }});
                            listener.result(response);
                        }
                    });
                } else {
                    responseEntity.setMsg("设备已存在，请勿重复添加");
                    responseEntity.setCode(ResponseCode.Failed);
                    listener.result(responseEntity);
                }
            } else {
                responseEntity.setMsg("参数错误");
                responseEntity.setCode(ResponseCode.Failed);
                listener.result(responseEntity);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("设置打印机异常");
            listener.result(responseEntity);
        }
    }

    /**
     * 标签打印
     *
     * @param data 含 list
     */
    public ResponseEntity printBq(final String data) {
        ResponseEntity entity = new ResponseEntity();
        try {
            JSONObject obj = new JSONObject(data);
            String list = obj.optString("list");
            if (!StringUtil.isEmpty(list)) {
                L.i(TAG, "printBq list:" + list);
                Gson gson = GsonUtil.creatSipmleGson();
                Type type = new TypeToken<Collection<TemplateBqPlusEntity>>() {
                }.getType();
                List<TemplateBqPlusEntity> templateBqPlusEntityList = gson.fromJson(list, type);
                int successdevicenums = 0;
                int faildevicenums = 0;
                for (TemplateBqPlusEntity t : templateBqPlusEntityList) {
                    String guid = t.getGuid();
                    DeviceInstance printer = DeviceManager.getInstance().getDevice(guid);
                    if (printer != null && printer.isopen()) {
                        // Entries print in list order, one template per entry; two entries with
                        // the same guid print twice on that printer.
                        printer.getPrinter().print(t, guid);
                        entity.setCode(ResponseCode.SUCCESS);
                        entity.setMsg(printer.getDevicename() + "打印成功");
                        successdevicenums++;
                    } else {
                        faildevicenums++;
                    }
                }
                if (faildevicenums > 0 && successdevicenums == 0) {
                    entity.setCode(ResponseCode.Failed);
                    entity.setMsg("请连接标签打印机！");
                }
            } else {
                entity.setCode(ResponseCode.Failed);
                entity.setMsg("参数缺失！");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            entity.setCode(ResponseCode.Failed);
            entity.setMsg(e.getMessage());
        }
        return entity;
    }

    /**
     * 打印小票
     *
     * @param data hashMap  1 guid 2 template
     */
    public synchronized ResponseEntity printTicket(final String data) {
        ResponseEntity entity = new ResponseEntity();
        try {
            JSONObject obj = new JSONObject(data);
            String list = obj.optString("list");
            if (!StringUtil.isEmpty(list)) {
                int successdevicenums = 0;
                int faildevicenums = 0;
                L.i(TAG, "printTicket list:" + list);
                JSONArray printers = new JSONArray(list);
                entity.setCode(ResponseCode.SUCCESS);
                for (int i = 0; i < printers.length(); i++) {
                    JSONObject printer = printers.getJSONObject(i);
                    String guid = printer.optString("guid");
                    String template = printer.optString("template");
                    DeviceInstance printer2 = DeviceManager.getInstance().getDevice(guid);
                    if (printer2 != null && printer2.isopen()) {
                        // printnumber is parsed again on every pass of the loop condition; "2"
                        // prints the template twice. A non-numeric value throws
                        // NumberFormatException, which the JSONException catch does not cover.
                        for (int i2 = 0; i2 < Integer.parseInt(printer2.getPrintnumber()); i2++) {
                            //依次打印
                            DeviceManager.getInstance().getDevice(guid).getPrinter().print(template, guid);
                        }
                        entity.setCode(ResponseCode.SUCCESS);
                        entity.setMsg(printer2.getDevicename() + "打印成功");
                        successdevicenums++;
                    } else {
                        faildevicenums++;
                    }
                }
                if (faildevicenums > 0 && successdevicenums == 0) {
                    entity.setCode(ResponseCode.Failed);
                    entity.setMsg("请连接小票打印机！");
                }
            } else {
                entity.setCode(ResponseCode.Failed);
                entity.setMsg("参数缺失！");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            entity.setCode(ResponseCode.Failed);
            entity.setMsg(e.getMessage());
        }
        return entity;
    }

    /**
     * Registers a cash box after firing it once and reports the result through the listener. A box
     * linked to a ticket printer needs that printer registered and open; the drawer command in
     * order is sent when ordertype is 0 and order is set, and the box is saved even if no command
     * went out. A mainboard box is fired through the brand's own mechanism and saved only on
     * success. A new box without guid is refused when DeviceManager already holds a matching one.
     */
    public void addCashbox(String data, final Context context, MethodResultListener listener) {
        final ResponseEntity responseEntity = new ResponseEntity();
        // Timer(true) runs its task on a daemon thread. The task fires only if the work below
        // lasts more than 5000 ms; then the listener gets the timeout result first and the final
        // result later, both on the same entity object.
        Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("设置钱箱超时");
                listener.result(responseEntity);
            }
        }, 5000);
        try {
            DBUtils.getInstance().creatDBManger();
            Gson gson = GsonUtil.creatSipmleGson();
            DeviceInstance deviceInstance = gson.fromJson(data, DeviceInstance.class);
            if (StringUtil.isEmpty(deviceInstance.getGuid()) && DeviceManager.getInstance().isExist(deviceInstance)) {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("钱箱接入失败，钱箱已经添加");
            } else {
                DeviceInstance printer;
                // CashBoxLinkType.getEnum maps cashboxtype to how the box is driven: through a
                // ticket printer, through a scale, which is refused here, or through the
                // mainboard.
                switch (CashBoxLinkType.getEnum(deviceInstance.getCashboxtype())) {
                    case Ticket_Printer:
                        printer = DeviceManager.getInstance().getDevice(deviceInstance.getCashboxlinkguid());
                        if (printer != null) {
                            if (printer.isopen()) {
                                // The printer handle is cast according to the printer's linktype;
                                // a handle of another class throws ClassCastException, which the
                                // outer catch reports as the generic add failure.
                                switch (PrintLinkType.getEnum(printer.getLinktype())) {
                                    case port:
                                        SerialPortPrinter printer1 = (SerialPortPrinter) printer.getPrinter();
                                        // For a serial printer the order string goes to openBox
                                        // unchanged; the USB and Bluetooth branches convert it
                                        // with hexStringToBytes2 and write the resulting bytes,
                                        // and only when the printer reports itself connected.
                                        if (deviceInstance.getOrdertype().equals("0")) {
                                            if (!StringUtil.isEmpty(deviceInstance.getOrder())) {
                                                printer1.openBox(deviceInstance.getOrder());
                                            }
                                        }
                                        break;
                                    case usb:
                                        USBPrinter printer2 = (USBPrinter) printer.getPrinter();
                                        if (printer2 != null && printer2.isConnected()) {
                                            if (deviceInstance.getOrdertype().equals("0")) {
                                                if (!StringUtil.isEmpty(deviceInstance.getOrder())) {
                                                    byte[] cash = StringConvert.hexStringToBytes2(deviceInstance.getOrder());
                                                    printer2.printByteData(cash);
                                                }
                                            }
                                        }
                                        break;
                                    case bluetooth:
                                        BluetoothPrinter bluetoothPrinter = (BluetoothPrinter) printer.getPrinter();
                                        if (bluetoothPrinter != null && bluetoothPrinter.isConnected()) {
                                            if (deviceInstance.getOrdertype().equals("0")) {
                                                if (!StringUtil.isEmpty(deviceInstance.getOrder())) {
                                                    byte[] cash_data = StringConvert.hexStringToBytes2(deviceInstance.getOrder());
                                                    bluetoothPrinter.printByteData(cash_data);
                                                }
                                            }
                                        }
                                        break;
                                }
                                // A new box gets its guid and createtime here, before saveDevice,
                                // so saveDevice's own guid step is skipped and the guid reaches
                                // the response map.
                                deviceInstance.setIsopen("1");
                                if (StringUtil.isEmpty(deviceInstance.getGuid())) {
                                    deviceInstance.setGuid(UUID.randomUUID().toString());
                                    deviceInstance.setCreatetime(String.valueOf(System.currentTimeMillis()));
                                }
                                deviceInstance.setUpdatatime(String.valueOf(System.currentTimeMillis()));
                                saveDevice(responseEntity, deviceInstance);
                                Map<String, String> data2 = new HashMap<>();
                                data2.put("guid", deviceInstance.getGuid());
                                responseEntity.setData(data2);
                                responseEntity.setCode(ResponseCode.SUCCESS);
                                responseEntity.setMsg("钱箱接入成功");
                            } else {
                                responseEntity.setCode(ResponseCode.Failed);
                                responseEntity.setMsg("钱箱接入的打印机未连接");
                            }
                        } else {
                            responseEntity.setCode(ResponseCode.Failed);
                            responseEntity.setMsg("钱箱接入设备不存在或未保存");
                        }
                        break;
                    case Electronic_Scale:
                        responseEntity.setCode(ResponseCode.Failed);
                        responseEntity.setMsg("android设备暂无此类型");
                        break;
                    case mainboard:
                        // CashBoxEnum.valueOf throws IllegalArgumentException for a brand that is
                        // not a constant name; the outer catch turns that into the generic add
                        // failure.
                        switch (CashBoxEnum.valueOf(deviceInstance.getBrand())) {
                            case G360:
                                try {
                                    Calnetec mCalnetec = Calnetec.create(context.getApplicationContext());
                                    // Enables the GPIO line, drives it high for 100 ms and then
                                    // low again. When gpioEnable returns false the line is not
                                    // touched and the branch reports failure.
                                    boolean status = mCalnetec.gpioEnable(245);
                                    if (status) {
                                        mCalnetec.setGpioValue(245, 1);
                                        Thread.sleep(100);
                                        mCalnetec.setGpioValue(245, 0);
                                        L.i(TAG, "钱箱使能成功");
                                        responseEntity.setMsg("钱箱使能成功");
                                        responseEntity.setCode(ResponseCode.SUCCESS);
                                    } else {
                                        responseEntity.setCode(ResponseCode.Failed);
                                        responseEntity.setMsg("钱箱使能失败");
                                        L.i(TAG, "钱箱使能失败");
                                    }
                                } catch (Exception e) {
                                    responseEntity.setCode(ResponseCode.Failed);
                                    responseEntity.setMsg("G360主板异常");
                                    L.e(TAG, "openBox3Exception" + e.getMessage());
                                }
                                break;
                            case W22:
                                String cmd = "echo 1 > /sys/class/neostra_gpioctl/dev/gpioctl \n";
                                try {
                                    // Writes the echo command to the stdin of a new sh process and
                                    // then closes the stream, which gives the shell end of input
                                    // after the command. Success here means only that the write
                                    // did not throw, not that the command had any effect.
                                    Process mProcess = Runtime.getRuntime().exec("sh");
                                    mProcess.getOutputStream().write(
                                            cmd.getBytes());
                                    mProcess.getOutputStream().flush();
                                    mProcess.getOutputStream().close();
                                    responseEntity.setCode(ResponseCode.SUCCESS);
                                } catch (IOException e) {
                                    responseEntity.setCode(ResponseCode.Failed);
                                    responseEntity.setMsg("w22主板异常");
                                    L.e(TAG, "openBox3Exception" + e.getMessage());
                                }
                                break;
                            case TELPO:
                                // -3 from MoneyBox.open reports low battery.
                                int boxState = MoneyBox.open();
                                if (boxState == -3) {
                                    responseEntity.setMsg("电池电量低,请连接充电器");
                                    responseEntity.setCode(ResponseCode.Failed);
                                }
                                // The box is closed after 100 ms in every case, including the one
                                // flagged above; the success code is set only when open() did not
                                // return that value.
                                try {
                                    Thread.sleep(100);
                                    MoneyBox.close();
                                    if (boxState != -3) {
                                        responseEntity.setCode(ResponseCode.SUCCESS);
                                        responseEntity.setMsg("TELPO开钱箱");
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    responseEntity.setCode(ResponseCode.Failed);
                                    responseEntity.setMsg("TELPO开钱箱异常");
                                    L.e(TAG, "openBox3Exception" + e.getMessage());
                                }
                                break;
                            case BY: {
                                try {
                                    // Catches Throwable, so errors as well as exceptions, such as
                                    // a native library that cannot be loaded, end as a failure
                                    // result instead of leaving the method.
                                    CashDrawer drawer = CashDrawer.newInstance();
                                    drawer.kickOutPin2(100);
                                    responseEntity.setCode(ResponseCode.SUCCESS);
                                    responseEntity.setMsg("宝盈开钱箱正常");
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                    responseEntity.setCode(ResponseCode.Failed);
                                    responseEntity.setMsg("宝盈开钱箱异常");
                                    L.e(TAG, "openBox Exception" + throwable.getMessage());
                                }
                                break;
                            }
                            case T_Touch:
                                // Sends two broadcasts 300 ms apart, the first with cashbox_open
                                // true and the second with false. An InterruptedException from the
                                // sleep is caught only by the outer catch, which reports the
                                // generic add failure.
                                Intent cashbox = new Intent("android.intent.action.CASHBOX");
                                cashbox.putExtra("cashbox_open", true);
                                context.sendBroadcast(cashbox);
                                L.i(TAG, "-----CASHBOX IS ON-----");
                                Thread.sleep(300);

                                Intent cashbox1 = new Intent("android.intent.action.CASHBOX");
                                cashbox1.putExtra("cashbox_open", false);
                                context.sendBroadcast(cashbox1);
                                L.i(TAG, "-----CASHBOX IS OFF-----");
                                responseEntity.setCode(ResponseCode.SUCCESS);
                                responseEntity.setMsg("台衡开钱箱正常");
                                break;
                            case SM:
                                if (SunMiCashBox.getInstance().openCashBox()) {
                                    responseEntity.setCode(ResponseCode.SUCCESS);
                                    responseEntity.setMsg("商米开钱箱正常");
                                } else {
                                    responseEntity.setCode(ResponseCode.Failed);
                                    responseEntity.setMsg("商米开钱箱异常");
                                }
                                break;
                            default:
                                responseEntity.setCode(ResponseCode.Failed);
                                responseEntity.setMsg("未找到对应主板品牌");
                                L.i(TAG, "未找到对应主板品牌");
                                break;
                        }
                        // Mainboard boxes are saved only after their brand branch reported
                        // SUCCESS; a gpioEnable of false, for instance, leaves the box unsaved. A
                        // new guid is assigned here before saveDevice, but this path sets no
                        // createtime.
                        if (responseEntity.getCode() == ResponseCode.SUCCESS) {
                            deviceInstance.setIsopen("1");
                            if (StringUtil.isEmpty(deviceInstance.getGuid())) {
                                deviceInstance.setGuid(UUID.randomUUID().toString());
                            }
                            saveDevice(responseEntity, deviceInstance);
                        }
                        // On success the brand's own message is replaced by one common success
                        // message; on failure the brand's message is kept as it was.
                        responseEntity.setMsg(responseEntity.getCode() == ResponseCode.SUCCESS ? "钱箱接入成功" : responseEntity.getMsg());
                        break;
                    default:
                        responseEntity.setCode(ResponseCode.Failed);
                        responseEntity.setMsg("非法类型");
                        break;
                }
            }
            // Runs after every switch branch unless an exception was thrown, so the data is the
            // guid map even for failures; for a refused new box the guid is null.
            Map<String, String> data2 = new HashMap<>();
            data2.put("guid", deviceInstance.getGuid());
            responseEntity.setData(data2);
        } catch (Exception e) {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("添加钱箱失败");
        }
        // cancel stops the timeout task if it has not fired yet; the final result is delivered
        // whether or not it already did.
        timer.cancel();
        listener.result(responseEntity);
    }

    /**
     * 钱箱
     */
    public ResponseEntity openBox(final Context context) {
        ResponseEntity responseEntity = new ResponseEntity();
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        DeviceInstance deviceInstance = null;
        try {
            deviceInstance = dbManager.selector(DeviceInstance.class)
                    .where("devicetype", "=", "6")
                    .and("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode())
                    .and("branchcode", "=", LoginUserManager.getInstance().getUserEntity().getBranchcode())
                    .findFirst();
            if (deviceInstance == null) {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("未找到钱箱");
                return responseEntity;
            }
        } catch (DbException e) {
            e.printStackTrace();
            L.e(TAG, "开钱箱异常：" + e.getMessage());
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
            return responseEntity;
        }
        // The stored row alone is not enough: an empty guid or a false from isExist ends here with
        // the not-found failure before any hardware is touched.
        if (StringUtil.isEmpty(deviceInstance.getGuid()) || !DeviceManager.getInstance().isExist(deviceInstance)) {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("未找到设备");
            return responseEntity;
        }
        if (deviceInstance.isopen()) {
            DeviceInstance printer;
            switch (CashBoxLinkType.getEnum(deviceInstance.getCashboxtype())) {
                case Ticket_Printer:
                    printer = DeviceManager.getInstance().getDevice(deviceInstance.getCashboxlinkguid());
                    if (printer != null) {
                        switch (PrintLinkType.getEnum(printer.getLinktype())) {
                            case port:
                                SerialPortPrinter printer1 = (SerialPortPrinter) printer.getPrinter();
                                // For a serial printer both conditions are checked together, so a
                                // missing order and an ordertype other than 0 give the same
                                // failure.
                                if (deviceInstance.getOrdertype().equals("0") && !StringUtil.isEmpty(deviceInstance.getOrder())) {
                                    printer1.openBox(deviceInstance.getOrder());
                                    responseEntity.setCode(ResponseCode.SUCCESS);
                                    responseEntity.setData("打开成功");
                                } else {
                                    responseEntity.setCode(ResponseCode.Failed);
                                    responseEntity.setMsg("开启失败");
                                }
                                break;
                            case usb:
                                USBPrinter printer2 = (USBPrinter) printer.getPrinter();
                                if (printer2 == null || !printer2.isConnected()) {
                                    responseEntity.setCode(ResponseCode.Failed);
                                    responseEntity.setMsg("开启失败");
                                } else {
                                    if (deviceInstance.getOrdertype().equals("0")) {
                                        if (!StringUtil.isEmpty(deviceInstance.getOrder())) {
                                            byte[] cash = StringConvert.hexStringToBytes2(deviceInstance.getOrder());
                                            printer2.printByteData(cash);
                                            responseEntity.setCode(ResponseCode.SUCCESS);
                                            responseEntity.setData("打开成功");
                                        } else {
                                            responseEntity.setCode(ResponseCode.Failed);
                                            responseEntity.setMsg("开启失败");
                                        }
                                    } else {
                                        responseEntity.setCode(ResponseCode.Failed);
                                        responseEntity.setMsg("开启失败");
                                    }

                                }
                                break;
                            case bluetooth:
                                BluetoothPrinter bluetoothPrinter = (BluetoothPrinter) printer.getPrinter();
                                if (bluetoothPrinter == null || !bluetoothPrinter.isConnected()) {
                                    responseEntity.setCode(ResponseCode.Failed);
                                    responseEntity.setMsg("开启失败");
                                } else {
                                    if (deviceInstance.getOrdertype().equals("0")) {
                                        if (!StringUtil.isEmpty(deviceInstance.getOrder())) {
                                            byte[] cash_data = StringConvert.hexStringToBytes2(deviceInstance.getOrder());
                                            bluetoothPrinter.printByteData(cash_data);
                                            responseEntity.setCode(ResponseCode.SUCCESS);
                                            responseEntity.setData("打开成功");
                                        } else {
                                            responseEntity.setCode(ResponseCode.Failed);
                                            responseEntity.setMsg("开启失败");
                                        }
                                    } else {
                                        responseEntity.setCode(ResponseCode.Failed);
                                        responseEntity.setMsg("开启失败");
                                    }
                                }
                                break;
                        }
                    } else {
                        responseEntity.setMsg("钱箱不可用");
                        responseEntity.setCode(ResponseCode.Failed);
                    }
                    break;
                case Electronic_Scale:
                    responseEntity.setMsg("暂不支持电子秤");
                    responseEntity.setCode(ResponseCode.Failed);
                    break;
                case mainboard:
                    // Same valueOf lookup as in addCashbox, but nothing in this method catches an
                    // IllegalArgumentException from an unknown brand, so it reaches the caller.
                    switch (CashBoxEnum.valueOf(deviceInstance.getBrand())) {
                        case G360:
                            try {
                                Calnetec mCalnetec = Calnetec.create(context.getApplicationContext());
                                boolean status = mCalnetec.gpioEnable(245);
                                if (status) {
                                    mCalnetec.setGpioValue(245, 1);
                                    Thread.sleep(100);
                                    mCalnetec.setGpioValue(245, 0);
                                    L.i(TAG, "钱箱使能成功");
                                    responseEntity.setMsg("钱箱使能成功");
                                    responseEntity.setCode(ResponseCode.SUCCESS);
                                } else {
                                    responseEntity.setCode(ResponseCode.Failed);
                                    responseEntity.setMsg("钱箱使能失败");
                                    L.i(TAG, "钱箱使能失败");
                                }
                            } catch (InterruptedException e) {
                                responseEntity.setCode(ResponseCode.Failed);
                                responseEntity.setMsg("G360主板异常");
                                L.e(TAG, "openBox3Exception" + e.getMessage());
                            }
                            break;
                        case W22:
                            String cmd = "echo 1 > /sys/class/neostra_gpioctl/dev/gpioctl \n";
                            try {
                                Process mProcess = Runtime.getRuntime().exec("sh");
                                mProcess.getOutputStream().write(
                                        cmd.getBytes());
                                mProcess.getOutputStream().flush();
                                mProcess.getOutputStream().close();
                                responseEntity.setCode(ResponseCode.SUCCESS);
                                responseEntity.setMsg("W22主板异常");
                                L.i(TAG, "W22钱箱开");
                            } catch (IOException e) {
                                responseEntity.setCode(ResponseCode.Failed);
                                responseEntity.setMsg("W22主板异常");
                                L.e(TAG, "openBox3Exception" + e.getMessage());
                            }
                            break;
                        case TELPO:
                            // Same open, 100 ms wait and close sequence as in addCashbox, with the
                            // same check on open()'s return value deciding the code.
                            int boxState = MoneyBox.open();
                            if (boxState == -3) {
                                responseEntity.setCode(ResponseCode.Failed);
                                responseEntity.setMsg("TELPO电池电量低,请连接充电器");
                            }
                            try {
                                Thread.sleep(100);
                                MoneyBox.close();
                                L.i(TAG, "TELPO钱箱开");
                                if (boxState != -3) {
                                    responseEntity.setCode(ResponseCode.SUCCESS);
                                    responseEntity.setMsg("TELPO主板异常");
                                }
                            } catch (InterruptedException e) {
                                responseEntity.setCode(ResponseCode.Failed);
                                responseEntity.setMsg("TELPO主板异常");
                                e.printStackTrace();
                            }
                            break;
                        case BY:
                            try {
                                CashDrawer drawer = CashDrawer.newInstance();
                                drawer.kickOutPin2(100);
                                responseEntity.setCode(ResponseCode.SUCCESS);
                                responseEntity.setMsg("宝盈开钱箱正常");
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                                responseEntity.setCode(ResponseCode.Failed);
                                responseEntity.setMsg("宝盈开钱箱异常");
                                L.e(TAG, "openBox Exception" + throwable.getMessage());
                            }
                            break;
                        case T_Touch:
                            // Unlike addCashbox, this branch catches its own exceptions, so an
                            // interrupted sleep gives a failure result here instead of leaving the
                            // method.
                            try {
                                Intent cashbox = new Intent("android.intent.action.CASHBOX");
                                cashbox.putExtra("cashbox_open", true);
                                context.sendBroadcast(cashbox);
                                L.i(TAG, "-----CASHBOX IS ON-----");
                                Thread.sleep(300);

                                Intent cashbox1 = new Intent("android.intent.action.CASHBOX");
                                cashbox1.putExtra("cashbox_open", false);
                                context.sendBroadcast(cashbox1);
                                L.i(TAG, "-----CASHBOX IS OFF-----");
                                responseEntity.setCode(ResponseCode.SUCCESS);
                                responseEntity.setMsg("台衡开钱箱正常");
                            } catch (Exception e) {
                                responseEntity.setCode(ResponseCode.Failed);
                                responseEntity.setMsg("台衡开钱箱失败");
                            }
                            break;
                        case SM:
                            if (SunMiCashBox.getInstance().openCashBox()) {
                                responseEntity.setCode(ResponseCode.SUCCESS);
                                responseEntity.setMsg("商米开钱箱正常");
                            } else {
                                responseEntity.setMsg("商米开钱箱失败");
                                responseEntity.setCode(ResponseCode.Failed);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
            }
        } else {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("未初始化");
        }
        return responseEntity;
    }

    /**
     * 添加客显
     *
     * @param data
     * @param listener
     */
    public void addCustomerShow(final String data, MethodResultListener listener) {
        Gson gson = GsonUtil.creatSipmleGson();
        final ResponseEntity responseEntity = new ResponseEntity();
        // Same 5000 ms daemon timeout as in addCashbox; if it fires, the listener receives two
        // results on the same entity object.
        Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("设置客显超时");
                listener.result(responseEntity);
            }
        }, 5000);
        try {
            if (!StringUtil.isEmpty(data)) {
                DeviceInstance deviceInstance = gson.fromJson(data, DeviceInstance.class);
                if (deviceInstance != null) {
                    if (!StringUtil.isEmpty(deviceInstance.getGuid()) || !DeviceManager.getInstance().isExist(deviceInstance)) {
                        // A fresh serialPort object is made on every call; the
                        // SerialPortCustomerShow built from it is the handle that customerShow
                        // writes to and delDevice closes.
                        serialPort serial = new serialPort();
                        serial.init();
                        boolean isOpen = serial.Open(deviceInstance.getPort(), Integer.parseInt(deviceInstance.getBaudrate()));
                        if (isOpen) {
                            deviceInstance.setCustomShow(new SerialPortCustomerShow(serial));
                            if (StringUtil.isEmpty(deviceInstance.getGuid())) {
                                deviceInstance.setGuid(UUID.randomUUID().toString());
                                deviceInstance.setShopcode(LoginUserManager.getInstance().getUserEntity().getShopcode());
                                deviceInstance.setBranchcode(LoginUserManager.getInstance().getUserEntity().getBranchcode());
                                deviceInstance.setCreatetime(String.valueOf(System.currentTimeMillis()));
                            }
                            // Runs only after the port opened and the display handle was attached,
                            // and before saveDevice; the hex text is passed together with the
                            // serialPort CMD value.
                            serial.Write("1B40", serial.CMD);
                            Map<String, String> data2 = new HashMap<>();
                            data2.put("guid", deviceInstance.getGuid());
                            responseEntity.setData(data2);
                            responseEntity.setCode(ResponseCode.SUCCESS);
                            responseEntity.setMsg("设置成功");
                            deviceInstance.setIsopen("1");
                            deviceInstance.setUpdatatime(String.valueOf(System.currentTimeMillis()));
                            saveDevice(responseEntity, deviceInstance);
                        } else {
                            responseEntity.setCode(ResponseCode.Failed);
                            responseEntity.setMsg("设置失败");
                        }
                    } else {
                        responseEntity.setCode(ResponseCode.Failed);
                        responseEntity.setMsg("客显接入失败，客显已经添加");
                    }
                } else {
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg("参数格式错误");
                }
            } else {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("参数不能为空");
            }
        } catch (Exception e) {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
            L.e(TAG, e.getMessage());
        }

        timer.cancel();
        listener.result(responseEntity);
    }

    /**
     * Turns an amount into a seven-byte hex string, one byte per character, padded on the left
     * with A. The amount is formatted with two decimals, its point removed, and each character
     * gets a 0 before it; "12.34" becomes "1234", then "AAA1234", then "0A0A0A01020304". Empty
     * text, or a formatted value longer than 8 characters such as "123456.78", gives seven 0A
     * bytes.
     */
    public String textTransformHex(String text) {
        String text_x_hex;
        if (StringUtil.isEmpty(text)) {
            text_x_hex = "0A0A0A0A0A0A0A";
        } else {
            String str = String.format("%.2f", Double.valueOf(text));
            if (str.length() > 8) {
                text_x_hex = "0A0A0A0A0A0A0A";
            } else {
                String strText = "";
                String _text = String.format("%.2f", Double.valueOf(text)).replace(".", "");
                // Pads to seven characters: four digits get three A, and a seven-digit value such
                // as "1234567" from "12345.67" gets none.
                for (int i = 0; i < (7 - _text.length()); i++) {
                    strText += "A";
                }
                StringBuffer hex = new StringBuffer(strText + _text);
                hex = hex.insert(0, "");
                // replace with an empty target inserts 0 before every character and once more at
                // the end, so "A1" becomes "0A010"; the next line drops that last 0.
                text_x_hex = hex.toString().replace("", "0");
                text_x_hex = text_x_hex.substring(0, text_x_hex.length() - 1);
            }
        }
        return text_x_hex;
    }

    /**
     * Builds the prefix 1B5141, then each character of the text as its hex character code, 2E
     * between the integer and fraction parts, and a closing 0D. For example "12.5" gives 1B5141,
     * 31, 32, 2E, 35 and 0D, so "1B514131322E350D". Empty text gives "1B514100000000"; text with
     * two or more points fills neither branch and gives "1B51410D".
     */
    public String textTransformHex2(String text) {
        String text_x_hex;
        if (StringUtil.isEmpty(text)) {
            text_x_hex = "1B514100000000";
        } else {
            // The formatted value is not kept; the call makes non-numeric text throw
            // NumberFormatException, which customerShow, catching only JSONException, passes on to
            // its caller.
            String.format("%.2f", Float.valueOf(text));

            text_x_hex = "1B5141";
            String[] split = text.split("\\.");
            if (split.length == 1) {
                char[] chars = split[0].toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    int c = (int) chars[i];
                    String xx = Integer.toHexString(c);
                    text_x_hex += xx;
                }
            }
            if (split.length == 2) {
                char[] chars = split[0].toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    int c = (int) chars[i];
                    String xx = Integer.toHexString(c);
                    text_x_hex += xx;
                }
                text_x_hex += "2E";
                char[] chars2 = split[1].toCharArray();
                for (int i = 0; i < chars2.length; i++) {
                    int c = (int) chars2[i];
                    String xx = Integer.toHexString(c);
                    text_x_hex += xx;
                }
            }
            text_x_hex += "0D";
        }
        return text_x_hex;
    }

    /**
     * Builds a display command from type and text and writes it to the device's serial display.
     * Type 0 and any unknown type send 0C; types 1 to 4 send a fixed three-byte prefix followed by
     * the formatted text. Brand P_102 gets its own prefixes and textTransformHex, while G360 and
     * every other brand share the textTransformHex2 form. For example type 1, brand G360, text
     * "12.5" sends "1B7331" followed by "1B514131322E350D".
     */
    public ResponseEntity customerShow(String data) {
        ResponseEntity responseEntity = new ResponseEntity();
        responseEntity.setCode(ResponseCode.Failed);
        responseEntity.setMsg("失败");
        try {
            if (!StringUtil.isEmpty(data)) {
                JSONObject json = new JSONObject(data);
                String type = json.optString("type");
                String text = json.optString("text");
                String guid = json.optString("guid");
                DeviceInstance deviceinfo = DeviceManager.getInstance().getDevice(guid);
                // An unknown display gets the preset failure before its brand is read.
                if (deviceinfo == null) {
                    return responseEntity;
                }
                String hexStr;
                switch (type) {
                    case "0":
                        switch (deviceinfo.getBrand()) {
                            case "G360":
                                hexStr = "0C";
                                break;
                            case "P_102":
                                hexStr = "0C";
                                break;
                            default:
                                hexStr = "0C";
                                break;
                        }
                        break;
                    case "1":
                        switch (deviceinfo.getBrand()) {
                            case "G360":
                                hexStr = "1B7331" + textTransformHex2(text);
                                break;
                            case "P_102":
                                hexStr = "1B4111" + textTransformHex(text);
                                break;
                            default:
                                hexStr = "1B7331" + textTransformHex2(text);
                                break;
                        }
                        break;
                    case "2":
                        switch (deviceinfo.getBrand()) {
                            case "G360":
                                hexStr = "1B7334" + textTransformHex2(text);
                                break;
                            case "P_102":
                                hexStr = "1B4118" + textTransformHex(text);
                                break;
                            default:
                                hexStr = "1B7334" + textTransformHex2(text);
                                break;
                        }
                        break;
                    case "3":
                        switch (deviceinfo.getBrand()) {
                            case "G360":
                                hexStr = "1B7332" + textTransformHex2(text);
                                break;
                            case "P_102":
                                hexStr = "1B4112" + textTransformHex(text);
                                break;
                            default:
                                hexStr = "1B7332" + textTransformHex2(text);
                                break;
                        }
                        break;
                    case "4":
                        switch (deviceinfo.getBrand()) {
                            case "G360":
                                hexStr = "1B7333" + textTransformHex2(text);
                                break;
                            case "P_102":
                                hexStr = "1B4114" + textTransformHex(text);
                                break;
                            default:
                                hexStr = "1B7333" + textTransformHex2(text);
                                break;
                        }
                        break;
                    default:
                        hexStr = "0C";
                        break;
                }

                // deviceinfo is already non-null here; what decides the write is isopen() and
                // whether addCustomerShow attached a SerialPortCustomerShow. Otherwise the preset
                // failure is returned.
                if (deviceinfo != null && deviceinfo.isopen()) {
                    SerialPortCustomerShow seiral = (SerialPortCustomerShow) deviceinfo.getCustomShow();
                    if (seiral != null) {
                        Log.v(TAG, "推送客显：" + hexStr);
                        seiral.show(hexStr);
                        responseEntity.setCode(ResponseCode.SUCCESS);
                        responseEntity.setMsg("成功");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            responseEntity.setMsg(e.getMessage());
        }

        return responseEntity;
    }

    /**
     * 条码称设备管理
     *
     * @param param
     * @return
     */
    public ResponseEntity saveBarCodeDevice(String param) {
        ResponseEntity responseEntity = new ResponseEntity();
        DbManager dbManager;
        DeviceInstance deviceInstance;
        try {
            dbManager = DBUtils.getInstance().creatDBManger();
            if (!StringUtil.isEmpty(param)) {
                deviceInstance = GsonUtil.creatSipmleGson().fromJson(param, DeviceInstance.class);
                if (deviceInstance != null) {
                    if (!StringUtil.isEmpty(deviceInstance.getGuid())) {
                        dbManager.selector(DeviceInstance.class).where("guid", "=", deviceInstance.getGuid()).findFirst();
                    }
                    if (!StringUtil.isEmpty(deviceInstance.getGuid()) || !DeviceManager.getInstance().isExist(deviceInstance)) {
                        if (StringUtil.isEmpty(deviceInstance.getGuid())) {
                            deviceInstance.setGuid(UUID.randomUUID().toString());
                            deviceInstance.setCreatetime(String.valueOf(System.currentTimeMillis()));
                        }
                        // The style is added to the shared map before the device is saved, so a
                        // DbException inside saveDevice still leaves the style registered.
                        if(BarcodeResolver.ResolveBarStyle(deviceInstance.getBarcodestyle())){
                            BarcodeStyleLinkMap.INSTANCE.addBarcodestyle(BarcodeResolver.Resolvestyle(deviceInstance.getBarcodename(),deviceInstance.getBarcodestyle()));
                            deviceInstance.setIsopen("1");
                            deviceInstance.setUpdatatime(String.valueOf(System.currentTimeMillis()));
                            saveDevice(responseEntity, deviceInstance);
                            Map<String, String> data2 = new HashMap<>();
                            data2.put("guid", deviceInstance.getGuid());
                            responseEntity.setData(data2);
                            responseEntity.setMsg("条码秤设置成功");
                            responseEntity.setCode(ResponseCode.SUCCESS);
                        }else{
                            responseEntity.setCode(ResponseCode.Failed);
                            responseEntity.setMsg("此标识位已被其他条码占用，请更改！");
                        }

                    } else {
                        responseEntity.setCode(ResponseCode.Failed);
                        responseEntity.setMsg("该IP地址已添加过设备，请检查IP地址");
                    }
                } else {
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg("条码秤设置错误");
                }

            } else {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("条码秤设置参数不能为空");
            }
        } catch (DbException e) {
            L.e(TAG, e.getMessage());
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("条码秤设置异常");
        }
        return responseEntity;
    }

    /**
     * 同步数据到条码称
     *
     * @param ss
     */
    public void syncToBarcodeScale(String ss) {
        L.i(TAG, "syncToBarcodeScale(" + ss + ")");
        Gson gson = GsonUtil.creatSipmleGson();
        Type type = new TypeToken<Collection<SyncScaleVM>>() {
        }.getType();
        List<SyncScaleVM> scaleVMList = gson.fromJson(ss, type);
        final List<String> faildList = new ArrayList<>();
        final DbManager dbManager = DBUtils.getInstance().creatDBManger();
        for (final SyncScaleVM syncScaleVM : scaleVMList) {
            sync(syncScaleVM, new BarcodeScaleSyncListener() {
                @Override
                public void success(boolean res) {
                    //更新设备同步状态
                    try {
                        // The database is updated first and the in-memory instance after it, only
                        // when DeviceManager still holds the guid; a DbException skips the memory
                        // update.
                        dbManager.update(DeviceInstance.class, WhereBuilder.b("guid", "=", syncScaleVM.getGuid()), new KeyValue("isopen",
                                res ? "1" : "0"));
                        DeviceInstance syncedDevice = DeviceManager.getInstance().getDevice(syncScaleVM.getGuid());
                        if (syncedDevice != null) {
                            syncedDevice.setIsopen(res ? "1" : "0");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    if (!res) {
                        faildList.add(syncScaleVM.getGuid());
                    } else {
                        faildList.add(null);
                    }
                    if (faildList.size() == scaleVMList.size()) {
                        ResponseEntity responseEntity = new ResponseEntity();
                        faildList.remove(null);
                        responseEntity.setCode(faildList.size() > 0 ? ResponseCode.Failed : ResponseCode.SUCCESS);
                        responseEntity.setData(faildList);
                    }
                }
            });
        }
    }

    /**
     * Sends PLU records to one or more barcode scales through SyncScaleTask and reports progress
     * and the final outcome to the same listener. checkplu must be present; when it is 1 the list
     * is first checked for empty and repeated PLUs, and either kind stops the sync with a Failed
     * result, errorCode 2002 for repeats. Each guid in the guid array gets its own SyncScaleVM
     * sharing the cleaned list and clean flag. The listener therefore gets several results:
     * progress maps while one device loads, then a summary once every device has finished.
     */
    public void syncToBarcodeScale(String param, final MethodResultListener listener) {
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            JSONObject obj = new JSONObject(param);
            String checkplu = obj.optString("checkplu", "");
            final List<SyncScaleVM> scaleVMLists = new ArrayList<>();
            new ArrayList<>();
            Type type_plu = new TypeToken<Collection<PluMessageEntity>>() {
            }.getType();
            Gson gson = GsonUtil.creatSipmleGson();
            List<PluMessageEntity> pluMsg = gson.fromJson(obj.optString("pluMessageEntityList"), type_plu);

            List<PluMessageEntity> clean_data = new ArrayList<>();
            List<PluMessageEntity> null_data = new ArrayList<>();
            List<PluMessageEntity> faild_data = new ArrayList<>();

            if (!StringUtil.isEmpty(checkplu)) {
                if (checkplu.equals("1")) {
                    //数据去重
                    for (PluMessageEntity entity : pluMsg) {
                        // Empty PLUs are set aside first. Repeats are found with indexOf, so what
                        // counts as the same entry is decided by PluMessageEntity.equals; the
                        // first occurrence stays in clean_data and each later one goes to
                        // faild_data.
                        if (StringUtil.isEmpty(entity.getPlu())) {
                            null_data.add(entity);
                        } else {
                            if (clean_data.indexOf(entity) == -1) {
                                clean_data.add(entity);
                            } else {
                                faild_data.add(entity);
                            }
                        }
                    }
                } else {
                    // Any checkplu other than 1 skips both checks and sends the list exactly as
                    // given.
                    clean_data.addAll(pluMsg);
                }

                if (faild_data.size() > 0) {
                    int i = 0;
                    int faild_num = 0;
                    String faild_rs = "";
                    for (PluMessageEntity obx : faild_data) {
                        // Count is forced to 1, so faild_num equals the number of repeated
                        // entries; three entries that equals() treats as the same give two repeats
                        // and faild_num 2.
                        obx.setCount(1);
                        obx.setNames(obx.getCommodityName());
                        faild_num += obx.getCount();
                        i += 1;
                        // Only the first three repeats are listed in the message; from a fourth
                        // on, a line saying there are more is appended instead.
                        if (i < 4) {
                            faild_rs += "\n" + i + "、PLU=" + obx.getPlu() + "的商品有" + obx.getCount() + "个:" + obx.getNames() + ";";
                        }
                    }
                    if (faild_data.size() > 3) {
                        faild_rs += "\n还有更多...";
                    }
                    String faild_msg = "所选商品存在" + faild_num + "个相同PLU，请剔除重复PLU后再同步！" + "其中，" + faild_rs + "\n会导致相同PLU只能打印出最后同步的商品,是否继续同步条码秤？";
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg(faild_msg);
                    responseEntity.setErrorCode(2002);
                    listener.result(responseEntity);
                } else {
                    if (null_data.size() > 0) {
                        responseEntity.setCode(ResponseCode.Failed);
                        responseEntity.setMsg("同步的商品plu不能为空");
                        listener.result(responseEntity);
                    } else {
                        // clean defaults to 0 when absent, and the same value is given to every
                        // device's VM.
                        int selectAllBill_clean = obj.optInt("clean", 0);
                        JSONArray jsonArray = obj.optJSONArray("guid");
                        if (null != jsonArray) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                SyncScaleVM scaleVM = new SyncScaleVM();
                                scaleVM.setClean(selectAllBill_clean);
                                scaleVM.setGuid(jsonArray.getString(i));
                                // Every VM holds the same clean_data list object, not a copy of
                                // it.
                                scaleVM.setPluMessageEntityList(clean_data);
                                scaleVMLists.add(scaleVM);
                            }
                        }
                        final List<String> failDeviceList = new ArrayList<>();
                        final List<String> successDeviceList = new ArrayList<>();

                        if (null != scaleVMLists && scaleVMLists.size() > 0) {
                            // SyncScaleTask calls back over, fail and loading per guid; these
                            // callbacks share successDeviceList, failDeviceList, responseEntity
                            // and local_guid.
                            SyncScaleTask.getInstance().start(scaleVMLists, new SyncBarcodeListener() {
                                @Override
                                public void over(String guid) {
                                    L.d(TAG, "成功设备:" + guid);
                                    successDeviceList.add(DeviceManager.getInstance().getDevice(guid).getName());
                                    // The summary goes out once the two lists together hold an
                                    // entry for every device, for example after the third over or
                                    // fail with three scales. Its code reflects only the callback
                                    // that finished last, while both name lists go into the
                                    // message built by KtCenter.msgFormat.
                                    if (successDeviceList.size() + failDeviceList.size() == scaleVMLists.size()) {
                                        responseEntity.setCode(ResponseCode.SUCCESS);
                                        responseEntity.setData(new Object());
                                        responseEntity.setMsg(KtCenter.msgFormat(successDeviceList, failDeviceList));
                                        listener.result(responseEntity);
                                    } else if (successDeviceList.size() == scaleVMLists.size()) {
                                        responseEntity.setCode(ResponseCode.SUCCESS);
                                        responseEntity.setData(new Object());
                                        responseEntity.setMsg(KtCenter.msgFormat(successDeviceList, failDeviceList));
                                        listener.result(responseEntity);
                                    }
                                    // Clearing local_guid lets the next device's first loading
                                    // call take over progress reporting.
                                    local_guid = "";
                                }

                                @Override
                                public void fail(String guid) {
                                    L.d(TAG, "失败设备:" + guid);
                                    DeviceInstance failedDevice = DeviceManager.getInstance().getDevice(guid);
                                    // Falls back to the raw guid when the device is no longer
                                    // registered, so this path never adds a null name.
                                    failDeviceList.add(failedDevice == null ? guid : failedDevice.getName());
                                    if (successDeviceList.size() + failDeviceList.size() == scaleVMLists.size()) {
                                        responseEntity.setCode(ResponseCode.Failed);
                                        responseEntity.setData(new Object());
                                        responseEntity.setMsg(KtCenter.msgFormat(successDeviceList, failDeviceList));
                                        listener.result(responseEntity);
                                    } else if (failDeviceList.size() == scaleVMLists.size()) {
                                        responseEntity.setCode(ResponseCode.Failed);
                                        responseEntity.setData(new Object());
                                        responseEntity.setMsg(KtCenter.msgFormat(successDeviceList, failDeviceList));
                                        listener.result(responseEntity);
                                    }
                                    local_guid = "";
                                }

                                @Override
                                public void loading(String guid, int process, int pending) {
                                    L.i(TAG, "guid:" + guid + " | " + process + "/" + pending);
                                    //loading
                                    if (StringUtil.isEmpty(local_guid)) {
                                        local_guid = guid;
                                        HashMap<String, Object> map = new HashMap<>();
                                        map.put("process", process);
                                        map.put("pending", "1");
                                        responseEntity.setCode(ResponseCode.SUCCESS);
                                        responseEntity.setData(map);
                                        listener.result(responseEntity);
                                    } else {
                                        if (local_guid.equals(guid)) {
                                            HashMap<String, Object> map = new HashMap<>();
                                            map.put("process", process);
                                            map.put("pending", "1");
                                            responseEntity.setCode(ResponseCode.SUCCESS);
                                            responseEntity.setData(map);
                                            listener.result(responseEntity);
                                        }
                                    }
                                }
                            });
                        } else {
                            responseEntity.setCode(ResponseCode.Failed);
                            responseEntity.setMsg("未设置条码秤");
                            listener.result(responseEntity);
                        }
                    }
                }
            } else {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("checkplu字段为空");
                listener.result(responseEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
            listener.result(responseEntity);
        }
    }

    /**
     * Exposes the progress-owner guid that the sync callbacks set and clear.
     */
    public String getLocal_guid() {
        return local_guid;
    }

    /**
     * Replaces the progress-owner guid; an empty string lets the next loading callback claim
     * progress reporting.
     */
    public void setLocal_guid(String local_guid) {
        this.local_guid = local_guid;
    }

    /**
     * 条码秤同步-全选
     * @param param 请求参数
     * @param listener 监听器
     */
    public void syncToBarcodeScaleSelectAll(String param, final MethodResultListener listener) {
        AllSyncScaleBean allSyncScaleBean = GsonUtil.creatSipmleGson().fromJson(param, AllSyncScaleBean.class);
        List<String> guids = allSyncScaleBean.getGuid();
        ResponseEntity responseEntity = new ResponseEntity();
        List<SyncScaleVM> syncScaleVmList = new ArrayList<>();
        new ArrayList<>();
        List<PluMessageEntity> pluMessageEntityList = new ArrayList<>();
        if (allSyncScaleBean != null && guids != null && guids.size() > 0) {
            DbManager dbManager = DBUtils.getInstance().creatDBManger();
            String categoryCode = "";
            String categorycode = null;
            if (!StringUtil.isEmpty(allSyncScaleBean.getCategorycode())) {
                // level picks the category column to compare: 1 to 4 select category1code to
                // category4code, and any other level adds no category filter even when a code is
                // given.
                switch (Integer.valueOf(allSyncScaleBean.getLevel())) {
                    case 1:
                        categoryCode = "AND sku.category1code = ?";
                        categorycode = allSyncScaleBean.getCategorycode();
                        break;
                    case 2:
                        categoryCode = "AND sku.category2code = ?";
                        categorycode = allSyncScaleBean.getCategorycode();
                        break;
                    case 3:
                        categoryCode = "AND sku.category3code = ?";
                        categorycode = allSyncScaleBean.getCategorycode();
                        break;
                    case 4:
                        categoryCode = "AND sku.category4code = ?";
                        categorycode = allSyncScaleBean.getCategorycode();
                        break;
                    default:
                        break;
                }
            }
            String shopCode = LoginUserManager.getInstance().getUserEntity().getShopcode();
            String shopName = LoginUserManager.getInstance().getUserEntity().getShopname();
            String branchCode = LoginUserManager.getInstance().getUserEntity().getBranchcode();
            // One pattern for all five LIKE tests; a keyword of "milk" gives %milk%, matching it
            // anywhere in the name, mnemonic, PLU, barcode or SPU code.
            String keywordPattern = "%" + allSyncScaleBean.getKeyword() + "%";
            // sku.commoditystatus = '0','正常' sku.updownstatus=1 '上架'
            String sql = SqlBuilder.creat()
                    .select("sku.uid", "spu.commodityname", "sku.plu", "sku.saleprice", "spu.validtime", "spu.pricing",
                            "sku.barcode", "spu.categorycode", "COUNT(sku.plu) as count", "GROUP_CONCAT(sku.commodityname)")
                    .from("SKUEntity AS sku")
                    .leftJoin("SPUEntity AS spu").on("sku.spucode = spu.spucode")
                    .and("spu.shopcode", "=", shopCode).and("spu.branchcode", "=", branchCode)
                    .and("spu.commoditystatus", "=", "0").and("spu.updownstatus", "=", "1")
                    .where("sku.shopcode", "=", shopCode).and("sku.branchcode", "=", branchCode)
                    .and("sku.commoditystatus", "=", "0").and("sku.updownstatus", "=", "1")
                    .and("sku.commodityclassify", "!=", "3").and("sku.plu", "!=", "")
                    .andOr("sku.pricing=1", "sku.pricing = 2")
                    .sqlOther(categoryCode)
                    .andOr("sku.commodityname LIKE ?", "sku.mnemonic LIKE ?",
                            "sku.plu LIKE ?", "sku.barcode LIKE ?",
                            "sku.spucode LIKE ?")
                    .groupBy("sku.plu").orderBy("count", true)
                    .build();
            List<PluMessageEntity> faild_data = new ArrayList<>();
            List<PluMessageEntity> null_data = new ArrayList<>();
            new ArrayList<>();
            try {
                SqlInfo sqlInfo = new SqlInfo(sql);
                // Bind arguments follow the order of the ? marks in the SQL: the category mark
                // comes from sqlOther before the LIKE group, so it is added first, then the same
                // keyword pattern five times.
                if (categorycode != null) {
                    sqlInfo.addBindArg(new KeyValue("categorycode", categorycode));
                }
                for (int k = 0; k < 5; k++) {
                    sqlInfo.addBindArg(new KeyValue("keyword", keywordPattern));
                }
                Cursor cursor = dbManager.execQuery(sqlInfo);
                while (cursor.moveToNext()) {
                    // Rows with an empty pricing column are skipped. pricing 1 becomes type "0"
                    // and any other value type "1"; an empty validtime becomes an indate of "0".
                    if (!StringUtil.isEmpty(cursor.getString(5))) {
                        PluMessageEntity pluMessageEntity = new PluMessageEntity();
                        pluMessageEntity.setUid(cursor.getString(0));
                        pluMessageEntity.setCommodityName(cursor.getString(1));
                        pluMessageEntity.setPlu(cursor.getString(2));
                        pluMessageEntity.setPrice(cursor.getString(3));
                        pluMessageEntity.setIndate(StringUtil.isEmpty(cursor.getString(4)) ? "0" : cursor.getString(4));
                        pluMessageEntity.setType(cursor.getString(5).equals("1") ? "0" : "1");
                        pluMessageEntity.setBarcode(cursor.getString(6));
                        pluMessageEntity.setCommodityCode(cursor.getString(7));
                        // Column 8 is COUNT(sku.plu) from the GROUP BY, read as a short. A value
                        // above 1 means several SKUs share this PLU, and column 9 then lists their
                        // names for the message.
                        pluMessageEntity.setCount(cursor.getShort(8));
                        pluMessageEntity.setTare("0");
                        pluMessageEntity.setShopCode(shopCode);
                        pluMessageEntity.setShopName(shopName);
                        pluMessageEntityList.add(pluMessageEntity);
                        if (allSyncScaleBean.getCheckplu().equals("1")) {
                            if (pluMessageEntity.getCount() > 1) {
                                pluMessageEntity.setNames(cursor.getString(9));
                                faild_data.add(pluMessageEntity);
                            }
                            if (StringUtil.isEmpty(pluMessageEntity.getPlu())) {
                                null_data.add(pluMessageEntity);
                            }
                        }
                    }
                }
                if (faild_data.size() > 0) {
                    int i = 0;
                    int faild_num = 0;
                    String faild_rs = "";
                    new StringBuffer();
                    for (PluMessageEntity obx : faild_data) {
                        // Here faild_num adds the real counts, so two shared PLUs with 2 and 3
                        // SKUs give 5, whereas the request overload counts repeats.
                        faild_num += obx.getCount();
                        i += 1;
                        if (i < 4) {
                            faild_rs += "\n" + i + "、PLU=" + obx.getPlu() + "的商品有" + obx.getCount() + "个:" + obx.getNames() + ";";
                        }
                    }
                    if (faild_data.size() > 3) {
                        faild_rs += "\n还有更多...";
                    }
                    String faild_msg = "所选商品存在" + faild_num + "个相同PLU，请剔除重复PLU后再同步！" + "其中，" + faild_rs + "\n会导致相同PLU只能打印出最后同步的商品,是否继续同步条码秤？";
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg(faild_msg);
                    responseEntity.setErrorCode(2002);
                    listener.result(responseEntity);
                    return;
                } else {
                    if (null_data.size() > 0) {
                        responseEntity.setCode(ResponseCode.Failed);
                        responseEntity.setMsg("同步的商品plu不能为空");
                        listener.result(responseEntity);
                        return;
                    }
                }
            } catch (DbException e) {
                L.i(TAG, "全选查询商品异常");
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("商品数据查询异常，同步失败");
                listener.result(responseEntity);
                return;
            }
            // Reached only when the checks passed or were switched off; an empty list means no row
            // matched the filters.
            if (null != pluMessageEntityList && pluMessageEntityList.size() == 0) {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("同步失败，未查询到商品！");
                responseEntity.setErrorCode(2001);
                listener.result(responseEntity);
                return;
            }
            // Every device gets its own VM, with the clean flag parsed from the bean, but all
            // share the same PLU list object.
            for (String guid : guids) {
                SyncScaleVM scaleVM = new SyncScaleVM();
                scaleVM.setClean(Integer.valueOf(allSyncScaleBean.getClean()));
                scaleVM.setGuid(guid);
                scaleVM.setPluMessageEntityList(pluMessageEntityList);
                syncScaleVmList.add(scaleVM);
            }
        }
        final List<String> failDeviceList = new ArrayList<>();
        final List<String> successDeviceList = new ArrayList<>();
        // When the bean held no guids, syncScaleVmList is still empty here and the no-scale
        // failure is reported.
        if (null != syncScaleVmList && syncScaleVmList.size() > 0) {
            // The callbacks work as in the other overload: names collected per outcome, a summary
            // once every device has reported, and progress forwarded only for the device holding
            // local_guid.
            SyncScaleTask.getInstance().start(syncScaleVmList, new SyncBarcodeListener() {
                @Override
                public void over(String guid) {

                    L.d(TAG, "成功设备:" + guid);
                    successDeviceList.add(DeviceManager.getInstance().getDevice(guid).getName());
                    if (successDeviceList.size() + failDeviceList.size() == syncScaleVmList.size()) {
                        responseEntity.setCode(ResponseCode.SUCCESS);
                        responseEntity.setData(new Object());
                        responseEntity.setMsg(KtCenter.msgFormat(successDeviceList, failDeviceList));
                        listener.result(responseEntity);
                    } else if (successDeviceList.size() == syncScaleVmList.size()) {
                        responseEntity.setCode(ResponseCode.SUCCESS);
                        responseEntity.setData(new Object());
                        responseEntity.setMsg(KtCenter.msgFormat(successDeviceList, failDeviceList));
                        listener.result(responseEntity);
                    }
                    local_guid = "";
                }

                @Override
                public void fail(String guid) {
                    L.d(TAG, "失败设备:" + guid);
                    failDeviceList.add(DeviceManager.getInstance().getDevice(guid).getName());
                    if (successDeviceList.size() + failDeviceList.size() == syncScaleVmList.size()) {
                        responseEntity.setCode(ResponseCode.Failed);
                        responseEntity.setData(new Object());
                        responseEntity.setMsg(KtCenter.msgFormat(successDeviceList, failDeviceList));
                        listener.result(responseEntity);
                    } else if (failDeviceList.size() == syncScaleVmList.size()) {
                        responseEntity.setCode(ResponseCode.Failed);
                        responseEntity.setData(new Object());
                        responseEntity.setMsg(KtCenter.msgFormat(successDeviceList, failDeviceList));
                        listener.result(responseEntity);
                    }
                    local_guid = "";
                }

                @Override
                public void loading(String guid, int process, int pending) {
                    L.i(TAG, "guid:" + guid + " | " + process + "/" + pending);
                    //loading
                    if (StringUtil.isEmpty(local_guid)) {
                        local_guid = guid;
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("process", process);
                        map.put("pending", "1");
                        responseEntity.setCode(ResponseCode.SUCCESS);
                        responseEntity.setData(map);
                        listener.result(responseEntity);
                    } else if (local_guid.equals(guid)) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("process", process);
                        map.put("pending", "1");
                        responseEntity.setCode(ResponseCode.SUCCESS);
                        responseEntity.setData(map);
                        listener.result(responseEntity);
                    }
                }
            });
        } else {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("未设置条码秤");
            listener.result(responseEntity);
        }
    }

    /**
     * Joins commodity names with 、. With flag true at most three are kept and ... is appended: A,
     * B, C, D give "A、B、C..." with flag true and "A、B、C、D" with false. The last separator is cut
     * with substring, so an empty list throws StringIndexOutOfBoundsException.
     */
    public String beanToStringMsg(List<PluMessageEntity> arr, boolean flag) {
        StringBuffer stb = new StringBuffer();
        for (int i = 0; i < arr.size(); i++) {
            if (i > 2 && flag) {
                return stb.substring(0, stb.length() - 1) + "...";
            }
            stb.append(arr.get(i).getCommodityName());
            stb.append("、");
        }
        return stb.toString().substring(0, stb.length() - 1);
    }

    /**
     * 同步到条码秤
     *
     * @param syncScaleVM
     */
    private void sync(final SyncScaleVM syncScaleVM, BarcodeScaleSyncListener listener) {
        DeviceInstance printer = DeviceManager.getInstance().getDevice(syncScaleVM.getGuid());
        if (printer != null) {
            syncScaleVM.setDevice(printer);
            switch (ScaleBrandEnum.valueOf(printer.getBrand())) {
                case ACS_TM_dahua:
                    BarcodeScaleoOfDahua.syncCommoditytoBarcodeScale_dahua(syncScaleVM, listener);
                    break;
                case ACS_TM_jijing:
                    BarcodeScaleOfJijing.syncCommoditytoBarcodeScale_jijing(syncScaleVM, listener);
                    break;
                case ACS_TM_dingjian:
                    BarcodeScaleOfDingJian.syncCommoditytoBarcodeScale_dingjian(syncScaleVM, listener);
                    break;
                case ACS_TM_yousheng:
                    BarcodeScaleOfYouSheng.syncCommoditytoBarcodeScale_yousheng(syncScaleVM, listener);
                    break;
                case ACS_TM_bolunsi:
                    BarcodeScaleOfBalance.syncCommoditytoBarcodeScale_balance(syncScaleVM, listener);
                    break;
                case ACS_TM_sigang:
                    BarcodeScaleOfSigang.syncCommoditytoBarcodeScale_sigang(syncScaleVM, listener);
                    break;
                case ACS_TM_naikesi:
                    BarcodeScaleOfNaikesi.syncCommoditytoBarcodeScale_naikesi(syncScaleVM, listener);
                    break;
                case ACS_TM_RLSscale:
                    BarcodeScaleoOfRongda.syncCommoditytoBarcodeScale_rongda(syncScaleVM, listener);
                    break;
                default:
                    listener.success(false);
            }
        } else {
            listener.success(false);
        }
    }

    /**
     * Shared save path: registers the instance in DeviceManager, stamps the current shop, branch
     * and update time, and writes it with saveOrUpdate. An instance without guid gets one, with
     * createtime, only when the response is already SUCCESS; otherwise nothing is registered or
     * saved. A DbException turns the response into Failed, but the instance stays registered in
     * memory because that step came first.
     */
    private void saveDevice(ResponseEntity responseEntity, DeviceInstance deviceInstance) {
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        if (StringUtil.isEmpty(deviceInstance.getGuid())) {
            if (responseEntity.getCode() == ResponseCode.SUCCESS) {
                deviceInstance.setGuid(UUID.randomUUID().toString());
                deviceInstance.setCreatetime(String.valueOf(System.currentTimeMillis()));
            } else {
                return;
            }
        }

        // Registration comes before the database write, so callers such as addOrEditScale can
        // fetch the instance from DeviceManager as soon as this returns.
        DeviceManager.getInstance().addDevice(deviceInstance);

        try {
            deviceInstance.setBranchcode(LoginUserManager.getInstance().getUserEntity().getBranchcode());
            deviceInstance.setShopcode(LoginUserManager.getInstance().getUserEntity().getShopcode());
            deviceInstance.setUpdatatime(String.valueOf(System.currentTimeMillis()));
            dbManager.saveOrUpdate(deviceInstance);
        } catch (DbException e) {
            e.printStackTrace();
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("设备保存失败:" + e.getMessage());
        }
    }


    /*--------------------小票模板打印start--------------*/

    /**
     * 打印机模板新增（包含标签）
     *
     * @param param
     * @return
     */
    public ResponseEntity addOrEditPrintModel(String param) {
        ResponseEntity responseEntity = new ResponseEntity();
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        PrinterModel printerModel = GsonUtil.creatSipmleGson().fromJson(param, PrinterModel.class);
        printerModel.setShopcode(LoginUserManager.getInstance().getUserEntity().getShopcode());
        printerModel.setBranchcode(LoginUserManager.getInstance().getUserEntity().getBranchcode());
        PrinterModel printerModel2;
        if (StringUtil.isEmpty(printerModel.getGuid())) {
            printerModel.setCreatetime(String.valueOf(System.currentTimeMillis()));
            printerModel.setGuid(UUID.randomUUID().toString());
            try {
                List<PrinterModel> printerModels = dbManager.selector(PrinterModel.class)
                        .where("modeltype", "=", printerModel.getModeltype())
                        .and("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode())
                        .findAll();
                // When findAll gives null the cap is skipped, and the same save paths run in the
                // else branch below.
                if (printerModels != null) {
                    switch (PrintModelTypeEnum.getEnum(printerModel.getModeltype())) {
                        case YBZBQ:
                        case BJQ:
                        case DDBQ:
                        case SPBQ:
                            // Checked before inserting: with 19 existing label templates of the
                            // type a new one is accepted, making 20; with 20 it is refused with
                            // the limit message.
                            if (printerModels.size() < 20) {
                                if (printerModel.getStatus().equals("1")) {
                                    dbManager.update(PrinterModel.class,
                                            WhereBuilder.b("status", "=", "1").and("modeltype", "=", printerModel.getModeltype())
                                                    .and("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode()),
                                            new KeyValue("status", "0"));

                                }
                                //分别对应条码秤核心逻辑增加
                                if (PrintModelTypeEnum.getEnum(printerModel.getModeltype()) == PrintModelTypeEnum.YBZBQ) {
                                    // For YBZBQ the style check decides whether the row is saved
                                    // at all; the style is registered after the row is written.
                                    if(BarcodeResolver.ResolveBarStyle(printerModel.getBarcodestyle())) {
                                        dbManager.saveOrUpdate(printerModel);
                                        BarcodeStyleLinkMap.INSTANCE.addBarcodestyle(BarcodeResolver.Resolvestyle(printerModel.getBarcodestyle(), printerModel.getBarcodestyle()));
                                        responseEntity.setCode(ResponseCode.SUCCESS);
                                        Map<String, String> data2 = new HashMap<>();
                                        data2.put("guid", printerModel.getGuid());
                                        responseEntity.setData(data2);
                                    }else{
                                        responseEntity.setCode(ResponseCode.Failed);
                                        responseEntity.setMsg("此标识位已被其他条码占用，请更改！");
                                    }
                                } else {
                                    dbManager.saveOrUpdate(printerModel);
                                    responseEntity.setCode(ResponseCode.SUCCESS);
                                    Map<String, String> data2 = new HashMap<>();
                                    data2.put("guid", printerModel.getGuid());
                                    responseEntity.setData(data2);
                                }
                            } else {
                                responseEntity.setCode(ResponseCode.Failed);
                                responseEntity.setMsg("模板数量已达上限");
                            }
                            break;
                        default:
                            // Non-label types use the same steps with a cap of 3, and skip the
                            // style check.
                            if (printerModels.size() < 3) {
                                if (printerModel.getStatus().equals("1")) {
                                    dbManager.update(PrinterModel.class,
                                            WhereBuilder.b("status", "=", "1").and("modeltype", "=", printerModel.getModeltype())
                                                    .and("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode()),
                                            new KeyValue("status", "0"));

                                }
                                dbManager.saveOrUpdate(printerModel);
                                responseEntity.setCode(ResponseCode.SUCCESS);
                                Map<String, String> data2 = new HashMap<>();
                                data2.put("guid", printerModel.getGuid());
                                responseEntity.setData(data2);
                            } else {
                                responseEntity.setCode(ResponseCode.Failed);
                                responseEntity.setMsg("模板数量已达上限");
                            }
                            break;
                    }
                } else {
                    //分别对应条码秤核心逻辑增加
                    if (PrintModelTypeEnum.getEnum(printerModel.getModeltype()) == PrintModelTypeEnum.YBZBQ) {
                        if(BarcodeResolver.ResolveBarStyle(printerModel.getBarcodestyle())){
                            dbManager.saveOrUpdate(printerModel);
                            BarcodeStyleLinkMap.INSTANCE.addBarcodestyle(BarcodeResolver.Resolvestyle(printerModel.getBarcodestyle(), printerModel.getBarcodestyle()));
                            responseEntity.setCode(ResponseCode.SUCCESS);
                            Map<String, String> data2 = new HashMap<>();
                            data2.put("guid", printerModel.getGuid());
                            responseEntity.setData(data2);
                        }else{
                            responseEntity.setCode(ResponseCode.Failed);
                            responseEntity.setMsg("此标识位已被其他条码占用，请更改！");
                        }
                    } else {
                        dbManager.saveOrUpdate(printerModel);
                        responseEntity.setCode(ResponseCode.SUCCESS);
                        Map<String, String> data2 = new HashMap<>();
                        data2.put("guid", printerModel.getGuid());
                        responseEntity.setData(data2);
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
                responseEntity.setMsg(e.getMessage());
                responseEntity.setCode(ResponseCode.Failed);
            }
        } else {
            try {
                // Edit path: the stored row supplies the original createtime, so an edit keeps the
                // creation time the template was first saved with.
                printerModel2 = dbManager.selector(PrinterModel.class)
                        .where("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode())
                        .and("modeltype", "=", printerModel.getModeltype())
                        .and("guid", "=", printerModel.getGuid())
                        .findFirst();
                printerModel.setCreatetime(printerModel2.getCreatetime());

                if (printerModel.getStatus().equals("1")) {
                    dbManager.update(PrinterModel.class,
                            WhereBuilder.b("status", "=", "1").and("modeltype", "=", printerModel.getModeltype())
                                    .and("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode()),
                            new KeyValue("status", "0"));
                }

                //分别对应条码秤核心逻辑修改
                if (PrintModelTypeEnum.getEnum(printerModel.getModeltype()) == PrintModelTypeEnum.YBZBQ) {
                    // The old style is taken out of the map before the new one is checked and put
                    // back if the check fails, so a refused edit leaves the map and the stored row
                    // as they were.
                    BarcodeStyleEntity oldStyle = BarcodeStyleLinkMap.INSTANCE.getBarcodeStyle(printerModel2.getBarcodestyle());
                    BarcodeStyleLinkMap.INSTANCE.DeleteBarStyle(printerModel2.getBarcodestyle());
                    if (BarcodeResolver.ResolveBarStyle(printerModel.getBarcodestyle())){
                        BarcodeStyleLinkMap.INSTANCE.addBarcodestyle(BarcodeResolver.Resolvestyle(printerModel.getBarcodestyle(), printerModel.getBarcodestyle()));
                        dbManager.saveOrUpdate(printerModel);
                        responseEntity.setCode(ResponseCode.SUCCESS);
                        Map<String, String> data2 = new HashMap<>();
                        data2.put("guid", printerModel.getGuid());
                        responseEntity.setData(data2);
                    }else{
                        if (oldStyle != null) BarcodeStyleLinkMap.INSTANCE.addBarcodestyle(oldStyle);
                        responseEntity.setCode(ResponseCode.Failed);
                        responseEntity.setMsg("此标识位已被其他条码占用，请更改！");
                    }
                } else {

                    dbManager.saveOrUpdate(printerModel);
                    responseEntity.setCode(ResponseCode.SUCCESS);
                    Map<String, String> data2 = new HashMap<>();
                    data2.put("guid", printerModel.getGuid());
                    responseEntity.setData(data2);

                }
            } catch (DbException e) {
                e.printStackTrace();
                responseEntity.setMsg(e.getMessage());
                responseEntity.setCode(ResponseCode.Failed);

            }
        }

        return responseEntity;
    }

    /**
     * 打印机模板初始化（包含标签）
     *
     * @param param
     * @return
     */
    public ResponseEntity initPrintModel(String param) {
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            String guid = new JSONObject(param).optString("guid");
            if (!StringUtil.isEmpty(guid)) {
                DbManager dbManager = DBUtils.getInstance().creatDBManger();
                PrinterModel printerModel = dbManager.selector(PrinterModel.class)
                        .where("guid", "=", guid)
                        .and("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode())
                        .findFirst();
                if (printerModel != null) {
                    //启用此模板时，其他的全部停用
                    if (printerModel.getStatus().equals("0")) {
                        dbManager.update(PrinterModel.class,
                                WhereBuilder.b("status", "=", "1").and("modeltype", "=", printerModel.getModeltype())
                                        .and("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode()),
                                new KeyValue("status", "0"));
                    }
                    printerModel.setStatus(printerModel.getStatus().equals("0") ? "1" : "0");
                    dbManager.saveOrUpdate(printerModel);

                    responseEntity.setCode(ResponseCode.SUCCESS);
                    responseEntity.setData(printerModel.getStatus());
                } else {
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg("模板未找到");
                }
            } else {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("guid字段未传");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
        } catch (DbException e) {
            e.printStackTrace();
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
        }

        return responseEntity;
    }

    /**
     * 打印机模板查询（包含标签）
     *
     * @param param
     * @return
     */
    public ResponseEntity getPrintModelList(String param) {
        ResponseEntity responseEntity = new ResponseEntity();
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        try {
            JSONObject obj = new JSONObject(param);
            String modeltype = obj.optString("modeltype");
            String status = obj.optString("status");

            Selector<PrinterModel> selector = dbManager.selector(PrinterModel.class);
            // "1,2" queries modeltype IN (1, 2); a missing modeltype becomes the empty string and
            // is matched with equality.
            if (modeltype.indexOf(",") != -1) {
                selector = selector.where("modeltype", "IN", modeltype.split(","));
            } else {
                selector = selector.where("modeltype", "=", modeltype);
            }

            new ArrayList<>();
            List<PrinterModel> all;
            Map<String, Object> arrayListMap = new HashMap<>();
            if (StringUtil.isEmpty(status)) {
                all = selector.and("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode())
                        .and("branchcode", "=", LoginUserManager.getInstance().getUserEntity().getBranchcode())
                        .orderBy("createtime", true)
                        .findAll();
                arrayListMap.put("list", all == null ? new ArrayList<PrinterModel>() : all);
            } else {
                all = selector
                        .and("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode())
                        .and("branchcode", "=", LoginUserManager.getInstance().getUserEntity().getBranchcode())
                        .and("status", "=", status)
                        .orderBy("createtime", true)
                        .findAll();
                arrayListMap.put("list", all == null ? new ArrayList<PrinterModel>() : all);
            }


            responseEntity.setCode(ResponseCode.SUCCESS);
            responseEntity.setData(arrayListMap);
        } catch (Exception e) {
            e.printStackTrace();
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
        }

        return responseEntity;
    }

    /**
     * 打印机模板详情（包含标签）
     *
     * @param param
     * @return
     */
    public ResponseEntity getPrintModelByGuid(String param) {
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            String guid = new JSONObject(param).optString("guid");
            if (!StringUtil.isEmpty(guid)) {
                DbManager dbManager = DBUtils.getInstance().creatDBManger();
                PrinterModel printerModel = dbManager.selector(PrinterModel.class)
                        .where("guid", "=", guid)
                        .and("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode())
                        .and("branchcode", "=", LoginUserManager.getInstance().getUserEntity().getBranchcode())
                        .findFirst();
                if (printerModel != null) {
                    responseEntity.setCode(ResponseCode.SUCCESS);
                    responseEntity.setData(printerModel);
                } else {
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg("模板未找到");
                }
            } else {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("guid字段未传");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
        } catch (DbException e) {
            e.printStackTrace();
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
        }

        return responseEntity;
    }

    /**
     * 打印机模板删除（包含标签）
     *
     * @param param
     * @return
     */
    public ResponseEntity delPrintModel(String param) {
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            String guid = new JSONObject(param).optString("guid");
            if (!StringUtil.isEmpty(guid)) {
                DbManager dbManager = DBUtils.getInstance().creatDBManger();
                PrinterModel printerModel = dbManager.selector(PrinterModel.class)
                        .where("guid", "=", guid)
                        .and("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode())
                        .and("branchcode", "=", LoginUserManager.getInstance().getUserEntity().getBranchcode())
                        .findFirst();
                if(printerModel!=null){
                    if(PrintModelTypeEnum.getEnum(printerModel.getModeltype()) == PrintModelTypeEnum.YBZBQ){
                        BarcodeStyleLinkMap.INSTANCE.DeleteBarStyle(printerModel.getBarcodestyle());
                    }
                }
                dbManager.delete(PrinterModel.class,
                        WhereBuilder.b("guid", "=", guid).and("branchcode", "=", LoginUserManager.getInstance().getUserEntity().getBranchcode())
                                .and("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode()));
                responseEntity.setCode(ResponseCode.SUCCESS);
                responseEntity.setData("删除成功");
            } else {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("guid字段未传");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
        } catch (DbException e) {
            e.printStackTrace();
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
        }

        return responseEntity;
    }

    /*--------------------小票模板打印end--------------*/


    /**
     * 多品牌通用接口封装 - 设备配置
     */
    public ResponseEntity getDeviceConfig() {
        ResponseEntity responseEntity = new ResponseEntity();
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        try {
            //查询配置列表
            List<DeviceConfigBean> all = dbManager.selector(DeviceConfigBean.class).where("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode()).findAll();
            List<Map<String, Object>> array = new ArrayList<>();
            Type type = new TypeToken<Collection<DeviceConfigBean.ConfigValue>>() {
            }.getType();
            for (DeviceConfigBean bean : all) {
                Map<String, Object> obj = new HashMap<>();
                obj.put("devicetype", bean.getDevicetype());
                obj.put("configcode", bean.getConfigcode());
                obj.put("configname", bean.getConfigname());
                obj.put("isandroid", bean.getIsandroid());
                obj.put("iswindows", bean.getIswindows());
                obj.put("configvalue", GsonUtil.creatSipmleGson().fromJson(bean.getConfigvalue(), type));
                array.add(obj);
            }
            Map<String, Object> map = new HashMap<>();
            map.put("list", array);
            responseEntity.setCode(ResponseCode.SUCCESS);
            responseEntity.setData(map);
        } catch (Exception e) {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
        }
        return responseEntity;
    }


    /**
     * 多品牌通用接口封装 - 获取本地通用设置配置
     *
     * @return
     */
    public ResponseEntity getLocalSettings() {
        ResponseEntity responseEntity = new ResponseEntity();
        if (!LoginUserManager.getInstance().isLogin()) {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("用户未登录");
        } else {
            String shopCode = LoginUserManager.getInstance().getUserEntity().getShopcode();
            String branchCode = LoginUserManager.getInstance().getUserEntity().getBranchcode();
            AssetManager am = mContext.getAssets();
            try {
                InputStream read;
                String version = "0";
                if (version.equals("1")) {
                    read = am.open("config/Generalsettings_nm.json");
                } else {
                    read = am.open("config/Generalsettings.json");
                }
                InputStreamReader inputStreamReader = new InputStreamReader(read);
                BufferedReader bufReader = new BufferedReader(inputStreamReader);
                String line;
                String Result = "";
                // Lines are joined without separators; for JSON this is harmless, since line
                // breaks are only whitespace between tokens.
                while ((line = bufReader.readLine()) != null) {
                    Result += line;
                }
                Gson gson = GsonUtil.creatSipmleGson();
                Type type = new TypeToken<Collection<LocalSettingEntity>>() {
                }.getType();
                List<LocalSettingEntity> json = gson.fromJson(Result, type);
                if (json != null && json.size() > 0) {
                    Map<String, Object> map = new HashMap<>();
                    DbManager dbManager = DBUtils.getInstance().creatDBManger();
                    List<LocalSettingEntity> all = dbManager.selector(LocalSettingEntity.class).where("shopcode", "=", shopCode).and("branchcode", "=", branchCode).findAll();
                    if (all != null && all.size() > 0) {
                        L.i(TAG, "getLocalSettings增量");
                        for (LocalSettingEntity setEntity : json) {
                            // Membership is tested with indexOf, so whether an asset entry counts
                            // as already stored depends on LocalSettingEntity.equals.
                            if (all.indexOf(setEntity) == -1) {
                                L.i(TAG, "本地设置增量:" + setEntity.getConfigcode());
                                // A missing configvalue becomes the empty string, and defaultvalue
                                // copies that result, so a later reset restores the same value.
                                setEntity.setConfigvalue(StringUtil.isEmpty(setEntity.getConfigvalue()) ? "" : setEntity.getConfigvalue());
                                setEntity.setDefaultvalue(StringUtil.isEmpty(setEntity.getConfigvalue()) ? "" : setEntity.getConfigvalue());
                                setEntity.setShopcode(shopCode);
                                setEntity.setBranchcode(branchCode);
                                setEntity.setUid(UUID.randomUUID().toString());
                                dbManager.saveOrUpdate(setEntity);
                            }
                        }
                        //插入完成数据，重新读取一次
                        List<LocalSettingEntity> all_twos = dbManager.selector(LocalSettingEntity.class).where("shopcode", "=", shopCode).and("branchcode", "=", branchCode).findAll();

                        // auto_launch is shown from the SharedPreferences key autolaunch, default
                        // 1, instead of the database; the override changes only the returned
                        // objects and is not saved. The first-use branch below returns the asset
                        // values without it.
                        for (LocalSettingEntity entity : all_twos) {
                            if (entity.getConfigcode().equals("auto_launch")) {
                                entity.setConfigvalue(SpUtil.getString(mContext, "autolaunch", "1"));
                            }
                        }
                        map.put("list", all_twos);
                        responseEntity.setCode(ResponseCode.SUCCESS);
                        responseEntity.setData(map);
                    } else {
                        L.i(TAG, "getLocalSettings全量");
                        for (LocalSettingEntity entityie : json) {
                            entityie.setShopcode(shopCode);
                            entityie.setBranchcode(branchCode);
                            entityie.setDefaultvalue(entityie.getConfigvalue());
                            entityie.setUid(UUID.randomUUID().toString());
                            dbManager.saveOrUpdate(entityie);
                        }
                        map.put("list", json);
                        responseEntity.setCode(ResponseCode.SUCCESS);
                        responseEntity.setData(map);
                    }
                } else {
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg("配置文件损坏");
                }
            } catch (Exception e) {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg(e.getMessage());
            }
        }
        return responseEntity;
    }

    /**
     * 多品牌通用接口封装 - 更新本地通用设置配置
     */
    public ResponseEntity updateLocalSetting(String data) {
        ResponseEntity entity = new ResponseEntity();
        String shopCode = LoginUserManager.getInstance().getUserEntity().getShopcode();
        String branchCode = LoginUserManager.getInstance().getUserEntity().getBranchcode();
        try {
            JSONObject object = new JSONObject(data);
            JSONArray setkeys = object.optJSONArray("setkeys");
            if (setkeys != null && setkeys.length() > 0) {
                for (int i = 0; i < setkeys.length(); i++) {
                    JSONObject set = setkeys.getJSONObject(i);
                    String configcode = set.optString("configcode");
                    String configvalue = set.optString("configvalue");
                    //保存是否自启
                    if (configcode.equals("auto_launch")) {
                        SpUtil.putString(mContext, "autolaunch", configvalue);
                    }
                    if (configcode.equals("connect_keyboard_flag") || configcode.equals("theme_screen") || configcode.equals("theme_fontsize")
                            || configcode.equals("theme_primary_color")) {
                        // The flag is stored as Gson's JSON for the string 1, that is the text "1"
                        // including its quotes.
                        DBUtils.getInstance().setDataToCache("hassetting", GsonUtil.creatSipmleGson().toJson("1"));
                    }
                    DbManager dbManager = DBUtils.getInstance().creatDBManger();
                    // A configcode with no stored row updates nothing and raises no error, so an
                    // unknown code is silently ignored.
                    dbManager.update(LocalSettingEntity.class, WhereBuilder.b("configcode", "=", configcode).and("shopcode", "=", shopCode).and("branchcode", "=", branchCode), new KeyValue("configvalue", configvalue));
                }
            }
            entity.setCode(ResponseCode.SUCCESS);
            entity.setData("修改设置成功");
        } catch (Exception e) {
            entity.setCode(ResponseCode.Failed);
            entity.setMsg(e.getMessage());
        }
        return entity;
    }


    /**
     * 多品牌通用接口封装 - 重置本地通用设置配置
     */
    public ResponseEntity resetLocalSettings(String data) {
        ResponseEntity responseEntity = new ResponseEntity();
        if (!LoginUserManager.getInstance().isLogin()) {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("用户未登录");
        } else {
            //更新自启动设置
            SpUtil.putString(mContext, "autolaunch", "1");

            String shopCode = LoginUserManager.getInstance().getUserEntity().getShopcode();
            String branchCode = LoginUserManager.getInstance().getUserEntity().getBranchcode();
            try {
                JSONObject obj = new JSONObject(data);
                String type = obj.optString("type");
                JSONArray setkeys = obj.optJSONArray("setkeys");
                DbManager dbManager = DBUtils.getInstance().creatDBManger();
                SQLiteDatabase database = dbManager.getDatabase();
                if (setkeys != null && setkeys.length() > 0) {
                    // Builds one ? per key; two keys give "(?,?)" and bind arguments type, k1, k2,
                    // shop, branch, matching the order of the ? marks in the statement below.
                    StringBuilder keyListSB = new StringBuilder("(");
                    List<Object> bindArgs = new ArrayList<>();
                    bindArgs.add(type);
                    // 拼接 key 占位符为列表样式
                    for (int i = 0; i < setkeys.length(); i++) {
                        keyListSB.append("?");
                        keyListSB.append(",");
                        bindArgs.add(setkeys.getString(i));
                    }
                    // Drops the trailing comma; setkeys is non-empty on this path, so there is
                    // always one to drop.
                    keyListSB.deleteCharAt(keyListSB.length() - 1);
                    keyListSB.append(")");
                    bindArgs.add(shopCode);
                    bindArgs.add(branchCode);
                    //部分重置
                    database.execSQL("UPDATE LocalSettingEntity \n" +
                            "SET configvalue = defaultvalue \n" +
                            "WHERE type = ?\n" +
                            "AND configcode in " + keyListSB.toString() + "\n" +
                            "AND shopcode = ?\n" +
                            "AND branchcode = ?;", bindArgs.toArray());
                } else {
                    //全部重置
                    database.execSQL("UPDATE LocalSettingEntity \n" +
                            "SET configvalue = defaultvalue \n" +
                            "WHERE type = ?\n" +
                            "AND shopcode = ?\n" +
                            "AND branchcode = ?;", new Object[]{type, shopCode, branchCode});
                }
                responseEntity.setData(new Object());
                responseEntity.setCode(ResponseCode.SUCCESS);
            } catch (Exception e) {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg(e.getMessage());
            }
        }
        return responseEntity;
    }

    /**
     * 多品牌通用接口封装 - 上传配置中心
     */
    public void uploadConfigCenter(Context context, final MethodResultListener listener) {
        final ResponseEntity responseEntity = new ResponseEntity();
        Map<String, String> params = new HashMap<>();
        List<LocalSettingEntity> list = new ArrayList<>();
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        try {
            List<LocalSettingEntity> localSetEntities = dbManager.selector(LocalSettingEntity.class).findAll();
            List<DeviceConfigBean> deviceConfigBeans = dbManager.selector(DeviceConfigBean.class).findAll();
            for (LocalSettingEntity local : localSetEntities) {
                LocalSettingEntity setbean = new LocalSettingEntity();
                setbean.setConfigcode(local.getConfigcode());
                setbean.setConfigname(local.getConfigname());
                setbean.setConfigvalue(local.getConfigvalue());
                list.add(setbean);
            }
            for (DeviceConfigBean configBean : deviceConfigBeans) {
                LocalSettingEntity setbean = new LocalSettingEntity();
                setbean.setConfigcode(configBean.getConfigcode());
                setbean.setConfigname(configBean.getConfigname());
                setbean.setConfigvalue(configBean.getConfigvalue());
                list.add(setbean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
            listener.result(responseEntity);
            return;
        }
        params.put("mt_shop_id", LoginUserManager.getInstance().getUserEntity().getAccess_code());
        // getDeviceId may create or move the device UUID as a side effect; only its MD5 is sent.
        params.put("deviceuniquecode", DeviceProvider.getInstance().getDeviceId());
        params.put("configlist", GsonUtil.creatSipmleGson().toJson(list));
        params.put("account_id", LoginUserManager.getInstance().getUserEntity().getAccount_id());
        params.put("appcode", "YOUR_APP_CODE");
        HttpHelperCustom.getInstance(context).query_Map(HttpMethod.POST, ServerConstants.getInstance().getConfigUpload(), null, params, new HttpCallbackCustom() {
            @Override
            public void onSuccess(String result) {
                responseEntity.setCode(ResponseCode.SUCCESS);
                responseEntity.setData(result);
                listener.result(responseEntity);
            }

            @Override
            public void onFailed(String ex) {
                responseEntity.setMsg(ex);
                responseEntity.setCode(ResponseCode.Failed);
                listener.result(responseEntity);
            }
        });
    }


    /**
     * 多品牌通用接口封装 - 获取本地样式设置
     */
    public ResponseEntity getLocalBarcodeStyle() {
        ResponseEntity responseEntity = new ResponseEntity();
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        List<BarcodeStyleEntity> list = new ArrayList<>();
        try {
            List<BarcodeStyleEntity> alls = dbManager
                    .selector(BarcodeStyleEntity.class)
                    .where("rangecode", "=",
                            "default_" + LoginUserManager.getInstance().getUserEntity().getServercode()
                                    + "_" + LoginUserManager.getInstance().getUserEntity().getShopcode()
                                    + "_" + DeviceProvider.getInstance().getDeviceId())
                    .findAll();
            if (alls != null && alls.size() > 0) {
                for (BarcodeStyleEntity entity : alls) {
                    if (!StringUtil.isEmpty(entity.getStyle())) {
                        Map<String, String> map = new HashMap<>();
                        map.put("name", entity.getName());
                        map.put("style", entity.getStyle());
                        list.add(entity);
                    }
                }
            }
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("list", list);
            responseEntity.setCode(ResponseCode.SUCCESS);
            responseEntity.setData(hashMap);
        } catch (Exception e) {
            e.printStackTrace();
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
        }
        return responseEntity;
    }


    /**
     * 多品牌通用接口封装 - 获取副屏信息
     */
    public ResponseEntity getSecondDisplayInfo() {
        ResponseEntity responseEntity = new ResponseEntity();
        if (PresentationManager.getInstance().getmPresentation() != null) {
            responseEntity.setCode(ResponseCode.SUCCESS);
            Map map = new HashMap<>();
            map.put("height", PresentationManager.getInstance().getHeight());
            map.put("width", PresentationManager.getInstance().getWidth());
            map.put("dpi", PresentationManager.getInstance().getDpi());
            map.put("inchs", PresentationManager.getInstance().getScreenInches());
            map.put("density", PresentationManager.getInstance().getDensity());
            responseEntity.setData(map);
        } else {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("未发现可用副屏");
        }
        return responseEntity;
    }


    /**
     * 多品牌通用接口封装 - 设置时间
     */
    public ResponseEntity settingsTime(Context context) {
        ResponseEntity responseEntity = new ResponseEntity();
        context.startActivity(new Intent("android.settings.DATE_SETTINGS"));
        responseEntity.setCode(ResponseCode.SUCCESS);
        return responseEntity;
    }


    /**
     * 多品牌通用接口封装 - 设置条码样式
     */
    public ResponseEntity addOrEditBarcodeStyle(String object) {
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            JSONObject json = new JSONObject(object);
            String style = json.optString("style");
            String oldstyle = json.optString("oldstyle");
            String name = json.optString("name");
            if (BarcodeResolver.ResolveBarStyle(style)) {
                if (StringUtil.isEmpty(oldstyle)) {
                    BarcodeStyleEntity barcodeStyleEntity = BarcodeResolver.Resolvestyle(name, style);
                    BarcodeStyleLinkMap.INSTANCE.addBarcodestyle(barcodeStyleEntity);
                } else {
                    BarcodeStyleLinkMap.INSTANCE.editBarcodestyle(oldstyle, style, name);
                }
                responseEntity.setCode(ResponseCode.SUCCESS);
                responseEntity.setMsg("操作成功");
            } else {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("此标识位已被其他条码占用，请更改！");
            }
        } catch (JSONException e) {
            L.i(TAG, e.getMessage());
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("json数据异常:" + e.getMessage());
        }
        return responseEntity;
    }

    /**
     * 多品牌通用接口封装 - 删除条码样式
     */
    public ResponseEntity delBarcodeStyle(String object) {
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            JSONObject json = new JSONObject(object);
            String style = json.optString("style");
            BarcodeStyleLinkMap.INSTANCE.DeleteBarStyle(style);
            responseEntity.setCode(ResponseCode.SUCCESS);
            responseEntity.setData(0);
        } catch (JSONException e) {
            L.i(TAG, e.getMessage());
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("json数据异常:" + e.getMessage());
        }
        return responseEntity;
    }
}
