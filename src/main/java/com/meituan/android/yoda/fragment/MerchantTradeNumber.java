/*
 * Runs a merchant-order verification page. It asks the server for a prompt holding a payment time,
 * a merchant order number, a pay type and a remaining refresh count, fills the views from it, and
 * then submits the digits the user types. loadPrompt drives the display. It runs on creation, on a
 * refresh click and after verify error code 121072. submitPayOrder sends the input as payOrderId
 * and forwards the outcome to verifyListener while callback is non-null. The pay type decides the
 * title icon, the help steps and which help URL the find-how link opens.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.widget.view.BaseTextView;
import com.meituan.android.yoda.widget.view.ImageTextView;
import com.meituan.android.yoda.widget.view.TextInputView;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.RefreshIconDrawable;
import unnamed.VerifyCallback;
import unnamed.Monitor;
import unnamed.YodaEnvironment;
import unnamed.YodaUtils;
import unnamed.ViewUtils2;
import unnamed.YodaVerifyListener;

public class MerchantTradeNumber extends BaseFragment {

    private TextView dateView;
    private TextView numberView;
    /**
     * Holds the order details. It becomes VISIBLE after a usable prompt, GONE when the response
     * carries an error, and INVISIBLE after a request error.
     */
    private View contentGroup;
    private BaseTextView findHowView;

    private TextView findHowTipView;

    private TextInputView numberInput;

    /**
     * Clickable refresh area whose text, visibility and enabled state are all set by
     * setRemainCount from the server's remaining count.
     */
    private View refreshGroup;
    private TextView refreshText;

    private ImageTextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_merchanttradenumber, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        // Must follow initViews, because the response callback writes into contentGroup, the text
        // views, refreshGroup and numberInput.
        loadPrompt();
        // 其他验证方式入口
        setupChooseOtherType(view, R.id.yoda_merchantTradeNumber_choose_other_type, "", this::hideInputKeyboard);
    }

    @Override
    protected void clearInput(boolean inLoading) {
    }

    @Override
    int getBizType() {
        return 97;
    }

    @Override
    String getPageCid() {
        return "c_ju1938mx";
    }

    @Override
    void release() {

    }

    final void hideInputKeyboard() {
        ViewUtils2.hideKeyboard(numberInput);
    }

    private void initViews(View view) {
        titleView = view.findViewById(R.id.yoda_merchantTradeNumber_title);

        //换一组 相关view
        refreshGroup = view.findViewById(R.id.yoda_merchantTradeNumber_refresh_viewGroup);
        refreshGroup.setOnClickListener(this::onRefreshClick);
        refreshText = view.findViewById(R.id.yoda_merchantTradeNumber_refresh_textView);
        // Padding is in raw pixels while setTextSize(float) takes sp, so the label follows the
        // user's font scale but its padding does not.
        refreshText.setPadding(10, 10, 10, 10);
        refreshText.setTextSize(12);
        // With the default theme the label keeps its layout color; only other themes override it.
        if (!AppConfig.getInstance().isDefaultTheme()) {
            refreshText.setTextColor(AppConfig.getInstance().getTextColor());
        }
        ImageView refreshImg = view.findViewById(R.id.yoda_merchantTradeNumber_refresh_img);
        RefreshIconDrawable refreshIconDrawable = new RefreshIconDrawable();
        refreshImg.setBackground(refreshIconDrawable.build(AppConfig.getInstance().getRefreshIcon()));

        //创单信息
        contentGroup = view.findViewById(R.id.yoda_merchantTradeNumber_content_viewGroup);
        dateView = view.findViewById(R.id.yoda_merchantTradeNumber_date);
        numberView = view.findViewById(R.id.yoda_merchantTradeNumber_number);

        findHowView = view.findViewById(R.id.yoda_merchantTradeNumber_findHow);
        setViewBid(findHowView, "b_x17z9t6v");
        findHowView.setTextColor(AppConfig.getInstance().getTextColor());

        numberInput = view.findViewById(R.id.yoda_merchantTradeNumber_textInputView);
        // The box accepts at most four characters from a number keypad. The focus callback can
        // trigger the delayed submit, and the text callback reports each change to Monitor.
        numberInput.setHeight(YodaUtils.dp2px(45))
                .setMinHeight(YodaUtils.dp2px(38))
                .setBorderWidth(YodaUtils.dp2px(0.5f))
                .setCornerRadius(YodaUtils.dp2px(1))
                .setBorderColor(Color.parseColor("#DCDCDC"))
                .setBoxBackgroundColor(Color.WHITE)
                .setTextSize(YodaUtils.sp2px(25))
                .setPaddingStart(YodaUtils.dp2px(15))
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setClearable(true)
                .setMaxLength(4)
                .setFocusChangeCallback(this::showInputDelayed)
                .setTextChangeCallback(this::setInputText);

        findHowTipView = view.findViewById(R.id.yoda_merchantTradeNumber_findHow_tip);
    }

    @Override
    protected int getConfirmType(){
        return 0;
    }

    //换一组
    private void onRefreshClick(View view) {
        loadPrompt();
    }

    //输入完整时延迟提交
    void showInputDelayed(Boolean useAlipay) {

        // Only a true argument submits. submitPayOrder then runs 66 ms later and reads whatever
        // getFullStr holds at that moment.
        if (useAlipay) {
            runDelayed(this::submitPayOrder, 66L);
        }
    }

    final void setInputText(final String number) {
        Monitor.recordView(numberInput, number);
    }

    //请求数据加载支付订单号
    private void loadPrompt() {
        showLoading();
        requestInfo(null, new VerifyCallback<YodaResult>() {
            @Override
            public void onSuccess(final String requestCode, final YodaResult result) {
                hideLoading();
                //获取预期 prompt 数据
                Prompt prompt = parseResult(result, Map.class);

                // There are three outcomes. A parsed prompt fills the page. Status 0 with an error
                // hides the details and hands that error on. Anything else goes to
                // handleCommonError, and the network toast shows only when that returns false.
                if (prompt != null) {
                    contentGroup.setVisibility(View.VISIBLE);
                    //根据支付方式更新页面文案
                    updateHelpByPayType(prompt.paytype);

                    setPayDate(prompt.paydate);
                    setPayNo(prompt.payno);
                    setRemainCount(prompt.remaincount);
                    // The cursor is shown only on the success branch, after the details have been
                    // filled in.
                    numberInput.setCursorVisible();
                } else if (result.status == 0 && result.error != null) {
                    //如果不是预期数据 显示指定 message
                    hideContent();
                    handleError(requestCode, result.error, false);
                } else {
                    //显示通用错误
                    if (!handleCommonError()) {
                        YodaUtils.showToast(getActivity(), R.string.yoda_error_net);
                    }
                }
            }

            @Override
            public void onError(final String requestCode, final Error error) {
                hideLoading();
                hideContent();
                // hideContent has just set GONE and hidden the keyboard. This line overrides the
                // visibility, so the details end up INVISIBLE and keep their layout space.
                contentGroup.setVisibility(View.INVISIBLE);
                handleError(requestCode, error, false);
            }
        });
    }

    private void hideContent() {
        contentGroup.setVisibility(View.GONE);
        ViewUtils2.hideKeyboard(numberInput);
    }

    //根据支付方式更新页面文案
    private void updateHelpByPayType(String paytype) {
        // The literal is the receiver, so a null paytype is safe. Null, like any other value that
        // is not the Alipay label, takes the WeChat branch.
        if ("支付宝".equalsIgnoreCase(paytype)) {
            titleView.setContent("请根据支付宝订单信息完成验证",
                    BitmapFactory.decodeResource(getResources(), R.drawable.yoda_icon_alipay), 3, 5);
            findHowTipView.setText("步骤1:支付宝>我的>账单\n步骤2:根据支付时间找到账单记录>商户单号");
            findHowView.setOnClickListener(this::openAlipayHelp);
        } else {
            titleView.setContent("请根据微信订单信息完成验证",
                    BitmapFactory.decodeResource(getResources(), R.drawable.yoda_icon_wechat), 3, 5);
            findHowTipView.setText("步骤1:打开微信>我的>钱包>右上角图标>交易记录\n步骤2:根据支付时间找到交易记录>商户单号");
            findHowView.setOnClickListener(this::openWechatHelp);
        }
    }

    //打开支付宝帮助
    private void openAlipayHelp(View v) {
        if (callback != null) {
            Bundle bundle = new Bundle();
            StringBuilder url = new StringBuilder();
            // The URL starts from the environment's base URL. Only the payordertype parameter
            // differs from the one built in openWechatHelp.
            url.append(YodaEnvironment.getInstance().getBaseUrl())
                    .append("v2/app/orderIdExa?")
                    .append("requestCode=j32f-42")
                    .append("&payordertype=alipay&appType=4");
            bundle.putString("wenview_url", url.toString());
            // The help page is requested by reporting a failure with action 2147483644. The URL
            // travels in the bundle under the key "wenview_url".
            verifyListener.onFailure(requestCode, 2147483644, bundle);
        }
    }

    //打开微信帮助
    private void openWechatHelp(View v) {
        if (callback != null) {
            Bundle bundle = new Bundle();
            StringBuilder url = new StringBuilder();
            url.append(YodaEnvironment.getInstance().getBaseUrl())
                    .append("v2/app/orderIdExa?")
                    .append("requestCode=j32f-42")
                    .append("&payordertype=wechat&appType=4");
            bundle.putString("wenview_url", url.toString());
            // Same hand-off as the Alipay help, with the WeChat URL in the bundle.
            verifyListener.onFailure(requestCode, 2147483644, bundle);
        }

    }

    private void setPayDate(String date) {
        // A null date becomes empty, so the label prefix still shows with nothing after it.
        date = (date == null) ? "" : date;
        dateView.setText("支付时间：" + date);
    }

    private void setPayNo(String no) {
        // A null number becomes empty before the prefix is added; fitting then measures the
        // prefixed text.
        no = (no == null) ? "" : no;
        numberView.setText("商户单号：" + no);
        //缩小字体方式fit
        fitNumberTextSize();
    }

    //根据转后长度缩小字体
    private void fitNumberTextSize() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // The usable width is the screen width minus 17 + 17 dp. For example, a 1080 px screen at
        // density 3 gives 1080 − 102 = 978 px.
        float setWidth = outMetrics.widthPixels - YodaUtils.dp2px(17 + 17);
        // The paint shrinks by one pixel per pass until the whole prefixed label measures within
        // that width. Text that already fits keeps its size.
        while (numberView.getPaint().measureText(numberView.getText().toString()) > setWidth) {
            numberView.getPaint().setTextSize(numberView.getPaint().getTextSize() - 1);//逐个缩小字号，判断是否达到目标size
        }
        dateView.getPaint().setTextSize(numberView.getPaint().getTextSize());//日期字号与单号保持一致
    }

    private void setRemainCount(int remainCount) {
        // A count of 3 or more shows the plain "换一组" label. For 1 or 2 the label includes the
        // count, so 2 gives "剩余刷新2组".
        if (remainCount >= 3) {
            refreshText.setText("换一组");
            refreshGroup.setVisibility(View.VISIBLE);
            refreshGroup.setEnabled(true);
        } else if (remainCount > 0) {
            refreshText.setText("剩余刷新" + remainCount + "组");
            refreshGroup.setVisibility(View.VISIBLE);
            refreshGroup.setEnabled(true);
        } else {
            // Zero or a negative count hides the area but keeps its layout space, and disabling it
            // stops refresh clicks.
            refreshGroup.setVisibility(View.INVISIBLE);
            refreshGroup.setEnabled(false);
        }
    }

    final void submitPayOrder() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        // The request sends the input's full string under the key payOrderId, with no length check
        // here.
        params.put("payOrderId", numberInput.getFullStr());
        verify(params, new YodaVerifyListener() {
            @Override
            public void onSuccess(String verifyType, int action, Bundle result) {
                hideLoading();
                // Results reach verifyListener only while callback is set. Otherwise the request
                // just ends with the loading indicator hidden.
                if (callback != null) {
                    verifyListener.onSuccess(verifyType, action, result);
                }
            }

            @Override
            public void onFailure(String verifyType, int action, Bundle result) {
                hideLoading();
                if (callback != null) {
                    verifyListener.onFailure(verifyType, action, result);
                }
            }

            @Override
            public void onYodaResponse(String action, String s) {
                hideLoading();
                if (callback != null) {
                    verifyListener.onYodaResponse(action, s);
                }
            }

            @Override
            public void onCancel(String requestCode) {
                // A cancel only hides loading; the typed digits and the displayed prompt stay as
                // they were.
                hideLoading();
            }

            @Override
            public void onError(String requestCode, Error error) {
                hideLoading();

                // Code 121072 reloads a fresh prompt instead of reporting the error. A null error
                // skips this check and goes to handleError.
                if (error != null && error.code == 121072) {
                    loadPrompt();
                } else {
                    // When handleError returns false the digits are cleared for a retry. A true
                    // result leaves the input untouched.
                    if (!handleError(requestCode, error, true)) {
                        //清空输入框
                        numberInput.clear();
                    }
                }
            }
        });
    }
}
