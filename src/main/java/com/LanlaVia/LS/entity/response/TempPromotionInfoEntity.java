package com.LanlaVia.LS.entity.response;

/**
 * The part of a sale line's promotioninfo that is uploaded with the bill (a Gson filter).
 */
public class TempPromotionInfoEntity {
}
