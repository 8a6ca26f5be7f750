/*
 * Callback for a permission request: onGranted on success, otherwise onFailure with the denied
 * permission names.
 */
package com.zenlador.main.activity.base;

import java.util.List;

public interface PressionListener {
    void onGranted();

    void onFailure(List<String> deniedPermissions);
}
