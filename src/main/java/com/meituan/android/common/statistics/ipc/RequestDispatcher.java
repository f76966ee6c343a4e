/*
 * Routes statistics requests arriving from other processes to the matching statistics call, keyed
 * by a numeric operation type in the request's options JSON. dispatchRequest parses the options
 * into an OptionBean and the parameter string into a JSONObject. It handles page, session and tag
 * operations itself and hands codes below 30000 to dispatchSystemProperties, which passes unknown
 * codes on to dispatchOldModule. Each DataResponse code means: 0 for a returned value, 2 for a
 * missing request or options, 3 for unsupported or value-less operations, 4 for JSON errors and 1
 * for any other throwable. Exposure operations share ExposureInfoCache: op 10011 registers an
 * entry under an mreq_id, and ops 10012 to 10015 later look that entry up.
 */
package com.meituan.android.common.statistics.ipc;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.StatisticsDelegate;
import com.meituan.android.common.statistics.ad.MidasInfo;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventLevel;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.android.common.statistics.exposure.AbstractExposureInfo;
import com.meituan.android.common.statistics.exposure.ExposureInfo;
import com.meituan.android.common.statistics.exposure.ExposureInfoCache;
import com.meituan.android.common.statistics.session.SessionBean;
import com.meituan.android.common.statistics.tag.LocalTagManager;
import com.meituan.android.common.statistics.tag.TagManager;
import com.meituan.android.common.statistics.utils.JsonUtil;
import com.meituan.android.common.statistics.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跨进程请求分发：根据 options 中的 OpType 调用对应的统计接口，比如写PV，写EVENT等操作
 */
public class RequestDispatcher {
    /**
     * One shared Gson instance; it parses the MidasInfo string in op 10010 and the raw
     * AbstractExposureInfo parameter in ops 10012 to 10014.
     */
    private Gson gson = new Gson();


    /**
     * Private so the holder's INSTANCE is the only dispatcher.
     */
    private RequestDispatcher() {

    }

    /**
     * The holder class is loaded on the first call here, so the singleton is created lazily, and
     * class initialization makes that creation happen once.
     */
    public static RequestDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final RequestDispatcher INSTANCE = new RequestDispatcher();
    }

    /**
     * Parses the options and parameter, then branches on OpType range. It catches every throwable
     * so that a failure inside any statistics call becomes a response with an error code instead
     * of crossing the IPC boundary. Example: options {"OpType":30013,"pageInfoKey":"k"} reaches
     * case 30013 and returns Statistics.getPageName("k") with code 0.
     */
    public DataResponse dispatchRequest(Context context, DataRequest request) {
        if (request != null) {
            LogUtil.i("lxsdk", "RequestDispatcher dispatchRequest: method:" + request.getMethod() + " op type:" + request.getOpType() + " process:" + request.getProcess() + " getParameter:" + request.getParameter());
        }
        // The request is logged before this check, but only when it is non-null. A missing
        // parameter is allowed because several operations need none; only missing options is
        // rejected, with code 2.
        if (request == null || request.getOptions() == null) {
            return new DataResponse.Builder<>().error("invalid param").code(2).result(null).build();
        }
        //parameter 为 json 字符串
        JSONObject parameter = null;
        DataResponse dataResponse = null;
        try {
            // An empty or null parameter string leaves parameter null, and most cases below then
            // skip their work. A non-string parameter would fail the cast and end in the Throwable
            // catch with code 1.
            if (!TextUtils.isEmpty((String) request.getParameter())) {
                parameter = new JSONObject((String) request.getParameter());
            }
            // Missing OpType defaults to 10008 inside fromJson, so options without it are treated
            // as a plain event write.
            OptionBean bean = OptionBean.fromJson((String) request.getOptions());
            if (bean != null) {
                LogUtil.i("lxsdk", "RequestDispatcher dispatchRequest: op type:" + bean.mOpType);
            }
            // < 30000：属性与事件；30000 ~ 39999：页面与会话；>= 40000：内部标签
            if (bean.mOpType < 30000) {
                // Its result is returned as is, so the null-response fallback at the end of this
                // method does not apply; that method has its own fallback.
                return dispatchSystemProperties(request, bean.mOpType, bean, parameter);
            } else if (bean.mOpType < 40000) {
                // fromJson already turns an absent pageInfoKey into the empty string, so every
                // page-scoped call below receives a non-null key.
                String pageInfoKey = bean != null ? bean.mPageInfoKey : "";
                switch (bean.mOpType) {
                    case 30000://lx update default environment
                        if (parameter != null) {
                            Map<String, String> envs = new HashMap<>();
                            try {
                                // Every top-level key of the parameter becomes one environment
                                // entry, e.g. {"a":"1","b":"2"} becomes a two-entry map.
                                Iterator<String> keys = parameter.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    // Each value must be a JSON string. A number or nested object
                                    // throws ClassCastException, which this inner catch does not
                                    // handle, so the outer catch returns code 1 and
                                    // updateDefaultEnvironment is never called.
                                    envs.put(key, (String) parameter.get(key));
                                }
                            } catch (JSONException jsonException) {

                            }
                            Statistics.updateDefaultEnvironment(envs);
                        }
                        break;
                    case 30001://lx set default category
                        if (parameter != null) {
                            Statistics.setDefaultCategory(parameter.optString("category"));
                        }
                        break;
                    case 30002://lx get default channel name
                        dataResponse = new DataResponse.Builder<String>().result(Statistics.getDefaultChannelName()).code(0).build();
                        break;
                    case 30003://lx set default channel name
                        if (parameter != null) {
                            String defaultChannelName = parameter.optString("defaultChannelName");
                            // With globalFlags true the channel name is set globally; absent or
                            // false, it is set only for this pageInfoKey.
                            if (parameter.optBoolean("globalFlags", false)) {
                                Statistics.setDefaultChannelName(defaultChannelName);
                            } else {
                                Statistics.setDefaultChannelName(pageInfoKey, defaultChannelName);
                            }
                        }
                        break;
                    case 30004://lx appCreate
                        if (parameter != null) {
                            String pageName = parameter.optString("pageName");
                            StatisticsDelegate.getInstance().handleAppCreate(pageInfoKey, pageName);
                        }
                        break;
                    case 30005://lx app launch
                        if (parameter != null) {
                            String sessionBeanJson = parameter.optString("sessionBean");
                            // optBoolean gives false for absent keys, so launchFromBg and isTop
                            // both default to false. The LaunchParam's first argument is always
                            // false on this path, and the request's process name is passed twice.
                            Boolean isLnchFromBg = parameter.optBoolean("launchFromBg");
                            Boolean isTop = parameter.optBoolean("isTop");
                            StatisticsDelegate.getInstance()
                                    .handleAppLaunch(context, pageInfoKey, SessionBean.fromJsonStr(sessionBeanJson),
                                            request.getProcess(), new StatisticsDelegate.LaunchParam(false, request.getProcess(), isTop, isLnchFromBg));
                        }
                        break;
                    case 30006:// lx app quit
                        if (parameter != null) {
                            // An absent duration reads as 0 and an absent launchFromFg as false.
                            StatisticsDelegate.getInstance().handleAppQuit(pageInfoKey, request.getProcess(), parameter.optBoolean("launchFromFg"),
                                    parameter.optLong("duration"));
                        }
                        break;
                    case 30007:// lx activity resume
                        if (parameter != null) {
                            String activityName = parameter.optString("activityName");
                            String valLab = parameter.optString("vallab");
                            StatisticsDelegate.getInstance().handleActivityResume(pageInfoKey, activityName,
                                    TextUtils.isEmpty(valLab) ? null : JsonUtil.jsonObjectToMap(new JSONObject(valLab)), request.getProcess());
                        }
                        break;
                    case 30008://lx activity pause
                        if (parameter != null) {
                            String activityName = parameter.optString("activityName");
                            StatisticsDelegate.getInstance().handleActivityPause(pageInfoKey, activityName, request.getProcess());
                        }
                        break;
                    case 30009://lx activity destroyed
                        if (parameter != null) {
                            String activityName = parameter.optString("activityName");
                            StatisticsDelegate.getInstance().handleActivityDestroyed(pageInfoKey, activityName, request.getProcess());
                        }
                        break;
                    case 30010://lx request id
                        dataResponse = new DataResponse.Builder<String>().result(Statistics.getRequestId(pageInfoKey)).code(0).build();
                        break;
                    case 30011://lx request id for page
                        dataResponse = new DataResponse.Builder<String>().result(Statistics.getRequestIdForPage(pageInfoKey)).code(0).build();
                        break;
                    case 30012://lx ref request id
                        dataResponse = new DataResponse.Builder<String>().result(Statistics.getRefRequestId(pageInfoKey)).code(0).build();
                        break;
                    case 30013://lx page name
                        dataResponse = new DataResponse.Builder<String>().result(Statistics.getPageName(pageInfoKey)).code(0).build();
                        break;
                    case 30014://lx ref page name
                        dataResponse = new DataResponse.Builder<String>().result(Statistics.getRefPageName(pageInfoKey)).code(0).build();
                        break;
                    case 30015://lx reset page identify
                        if (parameter != null) {
                            // The identify value is read from the pageName key, the same key that
                            // case 30016 uses.
                            String identify = parameter.optString("pageName");
                            Statistics.resetPageIdentify(pageInfoKey, identify);
                        }
                        break;
                    case 30016://lx reset page name
                        if (parameter != null) {
                            String pageName = parameter.optString("pageName");
                            Statistics.resetPageName(pageInfoKey, pageName);
                        }
                        break;
                    case 30017://lx native(js_message)
                        if (parameter != null) {
                            String jsMessager = parameter.optString("message");
                            // Builds a response only when a parameter was sent; with no parameter,
                            // dataResponse stays null and the final fallback returns code 3.
                            dataResponse = new DataResponse.Builder<String>().result(Statistics.JsToNative(jsMessager)).code(0).build();
                        }
                        break;
                    case 30018://lx native mmp
                        if (parameter != null) {
                            JSONObject object = parameter.optJSONObject("parameters");
                            object = Statistics.mmpToNative(object);
                            // A null result from mmpToNative is returned as the empty string with
                            // code 0, not as an error.
                            dataResponse = new DataResponse.Builder<String>().result(object == null ? "" : object.toString()).code(0).build();
                        }
                        break;
                    case 30019://lx set vallab
                        if (parameter != null) {
                            String valLab = parameter.optString("data");
                            if (!TextUtils.isEmpty(valLab)) {
                                // An empty data string sets nothing. Malformed JSON throws
                                // JSONException and gives code 4.
                                Statistics.setValLab(pageInfoKey, JsonUtil.jsonObjectToMap(new JSONObject(valLab)));
                            }
                        }
                        break;
                    case 30020://lx get session id
                        dataResponse = new DataResponse.Builder<String>().result(Statistics.getSession()).code(0).build();
                        break;
                    case 30021:
                        // Returns the environment serialized with toJson, or the empty string when
                        // none exists.
                        dataResponse = new DataResponse.Builder<String>().result(Statistics.getLxEnvironment() != null ? Statistics.getLxEnvironment().toJson() : "").code(0).build();
                        break;
                    default:
                        dataResponse = new DataResponse.Builder<>().error("not supported").code(3).result(null).build();
                }
            } else {
                // Only 40000 and 40002 to 40005 are handled; 40001 and any code of 40006 or above
                // fall to default with code 3.
                switch (bean.mOpType) {
                    case 40000:
                        if (parameter != null) {
                            String pageName = parameter.optString("pageName");
                            String parentPageName = parameter.optString("parentPageName");
                            boolean attach2Parent = parameter.optBoolean("attachToParent");
                            // absent keys reach insertPageName as empty strings and false, because
                            // optString and optBoolean return those defaults.
                            LocalTagManager.getInstance().insertPageName(pageName, parentPageName, attach2Parent);
                        }
                        break;
                    case 40002:
                        if (parameter != null) {
                            String tagKey = parameter.optString("key");
                            JSONObject tag = parameter.optJSONObject("value");
                            // optJSONObject yields null when value is absent or not an object, and
                            // that null is passed to writeTag as is.
                            TagManager.getInstance().writeTag(tagKey, tag);

                        }
                        break;
                    case 40003:
                        if (parameter != null) {
                            String tagKey = parameter.optString("key");
                            TagManager.getInstance().removeTag(tagKey);
                        }
                        break;
                    case 40004:
                        if (parameter != null) {
                            String tagKey = parameter.optString("key");
                            Map<String, Object> tagMap = TagManager.getInstance().getTag(tagKey);
                            // Unlike the other read cases, this one builds its result as a
                            // JSONObject, not as a String.
                            dataResponse = new DataResponse.Builder<JSONObject>()
                                    .result(JsonUtil.mapToJSONObject(tagMap)).code(0).build();
                        }
                        break;
                    case 40005:
                        TagManager.getInstance().clear();
                        break;
                    default:
                        dataResponse = new DataResponse.Builder<>().error("not supported").code(3).result(null).build();

                }
            }
        } catch (JSONException e) {
            // Declared before the Throwable catch so JSON parse errors get their own code 4
            // instead of the generic 1.
            dataResponse = new DataResponse.Builder<>().error("JSON exception").code(4).result(null).build();
        } catch (Throwable throwable) {
            // The message of the caught throwable becomes the error text, and it may be null.
            dataResponse = new DataResponse.Builder<>().error(throwable.getMessage()).code(1).result(null).build();
        }
        // Write-only cases that ran without building a response also land here, so callers see
        // code 3 for them as well as for truly unsupported codes.
        if (dataResponse == null) {
            dataResponse = new DataResponse.Builder<>().error("not supported").code(3).result(null).build();
        }
        return dataResponse;
    }

    /**
     * Handles tag and environment operations on the channel named by the options' category (10000
     * to 10007) and forwards every other code below 30000 to dispatchOldModule. JSONException from
     * the delegated calls propagates to dispatchRequest, which maps it to code 4.
     */
    private DataResponse dispatchSystemProperties(DataRequest request, int opType, OptionBean bean, JSONObject parameter) throws JSONException {
        DataResponse dataResponse = null;
        switch (opType) {
            case 10000:
                if (parameter != null) {
                    String tagContainerId = parameter.optString("tagContainerId");
                    // Each value of the tag object is itself a JSON string. For example,
                    // {"tagContainerId":"c","tag":{"a":"{\"x\":1}"}} writes the map {x=1} under
                    // key a in container c.
                    JSONObject jsTag = parameter.optJSONObject("tag");
                    if (jsTag != null) {
                        Iterator<String> keys = jsTag.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            try {
                                String value = (String) jsTag.opt(key);
                                Map<String, Object> tagMap = JsonUtil.jsonObjectToMap(new JSONObject(value));
                                LocalTagManager.getInstance().writeTag(tagContainerId, key, tagMap);
                            } catch (Throwable throwable) {

                            }
                        }
                    }
                }
                break;
            case 10001:
                if (parameter != null) {
                    JSONArray tags = parameter.optJSONArray("tags");
                    // The tags array is turned into a list by JsonUtil.mapToList before being
                    // registered on the category's channel.
                    Statistics.getChannel(bean.mCategory).registerTag(JsonUtil.mapToList(tags));
                }
                break;
            case 10002:
                Map<String, Object> tags = null;
                if (parameter != null) {
                    String category = parameter.optString("key");
                    tags = Statistics.getChannel(bean.mCategory).getTag(category);
                }
                // Only a non-empty tag map produces a response; a null or empty map leaves
                // dataResponse null and returns code 3.
                if (tags != null && tags.size() > 0) {
                    dataResponse = new DataResponse.Builder<String>()
                            .result(JsonUtil.mapToJSONString(tags)).code(0).build();
                }
                break;
            case 10003:
                if (parameter != null) {
                    String tagContainerId = parameter.optString("tagContainerId");
                    JSONObject jsTag = parameter.optJSONObject("tag");
                    if (jsTag != null) {
                        // Only the key field of the tag object is used; the removal targets that
                        // key in the given container.
                        String key = jsTag.optString("key");
                        LocalTagManager.getInstance().removeTag(tagContainerId, key);
                    }
                }
                break;
            case 10004:
                if (parameter != null) {
                    // The whole parameter object is passed on as one JSON string.
                    Statistics.getChannel(bean.mCategory).updateEnvironment(parameter.toString());
                }
                break;
            case 10005:
                String key = "";
                if (parameter != null) {
                    key = parameter.optString("property");
                }
                // An empty or absent property returns the channel's full environment; otherwise
                // only that property's value is returned.
                String environment = TextUtils.isEmpty(key) ? Statistics.getChannel(bean.mCategory).getEnvironment() : Statistics.getChannel(bean.mCategory).getEnvironment(key);
                dataResponse = new DataResponse.Builder<String>().result(environment).code(0).build();
                break;
            case 10006:
                Map<String, String> envs = Statistics.getChannel(bean.mCategory).getAllEnvironment();
                // environment is the variable declared in case 10005, since all cases share the
                // switch's scope; it is assigned here before being read. An empty or null map
                // becomes the empty string.
                environment = envs != null && envs.size() > 0 ? JsonUtil.mapToJSONString(envs) : "";
                dataResponse = new DataResponse.Builder<String>().result(environment).code(0).build();
                break;
            case 10007:
                // The sequence value is returned boxed as a Long with code 0.
                Long seq = Statistics.getChannel(bean.mCategory).getSeq();
                dataResponse = new DataResponse.Builder<Long>().result(seq).code(0).build();
                break;

            default:
                // Returns directly, so event and exposure codes are answered by
                // dispatchOldModule's own fallback.
                return dispatchOldModule(request, opType, bean, parameter, request.getProcess());
        }
        if (dataResponse == null) {
            dataResponse = new DataResponse.Builder<>().error("not supported").code(3).result(null).build();
        }
        return dataResponse;
    }

    /**
     * Writes events and manages cached exposure records on the channel named by the options'
     * category. Before writing, every event path tags its val_lab with the sender's process name
     * and from_child_proc=1. None of these cases sets a response, so even a completed write
     * returns code 3.
     */
    private DataResponse dispatchOldModule(DataRequest request, int opType, OptionBean bean, JSONObject parameter, String process) throws JSONException {
        DataResponse dataResponse = null;
        Object object = null;
        JSONObject jsonObject = null;
        switch (opType) {
            case 10008:
                // The whole parameter object is the event for this op. This is the op used when
                // OpType is absent from the options.
                EventInfo eventInfo = EventInfo.fromJson(parameter);
                eventInfo.val_lab = JsonUtil.convertToHashMapAndPut(eventInfo.val_lab,
                        "process", process);
                eventInfo.val_lab = JsonUtil.convertToHashMapAndPut(eventInfo.val_lab,
                        "from_child_proc", 1);

                if (eventInfo != null && (EventName.PAGE_VIEW == eventInfo.nm || EventName.PAGE_DISAPPEAR == eventInfo.nm)) {
                    if (eventInfo.nm == EventName.PAGE_VIEW) {
                        // An isAuto value of 6 selects the automatic page-view variant, which is
                        // written at URGENT level; any other value goes through the regular
                        // writePageView with the cid.
                        if (eventInfo.isAuto == 6) {
                            Statistics.getChannel(bean.mCategory).writeAutoPageView(bean.mPageInfoKey, eventInfo.val_lab, EventLevel.URGENT);
                        } else {
                            Statistics.getChannel(bean.mCategory).writePageView(bean.mPageInfoKey, eventInfo.val_cid, eventInfo.val_lab);
                        }
                    } else {
                        if (eventInfo.isAuto == 6) {
                            Statistics.getChannel(bean.mCategory).writeAutoPageDisappear(bean.mPageInfoKey, eventInfo.val_lab);
                        } else {
                            Statistics.getChannel(bean.mCategory).writePageDisappear(bean.mPageInfoKey, eventInfo.val_cid, eventInfo.val_lab);
                        }
                    }
                } else {
                    if (eventInfo != null) {
                        // Model view, click, edit, order and pay each map to a dedicated writer
                        // that also receives mWithPageInfo. Any other event name goes to the
                        // generic writeEvent with the whole EventInfo.
                        if (eventInfo.nm == EventName.MODEL_VIEW) {
                            Statistics.getChannel(bean.mCategory).writeModelView(bean.mPageInfoKey, eventInfo.val_bid, eventInfo.val_lab, eventInfo.val_cid, bean.mWithPageInfo);
                        } else if (eventInfo.nm == EventName.CLICK) {
                            Statistics.getChannel(bean.mCategory).writeModelClick(bean.mPageInfoKey, eventInfo.val_bid, eventInfo.val_lab, eventInfo.val_cid, bean.mWithPageInfo);
                        } else if (eventInfo.nm == EventName.EDIT) {
                            Statistics.getChannel(bean.mCategory).writeModelEdit(bean.mPageInfoKey, eventInfo.val_bid, eventInfo.val_lab, eventInfo.val_cid, bean.mWithPageInfo);
                        } else if (eventInfo.nm == EventName.ORDER) {
                            Statistics.getChannel(bean.mCategory).writeBizOrder(bean.mPageInfoKey, eventInfo.val_bid, eventInfo.val_lab, eventInfo.val_cid, bean.mWithPageInfo);
                        } else if (eventInfo.nm == EventName.PAY) {
                            Statistics.getChannel(bean.mCategory).writeBizPay(bean.mPageInfoKey, eventInfo.val_bid, eventInfo.val_lab, eventInfo.val_cid, bean.mWithPageInfo);
                        } else {
                            Statistics.getChannel(bean.mCategory).writeEvent(bean.mPageInfoKey, eventInfo);
                        }
                    }
                }
                break;
            case 10009:
                // Here the event sits under the evs key as an object, and its val_lab is changed
                // in place before being passed on.
                object = parameter.optJSONObject("evs");
                if (object != null) {
                    if (((JSONObject) object).has("val_lab")) {
                        // If val_lab exists but is not an object, optJSONObject returns null, and
                        // the event is written without the process tags.
                        jsonObject = ((JSONObject) object).optJSONObject("val_lab");
                    } else {
                        jsonObject = new JSONObject();
                        ((JSONObject) object).put("val_lab", jsonObject);
                    }
                    if (jsonObject != null) {
                        jsonObject.put("process", process);
                        jsonObject.put("from_child_proc", 1);
                    }
                    // The options object nested in the parameter is forwarded with the event.
                    Statistics.getChannel(bean.mCategory).writeEventThroughWeb((JSONObject) object, parameter.optJSONObject("options"));
                }
                break;
            case 10010:
                // In this case evs is a JSON string that is parsed into an EventInfo, not an
                // object.
                eventInfo = EventInfo.fromJson(parameter.optString("evs"));
                if (eventInfo != null) {
                    MidasInfo midasInfo = null;
                    try {
                        String midasStr = parameter.optString("midasInfo", "");
                        if (!TextUtils.isEmpty(midasStr)) {
                            midasInfo = gson.fromJson(midasStr, MidasInfo.class);
                        }
                    } catch (Throwable thr) {

                    }
                    eventInfo.val_lab = JsonUtil.convertToHashMapAndPut(eventInfo.val_lab, "process", process);
                    eventInfo.val_lab = JsonUtil.convertToHashMapAndPut(eventInfo.val_lab, "from_child_proc", 1);
                    // adOnly defaults to false when absent.
                    Statistics.getChannel(bean.mCategory).writeAdEvent(bean.mPageInfoKey, eventInfo.val_bid, eventInfo.val_lab, eventInfo.val_cid, eventInfo.nm, midasInfo, parameter.optBoolean("adOnly", false));
                }
                break;
            case 10011:
                eventInfo = EventInfo.fromJson(parameter.optString("evs"));
                if (eventInfo != null) {
                    eventInfo.val_lab = JsonUtil.convertToHashMapAndPut(eventInfo.val_lab,
                            "process", process);
                    eventInfo.val_lab = JsonUtil.convertToHashMapAndPut(eventInfo.val_lab,
                            "from_child_proc", 1);
                    // The mreq_id is added to val_lab as well, so the written model view carries
                    // the key under which the exposure is cached.
                    eventInfo.val_lab = JsonUtil.convertToHashMapAndPut(eventInfo.val_lab,
                            "mreq_id", parameter.optString("mreq_id", ""));

                    // etype defaults to 1 when absent.
                    int isRecordStatisticsInfo = parameter.optInt("etype", 1);
                    String mReqId = parameter.optString("mreq_id", "");
                    // Records the exposure with the current wall-clock time, typed as a model
                    // view, before the view itself is written.
                    ExposureInfo exposureInfo = new ExposureInfo(bean.mPageInfoKey, "4.32.11.14", eventInfo.category, "", "", eventInfo.val_bid, eventInfo.val_cid, eventInfo.val_lab, isRecordStatisticsInfo, mReqId, System.currentTimeMillis(), EventName.MODEL_VIEW);
                    // Caching under mreq_id is what later lets ops 10012 to 10015 find this
                    // exposure, so those ops only act after a 10011 with the same mreq_id.
                    ExposureInfoCache.getInstance().addExposureInfo(parameter.optString("mreq_id", ""), exposureInfo);
                    Statistics.getChannel(bean.mCategory).writeModelView(bean.mPageInfoKey, eventInfo.val_bid, eventInfo.val_lab, eventInfo.val_cid);
                }
                break;
            case 10013:
                if (request.getParameter() != null) {
                    // These exposure ops read the raw parameter string with Gson instead of the
                    // parsed JSONObject.
                    AbstractExposureInfo exposureInfo = gson.fromJson((String) request.getParameter(), AbstractExposureInfo.class);
                    if (exposureInfo != null) {
                        ExposureInfo tmpExposureInfo = ExposureInfoCache.getInstance().getExposureInfo(exposureInfo.getMreqId());
                        if (tmpExposureInfo != null) {
                            // The incoming record takes its request id, session and cid from the
                            // cached exposure before it is handed to md.
                            exposureInfo.updateReqId(tmpExposureInfo.getReqId());
                            exposureInfo.updateSession(tmpExposureInfo.getMsid());
                            exposureInfo.updateCid(tmpExposureInfo.getCid());
                            tmpExposureInfo.md(exposureInfo);
                        }
                    }
                }
                break;
            case 10012:
                if (request.getParameter() != null) {
                    AbstractExposureInfo exposureInfo = gson.fromJson((String) request.getParameter(), AbstractExposureInfo.class);
                    if (exposureInfo != null) {
                        ExposureInfo tmpExposureInfo = ExposureInfoCache.getInstance().getExposureInfo(exposureInfo.getMreqId());
                        if (tmpExposureInfo != null) {
                            // Only the cached exposure is touched here; the parsed record is used
                            // just to find its mreq_id.
                            tmpExposureInfo.mv();
                        }
                    }
                }
                break;
            case 10014:
                if (request.getParameter() != null) {
                    AbstractExposureInfo exposureInfo = gson.fromJson((String) request.getParameter(), AbstractExposureInfo.class);
                    if (exposureInfo != null) {
                        ExposureInfo tmpExposureInfo = ExposureInfoCache.getInstance().getExposureInfo(exposureInfo.getMreqId());
                        if (tmpExposureInfo != null) {
                            // Same copy of request id, session and cid as in case 10013, followed
                            // by modelDisappear.
                            exposureInfo.updateReqId(tmpExposureInfo.getReqId());
                            exposureInfo.updateSession(tmpExposureInfo.getMsid());
                            exposureInfo.updateCid(tmpExposureInfo.getCid());
                            tmpExposureInfo.modelDisappear(exposureInfo);
                        }
                    }
                }
                break;
            case 10015:
                if (parameter != null) {
                    // A missing or unknown mreq_id finds no cached exposure, and nothing is
                    // committed.
                    ExposureInfo tmpExposureInfo = ExposureInfoCache.getInstance().getExposureInfo(parameter.optString("mreq_id"));
                    if (tmpExposureInfo != null) {
                        tmpExposureInfo.commit();
                    }
                }
                break;
            default:
                dataResponse = new DataResponse.Builder<>().error("not supported").code(3).result(null).build();
        }

        if (dataResponse == null) {
            dataResponse = new DataResponse.Builder<>().error("not supported").code(3).result(null).build();
        }
        return dataResponse;
    }

    /**
     * Routing options parsed from the request's options JSON; mCategory picks the statistics
     * channel, mPageInfoKey the page context, and mOpType the operation.
     */
    private static final class OptionBean {
        public String mCategory;
        public String mPageInfoKey;
        public Boolean mWithPageInfo;
        public int mOpType;

        public OptionBean(String category, String pageInfoKey, Boolean withPageInfo, int opType) {
            mCategory = category;
            mPageInfoKey = pageInfoKey;
            mWithPageInfo = withPageInfo;
            mOpType = opType;
        }


        /**
         * Returns null for empty or malformed options. Defaults are an empty category and
         * pageInfoKey, withPageInfo false and OpType 10008; e.g. {"OpType":10005} yields category
         * "" and opType 10005.
         */
        public static OptionBean fromJson(String options) {
            if (TextUtils.isEmpty(options)) {
                return null;
            }
            try {
                JSONObject bean = new JSONObject(options);
                String category = bean.optString("category", "");
                String pageInfoKey = bean.optString("pageInfoKey", "");
                Boolean withPageInfo = bean.optBoolean("withPageInfo", false);
                int opType = bean.optInt("OpType", 10008);

                return new OptionBean(category, pageInfoKey, withPageInfo, opType);

            } catch (JSONException e) {
                // ignore
            } catch (Throwable thr) {
                thr.printStackTrace();
            }

            return null;
        }
    }
}
