/*
 * Parses the raw string once, in the constructor, into the status and result fields. memo and any
 * other part is ignored. Both fields stay null for empty input or when their part is missing.
 */
package com.symevex.xiche.pay;

import android.text.TextUtils;

/**
 * The result string the Alipay client hands back:
 * resultStatus={9000};result={...};memo={...}. "9000" means paid, "8000" still being confirmed.
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// resultStatus is tested first because it also starts with "result"; in the other
			// order, the status part would be stored as result.
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = valueOf(part, "result");
			}
		}
	}

	/** The text between "key={" and the last "}". */
	private String valueOf(String part, String key) {
		String prefix = key + "={";
		return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
