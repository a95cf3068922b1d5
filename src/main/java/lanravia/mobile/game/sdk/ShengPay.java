/*
 * Starts a ShengPay SMC payment in production stage, using the given JSON as the order. On success
 * the completion callback closes the open LoadPage and reports success to Global.sdkCallBack. On
 * failure or an unfinished payment it shows a dialog on the Activity that started the payment.
 */
package lanravia.mobile.game.sdk;

import android.app.Activity;

import com.shengpay.smc.sdk.callback.AbstractPaymentCallback;
import com.shengpay.smc.sdk.callback.IDispatcherCallback;
import com.shengpay.smc.sdk.common.enums.Stage;
import com.shengpay.smc.sdk.pay.SMCPaymentClient;

import lanravia.mobile.game.sdk.activity.LoadPage;
import lanravia.mobile.game.sdk.unit.Common;

import org.json.JSONObject;

public class ShengPay{
	private Activity activity;
	
	public  void pay(Activity activity,JSONObject json){
		this.activity = activity;
		SMCPaymentClient.performPay(activity, shengcallback, json, Stage.PROD);
	}
	
	private IDispatcherCallback shengcallback=new AbstractPaymentCallback(){
		@Override
		protected void onPaymentFinished(String finishTime) {
			if (isSuccess()) {
				String result="{\"state\":1,\"msg\":\"succ\",\"data\":[]}";
				// LoadPage.activity holds the LoadPage created most recently, which is closed
				// before the game is told of the success.
				LoadPage.activity.finish();
				Global.sdkCallBack.callback(result);
			}else if(isFailed()){
				Common.showDialog(activity ,"充值失败！");
			}else{
				Common.showDialog(activity ,"支付未完成！");
			}
		}
	};
}
