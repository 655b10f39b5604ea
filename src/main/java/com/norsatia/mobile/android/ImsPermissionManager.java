package com.norsatia.mobile.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.melriro.telematics.screens.ImsPermission;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Routes permission calls to registered providers. When none claims a permission, a built-in
 * provider handles it with platform runtime permissions and EasyPermissions.
 */
public class ImsPermissionManager implements ImsPermissionProvider {

    private static ImsPermissionManager instance;

    /**
     * Platform request codes must fit in the lower 16 bits, so the class hash is masked to
     * 0..65535. For example, 0x12345678 becomes 0x5678. The value stays fixed for the life of the
     * process.
     */
    private static final int requestCode = ImsPermissionManager.class.hashCode() & 0xFFFF;

    static int getRequestCode() {
        return requestCode;
    }

    public interface PermissionListener {
        void onPermissionDenied(ImsPermission permission);

        void onPermissionGranted(ImsPermission permission);
    }

    /**
     * Order matters: the first provider whose isSupported accepts a permission handles it.
     */
    private final List<ImsPermissionProvider> providers = new ArrayList<>();

    @NonNull
    public static ImsPermissionManager getInstance() {
        if (instance == null) {
            instance = new ImsPermissionManager();
        }
        return instance;
    }

    private ImsPermissionManager() { }

    @NonNull
    public ImsPermissionManager addProvider(@NonNull ImsPermissionProvider provider) {
        // A provider that is already present, by equals, is not added again, so it is never
        // consulted twice.
        if (!providers.contains(provider)) {
            providers.add(provider);
        }
        return this;
    }

    @NonNull
    private ImsPermissionProvider findProvider(@NonNull ImsPermission permission) {
        for (ImsPermissionProvider provider : providers) {
            if (provider.isSupported(permission)) {
                return provider;
            }
        }

        // No registered provider claimed the permission.
        return fallbackProvider;
    }

    @Override
    public boolean isSupported(@NonNull ImsPermission permission) {
        for (ImsPermissionProvider provider : providers) {
            if (provider.isSupported(permission)) {
                return true;
            }
        }
        return fallbackProvider.isSupported(permission);
    }

    @Override
    public boolean isGranted(@NonNull Context context, @Nullable ImsPermission permission) {
        // A null permission is never granted.
        if (permission != null) {
            for (ImsPermissionProvider provider : providers) {
                if (provider.isSupported(permission)) {
                    return provider.isGranted(context, permission);
                }
            }
            return fallbackProvider.isGranted(context, permission);
        }
        return false;
    }

    public boolean isGranted(@NonNull Context context, @Nullable List<ImsPermission> permissions) {
        // A null or empty list counts as all granted. Any null element makes the result false.
        if (permissions != null) {
            for (ImsPermission permission : permissions) {
                if (!isGranted(context, permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void requestPermission(@NonNull Activity activity,
                                  @NonNull ImsPermission permission,
                                  @Nullable String rationale,
                                  @Nullable PermissionListener permissionListener) {
        ImsPermissionProvider provider = findProvider(permission);
        provider.requestPermission(activity, permission, rationale, permissionListener);
    }

    @Override
    public void requestPermission(@NonNull Fragment fragment,
                                  @NonNull ImsPermission permission,
                                  @Nullable String rationale,
                                  @Nullable PermissionListener permissionListener) {
        ImsPermissionProvider provider = findProvider(permission);
        provider.requestPermission(fragment, permission, rationale, permissionListener);
    }

    /**
     * Results always go to the fallback, whichever provider made the request. Registered providers
     * never receive them.
     */
    @Override
    public void onRequestPermissionsResult(@NonNull Activity activity,
                                           int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults,
                                           @NonNull PermissionListener permissionListener) {
        fallbackProvider.onRequestPermissionsResult(
            activity,
            requestCode,
            permissions,
            grantResults,
            permissionListener);
    }

    @Override
    public void onRequestPermissionsResult(@NonNull Fragment fragment,
                                           int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults,
                                           @NonNull PermissionListener permissionListener) {
        fallbackProvider.onRequestPermissionsResult(
            fragment,
            requestCode,
            permissions,
            grantResults,
            permissionListener);
    }

    /**
     * Declared last but initialized before the constructor body, like every field initializer.
     * Handles ordinary runtime permissions by name.
     */
    private final ImsPermissionProvider fallbackProvider = new ImsPermissionProvider() {

        @Override
        public boolean isSupported(@NonNull ImsPermission permission) {
            // Claims a null name and any name that, read as a regular expression, does not match
            // all of "provider".
            return permission.permissionName == null ||
                !PERMISSION_PROVIDER.matches(permission.permissionName);
        }

        @Override
        public boolean isGranted(@NonNull Context context, @Nullable ImsPermission permission) {
            if (permission != null) {
                // A null name counts as granted.
                return permission.permissionName == null
                    || ContextCompat.checkSelfPermission(context, permission.permissionName) == PackageManager.PERMISSION_GRANTED;
            }
            return false;
        }

        @Override
        public void requestPermission(@NonNull Activity activity,
                                      @NonNull ImsPermission permission,
                                      @Nullable String rationale,
                                      @Nullable PermissionListener permissionListener) {
            // This shortcut applies only when a listener is present. With no listener, the request
            // is made even if already granted. The check uses this provider's own isGranted, not
            // other providers.
            if (permissionListener != null && isGranted(activity, permission)) {
                permissionListener.onPermissionGranted(permission);
                return;
            }

            // A supplied rationale goes through EasyPermissions, which shows it before asking.
            if (rationale != null) {
                PermissionRequest permissionRequest = new PermissionRequest
                    .Builder(activity, ImsPermissionManager.getRequestCode(), permission.permissionName)
                    .setRationale(rationale)
                    .build();
                EasyPermissions.requestPermissions(permissionRequest);
            } else {
                // If the platform asks for a rationale but none was given, request directly
                // without EasyPermissions. The result then arrives at the activity's own
                // onRequestPermissionsResult with the same request code.
                if (permission.permissionName != null && activity.shouldShowRequestPermissionRationale(permission.permissionName)) {
                    activity.requestPermissions(new String[]{permission.permissionName}, ImsPermissionManager.getRequestCode());
                } else {
                    PermissionRequest permissionRequest = new PermissionRequest
                        .Builder(activity, ImsPermissionManager.getRequestCode(), permission.permissionName)
                        .build();
                    EasyPermissions.requestPermissions(permissionRequest);
                }
            }
        }

        @Override
        public void requestPermission(@NonNull Fragment fragment,
                                      @NonNull ImsPermission permission,
                                      @Nullable String rationale,
                                      @Nullable PermissionListener permissionListener) {
            // A detached fragment has no context, so the already-granted shortcut is skipped and a
            // request is made.
            if (permissionListener != null && fragment.getContext() != null && isGranted(fragment.getContext(), permission)) {
                permissionListener.onPermissionGranted(permission);
                return;
            }

            if (rationale != null) {
                PermissionRequest permissionRequest = new PermissionRequest
                    .Builder(fragment, ImsPermissionManager.getRequestCode(), permission.permissionName)
                    .setRationale(rationale)
                    .build();
                EasyPermissions.requestPermissions(permissionRequest);
            } else {
                if (permission.permissionName != null && fragment.shouldShowRequestPermissionRationale(permission.permissionName)) {
                    fragment.requestPermissions(new String[]{permission.permissionName}, ImsPermissionManager.getRequestCode());
                } else {
                    PermissionRequest permissionRequest = new PermissionRequest
                        .Builder(fragment, ImsPermissionManager.getRequestCode(), permission.permissionName)
                        .build();
                    EasyPermissions.requestPermissions(permissionRequest);
                }
            }
        }

        @Override
        public void onRequestPermissionsResult(@NonNull Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, @NonNull PermissionListener permissionListener) {
            // EasyPermissions splits the results into granted and denied names and calls the
            // matching callbacks below.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, new EasyPermissions.PermissionCallbacks() {
                @Override
                public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                    // Only the first granted name reaches the listener.
                    if (perms.size() > 0) {
                        permissionListener.onPermissionGranted(ImsPermission.fromName(perms.get(0)));
                    }
                }

                @Override
                public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                    // When the user chose not to be asked again, the settings dialog opens instead
                    // and the listener is not called.
                    if (EasyPermissions.somePermissionPermanentlyDenied(activity, perms)) {
                        new AppSettingsDialog.Builder(activity).build().show();
                    } else {
                        if (perms.size() > 0) {
                            permissionListener.onPermissionDenied(ImsPermission.fromName(perms.get(0)));
                        }
                    }
                }

                // Results are already handled by the callbacks above.
                @Override
                public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                }
            });
        }

        @Override
        public void onRequestPermissionsResult(@NonNull Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, @NonNull PermissionListener permissionListener) {
            // Same handling as the activity variant, with the fragment hosting the settings
            // dialog.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, new EasyPermissions.PermissionCallbacks() {
                @Override
                public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                    if (perms.size() > 0) {
                        permissionListener.onPermissionGranted(ImsPermission.fromName(perms.get(0)));
                    }
                }

                @Override
                public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                    if (EasyPermissions.somePermissionPermanentlyDenied(fragment, perms)) {
                        new AppSettingsDialog.Builder(fragment).build().show();
                    } else {
                        if (perms.size() > 0) {
                            permissionListener.onPermissionDenied(ImsPermission.fromName(perms.get(0)));
                        }
                    }
                }

                @Override
                public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                }
            });
        }
    };
}
