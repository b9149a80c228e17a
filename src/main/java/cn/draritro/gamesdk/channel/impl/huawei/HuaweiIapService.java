/*
 * Thin static wrappers over an HMS IapClient that build request objects, start the Task and
 * forward its outcome to a ResultCallback as either the result or the Exception. The caller owns
 * the IapClient and passes it to every call; nothing is cached here. startResolutionForResult
 * opens whatever screen a returned Status carries, consumeOwnedPurchase releases a bought item by
 * its purchase token, and obtainOwnedPurchases lists owned items page by page. Methods that take a
 * client send no request when it is null, and those with a callback also return early when the
 * callback is null.
 */
package cn.draritro.gamesdk.channel.impl.huawei;

import android.app.Activity;
import android.content.IntentSender;
import android.text.TextUtils;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

public class HuaweiIapService {


    /**
     * Checks whether the IAP environment is usable before purchase calls; a failure arrives as the
     * exception, which IapExceptionHandler.handleIapException can turn into a message when it is
     * an IapApiException.
     */
    public static void isEnvReady(IapClient iapClient, final ResultCallback<IsEnvReadyResult> resultCallback) {
        K3Logger.d(K3LogMode.PAY, "isEnvReady");
        if (iapClient == null || resultCallback == null) {
            return;
        }
        Task<IsEnvReadyResult> task = iapClient.isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                if (result != null) {
                    resultCallback.onResult(result);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                resultCallback.onResult(e);
            }
        });
    }


    /**
     * Queries a single product: the id goes into a one-element list because the request takes a
     * list of ids, and productType is sent as the price type.
     */
    public static void obtainProductInfo(IapClient iapClient, String productId, int productType, final ResultCallback<ProductInfoResult> resultCallback) {
        K3Logger.d(K3LogMode.PAY, "obtainProductInfo");
        if (iapClient == null || resultCallback == null) {
            return;
        }
        ProductInfoReq consumableReq = new ProductInfoReq();
        consumableReq.setPriceType(productType);
        List<String> products = new ArrayList<>();
        products.add(productId);
        consumableReq.setProductIds(products);

        // 调用obtainProductInfo接口查询商品详情
        Task<ProductInfoResult> task = iapClient.obtainProductInfo(consumableReq);
        task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                resultCallback.onResult(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                resultCallback.onResult(e);
            }
        });
    }

    public static void createPurchaseIntent(IapClient iapClient, String productId, int productType, String payload, final ResultCallback<PurchaseIntentResult> resultCallback) {
        K3Logger.d(K3LogMode.PAY, "createPurchaseIntent");
        if (iapClient == null || resultCallback == null) {
            return;
        }
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        // productType is sent as the price type here too, the same field obtainProductInfo fills,
        // so one value describes the product in both calls.
        req.setPriceType(productType);
        req.setDeveloperPayload(payload);

        // 调用createPurchaseIntent创建购买请求
        Task<PurchaseIntentResult> task = iapClient.createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                resultCallback.onResult(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                K3Logger.d(K3LogMode.PAY, "createPurchaseIntent -> Exception：" + e.getMessage());
                resultCallback.onResult(e);
            }
        });
    }

    /**
     * Returns true only when the Status has a resolution and its screen was started; that screen's
     * outcome comes back to the activity's onActivityResult under reqCode. A null activity or
     * status, a status with no resolution, or a SendIntentException all return false after
     * logging.
     */
    public static boolean startResolutionForResult(Activity activity, Status status, int reqCode) {
        K3Logger.d(K3LogMode.PAY, "startResolutionForResult");
        if (activity == null) {
            return false;
        }
        if (status == null) {
            K3Logger.d(K3LogMode.PAY, "startResolutionForResult -> status is none");
            return false;
        }
        if (status.hasResolution()) {
            try {
                status.startResolutionForResult(activity, reqCode);
                return true;
            } catch (IntentSender.SendIntentException exp) {
                exp.printStackTrace();
                K3Logger.d(K3LogMode.PAY, "startResolutionForResult -> exp：" + exp.getMessage());
                return false;
            }
        } else {
            K3Logger.d(K3LogMode.PAY, "startResolutionForResult -> status.hasResolution=false");
            return false;
        }
    }

    public static void consumeOwnedPurchase(IapClient iapClient, String purchaseToken) {
        K3Logger.d(K3LogMode.PAY, "consumeOwnedPurchase");
        if (iapClient == null) {
            return;
        }
        // req stays null for a null or empty token, so the consume call is skipped silently; with
        // no callback on this method, success and failure are only logged.
        ConsumeOwnedPurchaseReq req = null;
        if (!TextUtils.isEmpty(purchaseToken)) {
            req = new ConsumeOwnedPurchaseReq();
            req.setPurchaseToken(purchaseToken);

        }
        if (req != null) {
            // 调取消耗接口
            Task<ConsumeOwnedPurchaseResult> task = iapClient.consumeOwnedPurchase(req);
            task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                @Override
                public void onSuccess(ConsumeOwnedPurchaseResult result) {
                    K3Logger.d(K3LogMode.PAY, "释放华为订单成功");
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // 消耗失败
                    K3Logger.d(K3LogMode.PAY, "释放华为订单失败");
                    e.printStackTrace();
                }
            });
        }
    }

    public static void obtainOwnedPurchases(IapClient iapClient, int type, String search, final ResultCallback<OwnedPurchasesResult> resultCallback) {
        K3Logger.d(K3LogMode.PAY, "obtainOwnedPurchases");
        if (iapClient == null || resultCallback == null) {
            return;
        }
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(type);
        // An empty search requests the first page; otherwise the value is sent as the continuation
        // token from a previous result to fetch the next page.
        if (!TextUtils.isEmpty(search)) {
            // 翻页时传入上次返回的continuationToken
            req.setContinuationToken(search);
        }
        Task<OwnedPurchasesResult> task = iapClient.obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                resultCallback.onResult(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                resultCallback.onResult(e);
            }
        });
    }

}
