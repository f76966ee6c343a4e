/*
 * Second-level workbench adapter. Besides the base's menu rows, which get their own level-two
 * layout, it binds category titles, descriptions, titles with tips (types 4 and 5) and a dish
 * overview row (6). Non-menu rows are widened by subtracting the item offset from their first-seen
 * margins, which are cached per view so a recycled row is not shifted again on each bind. Titles
 * with tips show a popup once on first entry, tracked by a preference flag, and again on every
 * tap. Add-dish icons open a ChooseRecordDishDialog, with this adapter as its listener, whose
 * actions start photo recognition, a guide page or the dish list.
 */
package com.meituan.sankuai.erpboss.modules.main.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.dish.view.dishlist.ChooseRecordDishDialog;
import com.meituan.sankuai.erpboss.modules.dish.view.dishlist.DishGuideFragment;
import com.meituan.sankuai.erpboss.modules.dish.view.dishlist.DishHomeListActivityV2;
import com.meituan.sankuai.erpboss.modules.dish.view.dishlist.RecognizeActivity;
import com.meituan.sankuai.erpboss.modules.main.bean.MenuIcon;
import com.meituan.sankuai.erpboss.modules.main.home.view.BasePopupWindow;
import com.meituan.sankuai.erpboss.modules.main.home.view.NativeWebActivity;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.utils.ScreenUtils;
import com.meituan.sankuai.imagepicker.model.ImageParams;
import com.meituan.sankuai.imagepicker.model.ImageParamsBuilder;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import unnamed.BaseMultiItem;
import unnamed.ImagePickHelper;
import unnamed.Logger2;
import unnamed.MenuIconItem;

/**
 * 工作台菜单二级页面
 */
public class TabWorkbenchL2Adapter extends TabWorkbenchBaseAdapter implements ChooseRecordDishDialog.RecordActionListener {
    
    /**
     * Side offset of the list items in pixels; non-menu rows subtract it from both side margins to
     * reach the list edges.
     */
    private final int mItemOffset;
    
    /**
     * Keyed by row or child view, with left, top, right and bottom margins in that order; weak
     * keys let discarded views leave the cache.
     */
    private final Map<View, int[]> mOriginalMargins = new WeakHashMap<>();
    
    /**
     * Event id for logMC; it stays null until setCid is called, and until then clicks are not
     * logged.
     */
    private String cid;
    
    /**
     * Layouts are registered per row type; types 4 and 5 share one title layout and are bound by
     * the same branch in convert.
     */
    public TabWorkbenchL2Adapter(Context context, List<BaseMultiItem> data, int itemOffset) {
        super(context, data);
        this.mItemOffset = itemOffset;
        addItemType(3, R.layout.boss_workbench_menu_item_new_l2);
        addItemType(2, R.layout.boss_workbench_category_title);
        addItemType(1, R.layout.boss_workbench_category_desc);
        addItemType(6, R.layout.boss_workbench_dish_overview_data_layout);
        addItemType(4,
                R.layout.boss_workbench_category_l2_title);
        addItemType(5,
                R.layout.boss_workbench_category_l2_title);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, BaseMultiItem item) {
        super.convert(helper, item);
        if (!(item instanceof MenuIconItem)) {
            return;
        }
        MenuIcon menuIcon = ((MenuIconItem) item).getMenuIcon();
        if (menuIcon != null) {
            // 非菜单项抵消左右两侧的item偏移
            if (item.getItemType() != 3) {
                // The margins are derived from the row's original margins on every bind, so a
                // recycled row loses mItemOffset only once.
                int[] itemMargins = originalMargins(helper.itemView);
                // RecyclerView row params extend MarginLayoutParams, so the cast holds for rows
                // this list creates.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
                // Example: an original left margin of 0 with an offset of 16 gives -16, pulling
                // the row out to the list edge.
                layoutParams.leftMargin = itemMargins[0] - mItemOffset;
                layoutParams.rightMargin = itemMargins[2] - mItemOffset;
            }
            switch (item.getItemType()) {
                case 2:
                    helper.setText(R.id.category_title, menuIcon.getName());
                    break;
                case 4:
                case 5:
                    TextView categoryTitle = helper.getView(R.id.category_title);
                    categoryTitle.setText(menuIcon.getName());
                    boolean hasTips = !TextUtils.isEmpty(menuIcon.getMessage());
                    helper.setVisible(R.id.category_tips, hasTips);
                    // Defaults to true, so the first title with tips ever bound shows the popup;
                    // the flag is then stored as false and later binds show it only on tap.
                    boolean isStroke = BossPreferencesManager.INSTANCE.getDefaultPreferences()
                            .getBoolean("firstInDish", true);
                    if (hasTips) {
                        // 首次进入时显示tips
                        if (isStroke) {
                            showTipsWindow(helper.getView(R.id.category_tips),
                                    menuIcon.getMessage());
                            BossPreferencesManager.INSTANCE.getDefaultPreferences()
                                    .putBoolean("firstInDish", Boolean.valueOf(false));
                        }
                        // Tapping the title area shows the same tip again; rows without tips clear
                        // the listener so a recycled row drops an old tip.
                        helper.setOnClickListener(R.id.category_base, view -> showTipsWindow(
                                helper.getView(R.id.category_tips), menuIcon.getMessage()));
                    } else {
                        helper.setOnClickListener(R.id.category_base, null);
                    }
                    break;
                case 1:
                    helper.setText(R.id.category_title_desc, menuIcon.getMessage());
                    View descView = helper.getView(R.id.category_title_desc);
                    // Cached before any margin change below, so the layout's own top and bottom
                    // margins can be restored when a later bind has text.
                    int[] descMargins = originalMargins(descView);
                    if (TextUtils.isEmpty(menuIcon.getMessage())) {
                        helper.getView(R.id.category_title_desc).setVisibility(View.GONE);
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                                helper.getView(R.id.category_title_desc).getLayoutParams();
                        // With an empty message the text is hidden but still leaves 25 dp of space
                        // below and no top margin.
                        params.topMargin = 0;
                        params.bottomMargin = ScreenUtils.dpToPx(25);
                    } else {
                        descView.setVisibility(View.VISIBLE);
                        ViewGroup.MarginLayoutParams descParams = (ViewGroup.MarginLayoutParams) descView.getLayoutParams();
                        descParams.topMargin = descMargins[1];
                        descParams.bottomMargin = descMargins[3];
                    }
                    break;
                case 6:
                    helper.setText(R.id.dish_overview_data, menuIcon.getMessage());
                    // The overview row opens its own redirect URL directly, without the click
                    // tracking used for menu icons.
                    helper.setOnClickListener(R.id.dish_base_layout, view -> SchemaManager.INSTANCE.executeSchemaByUrl(context, menuIcon.getRedirectUrl()));
                    break;
                default:
                    break;
            }
        }
    }
    
    @Override
    protected void customItemClickListener(MenuIcon icon) {
        handleLevel2itemClick(icon);
        logMC(cid, icon.getBid());
    }
    
    public void setCid(String cid) {
        this.cid = cid;
    }
    
    /**
     * Returns the margins the view had the first time it was seen here; later edits to its layout
     * params leave the cached array unchanged.
     */
    private int[] originalMargins(View view) {
        int[] margins = mOriginalMargins.get(view);
        if (margins == null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            margins = new int[]{lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin};
            mOriginalMargins.put(view, margins);
        }
        return margins;
    }
    
    /**
     * 各个动作的处理
     */
    @Override
    public void handleLevel2itemClick(MenuIcon icon) {
        // Null icons are ignored, and add-dish icons open the record chooser in place of the
        // shared navigation.
        if (icon == null) {
            return;
        }
        //是否是菜品添加触发
        if (icon.isAddDish()) {
            showAddDishDialog();
        } else {
            super.handleLevel2itemClick(icon);
        }
    }
    
    private ChooseRecordDishDialog mMoreMenusWindow;
    
    private void showAddDishDialog() {
        // One dialog is created lazily and reused, and a tap while it is showing does nothing
        // more.
        if (mMoreMenusWindow == null) {
            mMoreMenusWindow = new ChooseRecordDishDialog(mContext, this, 1);
        }
        if (!mMoreMenusWindow.isShowing()) {
            mMoreMenusWindow.showDialog(false);
        }
    }
    
    /**
     * 点击显示tips
     *
     * @param view        点击的view 获取target坐标
     * @param contentText tips文字
     */
    private void showTipsWindow(View view, String contentText) {
        if (view == null || view.getContext() == null) {
            return;
        }
        // 获取offset的坐标点
        final int offsetX = -view.getResources().getDimensionPixelOffset(R.dimen.dp_21);
        final int offsetY = -view.getResources().getDimensionPixelOffset(R.dimen.dp_20);
        BasePopupWindow window = new BasePopupWindow(view.getContext()) {
            @Override
            protected void onViewCreated(View contentView) {
                TextView tipsView = (TextView) contentView.findViewById(R.id.category_tips_window_text);
                tipsView.setText(contentText);
            }
            
            @Override
            protected int getLayoutId() {
                return R.layout.boss_workbench_category_tips_window_layout;
            }
        };
        window.show(view, 65, offsetX, offsetY);
    }
    
    @Override
    public void onTakePhotoRecord(int callFrom) {
        StatsTracker.trackWithPoi("c_vurcs3ix", "b_jhrmswrm", "click");
        if (BossPreferencesManager.INSTANCE.getDefaultPreferences().getBoolean("orc_guide", false)) {
            ImagePickHelper.pickImageWithListener(this.mContext, getParam(),
                    selectImageResult -> {
                        // A null or empty result does nothing, so cancelling the picker keeps the
                        // current screen.
                        if (selectImageResult != null && selectImageResult.getSelectImageList() != null && !selectImageResult.getSelectImageList().isEmpty()) {
                            Logger2.debug("initView: " +
                                    selectImageResult.getSelectImageList().size() +
                                    " first:" + selectImageResult.getSelectImageList().get(0));
                            RecognizeActivity.launch(mContext,
                                    selectImageResult.getSelectImageList().get(0).getUri(), callFrom);
                        }
                    }, source -> StatsTracker.trackWithPoi("c_641fsfik",
                            (source == 1 ? "b_ptwlufjg" : "b_f7tntfww"), "click"));
        } else {
            new NativeWebActivity.Builder(mContext).fragment(DishGuideFragment.class
                    .getName()).launchFrom(callFrom).launchUrl(AppConfig2.buildServerUrl("/activity/agreement/guidancePhotograph"));
        }
    }
    
    @Override
    public void onSpeechRecord() {
        DishHomeListActivityV2.launch(this.mContext, 3);
    }
    
    /**
     * Fresh picker parameters on each call: a single image, bounded to 1280 by 1280, with no
     * clipping.
     */
    private ImageParams getParam() {
        ImageParamsBuilder builder = ImageParamsBuilder.create();
        builder.maxWidth(1280);
        builder.maxHeight(1280);
        builder.needClip(false);
        builder.compression(75);
        builder.limitSize(204800L);
        builder.maxNum(1);
        return builder.build();
    }
    
    
}
