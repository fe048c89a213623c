/*
 * Keeps the links between a dentist and the cloud clinics that invited them, through the Thor
 * query, delete and add APIs on the multiPointDentistClinicMapping model, each wrapped as a
 * Flowable. queryDentist reads a dentist's mapping rows together with the linked clinic's id and
 * name. del removes rows by mapping id, and add creates one row per clinic id. commit chains the
 * three so the stored set is replaced: it reads, deletes every row found, then adds the new set.
 * No state is kept between calls, and each method builds fresh requests.
 */
package com.norvatec.multipoint.data;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.data.bean.WorkClinic;
import com.norvatec.multipoint.sal.thor.AddApi;
import com.norvatec.multipoint.sal.thor.DelApi;
import com.norvatec.multipoint.sal.thor.QueryApi;
import com.norvatec.multipoint.sal.thor.api.AddRequest;
import com.norvatec.multipoint.sal.thor.api.AddResponse;
import com.norvatec.multipoint.sal.thor.api.ConditionFunc;
import com.norvatec.multipoint.sal.thor.api.DelRequest;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.sal.thor.api.QueryRequest;
import com.norvatec.multipoint.sal.thor.api.QueryResponse;
import com.norvatec.multipoint.sal.thor.api.multiPointCloudClinic.MultiPointCloudClinicTypeField;
import com.norvatec.multipoint.sal.thor.api.multiPointDentistClinicMapping.MultiPointDentistClinicMappingConditionField;
import com.norvatec.multipoint.sal.thor.api.multiPointDentistClinicMapping.MultiPointDentistClinicMappingTypeField;
import com.norvatec.multipoint.utils.CollectionUtils;
import com.norvatec.multipoint.utils.rx.RxUtils;

import io.reactivex.Flowable;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WorkClinicRepository {

    /**
     * 查询牙医的被邀请诊所
     */
    public Flowable<List<WorkClinic>> queryDentist(final Integer dentistId) {
        return RxUtils.create(emitter -> {
            QueryRequest request = new QueryRequest<>();
            request.addFields(getFields());
            // Only mappings whose multiPointDentistId equals dentistId are returned.
            request.addCondition(ConditionFunc.EQ, MultiPointDentistClinicMappingConditionField.multiPointDentistId, dentistId);
            // Rows come back typed as WorkClinic through the anonymous TypeReference subclass,
            // which keeps the generic QueryResponse type available to fastjson at runtime.
            RxUtils.subscriberResult(emitter, new QueryApi.Builder<WorkClinic>()
                    .setRequest(request)
                    .setType(new TypeReference<QueryResponse<WorkClinic>>() {
                    })
                    .execute(ModelType.multiPointDentistClinicMapping));
        });
    }

    /**
     * 删除
     */
    public Flowable<List<Long>> del(final Collection<Long> ids) {
        // An empty id collection returns at once with an empty list and sends no delete call.
        // commit relies on this to go on to add when the dentist has no rows yet.
        if (CollectionUtils.isEmpty(ids)) {
            return Flowable.just(new LinkedList<>());
        }
        return RxUtils.create(emitter -> {
            // One builder carries one DelRequest per id, so all ids go out through a single
            // execute call.
            DelApi.Builder<WorkClinic> builder = new DelApi.Builder<>();
            for (Long id : ids) {
                DelRequest<WorkClinic> request = new DelRequest<>();
                request.setId(id);
                builder.addRequest(request);
            }
            RxUtils.subscriberResult(emitter, builder.execute(ModelType.multiPointDentistClinicMapping));
        });
    }

    /**
     * 添加
     */
    public Flowable<Map<Long, WorkClinic>> add(Integer dentistId, Collection<Long> clinicIds) {
        // With no clinic ids nothing is sent and an empty map is emitted, so commit with an empty
        // set only clears the dentist's rows.
        if (CollectionUtils.isEmpty(clinicIds)) {
            return Flowable.just(new HashMap<>());
        }
        return RxUtils.create(emitter -> {
            AddApi.Builder<WorkClinic> builder = new AddApi.Builder<>();
            // Each clinic id yields one request with the same dentist id. A Set from commit has no
            // repeats, but a repeated id in a general Collection gets a request of its own.
            for (Long clinicId : clinicIds) {
                AddRequest<WorkClinic> request = new AddRequest<>();
                request.addField(MultiPointDentistClinicMappingTypeField.multiPointDentistId, dentistId);
                request.addField(MultiPointDentistClinicMappingTypeField.multiPointCloudClinicId, clinicId);
                builder.addRequest(request);
            }
            RxUtils.subscriberResult(emitter, builder.setType(new TypeReference<AddResponse<WorkClinic>>() {
            }).execute(ModelType.multiPointDentistClinicMapping));
        });
    }

    /**
     * 提交被邀请诊所，新增和删除
     */
    public Flowable<Map<Long, WorkClinic>> commit(Integer dentistId, Set<Long> clinicIds) {
        // Each step is a flatMap on the one before, so the delete runs only after the query emits
        // and the add only after the delete emits. Example: the dentist has rows for clinics 1 and
        // 2 and clinicIds is {2, 3}. Both rows are deleted by their mapping ids, then rows for 2
        // and 3 are added, so clinic 2 gets a new mapping id. The emitted map comes from add, and
        // the deleted id list is dropped.
        return queryDentist(dentistId).flatMap(workClinics ->
                del(CollectionUtils.map(workClinics, WorkClinic::getId)))
                .flatMap(longs ->
                        add(dentistId, clinicIds));
    }

    /**
     * Field list for queryDentist: the row's id and both foreign keys, plus two clinic fields.
     * Each clinic field is named by joining the relation's name and the clinic field's name with
     * an underscore, which pulls the clinic's id and name into each row.
     */
    private String[] getFields() {
        return new String[]{MultiPointDentistClinicMappingTypeField.id.name(),
                MultiPointDentistClinicMappingTypeField.multiPointDentistId.name(),
                MultiPointDentistClinicMappingTypeField.multiPointCloudClinicId.name(),
                //获取诊所信息
                MultiPointDentistClinicMappingTypeField.multiPointCloudClinic.name()
                        + "_" + MultiPointCloudClinicTypeField.id.name(),
                MultiPointDentistClinicMappingTypeField.multiPointCloudClinic.name()
                        + "_" + MultiPointCloudClinicTypeField.name.name()
        };
    }
}
