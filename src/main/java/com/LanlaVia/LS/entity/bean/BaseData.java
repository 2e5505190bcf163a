/*
 * Empty base type that data beans such as NetWorkStatusEntity extend.
 */
package com.LanlaVia.LS.entity.bean;

public class BaseData {
}
