package android.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The mapper the Android build generates for data binding 1.3.1, written by hand: DataBindingUtil
 * creates it with {@code new DataBinderMapper()} and ViewDataBinding reads TARGET_MIN_SDK. Created
 * as this class itself, it merges the app mapper (tv) and the mappers it depends on (uisdk); the
 * module mappers extend it and answer for their own layouts.
 */
public class DataBinderMapper {
    public static int TARGET_MIN_SDK = 21;
    private final List<DataBinderMapper> mappers = new ArrayList<>();

    public DataBinderMapper() {
        if (getClass() == DataBinderMapper.class) {
            DataBinderMapper app = new com.dallatia.camviewplus.tv.DataBinderMapperImpl();
            mappers.add(app);
            mappers.addAll(app.collectDependencies());
        }
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers) {
            int layoutId = mapper.getLayoutId(tag);
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    /** No BR names are kept: the modules' BR ids are plain numbers. */
    public String convertBrIdToString(int id) {
        return null;
    }

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
