/*
 * Holds a reporting strategy: mode as text, an update timestamp, a record quantity, a period and a
 * realtime timestamp string, matching the values ReportStrategy.setStrategyFromNetwork takes.
 */
package com.gardebex.bfc.mobile.sdk.behavior.strategy;

public class StrategyBean {
	
	private String mode;
	private long timestamp;
	private int quantity;
	private int period;
	
	private String realtimeTimestamp;

	public String getMode(){
		return mode;
	}
	
	/**
	 * Returns the period field, in milliseconds as the name says.
	 */
	public int getPeriod_ms(){
		return period;
	}
	
	public int getQuantity(){
		return quantity;
	}
	
	public String getRealtimeTimestamp() {
		return realtimeTimestamp;
	}
	
	public long getTimestamp(){
		return timestamp;
	}
	
	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setPeriod_ms(int period){
		this.period = period;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	
	public void setRealtimeTimestamp(String realtimeTimestamp) {
		this.realtimeTimestamp = realtimeTimestamp;
	}

	public void setTimestamp(long timestamp){
		this.timestamp = timestamp;
	}
	
	
	@Override
	public String toString() {
		// realtimeTimestamp is left out of this text.
		return "StrategyBean [mode=" + mode + ", timestamp=" + timestamp + 
				", quantity=" + quantity + ", period_ms=" + period + "]";
	}
	

	
}
