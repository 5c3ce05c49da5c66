/*
 * ViewModel with no state or behavior of its own.
 */
package com.zenvivo.tellus.model;

import androidx.lifecycle.ViewModel;

public final class PhoneVerifyLinkViewModel extends ViewModel {
}
