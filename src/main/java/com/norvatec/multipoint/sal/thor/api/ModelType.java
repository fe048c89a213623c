/*
 * Names the models a request can target; the Api classes accept one as the alternative to an
 * explicit URL.
 */
package com.norvatec.multipoint.sal.thor.api;

public enum ModelType {
	multiPointHouseSchedule,
	multiPointRentOrder,
	multiPointDentist,
	multiPointDentistIncoming,
	multiPointDisease,
	multiPointCloudClinic,
	multiPointRoomCodeSchedule,
	multiPointToolkit,
	multiPointRentOrderRemark,
	multiPointDentistClinicMapping,
	multiPointDentistSchedule,
	multiPointChannel,
	multiPointCoopClinicRoom,
	multiPointDentistMerchantInfo,
	multiPointClinicMerchantInfo,
	multiPointClinicLocationShopMapping,
	multiPointLocationShop,
	multiPointCoopClinicOrder,
	multiPointPatientOrder,
	config,
	area
}
