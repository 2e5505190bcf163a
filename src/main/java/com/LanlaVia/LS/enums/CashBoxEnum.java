/*
 * Six fixed cash-box variants; each ordinal follows declaration order.
 */
package com.LanlaVia.LS.enums;

public enum CashBoxEnum {
  G360,
  W22,
  TELPO,
  BY,
  T_Touch,
  SM
}
