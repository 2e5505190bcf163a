/*
 * Brings up the stored peripherals of the logged-in shop and branch and registers each with
 * DeviceManager, with helpers for the external card reader, the customer display config and
 * network printers. initDevice first gives current shop and branch codes to device rows saved with
 * neither. It then loads the branch's rows, sets each up by type and writes the resulting isopen
 * state back through one DbManager. Rows that had isopen "2" at the start are captured first and
 * forced back to "2" afterwards, both in the table and in DeviceManager. initNetPrinter connects
 * on a pool thread, so it returns before any printer is connected.
 */
package com.LanlaVia.LS.util;

import android.content.Context;

import com.LanlaVia.LS.config.ResponseCode;
import com.LanlaVia.LS.device.DeviceInstance;
import com.LanlaVia.LS.device.DeviceManager;
import com.LanlaVia.LS.device.DeviceType;
import com.LanlaVia.LS.device.SerialPortCustomerShow;
import com.LanlaVia.LS.entity.bean.ResponseEntity;
import com.LanlaVia.LS.entity.response.CustomerShowConfigEntity;
import com.LanlaVia.LS.entity.response.DeviceConfigEntity;
import com.LanlaVia.LS.enums.ScaleBrandEnum;
import com.LanlaVia.LS.listener.MethodResultListener;
import com.LanlaVia.LS.manager.LoginUserManager;
import com.LanlaVia.LS.manager.NetPrinterManager;
import com.LanlaVia.LS.util.WeightScale.WeightOS2XScaleStable_Ruijian;
import com.LanlaVia.LS.util.WeightScale.WeightUtil;
import com.LanlaVia.LS.util.WeightScale.WeightUtil2OS;
import com.LanlaVia.LS.util.WeightScale.WeightUtil3;
import com.LanlaVia.LS.util.WeightScale.WeightUtil4;
import com.LanlaVia.LS.util.WeightScale.WeightUtil5;
import com.LanlaVia.LS.util.WeightScale.WeightUtil6;
import com.LanlaVia.LS.util.WeightScale.WeightUtil8;
import com.LanlaVia.LS.util.WeightScale.WeightUtil_dingjian;
import com.example.mylibrary.thread.ThreadPoolExeManager;
import com.example.mylibrary.utils.L;
import com.example.mylibrary.utils.SpUtil;
import com.example.mylibrary.utils.StringUtil;
import com.calvotia.serialPort;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class DeviceInit {

    private static String TAG = "DeviceInit";

    /**
     * 硬件初始化（打印机、称、显示器）
     */
    public static void initDevice(final Context context){
        // One DbManager serves the whole method, including printer listeners that run when
        // setPrinter calls them back.
        final DbManager dbManager = DBUtils.getInstance().creatDBManger();
        // Starts empty so that a DbException thrown before the isopen query leaves the restore
        // loop after the try with nothing to do.
        List<DeviceInstance> temp_list = new ArrayList<>();
        try {
            //硬件初始化兼容方案，兼容分支码与门店码为null时，初始化信息无法保存的设备
            List<DeviceInstance> list_temp = dbManager.selector(DeviceInstance.class)
                    .where("shopcode", "=", null)
                    .and("branchcode", "=", null)
                    .findAll();
            // Needs a logged-in user entity; each row without codes gets the current ones so that
            // the branch query below picks it up.
            if(list_temp != null && list_temp.size()>0){
                L.i(TAG,"硬件初始化兼容方案执行:"+list_temp.size());
                for (DeviceInstance deviceInstance: list_temp) {
                    deviceInstance.setShopcode(LoginUserManager.getInstance().getUserEntity().getShopcode());
                    deviceInstance.setBranchcode(LoginUserManager.getInstance().getUserEntity().getBranchcode());
                    dbManager.saveOrUpdate(deviceInstance);
                }
            }

            // All devices of this shop and branch, whatever their state.
            List<DeviceInstance> list = dbManager.selector(DeviceInstance.class)
                    .where("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode())
                    .and("branchcode", "=", LoginUserManager.getInstance().getUserEntity().getBranchcode())
                    .findAll();
            // Snapshot of rows at isopen "2", taken before any branch below overwrites isopen; the
            // restore loop after the try uses it.
            temp_list = dbManager.selector(DeviceInstance.class)
                    .where("isopen", "=", "2")
                    .and("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode())
                    .and("branchcode", "=", LoginUserManager.getInstance().getUserEntity().getBranchcode())
                    .findAll();
            if (list != null) {
                for (final DeviceInstance device : list) {
                    // Only the listed types are set up; any other type falls to the default branch
                    // and is neither saved nor registered.
                    switch (DeviceType.getEnum(device.getDevicetype())){
                        case Ticket_Printer://小票打印机
                        case Label_Printer://标签打印机
                        case Price_Printer://价格打印机
                            PrinterSetter printerSetter = new PrinterSetter(context);
                            // Read before setPrinter because the listener then writes isopen: "2"
                            // is kept, otherwise a Failed code gives "0" and any other code gives
                            // "1".
                            final boolean keepIsopen = "2".equals(device.getIsopen());
                            printerSetter.setPrinter(device,new MethodResultListener() {
                                @Override
                                public void result(ResponseEntity responseEntity) {
                                    try {
                                        if(keepIsopen) {
                                            device.setIsopen("2");
                                        } else if(responseEntity.getCode() == ResponseCode.Failed) {
                                            device.setIsopen("0");
                                        } else {
                                            device.setIsopen("1");
                                        }
                                        // Registration and saving happen inside the listener, so a
                                        // printer reaches DeviceManager only when setPrinter calls
                                        // it back.
                                        DeviceManager.getInstance().addDevice(device);
                                        dbManager.saveOrUpdate(device);
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        break;
                        case Barcode_Scale://条码秤
                            // Barcode scales are registered as stored, with no open step and no
                            // save.
                            DeviceManager.getInstance().addDevice(device);
                        break;
                        case Electronic_Scale://电子秤
                            // valueOf needs the stored brand to match a ScaleBrandEnum constant
                            // name exactly. XS and ACS_A share one reader, as do BY and Aclas, and
                            // constants with no case here get a null scale.
                            switch (ScaleBrandEnum.valueOf(device.getBrand())) {
                                case XS://XS电子秤
                                case ACS_A: //兼容ACS_A电子秤
                                    device.setScale(WeightUtil.getInstance());
                                    break;
                                case Ruijian://锐健电子秤
                                    device.setScale(WeightOS2XScaleStable_Ruijian.getInstance());
                                    break;
                                case ZHIQI://志琪电子秤
                                    device.setScale(WeightUtil8.getInstance());
                                    break;
                                case BY://百颐电子秤
                                case Aclas:
                                    device.setScale(WeightUtil_dingjian.getInstance());
                                    break;
                                case AclasOS2X:
                                    device.setScale(WeightUtil2OS.getInstance());
                                    break;
                                case ACS_A_YS:
                                    device.setScale(WeightUtil3.getInstance());
                                    break;
                                case ACS_CAS:
                                    device.setScale(WeightUtil4.getInstance());
                                    break;
                                case ACS_30:
                                    device.setScale(WeightUtil5.getInstance());
                                    break;
                                case G360:
                                    device.setScale(WeightUtil6.getInstance());
                                    break;
                                default:
                                    device.setScale(null);
                                    break;

                            }
                            DeviceManager.getInstance().addDevice(device);
                            break;
                        case Dispiay://显示器
                            serialPort serialPort = new serialPort();
                            serialPort.init();
                            // The baud rate is stored as text and parsed here; if the port does
                            // not open, the display is still saved and registered with isopen "0".
                            if(!serialPort.Open(device.getPort(), Integer.parseInt(device.getBaudrate())))
                                device.setIsopen("0");
                            else{
                                serialPort.Write("1B40", serialPort.CMD);
                                device.setIsopen("1");
                            }
                            // The wrapper is attached whether or not the port opened.
                            device.setCustomShow(new SerialPortCustomerShow(serialPort));
                            // A GUID is assigned before saving so the row carries the key that
                            // DeviceManager.getDevice is queried with in the restore loop.
                            if(StringUtil.isEmpty(device.getGuid())){
                                device.setGuid(UUID.randomUUID().toString());
                            }
                            dbManager.saveOrUpdate(device);
                            DeviceManager.getInstance().addDevice(device);
                            break;
                        // Cash boxes are always marked "1" and saved without any hardware check.
                        case Cashbox://钱箱
                            device.setIsopen("1");
                            dbManager.saveOrUpdate(device);
                            DeviceManager.getInstance().addDevice(device);
                            break;
                        default://其它
                            break;
                    }
                }
            }
        } catch (DbException e) {
            // A DbException stops setup of the remaining devices, but the restore loop below still
            // runs over whatever snapshot was taken.
            L.i(TAG,"设备初始化异常！！！");
            e.printStackTrace();
        }
        // Example: a cash box stored at "2" is written as "1" above, then set back to "2" here,
        // matched by guid plus the current branch and shop codes.
        if(temp_list!=null && temp_list.size()>0){
            for (DeviceInstance temp:temp_list) {
                try {
                    dbManager.update(DeviceInstance.class,
                            WhereBuilder.b("guid", "=", temp.getGuid())
                                    .and("branchcode", "=", LoginUserManager.getInstance().getUserEntity().getBranchcode())
                                    .and("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode()),
                            new KeyValue("isopen", "2"));
                    // getDevice gives null for a device not registered yet, such as a printer
                    // whose listener has not been called, and that case updates only the table.
                    DeviceInstance deviceInstance = DeviceManager.getInstance().getDevice(temp.getGuid());
                    if(deviceInstance!=null){
                        deviceInstance.setIsopen("2");
                        DeviceManager.getInstance().addDevice(deviceInstance);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 初始化外接读卡器
     * @param context
     */
    public static void initReadCard2(Context context) {
        // An empty value, including the default when the key is missing, means no external reader
        // is configured and nothing happens.
        String readCard = SpUtil.getString(context, "readCard2", "");
        if(!StringUtil.isEmpty(readCard)){
            // The reader utility is flagged as initialized only when ReadCard2Setter accepts the
            // stored setting.
            if(ReadCard2Setter.setReadCard2(readCard)){
                ReadCardUtil readCardUtil = ReadCardUtil.getInstance();
                readCardUtil.setInit(true);
                L.i(TAG,"外接读卡器自启动初始化成功");
            } else {
                L.i(TAG,"外接读卡器自启动初始化失败");
            }
        }
    }

    /**
     * 客显初始化
     */
    public static void initCustomerShow(DbManager dbManager) {
        try {
            // findFirst gives the first stored config row, or null when there is none, and it is
            // passed on with no result listener.
            CustomerShowConfigEntity customerShowConfigEntity = dbManager.selector(CustomerShowConfigEntity.class).findFirst();
            CustomerShowSetter.setCustomerShowConfig(customerShowConfigEntity,null);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void initPrinter(MethodResultListener listener) {
    }

    public static void initGprint(MethodResultListener listener) {
    }

    public static void initBJQprint(MethodResultListener listener) {
    }

    /**
     * 初始化网络打印机
     */
    public static void initNetPrinter() {
        // Runs on the pool so the socket connects do not block the caller.
        ThreadPoolExeManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DbManager dbManager = DBUtils.getInstance().creatDBManger();
                ResponseEntity responseEntity = new ResponseEntity();
                try {
                    List<DeviceConfigEntity> deviceConfigList = dbManager.selector(DeviceConfigEntity.class).findAll();
                    // Each config gets a new NetPrinter on its IP; status 1 means initPos
                    // succeeded, 0 means the connect or init threw IOException.
                    for (DeviceConfigEntity deviceConfigEntity : deviceConfigList) {
                        try {
                            NetPrinter netPrinter = new NetPrinter(deviceConfigEntity.getIp(), 9100, "gb2312");
                            netPrinter.initPos();
                            deviceConfigEntity.setNetPrinter(netPrinter);
                            deviceConfigEntity.setStatus(1);
                        } catch (IOException e) {
                            deviceConfigEntity.setStatus(0);
                        }
                        // The entry is registered and saved in both cases, so unreachable printers
                        // stay listed with status 0.
                        NetPrinterManager.getInstance().addDevices(deviceConfigEntity);
                        dbManager.saveOrUpdate(deviceConfigEntity);
                    }
                } catch (Exception e) {
                    // Any other exception ends the loop, leaving later configs unprocessed.
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg("设置打印机异常");
                }
            }
        });
    }

}
