/*
 * Shared base for the workbench list adapters. It registers and binds the menu icon row type 3,
 * and subclasses handle other types after calling super.convert. A menu row shows the icon's name
 * and loads its icon: a URL ending in .png through ImageLoader with a default placeholder, or a
 * local image for the value all_module. It also shows the corner tag text when there is some, and
 * sends taps to the subclass's customItemClickListener. Subclasses answer with
 * handleLevel2itemClick, which opens the redirect URL, and with logMC for tracking.
 */
package com.meituan.sankuai.erpboss.modules.main.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseMultiItemQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.main.bean.MenuIcon;
import com.meituan.sankuai.erpboss.schema.SchemaManager;

import java.util.List;

import unnamed.BaseMultiItem;
import unnamed.ImageLoader;
import unnamed.MenuIconItem;

public abstract class TabWorkbenchBaseAdapter extends BaseMultiItemQuickAdapter<BaseMultiItem, BaseViewHolder> {
    
    public static final String SCHEMA_TITLE = "title";
    public static final String SCHEMA_SUB_MENUS = "subMenus";
    public static final String IMAGE_FORMAT_PNG = ".png";
    /**
     * Used by handleLevel2itemClick to run the schema navigation.
     */
    protected Context context;
    
    public TabWorkbenchBaseAdapter(Context context, List<BaseMultiItem> data) {
        super(data);
        this.context = context;
        // TabWorkbenchL2Adapter registers type 3 again with its own layout after this call.
        addItemType(3, R.layout.boss_workbench_menu_item_new);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, BaseMultiItem item) {
        if (item.getItemType() != 3) {
            return;
        }
        if (!(item instanceof MenuIconItem)) {
            return;
        }
        
        MenuIcon menuIcon = ((MenuIconItem) item).getMenuIcon();
        if (menuIcon != null) {
            ImageView img = helper.getView(R.id.icon_view);
            helper.setText(R.id.menu_item_name, menuIcon.getName());
            
            final TextView tag = helper.getView(R.id.img_tag);
            String iconUrl = menuIcon.getIcon();
            // An icon value that is empty, or that neither ends in .png nor equals all_module,
            // leaves the ImageView unchanged by this bind.
            if (!TextUtils.isEmpty(iconUrl)) {
                if (iconUrl.endsWith(IMAGE_FORMAT_PNG)) {
                    ImageLoader.from(img.getContext().getApplicationContext(), img)
                            .loadUrlOnce(menuIcon.getIcon(), R.mipmap.boss_brand_menu_icon_default, true);
                } else if (iconUrl.equals("all_module")) {
                    img.setImageResource(R.mipmap.boss_brand_menu_icon_all_module);
                }
            }
            
            // The tag view may be missing from the layout in use, so it is null-checked before
            // use.
            if (null != tag) {
                if (!TextUtils.isEmpty(menuIcon.getNortheastText())) {
                    tag.setVisibility(View.VISIBLE);
                    tag.setText(menuIcon.getNortheastText());
                } else {
                    tag.setVisibility(View.GONE);
                }
            }
            
            // Set again on every bind so a recycled row always acts on the icon it now shows.
            helper.itemView.setOnClickListener(view -> customItemClickListener(menuIcon));
            
        }
        
    }
    
    /**
     * 自定义MC上报和点击事件
     */
    abstract void customItemClickListener(MenuIcon icon);
    
    /**
     * For two fixed redirect URLs, compared ignoring case, the target gets the icon's name and
     * sub-icons in a Bundle; every other URL is opened with a null bundle.
     */
    public void handleLevel2itemClick(MenuIcon icon) {
        final String url = icon.getRedirectUrl();
        Bundle bundle = null;
        if ("erpboss://erp.shop.example/restaurantManager".equalsIgnoreCase(url)
                || "erpboss://erp.shop.example/cashierReport".equalsIgnoreCase(url)
        ) {
            bundle = new Bundle();
            bundle.putString(SCHEMA_TITLE, icon.getName());
            bundle.putParcelableArrayList(SCHEMA_SUB_MENUS, icon.getSubIcons());
        }
        SchemaManager.INSTANCE.executeSchemaByUrl(context, url, bundle);
    }
    
    protected void logMC(String eventId, String bid) {
        // Nothing is sent unless both ids are non-empty, which also covers the level-two adapter
        // before setCid is called.
        if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(bid)) {
            StatsTracker.trackEvent(eventId, bid);
        }
    }
}
