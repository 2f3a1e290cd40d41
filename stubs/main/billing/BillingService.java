package billing;

import android.app.Activity;

/**
 * Stand-in for the billing service the game pays through, which can't be had here. It takes the
 * order and always answers unpaid.
 */
public class BillingService {
	public static final int RESULT_UNPAID = 1;
	
	public interface Callback {
		void onResult(int code);
	}
	
	public static void pay(Activity activity, int idx, int num, float money, String goodsName,
			String account, String tradeID, Callback callback) {
		callback.onResult(RESULT_UNPAID);
	}
}
