/*
 * Contract the Router resolves for CommonApi: add or remove background-status listeners and supply
 * the Intent that starts app initialisation.
 */
package com.brirevan.component.api.watch;

import android.content.Context;
import android.content.Intent;

public interface ICommonService {

  void setOnBackgroundStatusChangeListener(Context context, OnBackgroundStatusChangeListener listener);

  void removeOnBackgroundStatusChangeListener(Context context, OnBackgroundStatusChangeListener listener);

  Intent getInitComponentIntent(Context context);

}
