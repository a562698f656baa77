// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime), not served by the
// registry at any version tried (7.4.2, 8.1.0-8.9.1): only the members the tree's binding classes call.
package androidx.databinding;

import android.util.Log;
import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Asks each added mapper in turn. The app's own mapper is its package's DataBinderMapperImpl,
 * added the first time a view of that app is bound; the mappers it names as dependencies come
 * with it (one that cannot be created is skipped).
 */
public class MergedDataBinderMapper extends DataBinderMapper {

    private final Set<Class<? extends DataBinderMapper>> existingMappers = new HashSet<>();
    private final List<DataBinderMapper> mappers = new CopyOnWriteArrayList<>();
    private final Set<String> loadedPackages = new HashSet<>();

    public void addMapper(DataBinderMapper mapper) {
        if (existingMappers.add(mapper.getClass())) {
            mappers.add(mapper);
            List<DataBinderMapper> dependencies;
            try {
                dependencies = mapper.collectDependencies();
            } catch (Throwable t) {
                Log.w("DataBinding", "skipping dependencies of " + mapper.getClass().getName() + ": " + t);
                return;
            }
            for (DataBinderMapper dependency : dependencies) {
                addMapper(dependency);
            }
        }
    }

    synchronized void loadFor(String packageName) {
        if (packageName == null || !loadedPackages.add(packageName)) {
            return;
        }
        try {
            Class<?> cls = Class.forName(packageName + ".DataBinderMapperImpl");
            if (DataBinderMapper.class.isAssignableFrom(cls)) {
                addMapper((DataBinderMapper) cls.getDeclaredConstructor().newInstance());
            }
        } catch (Throwable ignored) {
            // the app has no data binding layouts
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers) {
            int result = mapper.getLayoutId(tag);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mappers) {
            String result = mapper.convertBrIdToString(id);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
