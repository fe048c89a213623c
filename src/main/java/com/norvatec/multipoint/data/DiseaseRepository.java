/*
 * Loads every disease record and folds the flat list, linked by parentId, into a three-level
 * grouping: top-level name, then second-level name, then the list of third-level Disease objects.
 * queryAll sends the request. query maps its single list into the nested LinkedHashMaps. Insertion
 * order follows the order of the returned records, which are sorted by id, so groups appear in the
 * order their first member is met.
 */
package com.norvatec.multipoint.data;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.data.bean.Disease;
import com.norvatec.multipoint.sal.thor.QueryApi;
import com.norvatec.multipoint.sal.thor.api.ConditionFunc;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.sal.thor.api.QueryRequest;
import com.norvatec.multipoint.sal.thor.api.QueryResponse;
import com.norvatec.multipoint.sal.thor.api.multiPointDisease.MultiPointDiseaseConditionField;
import com.norvatec.multipoint.sal.thor.api.multiPointDisease.MultiPointDiseaseTypeField;
import com.norvatec.multipoint.utils.rx.RxUtils;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class DiseaseRepository {

    /**
     * Returns the raw flat list. Only query consumes it, which is why it stays private.
     */
    private Flowable<List<Disease>> queryAll() {
        return RxUtils.<List<Disease>>create(emitter -> {
            QueryRequest request = new QueryRequest<>();
            request.addFields(getFields());
            // An id >= 0 condition acts as a match-all for non-negative ids, so every such disease
            // row is returned.
            request.addCondition(ConditionFunc.GE, MultiPointDiseaseConditionField.id, 0);
            request.addOrderBy(MultiPointDiseaseTypeField.id, false);
            RxUtils.subscriberResult(emitter,
                    new QueryApi.Builder<QueryRequest>()
                            .setRequest(request)
                            .setType(new TypeReference<QueryResponse<Disease>>() {
                            })
                            .execute(ModelType.multiPointDisease));
        });
    }

    public Flowable<LinkedHashMap<String, LinkedHashMap<String, List<Disease>>>> query() {
        return queryAll()
                .map(diseases -> {
                    // The id lookup is filled in a first full pass, so a child that arrives before
                    // its parent in the list can still find it in the second pass.
                    HashMap<Integer, Disease> diseaseMap = new HashMap<>();
                    for (Disease disease : diseases) {
                        diseaseMap.put(disease.getId(), disease);
                    }
                    LinkedHashMap<String, LinkedHashMap<String, List<Disease>>> result = new LinkedHashMap<>();
                    for (Disease disease : diseases) {
                        Integer parentId = disease.getParentId();
                        String name = disease.getName();
                        // A root (no parentId) always gets a group, even if no children ever join
                        // it. Two roots with the same name share one entry, because keys are
                        // names, not ids.
                        if (parentId == null) {
                            if (!result.containsKey(name)) {
                                result.put(name, new LinkedHashMap<>());
                            }
                            continue;
                        }
                        //parentDisease为null时，表示parentId在返回数据中找不到对应的记录
                        Disease parentDisease = diseaseMap.get(parentId);
                        // Children whose parent id is not among the returned records are dropped
                        // silently.
                        if (parentDisease == null) {
                            continue;
                        }
                        String parentName = parentDisease.getName();
                        // A child of a root becomes a second-level key with an empty list. It
                        // holds no Disease objects itself, only its own children do.
                        if (parentDisease.getParentId() == null) {
                            if (!result.containsKey(parentName)) {
                                result.put(parentName, new LinkedHashMap<>());
                            }
                            LinkedHashMap<String, List<Disease>> map = result.get(parentName);
                            if (!map.containsKey(name)) {
                                map.put(name, new LinkedList<>());
                            }
                            continue;
                        }
                        //grandDisease有一种可能是为null，当parentDisease.parentId不为空但对应的id在数据库中找不到对应id的返回数据时发生
                        Disease grandDisease = diseaseMap.get(parentDisease.getParentId());
                        // If the grandparent id is missing from the returned records, the disease
                        // is dropped, as in the parent case above.
                        if (grandDisease == null) {
                            continue;
                        }
                        String grandParentName = grandDisease.getName();
                        if (!result.containsKey(grandParentName)) {
                            result.put(grandParentName, new LinkedHashMap<>());
                        }
                        LinkedHashMap<String, List<Disease>> map = result.get(grandParentName);
                        if (!map.containsKey(parentName)) {
                            map.put(parentName, new LinkedList<>());
                        }
                        // Only records two steps below their top group are stored as objects.
                        // Example: records {1 Caries, root}, {2 Deep, parent 1}, {3 Pulp, parent
                        // 2} give {Caries: {Deep: [Pulp]}}. A deeper record is keyed by its own
                        // grandparent, which therefore also appears as a top-level key.
                        map.get(parentName).add(disease);
                    }


                    return result;
                });
    }

    /**
     * Requests only id, parentId and name, the three values query reads while building the tree.
     */
    public String[] getFields() {
        return new String[]{
                MultiPointDiseaseTypeField.id.name(),
                MultiPointDiseaseTypeField.parentId.name(),
                MultiPointDiseaseTypeField.name.name()};
    }
}
