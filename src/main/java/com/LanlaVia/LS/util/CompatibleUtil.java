/*
 * Copies data from an old local database into the current one and rewrites stored device settings
 * into the formats the current code reads. compatibleData runs three steps in order: device
 * settings, then bills, then cached duty data. compatibleDeviceFromServer works on a pool thread.
 * It acts only when the current device table is empty and a user is logged in: it asks the server
 * for a config descriptor, downloads the file it points to, and parses it one device per line.
 * Both device paths end in processDeviceConfig, which normalizes each device, saves it and then
 * tidies the barcode style table. The one instance is shared, including the download path field.
 */
package com.LanlaVia.LS.util;

import com.LanlaVia.LS.config.ServerConstants;
import com.LanlaVia.LS.device.DeviceInstance;
import com.LanlaVia.LS.device.DeviceType;
import com.LanlaVia.LS.entity.bean.PosDeviceConfig;
import com.LanlaVia.LS.entity.response.BarcodeStyleEntity;
import com.LanlaVia.LS.entity.response.BillCommodityEntity;
import com.LanlaVia.LS.entity.response.BillEntity;
import com.LanlaVia.LS.entity.response.CacheEntity;
import com.LanlaVia.LS.entity.response.DisCountDetailEntity;
import com.LanlaVia.LS.entity.response.DutyDataEntity;
import com.LanlaVia.LS.entity.response.DutyRecordEntity;
import com.LanlaVia.LS.entity.response.LocalSetEntity;
import com.LanlaVia.LS.entity.response.LocalSettingEntity;
import com.LanlaVia.LS.entity.response.PayDetailEntity;
import com.LanlaVia.LS.entity.response.UserEntity;
import com.LanlaVia.LS.enums.ScaleBrandEnum;
import com.LanlaVia.LS.jsBridge.DeviceProvider;
import com.LanlaVia.LS.manager.LoginUserManager;
import com.LanlaVia.LS.net.HttpCallbackCustom;
import com.LanlaVia.LS.net.HttpHelperCustom;
import com.LanlaVia.LS.util.BarcodeScale.BarcodeResolver;
import com.example.mylibrary.application.ApplicationHelper;
import com.example.mylibrary.net.DownloadProgressCallback;
import com.example.mylibrary.thread.ThreadPoolExeManager;
import com.example.mylibrary.utils.DateUtil;
import com.example.mylibrary.utils.FileUtil;
import com.example.mylibrary.utils.GsonUtil;
import com.example.mylibrary.utils.L;
import com.example.mylibrary.utils.StringUtil;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.http.HttpMethod;

public class CompatibleUtil {

    /**
     * Log tag for every message written here.
     */
    private String TAG = CompatibleUtil.class.getSimpleName();
    /**
     * Set by downloadFile before the download starts and read by processConfig when the download
     * finishes.
     */
    private String deviceConfigFilePath;

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization makes that happen once even across threads.
     */
    private static class holder{
        private static CompatibleUtil instance = new CompatibleUtil();
    }
    /**
     * Private, so the holder's field is the only instance.
     */
    private CompatibleUtil(){

    }

    public   static  CompatibleUtil getInstance(){
        return  holder.instance;
    }


    /**
     * Each step catches its own DbException, so a database failure in one step does not stop the
     * later ones.
     */
    public  void  compatibleData(){
        deviceCompatible();
        billCompatible();
        changeDutyCompatible();
    }

    /**从服务器拉取设备配置*/
    public void compatibleDeviceFromServer(){

        // Database reads and the network request run on a pool thread, not on the caller's thread.
        ThreadPoolExeManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Server config only seeds an empty device table. If this query throws, the
                    // code falls through and fetches from the server anyway.
                    List<DeviceInstance> deviceInstances  = DBUtils.getInstance().creatDBManger().selector(DeviceInstance.class).findAll();
                    if(deviceInstances!=null && deviceInstances.size()>0)
                        return;
                } catch (DbException e) {
                    e.printStackTrace();
                }
                //  获取设备配置文件
                if(LoginUserManager.getInstance().isLogin()){
                    UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
                    if(userEntity!=null) {
                        // Query parameters come from the logged-in user plus this device's id;
                        // appcode is a fixed value.
                        Map<String,String> map = new HashMap<>();
                        map.put("shopcode",userEntity.getShopcode());
                        map.put("branchcode",userEntity.getBranchcode());
                        map.put("devicecode", DeviceProvider.getInstance().getDeviceId());
                        map.put("servercode",userEntity.getServercode());
                        map.put("account_id",userEntity.getAccount_id());
                        map.put("appcode","stableposv5_h5-1");
                        HttpHelperCustom.getInstance(ApplicationHelper.getInstance().getApplicationContext())
                                .query_Map(HttpMethod.GET, ServerConstants.getInstance().getDeviceConfigPath(), null, map, new HttpCallbackCustom() {
                                    @Override
                                    public void onSuccess(String result) {
                                        // Downloads only when the descriptor's isvalid is "1". A
                                        // null descriptor or any other value is ignored without a
                                        // log line.
                                        PosDeviceConfig posDeviceConfig = GsonUtil.creatSipmleGson().fromJson(result,PosDeviceConfig.class);
                                        if(posDeviceConfig!=null && "1".equals(posDeviceConfig.getIsvalid())){
                                            // The download is handed to a further pool task rather
                                            // than run inside the HTTP callback.
                                            ThreadPoolExeManager.getInstance().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    downloadFile(posDeviceConfig.getConfigurl());
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onFailed(String ex) {
                                        // A failed request is only logged; nothing retries it.
                                        L.d(TAG,ex);
                                    }
                                });
                    }
                }
                else {
                    L.e(TAG,"用户未登录！");
                }
            }
        });

    }

    /**下载设备配置文件*/
    private void downloadFile(String url) {
        // The path goes into the shared field here, before loading starts, because onFinish calls
        // processConfig with no arguments.
        deviceConfigFilePath = FileUtil.creatFilePath("config/") + "deviceConfig.json";
        HttpHelperCustom.getInstance(ApplicationHelper.getInstance().getApplicationContext())
                .loadFileStream(url, deviceConfigFilePath, new DownloadProgressCallback() {
                    @Override
                    public void onStart(int fileSize) {}

                    @Override
                    public void onLoading(int currentSize, int fileSize) {}

                    @Override
                    public void onError(int currentSize) {}

                    @Override
                    public void onFinish() {
                        //  下载完成，处理配置文件
                        processConfig();
                    }
                });
    }

    /**
     * Reads the downloaded file as UTF-8, one JSON DeviceInstance per line. If the file is missing
     * or reading fails, a message is printed, the list stays empty and only "设备列表为空" is logged.
     */
    private  void processConfig(){

        List<DeviceInstance> allServerDeviceList = new ArrayList<>();

        try {
            String encoding="UTF-8";
            File file=new File(deviceConfigFilePath);
            if(file.isFile() && file.exists()){ //判断文件是否存在
                InputStreamReader read = new InputStreamReader(
                        new FileInputStream(file),encoding);//考虑到编码格式
                BufferedReader bufferedReader = new BufferedReader(read);
                String lineTxt = null;
                while((lineTxt = bufferedReader.readLine()) != null){
                    try {
                        // A line that is not valid JSON is skipped silently, and so is one that
                        // parses to null. Example: three lines where the second is malformed give
                        // a list of two devices.
                        DeviceInstance deviceInstance = GsonUtil.creatSipmleGson().fromJson(lineTxt, DeviceInstance.class);
                        if(deviceInstance!=null)
                            allServerDeviceList.add(deviceInstance);
                    }catch (JsonSyntaxException e){
                    }
                }
                bufferedReader.close();
                read.close();
            }else{
                System.out.println("找不到指定的文件");
            }
        } catch (Exception e) {
            System.out.println("读取文件内容出错");
            e.printStackTrace();
        }

        // processDeviceConfig runs only when at least one device was parsed; its DbException is
        // logged at debug level.
        if(allServerDeviceList.size()>0){
            try {
                processDeviceConfig(allServerDeviceList);
            } catch (DbException e) {
                L.d(TAG,e.getMessage());
            }
        }else
            L.d(TAG,"设备列表为空！");


    }


    /**旧本地设置表迁移*/
    public void  migrateLocalSetting(){

        // Reads LocalSetEntity rows from the current database, not the old one, and writes each
        // one as a LocalSettingEntity.
        DbManager dbManager = DBUtils.getInstance().creatDBManger();

        try {
            List<LocalSetEntity> list = dbManager.selector(LocalSetEntity.class).findAll();
            if(list!=null && list.size()>0){
                for (LocalSetEntity l:list) {
                    LocalSettingEntity localSettingEntity = new LocalSettingEntity();
                    // Each copied row gets a fresh random uid; the old row's identity is not
                    // carried over.
                    localSettingEntity.setUid(UUID.randomUUID().toString());
                    localSettingEntity.setType(l.getType());
                    localSettingEntity.setConfigcode(l.getConfigcode());
                    localSettingEntity.setConfigname(l.getConfigname());
                    localSettingEntity.setConfigvalue(l.getConfigvalue());
                    localSettingEntity.setDefaultvalue(l.getDefaultvalue());
                    localSettingEntity.setShopcode(l.getShopcode());
                    localSettingEntity.setBranchcode(l.getBranchcode());

                    // Rows are saved one by one. A DbException ends the loop, but rows saved
                    // before the failing one stay saved.
                    dbManager.saveOrUpdate(localSettingEntity);
                }
            }
        } catch (DbException e) {
            L.i(TAG,"migrateLocalSetting迁移异常:"+e.getMessage());
        }


    }

    /**
     * Only duty rows whose status is "cached" in the old database are copied; if there are none,
     * it returns at once.
     */
    public void changeDutyCompatible(){

        List<DutyDataEntity> dutyDataEntityList = new ArrayList<>();
        try {
            DbManager dbOldManager = DBUtils.getInstance().creatOldDBManger();
            DbManager dbManager = DBUtils.getInstance().creatDBManger();
            dutyDataEntityList = dbOldManager.selector(DutyDataEntity.class).where("status", "=", "cached").findAll();
            if (dutyDataEntityList == null || dutyDataEntityList.size() == 0) {
                return;
            }

            for (DutyDataEntity entity : dutyDataEntityList) {
                // Clears the id carried over from the old database, so saveOrUpdate treats the row
                // as new in the current one.
                entity.setId(0);
                dbManager.saveOrUpdate(entity);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }



    /**数据库缓存数据兼容*/
    private void  billCompatible(){


        // Both sub-steps read from the old database and write through a new current-database
        // manager for each save.
        DbManager dbManager = DBUtils.getInstance().creatOldDBManger();

        //  未上传的小票
        processUnUploadBill(dbManager);

        //  未交班的小票
        processUnDutyBill(dbManager);


    }






    /**处理未上传小票*/
    private void processUnUploadBill(DbManager dbManager) {
        try {
            // For each cached bill, its commodity, payment and discount rows are matched by
            // ticketcode and copied first. The bills are saved afterwards as one batch. Ids are
            // kept as they were.
            List<BillEntity> bill = dbManager.selector(BillEntity.class).where("ticketstatue", "=", "cached").findAll();
            if(bill!=null && bill.size()>0){
                for (BillEntity b:bill) {
                    List<BillCommodityEntity> billCommodityEntities =   dbManager.selector(BillCommodityEntity.class).where("ticketcode","=",b.getTicketcode()).findAll();
                    List<PayDetailEntity> payDetailEntities = dbManager.selector(PayDetailEntity.class).where("ticketcode","=",b.getTicketcode()).findAll();
                    List<DisCountDetailEntity> disCountDetailEntities = dbManager.selector(DisCountDetailEntity.class).where("ticketcode","=",b.getTicketcode()).findAll();

                    if(billCommodityEntities!=null && billCommodityEntities.size()>0)
                        DBUtils.getInstance().creatDBManger().saveOrUpdate(billCommodityEntities);
                    if(payDetailEntities!=null && payDetailEntities.size()>0)
                        DBUtils.getInstance().creatDBManger().saveOrUpdate(payDetailEntities);
                    if(disCountDetailEntities!=null && disCountDetailEntities.size()>0)
                        DBUtils.getInstance().creatDBManger().saveOrUpdate(disCountDetailEntities);

                }

                // Bills are saved only after every bill's child rows. If a DbException occurs
                // mid-loop, children already copied stay in the current database but no bill is
                // saved.
                DBUtils.getInstance().creatDBManger().saveOrUpdate(bill);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }


    }


    /**处理未交班的小票兼容*/
    private void processUnDutyBill(final DbManager dbManager){

        try {


            // The last record in findAll order is taken as the latest shift; no ordering is
            // requested. It counts as open only when its endtime is empty.
            List<DutyRecordEntity> dutyRecordEntityList = dbManager.selector(DutyRecordEntity.class).findAll();
            if(dutyRecordEntityList!=null && dutyRecordEntityList.size()>0){
                DutyRecordEntity dutyRecordEntity = dutyRecordEntityList.get(dutyRecordEntityList.size()-1);
                if(dutyRecordEntity!=null && StringUtil.isEmpty(dutyRecordEntity.getEndtime())){
                    String startTime = dutyRecordEntity.getCreattime();
                    // One new uid ties the cache entry below to every bill of this open shift.
                    final String changedutydatauid = UUID.randomUUID().toString();

                    // The id is cleared so the record is saved as a new row in the current
                    // database.
                    dutyRecordEntity.setId(0);
                    DBUtils.getInstance().creatDBManger().saveOrUpdate(dutyRecordEntity);

                    CacheEntity cacheEntity = new CacheEntity();
                    // Key is the prefix plus shop, branch and user. Example: shop "S1", branch
                    // "B2", user "U3" give "ChangeDutyConfigS1B2U3", whose value is the new uid.
                    cacheEntity.setKey("ChangeDutyConfig" + dutyRecordEntity.getShopcode() + dutyRecordEntity.getBranchcode() + dutyRecordEntity.getUserid());
                    cacheEntity.setValue(changedutydatauid);
                    DBUtils.getInstance().creatDBManger().saveOrUpdate(cacheEntity);


                    // Strictly greater than the shift's creattime, so a bill stamped exactly at
                    // the start time is not picked up.
                    List<BillEntity> billEntities = dbManager.selector(BillEntity.class).where("saletime",">",startTime).findAll();
                    if(billEntities!=null && billEntities.size()>0){


                        for (BillEntity b:billEntities) {
                            // The uid is set on each bill in memory; it reaches the database with
                            // the batch save after the loop.
                            b.setChangedutycode(changedutydatauid);
                            List<BillCommodityEntity> billCommodityEntities =   dbManager.selector(BillCommodityEntity.class).where("ticketcode","=",b.getTicketcode()).findAll();
                            List<PayDetailEntity> payDetailEntities =  dbManager.selector(PayDetailEntity.class).where("ticketcode","=",b.getTicketcode()).findAll();
                            List<DisCountDetailEntity> disCountDetailEntities = dbManager.selector(DisCountDetailEntity.class).where("ticketcode","=",b.getTicketcode()).findAll();
                            if(billCommodityEntities!=null && billCommodityEntities.size()>0)
                                DBUtils.getInstance().creatDBManger().saveOrUpdate(billCommodityEntities);
                            if(payDetailEntities!=null && payDetailEntities.size()>0)
                                DBUtils.getInstance().creatDBManger().saveOrUpdate(payDetailEntities);
                            if(disCountDetailEntities!=null && disCountDetailEntities.size()>0)
                                DBUtils.getInstance().creatDBManger().saveOrUpdate(disCountDetailEntities);

                        }

                        // As with uploaded bills, all child rows are copied before the bills
                        // themselves are saved in one batch.
                        DBUtils.getInstance().creatDBManger().saveOrUpdate(billEntities);
                    }


                }
            }
        } catch (DbException e) {
            L.e(TAG,"getLastDutyRecord:"+e.getMessage());
        }
    }


    /**硬件配置兼容*/
    private  void deviceCompatible(){

        // Reads every device row from the old database; processDeviceConfig writes the converted
        // rows to the current one.
        DbManager dbOldManager = DBUtils.getInstance().creatOldDBManger();
        List<DeviceInstance> allOldDeviceList = new ArrayList<>();


        try {
            allOldDeviceList = dbOldManager.selector(DeviceInstance.class).findAll();
            if(allOldDeviceList!=null && allOldDeviceList.size()>0) {
                processDeviceConfig(allOldDeviceList);
            }
        } catch (DbException e) {
            e.printStackTrace();
            L.i(TAG,"硬件兼容数据异常:"+e.getMessage());
        }
    }


    /**
     * Shared by the old-database path and the server-file path. For each device it rewrites fields
     * by device type and saves the row. It then re-seeds four default barcode styles and removes
     * F222W styles when there are two or more. A DbException stops the loop, so devices after the
     * failing one are not saved.
     */
    private void processDeviceConfig(List<DeviceInstance> allOldDeviceList) throws DbException {

        DbManager dbManager = DBUtils.getInstance().creatDBManger();

        //  进行兼容处理
        for (DeviceInstance deviceInstance : allOldDeviceList) {

            //  停止位兼容：One 改为 1，其余改为 2
            if (DeviceType.getEnum(deviceInstance.getDevicetype()) == DeviceType.Price_Printer) {
                // An empty stop bit is left as it is for price printers.
                if (!StringUtil.isEmpty(deviceInstance.getStopbite())) {
                    // "One" becomes "1"; any other non-empty value, for example "Two", becomes
                    // "2".
                    deviceInstance.setStopbite(deviceInstance.getStopbite().equals("One") ? "1" : "2");
                }
            }

            //  客显品牌兼容：102P 改为 P_102
            if (DeviceType.getEnum(deviceInstance.getDevicetype()) == DeviceType.Dispiay) {

                if (deviceInstance.getBrand().equals("102P")) {
                    deviceInstance.setBrand("P_102");
                }
            }

            //  电子秤兼容
            if (DeviceType.getEnum(deviceInstance.getDevicetype()) == DeviceType.Electronic_Scale) {

                // Scales get fixed stable time, weight mode and link type, overwriting what the
                // source row held; the stop bit is mapped the same way as for price printers.
                deviceInstance.setStabletime("500");
                deviceInstance.setWeightmode("0");
                deviceInstance.setLinktype("2");
                deviceInstance.setStopbite(deviceInstance.getStopbite().equals("One") ? "1" : "2");

            }

            //  针对称重条码打印：品牌兼容变更   及 样式兼容变更
            if (DeviceType.getEnum(deviceInstance.getDevicetype()) == DeviceType.Barcode_Scale) {
                // Every barcode scale is switched on, whatever its brand.
                deviceInstance.setIsopen("1");
                // Only a brand named in the enum is switched on; any other brand, or none, and
                // brands that have no case keep their old style code unchanged.
                for (ScaleBrandEnum brand : ScaleBrandEnum.values()) if (brand.name().equals(deviceInstance.getBrand()))
                switch (brand) {

                    // Style and name are both set to the same new code. Example: a dahua device
                    // with "0702" ends with style and name F222W500N530E520C100. Codes not listed
                    // are unchanged.
                    case ACS_TM_dahua:
                        switch (deviceInstance.getBarcodestyle()) {
                            case "0501":
                                deviceInstance.setBarcodestyle("F222W500E520C100");
                                deviceInstance.setBarcodename("F222W500E520C100");
                                break;

                            case "0502":
                                deviceInstance.setBarcodestyle("F222W500N530C100");
                                deviceInstance.setBarcodename("F222W500N530C100");
                                break;

                            case "0701":
                                deviceInstance.setBarcodestyle("F222W500E520N530C100");
                                deviceInstance.setBarcodename("F222W500E520N530C100");
                                break;

                            case "0702":
                                deviceInstance.setBarcodestyle("F222W500N530E520C100");
                                deviceInstance.setBarcodename("F222W500N530E520C100");
                                break;

                        }
                        break;

                    case ACS_TM_jijing:
                        switch (deviceInstance.getBarcodestyle()) {
                            case "0501":
                                deviceInstance.setBarcodestyle("F229W500E520C100");
                                deviceInstance.setBarcodename("F229W500E520C100");
                                break;

                        }
                        break;

                    // These three brands share one mapping: only "0501" is rewritten.
                    case ACS_TM_sigang:
                    case ACS_TM_bolunsi:
                    case ACS_TM_naikesi:
                        switch (deviceInstance.getBarcodestyle()) {
                            case "0501":
                                deviceInstance.setBarcodestyle("F222W500E520C100");
                                deviceInstance.setBarcodename("F222W500E520C100");
                                break;

                        }
                        break;


                    // Maps "0501" and "0701" to the same codes as two of the defaults seeded
                    // below.
                    case ACS_TM_dingjian:
                        switch (deviceInstance.getBarcodestyle()) {

                            case "0501":
                                deviceInstance.setBarcodestyle("F229W500E520C100");
                                deviceInstance.setBarcodename("F229W500E520C100");
                                break;

                            case "0701":
                                deviceInstance.setBarcodestyle("F229W600E520N533");
                                deviceInstance.setBarcodename("F229W600E520N533");
                                break;

                        }
                        break;


                    case ACS_TM_yousheng:
                        switch (deviceInstance.getBarcodestyle()) {

                            case "0501":
                                deviceInstance.setBarcodestyle("F220W500E520C100");
                                deviceInstance.setBarcodename("F220W500E520C100");
                                break;

                        }
                        break;


                    // Both targets are also in the default list below.
                    case ACS_TM_RLSscale:
                        switch (deviceInstance.getBarcodestyle()) {

                            case "0501":
                                deviceInstance.setBarcodestyle("F220W500E520C100");
                                deviceInstance.setBarcodename("F220W500E520C100");
                                break;

                            case "0701":
                                deviceInstance.setBarcodestyle("F220W500E520N533C100");
                                deviceInstance.setBarcodename("F220W500E520N533C100");
                                break;

                        }

                        break;

                }

                //  更改完成，解析样式，写入数据库
                if (deviceInstance.getBarcodestyle().startsWith("F222W")) {

                    // Only F222W styles are resolved and stored here, using the device's name and
                    // style. The F229 and F220 targets rely on the defaults seeded after the loop.
                    BarcodeStyleEntity barcodeStyleEntity = BarcodeResolver.Resolvestyle(deviceInstance.getBarcodename(), deviceInstance.getBarcodestyle());
                    // The creation time is the moment of conversion, not taken from the old data.
                    barcodeStyleEntity.setCreatetime(DateUtil.getTime(System.currentTimeMillis()));
                    dbManager.saveOrUpdate(barcodeStyleEntity);

                }
            }

            //  针对小票打印与标签打印   品牌可能为空字符串  需兼容  给个默认值
            if (DeviceType.getEnum(deviceInstance.getDevicetype()) == DeviceType.Label_Printer ||
                    DeviceType.getEnum(deviceInstance.getDevicetype()) == DeviceType.Price_Printer) {
                // An empty brand on a label or price printer becomes "DEFAULT".
                if (StringUtil.isEmpty(deviceInstance.getBrand()))
                    deviceInstance.setBrand("DEFAULT");
            }

            //  最终要保存一份
            dbManager.saveOrUpdate(deviceInstance);
        }


        //  默认样式
        String[] defaultBarcodeStyle = new String[]{
                "F229W500E520C100",
                "F229W600E520N533",
                "F220W500E520C100",
                "F220W500E520N533C100"};

        // The four defaults are saved on every call, with a new creation time each time.
        for (String barcodestyle : defaultBarcodeStyle) {

            BarcodeStyleEntity barcodeStyleEntity = null;
            // The name passed equals the style in every case, and each array entry has a matching
            // case.
            switch (barcodestyle) {

                case "F229W500E520C100":
                    barcodeStyleEntity = BarcodeResolver.Resolvestyle("F229W500E520C100", barcodestyle);
                    break;
                case "F220W500E520C100":
                    barcodeStyleEntity = BarcodeResolver.Resolvestyle("F220W500E520C100", barcodestyle);
                    break;
                case "F229W600E520N533":
                    barcodeStyleEntity = BarcodeResolver.Resolvestyle("F229W600E520N533", barcodestyle);
                    break;
                case "F220W500E520N533C100":
                    barcodeStyleEntity = BarcodeResolver.Resolvestyle("F220W500E520N533C100", barcodestyle);
                    break;
            }

            // The entity is never null here, because each default string matches one of the cases
            // above.
            barcodeStyleEntity.setCreatetime(DateUtil.getTime(System.currentTimeMillis()));
            dbManager.saveOrUpdate(barcodeStyleEntity);

        }


        //  F222W 样式有两条及以上时全部删除
        List<BarcodeStyleEntity> barcodeStyleEntityList = dbManager.selector(BarcodeStyleEntity.class).where("style", "LIKE", "F222W%").findAll();
        // F222W styles are kept only when exactly one exists. Example: after one dahua scale with
        // "0501" and another with "0502", the table holds F222W500E520C100 and F222W500N530C100,
        // and both are deleted.
        if (barcodeStyleEntityList != null && barcodeStyleEntityList.size() >= 2) {
            for (BarcodeStyleEntity b : barcodeStyleEntityList) {
                dbManager.delete(b);
            }
        }
    }



}
