/*
 * Splits a payment result string on semicolons and copies the value of each "key={value}" part
 * into one of three fields, with getValue removing the braces. A part with an unknown key is
 * skipped, and a later part with the same key overwrites an earlier one.
 */
package com.zennorix.huijiao.purse.view.pay;

import android.text.TextUtils;

/**
 * Parses the string that PayTask.pay returns: "resultStatus={9000};memo={...};result={...}".
 * A missing or empty string leaves every field null.
 */
public class AlipayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            // resultStatus has to be tested before result, because "resultStatus" also starts with
            // "result" and would otherwise go into the result field.
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    private static String getValue(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        // The last closing brace ends the value. For example, "memo={ok}" gives "ok", "memo={}"
        // gives "", and "memo={ok" gives null.
        if (!content.startsWith(prefix) || end < prefix.length()) {
            return null;
        }
        return content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
