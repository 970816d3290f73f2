package com.framework.pay;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Callback for the result of a purchase history query.
 */
public interface TPPurchasesResponseListener {
    /**
     * 购买记录查询结果回调
     * @param list 购买记录 {@link Purchase}
     * @param callbackData 附加回调数据
     */
    void onTPQueryPurchasesResponse(List<Purchase> list, String callbackData);
}
