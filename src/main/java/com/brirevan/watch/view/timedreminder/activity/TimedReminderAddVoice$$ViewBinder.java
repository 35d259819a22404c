/*
 * Generated ButterKnife binder that fills the ten view fields of TimedReminderAddVoice from the
 * inflated layout and clears them again. bind is called with the activity as target and source:
 * for each field it finds the view by resource id, casts it to the field's type and assigns it.
 * unbind sets the same fields back to null. Each description string is used only to name the field
 * in the error raised when a view is missing or has the wrong type.
 */
package com.brirevan.watch.view.timedreminder.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;
import com.brirevan.watch.view.timedreminder.util.TextAnimeView;

public class TimedReminderAddVoice$$ViewBinder<T extends TimedReminderAddVoice> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // A single local is reused for every lookup. findRequiredView fails at once if the id is not
    // in the layout, so a layout without any of these ids cannot be bound at all.
    View view;
    view = finder.findRequiredView(source, R.id.btn_addvoice_cancel, "field 'btn_addvoice_cancel'");
    target.cancelButton = (Button) finder.castView(view, R.id.btn_addvoice_cancel, "field 'btn_addvoice_cancel'");
    view = finder.findRequiredView(source, R.id.img_microphone, "field 'img_microphone'");
    target.microphoneImage = (ImageView) finder.castView(view, R.id.img_microphone, "field 'img_microphone'");
    view = finder.findRequiredView(source, R.id.txt_record_time, "field 'txt_record_time'");
    target.recordTimeText = (TextView) finder.castView(view, R.id.txt_record_time, "field 'txt_record_time'");
    view = finder.findRequiredView(source, R.id.txt_record_explain, "field 'txt_record_explain'");
    target.recordExplainText = (TextView) finder.castView(view, R.id.txt_record_explain, "field 'txt_record_explain'");
    view = finder.findRequiredView(source, R.id.rl_record_voice, "field 'rl_record_voice'");
    target.recordVoiceLayout = (RelativeLayout) finder.castView(view, R.id.rl_record_voice, "field 'rl_record_voice'");
    view = finder.findRequiredView(source, R.id.rl_audition, "field 'rl_audition'");
    target.auditionLayout = (RelativeLayout) finder.castView(view, R.id.rl_audition, "field 'rl_audition'");
    view = finder.findRequiredView(source, R.id.txt_recording, "field 'txt_recording'");
    target.recordingText = (TextView) finder.castView(view, R.id.txt_recording, "field 'txt_recording'");
    view = finder.findRequiredView(source, R.id.txt_save_voice, "field 'txt_save_voice'");
    target.saveVoiceText = (TextView) finder.castView(view, R.id.txt_save_voice, "field 'txt_save_voice'");
    view = finder.findRequiredView(source, R.id.txt_record_again, "field 'txt_record_again'");
    target.recordAgainText = (TextView) finder.castView(view, R.id.txt_record_again, "field 'txt_record_again'");
    view = finder.findRequiredView(source, R.id.txt_record_time_anime, "field 'txt_record_time_anime'");
    target.recordTimeAnimeView = (TextAnimeView) finder.castView(view, R.id.txt_record_time_anime, "field 'txt_record_time_anime'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind assigned, so the target no longer holds the views after
    // unbinding.
    target.cancelButton = null;
    target.microphoneImage = null;
    target.recordTimeText = null;
    target.recordExplainText = null;
    target.recordVoiceLayout = null;
    target.auditionLayout = null;
    target.recordingText = null;
    target.saveVoiceText = null;
    target.recordAgainText = null;
    target.recordTimeAnimeView = null;
  }
}
