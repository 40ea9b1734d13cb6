/*
 * Pairs two GoodTypeInfo values, one held as the instrument type and one as the service type, on
 * top of BaseResponse.
 */
package com.dalralin.android.client.bean;

public class GoodTypeInfoFistLevResponse extends BaseResponse {


    private static final long serialVersionUID = 1L;
    /**
     * 设备类型
     */
	private GoodTypeInfo instrumentType;
    /**
     * 服务类型
     */
	private GoodTypeInfo serviceType;
	
	public GoodTypeInfo getInstrumentType() {
		return instrumentType;
	}
	public void setInstrumentType(GoodTypeInfo instrumentType) {
		this.instrumentType = instrumentType;
	}
	public GoodTypeInfo getServiceType() {
		return serviceType;
	}
	public void setServiceType(GoodTypeInfo serviceType) {
		this.serviceType = serviceType;
	}
	@Override
	public String toString() {
		return "GoodTypeInfoFistLevResponse [instrumentType=" + instrumentType
				+ ", serviceType=" + serviceType + "]";
	}
	
}
