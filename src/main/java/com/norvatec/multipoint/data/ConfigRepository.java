/*
 * Fetches named configuration entries from the data service and caches them in a process-wide
 * singleton. queryConfig runs one IN query on config names and emits the name-to-JSON map from the
 * first returned row; queryVersion and queryCommonConfig reuse the cached map when it already
 * holds their key, otherwise fetch it, then parse that entry's JSON into a Version or CommonConfig
 * with JSONHelper. Obtain the object through getInstance, since the constructor is private.
 */
package com.norvatec.multipoint.data;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.data.bean.CommonConfig;
import com.norvatec.multipoint.data.bean.Version;
import com.norvatec.multipoint.sal.thor.QueryApi;
import com.norvatec.multipoint.sal.thor.api.ConditionFunc;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.sal.thor.api.QueryRequest;
import com.norvatec.multipoint.sal.thor.api.QueryResponse;
import com.norvatec.multipoint.sal.thor.api.config.ConfigConditionField;
import com.norvatec.multipoint.sal.thor.api.config.ConfigTypeField;
import com.norvatec.multipoint.utils.CollectionUtils;
import com.norvatec.multipoint.utils.JSONHelper;
import com.norvatec.multipoint.utils.rx.RxException;
import com.norvatec.multipoint.utils.rx.RxUtils;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

public class ConfigRepository {

    public static final String CONFIG_VERSION = "android_multi_point_version";
    public static final String COMMON_CONFIG = "common_config";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly constructed object.
     */
    private static volatile ConfigRepository instance;

    /**
     * Cache of config name to raw JSON text; each lookup replaces the whole map with the one it
     * last fetched or reused.
     */
    private Map<String, String> config = new HashMap<>();

    private ConfigRepository() {
    }

    public static ConfigRepository getInstance() {
        if (instance == null) {
            synchronized (ConfigRepository.class) {
                if (instance == null) {
                    instance = new ConfigRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 根据config的name，查询配置
     *
     * @param configNames 查询config的name
     * @return config的name与配置内容的映射
     */
    private Flowable<Map<String, String>> queryConfig(String... configNames) {
        return RxUtils.create(emitter -> {
            QueryRequest request = new QueryRequest();
            request.addFields(ConfigTypeField.configs.name());
            // The cast passes the names as the separate values of the IN list instead of as one
            // array argument.
            request.addCondition(ConditionFunc.IN, ConfigConditionField.configNames, (Object[]) configNames);
            QueryResponse<Map<String, Map<String, String>>> response = new QueryApi
                    .Builder<Map<String, Map<String, String>>>()
                    .setRequest(request)
                    .setType(new TypeReference<QueryResponse<Map<String, Map<String, String>>>>() {
                    })
                    .execute(ModelType.config);
            // Only status 200 with non-empty data emits a map; status 400 emits an error, and any
            // other status, or 200 with no data, just completes, so the flatMap in the callers
            // never runs and their Flowable completes empty.
            if (response.getStatus() == 200 && !CollectionUtils.isEmpty(response.getData())) {
                emitter.onNext(response.getData().get(0).get(ConfigTypeField.configs.name()));
            }
            if (response.getStatus() == 400) {
                emitter.onError(RxException.create(response.getError()));
            }
            emitter.onComplete();
        });
    }

    public Flowable<Version> queryVersion() {
        Flowable<Map<String, String>> flowable;
        if (config.containsKey(CONFIG_VERSION)) {
            flowable = Flowable.just(config);
        } else {
            flowable = queryConfig(CONFIG_VERSION);
        }
        // Replacing config with the fetched map means entries from an earlier fetch stay cached
        // only if this response also contains them; a map without the version key ends in an
        // RxException with code 0.
        return flowable.flatMap(configs -> {
            config = configs;
            String json = config.get(CONFIG_VERSION);
            if (json == null) {
                return Flowable.error(new RxException(0, "version is null"));
            }
            return Flowable.just(JSONHelper.fromJson(json, Version.class));
        });
    }
    
    public Flowable<CommonConfig> queryCommonConfig() {
        Flowable<Map<String, String>> flowable;
        if (config.containsKey(COMMON_CONFIG)) {
            flowable = Flowable.just(config);
        } else {
            flowable = queryConfig(COMMON_CONFIG);
        }
        return flowable.flatMap(configs -> {
            config = configs;
            String json = config.get(COMMON_CONFIG);
            if (json == null) {
                return Flowable.error(new RxException(0, "common config is null"));
            }
            return Flowable.just(JSONHelper.fromJson(json, CommonConfig.class));
        });
    }
}
