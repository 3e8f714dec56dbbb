/*
 * Builds the three pay server requests as Observables over the shared http executor: create an
 * order, query a charge by task id, and report a finished payment. PayManager reaches them through
 * PayRepository and RemoteDatasource, and calls them in that order.
 */
package com.dorrotro.common.pay;

import com.dorrotro.common.framwork.BaseApi;
import com.dorrotro.common.pay.entity.PayChargeEntity;
import com.dorrotro.common.pay.entity.PayOrderEntity;
import com.dorrotro.lib.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class PayApi extends BaseApi {

    public static final String API_PAY_ORDER = "/zypd_pay/v1/pay";
    public static final String API_PAY_QUERY_CHARGE_INFO = "/zypd_pay/v1/query";
    public static final String API_PAY_REPORT_SUCCESS = "/zypd_pay/v1/paid_notify";

    @Override
    protected String createUrl(String api) {
        // Each path is appended directly to the executor's server address, which is why every path
        // constant starts with a slash.
        return httpExecutor.getServerAddress() + api;
    }

    public Observable<PayOrderEntity> order(String module, String product, int count,
                                            String payChannel, String extData) {
        Map<String, Object> params = new HashMap<>();
        params.put("module", module);
        params.put("product", product);
        params.put("count", count);
        params.put("pay_channel", payChannel);
        // ext_data is sent only when it is non-empty. The other four fields are always put into
        // the map.
        if (!StringUtils.isEmpty(extData)) {
            params.put("ext_data", extData);
        }

        return httpExecutor.postWithObservable(createUrl(API_PAY_ORDER), params, PayOrderEntity.class, false, false);
    }

    public Observable<PayChargeEntity> queryCharge(long taskId) {
        Map<String, Object> params = new HashMap<>();
        params.put("task_id", taskId);

        return httpExecutor.getWithObservable(createUrl(API_PAY_QUERY_CHARGE_INFO), params, PayChargeEntity.class, false, false);
    }

    public Observable<Void> reportPaid(String chargeId, String orderId) {
        Map<String, Object> params = new HashMap<>();
        // Only a non-null id goes into the request. PayManager passes exactly one of them: the
        // order id for the native channels and the charge id otherwise.
        if (chargeId != null) {
            params.put("charge_id", chargeId);
        }
        if (orderId != null) {
            params.put("order_id", orderId);
        }

        return httpExecutor.postWithObservable(createUrl(API_PAY_REPORT_SUCCESS), params, Void.class, false, false);
    }
}
