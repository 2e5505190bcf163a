package com.LanlaVia.LS.entity.response;

import org.xutils.db.annotation.Table;

/**
 * The settings table of earlier versions: the same columns as LocalSettingEntity, read once by
 * CompatibleUtil.migrateLocalSetting.
 */
@Table(name = "LocalSetEntity")
public class LocalSetEntity extends LocalSettingEntity {
}
