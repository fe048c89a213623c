/*
 * Reads, updates and deletes records of the multiPointDentist model, with each call wrapped in a
 * Flowable by RxUtils.create. Reads share the column list in getFields, and mod writes the column
 * map from wrap2Fields. queryById builds on queryByIds. mod forces role 1, the same value queryAll
 * filters on, so a dentist saved through mod still appears in queryAll.
 */
package com.norvatec.multipoint.data;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.sal.thor.DelApi;
import com.norvatec.multipoint.sal.thor.ModApi;
import com.norvatec.multipoint.sal.thor.QueryApi;
import com.norvatec.multipoint.sal.thor.api.ConditionFunc;
import com.norvatec.multipoint.sal.thor.api.DelRequest;
import com.norvatec.multipoint.sal.thor.api.ModRequest;
import com.norvatec.multipoint.sal.thor.api.ModResponse;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.sal.thor.api.QueryRequest;
import com.norvatec.multipoint.sal.thor.api.QueryResponse;
import com.norvatec.multipoint.sal.thor.api.multiPointDentist.MultiPointDentistConditionField;
import com.norvatec.multipoint.sal.thor.api.multiPointDentist.MultiPointDentistTypeField;
import com.norvatec.multipoint.utils.CollectionUtils;
import com.norvatec.multipoint.utils.rx.RxException;
import com.norvatec.multipoint.utils.rx.RxUtils;

import io.reactivex.Flowable;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DentistRepository {

    public Flowable<List<Dentist>> queryAll() {
        return RxUtils.create(e -> {
            QueryRequest request = new QueryRequest();
            request.addFields(getFields());
            // Only dentists with role 1 are listed, sorted by pinyin.
            request.addCondition(ConditionFunc.EQ, MultiPointDentistConditionField.role, 1);
            request.addOrderBy(MultiPointDentistTypeField.pinyin, false);
            RxUtils.subscriberResult(e, new QueryApi.Builder()
                    .setRequest(request)
                    .setType(new TypeReference<QueryResponse<Dentist>>() {
                    })
                    .execute(ModelType.multiPointDentist));
        });
    }

    /**
     * The ids are turned into an array for a single IN condition, so the whole collection is
     * fetched in one request.
     */
    public Flowable<List<Dentist>> queryByIds(final Collection<Integer> ids) {
        return RxUtils.create(e -> {
            QueryRequest request = new QueryRequest();
            request.addFields(getFields());
            request.addCondition(ConditionFunc.IN, MultiPointDentistConditionField.id, ids.toArray());
            RxUtils.subscriberResult(e, new QueryApi.Builder()
                    .setRequest(request)
                    .setType(new TypeReference<QueryResponse<Dentist>>() {
                    })
                    .execute(ModelType.multiPointDentist));
        });
    }

    /**
     * Runs a one-element IN query and takes its first entry. When nothing matches, the exception
     * thrown inside map reaches the subscriber as an error rather than as an empty value.
     */
    public Flowable<Dentist> queryById(final Integer id) {
        return queryByIds(Collections.singleton(id))
                .map(d -> {
                    if (CollectionUtils.isEmpty(d)) {
                        throw RxException.createNullException();
                    }
                    return d.get(0);
                });
    }

    public Flowable<Dentist> mod(final Dentist dentist) {
        return RxUtils.create(e -> {
            ModRequest request = new ModRequest();
            // The id selects the record to update and is also written again in the map from
            // wrap2Fields.
            request.setId(dentist.getId());
            // This changes the caller's bean. Role is set to 1 before wrap2Fields reads it, so
            // every update writes role 1, whatever role the bean held before.
            dentist.setRole(1);
            request.setFields(wrap2Fields(dentist));
            RxUtils.subscriberFirstResult(e, new ModApi.Builder()
                    .addRequest(request)
                    .setType(new TypeReference<ModResponse<Dentist>>() {
                    })
                    .execute(ModelType.multiPointDentist));
        });
    }

    public Flowable<Long> del(Integer id) {
        return RxUtils.create(subscriber -> {
            DelRequest<MultiPointDentistConditionField> delRequest = new DelRequest<>();
            // The Integer id is unboxed for the long cast, so a null id throws a
            // NullPointerException when the lambda runs.
            delRequest.setId((long) id);

            RxUtils.subscriberFirstResult(subscriber, new DelApi.Builder()
                    .addRequest(delRequest)
                    .execute(ModelType.multiPointDentist));
        });
    }

    /**
     * Lists the columns read back by every query. userId is written by wrap2Fields but not read
     * here. pinyin, shortPinyin, status, contract and manageClinicId are read here but never
     * written by mod.
     */
    static String[] getFields() {
        return new String[]{
                MultiPointDentistTypeField.id.name(),
                MultiPointDentistTypeField.name.name(),
                MultiPointDentistTypeField.pinyin.name(),
                MultiPointDentistTypeField.shortPinyin.name(),
                MultiPointDentistTypeField.telephone.name(),
                MultiPointDentistTypeField.avatar.name(),
                MultiPointDentistTypeField.role.name(),
                MultiPointDentistTypeField.status.name(),
                MultiPointDentistTypeField.contract.name(),
                MultiPointDentistTypeField.manageClinicId.name(),
                MultiPointDentistTypeField.clinic.name(),
                MultiPointDentistTypeField.desc.name(),
                MultiPointDentistTypeField.skill.name(),
                MultiPointDentistTypeField.title.name(),
                MultiPointDentistTypeField.certNo.name(),
                MultiPointDentistTypeField.bankCardNo.name(),
                MultiPointDentistTypeField.bankName.name(),
                MultiPointDentistTypeField.qualificationCert.name(),
        };
    }

    /**
     * Builds the column map sent by mod. Getters that return null still create map entries,
     * because HashMap accepts null values.
     */
    static Map<MultiPointDentistTypeField, Object> wrap2Fields(Dentist user) {
        Map<MultiPointDentistTypeField, Object> fields = new HashMap<>();
        fields.put(MultiPointDentistTypeField.id, user.getId());
        fields.put(MultiPointDentistTypeField.userId, user.getUserId());
        fields.put(MultiPointDentistTypeField.name, user.getName());
        fields.put(MultiPointDentistTypeField.telephone, user.getTelephone());
        fields.put(MultiPointDentistTypeField.avatar, user.getAvatar());
        fields.put(MultiPointDentistTypeField.role, user.getRole());
        fields.put(MultiPointDentistTypeField.clinic, user.getClinic());
        fields.put(MultiPointDentistTypeField.desc, user.getDesc());
        fields.put(MultiPointDentistTypeField.skill, user.getSkill());
        fields.put(MultiPointDentistTypeField.title, user.getTitle());
        fields.put(MultiPointDentistTypeField.certNo, user.getCertNo());
        fields.put(MultiPointDentistTypeField.bankCardNo, user.getBankCardNo());
        fields.put(MultiPointDentistTypeField.bankName, user.getBankName());
        fields.put(MultiPointDentistTypeField.qualificationCert, user.getQualificationCert());
        return fields;
    }
}
