/*
 * Clickable span base whose text draws plain black with no underline; subclasses supply the click
 * action.
 */
package com.brirevan.account.activity.country.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class PhoneClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // These are set after super so they override its default link colour and underline.
        ds.setColor(Color.BLACK);
        ds.setUnderlineText(false);
    }
}
