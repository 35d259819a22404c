/*
 * Declares the paired calls that bind and unbind a service.
 */
package com.gardebex.bfc.mobile.sdk.behavior.interfaces;

public interface ServiceInterface {

	
	
	 void bindservice();
	 
	 void unbindservice();
}
