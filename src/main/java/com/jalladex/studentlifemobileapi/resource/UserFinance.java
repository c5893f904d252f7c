/*
 * Parses the user's account balances and hold flag. The main balance is required, and getDouble
 * throws JSONException without it. The secondary balance's name, currency and amount are optional.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFinance extends AbstractResource {

	public final String balance_currency;
	public final double balance;
	public final String secondary_balance_name;
	public final String secondary_balance_currency;
	public final double secondary_balance;
	public final boolean hold; // true when the account has a hold

	public UserFinance(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		balance_currency = CoreUtils.optStringWithDefault(jsonObject, "balance_currency", "");
		balance = jsonObject.getDouble("balance");
		secondary_balance_name = CoreUtils.optStringWithDefault(jsonObject, "secondary_balance_name", "");
		secondary_balance_currency = CoreUtils.optStringWithDefault(jsonObject, "secondary_balance_currency", "");
		// Defaults to 0.0, so an absent secondary balance reads the same as a real zero; check
		// secondary_balance_name to tell them apart.
		secondary_balance = CoreUtils.optDouble(jsonObject, "secondary_balance", 0.0);
		// A missing key means no hold.
		hold = CoreUtils.optBooleanWithDefault(jsonObject, "hold", false);
	}
}
