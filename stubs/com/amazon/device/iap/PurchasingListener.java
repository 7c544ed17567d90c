// Stand-in for the Amazon In-App Purchasing v2 PurchasingListener: the store's listener type
// (the stand-in store does not call it yet).
package com.amazon.device.iap;

public interface PurchasingListener {
}
