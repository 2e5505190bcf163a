/*
 * Merges payment detail lists keyed by paycode, changing the first list in place rather than
 * building a new one.
 */
package com.LanlaVia.LS.util;

import com.LanlaVia.LS.entity.response.PayDetailsEntity;

import java.util.List;

public class ListProcessUtils {
    /**
     * If either list is null, the other is returned as it is. Otherwise list1 is updated and
     * returned: list1 [A] and list2 [A2, B], with A2 sharing A's paycode, gives [A carrying A2's
     * return amount and count, B].
     */
    public static List<PayDetailsEntity> union(List<PayDetailsEntity> list1, List<PayDetailsEntity> list2) {
        if (list1 == null)
            return list2;
        if (list2 == null)
            return list1;
        for (int i = 0; i < list2.size(); i++) {
            if (!contians(list1, list2.get(i))) {
                list1.add(list2.get(i));
            }
        }
        return list1;
    }


    // 按paycode查找，找到时同时更新其退货金额和数量
    private static boolean contians(List<PayDetailsEntity> list1 , PayDetailsEntity item){
        for (PayDetailsEntity entity : list1) {
            if(entity.getPaycode().equals(item.getPaycode())){
                entity.setReturnamount(item.getReturnamount());
                entity.setReturnnum(item.getReturnnum());
                return true;
            }
        }
        return  false;
    }
}
