package com.alipay.iot.sdk.appconfig;

import androidx.annotation.NonNull;

import com.alipay.iot.sdk.IoTAPI;

/**
 * App Config相关接口服务
 */
public interface AppConfigAPI extends IoTAPI {

    /**
     * The implementation maps these constants to the protocol enum by ordinal, so reordering or
     * inserting constants changes what is sent.
     */
    enum ConfigEventType {
        /**
         * 配置接收到
         */
        RECEIVED,
        /**
         * 配置刷新成功
         */
        ACTIVATED,
        /**
         * 配置刷新错误
         */
        ERROR
    }

    /**
     * Get配置参数(异步更新)
     * @param targetId 配置key的所属组件类型
     * @param targetVersion 配置key的所属组件版本
     * @param configKey 需要查询配置的key值
     * @param callbackHandler 配置响应回调
     * @return
     *         <ul>
     *           <li>0: 向基线发送配置查询失败</li>
     *           <li>其他: 基线返回的结果</li>
     *         </ul>
     */

    int getAppConfig(@NonNull String targetId, @NonNull String targetVersion, String configKey,
                     @NonNull AppConfigValueCallback callbackHandler);

    /**
     * 配置状态上报
     * @param eventType 配置状态
     * @param targetId 配置key的所属组件类型
     * @param targetVersion 配置key的所属组件版本
     * @param keyName 配置key
     * @param configContent 返回的配置内容
     * @param message 附加消息
     * @return
     *         <ul>
     *           <li>0: 配置状态上报失败</li>
     *           <li>其他: 基线返回的结果</li>
     *         </ul>
     */
    int reportAppConfigStatus(ConfigEventType eventType, String targetId, String targetVersion,
                                String keyName, String configContent,
                                String message);
}
