// Stand-in for the hms IAP kit's IapClient (outside library, not served): billing that never takes a payment.
package com.huawei.hms.iap;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.account.SignedInAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Billing is not rebuilt: nothing is ever paid, and the user owns nothing until a test calls
 * {@link #grantOwnedPurchase}. isEnvReady needs a signed-in account (else 60050, resolved by the sign-in screen);
 * a purchase intent has no payment screen, so the product stays unpaid (60051 if it is already owned);
 * consuming needs an owned purchase token (else 60052).
 */
public class IapClient {
    private static final Map<String, String> OWNED = new LinkedHashMap<>();

    /** For tests only: makes the user own productId under purchaseToken, as if it had been paid. */
    public static void grantOwnedPurchase(String productId, String purchaseToken) {
        synchronized (OWNED) {
            OWNED.put(purchaseToken, productId);
        }
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        if (SignedInAccount.get() == null) {
            return fail(new Status(60050, "not signed in", new AccountAuthService().getSignInIntent()));
        }
        return answer(new IsEnvReadyResult());
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        return answer(new ProductInfoResult());
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        synchronized (OWNED) {
            if (OWNED.containsValue(req.getProductId())) {
                return fail(new Status(60051, "product already owned"));
            }
        }
        return answer(new PurchaseIntentResult(new Status(0, "unpaid: no payment service")));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        synchronized (OWNED) {
            if (OWNED.remove(req.getPurchaseToken()) == null) {
                return fail(new Status(60052, "purchase not owned"));
            }
        }
        return answer(new ConsumeOwnedPurchaseResult());
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        synchronized (OWNED) {
            return answer(new OwnedPurchasesResult(new ArrayList<>(OWNED.values())));
        }
    }

    private static <T> Task<T> answer(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }

    private static <T> Task<T> fail(Status status) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setException(new IapApiException(status));
        return source.getTask();
    }
}
