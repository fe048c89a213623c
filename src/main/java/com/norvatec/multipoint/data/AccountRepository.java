/*
 * Wraps account calls to the user-center and data services in RxJava Flowables: requesting a login
 * captcha, logging in by captcha or by WeChat openid, loading a dentist with its sorted
 * sub-dentists by user id, and adding a dentist. Each method builds its request inside the lambda
 * given to RxUtils.create and hands the executed response to the emitter, either directly or
 * through RxUtils.subscriberResult or subscriberFirstResult. Both public login overloads only
 * assemble a UserTypeField parameter map and delegate to the private login. The class keeps no
 * state, so calls need no particular order.
 */
package com.norvatec.multipoint.data;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.data.bean.Operator;
import com.norvatec.multipoint.sal.thor.AddApi;
import com.norvatec.multipoint.sal.thor.QueryApi;
import com.norvatec.multipoint.sal.thor.api.AddRequest;
import com.norvatec.multipoint.sal.thor.api.AddResponse;
import com.norvatec.multipoint.sal.thor.api.ConditionFunc;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.sal.thor.api.QueryRequest;
import com.norvatec.multipoint.sal.thor.api.QueryResponse;
import com.norvatec.multipoint.sal.thor.api.multiPointDentist.MultiPointDentistConditionField;
import com.norvatec.multipoint.sal.thor.api.multiPointDentist.MultiPointDentistTypeField;
import com.norvatec.multipoint.sal.uc.Role;
import com.norvatec.multipoint.sal.uc.UcAction;
import com.norvatec.multipoint.sal.uc.UcApi;
import com.norvatec.multipoint.sal.uc.UcModelType;
import com.norvatec.multipoint.sal.uc.UcResponse;
import com.norvatec.multipoint.sal.uc.captcha.CaptchaStyle;
import com.norvatec.multipoint.sal.uc.captcha.CaptchaTypeField;
import com.norvatec.multipoint.sal.uc.user.LoginType;
import com.norvatec.multipoint.sal.uc.user.UserTypeField;
import com.norvatec.multipoint.utils.rx.RxException;
import com.norvatec.multipoint.utils.rx.RxUtils;

import io.reactivex.Flowable;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AccountRepository {

    /**
     * Status 0 emits a fixed success message and then completes; status 1 emits only an error
     * built from the response's error code and message.
     */
    public Flowable<String> getCaptcha(final String mobile, final CaptchaStyle style) {
        return RxUtils.create(emitter -> {
            UcResponse response = new UcApi
                    .Builder<String>()
                    .addParam(CaptchaTypeField.telephone, mobile)
                    .addParam(CaptchaTypeField.type, style)
                    .setType(new TypeReference<UcResponse<String>>() {
                    })
                    .execute(UcModelType.captcha, UcAction.get);
            if (response.getStatus() != 1) {
                emitter.onNext("验证码获取成功");
            }
            if (response.getStatus() != 0) {
                emitter.onError(RxException.createUCException(response.getErrorCode(),
                        response.getErrorMsg()));
            }
            emitter.onComplete();
        });
    }

    /**
     * 用户登录(手机号登录)
     *
     * @param userType operator角色类型
     * @param username 手机号
     * @param captcha  验证码
     * @return 运营账户基本信息
     */
    public Flowable<Operator> login(final Role userType,
                                    final String username,
                                    final String captcha) {
        // The role is sent as the enum constant's name string, and the login type marks this as a
        // captcha login for the user-center call.
        Map<UserTypeField, Object> params = new HashMap<>();
        params.put(UserTypeField.role, userType.name());
        params.put(UserTypeField.username, username);
        params.put(UserTypeField.captcha, captcha);
        params.put(UserTypeField.loginType, LoginType.CAPTCHA);
        // Passing true makes the private login use the fetch action rather than the login action.
        return login(true, params);
    }

    /**
     * 用户登录(微信自动登录)
     *
     * @param userType operator角色类型
     * @param openId   微信openid
     * @return 运营账户基本信息
     */
    public Flowable<Operator> login(final Role userType, final String openId) {
        // Same shape as the captcha login but keyed by the WeChat openid, with no username or
        // captcha entries.
        Map<UserTypeField, Object> params = new HashMap<>();
        params.put(UserTypeField.role, userType.name());
        params.put(UserTypeField.wechatid, openId);
        params.put(UserTypeField.loginType, LoginType.WECHAT);
        return login(true, params);
    }

    /**
     * Requests the dentist's own fields plus its nested multiPointDentists list, filtered to rows
     * whose userId equals the given id, and passes the typed response to
     * RxUtils.subscriberFirstResult.
     */
    public Flowable<Dentist> queryByUid(final Integer ucUserId) {
        return RxUtils.<Dentist>create(emitter -> {
            QueryRequest request = new QueryRequest();
            request.addFields(DentistRepository.getFields());
            request.addFields(MultiPointDentistTypeField.multiPointDentists.name());
            request.addCondition(ConditionFunc.EQ, MultiPointDentistConditionField.userId, ucUserId);
            RxUtils.subscriberFirstResult(emitter, new QueryApi.Builder()
                    .setRequest(request)
                    .setType(new TypeReference<QueryResponse<Dentist>>() {
                    })
                    .execute(ModelType.multiPointDentist));
        }).map(dentist -> {
            List<Dentist> dentists = dentist.getDentists();
            // A missing list is replaced with an empty LinkedList so subscribers can iterate the
            // result without a null check.
            if (dentists == null) {
                dentist.setDentists(new LinkedList<>());
                return dentist;
            }
            // Sorts in place: entries whose header is "#" go after every other entry; within each
            // group a null or empty pinyin sorts first, and the rest compare by upper-cased
            // pinyin, so case is ignored. For example X (header L, pinyin "li"), Y (header #,
            // pinyin "abc") and Z (header W, empty pinyin) end up in the order Z, X, Y.
            Collections.sort(dentists, (lhs, rhs) -> {
                if ("#".equals(lhs.getHeader())) {
                    if (!"#".equals(rhs.getHeader())) {
                        return 1;
                    }
                } else {
                    if ("#".equals(rhs.getHeader())) {
                        return -1;
                    }
                }
                if (TextUtils.isEmpty(lhs.getPinyin())) {
                    return TextUtils.isEmpty(rhs.getPinyin()) ? 0 : -1;
                }
                if (TextUtils.isEmpty(rhs.getPinyin())) {
                    return 1;
                }
                return lhs.getPinyin().toUpperCase().compareTo(rhs.getPinyin().toUpperCase());
            });
            return dentist;
        });
    }

    /**
     * Sets role 1 on the caller's own Dentist object before converting it with
     * DentistRepository.wrap2Fields, so the passed instance is changed as a side effect of running
     * the add.
     */
    public Flowable<Dentist> addAccount(final Dentist user) {
        return RxUtils.create(emitter -> {
            AddRequest<Dentist> request = new AddRequest<>();
            user.setRole(1);
            request.setFields(DentistRepository.wrap2Fields(user));
            RxUtils.subscriberFirstResult(emitter, new AddApi.Builder()
                    .addRequest(request)
                    .setType(new TypeReference<AddResponse<Dentist>>() {
                    })
                    .execute(ModelType.multiPointDentist));
        });
    }

    /**
     * Shared by both public login overloads: sends the given parameter map to the user model with
     * the action chosen by the flag and hands the typed Operator response to
     * RxUtils.subscriberResult.
     */
    private Flowable<Operator> login(final boolean isfetch,
                                     final Map<UserTypeField, Object> params) {
        return RxUtils.create(emitter -> {
            UcAction action = isfetch ? UcAction.fetch : UcAction.login;
            RxUtils.subscriberResult(emitter, new UcApi.Builder()
                    .setParams(params)
                    .setType(new TypeReference<UcResponse<Operator>>() {
                    })
                    .execute(UcModelType.user, action));
        });
    }
}
