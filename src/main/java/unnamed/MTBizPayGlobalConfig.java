/*
 * Holds process-wide static boolean switches and two constant arrays of event names. The switches
 * are plain non-volatile fields, so a write on one thread is not guaranteed to be visible on
 * another. The array references are final, but their elements can still be reassigned.
 */
package unnamed;

public final class MTBizPayGlobalConfig {

    public static boolean verbose = false;

    public static boolean sampleEnabled = true;

    public static boolean reportEnabled = true;

    public static boolean releaseMode = true;

    public static boolean debugMode = false;

    public static boolean useSharkNetwork = true;

    public static final String[] pushEventNames = new String[] {
            "mt_biz_pay_event_notify",
    };

    public static final String[] stepEventNames = new String[] {
            "step_pay_check_param",
            "step_pay_request_cashier",
            "step_pay_main_frame_load",
            "step_pay_resource_load",
            "step_pay_api_fail",
            "step_pay_fmp_loaded",
            "step_pay_switch_pay_type",
            "step_pay_goto_pay",
            "step_pay_goto_jump_page",
            "step_pay_result",
    };
}
