/*
 * Callback contract whose one method receives a PackageDetailBean.
 */
package com.pridevio;

import com.fenmevel.core.model.PackageDetailBean;

public interface PrivacyUrlHandler {
    void addPrivacyUrl(PackageDetailBean detail);
}
