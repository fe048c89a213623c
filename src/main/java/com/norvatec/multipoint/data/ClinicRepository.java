/*
 * Reads cloud clinic records from the data service as RxJava Flowables: a paged full listing, a
 * lighter id-and-name summary optionally filtered by clinic type, and a single clinic by id. The
 * full listing and the single lookup share the column list from getFields, which also pulls fields
 * of related rooms, merchant infos and location shops in the same query. Every query is built
 * inside the lambda given to RxUtils.create and its response is passed to RxUtils.subscriberResult
 * for lists or subscriberFirstResult for one item. The class holds no state.
 */
package com.norvatec.multipoint.data;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.sal.thor.QueryApi;
import com.norvatec.multipoint.sal.thor.api.ConditionFunc;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.sal.thor.api.QueryRequest;
import com.norvatec.multipoint.sal.thor.api.QueryResponse;
import com.norvatec.multipoint.sal.thor.api.multiPointClinicLocationShopMapping.MultiPointClinicLocationShopMappingTypeField;
import com.norvatec.multipoint.sal.thor.api.multiPointClinicMerchantInfo.MultiPointClinicMerchantInfoTypeField;
import com.norvatec.multipoint.sal.thor.api.multiPointCloudClinic.MultiPointCloudClinicConditionField;
import com.norvatec.multipoint.sal.thor.api.multiPointCloudClinic.MultiPointCloudClinicTypeField;
import com.norvatec.multipoint.sal.thor.api.multiPointCoopClinicRoom.MultiPointCoopClinicRoomTypeField;
import com.norvatec.multipoint.sal.thor.api.multiPointLocationShop.MultiPointLocationShopTypeField;
import com.norvatec.multipoint.utils.rx.RxUtils;

import io.reactivex.Flowable;

import java.util.List;

public class ClinicRepository {

    /**
     * offset and limit are passed unchanged to setLimits, so paging is whatever the data service
     * applies to those two values; rows are ordered by priority with the order flag true.
     */
    public Flowable<List<Clinic>> queryAll(Integer offset, Integer limit) {
        return RxUtils.create(emitter -> {
            QueryRequest request = new QueryRequest();
            request.addFields(getFields());
            // The id >= 0 condition selects every row with a non-negative id rather than narrowing
            // the result.
            request.addCondition(ConditionFunc.GE, MultiPointCloudClinicConditionField.id, 0);
            request.addOrderBy(MultiPointCloudClinicTypeField.priority, true);
            request.setLimits(offset, limit);
            // The anonymous TypeReference subclass keeps the generic QueryResponse<Clinic> type at
            // runtime so fastjson can deserialise the list elements as Clinic.
            RxUtils.subscriberResult(emitter, new QueryApi.Builder()
                    .setRequest(request)
                    .setType(new TypeReference<QueryResponse<Clinic>>() {
                    })
                    .execute(ModelType.multiPointCloudClinic));
        });
    }

    /**
     * Passing null means the clinic type condition is left out, so every clinic is summarised.
     */
    public Flowable<List<Clinic>> querySummary() {
        return querySummary(null);
    }

    public Flowable<List<Clinic>> querySummary(Integer clinicType) {
        return RxUtils.create(emitter -> {
            QueryRequest request = new QueryRequest();
            // Only id and name are requested, keeping the summary smaller than the getFields
            // column list.
            request.addFields(MultiPointCloudClinicTypeField.id.name(),
                    MultiPointCloudClinicTypeField.name.name());
            request.addCondition(ConditionFunc.GE, MultiPointCloudClinicConditionField.id, 0);
            // A non-null type adds an equality filter on clinicType on top of the id >= 0
            // condition; for example clinicType 2 keeps only clinics whose type is 2.
            if(clinicType != null) {
                request.addCondition(ConditionFunc.EQ, MultiPointCloudClinicConditionField.clinicType, clinicType);
            }
            // Ordering matches queryAll, so the summary and the full listing return clinics in the
            // same priority order.
            request.addOrderBy(MultiPointCloudClinicTypeField.priority, true);
            RxUtils.subscriberResult(emitter, new QueryApi.Builder()
                    .setRequest(request)
                    .setType(new TypeReference<QueryResponse<Clinic>>() {
                    })
                    .execute(ModelType.multiPointCloudClinic));
        });
    }

    /**
     * Fetches the full column list for the clinic whose id equals cloudClinicId and passes the
     * response to RxUtils.subscriberFirstResult together with this single-item Flowable's emitter.
     */
    public Flowable<Clinic> get(Long cloudClinicId) {
        return RxUtils.create(emitter -> {
            QueryRequest request = new QueryRequest();
            request.addFields(getFields());
            request.addCondition(ConditionFunc.EQ, MultiPointCloudClinicConditionField.id,
                    cloudClinicId);
            RxUtils.subscriberFirstResult(emitter, new QueryApi.Builder()
                    .setRequest(request)
                    .setType(new TypeReference<QueryResponse<Clinic>>() {
                    })
                    .execute(ModelType.multiPointCloudClinic));
        });
    }

    /**
     * Column names for a full clinic: the first group names the clinic's own fields, and the rest
     * are paths into related records built by joining enum constant names with underscores. For
     * example the last entry becomes multiPointLocationShopMappings_multiPointLocationShop_area,
     * reaching two levels down from the clinic through its shop mapping. A new array is built on
     * each call.
     */
    public static String[] getFields() {
        return new String[]{
                MultiPointCloudClinicTypeField.id.name(),
                MultiPointCloudClinicTypeField.name.name(),
                MultiPointCloudClinicTypeField.images.name(),
                MultiPointCloudClinicTypeField.roomImages.name(),
                MultiPointCloudClinicTypeField.cityId.name(),
                MultiPointCloudClinicTypeField.cityName.name(),
                MultiPointCloudClinicTypeField.address.name(),
                MultiPointCloudClinicTypeField.address.name(),
                MultiPointCloudClinicTypeField.position.name(),
                MultiPointCloudClinicTypeField.desc.name(),
                MultiPointCloudClinicTypeField.lat.name(),
                MultiPointCloudClinicTypeField.lon.name(),
                MultiPointCloudClinicTypeField.dentistProportion.name(),
                MultiPointCloudClinicTypeField.bornYear.name(),
                MultiPointCloudClinicTypeField.clinicArea.name(),
                MultiPointCloudClinicTypeField.roomNormalCnt.name(),
                MultiPointCloudClinicTypeField.roomPlantCnt.name(),
                MultiPointCloudClinicTypeField.clinicType.name(),
                MultiPointCloudClinicTypeField.basicEquipments.name(),
                MultiPointCloudClinicTypeField.highEquipments.name(),
                MultiPointCloudClinicTypeField.supportDisease.name(),
                MultiPointCloudClinicTypeField.offerWhiteSuit.name(),
                MultiPointCloudClinicTypeField.offerReceptionService.name(),
                MultiPointCloudClinicTypeField.offerNurse.name(),
                MultiPointCloudClinicTypeField.hasPark.name(),
                MultiPointCloudClinicTypeField.multiPointCoopClinicRooms.name() + "_" + MultiPointCoopClinicRoomTypeField.id.name(),
                MultiPointCloudClinicTypeField.multiPointCoopClinicRooms.name() + "_" + MultiPointCoopClinicRoomTypeField.multiPointCloudClinicId.name(),
                MultiPointCloudClinicTypeField.multiPointCoopClinicRooms.name() + "_" + MultiPointCoopClinicRoomTypeField.multiPointConsultingRoomId.name(),
                MultiPointCloudClinicTypeField.multiPointCoopClinicRooms.name() + "_" + MultiPointCoopClinicRoomTypeField.name.name(),
                MultiPointCloudClinicTypeField.multiPointCoopClinicRooms.name() + "_" + MultiPointCoopClinicRoomTypeField.roomType.name(),
                MultiPointCloudClinicTypeField.multiPointCoopClinicRooms.name() + "_" + MultiPointCoopClinicRoomTypeField.chargeType.name(),
                MultiPointCloudClinicTypeField.multiPointCoopClinicRooms.name() + "_" + MultiPointCoopClinicRoomTypeField.priceDesc.name(),
                MultiPointCloudClinicTypeField.multiPointCoopClinicRooms.name() + "_" + MultiPointCoopClinicRoomTypeField.depositPrice.name(),
                MultiPointCloudClinicTypeField.multiPointCoopClinicRooms.name() + "_" + MultiPointCoopClinicRoomTypeField.proportion.name(),
                MultiPointCloudClinicTypeField.multiPointClinicMerchantInfos.name() + "_" + MultiPointClinicMerchantInfoTypeField.id.name(),
                MultiPointCloudClinicTypeField.multiPointClinicMerchantInfos.name() + "_" + MultiPointClinicMerchantInfoTypeField.status.name(),
                MultiPointCloudClinicTypeField.multiPointLocationShopMappings.name() + "_" + MultiPointClinicLocationShopMappingTypeField.multiPointLocationShopId.name(),
                MultiPointCloudClinicTypeField.multiPointLocationShopMappings.name() + "_" + MultiPointClinicLocationShopMappingTypeField.multiPointLocationShop.name() + "_" + MultiPointLocationShopTypeField.name.name(),
                MultiPointCloudClinicTypeField.multiPointLocationShopMappings.name() + "_" + MultiPointClinicLocationShopMappingTypeField.multiPointLocationShop.name() + "_" + MultiPointLocationShopTypeField.city.name(),
                MultiPointCloudClinicTypeField.multiPointLocationShopMappings.name() + "_" + MultiPointClinicLocationShopMappingTypeField.multiPointLocationShop.name() + "_" + MultiPointLocationShopTypeField.area.name()
        };
    }
}
