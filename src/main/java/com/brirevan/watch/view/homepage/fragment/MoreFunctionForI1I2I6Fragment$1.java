package com.brirevan.watch.view.homepage.fragment;

import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.receivemsg.business.ReceiveWatchMsgSwitchListener;

/**
 * Listener used by ReceiveMsgControl; holds the fragment strongly until cleared in onDestroyView.
 */
class MoreFunctionForI1I2I6Fragment$1 implements ReceiveWatchMsgSwitchListener
{
	final MoreFunctionForI1I2I6Fragment fragment;

	MoreFunctionForI1I2I6Fragment$1(MoreFunctionForI1I2I6Fragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSwitchState(ModuleSwitch moduleSwitch)
	{
		// Stores the latest reported switch so a later click on the message row reads it.
		fragment.receiveMsgSwitch = moduleSwitch;
	}
}
