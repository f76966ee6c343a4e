/*
 * Defines the report table names and the timing fields for each startup stage. Each FieldType
 * turns one base tag into start, end and cost keys by appending fixed suffixes, and TimeMonitor
 * stores timings under those keys. The stage classes extend FieldType mainly to hold their table
 * name and fields as statics. FullSpeedLocate instead lists single string keys.
 */
package com.meituan.android.common.locate.platform.babel;

public class CategoryConstant {
    /**
     * Suffixes appended to a FieldType tag; for sAppListPrvd they give applistprvd_init_start,
     * applistprvd_init_end and applistprvd_init_cost.
     */
    public static final String BABEL_FIELD_COST = "_cost";
    public static final String BABEL_FIELD_START = "_start";
    public static final String BABEL_FIELD_END = "_end";

    /**
     * Used as whole key names, not combined with a tag.
     */
    public static final String BABEL_FIELD_APPID = "pkgname";
    public static final String BABEL_FIELD_VERSION = "ver";

    //初始化耗时
    public static class InitStage extends FieldType {
        /**
         * TimeMonitorContainer matches this exact name to its init-stage monitor.
         */
        public static final String TABLENAME = "locator_startup_init";

        //AppListProvider的init阶段耗时
        public static FieldType sAppListPrvd = new FieldType("applistprvd_init");
        //AppListProvider内doInThread执行时间
        public static FieldType sAppAddList = new FieldType("addapplist_do");
        //WifiRadioBleProvider的init阶段耗时
        public static FieldType sRadioWifiBlePrvd = new FieldType("wifiradiobleprvd_init");
        //GlobalStorage的init阶段耗时
        public static FieldType sGlobalStorage = new FieldType("globalsp_init");
        //System Locate startup
        public static FieldType sSystemLocate = new FieldType("syslocator_init");
        //发送Megrez启动start到init完成的时间
        public static FieldType sMegreStart = new FieldType("megrez_start");
        //navi starttime
        public static FieldType sTrackRecord = new FieldType("navitrack_init");


        public static FieldType sMegrezInit = new FieldType("megrez_init");


        /**
         * The tag init only forms keys if an InitStage instance itself is passed as a field.
         */
        public InitStage() {
            super("init");
        }
    }

    //首次定位获取到定位的task
    public static class FirstLocate extends FieldType {
        /**
         * Matched by TimeMonitorContainer to the first-locate monitor, which the init and gear
         * monitors also copy fields into.
         */
        public static final String TABLENAME = "locator_first_locate";

        //GPSLocate初始化耗时
        public static FieldType sGpsLocate = new FieldType("gps_locate");
        //业务线从定位到定位结束的时间
        public static FieldType sBusinessLocate = new FieldType("bzniz_locate");
        //业务线进行定位SDK的初始化的时间
        public static FieldType sBusinessInit = new FieldType("bzniz_init");
        //业务线的wrapper执行init的时间
        public static FieldType sBusinessLoaderInit = new FieldType("bznizloader_init");


        public FirstLocate() {
            // The tag first only forms keys if a FirstLocate instance itself is passed as a field.
            super("first");
        }
    }

    //更细粒度的执行时间
    public static class GearLocate extends FieldType {
        /**
         * Matched by TimeMonitorContainer to the gear-locate monitor.
         */
        public static final String TABLENAME = "locator_startup_locate";

        /**
         * A single key rather than a FieldType, so no start, end or cost suffixes apply.
         */
        public static final String REQID = "gears_locate_id";

        /**
         * diffnode return and startstep
         */
        public static FieldType sCacheLocate = new FieldType("cache_locate");

        /**
         * addTask in and addTask out for first and subsequent locate task
         */
        public static FieldType sJsonBuild = new FieldType("json_build");

        /**
         * postask in and postask out
         */
        public static FieldType sNetProcess = new FieldType("net_io");

        /**
         * onrequest in onrequest out
         */
        public static FieldType sJsonParse = new FieldType("json_parse");

        /**
         * prostep
         */
        public static FieldType sCacheTrackUpdate = new FieldType("cachetrack_update");


        public GearLocate() {
            // The tag gears_locate only forms keys if a GearLocate instance itself is passed as a
            // field.
            super("gears_locate");
        }
    }

    //此次启动的全速追踪过程
    public static class FullSpeedLocate extends FieldType {
        /**
         * Matched to the full-speed monitor. The constants below are single keys rather than
         * FieldTypes, so they carry no suffixes.
         */
        public static final String TABLENAME = "locate_startup_perf";
        //启动tracker的时间
        public static final String LOCATE_INIT_START = "initstart";
        //发送启动耗时net耗时
        public static final String LOCATE_NET_COST = "initcost";
        //调用startLoader时间
        public static final String LOCATE_LOAD_START = "startloadertime";
        //cache定位返回的时间
        public static final String LOCATE_FIRST_LOCATION = "returnlocation";
        //发送cache定位的发送时间
        public static final String LOCATE_POST_START = "posttasktime";
        //发送完cache定位的返回时间
        public static final String LOCATE_POST_END = "arrivaltime";

        public static final String LOCATE_SDK = "sdkver";

        public static final String LOCATE_RESULT = "result";

        public static final String LOCATE_EXCEPTION = "exception";

        public static final String LOCATE_TYPE = "location_type";


        public FullSpeedLocate() {
            super("full_speed");
        }
    }

    /**
     * Holds one base tag and derives the three map keys from it. The package-private constructor
     * means new fields can only be created inside this package.
     */
    public static class FieldType {

        private final String tag;

        FieldType(String tag) {
            this.tag = tag;
        }

        /**
         * Key for the first recorded start time, for example net_io_start.
         */
        public String startTag() {
            return tag + BABEL_FIELD_START;
        }

        /**
         * Key for the end time, for example net_io_end.
         */
        public String endTag() {
            return tag + BABEL_FIELD_END;
        }

        /**
         * Key for end minus start, for example net_io_cost.
         */
        public String costTag() {
            return tag + BABEL_FIELD_COST;
        }
    }

}
