/*
 * Turns an IAP failure into a message the user sees: for an IapApiException it picks a Chinese
 * description by status code, shows it as a long toast with the code appended, logs it and returns
 * the code. Two of the codes also launch the resolution screen carried by the exception's Status
 * before the toast appears. Any other exception is only logged, with no toast, and yields 0.
 */
package cn.draritro.gamesdk.channel.impl.huawei;

import android.app.Activity;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.view.toast.K3ToastUtils;

import com.huawei.hms.iap.IapApiException;

public class IapExceptionHandler {
    public static int handleIapException(final Activity activity, Exception exception) {
        if (exception instanceof IapApiException) {
            IapApiException iapApiException = (IapApiException) exception;
            K3Logger.d(K3LogMode.PAY, "ExceptionHandle returnCode: " + iapApiException.getStatusCode());
            String returnCode;
            // Codes not listed fall to the default branch, which uses the exception's own message;
            // for example code 12345 with message "x" shows "ExceptionHandle：x（12345）".
            switch (iapApiException.getStatusCode()) {
                case 60000:
                    returnCode = "用户取消支付";
                    break;
                case 60001:
                    returnCode = "参数错误，包括无参";
                    break;
                case 60002:
                    returnCode = "应用的支付服务开关未打开";
                    break;
                case 60003:
                    returnCode = "商品信息错误";
                    break;
                case 60004:
                    returnCode = "接口访问过频";
                    break;
                case 60005:
                    returnCode = "网络连接异常";
                    break;
                case 60006:
                    returnCode = "查询商品类型与PMS定义不符";
                    break;
                case 60007:
                    returnCode = "商品所属的应用未在指定国家/地区上架";
                    break;
                case 60020:
                    returnCode = "VR APK未安装错误码";
                    break;
                case 60050:
                    // 拉起华为帐号登录
                    HuaweiIapService.startResolutionForResult(activity, iapApiException.getStatus(), 3005);
                    returnCode = "未登录华为帐号";
                    break;
                case 60051:
                    returnCode = "由于已经拥有该商品，购买失败";
                    break;
                case 60052:
                    returnCode = "由于未拥有该商品，消耗失败";
                    break;
                case 60053:
                    returnCode = "商品已经消耗，不能再次消耗";
                    break;
                case 60054:
                    returnCode = "用户帐号所在服务地暂不支持IAP";
                    break;
                case 60055:
                    // 拉起支付协议页面
                    HuaweiIapService.startResolutionForResult(activity, iapApiException.getStatus(), 4005);
                    returnCode = "用户未同意支付协议";
                    break;
                case 60056:
                    returnCode = "用户触发风控，交易被拒绝";
                    break;
                case 60057:
                    returnCode = "订单处于Pending状态";
                    break;
                case 60059:
                    returnCode = "商户不支持好友代付";
                    break;
                default:
                    returnCode = "ExceptionHandle：" + exception.getMessage();
                    break;
            }
            // For example, code 60000 gives the cancel text followed by "（60000）", in full-width
            // parentheses; the same string is both toasted and logged.
            String content = returnCode + "（" + iapApiException.getStatusCode() + "）";
            K3ToastUtils.showLong(activity, content);
            K3Logger.d(K3LogMode.PAY, content);
            return iapApiException.getStatusCode();
        }
        K3Logger.d(K3LogMode.PAY, "ExceptionHandle " + exception.getMessage());
        return 0;
    }
}
