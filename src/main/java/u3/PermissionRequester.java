/*
 * Gathers permission names through a builder and asks PermissionHelper for all of them in one
 * request. The answer goes to one Callback as granted and denied lists, split by position in the
 * requested order.
 */
package u3;

import app.permission.PermissionHelper;

import com.syrovia.view.CmActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 申请一组权限，结果分为已授予与被拒绝两组。
 */
public class PermissionRequester {

    public interface Callback {
        void onResult(List<String> granted, List<String> denied);
    }

    private final CmActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private PermissionRequester(CmActivity activity) {
        this.activity = activity;
    }

    public static PermissionRequester with(CmActivity activity) {
        return new PermissionRequester(activity);
    }

    public PermissionRequester permissions(List<String> names) {
        permissions.addAll(names);
        return this;
    }

    public void request(final Callback callback) {
        // The names are copied into an array here, so names added after request() runs don't
        // change this request.
        final String[] names = permissions.toArray(new String[0]);
        PermissionHelper.requestPermissions(activity, names, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(String[] granted) {
                // Every name counts as granted and the denied list is empty.
                callback.onResult(Arrays.asList(names), new ArrayList<>());
            }

            @Override
            public void onDenied(String[] denied, int index) {
                // index 是第一个被拒绝的权限；没有逐个结果（-1）时全部算作被拒绝
                int i = Math.max(0, index);
                // With four names and index 2, the first two are reported granted and the last two
                // denied.
                callback.onResult(Arrays.asList(names).subList(0, i), Arrays.asList(names).subList(i, names.length));
            }
        });
    }
}
