// Stand-in for the data-binding runtime's DataBindingUtil: inflates a layout and makes its binding
// through the app's mapper. As in the real runtime, the mapper is the app's generated
// android.databinding.DataBinderMapperImpl; it is looked up by name because this stand-in is
// built before the app.
package android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static DataBinderMapper mapper;

    private DataBindingUtil() {
    }

    private static synchronized DataBinderMapper getMapper() {
        if (mapper == null) {
            try {
                mapper = (DataBinderMapper) Class.forName("android.databinding.DataBinderMapperImpl").newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("the app has no DataBinderMapperImpl", e);
            }
        }
        return mapper;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                       boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, attachToParent && parent != null);
        // When attaching, this stub binds only the last child added, unlike the data-binding
        // runtime, which binds every view a merge layout adds.
        if (attachToParent && parent != null) {
            root = parent.getChildAt(parent.getChildCount() - 1);
        }
        return (T) getMapper().getDataBinder(null, root, layoutId);
    }
}
