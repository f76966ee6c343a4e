/*
 * Sends each data-binding lookup to three module mappers in a fixed order and returns the first
 * answer that is not a miss. A miss is null for bindings and BR names and 0 for layout ids. When
 * two modules know the same layout or tag, the mapper earlier in the array wins. When no mapper
 * knows it, the miss itself goes back to the caller.
 */
package android.databinding;

import android.view.View;

import com.meituan.sankuai.erpboss.BossDataBinderMapper;
import com.sankuai.erp.settle.biz.SettleBizDataBinderMapper;
import com.sankuai.erp.settle.lib.SettleLibDataBinderMapper;

/**
 * The app's binder mapper, as the data-binding compiler would generate it: asks each module's
 * mapper in turn.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Order matters: every lookup stops at the first mapper that answers, so reordering this array
     * changes which module's result wins for a shared id.
     */
    private final DataBinderMapper[] mappers = {
            new BossDataBinderMapper(), new SettleBizDataBinderMapper(), new SettleLibDataBinderMapper()
    };

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers) {
            int layoutId = mapper.getLayoutId(tag);
            // 0 means the tag is unknown to this mapper, so the next one is asked.
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mappers) {
            String name = mapper.convertBrIdToString(id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }
}
