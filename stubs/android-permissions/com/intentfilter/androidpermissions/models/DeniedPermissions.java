// Part of the android-permissions replacement (the library is not served here).
package com.intentfilter.androidpermissions.models;

import java.util.ArrayList;

/** The permissions that the context does not hold. */
public class DeniedPermissions extends ArrayList<String> {
}
