package com.brirevan.component.api.settings.constant;

/**
 * How a notification alerts: with sound and vibration, sound only, vibration only, or silently.
 */
public enum NotifyType {
    All,
    Voice,
    Vibrate,
    None
}
