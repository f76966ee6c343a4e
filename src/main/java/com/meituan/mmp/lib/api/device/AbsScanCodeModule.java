/*
 * Only names the base class an app's scanCode extends; with JSONObject for P, parseParams passes
 * the params through untouched.
 */
package com.meituan.mmp.lib.api.device;

import com.meituan.mmp.lib.api.ApiFunction;

import org.json.JSONObject;

/**
 * The scanCode API the app supplies: it scans a code and answers with what it read.
 */
public abstract class AbsScanCodeModule {

    public abstract static class ScanCodeApi extends ApiFunction<JSONObject, JSONObject> {
    }
}
